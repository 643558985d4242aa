// Stand-in for the internal binder proxy base of Google Mobile Ads, which no registry here serves, that app classes extend: a plain Android binder proxy.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a remote binder: zza starts a request parcel under the interface descriptor, zzda sends
 * it with a transaction code and checks the reply for an exception.
 */
public class zzaxb implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected zzaxb(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel zza() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final void zzda(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

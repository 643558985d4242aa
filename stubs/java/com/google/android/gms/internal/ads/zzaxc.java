// Stand-in for the internal binder stub base of Google Mobile Ads, which no registry here serves, that app classes extend: a plain Android binder.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A local binder under the given interface descriptor; each incoming transaction goes to zzdD,
 * and one that zzdD does not handle goes to Binder's own handling.
 */
public class zzaxc extends Binder implements IInterface {

    protected zzaxc(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean zzdD(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (zzdD(code, data, reply, flags)) {
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}

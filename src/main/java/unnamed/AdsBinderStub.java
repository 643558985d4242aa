/*
 * Binder stub built with a caller-supplied descriptor; it returns false for every transaction code
 * except 1, which never returns normally.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzaxc;

public final class AdsBinderStub extends zzaxc implements AdsBinderInterface {
    public AdsBinderStub(String str) {
        super(str);
    }

    @Override
    public final boolean zzdD(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            throw null;
        }
        return false;
    }
}

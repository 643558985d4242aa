/*
 * Binder stub registered under the listener descriptor string; it answers transaction code 1 with
 * an empty reply carrying no exception and reports every other code as not handled.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzaxc;

public final class AdMetadataListenerStub extends zzaxc implements AdMetadataListenerInterface {
    public AdMetadataListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final boolean zzdD(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i != 1) {
            return false;
        }
        parcel2.writeNoException();
        return true;
    }
}

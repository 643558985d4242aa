/*
 * Binder proxy that sends an integer ad event to a remote listener: notifyAdEvent writes the code
 * into the parcel from zza and passes it to zzda as transaction 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzaxb;

    public final class AdListenerProxy extends zzaxb implements AdListenerInterface {
        public AdListenerProxy(IBinder iBinder) {
            super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener");
        }

    @Override
    public final void notifyAdEvent(int i) {
        try {
            Parcel parcel = zza();
            parcel.writeInt(i);
            zzda(2, parcel);
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally, so this throw only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets the checked exception of the binder call pass without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

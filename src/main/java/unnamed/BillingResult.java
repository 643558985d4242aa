/*
 * Holds a billing call's response code and debug message and renders them together as one readable
 * line.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingResult {
    public int status;
    public String debugMessage;
    public int responseCode;

    /**
     * The builder starts with status 0 and an empty debug message, so an unset message prints as
     * empty text.
     */
    public static Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = 0;
        builder.debugMessage = "";
        return builder;
    }

    @Override
    public final String toString() {
        return StringUtils.join("Response Code: ", zzc.zzk(responseCode), ", Debug Message: ", debugMessage);
    }
}

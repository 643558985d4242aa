/*
 * Holds the two authority strings, authority and tempAuthority, sent together as a Gson request
 * body.
 */
package brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.request;

import com.google.gson.annotations.SerializedName;

public record CheckPayRequestModel(
    @SerializedName("authority")
    String authority,
    @SerializedName("tempAuthority")
    String tempAuthority) {
}

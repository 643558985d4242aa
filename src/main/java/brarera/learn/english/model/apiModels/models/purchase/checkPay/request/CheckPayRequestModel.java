/*
 * Gson request body that sends a payment's authority and temporary authority for a payment check.
 */
package brarera.learn.english.model.apiModels.models.purchase.checkPay.request;

import com.google.gson.annotations.SerializedName;

public record CheckPayRequestModel(
		@SerializedName("authority") String authority,
		@SerializedName("tempAuthority") String tempAuthority) {

}

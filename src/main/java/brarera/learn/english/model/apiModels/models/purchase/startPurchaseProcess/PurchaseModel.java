/*
 * Gson-parsed details of a started purchase: price breakdown, tax, discount, payment authority and
 * gateway URL, plus whether the bill is shown.
 */
package brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess;

import com.google.gson.annotations.SerializedName;

public record PurchaseModel(
		@SerializedName("taxPercentage") int taxPercentage,
		@SerializedName("taxAmount") int taxAmount,
		@SerializedName(value = "discountPercentage",alternate = "discount") int discountPercentage,
		@SerializedName("originalPrice") int originalPrice,
		@SerializedName("payablePrice") int payablePrice,
		@SerializedName("discountPrice") int discountPrice,
		@SerializedName("currency") String currency,
		@SerializedName("accuracy") float accuracy,
		@SerializedName("time") int time,
		@SerializedName("authority") String authority,
		@SerializedName("description") String description,
		@SerializedName("isSucceeded") boolean isSucceeded,
		@SerializedName("isBillVisible") boolean billVisibility,
		@SerializedName("gatewayUrl") String gatewayUrl) {


	/**
	 * Adds taxAmount to payablePrice; for example 1000 payable and 90 tax give 1090.
	 */
	public int getTotalPrice() {
		return payablePrice + taxAmount;
	}
}

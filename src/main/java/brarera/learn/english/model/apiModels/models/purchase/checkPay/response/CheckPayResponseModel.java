/*
 * Gson-parsed result of a payment check, whose overridden accessors mask returned values whenever
 * isSucceeded is false.
 */
package brarera.learn.english.model.apiModels.models.purchase.checkPay.response;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.staticField.Texts;

public record CheckPayResponseModel(
		@SerializedName("isSucceeded") boolean isSucceeded,
		@SerializedName("price") int price,
		@SerializedName("isDual") boolean isDual,
		@SerializedName("newPermission") int newPermission,
		@SerializedName("newVip") int newVip,
		@SerializedName("description") String description,
		@SerializedName("currency") String currency) {

	/**
	 * On failure the server's description is replaced by the text from Texts.backPay().
	 */
	public String description() {
		if(isSucceeded)
			return description;
		return Texts.backPay();
	}

	/**
	 * Like newPermission below, reads as 0 after a failed check whatever the server sent.
	 */
	public int newVip() {
		if(isSucceeded)
			return newVip;
		return 0;
	}

	public int newPermission() {
		if(isSucceeded)
			return newPermission;
		return 0;
	}
}

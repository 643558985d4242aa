/*
 * Reads a payment-check reply through Gson and masks the granted values when the check did not
 * succeed.
 */
package brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.response;

import brarera.learn.english.staticField.Texts;

import com.google.gson.annotations.SerializedName;

public record CheckPayResponseModel(
    @SerializedName("isSucceeded")
    boolean isSucceeded,
    @SerializedName("price")
    int price,
    @SerializedName("isDual")
    boolean isDual,
    @SerializedName("newPermission")
    int newPermission,
    @SerializedName("newVip")
    int newVip,
    @SerializedName("description")
    String description,
    @SerializedName("currency")
    String currency) {

    /**
     * When isSucceeded is false, newPermission and newVip read as 0 whatever the server sent, and
     * description falls back to Texts.backPay().
     */
    public int newPermission() {
        return isSucceeded ? newPermission : 0;
    }
    public int newVip() {
        return isSucceeded ? newVip : 0;
    }

    public String description() {
        return isSucceeded ? description : Texts.backPay();
    }
}

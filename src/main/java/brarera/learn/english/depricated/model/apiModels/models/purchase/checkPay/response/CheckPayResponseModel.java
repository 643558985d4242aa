package brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.response;

import brarera.learn.english.depricated.staticField.Texts;

import unnamed.ff2;

public record CheckPayResponseModel(
    @ff2("isSucceeded")
    boolean isSucceeded,
    @ff2("price")
    int price,
    @ff2("isDual")
    boolean isDual,
    @ff2("newPermission")
    int newPermission,
    @ff2("newVip")
    int newVip,
    @ff2("description")
    String description,
    @ff2("currency")
    String currency) {

    /**
     * On failure, permission and VIP read as 0 whatever the payload held.
     */
    public int newPermission() {
        return isSucceeded ? newPermission : 0;
    }
    public int newVip() {
        return isSucceeded ? newVip : 0;
    }

    /**
     * A failed payment shows Texts.backPay() instead of the server's description.
     */
    public String description() {
        return isSucceeded ? description : Texts.backPay();
    }
}

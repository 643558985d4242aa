package brarera.learn.english.depricated.model.apiModels.models.purchase.checkPay.request;

import unnamed.ff2;

/**
 * Carries both authority values as given; neither is checked or defaulted here.
 */
public record CheckPayRequestModel(
    @ff2("authority")
    String authority,
    @ff2("tempAuthority")
    String tempAuthority) {
}

/*
 * Button callbacks that the referral views raise and ReferralCodeLogic handles.
 */
package brarera.learn.english.main.modules.referralCode;

interface ReferralCodeNavigator {
    void onBackClicked();
    void onCopyClicked();
    void onShareClicked();
}

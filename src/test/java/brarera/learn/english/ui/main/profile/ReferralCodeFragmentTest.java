/*
 * Signs in, opens the profile tab through EditProfileFragmentTest's helper, and clicks the view
 * with id 53 inside the profile's IdentifierCodeCardView. It then waits for ReferralCodeFragment
 * and checks that its texts include the referral field that BackendServer's store keeps for the
 * signed-in account.
 */
package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.profile.customview.IdentifierCodeCardView;

/** The referral card of the profile tab opens the screen with the code the backend gave the account. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferralCodeFragmentTest {

    @Test
    public void showsTheAccountsReferralCode() {
        BaseActivity activity = AppRun.signIn();
        ProfileFragment profile = EditProfileFragmentTest.profileTab(activity);
        // The condition never turns true, so this call only lets the app run for its 500 limit
        // before the card is searched.
        AppRun.runUntil(() -> false, 500);
        find(find(profile.getView(), v -> v instanceof IdentifierCodeCardView), v -> v.getId() == 53).performClick();

        ReferralCodeFragment referral = AppRun.await(activity, ReferralCodeFragment.class);
        String code = BackendServer.store().account(AccountManager.getAccount()).referral;
        assertTrue(AppRun.texts(referral.getView()).contains(code));
    }
}

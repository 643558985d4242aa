package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;

/** The medals of the profile tab come from the backend; a medal's action opens its screen. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedalAdapterTest {

    @Test
    public void profileMedalActionOpensTheEditScreen() {
        BaseActivity activity = AppRun.signIn();
        ProfileFragment profile = EditProfileFragmentTest.profileTab(activity);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(profile.getView()).contains("Invite five friends with your referral code."), 5000));
        AppRun.runUntil(() -> false, 500);
        find(profile.getView(), v -> v.getId() == 53 && AppRun.texts(v).contains("Complete your profile")).performClick();
        AppRun.await(activity, EditProfileFragment.class);
    }
}

package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;

/**
 * The medals and the banner of the profile tab come from the backend; a medal's action opens its
 * screen, the banner's link opens outside the app.
 */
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

    /** The banner block of the sign-in: its image on the profile, its link (on the backend) opened by a tap. */
    @Test
    public void profileBannerShowsItsImageAndOpensItsLink() {
        BaseActivity activity = AppRun.signIn();
        ProfileFragment profile = EditProfileFragmentTest.profileTab(activity);
        ImageView banner = (ImageView) find(profile.getView(), v -> v.getId() == 22);
        // data/files/banner.png, 120 x 40
        assertTrue(AppRun.runUntil(() -> banner.getDrawable() != null && banner.getDrawable().getIntrinsicWidth() == 120
                && banner.getDrawable().getIntrinsicHeight() == 40, 10000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppRun.runUntil(() -> false, 500); // the click lock of the main screen
        banner.performClick();
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BackendServer.url() + "/offer", link.getDataString());
    }
}

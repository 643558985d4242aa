/*
 * Signs in, opens the profile tab through profileTab, works its edit screen and photo picker by
 * view id, then reads the account the backend holds to check what the app sent. The photo test
 * plays both sides of the activity results by hand: it builds the crop activity from the intent
 * the app started, answers the crop's own picker request with a picture file, and hands the crop's
 * result back to the main activity. profileTab has package visibility so other tests in this
 * package can reuse it.
 */
package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.Views.find;
import static brarera.learn.english.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.ChooseBirthdayDialog;
import brarera.learn.english.ui.dialog.bottom.ChooseProfileDialog;
import brarera.learn.english.ui.main.MainFragment;

/** The profile tab's edit screen: name, birthday and gender go to the backend (completeInfo). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileFragmentTest {

    @Test
    public void savedInfoIsKeptByTheBackendAndShownOnTheProfile() {
        BaseActivity activity = AppRun.signIn();
        ProfileFragment profile = profileTab(activity);
        AppRun.runUntil(() -> false, 500); // the click lock of the main screen
        find(profile.getView(), v -> v.getId() == 21).performClick();
        // await returns the edit fragment, whose view the following lookups search.
        EditProfileFragment edit = AppRun.await(activity, EditProfileFragment.class);

        ((EditText) find(edit.getView(), v -> v.getId() == 60)).setText("Sara Ahmadi");
        find(edit.getView(), v -> v.getId() == 64).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ChooseBirthdayDialog.class) != null, 5000));
        // View 53 in the birthday sheet accepts whatever date the sheet starts on; only a
        // non-empty age is checked afterwards.
        find(Views.dialog(activity, ChooseBirthdayDialog.class), v -> v.getId() == 53).performClick();
        // The gender option is polled, since it shows only after the birthday sheet has closed.
        assertTrue(AppRun.runUntil(() -> find(edit.getView(), text("Male")) != null, 2000));
        find(edit.getView(), text("Male")).performClick();
        AppRun.runUntil(() -> false, 500);
        // View 54 saves, after which the app is expected back on MainFragment.
        find(edit.getView(), v -> v.getId() == 54).performClick();

        AppRun.await(activity, MainFragment.class);
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertEquals("Sara Ahmadi", account.name);
        // Choosing Male stores "m" in the account.
        assertEquals("m", account.sex);
        assertFalse(account.age.isEmpty());
        // The age kept on the device has to equal the one the backend stored.
        assertEquals(account.age, AccountManager.getAge());
        assertTrue(AppRun.runUntil(() -> AppRun.texts(profile.getView()).contains("Sara Ahmadi"), 5000));
    }

    /**
     * The profile picture from the gallery: the crop screen takes a picked 320 x 240 picture, the
     * crop goes to the backend (uploadProfile), and the profile shows what the backend keeps.
     */
    @Test
    public void croppedPhotoReachesTheBackendAndShowsOnTheProfile() throws Exception {
        BaseActivity activity = AppRun.signIn();
        // The permission is granted up front so the gallery path is not stopped by a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ProfileFragment profile = profileTab(activity);
        AppRun.runUntil(() -> false, 500); // the click lock of the main screen
        find(profile.getView(), v -> v.getId() == 20).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ChooseProfileDialog.class) != null, 5000));
        find(Views.dialog(activity, ChooseProfileDialog.class), v -> v.getId() == 54).performClick();

        // The app started the crop screen for a result; its intent is taken here and used both to
        // build the crop activity and, later, to route the crop's result back.
        Intent cropRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen starts its own picker; the test answers that request with a file Uri of
        // a 320 x 240 PNG written to the cache directory.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppRun.runUntil(() -> false, 1000);
        // View 54 on the crop screen confirms the crop, after which the activity is expected to
        // finish with RESULT_OK.
        find(crop.getWindow().getDecorView(), v -> v.getId() == 54).performClick();
        assertTrue(AppRun.runUntil(crop::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result is delivered by hand because Robolectric does not carry it back between the
        // two activities on its own.
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> account.photo != null, 10000));
        // The stored bytes are decoded to compare the picture's size with the 320 x 240 picture
        // that was picked.
        Bitmap kept = BitmapFactory.decodeByteArray(account.photo, 0, account.photo.length);
        assertEquals(320, kept.getWidth()); // the crop window covers the picture until it is moved
        assertEquals(240, kept.getHeight());
        ImageView picture = (ImageView) find(profile.getView(), v -> v.getId() == 20);
        assertTrue(AppRun.runUntil(() -> picture.getDrawable().getIntrinsicWidth() == 320
                && picture.getDrawable().getIntrinsicHeight() == 240, 10000));
    }

    /** Opens the profile tab of the bottom navigation (menu item 74) and returns its page. */
    static ProfileFragment profileTab(BaseActivity activity) {
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        find(main.getView(), v -> v.getId() == 74).performClick();
        // A one-element array, because the lambda below can only capture locals that never change.
        ProfileFragment[] page = new ProfileFragment[1];
        assertTrue(AppRun.runUntil(() -> {
            // Scans the main fragment's children on each poll and keeps the last ProfileFragment
            // whose view exists, since the tab's page is added after the click.
            for (androidx.fragment.app.Fragment f : main.getChildFragmentManager().getFragments())
                if (f instanceof ProfileFragment && f.getView() != null)
                    page[0] = (ProfileFragment) f;
            return page[0] != null;
        }, 5000));
        return page[0];
    }
}

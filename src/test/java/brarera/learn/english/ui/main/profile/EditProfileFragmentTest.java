package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.Views.find;
import static brarera.learn.english.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.ChooseBirthdayDialog;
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
        EditProfileFragment edit = AppRun.await(activity, EditProfileFragment.class);

        ((EditText) find(edit.getView(), v -> v.getId() == 60)).setText("Sara Ahmadi");
        find(edit.getView(), v -> v.getId() == 64).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ChooseBirthdayDialog.class) != null, 5000));
        find(Views.dialog(activity, ChooseBirthdayDialog.class), v -> v.getId() == 53).performClick();
        assertTrue(AppRun.runUntil(() -> find(edit.getView(), text("Male")) != null, 2000));
        find(edit.getView(), text("Male")).performClick();
        AppRun.runUntil(() -> false, 500);
        find(edit.getView(), v -> v.getId() == 54).performClick();

        AppRun.await(activity, MainFragment.class);
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertEquals("Sara Ahmadi", account.name);
        assertEquals("m", account.sex);
        assertFalse(account.age.isEmpty());
        assertEquals(account.age, AccountManager.getAge());
        assertTrue(AppRun.runUntil(() -> AppRun.texts(profile.getView()).contains("Sara Ahmadi"), 5000));
    }

    /** Opens the profile tab of the bottom navigation (menu item 74) and returns its page. */
    static ProfileFragment profileTab(BaseActivity activity) {
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        find(main.getView(), v -> v.getId() == 74).performClick();
        ProfileFragment[] page = new ProfileFragment[1];
        assertTrue(AppRun.runUntil(() -> {
            for (androidx.fragment.app.Fragment f : main.getChildFragmentManager().getFragments())
                if (f instanceof ProfileFragment && f.getView() != null)
                    page[0] = (ProfileFragment) f;
            return page[0] != null;
        }, 5000));
        return page[0];
    }
}

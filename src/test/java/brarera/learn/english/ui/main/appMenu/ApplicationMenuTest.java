/*
 * Signs out through the side menu: the menu item labelled Texts.exist opens a QuestionDialog, and
 * its button with id 54 confirms. The test then waits for the login-methods screen and reads
 * shared preferences.
 */
package brarera.learn.english.ui.main.appMenu;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;

/** Sign out from the side menu: after the question, the session is gone and login shows. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplicationMenuTest {

    @Test
    public void signOutClearsTheSessionAndShowsLogin() {
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.exist()).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, QuestionDialog.class) != null, 5000));
        find(Views.dialog(activity, QuestionDialog.class), v -> v.getId() == 54).performClick();

        AppRun.await(activity, LoginMethodsFragment.class);
        // A null default is used here, so a removed key would fail; the key must be present, and
        // emptied or reset.
        assertEquals("", AppLoader.sharedPreferences.getString("jwt", null));
        assertEquals("unknown", AppLoader.sharedPreferences.getString("userTargetLang", null));
    }
}

package brarera.learn.english.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.changeTarget.ChangeTargetDialog;

/**
 * The main screen of a signed-in user: the home with the backend's lessons, the bottom bar and the
 * course chooser.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentTest {

    @After
    public void endApp() throws ReflectiveOperationException {
        AppProcess.end();
    }

    @Test
    public void homeListsTheCoursesLessonsUnderTheBottomBar() {
        BaseActivity activity = AppRun.signIn();
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        assertTrue(AppRun.runUntil(() -> main.homeFragment.recyclerView != null
                && main.homeFragment.recyclerView.getAdapter() != null
                && String.join("\n", AppRun.texts(main.homeFragment.getView())).contains("Lesson 2"), 20000));

        // the header counts the keys the backend gave the new account (keyLimit of data/launch.json)
        assertEquals("3", main.txtKeyNumber.getText().toString());

        Menu menu = ((BottomNavigationView) AppRun.view(activity, 31)).getMenu();
        assertEquals(5, menu.size());
        assertEquals(70, menu.getItem(0).getItemId());
        assertEquals(71, menu.getItem(1).getItemId());
        assertEquals(72, menu.getItem(2).getItemId());
    }

    /**
     * The course chooser of the header lists the courses of the target: the second one goes
     * through updateTarget, the backend keeps it for the account and the home lists its lessons.
     */
    @Test
    public void courseChooserChangesToTheSecondCourse() {
        BaseActivity activity = AppRun.signIn();
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        AppRun.runUntil(() -> false, 1000);
        AppRun.click(activity, 35);
        // the courses of the user's target, ids 100 on: the second one
        Views.tapInDialog(activity, ChangeTargetDialog.class, 101);

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> "t".equals(account.course)
                && Views.dialog(activity, ChangeTargetDialog.class) == null, 10000));
        assertEquals("t", TargetManager.getUserCourse());
        assertTrue(AppRun.runUntil(() -> AppRun.texts(main.homeFragment.getView()).toString().contains("At the airport"), 20000));
    }
}

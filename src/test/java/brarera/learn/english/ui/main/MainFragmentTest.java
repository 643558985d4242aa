package brarera.learn.english.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.changeTarget.ChangeTargetDialog;
import brarera.learn.english.ui.dialog.bottom.update.LatestUpdateDialog;

/**
 * The main screen of a signed-in user: the home with the backend's lessons and the bottom bar, the
 * course chooser, and what changed after an update of the app.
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
     * A returning user whose device ran an older version: the main screen lists what changed, the
     * new features (data/content.json, whatsNew) and the improvements each under its own title.
     */
    @Test
    public void updatedAppShowsWhatChanged() {
        // the version the device ran before, as the app keeps it
        AppLoader.editor.putString("version", "3.5.2").apply();
        BaseActivity activity = AppRun.signIn(AppRun.returningUser("A1"));
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, LatestUpdateDialog.class) != null, 10000));
        View dialog = Views.dialog(activity, LatestUpdateDialog.class);
        for (String title : new String[]{Texts.titleRangeUpdate(), Texts.newFeature(), Texts.updateOptimization()}) {
            assertFalse(title.isEmpty());
            assertTrue(title, AppRun.texts(dialog).contains(title));
        }
        assertNotEquals(Texts.updateNewFeature(), Texts.updateOptimization());

        assertTrue(AppRun.runUntil(() -> !AppRun.texts(dialog.findViewById(41)).isEmpty(), 5000));
        List<String> features = AppRun.texts(dialog.findViewById(40));
        List<String> improvements = AppRun.texts(dialog.findViewById(41));
        assertEquals(List.of("\u25cf  A guide to the Leitner box", "\u25cf  Reminders for your Leitner reviews"), features);
        assertEquals(List.of("\u25cf  Lessons open faster", "\u25cf  The audio of the listening lessons plays more smoothly"), improvements);
    }

    /**
     * What changed, with new features and no improvements: the sheet lists the features, also
     * when the system makes it again from its saved state. An update that the launch forces with
     * its whatsNew listing nothing (data/launch.json) still shows the update button.
     */
    @Test
    public void whatChangedWithOnlyNewFeaturesShowsThem() throws JSONException {
        BaseActivity activity = AppRun.signIn();
        FragmentManager fm = activity.getFM();
        LatestUpdateDialog sheet = new LatestUpdateDialog("3.6.0", LatestUpdateDialog.WHATS_NEW_UPDATE,
                new JSONObject("{\"newFeature\": [\"A guide to the Leitner box\"]}"));
        sheet.show(fm, null);
        fm.executePendingTransactions();
        Fragment.SavedState state = fm.saveFragmentInstanceState(sheet);
        sheet.dismiss();
        LatestUpdateDialog again = new LatestUpdateDialog();
        again.setInitialSavedState(state);
        again.show(fm, null);

        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, LatestUpdateDialog.class) != null
                && AppRun.texts(Views.dialog(activity, LatestUpdateDialog.class).findViewById(40)).contains("\u25cf  A guide to the Leitner box"), 5000));

        again.dismiss();
        LatestUpdateDialog forced = new LatestUpdateDialog(AppLoader.newVersion, LatestUpdateDialog.MOST_UPDATE, AppLoader.whatsNew);
        forced.show(fm, null);
        assertTrue(AppRun.runUntil(() -> forced.getDialog() != null && forced.getDialog().findViewById(53) != null, 5000));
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

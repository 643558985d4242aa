package brarera.learn.english.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;

/** The main screen of a signed-in user: the home with the backend's lessons and the bottom bar. */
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
}

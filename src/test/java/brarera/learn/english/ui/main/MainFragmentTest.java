package brarera.learn.english.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;

/** The main screen of a signed-in user: the home with the backend's lessons and the bottom bar. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentTest {

    /** The app installs its Picasso once a process; Robolectric creates the app again for each test. */
    @After
    public void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void homeListsTheCoursesLessonsUnderTheBottomBar() {
        BaseActivity activity = AppRun.signIn();
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        assertTrue(AppRun.runUntil(() -> main.homeFragment.recyclerView != null
                && main.homeFragment.recyclerView.getAdapter() != null
                && String.join("\n", AppRun.texts(main.homeFragment.getView())).contains("Lesson 2"), 20000));

        Menu menu = ((BottomNavigationView) AppRun.view(activity, 31)).getMenu();
        assertEquals(5, menu.size());
        assertEquals(70, menu.getItem(0).getItemId());
        assertEquals(71, menu.getItem(1).getItemId());
        assertEquals(72, menu.getItem(2).getItemId());
    }
}

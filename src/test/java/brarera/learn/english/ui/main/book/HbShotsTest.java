package brarera.learn.english.ui.main.book;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.MainFragment;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HbShotsTest {
    @Test
    public void shots() throws Exception {
        BaseActivity activity = AppRun.signIn();
        AppRun.runUntil(() -> false, 3000);
        AppRun.screenshot(activity.getWindow().getDecorView(), new File("/tmp/hb-home.png"));
        AppRun.click(activity, 71);
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        AppRun.runUntil(() -> false, 4000);
        AppRun.screenshot(activity.getWindow().getDecorView(), new File("/tmp/hb-books.png"));
        ((RecyclerView) main.bookFragment.getView().findViewById(4)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.await(activity, SeasonFragment.class);
        AppRun.runUntil(() -> false, 2000);
        AppRun.screenshot(activity.getWindow().getDecorView(), new File("/tmp/hb-seasons.png"));
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.getCurrentFragment().getView()).getChildAt(1);
        for (int i = 0; i < ((android.view.ViewGroup) activity.getCurrentFragment().getView()).getChildCount(); i++)
            if (((android.view.ViewGroup) activity.getCurrentFragment().getView()).getChildAt(i) instanceof RecyclerView) list = (RecyclerView) ((android.view.ViewGroup) activity.getCurrentFragment().getView()).getChildAt(i);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.await(activity, StoryFragment.class);
        AppRun.runUntil(() -> false, 3000);
        AppRun.screenshot(activity.getWindow().getDecorView(), new File("/tmp/hb-story.png"));
    }
}

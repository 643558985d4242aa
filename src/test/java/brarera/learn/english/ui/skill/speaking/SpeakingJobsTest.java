package brarera.learn.english.ui.skill.speaking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.skill.SkillFragment;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakingJobsTest {

    @Test
    public void explore() {
        BaseActivity activity = AppRun.signIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.runUntil(() -> false, 3000);
        System.out.println("HOME " + AppRun.texts(activity.getWindow().getDecorView()));
        clickText(activity.getWindow().getDecorView(), "Lesson 1");
        AppRun.await(activity, SkillFragment.class);
        System.out.println("SKILL " + AppRun.texts(activity.getWindow().getDecorView()));
        View v28 = AppRun.view(activity, 28);
        System.out.println("V28 " + v28 + " " + v28.hasOnClickListeners() + " " + v28.getContentDescription() + " net=" + brarera.learn.english.connectionManager.NetworkManager.internetConnected + " free=" + brarera.learn.english.manager.FeatureManager.isAppFree());
        AppRun.click(activity, 28);
        AppRun.runUntil(() -> false, 5000);
        System.out.println("FRAGS " + activity.getSupportFragmentManager().getFragments());
        System.out.println("SCREEN " + activity.getCurrentFragment() + " " + AppRun.texts(activity.getWindow().getDecorView()));
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}

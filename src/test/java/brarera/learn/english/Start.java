package brarera.learn.english;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import brarera.learn.english.ui.common.BaseActivity;

/**
 * The start: the app from its manifest under Robolectric (AppLoader, then the launcher activity and
 * the fragment it shows first) against the backend stand-in. Prints the texts of the screen and
 * writes a screenshot to app/target/start.png. README gives the command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BaseActivity activity = AppRun.launch();
        AppRun.runUntil(() -> false, 8000);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getCurrentFragment().getClass().getSimpleName());
        for (String text : AppRun.texts(root))
            System.out.println("  " + text);
        File file = new File("target/start.png");
        AppRun.screenshot(root, file);
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

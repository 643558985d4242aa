package brarera.learn.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.MainFragment;

/** The launch and the phone sign-in of a new user, against the backend stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAndLoginTest {

    @Test
    public void newUserSignsInByPhoneAndReachesTheMainScreen() {
        BaseActivity activity = AppRun.signIn();
        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        String account = AccountManager.getAccount();
        assertEquals("en", backend.BackendServer.store().account(account).target);
    }
}

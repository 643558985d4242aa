package brarera.learn.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.stream.IntStream;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.intro.IntroFragment;
import brarera.learn.english.ui.language.SelectLocaleFragment;
import brarera.learn.english.ui.language.SelectTargetFragment;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.ui.main.MainFragment;

/** The launch and the phone sign-in, against the backend stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAndLoginTest {

    /** A new user: locale, intro, phone, code, target language, main screen. */
    @Test
    public void newUserSignsInByPhoneAndReachesTheMainScreen() {
        BaseActivity activity = AppRun.signIn();

        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        String account = AccountManager.getAccount();
        assertTrue(account.startsWith("0912"));
        Store.Account kept = BackendServer.store().account(account);
        assertTrue(kept.verified);
        assertEquals("en", kept.target);
        assertEquals("en", TargetManager.getUserTarget());
        // the first locale the launch answer offered, chosen on the locale screen
        assertEquals("en", LocaleManager.getUserLocaleModel().getLocale());
    }

    /** A user who signed out signs in again with the same phone and goes straight to the main screen. */
    @Test
    public void signedOutUserSignsInAgainWithoutChoosingTheTarget() {
        String phone = AppRun.newPhone();
        BaseActivity activity = AppRun.signIn(phone);
        // the menu's sign-out (ApplicationMenu, "yes" on the exit question)
        AppLoader.exitAccount(activity, true);
        activity.popFragment(false);
        activity.pushFragment(new LoginMethodsFragment(), null);
        AppRun.await(activity, LoginMethodsFragment.class);
        assertEquals("", AccountManager.getAccount());

        ((TextView) AppRun.view(activity, 11)).setText(phone);
        AppRun.click(activity, 54);
        AppRun.await(activity, SubmitOtpFragment.class);
        AppRun.enterOtp(activity, phone);
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment() instanceof MainFragment
                || activity.getCurrentFragment() instanceof SelectTargetFragment, 20000));
        assertTrue(activity.getCurrentFragment() instanceof MainFragment);
        assertEquals(phone, AccountManager.getAccount());
        assertEquals("en", TargetManager.getUserTarget());
    }

    /**
     * The account-deletion site sends the user back with its link: the link opens the activity the
     * manifest routes it to, which signs the user out.
     */
    @Test
    public void deleteAccountReturnLinkSignsTheUserOut() throws Exception {
        BaseActivity activity = AppRun.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning-app.example/deleteAccount/success"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = activity.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(BaseActivity.class.getName(), target.activityInfo.name);

        Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), link).setup();
        assertTrue(AppRun.runUntil(() -> AccountManager.getAccount().isEmpty(), 5000));
    }

    /**
     * The first launch caches each launch animation that the backend counts (launchLottieCount,
     * 2 in data/launch.json); a later launch shows one of them, the backend's animation (its layer
     * "dot", data/files/placeholder.json) in place of the bundled one (layer "circle").
     */
    @Test
    public void laterLaunchShowsACachedLaunchAnimation() {
        BaseActivity first = AppRun.launch();
        DownloadManager files = DownloadManager.getInstance(first);
        assertTrue(AppRun.runUntil(() -> IntStream.rangeClosed(1, 2).allMatch(n ->
                files.getFileFromCache(LinkGenerator.generateLaunchJSON(n)) != null), 20000));

        BaseActivity later = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LottieAnimationView[] animation = new LottieAnimationView[1];
        assertTrue(AppRun.runUntil(() -> (animation[0] = later.findViewById(20)) != null && animation[0].getComposition() != null, 10000));
        assertEquals("dot", animation[0].getComposition().getLayers().get(0).getName());
    }

    /** Another language chosen on the login screen: the toggle of the phone form still offers email. */
    @Test
    public void loginScreenInAnotherLanguageStillOffersEmail() {
        BaseActivity activity = AppRun.launch();
        AppRun.await(activity, SelectLocaleFragment.class);
        AppRun.click(activity, 5);
        AppRun.click(activity, 53);
        AppRun.await(activity, IntroFragment.class);
        AppRun.click(activity, 53);
        LoginMethodsFragment login = AppRun.await(activity, LoginMethodsFragment.class);
        String before = LocaleManager.getUserLocaleModel().getLocale();
        String other = LocaleManager.getLocaleNames()[0].equals(LocaleManager.getUserLocaleModel().getName())
                ? LocaleManager.getLocaleNames()[1] : LocaleManager.getLocaleNames()[0];
        Views.find(login.getView(), Views.text(LocaleManager.getUserLocaleModel().getName())).performClick();
        AppRun.runUntil(() -> false, 600);
        Views.find(login.getView(), Views.text(other)).performClick();

        assertTrue(AppRun.runUntil(() -> !before.equals(LocaleManager.getUserLocaleModel().getLocale()), 10000));
        AppRun.runUntil(() -> false, 500);
        assertTrue(AppRun.texts(AppRun.view(activity, 56)).toString(),
                AppRun.texts(AppRun.view(activity, 56)).contains(Texts.signInEmail()));
    }

    /** A wrong code is refused on the code screen; after five wrong codes even the right one is. */
    @Test
    public void wrongCodesAreRefusedAndTriesAreLimited() {
        String phone = AppRun.newPhone();
        BaseActivity activity = AppRun.toCodeScreen(phone);
        AppRun.runUntil(() -> BackendServer.store().lastOtp(phone) != null, 10000);
        int code = BackendServer.store().lastOtp(phone);
        View input = AppRun.view(activity, 60);

        for (int i = 0; i < 5; i++) {
            enter(activity, input, code == 9999 ? 1000 : code + 1);
            assertTrue(AppRun.texts(activity.getCurrentFragment().getView()).contains(Texts.errorVerifyCode()));
        }
        enter(activity, input, code);
        assertTrue(AppRun.texts(activity.getCurrentFragment().getView()).contains(Texts.manyRequest()));
        assertNull(BackendServer.store().account(phone));
    }

    /** Types the code and waits until the app has the answer and the code screen takes input again. */
    private static void enter(BaseActivity activity, View input, int code) {
        ((TextView) input).setText(String.valueOf(code));
        assertTrue(AppRun.runUntil(input::isEnabled, 10000));
        assertTrue(activity.getCurrentFragment() instanceof SubmitOtpFragment);
    }
}

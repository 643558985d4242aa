package brarera.learn.english;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.intro.IntroFragment;
import brarera.learn.english.ui.language.SelectLocaleFragment;
import brarera.learn.english.ui.language.SelectTargetFragment;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.ui.main.MainFragment;

/** The host's part: starts the launcher activity and runs the main looper while the app works. */
public final class AppRun {

    private AppRun() {
    }

    /** The launcher activity, created, started and resumed, run until its screen settles. */
    public static BaseActivity launch() {
        // the device plays any sound: every media source is a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the device's microphone: a quiet room, its 16-bit samples read at the recording's rate
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (2L * record.getChannelCount() * record.getSampleRate()));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        runUntil(() -> false, 3000);
        return activity;
    }

    /**
     * Signs a new user in the way the user does: launches the app, picks the first locale, skips
     * the intro, types a new phone number, sends it, types the code the backend stand-in kept
     * (BackendServer.store().lastOtp), picks the first target language and waits for MainFragment.
     * Returns the activity showing MainFragment; the account is AccountManager.getAccount().
     * The test class runs with @GraphicsMode(GraphicsMode.Mode.NATIVE), as Start does: under the
     * legacy graphics the window never turns visible, so the launch animation never ends.
     */
    public static BaseActivity signIn() {
        return signIn(newPhone());
    }

    /**
     * Signs in with the phone number as typed (for example "09121234567"); an account that has
     * chosen its target language before goes straight to MainFragment.
     */
    public static BaseActivity signIn(String phone) {
        BaseActivity activity = toCodeScreen(phone);
        enterOtp(activity, phone);
        if (!runUntil(() -> activity.getCurrentFragment() instanceof MainFragment
                || activity.getCurrentFragment() instanceof SelectTargetFragment, 60000))
            throw new AssertionError("after the code the app shows " + activity.getCurrentFragment());
        if (activity.getCurrentFragment() instanceof SelectTargetFragment) {
            await(activity, SelectTargetFragment.class);
            click(activity, 5);
            click(activity, 53);
        }
        await(activity, MainFragment.class);
        return activity;
    }

    /**
     * Launches the app and takes it, as a new device, through locale, intro and the login methods
     * to the code screen (SubmitOtpFragment) for the phone number.
     */
    public static BaseActivity toCodeScreen(String phone) {
        BaseActivity activity = launch();
        if (activity.getWindow().getDecorView().getWindowVisibility() != View.VISIBLE)
            throw new AssertionError("the window is not visible: run the test with @GraphicsMode(GraphicsMode.Mode.NATIVE)");
        await(activity, SelectLocaleFragment.class);
        click(activity, 5);
        click(activity, 53);
        await(activity, IntroFragment.class);
        click(activity, 53);
        await(activity, LoginMethodsFragment.class);
        ((TextView) view(activity, 11)).setText(phone);
        click(activity, 54);
        await(activity, SubmitOtpFragment.class);
        return activity;
    }

    /**
     * A phone number whose account the backend already holds, with the target language and course
     * chosen and the level given: signing in with it goes straight to the main screen.
     */
    public static String returningUser(String level) {
        String phone = newPhone();
        Store.Account account = BackendServer.store().createAccount(phone);
        account.target = "en";
        account.course = "g";
        account.level = level;
        return phone;
    }

    /** A phone number no account holds yet, as the user types it (Iran, the first country). */
    public static String newPhone() {
        return String.format("0912%07d", (int) (Math.random() * 10_000_000));
    }

    /** Types into the code screen the one-time code that the backend kept for the typed phone. */
    public static void enterOtp(BaseActivity activity, String phone) {
        Integer[] code = new Integer[1];
        if (!runUntil(() -> (code[0] = backend.BackendServer.store().lastOtp(phone)) != null, 10000))
            throw new AssertionError("the backend sent no code to " + phone);
        ((TextView) view(activity, 60)).setText(String.valueOf(code[0]));
    }

    /**
     * Runs the app until the current screen is of the given class, then a moment more, as a user
     * looks at a new screen before tapping it (the app locks taps and pushes just after one);
     * fails after 60 s.
     */
    public static <T extends BaseFragment> T await(BaseActivity activity, Class<T> screen) {
        if (!runUntil(() -> screen.isInstance(activity.getCurrentFragment()) && activity.getCurrentFragment().getView() != null, 60000))
            throw new AssertionError("expected " + screen.getSimpleName() + ", the app shows " + activity.getCurrentFragment());
        runUntil(() -> false, 600);
        return screen.cast(activity.getCurrentFragment());
    }

    /** The view with the id on the current screen. */
    public static View view(BaseActivity activity, int id) {
        View view = activity.getCurrentFragment().getView().findViewById(id);
        if (view == null)
            throw new AssertionError("no view " + id + " on " + activity.getCurrentFragment());
        return view;
    }

    /** Clicks the view with the id on the current screen, then lets the screen's click lock pass. */
    public static void click(BaseActivity activity, int id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Dimen.DELAY_LOCK_CLICK + 50));
    }

    /**
     * Runs the main looper, with pauses for the network threads, until the condition holds or the
     * time (ms) is up. Returns whether the condition held.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // the app's clock moves as fast as the real one, so its time-outs last as long as on a
            // device while the network threads answer
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - last, 10)));
            last = now;
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Draws root into a PNG file. */
    public static void screenshot(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

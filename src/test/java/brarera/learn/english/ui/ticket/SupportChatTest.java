package brarera.learn.english.ui.ticket;

import static brarera.learn.english.Views.description;
import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

/**
 * Support from the side menu: the technical-support chat sends a message over supportMessage, and
 * once the backend confirms it, its bubble shows the message's own text.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportChatTest {

    @Test
    public void messageReachesTheBackendAndTheSupportListOverTheRealTimeTunnel() {
        View chat = openChat(AppRun.signIn());
        sendText(chat, "Where is my receipt?");
        // the confirmed send is counted in the send window, and the reply's text takes the bubble
        assertTrue(AppRun.runUntil(() -> !AppLoader.sharedPreferences.getString("limit message ticket", "").isEmpty(), 10000));
        assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("Where is my receipt?"));
    }

    /**
     * The record button held for 2.5 s records a voice message, which is sent with its recording
     * and its waveform resampled to 54 levels.
     */
    @Test
    public void voiceMessageReachesTheBackend() {
        BaseActivity activity = AppRun.signIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View button = find(openChat(activity), v -> "record".equals(v.getTag()));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.runUntil(() -> false, 2500);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.runUntil(() -> false, 1100); // the button's lock after a release
        assertEquals("send", button.getTag());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> chatHolds(account, ".wav"), 30000));
        Map<String, Object> voice = sent(account, ".wav");
        assertEquals("attached", voice.get("file"));
        assertEquals(54, voice.get("wave").toString().split(",").length);
    }

    /** A typed text that reads like a voice marker, with nothing recorded, is sent as a text. */
    @Test
    public void typedVoiceMarkerIsSentAsText() {
        Store.Account account = sendText(openChat(AppRun.signIn()), ".mp3");
        assertEquals("", sent(account, ".mp3").get("wave"));
    }

    /** Types the text into the chat, taps send and waits until the backend holds it. */
    private static Store.Account sendText(View chat, String text) {
        ((EditText) find(chat, v -> v instanceof EditText)).setText(text);
        View send = find(chat, v -> "send".equals(v.getTag()));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> chatHolds(account, text), 30000));
        return account;
    }

    /** Opens the technical-support chat from the side menu, as the user does, and waits for its input. */
    private static View openChat(BaseActivity activity) {
        Views.menuItem(activity, Texts.support()).performClick();
        SupportFragment support = AppRun.await(activity, SupportFragment.class);
        String ticketRow = String.valueOf(brarera.learn.english.model.ticket.SupportModel.SUPPORT_TYPE_TICKET);
        assertTrue(AppRun.runUntil(() -> find(support.getView(), description(ticketRow)) != null, 10000));

        AppRun.runUntil(() -> false, 500); // the push lock of the screen before
        find(support.getView(), description(ticketRow)).performClick();
        View chat = AppRun.await(activity, ChatFragment.class).getView();
        assertTrue(AppRun.runUntil(() -> find(chat, v -> v instanceof EditText && v.isEnabled()) != null, 10000));
        return chat;
    }

    private static boolean chatHolds(Store.Account account, String message) {
        return sent(account, message) != null;
    }

    /** The message of the technical-support chat that the backend kept with that text, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sent(Store.Account account, String message) {
        synchronized (account) {
            for (Map<String, Object> t : account.tickets)
                if (Boolean.TRUE.equals(t.get("chat")) && Integer.valueOf(1).equals(t.get("type")))
                    for (Map<String, Object> m : (List<Map<String, Object>>) t.get("messages"))
                        if (message.equals(m.get("message")))
                            return m;
        }
        return null;
    }
}

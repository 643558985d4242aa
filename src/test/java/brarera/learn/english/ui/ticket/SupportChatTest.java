package brarera.learn.english.ui.ticket;

import static brarera.learn.english.Views.description;
import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertTrue;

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
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.support()).performClick();
        SupportFragment support = AppRun.await(activity, SupportFragment.class);
        String ticketRow = String.valueOf(brarera.learn.english.model.ticket.SupportModel.SUPPORT_TYPE_TICKET);
        assertTrue(AppRun.runUntil(() -> find(support.getView(), description(ticketRow)) != null, 10000));

        AppRun.runUntil(() -> false, 500); // the push lock of the screen before
        find(support.getView(), description(ticketRow)).performClick();
        View chat = AppRun.await(activity, ChatFragment.class).getView();
        assertTrue(AppRun.runUntil(() -> find(chat, v -> v instanceof EditText && v.isEnabled()) != null, 10000));
        ((EditText) find(chat, v -> v instanceof EditText)).setText("Where is my receipt?");
        View send = find(chat, v -> "send".equals(v.getTag()));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> chatHolds(account, "Where is my receipt?"), 30000));
        // the confirmed send is counted in the send window, and the reply's text takes the bubble
        assertTrue(AppRun.runUntil(() -> !AppLoader.sharedPreferences.getString("limit message ticket", "").isEmpty(), 10000));
        assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("Where is my receipt?"));
    }

    @SuppressWarnings("unchecked")
    private static boolean chatHolds(Store.Account account, String message) {
        synchronized (account) {
            for (Map<String, Object> t : account.tickets)
                if (Boolean.TRUE.equals(t.get("chat")) && Integer.valueOf(1).equals(t.get("type")))
                    for (Map<String, Object> m : (List<Map<String, Object>>) t.get("messages"))
                        if (message.equals(m.get("message")))
                            return true;
        }
        return false;
    }
}

/*
 * Checks the referral-code sheet opened from the side menu against the test backend's Store. An
 * inviter account is created straight in the store, so its referral code exists before the sheet
 * opens. The test first submits a code that no account has and waits for the refusal text. It then
 * submits the inviter's code and reads both the backend account and shared preferences to see that
 * it was kept.
 */
package brarera.learn.english.ui.dialog.bottom;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

/** An inviter's referral code, entered from the side menu: an unknown code is refused, a real one kept. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReferralDialogTest {

    @Test
    public void unknownCodeIsRefusedAndAnInvitersCodeIsKept() {
        BaseActivity activity = AppRun.signIn();
        Store.Account inviter = BackendServer.store().createAccount(AppRun.newPhone());
        Views.menuItem(activity, Texts.identifierCodeMenu()).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ReferralDialog.class) != null, 5000));
        View dialog = Views.dialog(activity, ReferralDialog.class);

        submit(dialog, "00000"); // codes are five digits, from 10000 up
        assertTrue(AppRun.runUntil(() -> AppRun.texts(dialog).contains(Texts.wrongIdentifierCode()), 5000));

        // The condition never holds, so this only lets 600 ms of app time pass; a tap inside the
        // lock would not be taken.
        AppRun.runUntil(() -> false, 600); // the click lock
        submit(dialog, inviter.referral);
        ((EditText) find(dialog, v -> v.getId() == 60)).setText("99999"); // edited while waiting
        // The input was changed to 99999 after the tap. The assertions below still expect the code
        // that was in the field when the button was pressed.
        assertTrue(AppRun.runUntil(() -> AppRun.texts(dialog).contains(Texts.interIdentifierCodeSave()), 5000));
        assertEquals(inviter.referral, BackendServer.store().account(AccountManager.getAccount()).inviter);
        assertEquals(inviter.referral, AppLoader.sharedPreferences.getString("inviter Code", ""));
    }

    /**
     * Fills the input with id 60, then taps the button with id 55; the text must be set before the
     * tap for it to be sent.
     */
    private static void submit(View dialog, String code) {
        ((EditText) find(dialog, v -> v.getId() == 60)).setText(code);
        find(dialog, v -> v.getId() == 55).performClick();
    }
}

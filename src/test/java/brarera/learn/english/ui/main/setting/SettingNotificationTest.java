/*
 * Two tests that switching notifications off in settings clears the account's firebaseToken in
 * BackendServer's store. Each test grants POST_NOTIFICATIONS, signs in and waits until the account
 * holds a token. It then opens settings from the side menu and finds the CompoundButton with id
 * 55, which must start checked. One test clicks the row with the notification text, the other the
 * switch itself; both wait for the switch to uncheck and then read the token.
 */
package brarera.learn.english.ui.main.setting;

import static brarera.learn.english.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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

/** Notifications turned off in the settings: the backend forgets the device token. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingNotificationTest {

    @Test
    public void turningNotificationsOffRemovesTheTokenFromTheBackend() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        BaseActivity activity = AppRun.signIn();
        // The account is fetched once and polled afterwards, so the checks rely on the store
        // updating this same object.
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        // A non-empty token must exist first; otherwise the later empty-string check would pass
        // without anything being removed.
        assertTrue(AppRun.runUntil(() -> !account.firebaseToken.isEmpty(), 5000));

        Views.menuItem(activity, Texts.setting()).performClick();
        SettingFragment setting = AppRun.await(activity, SettingFragment.class);
        CompoundButton notifications = (CompoundButton) find(setting.getView(), v -> v.getId() == 55);
        assertTrue(notifications.isChecked());
        find(setting.getView(), Views.text(Texts.settingNotification())).performClick();

        // The switch is polled for up to 5000, so the token is read only after the change has gone
        // through.
        assertTrue(AppRun.runUntil(() -> !notifications.isChecked(), 5000));
        assertEquals("", account.firebaseToken);
        // The default is true, so only a stored false passes; a missing key fails.
        assertFalse(AppLoader.sharedPreferences.getBoolean("firebase notification enabled", true));
    }

    /** A tap on the switch itself turns notifications off on the backend too. */
    @Test
    public void theSwitchItselfTurnsNotificationsOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        BaseActivity activity = AppRun.signIn();
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> !account.firebaseToken.isEmpty(), 5000));

        Views.menuItem(activity, Texts.setting()).performClick();
        SettingFragment setting = AppRun.await(activity, SettingFragment.class);
        CompoundButton notifications = (CompoundButton) find(setting.getView(), v -> v.getId() == 55);
        notifications.performClick();

        assertTrue(AppRun.runUntil(() -> !notifications.isChecked(), 5000));
        // This path checks only the token, not the shared preference read by the first test.
        assertEquals("", account.firebaseToken);
    }
}

/*
 * Signs in, opens settings, and opens the language SpinnerBottomDialog by clicking the current
 * locale's name. It then picks a different name and waits for a new SettingFragment instance,
 * which shows the screen was rebuilt. Finally it checks the new locale both in LocaleManager and
 * in the account record of BackendServer's store.
 */
package brarera.learn.english.ui.main.setting;

import static brarera.learn.english.Views.find;
import static brarera.learn.english.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.SpinnerBottomDialog;

/** The app language changed in the settings: the backend and the app keep the new locale. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingLanguageTest {

    @Test
    public void chosenLanguageIsKeptByTheAppAndTheBackend() {
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.setting()).performClick();
        SettingFragment setting = AppRun.await(activity, SettingFragment.class);
        // Saved before the change so the later assertNotEquals can prove the locale really moved.
        String before = LocaleManager.getUserLocaleModel().getLocale();
        find(setting.getView(), text(LocaleManager.getUserLocaleModel().getName())).performClick();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, SpinnerBottomDialog.class) != null, 5000));
        // Takes the first name unless it is the current one, otherwise the second; with names A
        // and B and current A, other is B, so at least two locale names are needed.
        String other = LocaleManager.getLocaleNames()[0].equals(LocaleManager.getUserLocaleModel().getName())
                ? LocaleManager.getLocaleNames()[1] : LocaleManager.getLocaleNames()[0];
        AppRun.runUntil(() -> false, 600); // the click lock
        find(Views.dialog(activity, SpinnerBottomDialog.class), text(other)).performClick();

        // the settings screen is built again in the new language
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment() instanceof SettingFragment
                && activity.getCurrentFragment() != setting && activity.getCurrentFragment().getView() != null, 10000));
        assertNotEquals(before, LocaleManager.getUserLocaleModel().getLocale());
        assertEquals(LocaleManager.localeOf(other), LocaleManager.getUserLocaleModel().getLocale());
        // The same localeOf(other) value must reach the account's locale field, so the change was
        // sent to the backend and not only kept in the app.
        assertEquals(LocaleManager.localeOf(other), BackendServer.store().account(AccountManager.getAccount()).locale);
    }
}

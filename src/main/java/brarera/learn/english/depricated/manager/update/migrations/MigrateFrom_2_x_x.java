/*
 * Handles installs that still hold 2.x-style session data by signing the account out and, after a
 * short delay, reporting success through the listener inherited from Migration.
 */
package brarera.learn.english.depricated.manager.update.migrations;

import brarera.learn.english.manager.update.migrations.Migration;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

public class MigrateFrom_2_x_x extends Migration {
    private BaseActivity activity;

    public MigrateFrom_2_x_x(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * setMigrationListener must be called first: the callback posted 400 ms after exitAccount
     * dereferences listener and passes true.
     */
    @Override
    public void migrate() {
        AppLoader.exitAccount(activity, false);
        AppLoader.handler.postDelayed(
                () -> notifyListenerMigrated()
                , 400
        );
    }

    /**
     * Matches only when both a stored token and an account name are non-empty.
     */
    public static boolean includesVersion() {
        String token = AppLoader.sharedPreferences.getString("token", "");
        String userName = AccountManager.getAccount();
        return !token.isEmpty() && !userName.isEmpty();
    }

    private void notifyListenerMigrated() {
        listener.onMigrated(true);
    }
}

/*
 * Treats a stored token together with a non-empty account as 2.x.x data, migrates it by exiting
 * the account, and reports success to listener 400 ms later through AppLoader.handler.
 */
package brarera.learn.english.manager.update.migrations;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;

public class MigrateFrom_2_x_x extends Migration {
    private BaseActivity activity;

    public MigrateFrom_2_x_x(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * listener must be non-null when the delayed task runs, since it is used without a check.
     */
    private void notifyListener() {
        listener.onMigrated(true);
    }

    public static boolean includesVersion() {
        String token = AppLoader.sharedPreferences.getString("token", "");
        String account = AccountManager.getAccount();
        return !token.isEmpty() && !account.isEmpty();
    }

    @Override
    public void migrate() {
        AppLoader.exitAccount(activity, false);
        AppLoader.handler.postDelayed(() -> notifyListener(), 400);
    }
}

/*
 * Chooses and runs at most one data migration, then tells a ManageUpdateListener it is done.
 * manage first checks for 2.x.x leftovers (a stored token and account), then whether the stored
 * last version falls in the 3.0.0–3.3.8 range, and otherwise notifies at once. Set the listener
 * before calling manage, because every path reads updateListener only at notification time and
 * skips it when null.
 */
package brarera.learn.english.manager.update;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.update.migrations.MigrateFrom_2_x_x;
import brarera.learn.english.manager.update.migrations.MigrateFrom_3_0_0_upTo_3_3_8;
import brarera.learn.english.ui.common.BaseActivity;

public class UpdateManager {
    private final BaseActivity activity;
    private ManageUpdateListener updateListener;

    public interface ManageUpdateListener {
        void onManagedUpdate();
    }

    public UpdateManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The 2.x.x migration's callback is re-posted to AppLoader.handler, so the listener runs as a
     * separate handler task instead of inside the migration's callback.
     */
    private void postFrom2xxMigration(Object[] args) {
        AppLoader.handler.post(() -> notifyFrom2xxMigrated());
    }

    private void notifyFrom2xxMigrated() {
        if (updateListener != null)
            updateListener.onManagedUpdate();
    }

    private void notifyFrom3xxMigrated(Object[] args) {
        if (updateListener != null)
            updateListener.onManagedUpdate();
    }

    private void migrateFrom_2_x_x() {
        new MigrateFrom_2_x_x(activity).setMigrationListener(args -> postFrom2xxMigration(args)).migrate();
    }

    private void migrateFrom_3_0_0_upTo_3_3_8() {
        new MigrateFrom_3_0_0_upTo_3_3_8(activity).setMigrationListener(args -> notifyFrom3xxMigrated(args)).migrate();
    }

    public String CURRENT_VERSION_NAME() {
        return AccountManager.getMyVersion(activity.getApplicationContext());
    }

    public String LAST_VERSION_NAME() {
        return AppLoader.sharedPreferences.getString("version", "");
    }

    /**
     * True only when a previous version name is stored and differs from the running one, and an
     * empty stored value gives false. For example, stored A with current B gives true, and stored
     * B with current B gives false.
     */
    public boolean hasUserUpdatedTheApp() {
        return !LAST_VERSION_NAME().isEmpty() && !CURRENT_VERSION_NAME().equals(LAST_VERSION_NAME());
    }

    /**
     * Order matters: the 2.x.x check ignores the stored version, so it wins whenever a token and
     * an account are both present.
     */
    public void manage() {
        if (MigrateFrom_2_x_x.includesVersion()) {
            migrateFrom_2_x_x();
            return;
        }

        if (MigrateFrom_3_0_0_upTo_3_3_8.includesVersion(LAST_VERSION_NAME())) {
            migrateFrom_3_0_0_upTo_3_3_8();
            return;
        }
        if (updateListener != null)
            updateListener.onManagedUpdate();
    }

    public UpdateManager setUpdateListener(ManageUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }
}

/*
 * Decides after startup which data migration, if any, runs after an app update, and tells the
 * registered listener once handling is done. manage checks the 2.x case first, then the 3.0.0 to
 * 3.5.2 range against the last stored version, and otherwise notifies at once. Each migration
 * reports back through a method reference that forwards to the same listener. A null listener
 * makes completion silent.
 */
package brarera.learn.english.depricated.manager.update;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.update.migrations.MigrateFrom_2_x_x;
import brarera.learn.english.depricated.manager.update.migrations.MigrateFrom_3_0_0_upTo_3_5_2;
import brarera.learn.english.depricated.ui.common.BaseActivity;

public class UpdateManager {
    private final BaseActivity activity;
    /**
     * Set through the fluent setter before manage, so that each completion path can reach it.
     */
    private ManageUpdateListener updateListener;

    public UpdateManager(BaseActivity activity) {
        this.activity = activity;
    }

    public interface ManageUpdateListener {
        void onManagedUpdate();
    }

    public UpdateManager setUpdateListener(ManageUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public String CURRENT_VERSION_NAME() {
        return AccountManager.getMyVersion(activity.getApplicationContext());
    }

    public String LAST_VERSION_NAME() {
        return AppLoader.sharedPreferences.getString("version", "");
    }

    /**
     * False on a first install, where the stored "version" is still empty; true only when a stored
     * version exists and differs from the running one.
     */
    public boolean hasUserUpdatedTheApp() {
        return !LAST_VERSION_NAME().isEmpty() &&
                !CURRENT_VERSION_NAME().equals(LAST_VERSION_NAME());
    }

    public void manage() {
        if (MigrateFrom_2_x_x.includesVersion()) {
            migrateFrom_2_x_x();
        } else if (MigrateFrom_3_0_0_upTo_3_5_2.includesVersion(LAST_VERSION_NAME())) {
            migrateFrom_3_0_0_upTo_3_5_2();
        } else {
            if (updateListener != null)
                updateListener.onManagedUpdate();
        }
    }

    private void migrateFrom_3_0_0_upTo_3_5_2() {
        new MigrateFrom_3_0_0_upTo_3_5_2(activity)
                .setMigrationListener(this::notifyAfterMigrationTo3_5)
                .migrate();
    }

    private void migrateFrom_2_x_x() {
        new MigrateFrom_2_x_x(activity)
                .setMigrationListener(this::postMigrationDone)
                .migrate();
    }

    /**
     * Completion of the 2.x migration is posted to the shared handler instead of being called
     * inline, so the listener runs in a later handler turn.
     */
    private void postMigrationDone(Object[] objects) {
        AppLoader.handler.post(() -> notifyListenerAfter2x());
    }

    private void notifyListenerAfter2x() {
        if (updateListener != null)
            updateListener.onManagedUpdate();
    }

    private void notifyAfterMigrationTo3_5(Object[] objects) {
        if (updateListener != null)
            updateListener.onManagedUpdate();
    }
}

/*
 * Base for one-shot update migrations: callers register a listener, then call migrate, which
 * reports completion with optional extras.
 */
package brarera.learn.english.manager.update.migrations;

public abstract class Migration {
    protected MigrationListener listener;

    public interface MigrationListener {
        void onMigrated(Object... extras);
    }

    public Migration setMigrationListener(MigrationListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void migrate();
}

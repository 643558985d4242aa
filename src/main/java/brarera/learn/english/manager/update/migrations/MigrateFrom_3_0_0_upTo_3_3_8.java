package brarera.learn.english.manager.update.migrations;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;

/**
 * Applies to a stored version from 3.0.0 up to 3.3.8. Nothing stored by those versions needs a
 * change, so the migration only tells its listener that it is done, on AppLoader.handler.
 */
public class MigrateFrom_3_0_0_upTo_3_3_8 extends Migration {
    private final BaseActivity activity;

    public MigrateFrom_3_0_0_upTo_3_3_8(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Compares the dotted numbers part by part; a name that is empty or not numeric is outside the
     * range.
     */
    public static boolean includesVersion(String versionName) {
        int[] version = parse(versionName);
        if (version == null) return false;
        return compare(version, new int[]{3, 0, 0}) >= 0 && compare(version, new int[]{3, 3, 8}) <= 0;
    }

    private static int[] parse(String versionName) {
        if (versionName == null || versionName.isEmpty()) return null;
        String[] parts = versionName.trim().split("\\.");
        int[] version = new int[3];
        try {
            for (int i = 0; i < parts.length && i < 3; i++) version[i] = Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return version;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
        }
        return 0;
    }

    @Override
    public void migrate() {
        AppLoader.handler.post(() -> listener.onMigrated(true));
    }
}

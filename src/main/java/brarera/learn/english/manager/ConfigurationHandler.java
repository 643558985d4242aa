/*
 * Detects what kind of Android configuration change happened and restarts the app's launch
 * activity so the new setting takes effect. onConfigurationChange compares the new Configuration
 * with the static currentConfiguration baseline and the current Theme, and stores the result in
 * configType. handleConfigurationChange later acts on a pending type: it restarts at once or after
 * a dialog, then reports details through EmitManager. The singleton shares configType, the stored
 * activity and fontScaleStore between these calls, so onConfigurationChange must run before
 * handleConfigurationChange for anything to happen.
 */
package brarera.learn.english.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.SkillDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationHandler {
    private static ConfigurationHandler configurationHandler;
    /**
     * Baseline for comparisons. While it is null, onConfigurationChange records no change, and
     * this class only reads it.
     */
    public static Configuration currentConfiguration;
    /**
     * -1 until a configuration change is seen. Afterwards it holds the last observed font scale,
     * which is sent in the logs.
     */
    private static float fontScaleStore = -1;
    /**
     * Set only by handleConfigurationChange. restartApplication and the logging in
     * onConfigurationChange depend on it.
     */
    private BaseActivity activity;
    private ConfigurationChangeType configType = ConfigurationChangeType.NONE;

    private ConfigurationHandler() {
        fontScaleStore = -1f;
    }

    /**
     * OTHER and SCREEN_SIZE both fall through to the default icon, and getDialogDescription maps
     * them to the default text the same way.
     */
    private int getConfigurationChangedIcon() {
        switch (configType) {
            case LOCALE_CHANGED:
                return Drawables.ic_config_locale();
            case FONT_SCALE_CHANGED:
                return Drawables.ic_config_font_size();
            case UI_MODE_CHANGED:
                return Drawables.ic_config_theme();
            default:
                return Drawables.ic_config_default();
        }
    }

    /**
     * Creates the single instance lazily, checking again under the class lock before constructing
     * it.
     */
    public static ConfigurationHandler getInstance() {
        if (configurationHandler == null) {
            synchronized (ConfigurationHandler.class) {
                if (configurationHandler == null) configurationHandler = new ConfigurationHandler();
            }
        }
        return configurationHandler;
    }

    private String getDialogDescription() {
        switch (configType) {
            case LOCALE_CHANGED:
                return Texts.configLocale();
            case FONT_SCALE_CHANGED:
                return Texts.configFontScale();
            case UI_MODE_CHANGED:
                return Texts.configTheme();
            default:
                return Texts.configDefault();
        }
    }

    /**
     * Static bridge that lets the dialog's action lambda reach the private restart method.
     */
    public static void restartHandler(ConfigurationHandler configurationHandler) {
        configurationHandler.restartApplication();
    }

    private boolean hasConfigurationChanged() {
        return configType != ConfigurationChangeType.NONE;
    }

    /**
     * Uses the activity stored by handleConfigurationChange and returns early while none is
     * set. configType is cleared and Theme.isLight recomputed before relaunch, so the new
     * activity does not see the same change again. The launch intent uses CLEAR_TOP.
     */
    private void restartApplication() {
        if (activity == null) return;
        // Appends a marker to the shared traceroute list, which later appears in the stack field
        // of change logs.
        BaseActivity.traceroute.add("restart");
        configType = ConfigurationChangeType.NONE;
        // Starts a new activity stack list with capacity 4, dropping the entries of the activities
        // being finished.
        BaseActivity.stacks = new ArrayList<>(4);
        // Refreshes the cached theme from the activity, so the next UI-mode comparison starts from
        // the current system theme.
        Theme.isLight = Theme.defaultTheme(activity);
        // The launch intent can be null, and the CLEAR_TOP flag is added only when it is not.
        Intent mStartActivity = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        activity.finish();
        activity.startActivity(mStartActivity);
    }

    /**
     * Dumps the runtime class's own non-static fields by reflection, one per indented line;
     * inherited fields are left out. For a class declaring int x = 3 the result is "Name {\n  x:
     * 3\n}", and a failed read prints "x: access denied".
     */
    public static String toString(Object configuration) {
        if (configuration == null) {
            return "null";
        }
        Class<?> clazz = configuration.getClass();
        StringBuilder builder = new StringBuilder(clazz.getName().concat(" {"));
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    builder.append("\n  ");
                    builder.append(field.getName());
                    builder.append(": ");
                    builder.append(field.get(configuration));
                } catch (IllegalAccessException ex) {
                    builder.append("access denied");
                }
            }
        }
        builder.append("\n}");
        return builder.toString();
    }

    /**
     * Returns true only when a change is pending. An empty reboot text means restart without
     * asking. Otherwise a non-cancelable dialog's action restarts. Both branches store the
     * activity, so the restart uses the current one.
     */
    public boolean handleConfigurationChange(BaseActivity activity) {
        JSONObject jsonObject = new JSONObject();
        if (hasConfigurationChanged()) {
            // Copied before restartApplication resets configType to NONE, so the log reports the
            // change that was actually handled.
            ConfigurationChangeType changeType = configType;
            // An empty configured reboot text selects the silent path: restart immediately and log
            // the mode autoReboot.
            if (Texts.configReboot().equals("")) {
                try {
                    jsonObject.put("mode", "autoReboot");
                } catch (JSONException ignored) {

                }
                this.activity = activity;
                restartApplication();
            } else {
                this.activity = activity;
                DialogFragment skillDialog = new SkillDialog()
                        .setup(Texts.configTitle(), getDialogDescription(), Gravity.CENTER)
                        .setRunnableAction(() -> restartHandler(this))
                        .changeBtnText(Texts.configReboot()).setImgDialog(getConfigurationChangedIcon());
                // Not cancelable, so the only way out is the action that restarts. The log below
                // is emitted right after the dialog is shown, before the user answers.
                skillDialog.setCancelable(false);
                skillDialog.show(activity.getFM(), null);

                try {
                    jsonObject.put("mode", "dialogReboot");
                } catch (JSONException ignored) {

                }

            }
            try {
                String oldConfig = toString(currentConfiguration);
                String newConfig = toString(activity.getResources().getConfiguration());
                jsonObject.put("location", "handleConfigurationChange");
                jsonObject.put("configType", changeType);
                jsonObject.put("fonScaleStore", fontScaleStore);
                jsonObject.put("oldConfig", oldConfig);
                jsonObject.put("newConfig", newConfig);
                jsonObject.put("location", "HandleConfigurationChange methode");
                // Joins traceroute entries with " , " after every entry, so ["start", "restart"]
                // gives "start , restart , ".
                StringBuilder stringBuilder = new StringBuilder(10);
                for (int i = 0; i < BaseActivity.traceroute.size(); i++) {
                    stringBuilder.append(BaseActivity.traceroute.get(i));
                    stringBuilder.append(" , ");
                }
                jsonObject.put("stack", stringBuilder);
                // Sent once per handled change. JSON errors are swallowed, and true is still
                // returned.
                EmitManager.getInstance(activity).emit("logConfigurationChange", 0, null, jsonObject);
            } catch (JSONException ignored) {

            }

            return true;
        }
        return false;
    }

    /**
     * Classifies a change in priority order: theme first, then font scale, then locale, else
     * OTHER. Only one type is recorded even if several settings changed. For example, an unchanged
     * theme with fontScale going from 1.0 to 1.3 plus a new locale gives FONT_SCALE_CHANGED. With
     * a baseline present the result is never NONE, so the next handleConfigurationChange restarts.
     */
    public void onConfigurationChange(Configuration newConfig, Context context) {
        if (currentConfiguration == null) {
            configType = ConfigurationChangeType.NONE;
            return;
        }
        String configTypeLog = "crash";
        String oldConfLog;
        String newConfLog;
        String location = "OnConfigurationChange methode";
        boolean hasBeenChanged = false;
        float fontScaleLog = newConfig.fontScale;
        // Keeps the previously stored scale for the log before it is overwritten below.
        float fontScaleStoreOld = fontScaleStore;
        configType = ConfigurationChangeType.NONE;
        // Compares the system's current default theme with the theme the UI was built with.
        if (Theme.defaultTheme(context) != Theme.isLight) {
            configType = ConfigurationChangeType.UI_MODE_CHANGED;
            configTypeLog = configType.name();
            hasBeenChanged = true;
        }

        if (!hasBeenChanged) {
            if (currentConfiguration.fontScale != newConfig.fontScale) {
                fontScaleStore = newConfig.fontScale;
                configType = ConfigurationChangeType.FONT_SCALE_CHANGED;
                configTypeLog = configType.name();
                hasBeenChanged = true;
            }
        }
        // Updated on every call, whichever type was chosen, so the store always holds the latest
        // scale.
        fontScaleStore = newConfig.fontScale;
        if (!hasBeenChanged && !currentConfiguration.locale.equals(newConfig.locale)) {
            configType = ConfigurationChangeType.LOCALE_CHANGED;
            configTypeLog = configType.name();
            hasBeenChanged = true;
        }

        // configType is still NONE exactly when no check matched, so the fallback records OTHER
        // instead.
        if (!hasBeenChanged && configType == ConfigurationChangeType.NONE) {
            configType = ConfigurationChangeType.OTHER;
            configTypeLog = configType.name();
        }


        // Logging happens only after handleConfigurationChange has stored an activity, because
        // EmitManager is obtained from it.
        if (activity != null) {
            oldConfLog = "crash";
            newConfLog = "crash";
            // If reflection throws, the "crash" placeholders are logged instead.
            try {
                oldConfLog = toString(currentConfiguration);
                newConfLog = toString(newConfig);
            } catch (Exception ignored) {

            }
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("configTypeLog", configTypeLog);
                jsonObject.put("fontScaleLog", fontScaleLog);
                jsonObject.put("fonScaleStoreOld", fontScaleStoreOld);
                jsonObject.put("oldConfig", oldConfLog);
                jsonObject.put("newConfig", newConfLog);
                jsonObject.put("location", location);
                StringBuilder stringBuilder = new StringBuilder(10);
                for (int i = 0; i < BaseActivity.traceroute.size(); i++) {
                    stringBuilder.append(BaseActivity.traceroute.get(i));
                    stringBuilder.append(" , ");
                }
                jsonObject.put("stack", stringBuilder);
                EmitManager.getInstance(activity).emit("logConfigurationChange", 0, null, jsonObject);
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * This class never assigns SCREEN_SIZE, and like OTHER it gets the default icon and text.
     */
    public enum ConfigurationChangeType {
        NONE,
        UI_MODE_CHANGED,
        FONT_SCALE_CHANGED,
        LOCALE_CHANGED,
        OTHER,
        SCREEN_SIZE
    }
}

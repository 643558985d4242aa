/*
 * Classifies each device configuration change, then either restarts the app at once or shows a
 * non-cancelable dialog, and logs the details to the server. onConfigurationChange sets
 * configType, checking theme first, then font scale, then locale, and otherwise OTHER.
 * handleConfigurationChange later acts on that type. The singleton keeps the activity to restart.
 * While the public static baseline currentConfiguration is null, every change is classified as
 * NONE.
 */
package brarera.learn.english.depricated.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.SkillDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HideTextRunnable;

public class ConfigurationHandler {
    private static ConfigurationHandler configurationHandler;
    public static Configuration currentConfiguration;
    /**
     * Stays -1 until a change is seen; it is included in the logged JSON.
     */
    private static float fontScaleStore = -1;

    /**
     * Set only by handleConfigurationChange. Until then onConfigurationChange skips logging and
     * restartApplication does nothing.
     */
    private BaseActivity activity;
    private ConfigurationChangeType configType = ConfigurationChangeType.NONE;

    // A private constructor which restricts the object creation outside this class.
    private ConfigurationHandler() {
        fontScaleStore = -1;
    }

    public static ConfigurationHandler getInstance() {
        // Lazy creation that checks again inside the lock, so concurrent first callers end up
        // sharing one instance.
        ConfigurationHandler result = configurationHandler;
        if (result == null) {
            synchronized (ConfigurationHandler.class) {
                result = configurationHandler;
                if (result == null)
                    configurationHandler = result = new ConfigurationHandler();
            }

        }
        return result;
    }

    private int getConfigurationChangedIcon() {
        // NONE and OTHER share the default icon, as they share the default text in
        // getDialogDescription.
        switch (configType) {
            case UI_MODE_CHANGED:
                return Drawables.ic_config_theme();
            case FONT_SCALE_CHANGED:
                return Drawables.ic_config_font_size();
            case LOCALE_CHANGED:
                return Drawables.ic_config_locale();
            case OTHER:
            case NONE:
                return Drawables.ic_config_default();
            default:
                return Drawables.ic_config_default();
        }
    }

    private String getDialogDescription() {
        switch (configType) {
            case UI_MODE_CHANGED:
                return Texts.configTheme();
            case FONT_SCALE_CHANGED:
                return Texts.configFontScale();
            case LOCALE_CHANGED:
                return Texts.configLocale();
            case OTHER:
            case NONE:
                return Texts.configDefault();
            default:
                return Texts.configDefault();
        }
    }

    private boolean hasConfigurationChanged() {

        return configType != ConfigurationChangeType.NONE;
    }

    public boolean handleConfigurationChange(BaseActivity baseActivity) {
        final JSONObject json = new JSONObject();
        // Returns false without logging when nothing was classified, so the caller can carry on
        // normally.
        if (!hasConfigurationChanged())
            return false;

        // When the reboot button text is empty, no dialog is shown and the app restarts right
        // away.
        if ( Texts.configReboot().equals("")) {
            try {
                json.put("mode", "autoReboot");
            } catch (JSONException ignored) {
            }
            // This branch stores baseActivity so that restartApplication uses the current activity.
            activity = baseActivity;
            restartApplication();
        } else {
            activity = baseActivity;
            final DialogFragment dialogFragment = new SkillDialog()
                    .setup(Texts.configTitle(), getDialogDescription(), Gravity.CENTER)
                    .setRunnableAction(new HideTextRunnable(this, 23))
                    .changeBtnText(Texts.configReboot())
                    .setImgDialog(getConfigurationChangedIcon());
            // The dialog cannot be dismissed, so the user can only leave it through its action.
            dialogFragment.setCancelable(false);
            dialogFragment.show(baseActivity.getFM(), null);
            try {
                json.put("mode", "dialogReboot");
            } catch (JSONException ignored) {
            }
        }

        try {
            // Reflection dumps of both configurations; a null baseline is logged as "null".
            final String OldConfig = toString(currentConfiguration);
            final String NewConfig = toString(baseActivity.getResources().getConfiguration());
            json.put("location", "handleConfigurationChange");
            json.put("configType", configType);
            json.put("fonScaleStore", fontScaleStore);
            json.put("oldConfig", OldConfig);
            json.put("newConfig", NewConfig);
            json.put("location", "HandleConfigurationChange methode");
            final StringBuilder stack = new StringBuilder(10);
            // Each traceroute entry is followed by " , " in the logged stack string.
            for (int i = 0; i < BaseActivity.traceroute.size(); i++) {
                stack.append(BaseActivity.traceroute.get(i));
                stack.append(" , ");
            }
            json.put("stack", stack);
            EmitManager.getInstance(baseActivity)
                    .emit("logConfigurationChange", 0, null, json);
        } catch (JSONException ignored) {
        }

        // Returns true once the restart or dialog has been triggered, even if logging failed.
        return true;
    }

    private void restartApplication() {
        if (activity == null)
            return;
        BaseActivity.traceroute.add("restart");
        // Resetting the type makes the next handleConfigurationChange return false until a new
        // change is classified.
        configType = ConfigurationChangeType.NONE;
        BaseActivity.stacks = new ArrayList<>(4);
        // Recomputes the theme flag so the next theme comparison in onConfigurationChange starts
        // from the current system theme.
        Theme.isLight = Theme.defaultTheme(activity);
        final Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());    //on récupère l'intent créé par défaut lors de la création du projet
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //on définit un flag afin de supprimer toutes les activités précédentes.
        }
        activity.finish();  //on tue l'activité courante
        activity.startActivity(i);

    }

    public void onConfigurationChange(Configuration configuration, Context context) {

        // With no baseline to compare against, nothing is recorded.
        if (currentConfiguration == null) {  // first change from start  application
            configType = ConfigurationChangeType.NONE;
            return;
        }


        String confingType = "NONE";
        boolean hasChanged = false;
        String oldConfig = "crash";
        String newConfig = "crash";
        float fonScaleNew = configuration.fontScale;
        float fonScaleStoreOld = fontScaleStore;
        // The type is reset on every call and the first matching category wins. If both the theme
        // and the font scale changed, the result is UI_MODE_CHANGED, though the new font scale is
        // still stored below.
        configType = ConfigurationChangeType.NONE;
        if (Theme.defaultTheme(context) != Theme.isLight) {
            hasChanged = true;
            configType = ConfigurationChangeType.UI_MODE_CHANGED;
            confingType = "UI_MODE_CHANGED";
        }

        if (!hasChanged && currentConfiguration.fontScale != configuration.fontScale) {
            fontScaleStore = configuration.fontScale;
            hasChanged = true;
            configType = ConfigurationChangeType.FONT_SCALE_CHANGED;
            confingType = "FONT_SCALE_CHANGED";
        }
        fontScaleStore = configuration.fontScale;
        if (!hasChanged && !currentConfiguration.locale.equals(configuration.locale)) {
            hasChanged = true;
            configType = ConfigurationChangeType.LOCALE_CHANGED;
            confingType = "LOCALE_CHANGED";
        }
        // hasChanged is false exactly when no category matched, so any call after the baseline
        // exists yields at least OTHER; a screen rotation alone, for example, lands here.
        if (!hasChanged && configType == ConfigurationChangeType.NONE) {
            configType = ConfigurationChangeType.OTHER;
            confingType = "OTHER";
        }

        // Classification is kept even without an activity; only the logging is skipped.
        if (activity == null)
            return;

        // Reflection errors are swallowed, leaving "crash" as the logged old and new config
        // values.
        try {
            oldConfig = toString(currentConfiguration);
            newConfig = toString(configuration);
        } catch (Exception e) {
        }

        final JSONObject json = new JSONObject();
        try {
            json.put("configTypeLog", confingType);
            json.put("fontScaleLog", fonScaleNew);
            json.put("fonScaleStoreOld", fonScaleStoreOld);
            json.put("oldConfig", oldConfig);
            json.put("newConfig", newConfig);
            json.put("location", "OnConfigurationChange methode");
            final StringBuilder stack = new StringBuilder(10);
            for (int i = 0; i < BaseActivity.traceroute.size(); i++) {
                stack.append(BaseActivity.traceroute.get(i));
                stack.append(" , ");
            }
            json.put("stack", stack);
            EmitManager.getInstance(activity)
                    .emit("logConfigurationChange", 0, null, json);
        } catch (JSONException ignored) {
        }

        return;

    }

    public static void restart(final ConfigurationHandler configurationHandler) {
        // Static entry point to the private restart on the given handler instance.
        configurationHandler.restartApplication();
    }

    /**
     * Lists only the non-static fields declared by the object's runtime class, not inherited ones,
     * one per line. An object with field a = 1 gives "Name {\n  a: 1\n}". On an access failure,
     * "access denied" is appended after the newline and field name.
     */
    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        Class<?> clazz = object.getClass();
        StringBuilder result = new StringBuilder(clazz.getName().concat(" {"));
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    result.append("\n  ")
                            .append(field.getName())
                            .append(": ")
                            .append(field.get(object));
                } catch (IllegalAccessException e) {
                    result.append("access denied");
                }
            }
        }
        result.append("\n}");
        return result.toString();
    }

    /**
     * Only NONE through OTHER are assigned by this class; their precedence is set by the checks in
     * onConfigurationChange.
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

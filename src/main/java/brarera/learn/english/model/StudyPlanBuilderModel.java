/*
 * Keeps the user's study-plan settings as a JSON string in shared preferences and exposes them
 * through a lazily parsed, cached singleton. Saving or removing the plan clears that cache so the
 * next getInstance re-reads preferences, and both reset the builder fragment's parameters. A
 * static flag mirrored in preferences records whether a plan is validated; saving sets it, and
 * invalidating clears it together with the stored plan and the database copy.
 */
package brarera.learn.english.model;

import android.text.TextUtils;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.main.studyPlan.question.StudyPlanBuilderFragment;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlanBuilderModel {
    /**
     * Cached parsed instance; volatile because getInstance uses double-checked locking on the
     * class.
     */
    private static volatile StudyPlanBuilderModel studyPlanBuilder;
    private String baseLevel;
    private String targetLevel;
    private int timeOfDayHour;
    private int timeOfDayMin;
    private int durationInMinutes;
    private long createdTimeInMillis = 0;
    private int[] daysOfWeek;
    /**
     * Static, so it holds the latest notify value from parsing or enableNotification, shared by
     * all instances.
     */
    private static boolean notify;

    /**
     * Loaded once when the class initialises, from the same preference key that validate and
     * invalidate write.
     */
    private static boolean isValidated =
            AppLoader.sharedPreferences.getBoolean("IsStudyPlanInvalidated", false);

    public StudyPlanBuilderModel() {
    }

    public static void invalidate() {
        isValidated = false;
        AppLoader.editor.putBoolean("IsStudyPlanInvalidated", false).apply();
        removeStudyPlanBuilderModel();
    }

    public static boolean isValidated() {
        return isValidated;
    }

    public static void validate() {
        isValidated = true;
        AppLoader.editor.putBoolean("IsStudyPlanInvalidated", true).apply();
    }

    /**
     * Returns null when no plan is stored. Preferences are read before the lock, and the null
     * check is repeated inside it so only one thread builds and caches the instance. If a
     * JSONException is thrown part-way, the fields set so far are kept and that instance is still
     * cached.
     */
    public static StudyPlanBuilderModel getInstance() {
        if (studyPlanBuilder == null) {
            String studyPlanBuilderJson = AppLoader.sharedPreferences.getString("StudyPlanBuilderModel", "");
            synchronized (StudyPlanBuilderModel.class) {
                if (studyPlanBuilder == null) {
                    if (studyPlanBuilderJson.equals(""))
                        return null;
                    else {
                        StudyPlanBuilderModel studyPlanBuilder = new StudyPlanBuilderModel();
                        try {
                            JSONObject planBuilderJSON = new JSONObject(studyPlanBuilderJson);
                            String basePlanLevel = planBuilderJSON.optString("baseLevel");
                            if (!TextUtils.isEmpty(basePlanLevel))
                                studyPlanBuilder.baseLevel = basePlanLevel.trim();
                            else {
                                // With no stored base level, a "g" course whose general level
                                // equals the last course level uses that general level, any other
                                // course uses its first level, and a "g" course below the last
                                // level leaves baseLevel null.
                                if (TargetManager.getUserCourse().trim().equalsIgnoreCase("g") &&
                                        AccountManager.getGeneralLevel().trim().equalsIgnoreCase(
                                                TargetManager.getCourseLevel(
                                                        TargetManager.getCourseLevels().length - 1
                                                )
                                        ))
                                    studyPlanBuilder.baseLevel = AccountManager.getGeneralLevel().trim();
                                else if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g"))
                                    studyPlanBuilder.baseLevel = TargetManager.getCourseLevel(0);
                            }
                            studyPlanBuilder.targetLevel = planBuilderJSON.optString("targetLevel");
                            JSONObject timeOfDay = planBuilderJSON.optJSONObject("timeOfDay");
                            studyPlanBuilder.timeOfDayHour = timeOfDay.getInt("hour");
                            studyPlanBuilder.timeOfDayMin = timeOfDay.getInt("minute");
                            // Stored duration is multiplied by 60, so 2 becomes 120 minutes;
                            // createdTime is scaled by 60000 in the same way, so a stored 1
                            // becomes 60000 ms.
                            studyPlanBuilder.durationInMinutes = planBuilderJSON.optInt("duration") * 60;
                            studyPlanBuilder.createdTimeInMillis = planBuilderJSON.optLong("createdTime") * 60000;
                            // A missing or zero createdTime falls back to the moment of parsing.
                            if (studyPlanBuilder.createdTimeInMillis == 0)
                                studyPlanBuilder.createdTimeInMillis = System.currentTimeMillis();
                            notify = planBuilderJSON.optBoolean("notify");
                            JSONArray daysOfWeekJSON = planBuilderJSON.optJSONArray("daysOfWeek");
                            studyPlanBuilder.daysOfWeek = new int[daysOfWeekJSON.length()];
                            for (int i = 0; i < daysOfWeekJSON.length(); i++)
                                studyPlanBuilder.daysOfWeek[i] = daysOfWeekJSON.getInt(i);
                            // Days are kept in ascending order whatever the stored order.
                            Arrays.sort(studyPlanBuilder.daysOfWeek);
                        } catch (JSONException e) {
                        }
                        StudyPlanBuilderModel.studyPlanBuilder = studyPlanBuilder;
                    }
                }
            }
        }
        return studyPlanBuilder;
    }

    /**
     * Reads the stored JSON directly instead of the static field; an empty or unparsable string
     * gives false.
     */
    public static boolean isNotify() {
        boolean result;
        try {
            String studyPlanBuilderJson = AppLoader.sharedPreferences.getString("StudyPlanBuilderModel", "");
            JSONObject jsonObject = new JSONObject(studyPlanBuilderJson);
            result = jsonObject.optBoolean("notify");
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    public String getBaseLevel() {
        return baseLevel;
    }

    public String getTargetLevel() {
        return targetLevel;
    }

    public int getTimeOfDayHour() {
        return timeOfDayHour;
    }

    public int getTimeOfDayMin() {
        return timeOfDayMin;
    }

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public int[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public long getCreatedTimeInMillis() {
        return createdTimeInMillis;
    }

    /**
     * Always updates the static flag, but rewrites the stored JSON only if a plan exists; that
     * rewrite goes through saveStudyPlanBuilderModel, which also drops the cache and marks the
     * plan validated.
     */
    public static void enableNotification(boolean isNotify) {
        notify = isNotify;
        String studyPlanBuilderJSON = AppLoader.sharedPreferences.getString("StudyPlanBuilderModel", "");
        if (!studyPlanBuilderJSON.equals("")) {
            try {
                JSONObject studyPlanJSON = new JSONObject(studyPlanBuilderJSON);
                studyPlanJSON.putOpt("notify", notify);
                saveStudyPlanBuilderModel(studyPlanJSON);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Null and empty objects are ignored. Clearing the cached instance makes the next getInstance
     * parse the newly stored string.
     */
    public static void saveStudyPlanBuilderModel(JSONObject studyPlanBuilder) {
        if (studyPlanBuilder == null || studyPlanBuilder.toString().equals("{}"))
            return;
        String studyPlanBuilderString = studyPlanBuilder.toString();
        AppLoader.editor.putString("StudyPlanBuilderModel", studyPlanBuilderString).apply();
        StudyPlanBuilderModel.studyPlanBuilder = null;
        validate();
        StudyPlanBuilderFragment.resetStudyPlanParams();
    }

    /**
     * Storing an empty string makes getInstance return null until a plan is saved again.
     */
    public static void removeStudyPlanBuilderModel() {
        AppLoader.editor.putString("StudyPlanBuilderModel", "").apply();
        studyPlanBuilder = null;
        HamyarDatabase.getInstance().deleteStudyPlan();
        StudyPlanBuilderFragment.resetStudyPlanParams();
    }
}

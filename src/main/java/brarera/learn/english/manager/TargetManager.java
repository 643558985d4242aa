/*
 * Keeps the app's catalogue of learnable target languages and their courses in static state,
 * together with the learner's chosen language and course, all mirrored in SharedPreferences.
 * setTargets parses a JSON array into TargetModel and CourseModel objects, saves the raw JSON, and
 * refreshes the current course's level keys and AccountManager's general-course arrays. Getters
 * call ensureData, which rebuilds the catalogue from the saved JSON when the in-memory list is
 * empty, and lookups then match languages and course types case-insensitively. updateUserTarget
 * and updateUserCourse check a choice against the catalogue before persisting it.
 */
package brarera.learn.english.manager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class TargetManager {
    private static List<TargetModel> targetModels;
    /**
     * Read when the class is first loaded, so AppLoader.sharedPreferences must already be set by
     * then; "unknown" marks that no choice has been made.
     */
    private static String userTargetLang = AppLoader.sharedPreferences.getString("userTargetLang", "unknown");
    private static String userTargetCourse = AppLoader.sharedPreferences.getString("userTargetCourse", "unknown");
    /**
     * Level keys of the user's current course; stays null until setCurrentCourseLevels runs, and
     * getCourseLevel and the level-index lookups rely on it.
     */
    private static String[] currentCourseLevels;

    /**
     * Restores state lost from memory: an empty language or course string is re-read from
     * preferences, and an empty catalogue is rebuilt from the JSON saved under allTargets.
     * Unparsable JSON is ignored, leaving the catalogue as it was.
     */
    private static void ensureData() {
        if (userTargetLang.equals("")) userTargetLang = AppLoader.sharedPreferences.getString("userTargetLang", "unknown");
        if (userTargetCourse.equals("")) userTargetCourse = AppLoader.sharedPreferences.getString("userTargetCourse", "unknown");
        if (targetModels == null || targetModels.size() == 0) {
            String jsTarget = AppLoader.sharedPreferences.getString("allTargets", "");
            if (jsTarget.length() > 0) {
                try {
                    // Goes through the public parser, which also writes the same JSON back and
                    // recomputes the course levels.
                    setTargets(new JSONArray(jsTarget));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Returns the untranslated title of the user-language course with this key, but only when that
     * course has more than one level; otherwise returns an empty string.
     */
    public static String getCourseFullName(String key) {
        List<CourseModel> courses = getUserTargetModel().getCourses();

        for (int i = 0; i < courses.size(); i++)
            if (courses.get(i).getKey().equals(key) && courses.get(i).getLevels().length > 1)
                return courses.get(i).getTitleOriginal();
        return "";
    }

    public static String getCourseLevel(int index) {
        return currentCourseLevels[index];
    }

    /**
     * Trimmed, case-insensitive match against the current course's levels; an unlisted level
     * returns 0, the same as the first level, so callers cannot tell the two apart.
     */
    public static int getCourseLevelIndex(String level) {
        for (int i = 0; i < getCourseLevels().length; i++)
            if (getCourseLevels()[i].trim().equalsIgnoreCase(level.trim()))
                return i;
        return 0;
    }

    public static String[] getCourseLevels() {
        return currentCourseLevels;
    }

    /**
     * Returns null while the user's language is unknown; otherwise the level keys of the
     * user-language course whose type matches, such as "g" for the general course.
     */
    public static String[] getCourseLevels(String courseType) {
        if (getUserTarget().equalsIgnoreCase("unknown")) return null;
        String[] levels = new String[getCourseModel(courseType).getLevels().length];

        for (int i = 0; i < getCourseModel(courseType).getLevels().length; i++)
            levels[i] = getCourseModel(courseType).getLevels()[i].getKey();
        return levels;
    }

    /**
     * Same lookup as getCourseLevels(String), but yields each level's translation.
     */
    public static String[] getCourseLevelsMeaning(String courseType) {
        if (getUserTarget().equalsIgnoreCase("unknown")) return null;
        String[] levels = new String[getCourseModel(courseType).getLevels().length];

        for (int i = 0; i < getCourseModel(courseType).getLevels().length; i++)
            levels[i] = getCourseModel(courseType).getLevels()[i].getTranslation();
        return levels;
    }

    /**
     * Same lookup as getCourseLevels(String), but yields each level's title.
     */
    public static String[] getCourseLevelsTitle(String courseType) {
        if (getUserTarget().equalsIgnoreCase("unknown")) return null;
        String[] levels = new String[getCourseModel(courseType).getLevels().length];

        for (int i = 0; i < getCourseModel(courseType).getLevels().length; i++)
            levels[i] = getCourseModel(courseType).getLevels()[i].getTitle();
        return levels;
    }

    /**
     * Matches the course type case-insensitively within the user's language and returns null when
     * no course matches.
     */
    public static CourseModel getCourseModel(String courseType) {
        for (int i = 0; i < getUserTargetModel().getCourses().size(); i++)
            if (getUserTargetModel().getCourses().get(i).getType().equalsIgnoreCase(courseType))
                return getUserTargetModel().getCourses().get(i);
        return null;
    }

    /**
     * Joins course titles from every language with commas, adding the separator only after the
     * first title, so titles A and B give "A,B".
     */
    public static String getCoursesInString() {
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < getTargetModels().size(); i++)
            for (int j = 0; j < getTargetModels().get(i).getCourses().size(); j++)
                if (str.length() > 0) {
                    str.append(",").append(getTargetModels().get(i).getCourses().get(j).getTitle());
                } else str.append(getTargetModels().get(i).getCourses().get(j).getTitle());
        return str.toString();
    }

    /**
     * The general course "g" keeps its level in AccountManager; any other course reads it from the
     * local database.
     */
    public static String getCurrentCourseLevel() {
        if (getUserCourse().equalsIgnoreCase("g"))
            return AccountManager.getGeneralLevel();
        else
            return HamyarDatabase.getInstance().getUserLevel().trim();
    }

    /**
     * Returns the position of the learner's stored level within currentCourseLevels, or 0 when it
     * is not listed.
     */
    public static int getCurrentCourseLevelIndex() {
        String currentCourseLevel = getCurrentCourseLevel();

        for (int i = 0; i < getCourseLevels().length; i++)
            if (getCourseLevels()[i].trim().equalsIgnoreCase(currentCourseLevel.trim()))
                return i;
        return 0;
    }

    /**
     * Builds an unmodifiable list of language codes in catalogue order; a null code throws
     * NullPointerException.
     */
    public static List<String> getLanguages() {
        String[] languages = new String[getTargetModels().size()];

        for (int i = 0; i < getTargetModels().size(); i++) languages[i] = getTargetModels().get(i).getLanguage();
        final int size = languages.length;
        ArrayList<String> list = new ArrayList<>(size);

        for (String l : languages) {
            Objects.requireNonNull(l);
            list.add(l);
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Moves the user's language to the front and keeps the rest in catalogue order: with en, de,
     * fr and user target de, the result is de, en, fr.
     */
    public static List<TargetModel> getSortedTargets() {
        List<TargetModel> sortedTargetModels = new ArrayList<>();

        for (int i = 0; i < getTargetModels().size(); i++)
            if (getTargetModels().get(i).getLanguage().equalsIgnoreCase(getUserTarget()))
                sortedTargetModels.add(0, getTargetModels().get(i));
            else sortedTargetModels.add(getTargetModels().get(i));
        return sortedTargetModels;
    }

    public static TargetModel getTargetModel(String language) {
        for (int i = 0; i < getTargetModels().size(); i++)
            if (getTargetModels().get(i).getLanguage().equalsIgnoreCase(language))
                return getTargetModels().get(i);
        return null;
    }

    /**
     * Every catalogue lookup comes through here, so ensureData runs before any read of
     * targetModels.
     */
    public static List<TargetModel> getTargetModels() {
        ensureData();

        return targetModels;
    }

    /**
     * Same as getLanguages, but collects each target's translated title.
     */
    public static List<String> getTranslations() {
        String[] translations = new String[getTargetModels().size()];

        for (int i = 0; i < getTargetModels().size(); i++)
            translations[i] = getTargetModels().get(i).getTranslation();
        final int size = translations.length;
        final ArrayList<String> list = new ArrayList<>(size);

        for (String translation : translations) {
            Objects.requireNonNull(translation);
            list.add(translation);
        }
        return Collections.unmodifiableList(list);
    }

    public static String getUserCourse() {
        ensureData();
        return userTargetCourse;
    }

    /**
     * Finds the course in the user's language whose type matches the stored course, or null if
     * none does.
     */
    public static CourseModel getUserCourseModel() {
        for (int i = 0; i < getUserTargetModel().getCourses().size(); i++)
            if (getUserTargetModel().getCourses().get(i).getType().equalsIgnoreCase(getUserCourse()))
                return getUserTargetModel().getCourses().get(i);
        return null;
    }

    public static String getUserTarget() {
        ensureData();
        return userTargetLang;
    }

    /**
     * Returns null when the catalogue has no entry for the stored language.
     */
    public static TargetModel getUserTargetModel() {
        for (int i = 0; i < getTargetModels().size(); i++)
            if (getTargetModels().get(i).getLanguage().equalsIgnoreCase(getUserTarget()))
                return getTargetModels().get(i);
        return null;
    }

    /**
     * Treats both an empty string and "unknown" as no language chosen.
     */
    public static boolean isLangUnknown() {
        return getUserTarget().isEmpty() || getUserTarget().equalsIgnoreCase("unknown");
    }

    /**
     * Both puts go through the shared editor, so the single apply at the end writes the two keys
     * together.
     */
    public static void resetData() {
        userTargetLang = "unknown";
        userTargetCourse = "unknown";
        AppLoader.editor.putString("userTargetLang", "unknown");
        AppLoader.editor.putString("userTargetCourse", "unknown").apply();
    }

    /**
     * Caches the level keys of the user's course; skipped while the course is unknown, which
     * leaves the previous array in place.
     */
    public static void setCurrentCourseLevels() {
        if (getUserCourse().equalsIgnoreCase("unknown")) return;
        String[] currentCourseLevels = new String[getUserCourseModel().getLevels().length];

        for (int i = 0; i < getUserCourseModel().getLevels().length; i++)
            currentCourseLevels[i] = getUserCourseModel().getLevels()[i].getKey();
        TargetManager.currentCourseLevels = currentCourseLevels;
    }

    /**
     * Null or empty input is ignored and keeps the current catalogue. Otherwise the raw JSON is
     * saved first so that ensureData can rebuild the catalogue later.
     */
    public static void setTargets(JSONArray jsonTargets) {
        if (jsonTargets == null || jsonTargets.length() == 0) return;
        AppLoader.editor.putString("allTargets", jsonTargets.toString()).apply();
        TargetModel[] targetModels = new TargetModel[jsonTargets.length()];

        for (int i = 0; i < jsonTargets.length(); i++) {
            try {
                targetModels[i] = new TargetModel();
                targetModels[i].setLanguage(jsonTargets.optJSONObject(i).optString("type"));
                JSONArray jsonSpeakingAccents = jsonTargets.optJSONObject(i).optJSONArray("speaking");
                // A target without a speaking array gets an empty accent array rather than null.
                if (jsonSpeakingAccents == null) jsonSpeakingAccents = new JSONArray();
                String[] speakingAccents = new String[jsonSpeakingAccents.length()];

                for (int s = 0; s < jsonSpeakingAccents.length(); s++)
                    speakingAccents[s] = jsonSpeakingAccents.optString(s);
                targetModels[i].setSpeakingAccents(speakingAccents);
                // These strict getters throw JSONException when courses is missing, and the catch
                // then leaves this target with only its language and accents set.
                JSONArray jsonCourses = jsonTargets.getJSONObject(i).getJSONArray("courses");
                CourseModel[] courseModels = new CourseModel[jsonCourses.length()];

                for (int c = 0; c < jsonCourses.length(); c++) {
                    CourseModel course = new CourseModel(jsonCourses.optJSONObject(c).optString("key"),
                            jsonCourses.optJSONObject(c).optString("type"),
                            jsonCourses.optJSONObject(c).optString("title"),
                            jsonCourses.optJSONObject(c).optString("titleOriginal"),
                            jsonCourses.optJSONObject(c).optString("description"));
                    // Levels are passed as the raw array, which is null when the levels key is
                    // absent.
                    course.setLevels(jsonCourses.getJSONObject(c).optJSONArray("levels"));
                    courseModels[c] = course;
                }
                ArrayList<CourseModel> courseList = new ArrayList<>(courseModels.length);

                for (CourseModel courseModel : courseModels) {
                    Objects.requireNonNull(courseModel);
                    courseList.add(courseModel);
                }
                targetModels[i].setCourses(Collections.unmodifiableList(courseList));
                final String translation = jsonTargets.getJSONObject(i).optString("title");
                targetModels[i].setTranslation(translation);
                targetModels[i].setTitleEn(jsonTargets.getJSONObject(i).optString("titleEn"));
                // optBoolean yields false when the new flag is missing.
                targetModels[i].setIsNew(jsonTargets.getJSONObject(i).optBoolean("new"));
            } catch (JSONException ignored) {
            }
        }
        ArrayList<TargetModel> targetList = new ArrayList<>(targetModels.length);

        for (TargetModel targetModel : targetModels) {
            Objects.requireNonNull(targetModel);
            targetList.add(targetModel);
        }
        // The new list replaces the catalogue before levels are recomputed, because
        // setCurrentCourseLevels and the general-course lookups read from it.
        setTargets(Collections.unmodifiableList(targetList));
        setCurrentCourseLevels();
        // General-course arrays are pushed to AccountManager only once a language is chosen, since
        // getCourseLevels returns null otherwise.
        if (!getUserTarget().equalsIgnoreCase("unknown")) {
            AccountManager.generalLevels = getCourseLevels("g");
            AccountManager.generalLevelsTitle = getCourseLevelsTitle("g");
            AccountManager.generalLevelsMeaning = getCourseLevelsMeaning("g");
        }
    }

    /**
     * Accepts the course only if its type exists in the user's language, matching trimmed and
     * case-insensitive, so " G " is stored as "g". When nothing matches, the preference is set to
     * unknown but the in-memory course is left unchanged.
     */
    public static void updateUserCourse(String userCourse) {
        for (int i = 0; i < getTargetModels().size(); i++)
            if (getTargetModels().get(i).getLanguage().equalsIgnoreCase(getUserTarget()))
                for (int j = 0; j < getTargetModels().get(i).getCourses().size(); j++)
                    if (getTargetModels().get(i).getCourses().get(j).getType().trim()
                            .equalsIgnoreCase(userCourse.trim())) {
                        userTargetCourse = userCourse.toLowerCase().trim();
                        AppLoader.editor.putString("userTargetCourse", getUserCourse()).apply();
                        // Levels follow the course, so they are refreshed right after the switch.
                        setCurrentCourseLevels();
                        return;
                    }
        AppLoader.editor.putString("userTargetCourse", "unknown").apply();
    }

    /**
     * Stores the lowercased, trimmed code when it matches a catalogue language and refreshes
     * AccountManager's general-course arrays for it; currentCourseLevels keeps its old value until
     * setCurrentCourseLevels runs. An unmatched code sets the preference to unknown without
     * changing the in-memory language.
     */
    public static void updateUserTarget(String targetLangCode) {
        for (int i = 0; i < getTargetModels().size(); i++)
            if (getTargetModels().get(i).getLanguage().trim().equalsIgnoreCase(targetLangCode.trim())) {
                userTargetLang = targetLangCode.toLowerCase().trim();
                AppLoader.editor.putString("userTargetLang", getUserTarget()).apply();
                AccountManager.generalLevels = getCourseLevels("g");
                AccountManager.generalLevelsTitle = getCourseLevelsTitle("g");
                AccountManager.generalLevelsMeaning = getCourseLevelsMeaning("g");
                return;
            }
        AppLoader.editor.putString("userTargetLang", "unknown").apply();
    }

    /**
     * Overload taking the built list; only the JSON parser above calls it to replace the cached
     * catalogue.
     */
    private static void setTargets(List<TargetModel> targetModelList) {
        targetModels = targetModelList;
    }
}

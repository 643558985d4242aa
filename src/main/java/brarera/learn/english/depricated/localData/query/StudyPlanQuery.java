/*
 * Keeps a study plan as a JSON array of day entries, read lazily from a file through
 * DatabaseFileManager into a static cache and written back whole after every change. Each entry
 * holds a date (year, month, dayInMonth) and a "lessonList" string of slash-separated lessons,
 * each written as name,level,type. The progress and completion methods compare entry dates with
 * the app calendar's current date, or ask HamyarDatabase whether each lesson's skill is passed.
 * All callers share the cache, and getInstance reloads it from the file whenever it is empty.
 */
package brarera.learn.english.depricated.localData.query;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.model.StudyPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlanQuery {

    private static final String STUDY_PLAN_FILE = "/StudyPlan.txt";

    private static volatile StudyPlanQuery studyPlanQuery;
    /**
     * Static and shared by every caller; an empty array counts as "not loaded", so an empty plan
     * is re-read from the file on each getInstance call.
     */
    private static JSONArray cacheData = new JSONArray();

    /**
     * Reads the file only when the cache is null or empty; text that does not parse as a JSON
     * array gives an empty plan instead of an exception.
     */
    private synchronized void ensureCacheData() {
        if(cacheData == null || cacheData.length() == 0)
            try {
                cacheData = new JSONArray(DatabaseFileManager.getInstance().readFile(STUDY_PLAN_FILE));
            } catch (JSONException ex) {
                cacheData = new JSONArray();
            }
    }

    /**
     * Double-checked locking on the volatile field creates one instance, but ensureCacheData still
     * runs on every call, not just the first.
     */
    public static StudyPlanQuery getInstance(){
        StudyPlanQuery instance = studyPlanQuery;
        if (instance == null) {
            synchronized (StudyPlanQuery.class) {
                instance = studyPlanQuery;
                if (instance == null) {
                    instance = new StudyPlanQuery();
                    studyPlanQuery = instance;
                }
            }
        }
        instance.ensureCacheData();
        return instance;
    }

    /**
     * Compares year, then month, then day, and is true only when the entry is strictly earlier:
     * with the same year and month, day 9 against day 10 gives true, and day 10 against day 10
     * gives false. Missing fields read as 0 through optInt.
     */
    private static boolean isPastDay(JSONObject jsonObject, int year, int month, int day) {
        int tempYear = jsonObject.optInt("year");
        int tempMonth = jsonObject.optInt("month");
        int tempDay = jsonObject.optInt("dayInMonth");
        return tempYear < year || tempYear == year && tempMonth < month || tempYear == year && tempMonth == month && tempDay < day;
    }

    /**
     * Rewrites the whole file from the cache, so it must follow every in-memory change to keep the
     * file and cache in step.
     */
    private synchronized void updateCacheData() {
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), STUDY_PLAN_FILE);
    }

    public synchronized void deleteStudyPlan() {
        cacheData = new JSONArray();
        updateCacheData();
    }

    /**
     * Gives the percentage of lessons on days before today. Example: two entries with 3 and 2
     * lessons, where only the first is past, give ceil(300.0 / 5) = 60. Splitting an empty
     * lessonList still yields one element, so such an entry counts as one lesson.
     */
    public synchronized int getPlanProgress() {
        int today = CalendarManager.getAppCalendar().getDay();
        int month = CalendarManager.getAppCalendar().getMonth();
        int year = CalendarManager.getAppCalendar().getYear();
        int whole = 0, progress = 0;

        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject object = cacheData.optJSONObject(i);
            String[] lessons = object.optString("lessonList").split("/");
            whole += lessons.length;
            if (isPastDay(object, year, month, today))
                progress += lessons.length;

        }
        // Rounds up. With no entries the division is 0.0 / 0, and the int cast of NaN gives 0.
        int percentage = (int) Math.ceil(progress * 100.0 / whole);
        return Math.min(percentage, 100);
    }

    /**
     * Gives the percentage of planned lessons whose skill HamyarDatabase reports as passed.
     * Lessons without exactly three comma parts add to the total but never to progress.
     */
    public synchronized int getUserProgress() {
        int whole = 0, progress = 0;

        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject object = cacheData.optJSONObject(i);
            String[] lessons = object.optString("lessonList").split("/");
            whole += lessons.length;
            for (String item : lessons) {
                String[] lesson = item.split(",");
                if (lesson.length == 3) {
                    String name = lesson[0];
                    // A non-numeric level throws NumberFormatException out of the method.
                    int level = Integer.parseInt(lesson[1]);
                    String type = lesson[2];
                    if (HamyarDatabase.getInstance().isSkillPassed(name, level, type)) progress++;
                }
            }
        }
        // Math.rint rounds half to even, so 1 passed out of 8 gives 12.5, which becomes 12.
        int percentage = (int) Math.rint(progress * 100.0 / whole);
        return Math.min(percentage, 100);
    }

    /**
     * Appends the models after any existing entries. An empty list returns before writing, and a
     * JSONException from put propagates to the caller.
     */
    public synchronized void insertStudyPlanModel(List<StudyPlanModel> studyPlanModels) throws JSONException {
        if (studyPlanModels.size() == 0) return;
        for (int j = 0; j < studyPlanModels.size(); j++) {
            StudyPlanModel studyPlanModel = studyPlanModels.get(j);
            JSONObject newItem = new JSONObject();
            newItem.put("dayInMonth", studyPlanModel.dayInMonth);
            newItem.put("month", studyPlanModel.month);
            newItem.put("year", studyPlanModel.year);
            newItem.put("numberSkill", studyPlanModel.numberSkill);
            newItem.put("lessonList", studyPlanModel.lessonList);
            newItem.put("dayInWeekNumber", studyPlanModel.dayInWeekNumber);
            cacheData.put(newItem);
        }
        // Writes once, after all entries are appended.
        updateCacheData();
    }

    /**
     * Takes lessons in lessonList form and is true only when every listed skill is passed. Blank
     * or spaces-only input gives false.
     */
    public synchronized boolean isDayPlanDone(String exams) {
        if (exams.replaceAll(" ", "").length() == 0) return false;
        String[] chunk = exams.split("/");

        int[] level = new int[chunk.length];
        String[] name = new String[chunk.length];
        String[] type = new String[chunk.length];

        // Parses every chunk before any lookup, so a chunk with fewer than three comma parts
        // throws even if an earlier skill would already fail.
        for (int i = 0; i < chunk.length; i++) {
            String currentChunk = chunk[i];
            String[] items = currentChunk.split(",");
            name[i] = items[0];
            level[i] = Integer.parseInt(items[1]);
            type[i] = items[2];
        }
        for (int i = 0; i < chunk.length; i++) {
            String itemType = type[i];
            String itemName = name[i];
            int itemLevel = level[i];
            if (!HamyarDatabase.getInstance().isSkillPassed(itemName, itemLevel, itemType))
                return false;
        }
        return true;
    }

    /**
     * True only when the plan has entries and every one is before today; an entry dated today
     * keeps it false, and an empty plan gives false.
     */
    public boolean isPlanOver() {
        // Locking on this instance is the same lock the synchronized methods use.
        synchronized (StudyPlanQuery.this) {
            if (cacheData.length() != 0) {
                int today = CalendarManager.getAppCalendar().getDay();
                int month = CalendarManager.getAppCalendar().getMonth();
                int year = CalendarManager.getAppCalendar().getYear();
                for (int i = 0; i < cacheData.length(); i++) {
                    JSONObject object = cacheData.optJSONObject(i);
                    if (!isPastDay(object, year, month, today)) return false;
                }
                return true;
            } else return false;
        }
    }

    /**
     * Builds fresh models on each call, so changing them does not touch the cache.
     */
    public synchronized StudyPlanModel[] readStudyPlan() {
        List<StudyPlanModel> models = new ArrayList<>();
        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject jsonObject = cacheData.optJSONObject(i);
            StudyPlanModel model = new StudyPlanModel();
            model.dayInMonth = jsonObject.optInt("dayInMonth");
            model.month = jsonObject.optInt("month");
            model.year = jsonObject.optInt("year");
            model.lessonList = jsonObject.optString("lessonList");
            model.dayInWeekNumber = jsonObject.optInt("dayInWeekNumber");
            models.add(model);
        }
        return models.toArray(new StudyPlanModel[0]);
    }

}

/*
 * Keeps a study plan, a list of dated days that each name lessons to study, as a JSON array cached
 * in memory and saved whole to a file after every change. getInstance creates the single instance
 * and reloads the cache from the file whenever the cache is empty, so a deleted plan is reread
 * from disk, which then holds an empty array. Each day's lessonList is a slash-separated list of
 * category,lessonNumber,skill triples. The progress methods compare each day's date with the app
 * calendar or ask HamyarDatabase whether each skill is passed.
 */
package brarera.learn.english.localData.query;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.model.StudyPlanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlanQuery {
    private volatile static StudyPlanQuery studyPlanQuery = null;
    private static final String STUDY_PLAN_FILE = "/StudyPlan.txt";
    /**
     * Static, so every caller shares it; load and delete replace it wholesale, and insert appends
     * to it.
     */
    private static JSONArray cacheData = new JSONArray();

    public static StudyPlanQuery getInstance() {
        if (studyPlanQuery == null) {
            synchronized (StudyPlanQuery.class) {
                if (studyPlanQuery == null)
                    studyPlanQuery = new StudyPlanQuery();
            }
        }
        // Runs on every call, not only the first, so an empty cache is retried from the file each
        // time; contents that do not parse as a JSON array leave an empty cache.
        studyPlanQuery.ensureCacheData();
        return studyPlanQuery;
    }

    private synchronized void ensureCacheData() {
        if (cacheData == null || cacheData.length() == 0) {
            try {
                cacheData = new JSONArray(DatabaseFileManager.getInstance().readFile(STUDY_PLAN_FILE));
            } catch (JSONException e) {
                cacheData = new JSONArray();
            }
        }
    }

    /**
     * Writes the whole array, not just the changes, so every mutation must call this after
     * touching cacheData or the file falls behind.
     */
    private synchronized void updateCacheData() {
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), STUDY_PLAN_FILE);
    }

    public synchronized void deleteStudyPlan() {
        cacheData = new JSONArray();
        updateCacheData();
    }

    /**
     * Gives the percent of the plan scheduled before today: each day adds its lessonList entry
     * count to the total and, if strictly before today, its stored numberSkill to the passed
     * count. The result rounds up and is capped at 100, so 7 of 20 gives ceil(35.0) = 35 and 7 of
     * 19 gives ceil(36.84) = 37. An empty plan gives 0/0, which is NaN, and the int cast turns NaN
     * into 0.
     */
    public synchronized int getPlanProgress() {
        int calendarDay = CalendarManager.getAppCalendar().getDay();
        int calendarMonth = CalendarManager.getAppCalendar().getMonth();
        int calendarYear = CalendarManager.getAppCalendar().getYear();
        int countOfPlan = 0;
        int passedPlan = 0;
        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject jsonObject = cacheData.optJSONObject(i);
            String[] plans = jsonObject.optString("lessonList").split("/");
            countOfPlan += plans.length;

            int planYear = jsonObject.optInt("year");
            int planMonth = jsonObject.optInt("month");
            int planDay = jsonObject.optInt("dayInMonth");
            // Dates are compared year, then month, then day; a day equal to today does not count
            // as passed.
            if (planYear < calendarYear) {
                passedPlan += jsonObject.optInt("numberSkill");
            } else if (planYear == calendarYear && planMonth < calendarMonth) {
                passedPlan += jsonObject.optInt("numberSkill");
            } else if (planYear == calendarYear && planMonth == calendarMonth && planDay < calendarDay) {
                passedPlan += jsonObject.optInt("numberSkill");
            }
        }
        return Math.min((int) Math.ceil(passedPlan * 100d / countOfPlan), 100);
    }

    /**
     * Gives the percent of listed skills that HamyarDatabase reports passed; rint rounds ties to
     * even, so 1 of 8 (12.5) gives 12 and 3 of 8 (37.5) gives 38. An entry without exactly three
     * comma parts counts toward the total but never as done, and an empty plan yields 0 through
     * the NaN cast.
     */
    public synchronized int getUserProgress() {
        int countAllSkills = 0;
        int doneSkills = 0;
        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject jsonObject = cacheData.optJSONObject(i);
            String[] plans = jsonObject.optString("lessonList").split("/");
            countAllSkills += plans.length;
            for (String plan : plans) {
                String[] part = plan.split(",");
                if (part.length == 3) {
                    String category = part[0];
                    int lessonNumber = Integer.parseInt(part[1]);
                    String skill = part[2];
                    if (HamyarDatabase.getInstance().isSkillPassed(category, lessonNumber, skill))
                        doneSkills++;
                }
            }
        }
        return Math.min((int) Math.rint(doneSkills * 100d / countAllSkills), 100);
    }

    /**
     * Appends the days to any existing plan rather than replacing it, then saves once; an empty
     * list returns before the file is touched.
     */
    public synchronized void insertStudyPlanModel(List<StudyPlanModel> studyPlan) throws JSONException {
        if (studyPlan.size() == 0)
            return;
        for (int i = 0; i < studyPlan.size(); i++) {
            StudyPlanModel model = studyPlan.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dayInMonth", model.dayInMonth);
            jsonObject.put("month", model.month);
            jsonObject.put("year", model.year);
            jsonObject.put("numberSkill", model.numberSkill);
            jsonObject.put("lessonList", model.lessonList);
            jsonObject.put("dayInWeekNumber", model.dayInWeekNumber);
            cacheData.put(jsonObject);
        }
        updateCacheData();
    }

    /**
     * True only when every entry of a non-blank lessonList is passed, and a string of spaces alone
     * gives false. Each entry needs at least three comma parts with an integer second part, or
     * parseInt or the array index throws.
     */
    public synchronized boolean isDayPlanDone(String lessonList) {
        if (lessonList.replaceAll(" ", "").length() == 0) {
            return false;
        }
        String[] partOfPlants = lessonList.split("/");
        final int partOfPlantsLength = partOfPlants.length;
        int[] lessonNumberList = new int[partOfPlantsLength];
        String[] categoryList = new String[partOfPlantsLength];
        String[] skillList = new String[partOfPlantsLength];
        for (int i = 0; i < partOfPlantsLength; i++) {
            String[] plant = partOfPlants[i].split(",");
            lessonNumberList[i] = Integer.parseInt(plant[1]);
            categoryList[i] = plant[0];
            skillList[i] = plant[2];
        }
        for (int i = 0; i < partOfPlantsLength; i++) {
            String skill = skillList[i];
            String category = categoryList[i];
            int lessonNumber = lessonNumberList[i];
            boolean isPassed = HamyarDatabase.getInstance().isSkillPassed(category, lessonNumber, skill);
            if (!isPassed) return false;
        }
        return true;
    }

    /**
     * Builds fresh model objects from the cache, so changes made to them are not saved.
     */
    public synchronized StudyPlanModel[] readStudyPlan() {
        List<StudyPlanModel> result = new ArrayList<>();
        for (int i = 0; i < cacheData.length(); i++) {
            JSONObject jsonObject = cacheData.optJSONObject(i);
            StudyPlanModel model = new StudyPlanModel();
            model.dayInMonth = jsonObject.optInt("dayInMonth");
            model.month = jsonObject.optInt("month");
            model.year = jsonObject.optInt("year");
            model.lessonList = jsonObject.optString("lessonList");
            model.dayInWeekNumber = jsonObject.optInt("dayInWeekNumber");
            result.add(model);
        }
        return result.toArray(new StudyPlanModel[0]);
    }

    private static boolean isPastDay(JSONObject jsonObject, int year, int month, int day) {
        int tempYear = jsonObject.optInt("year");
        int tempMonth = jsonObject.optInt("month");
        int tempDay = jsonObject.optInt("dayInMonth");
        // Strictly earlier: the same year, month and day returns false.
        return tempYear < year || tempYear == year && tempMonth < month || tempYear == year && tempMonth == month && tempDay < day;
    }

    /**
     * True only when the plan is non-empty and every day in it is before today; an empty plan is
     * not over.
     */
    public boolean isPlanOver() {
        // Locks the same monitor as the synchronized methods, the single instance.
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
}

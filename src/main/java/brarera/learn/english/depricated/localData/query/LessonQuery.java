/*
 * Keeps the course's lessons as one JSON object in memory, keyed
 * "target_course_level_lessonNumber", and mirrors it to a text file. Each lesson holds its level,
 * lesson number, a "final" flag and a "skills" array whose entries carry "rate", "duration",
 * "skillKey", "hasRating" and "key". A skill counts as passed when its "rate" is above zero;
 * saveRate stores the current time in minutes there. Readers derive progress, the user's current
 * level and the home-screen rows from this cache. Every writer changes the cache and then rewrites
 * the whole file, and getInstance reloads the cache from that file whenever it is empty.
 */
package brarera.learn.english.depricated.localData.query;

import android.text.Html;
import android.text.TextUtils;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.ui.main.home.LessonAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonQuery {

    /**
     * A lesson key is built from the current target and course from TargetManager plus level and
     * number, so a lookup only finds lessons of the active course.
     */
    private static final String TAG = "LessonQuery";
    /**
     * File name handed to DatabaseFileManager for every read and every full rewrite of the cache.
     */
    private static final String LESSON_FILE = "/Lesson.txt";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LessonQuery lessonQuery;
    /**
     * Static, so all instances share one cache. createLessonDatabase and deleteLesson replace the
     * object, while the rate, key and point writers change it in place.
     */
    private static JSONObject cacheData = new JSONObject();

    /**
     * The static synchronized modifier locks on the class, while most instance methods lock on the
     * singleton, so these are two different locks.
     */
    public static synchronized LessonQuery getInstance() {
        LessonQuery localInstance = lessonQuery;
        if (localInstance == null) {

            synchronized (LessonQuery.class) {
                localInstance = lessonQuery;
                if (localInstance == null) {
                    lessonQuery = localInstance = new LessonQuery();
                }
            }

        }
        // Runs on every call, not only on creation, so an emptied cache is reloaded from the file
        // before the caller uses it.
        localInstance.ensureCacheData();
        return localInstance;
    }

    public static synchronized void getSumRate() {
        Iterator<String> keys = cacheData.keys();
        while (keys.hasNext()) {
            String lessonKey = keys.next();
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            JSONArray skills = null;
            if (lesson != null)
                skills = lesson.optJSONArray("skills");
            if (skills != null) {
                for (int i = 0; i < skills.length(); i++) {
                    int rate = skills.optJSONObject(i).optInt("rate");
                }
            }
        }

    }

    /**
     * Checks every level index from "from" through "to" inclusive, each lesson numbered 1 up to
     * that level's lesson count, and each skill by its 1-based index. A lesson 0 is never visited.
     * It returns false at the first skill that takes a rating but has rate 0; skills with
     * "hasRating" false are ignored.
     */
    public boolean areAllLessonsPassed(String from, String to) {
        synchronized (this) {
            for (int i = TargetManager.getCourseLevelIndex(from); i <= TargetManager.getCourseLevelIndex(to); i++) {
                for (int lessonNumber = 1; lessonNumber <= getCountOfLessons(TargetManager.getCourseLevel(i)); lessonNumber++) {
                    for (int skillIndex = 1; skillIndex <= getCountOfSkills(TargetManager.getCourseLevel(i), lessonNumber); skillIndex++) {
                        if (hasRating(TargetManager.getCourseLevel(i), lessonNumber, skillIndex) && skillRateTimeInMinutes(TargetManager.getCourseLevel(i), lessonNumber, skillIndex) == 0)
                            return false;
                    }
                }
            }
            return true;
        }

    }


    public synchronized void createLessonDatabase(JSONObject model) {

        // Keeps the given object as the cache rather than a copy, so later changes to the caller's
        // object also change the cache.
        cacheData = model;
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);

    }

    public synchronized void deleteLesson() {

        // Writes an empty JSON object to the file, so the next ensureCacheData parses it back as
        // an empty cache.
        cacheData = new JSONObject();
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
    }

    /**
     * Sets "rate" to 0 on every skill of every lesson that has a skills array, then writes the
     * file once after the loop.
     */
    public synchronized void deleteRates() throws JSONException {
        String key;
        int size;
        for (Iterator<String> it = cacheData.keys(); it.hasNext(); ) {
            key = it.next();
            if (cacheData.optJSONObject(key).optJSONArray("skills") == null)
                continue;
            size = cacheData.optJSONObject(key).optJSONArray("skills").length();
            for (int i = 0; i < size; i++) {
                cacheData.optJSONObject(key).optJSONArray("skills").optJSONObject(i).put("rate", 0);
            }
        }
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
    }

    public synchronized void ensureCacheData() {
        // Reloads only when the cache is null or empty, so a filled cache is never replaced from
        // disk here.
        if ((cacheData == null) || (cacheData.length() == 0)) {

            try {
                cacheData = new JSONObject(DatabaseFileManager.getInstance().readFile(LESSON_FILE));
            } catch (JSONException e) {
                // Content that fails to parse leaves an empty cache, which isEmpty and
                // lessonNeedLoad then report as needing a load.
                cacheData = new JSONObject();
            }

        }
    }

    /**
     * Matches on each lesson's "level" field and not on its key, so lessons stored under any
     * target or course prefix are counted.
     */
    public synchronized int getCountOfLessons(String level) {
        Iterator<String> keys = cacheData.keys();
        int count = 0;
        while (keys.hasNext()) {
            String lessonKey = keys.next();
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            if (lesson != null && level.equals(lesson.optString("level")))
                count = count + 1;
        }

        return count;
    }

    /**
     * skillNumber is 1-based. A positive "duration" is returned as is. Otherwise the result is 5
     * for a skill that takes a rating and 0 for one that does not. For example, skill 2 with no
     * duration and no "hasRating" field gives 5, because hasRating defaults to true.
     */
    public int getSkillDuration(String level, int lessonNumber, int skillNumber) {
        synchronized (this) {
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            JSONArray skills = null;
            if (lesson != null)
                skills = lesson.optJSONArray("skills");
            if (skills != null && skills.length() >= skillNumber) {
                int duration = skills.optJSONObject(skillNumber - 1).optInt("duration");
                if (duration > 0)
                    return duration;
            }
            return hasRating(level, lessonNumber, skillNumber) ? 5 : 0;
        }
    }

    /**
     * Returns 0 when the lesson does not exist and 1 when it exists but has no skills array.
     * Otherwise it returns the array's length.
     */
    public int getCountOfSkills(String level, int lessonNumber) {
        synchronized (this) {
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            if (lesson != null)
            {
               JSONArray skills = lesson.optJSONArray("skills");

                if (skills != null)
                    return skills.length();
                else return 1;
            }

            return 0;
        }
    }

    /**
     * Counts, across all levels, the skills in non-final lessons that take a rating and have a
     * rate above 0. Finality is looked up by the lesson's own "level" and "lesson" fields under
     * the current target and course.
     */
    public synchronized int getLessonsRatesCount() {
        Iterator<String> keys = cacheData.keys();
        String lessonKey;
        JSONObject jObject;
        JSONArray skills;
        String level;
        int lesson;
        int rateCount = 0;
        while (keys.hasNext()) {
            lessonKey = keys.next();
            jObject = cacheData.optJSONObject(lessonKey);
            if (jObject == null)
                continue;
            lesson = jObject.optInt("lesson");
            level = jObject.optString("level");
            if (isLessonFinal(level, lesson))
                continue;
            skills = jObject.optJSONArray("skills");
            for (int i = 0; i < (skills != null ? skills.length() : 0); i++) {
                if (hasRating(level, lesson, i + 1))
                    if (skills.optJSONObject(i).optInt("rate") > 0)
                        rateCount++;
            }

        }

        return rateCount;
    }

    /**
     * Gives the share of rated skills passed in this level as a whole percent. Final lessons,
     * lesson 0 and lessons without skills are left out.
     */
    public synchronized int getLevelProgress(String level) {
        Iterator<String> keys = cacheData.keys();
        int rateCount = 0;
        int totalRates = 0;
        int lesson;
        while (keys.hasNext()) {
            String lessonKey = keys.next();
            JSONObject jObject = cacheData.optJSONObject(lessonKey);
            boolean finalLesson;
            JSONArray skills;
            if (jObject == null)
                continue;
            lesson = jObject.optInt("lesson");
            finalLesson = jObject.optBoolean("final");
            if (finalLesson || !jObject.optString("level").equals(level) || lesson == 0)
                continue;
            skills = jObject.optJSONArray("skills");
            if (skills == null)
                continue;
            for (int i = 0; i < skills.length(); i++) {
                if (hasRating(level, lesson, i + 1)) {
                    rateCount += (skills.optJSONObject(i).optInt("rate") > 0) ? 1 : 0;
                    totalRates++;
                }
            }

        }
        // rateCount can only be nonzero when totalRates is too, so the division never divides by
        // zero. For example, 1 passed of 3 gives 33.3, and the ceiling makes it 34.
        if (rateCount != 0) {
            rateCount = (int) Math.ceil((rateCount / (double) totalRates) * 100);
        }
        // The clamp holds the result in the range 0 to 100.
        return (rateCount >= 100) ? 100 : rateCount;
    }

    /**
     * skillIndex is 1-based. An empty string means the lesson or skills array is missing, the
     * index is past the end, or the stored "skillKey" is empty.
     */
    public synchronized String getSkillKey(String level, int lessonNumber, int skillIndex) {
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            JSONArray skills = null;
            if (lesson != null)
                skills = lesson.optJSONArray("skills");
            String key;
            if (skills == null)
                return "";
            if (skills.length() >= skillIndex) {
                key = skills.optJSONObject(skillIndex - 1).optString("skillKey");
                if (!key.isEmpty())
                    return key;
                else
                    return "";
            }
            return "";
    }

    /**
     * Returns the home-list row range {start, end} for the user's level, to be read against the
     * rows readLessons builds.
     */
    public synchronized int[] getStartAndEndOfLevelPosition(String level) {
        int index = 0;
        int position = 0;
        // Starts at 2 and grows while lesson number levelSize exists, so it stops at the first
        // missing number. With lessons 1 to 5 it ends at 6.
        int levelSize = 2;
        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
        while (cacheData.optJSONObject(lessonKey + levelSize) != null) {
            levelSize = levelSize + 1;
        }
        // Finds where lesson 1's key sits in the cache's key iteration order. If it is absent,
        // index stays 0.
        Iterator<String> keys = cacheData.keys();
        while (keys.hasNext()) {
            String lessonKey2 = keys.next();
            if (lessonKey2.equals(lessonKey + "1")) {
                index = position;
                break;
            }
            position = position + 1;
        }
        int hasBanner = !TextUtils.isEmpty(BannerManager.getInstance().getBannerHome()) ? 1 : 0;
        String forcedUserLevel = TargetManager.getUserCourse().equalsIgnoreCase("g") ? AccountManager.getGeneralLevel() : getUserLevel();
        // readLessons adds one title row per level before that level's lessons, so the level's
        // index shifts the position past the earlier title rows.
        int start = index + TargetManager.getCourseLevelIndex(forcedUserLevel);
        // One extra row is counted when a home banner is set, matching the banner row readLessons
        // inserts for the user's level.
        int end = start + levelSize + hasBanner;
        int[] returnArr = {start, end};
        return returnArr;
    }

    /**
     * Returns the first level whose last lesson is not fully passed. If every level is passed, it
     * returns the last level.
     */
    public synchronized String getUserLevel() {
        for (int i = 0; i < TargetManager.getCourseLevels().length; i++) {
            // When the level has a lesson 0, the last lesson is count - 1. For example, lessons 0
            // to 4 give count 5 and final lesson 4, while lessons 1 to 4 give final lesson 4.
            LessonModel[] lessons = readLesson(TargetManager.getCourseLevel(i));
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + TargetManager.getCourseLevel(i) + "_0";
            int finalLessonNumber = cacheData.optJSONObject(lessonKey) != null ? lessons.length - 1 : lessons.length;
            if (!hasRate(TargetManager.getCourseLevels()[i], finalLessonNumber))
                return TargetManager.getCourseLevels()[i];
        }

        return TargetManager.getCourseLevels()[TargetManager.getCourseLevels().length - 1];
    }

    /**
     * Returns false when the lesson is missing, and true when it exists without a skills array.
     * Otherwise it returns true only if every skill's rate is above 0.
     */
    public boolean hasRate(String level, int finalLessonNumber) {
        synchronized (this) {
            String finalLessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + finalLessonNumber;
            JSONObject finalLesson = cacheData.optJSONObject(finalLessonKey);
            if (finalLesson != null)
            {
                JSONArray skills = finalLesson.optJSONArray("skills");
                if (skills != null) {
                    for (int i = 0; i < skills.length(); i++) {
                        if (finalLesson.optJSONArray("skills").optJSONObject(i).optInt("rate") <= 0)
                            return false;
                    }
                }
                return true;

            }

            return false;
        }
    }

    /**
     * Defaults to true whenever the lesson, the skill or the "hasRating" field is missing, so only
     * an explicit false turns rating off.
     */
    public synchronized boolean hasRating(String level, int lessonNumber, int skillIndex) {
        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
        JSONObject lesson = cacheData.optJSONObject(lessonKey);
        JSONArray skills = null;
        if (lesson != null)
            skills = lesson.optJSONArray("skills");
        if (skills != null && skills.length() >= skillIndex) {
            return skills.optJSONObject(skillIndex - 1).optBoolean("hasRating", true);
        }
        return true;
    }

    public synchronized boolean isEmpty() {
        return cacheData.length() == 0;
    }

    /**
     * Treats the lesson numbered by the level's lesson count as the final one.
     */
    public synchronized boolean isFinalPassed(String level) {
        LessonModel[] lessonModelsList = readLesson(level);
        int LessonCount = lessonModelsList.length;
        return hasRate(level, LessonCount);
    }

    /**
     * Returns false for a lesson not in the cache or one without a "final" field.
     */
    public boolean isLessonFinal(String level, int lessonNumber) {
        synchronized (this) {
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            if (lesson != null)
            {
                return lesson.optBoolean("final");
            }
            return false;

        }
    }

    /**
     * Compares trimmed, lowercased text on both sides, so "Reading " matches a stored "reading".
     * It returns true at the first matching skill whose rate is above 0.
     */
    public boolean isSkillPassed(String level, int lessonNumber, String skill) {
        synchronized (this) {
            String key;
            skill = skill.trim().toLowerCase();

            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            JSONArray skills = null;
            if (lesson != null)
                skills = lesson.optJSONArray("skills");
            if (skills != null && skills.length() > 0) {
                for (int i = 0; i < skills.length(); i++) {
                    key = skills.optJSONObject(i).optString("skillKey").trim().toLowerCase();
                    if (key.equals(skill) && skills.optJSONObject(i).optInt("rate") > 0)
                        return true;
                }
            }
            return false;
        }
    }

    public synchronized boolean isSkillPassed(String level, int lessonNumber, int skillIndex) {
        return skillRateTimeInMinutes(level, lessonNumber, skillIndex) > 0;

    }

    /**
     * Clearing the stored "lessonVersion" when the cache is empty marks the saved lesson data as
     * absent before a reload.
     */
    public synchronized boolean lessonNeedLoad() {

        if(cacheData.length() == 0)
            AppLoader.editor.putString("lessonVersion","").apply();

        // Also true when the cache has data but AppLoader.needLessonUpdate is set.
        return cacheData.length() == 0 || AppLoader.needLessonUpdate;
    }

    /**
     * Collects the skill image of every lesson in every level of the user's course model. The set
     * drops images shared by several skills. It returns an empty set when no course model is
     * loaded.
     */
    public synchronized HashSet<String> readAllSkillImages() {

        HashSet<String> set = new HashSet<>();

        if (TargetManager.getUserCourseModel() == null)
            return set;

        for (int i = 0; i < TargetManager.getUserCourseModel().getLevels().length; i++) {

            String tempLevel = TargetManager.getUserCourseModel().getLevels()[i].getKey();
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + tempLevel + "_";
            // Numbering starts at lesson 0 if present, else 1, and the walk stops at the first
            // missing number.
            int index = 0;
            if (cacheData.optJSONObject(lessonKey + index) == null)
                index = 1;

            JSONObject lessonJsonObject = cacheData.optJSONObject(lessonKey + index);
            while (lessonJsonObject != null) {

                LessonModel model = new LessonModel(lessonJsonObject);
                for (int j = 0; j < model.skills.length; j++) {

                    set.add(model.skills[j].image);

                }

                index = index + 1;
                lessonJsonObject = cacheData.optJSONObject(lessonKey + index);
            }

        }

        return set;

    }

    /**
     * The array size comes from getCountOfLessons, which matches on the "level" field. The loop
     * fills it from consecutive keys under the current prefix, starting at 0 if present, else 1,
     * and stops at the first gap.
     */
    public synchronized LessonModel[] readLesson(String level) {

        LessonModel[] models = new LessonModel[getCountOfLessons(level)];

        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
        int index = 0;
        if (cacheData.optJSONObject(lessonKey + index) == null)
            index = 1;
        int i = 0;
        JSONObject lessonJsonObject = cacheData.optJSONObject(lessonKey + index);
        while (lessonJsonObject != null) {
            models[i] = new LessonModel(lessonJsonObject);
            index = index + 1;
            i = i + 1;

            lessonJsonObject = cacheData.optJSONObject(lessonKey + index);
        }

        return models;


    }

    // builds the home rows and stores the row position of each level title in the given array
    public synchronized ArrayList<HomeRowModel> readLessons(int[] hasBannerAndStartLevel) {
        // The cache is ensured here so the rows are built from file data even if the instance was
        // obtained before the file was written.
        ensureCacheData();
        // Each cache entry gives one lesson row, plus one title row per level and at most a banner
        // row, so the capacity is a starting size only.
        ArrayList<HomeRowModel> homeLessons = new ArrayList<>(cacheData.length() + 7);  // extra room for banner and level title rows
        // rowIndex is the position the next added row will take. levelCount selects the course
        // level whose title row comes next, so levels are expected in course order in the cache.
        int rowIndex = 0, levelCount = 0;

        String levelKey;
        // For course "g", compared ignoring case, the level comes from the account, and for other
        // courses it is the first level not fully passed.
        String forcedUserLevel = TargetManager.getUserCourse().equalsIgnoreCase("g") ? AccountManager.getGeneralLevel() : getUserLevel();
        int i = 0;
        for (Iterator<String> it = cacheData.keys(); it.hasNext(); ) {
            String lessonKey = it.next();
            JSONObject jObject = cacheData.optJSONObject(lessonKey);
            JSONObject lo = jObject;
            if (lo == null)
                continue;
            levelKey = lo.optString("level");
            boolean levelIsForced = false;

            int lIndex = lo.optInt("lesson");

            // Marks the first lesson of a level: lesson 0 of the first course level, lesson 1 of
            // any other level, or any lesson 1 when the course is not "g".
            if ((lIndex == 0 && levelKey.equals(TargetManager.getCourseLevel(0))) ||
                    (lIndex == 1 && !levelKey.equals(TargetManager.getCourseLevel(0))) ||
                    (lIndex == 1 && !TargetManager.getUserCourse().equalsIgnoreCase("g")))
                levelIsForced = true;

            //add banner
            if (levelKey.equals(forcedUserLevel) && levelIsForced) {
                // The banner row goes just before the first lesson row of the user's level, and
                // its row index is published through LessonAdapter.BANNER_POSITION.
                HomeRowModel model = new HomeRowModel(BannerManager.getInstance().getBannerHome());
                model.setTexts(lo.optString("numberLearnerTxtTrue"),
                        lo.optString("numberLearnerTxtFalse"),
                        lo.optString("lessonTxt"));
                homeLessons.add(model);
                LessonAdapter.BANNER_POSITION = rowIndex;
                rowIndex++;
            }

            //add level title
            if (levelIsForced && i < hasBannerAndStartLevel.length) {
                // Records the title row's index in the caller's array. Once the array is full,
                // later levels get no title row.
                hasBannerAndStartLevel[i] = rowIndex;
                i++;
                String title = "-" + TargetManager.getUserCourseModel().getLevels()[levelCount].getTitle();
                // Only course "g" shows "-" plus the level title after the level key, and other
                // courses show the key alone.
                if (!TargetManager.getUserCourse().equalsIgnoreCase("g"))
                    title = "";
                // Each title row carries the level's learner count, its progress from
                // getLevelProgress, and whether it is the user's level.
                HomeRowModel model = new HomeRowModel(Html.fromHtml(TargetManager.getCourseLevel(levelCount) + title),
                        TargetManager.getUserCourseModel().getLevels()[levelCount].getNumberOfLearners(),
                        getLevelProgress(TargetManager.getCourseLevel(levelCount)), levelKey.equals(forcedUserLevel));


                model.setTexts(lo.optString("numberLearnerTxtTrue"),
                        lo.optString("numberLearnerTxtFalse"),
                        lo.optString("lessonTxt"));

                homeLessons.add(model);
                levelCount++;
                rowIndex++;
            }

            //add lesson
            LessonModel m = new LessonModel(lo);
            // Every lesson, first or not, adds one lesson row after any banner or title row.
            HomeRowModel model = new HomeRowModel(m);
            model.setTexts(lo.optString("numberLearnerTxtTrue"),
                    lo.optString("numberLearnerTxtFalse"),
                    lo.optString("lessonTxt"));

            homeLessons.add(model);
            rowIndex++;

        }

        return homeLessons;
    }

    /**
     * The first skill whose "skillKey" equals the given name exactly, with case counted, gets the
     * current time in whole minutes as its rate, and the file is rewritten. For example, 120000 ms
     * becomes 2. Nothing is written when no skill matches.
     */
    public synchronized void saveRate(String level, int lessonNumber, String skill) throws JSONException {
        String key = "";
        long timeStamp = System.currentTimeMillis() / 1000 / 60;
        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
        JSONObject lesson = cacheData.optJSONObject(lessonKey);
        JSONArray skills = null;
        if (lesson != null)
            skills = lesson.optJSONArray("skills");
        if (skills != null)
        {
            for (int i = 0; i < skills.length(); i++) {
                key = skills.optJSONObject(i).optString("skillKey");
                if (key.equals(skill)) {
                    skills.optJSONObject(i).put("rate", timeStamp);
                    DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
                    return;
                }
            }
        }

    }

    /**
     * skillIndex is 1-based. It returns the stored minute stamp, or 0 when the lesson, the skills
     * or the index is missing.
     */
    public int skillRateTimeInMinutes(String level, int lessonNumber, int skillIndex) {
        synchronized (this) {
            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            JSONArray skills = null;
            if (lesson != null)
                skills = lesson.optJSONArray("skills");

            if (skills == null || skills.length() < skillIndex)
                return 0;
            return skills.optJSONObject(skillIndex - 1).optInt("rate");
        }
    }

    /**
     * Copies each entry's "point" into the matching lesson of the current target and course, using
     * an empty string when the entry has none. Entries with no matching lesson are skipped, and
     * the file is written once after all entries.
     */
    public synchronized void updateLessonsPoint(JSONArray points) throws JSONException {
        for (int i = 0; i < points.length(); i++) {
            String point = points.optJSONObject(i).optString("point", "");
            String level = points.optJSONObject(i).optString("level");
            int lessonNumber = points.optJSONObject(i).optInt("lesson");

            String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
            JSONObject lesson = cacheData.optJSONObject(lessonKey);
            if (lesson != null)
                lesson.putOpt("point", point);
        }

        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);


    }

    /**
     * Sets "key" to 1 on the first skill whose "skillKey" matches exactly, then rewrites the file.
     * Nothing changes when the lesson, its skills or a match is missing.
     */
    public synchronized void usesKey(String level, int lessonNumber, String skill) throws JSONException {
        String key = "";
        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
        JSONObject lesson = cacheData.optJSONObject(lessonKey);
        if (lesson == null)
            return;
        JSONArray skills = lesson.optJSONArray("skills");
        if (skills == null)
            return;
        for (int i = 0; i < skills.length(); i++) {
            key = lesson.optJSONArray("skills").optJSONObject(i).optString("skillKey");
            if (key.equals(skill)) {
                lesson.optJSONArray("skills").optJSONObject(i).put("key", 1);
                DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
                return;
            }
        }

    }

    /**
     * Returns true as soon as any skill in any cached lesson, under any prefix, has a rate above
     * 0.
     */
    public boolean hasRate() {
        synchronized (this) {
            for (Iterator<String> it = cacheData.keys(); it.hasNext(); ) {
                String lessonKey = it.next();

                JSONObject lesson = cacheData.optJSONObject(lessonKey);
                JSONObject jObject = lesson;
                JSONArray skills = null;
                if (lesson != null)
                    skills = lesson.optJSONArray("skills");

                if (skills != null) {

                    for (int i = 0; i < skills.length(); i++) {
                        if (jObject.optJSONArray("skills").optJSONObject(i).optInt("rate") > 0)
                            return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Builds a model for one lesson of the current target and course, and returns null when that
     * lesson is not cached.
     */
    public synchronized LessonModel readLesson(String level, int lessonNumber){
        String lessonKey = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
        JSONObject lesson = cacheData.optJSONObject(lessonKey);
        if(lesson != null)
            return new LessonModel(lesson);
        return null ;
    }
}

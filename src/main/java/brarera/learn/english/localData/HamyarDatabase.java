/*
 * Single entry point over the local JSON stores: each method fetches the matching query singleton,
 * whose getInstance reloads its cache from file while that cache is empty, and forwards the call.
 * Many wrappers catch and drop the JSONException declared by the query layer, so a failed write
 * does not reach callers; getUserMedals substitutes an empty array instead. Besides the lazily
 * created instance the facade keeps no state, and only two methods, areAllLessonsPassed and
 * skillRateTimeInMinutes, lock on it.
 */
package brarera.learn.english.localData;

import brarera.learn.english.localData.query.ApplicationTextQuery;
import brarera.learn.english.localData.query.BookQuery;
import brarera.learn.english.localData.query.LanguageMedalQuery;
import brarera.learn.english.localData.query.LessonQuery;
import brarera.learn.english.localData.query.StudyPlanQuery;
import brarera.learn.english.localData.query.UserMedalQuery;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HamyarDatabase {

    private static volatile HamyarDatabase hamyarDatabase = null;

    /**
     * Double-checked lazy creation: the unlocked read skips the lock once the instance exists, and
     * the volatile field lets other threads see the finished object.
     */
    public static HamyarDatabase getInstance() {
        HamyarDatabase localInstance = hamyarDatabase;
        if (localInstance == null) {
            synchronized (HamyarDatabase.class) {
                localInstance = hamyarDatabase;
                if (localInstance == null) {
                    hamyarDatabase = localInstance = new HamyarDatabase();
                }
            }
        }
        return localInstance;
    }

    /**
     * Static, so work can be scheduled without the facade instance; how priority is used is up to
     * ThreadManager.
     */
    public static void performOnNewThread(int priority, Runnable runnable) {
        ThreadManager.getInstance().execute(runnable, priority);
    }

    /**
     * bookIds and seasons are paired by index, entry i marking season seasons[i] of book
     * bookIds[i] as keyed; seasons needs at least as many entries as bookIds, or BookQuery throws
     * ArrayIndexOutOfBoundsException, which this catch does not cover.
     */
    public void addAllKeysInBooks(String[] bookIds, String[] seasons) {
        try {
            BookQuery.getInstance().addAllKeysInBooks(bookIds, seasons);
        } catch (JSONException ignored) {
        }
    }

    /**
     * A dropped JSONException means the book file is not rewritten, because BookQuery writes the
     * file only as its last step.
     */
    public void addKeyInBook(String bookId, String season) {
        try {
            BookQuery.getInstance().addKeyInBook(bookId, season);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sets the progress flag rather than the key flag; getProgressBook and getSeasonReadBook count
     * and list these flags.
     */
    public void addProgressInBook(String bookId, String season) {
        try {
            BookQuery.getInstance().addProgressInBook(bookId, season);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Batch form of addProgressInBook, with the same index pairing as addAllKeysInBooks; the file
     * is rewritten once after all pairs are applied.
     */
    public void addProgressesInBooks(String[] bookIds, String[] seasons) {
        try {
            BookQuery.getInstance().addProgressesInBooks(bookIds, seasons);
        } catch (JSONException ignored) {
        }
    }

    public void addToVocabBox(WordModel word) {
        VocabBoxQuery.getInstance().addToVocabBox(word);
    }

    /**
     * Synchronized on the facade, so it runs one at a time with skillRateTimeInMinutes; other
     * methods here are not held back by this lock.
     */
    public synchronized boolean areAllLessonsPassed(String oldLevel, String level) {
        return LessonQuery.getInstance().areAllLessonsPassed(oldLevel, level);
    }

    public void clearUserMedal() {
        UserMedalQuery.getInstance().clearUserMedal();
    }

    public int countOfWordsInCurrentVocabBox() {
        return VocabBoxQuery.getInstance().count();
    }

    public void createLessonDatabase(JSONObject data) {
        LessonQuery.getInstance().createLessonDatabase(data);
    }

    public void createVocabBoxDatabase(JSONArray data) {
        VocabBoxQuery.getInstance().createVocabBoxDatabase(data);
    }

    public void deleteBook() {
        BookQuery.getInstance().deleteBook();
    }

    public void deleteLesson() {
        LessonQuery.getInstance().deleteLesson();
    }

    /**
     * A failure inside LessonQuery.deleteRates is dropped, so callers cannot tell whether the
     * rates were cleared.
     */
    public void deleteRates() {
        try {
            LessonQuery.getInstance().deleteRates();
        } catch (JSONException ignored) {
        }
    }

    public void deleteStudyPlan() {
        StudyPlanQuery.getInstance().deleteStudyPlan();
    }

    public void deleteVocabBox() {
        VocabBoxQuery.getInstance().deleteVocabBox();
    }

    public boolean existsInVocabBox(String text, String meaning) {
        return VocabBoxQuery.getInstance().existsInVocabBox(text, meaning);
    }

    public int getCountOfSkills(String level, int lessonNumber) {
        return LessonQuery.getInstance().getCountOfSkills(level, lessonNumber);
    }

    public ArrayList<String> getKeysBook() {
        return BookQuery.getInstance().getKeysBook();
    }

    public int getLessonsRatesCount() {
        return LessonQuery.getInstance().getLessonsRatesCount();
    }

    public int getLevelProgress(String level) {
        return LessonQuery.getInstance().getLevelProgress(level);
    }

    /**
     * Searches only the current user target's medal list and returns the first medal with a
     * matching key, or a new empty JSONObject rather than null.
     */
    public JSONObject getMedalLanguage(String key) {
        return LanguageMedalQuery.getInstance().getMedalLanguage(key);
    }

    /**
     * Returns the array held in the cache for the current target, or a new empty one when that
     * target has none.
     */
    public JSONArray getMedalLanguages() {
        return LanguageMedalQuery.getInstance().getMedalLanguages();
    }

    public int getPlanProgress() {
        return StudyPlanQuery.getInstance().getPlanProgress();
    }

    /**
     * The bookId must equal the stored string exactly; each matching record with a progress flag
     * counts once.
     */
    public int getProgressBook(String bookId) {
        return BookQuery.getInstance().getProgressBook(bookId);
    }

    /**
     * Season strings are parsed with Integer.parseInt, so a non-numeric season throws
     * NumberFormatException through this call.
     */
    public ArrayList<Integer> getSeasonReadBook(String bookId) {
        return BookQuery.getInstance().getSeasonReadBook(bookId);
    }

    public int getSkillDuration(String level, int lessonNumber, int skill) {
        return LessonQuery.getInstance().getSkillDuration(level, lessonNumber, skill);
    }

    public String getSkillKey(String level, int lessonNumber, int skill) {
        return LessonQuery.getInstance().getSkillKey(level, lessonNumber, skill);
    }

    public int[] getStartAndEndOfLevelPosition(String level) {
        return LessonQuery.getInstance().getStartAndEndOfLevelPosition(level);
    }

    public String getUserLevel() {
        return LessonQuery.getInstance().getUserLevel();
    }

    public int getUserMedal(String key) {
        return UserMedalQuery.getInstance().getUserMedal(key);
    }

    /**
     * Here a JSONException becomes a fresh empty array instead of reaching the caller.
     */
    public JSONArray getUserMedals() {
        try {
            return UserMedalQuery.getInstance().getUserMedals();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public int getUserProgress() {
        return StudyPlanQuery.getInstance().getUserProgress();
    }

    public boolean hasRate() {
        return LessonQuery.getInstance().hasRate();
    }

    /**
     * Replaces the whole text cache with data's texts object and rewrites the file; when texts is
     * absent only the version is recorded.
     */
    public void insertApplicationText(JSONObject texts) {
        ApplicationTextQuery.getInstance().insertApplicationText(texts);
    }

    /**
     * LanguageMedalQuery first clears every target's medals, so after this call only the current
     * user target's array remains stored.
     */
    public void insertMedalLanguage(JSONArray medals) {
        try {
            LanguageMedalQuery.getInstance().insertMedalLanguage(medals);
        } catch (JSONException ignored) {
        }
    }

    public void insertStudyPlanModels(List<StudyPlanModel> studyPlanModels) {
        try {
            StudyPlanQuery.getInstance().insertStudyPlanModel(studyPlanModels);
        } catch (JSONException ignored) {
        }
    }

    public void insertUserMedal(String key, int value) {
        try {
            UserMedalQuery.getInstance().insertUserMedal(key, value);
        } catch (JSONException ignored) {
        }
    }

    public boolean isDayPlanDone(String day) {
        return StudyPlanQuery.getInstance().isDayPlanDone(day);
    }

    public boolean isFinalPassed(String level) {
        return LessonQuery.getInstance().isFinalPassed(level);
    }

    public boolean isLessonFinal(String level, int lessonNumber) {
        return LessonQuery.getInstance().isLessonFinal(level, lessonNumber);
    }

    public boolean isPlanOver() {
        return StudyPlanQuery.getInstance().isPlanOver();
    }

    public boolean isSkillPassed(String level, int lesson, int skill) {
        return LessonQuery.getInstance().isSkillPassed(level, lesson, skill);
    }

    public boolean lessonNeedLoad() {
        return LessonQuery.getInstance().lessonNeedLoad();
    }

    public HashSet<String> readAllSkillImages() {
        return LessonQuery.getInstance().readAllSkillImages();
    }

    public String readApplicationText(String key) {
        return ApplicationTextQuery.getInstance().readApplicationText(key);
    }

    public LessonModel[] readLesson(String level) {
        return LessonQuery.getInstance().readLesson(level);
    }

    public ArrayList<HomeRowModel> readLessons(int[] positions) {
        return LessonQuery.getInstance().readLessons(positions);
    }

    public StudyPlanModel[] readStudyPlan() {
        return StudyPlanQuery.getInstance().readStudyPlan();
    }

    public WordModel[] readVocabBox() {
        return VocabBoxQuery.getInstance().readVocabBox();
    }

    /**
     * A null array skips the call entirely, so UserMedalQuery never receives null from here.
     */
    public void reloadUserMedals(JSONArray jsonArray, int value) {
        if (jsonArray != null) {
            try {
                UserMedalQuery.getInstance().reloadUserMedals(jsonArray, value);
            } catch (JSONException ignored) {
            }
        }
    }

    public void removeFromVocabBox(String text, String meaning) {
        VocabBoxQuery.getInstance().removeFromVocabBox(text, meaning);
    }

    /**
     * Catches every Exception, not only JSONException, so any failure in LessonQuery.saveRate is
     * silent.
     */
    public void saveRate(String level, int lessonNumber, String point) {
        try {
            LessonQuery.getInstance().saveRate(level, lessonNumber, point);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shares the facade lock with areAllLessonsPassed, so the two never run at the same time.
     */
    public synchronized int skillRateTimeInMinutes(String level, int lesson, int skill) {
        return LessonQuery.getInstance().skillRateTimeInMinutes(level, lesson, skill);
    }

    public void updateLessonsPoint(JSONArray data) {
        try {
            LessonQuery.getInstance().updateLessonsPoint(data);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Delegates to LessonQuery.usesKey with the arguments unchanged; JSON errors are dropped.
     */
    public void useKey(String level, int lessonNumber, String key) {
        try {
            LessonQuery.getInstance().usesKey(level, lessonNumber, key);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Overload identifying the skill by a String key instead of the int skill index used by
     * isSkillPassed above.
     */
    public boolean isSkillPassed(String level, int lesson, String key) {
        return LessonQuery.getInstance().isSkillPassed(level, lesson, key);
    }

    /**
     * Returns a single lesson at the given position, unlike readLesson(level), which returns an
     * array for the whole level.
     */
    public LessonModel readLesson(String level, int position) {
        return LessonQuery.getInstance().readLesson(level, position);
    }
}

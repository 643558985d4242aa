/*
 * Keeps the lesson catalog and the user's progress in one JSON object, cacheData, held in memory
 * and mirrored to the Lesson.txt file through DatabaseFileManager. Each top-level key has the form
 * target_course_level_lesson, built from TargetManager's current target and course. It maps to a
 * lesson object with "level", "lesson", "final" and a "skills" array whose items carry "rate",
 * "duration", "skillKey" and "hasRating". getInstance loads the file when the cache is empty;
 * readers look lessons up by key or scan all keys, and writers change cacheData in place and then
 * rewrite the whole file. A skill counts as passed when its "rate" is above zero, and saveRate
 * stores the current time in minutes there.
 */
package brarera.learn.english.localData.query;

import android.text.Html;
import android.text.TextUtils;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.ui.main.home.LessonAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonQuery {
	private static final String TAG = "LessonQuery";
	/**
	 * Relative name handed to DatabaseFileManager for both reading and writing; every write method
	 * replaces the file's whole content with cacheData serialized as a string.
	 */
	private static final String LESSON_FILE = "/Lesson.txt";
	private static volatile LessonQuery lessonQuery = null;
	/**
	 * Static, so every LessonQuery shares one cache; an empty object means nothing is loaded yet,
	 * and ensureCacheData then reads the file again.
	 */
	private static JSONObject cacheData = new JSONObject();

	/**
	 * Double-checked creation of the single instance; ensureCacheData runs on every call, not only
	 * the first, so callers get a loaded cache even after deleteLesson emptied it.
	 */
	public synchronized static LessonQuery getInstance() {
		LessonQuery localInstance = lessonQuery;
		if (localInstance == null) {
			synchronized (LessonQuery.class) {
				localInstance = lessonQuery;
				if (localInstance == null) {
					lessonQuery = localInstance = new LessonQuery();
				}
			}
		}
		lessonQuery.ensureCacheData();
		return localInstance;
	}

	public synchronized static void getSumRate() {
		Iterator<String> keys = cacheData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject jsonObject = cacheData.optJSONObject(key);
			JSONArray skills = null;
			if (jsonObject != null)
				skills = jsonObject.optJSONArray("skills");
			if (skills == null) continue;
			for (int i = 0; i < skills.length(); i++) {
				skills.optJSONObject(i).optInt("rate");
			}
		}
	}

	/**
	 * Returns false as soon as any skill that has "hasRating" (true by default) still has a rate
	 * of 0, checking levels from fromLevel's index through toLevel's index. Lesson numbers 1 up to
	 * the lesson count of fromLevel are checked in every level, and a skill's count comes from
	 * getCountOfSkills, so a missing lesson adds no skills.
	 */
	public synchronized boolean areAllLessonsPassed(String fromLevel, String toLevel) {
		boolean batch = true;
		int fromLevelCount = getCountOfLessons(fromLevel);
		for (int i = TargetManager.getCourseLevelIndex(fromLevel); i <= TargetManager.getCourseLevelIndex(toLevel); i++) {
			for (int j = 1; j <= fromLevelCount; j++) {
				for (int k = 1; k <= getCountOfSkills(TargetManager.getCourseLevel(i), j); k++) {
					boolean hasRating = hasRating(TargetManager.getCourseLevel(i), j, k);
					if (hasRating && skillRateTimeInMinutes(TargetManager.getCourseLevel(i), j, k) == 0) {
						batch = false;
						break;
					}
				}
			}
		}
		return batch;
	}

	/**
	 * Replaces the whole cache with the given catalog and persists it at once, so any earlier
	 * rates are gone unless they are in data.
	 */
	public synchronized void createLessonDatabase(JSONObject data) {
		cacheData = data;
		DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
	}

	/**
	 * Writes "{}" to the file; the next ensureCacheData finds the cache empty, re-reads that empty
	 * object and stays empty until createLessonDatabase runs.
	 */
	public synchronized void deleteLesson() {
		cacheData = new JSONObject();
		DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
	}

	/**
	 * Resets every skill's "rate" to 0 across all lessons of every target and course, then
	 * persists once after the loop.
	 */
	public synchronized void deleteRates() throws JSONException {
		Iterator<String> keys = cacheData.keys();
		while (keys.hasNext()) {
			String levelKeys = keys.next();
			if (cacheData.optJSONObject(levelKeys).optJSONArray("skills") == null) continue;
			int skillSize = cacheData.optJSONObject(levelKeys).optJSONArray("skills").length();
			for (int i = 0; i < skillSize; i++)
				cacheData.optJSONObject(levelKeys).optJSONArray("skills").optJSONObject(i).put("rate", 0);
		}
		DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
	}

	/**
	 * Only reads the file when the cache is empty; text that fails to parse leaves an empty cache
	 * instead of throwing.
	 */
	public synchronized void ensureCacheData() {
		if (cacheData != null && cacheData.length() != 0) {
			return;
		}
		try {
			cacheData = new JSONObject(DatabaseFileManager.getInstance().readFile(LESSON_FILE));
		} catch (JSONException e) {
			cacheData = new JSONObject();
		}
	}

	/**
	 * Matches on each entry's "level" field alone, so entries of every target and course in the
	 * cache are counted, lesson 0 included.
	 */
	public synchronized int getCountOfLessons(String level) {
		int count = 0;
		JSONObject jsonObject;
		Iterator<String> keys = cacheData.keys();
		while (keys.hasNext()) {
			String next = keys.next();
			jsonObject = cacheData.optJSONObject(next);
			if (jsonObject != null && level.equals(jsonObject.optString(
					"level"))
					)
				count++;
		}
		return count;
	}

	/**
	 * Returns 0 when the lesson is missing, the array length when it has skills, and 1 for a
	 * lesson that exists without a "skills" array.
	 */
	public synchronized int getCountOfSkills(String level, int lesson) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" +
				level + "_" + lesson;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		if (jsonObject == null)
			return 0;

		JSONArray skills = jsonObject.optJSONArray("skills");
		if (skills != null)
			return skills.length();

		return 1;
	}

	/**
	 * Counts rated skills (rate above 0 and "hasRating" not false) in every lesson that is not
	 * marked "final". The final check goes through isLessonFinal, which looks up the key built
	 * from the current target and course with this entry's level and lesson number.
	 */
	public synchronized int getLessonsRatesCount() {
		int count = 0;
		int maxLesson;
		JSONObject jsonObject;
		Iterator<String> keys = cacheData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			jsonObject = cacheData.optJSONObject(key);
			if (jsonObject == null)
				continue;

			maxLesson = jsonObject.optInt("lesson");
			String level = jsonObject.optString("level");
			if (isLessonFinal(level, maxLesson))
				continue;

			JSONArray skills = jsonObject.optJSONArray("skills");
			int len = 0;
			if (skills != null)
				len = skills.length();

			for (int i = 0; i < len; i++) {
				if (hasRating(level, maxLesson, i + 1) && skills.optJSONObject(
						i
				).optInt("rate") > 0)
					count++;
			}
		}
		return count;
	}

	/**
	 * Percentage of rated skills among skills with "hasRating", leaving out final lessons, lesson
	 * 0 and lessons without skills. Example: 3 rated out of 7 gives ceil(3 / 7 * 100) =
	 * ceil(42.86) = 43.
	 */
	public synchronized int getLevelProgress(String level) {
		int maxPercent = 0;
		int lesson;
		JSONArray skills;
		JSONObject jsonObject;
		Iterator<String> iterator = cacheData.keys();
		int totalSkillLength = 0;
		while (iterator.hasNext()) {
			String next = iterator.next();
			jsonObject = cacheData.optJSONObject(next);
			if (jsonObject == null)
				continue;

			lesson = jsonObject.optInt("lesson");
			if (
					jsonObject.optBoolean("final") ||
							!jsonObject.optString("level").equals(level) ||
							lesson == 0) continue;

			skills = jsonObject.optJSONArray("skills");
			if (skills == null)
				continue;


			for (int i = 0; i < skills.length(); i++) {
				if (hasRating(level, lesson, i + 1)) {
					if (skills.optJSONObject(
							i
					).optInt("rate") > 0)
						maxPercent++;

					totalSkillLength++;
				}
			}
		}

		// Dividing only when something is rated also avoids 0 / 0 when the level has no counted
		// skills.
		if (maxPercent != 0)
			maxPercent = (int) Math
					.ceil(((double) maxPercent / totalSkillLength) * 100);

		if (maxPercent >= 100)
			maxPercent = 100;

		return maxPercent;
	}

	/**
	 * file is a 1-based skill position. A stored positive "duration" wins; otherwise 5 is returned
	 * for any skill that hasRating reports true, which includes a missing lesson or position, and
	 * 0 for a skill with "hasRating" false.
	 */
	public synchronized int getSkillDuration(String level, int lesson, int file) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
		key += "_" + level + "_" + lesson;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;
		if (jsonObject != null) {
			skills = jsonObject.optJSONArray("skills");
		}
		if (skills != null && skills.length() >= file) {
			int duration = skills.optJSONObject(file - 1).optInt("duration");
			if (duration > 0)
				return duration;
		}

		if (hasRating(level, lesson, file))
			return 5;

		return 0;
	}

	/**
	 * Returns "" when the lesson, its skills or the position is missing, or when the stored
	 * "skillKey" is empty.
	 */
	public synchronized String getSkillKey(String level, int lesson, int file) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
		key += "_" + level + "_" + lesson;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;
		if (jsonObject != null) skills = jsonObject.optJSONArray("skills");
		if (skills == null) return "";
		if (skills.length() >= file) {

			String skillKey = skills.optJSONObject(file - 1).optString("skillKey");
			if (!skillKey.isEmpty()) {
				return skillKey;
			}
		}
		return "";
	}

	/**
	 * Returns start and end adapter positions for a level's block of rows. The while loop probes
	 * lessons 2, 3 and so on until one is missing, so with lessons 1 to 5 stored, maxLesson ends
	 * at 6.
	 */
	public synchronized int[] getStartAndEndOfLevelPosition(String _level) {
		String key =
				TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + _level + "_";
		int maxLesson = 2;
		JSONObject jObj;
		int sIndex;
		int eIndex;
		while ((jObj = cacheData.optJSONObject(
				key + maxLesson
		)) != null) maxLesson++;
		int count = 0;
		sIndex = 0;

		// sIndex is the position of this level's lesson 1 in the order cacheData yields its keys,
		// and stays 0 when that lesson is absent.
		Iterator<String> iterator = cacheData.keys();
		while (iterator.hasNext()) {
			String next = iterator.next();
			if (next.equals(key + 1)) {
				sIndex = count;
				break;
			}

			count++;
		}

		int banner = 0;

		if (!TextUtils.isEmpty(BannerManager.getInstance().getBannerHome())) {
			banner += 1;
		}
		// The parameter is reused here: the offset comes from the user's current level, not from
		// the level passed in. Example: sIndex 10 with user level index 1, maxLesson 6 and a
		// banner gives {11, 18}.
		_level = TargetManager.getUserCourse().equalsIgnoreCase("g") ? AccountManager.getGeneralLevel() : getUserLevel();
		int[] levelIndex = new int[2];
		levelIndex[0] = sIndex + TargetManager.getCourseLevelIndex(_level);

		eIndex = maxLesson + levelIndex[0] + banner;
		levelIndex[1] = eIndex;
		return levelIndex;
	}

	/**
	 * Returns the first level whose last lesson is not fully rated. If all are rated, returns the
	 * last level.
	 */
	public synchronized String getUserLevel() {
		// hasRate is false for a missing lesson, so a level with no stored lessons stops the loop
		// and is returned.
		for (int i = 0; i < TargetManager.getCourseLevels().length; i++) {
			// A level with a lesson 0 counts it too, so its last lesson is one less than the count.
			String lessonZero = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + TargetManager.getCourseLevel(i) + "_0";
			// Example: lessons 0 to 4 give a count of 5, minus 1 for lesson 0, so lesson 4 is
			// checked.
			if (!hasRate(TargetManager.getCourseLevels()[i], readLesson(
					TargetManager.getCourseLevel(i)
						).length - (cacheData.optJSONObject(lessonZero) != null ? 1 : 0)))

				return TargetManager.getCourseLevels()[i];
		}

		return TargetManager.getCourseLevels()[TargetManager.getCourseLevels().length - 1];
	}

	/**
	 * True as soon as any skill in any lesson, whatever its target or course, has a rate above
	 * zero.
	 */
	public synchronized boolean hasRate() {
		Iterator<String> keys = cacheData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject jsonObject = cacheData.optJSONObject(key);
			JSONArray skills = null;
			if (jsonObject != null)
				skills = jsonObject.optJSONArray("skills");
			if (skills == null) continue;
			for (int i = 0; i < skills.length(); i++) {
				skills = cacheData.optJSONObject(key).optJSONArray("skills");
				if (skills.optJSONObject(i).optInt("rate") > 0)
					return true;
			}
		}

		return false;
	}


	/**
	 * Defaults to true when the lesson, its skills array, the position or the "hasRating" field is
	 * missing; only an explicit false turns it off.
	 */
	public synchronized boolean hasRating(String level, int lessonNumber, int filePosition) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
		key += "_" + level + "_" + lessonNumber;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;
		if (jsonObject != null) {
			skills = jsonObject.optJSONArray("skills");
		}
		if (skills != null && skills.length() >= filePosition)
			return skills.optJSONObject(filePosition - 1).optBoolean("hasRating", true);
		else
			return true;
	}

	/**
	 * True when nothing is loaded or after deleteLesson.
	 */
	public synchronized boolean isEmpty() {
		return cacheData.length() == 0;
	}

	/**
	 * Checks the lesson whose number equals the level's lesson count from readLesson, treating it
	 * as the last lesson.
	 */
	public synchronized boolean isFinalPassed(String level) {
		LessonModel[] lessonModels = readLesson(level);
		return hasRate(level, lessonModels.length);
	}

	/**
	 * False for a lesson that is not in the cache as well as for one that is not marked final.
	 */
	public synchronized boolean isLessonFinal(String level, int maxLesson) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
		key += "_" + level + "_" + maxLesson;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		if (jsonObject == null)
			return false;

		return jsonObject.optBoolean("final");
	}

	/**
	 * Matches skills by "skillKey", trimmed and lower-cased on both sides, and passes only if a
	 * match has a rate above 0; the first matching skill without a rate does not stop the search.
	 */
	public synchronized boolean isSkillPassed(String level, int lesson, String skillTitle) {
		skillTitle = skillTitle.trim().toLowerCase();
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_"
				+ lesson;
		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;
		if (jsonObject != null) {
			skills = jsonObject.optJSONArray("skills");
		}
		if (skills != null && skills.length() > 0) {
			for (int i = 0; i < skills.length(); i++) {
				if (skills.optJSONObject(i).optString("skillKey").trim().toLowerCase().equals(skillTitle)) {
					if (skills.optJSONObject(i).optInt("rate") > 0)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Position-based form: passed means the stored rate, in minutes, is above 0, with 0 returned
	 * for missing data.
	 */
	public synchronized boolean isSkillPassed(String level, int lessonNumber, int filePosition) {
		return skillRateTimeInMinutes(level, lessonNumber, filePosition) > 0;
	}

	/**
	 * With an empty cache this also blanks the saved "lessonVersion" preference before reporting
	 * that lessons must be loaded; AppLoader.needLessonUpdate forces a load even when the cache is
	 * full.
	 */
	public synchronized boolean lessonNeedLoad() {
		if (cacheData.length() == 0) {
			AppLoader.editor.putString("lessonVersion", "").apply();
		}

		return cacheData.length() == 0 || AppLoader.needLessonUpdate;
	}

	/**
	 * Walks each level of the current course from lesson 0, or from 1 when no lesson 0 exists, and
	 * stops at the first missing number, so lessons after a gap are not read. The HashSet keeps
	 * each image name once.
	 */
	public synchronized HashSet<String> readAllSkillImages() {
		HashSet<String> finalImages = new HashSet<>();
		if (TargetManager.getUserCourseModel() == null)
			return finalImages;

		for (int i = 0; i < TargetManager.getUserCourseModel().getLevels().length; i++) {
			String level = TargetManager.getUserCourseModel().getLevels()[i].getKey();
			String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
			int startIndex = 0;

			if (cacheData.optJSONObject(key + 0) == null) startIndex = startIndex + 1;

			JSONObject j;

			while ((j = cacheData.optJSONObject(key + startIndex)) != null) {
				LessonModel lessonModel = new LessonModel(j);

				for (int k = 0; k < lessonModel.skills.length; k++) {
					finalImages.add(lessonModel.skills[k].image);
				}

				startIndex++;
			}
		}

		return finalImages;
	}

	/**
	 * The array is sized by getCountOfLessons but filled by the consecutive walk from lesson 0 or
	 * 1, so slots past the last consecutive lesson stay null.
	 */
	public synchronized LessonModel[] readLesson(String level) {
		LessonModel[] lessonModels = new LessonModel[getCountOfLessons(
				level
		)];

		int counter = 0;

		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
		int startIndex = 0;
		JSONObject j;
		if (cacheData.optJSONObject(key + 0) == null) startIndex = startIndex + 1;

		while ((j = cacheData.optJSONObject(key + startIndex)) != null) {
			lessonModels[counter++] = new LessonModel(j);
			startIndex++;
		}

		return lessonModels;
	}

	/**
	 * Builds the home list in the order cacheData yields its keys: for each lesson an optional
	 * banner row, an optional level header row, then the lesson row. firstAndEndItems is filled
	 * with the list positions of the headers, one slot per header until the array is full.
	 */
	public synchronized ArrayList<HomeRowModel> readLessons(int[] firstAndEndItems) {
		ensureCacheData();
		ArrayList<HomeRowModel> arrayList = new ArrayList<>(cacheData.length() + 7);
		int totalItemCounter = 0;
		int firstAndEndCounter = 0;

		String _level = TargetManager.getUserCourse().equalsIgnoreCase("g") ? AccountManager.getGeneralLevel()
				: getUserLevel();

		JSONObject jsonObject;
		int lessonLevel;
		String level;

		Iterator<String> iterator = cacheData.keys();
		while (iterator.hasNext()) {
			String next = iterator.next();
			jsonObject = cacheData.optJSONObject(
					next
			);
			if (jsonObject == null) {
				continue;
			}

			level = jsonObject.optString("level");
			lessonLevel = jsonObject.optInt("lesson");
			// A lesson starts a level's row group when it is lesson 0 of the first course level,
			// lesson 1 of any other level, or lesson 1 of any level when the course is not "g".
			boolean isHeaderForRow = (lessonLevel == 0 && level.equals(
					TargetManager.getCourseLevel(0)
			)) || (lessonLevel == 1 && !level.equals(TargetManager.getCourseLevel(0))) || (lessonLevel == 1 && !TargetManager.getUserCourse()
					.equalsIgnoreCase("g"));

			//banner
			if (level.equals(_level) && isHeaderForRow) {
				HomeRowModel homeRowModel = new HomeRowModel(BannerManager.getInstance().getBannerHome());
				homeRowModel.setTexts(jsonObject.optString("numberLearnerTxtTrue"), jsonObject.optString("numberLearnerTxtFalse"), jsonObject.optString("lessonTxt"));
				arrayList.add(homeRowModel);
				// The adapter reads this static position to find the banner row, so it must match
				// the index at which the row was just added.
				LessonAdapter.BANNER_POSITION = totalItemCounter++;
			}

			//header
			if (isHeaderForRow && firstAndEndCounter < firstAndEndItems.length) {
				firstAndEndItems[firstAndEndCounter++] = totalItemCounter;
				// Header titles are taken by header count, not by this lesson's level, so headers
				// must arrive in the same order as the course's levels.
				String additionalTitle = TargetManager.getUserCourseModel().getLevels()[0 + firstAndEndCounter - 1].getTitle();
				additionalTitle = "-" + additionalTitle;
				// Only course "g" shows "-" plus the level title after the level name.
				additionalTitle = TargetManager.getUserCourse().equalsIgnoreCase("g") ? additionalTitle : "";
				HomeRowModel homeRowModel = new HomeRowModel(Html.fromHtml(
						TargetManager.getCourseLevel(0 + firstAndEndCounter - 1) + additionalTitle),
						TargetManager.getUserCourseModel().getLevels()[0 + firstAndEndCounter - 1].getNumberOfLearners(),
						getLevelProgress(TargetManager.getCourseLevel(0 + firstAndEndCounter - 1)),
						level.equals(_level));
				homeRowModel.setTexts(jsonObject.optString("numberLearnerTxtTrue"), jsonObject.optString("numberLearnerTxtFalse"), jsonObject.optString("lessonTxt"));
				arrayList.add(homeRowModel);
				totalItemCounter++;
			}

			//lessons
			LessonModel model = new LessonModel(jsonObject);
			HomeRowModel homeRowModel = new HomeRowModel(
					model
			);
			homeRowModel.setTexts(jsonObject.optString(
					"numberLearnerTxtTrue"
			), jsonObject.optString(
					"numberLearnerTxtFalse"
			),
					jsonObject.optString(
							"lessonTxt"
							)
					);
			arrayList.add(
					homeRowModel);
			totalItemCounter++;
		}

		return arrayList;
	}

	/**
	 * Stores the current time in minutes since the epoch as the rate of the first skill whose
	 * "skillKey" equals title exactly. Example: 1,700,000,000,000 ms / 1000 / 60 = 28,333,333. The
	 * file is written only when a skill matched.
	 */
	public synchronized void saveRate(String level, int lesson, String title) throws JSONException {
		long currentTime = System.currentTimeMillis() / 1000 / 60;
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
		key += lesson;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;

		if (jsonObject != null) {
			skills = jsonObject.optJSONArray("skills");
		}

		if (skills == null) return;

		for (int i = 0; i < skills.length(); i++) {
			if (skills.optJSONObject(i).optString("skillKey").equals(title)) {
				cacheData.optJSONObject(key).optJSONArray("skills").optJSONObject(i).put("rate", currentTime);
				DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
				break;
			}
		}
	}

	/**
	 * Returns the stored rate, 0 when never rated or when the lesson or position is missing;
	 * filePosition is 1-based.
	 */
	public synchronized int skillRateTimeInMinutes(String level, int lessonNumber, int filePosition) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse();
		key += "_" + level + "_" + lessonNumber;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills = null;
		if (jsonObject != null) {
			skills = jsonObject.optJSONArray("skills");
		}
		int rate = 0;
		if (skills != null && skills.length() >= filePosition)
			rate = skills.optJSONObject(filePosition - 1).optInt("rate");

		return rate;
	}

	/**
	 * Each array item names a level and lesson; its "point" string, "" when absent, is stored on
	 * the matching cached lesson, and items without a cached lesson are skipped. The file is
	 * rewritten once at the end, even when nothing changed.
	 */
	public synchronized void updateLessonsPoint(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			String point = jsonArray.optJSONObject(i).optString("point" + "", "");
			String level = jsonArray.optJSONObject(i).optString("level");
			int lesson = jsonArray.optJSONObject(i).optInt("lesson");
			String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_";
			key += lesson;

			JSONObject jsonObject = cacheData.optJSONObject(key);

			if (jsonObject != null) {
				jsonObject.putOpt("point" + "", point);
			}
		}

		DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
	}

	/**
	 * Sets "key" to 1 on the first skill whose "skillKey" equals key exactly and persists at once;
	 * nothing is written when no skill matches.
	 */
	public synchronized void usesKey(String level, int lessonNumber, String key) throws JSONException {
		String keys = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;
		JSONObject jsonObject = cacheData.optJSONObject(keys);

		if (jsonObject != null && jsonObject.optJSONArray("skills") != null) {
			for (int i = 0; i < jsonObject.optJSONArray("skills").length(); i++) {
				if (jsonObject.optJSONArray("skills").optJSONObject(i).optString("skillKey").equals(key)) {
					cacheData.optJSONObject(keys).optJSONArray("skills").optJSONObject(i).put("key", 1);
					DatabaseFileManager.getInstance().writeFile(cacheData.toString(), LESSON_FILE);
					break;
				}
			}
		}
	}

	/**
	 * Returns null for a lesson not in the cache, so callers must check it.
	 */
	public synchronized LessonModel readLesson(String level, int lesson) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lesson;
		JSONObject jsonObject = cacheData.optJSONObject(key);

		if (jsonObject == null) {
			return null;
		}

		return new LessonModel(jsonObject);
	}

	/**
	 * False only when the lesson is missing or some skill has a rate of 0 or less; a lesson
	 * without skills, or with an empty array, counts as rated.
	 */
	public synchronized boolean hasRate(String level, int lessonNumber) {
		String key = TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + level + "_" + lessonNumber;

		JSONObject jsonObject = cacheData.optJSONObject(key);
		JSONArray skills;
		if (jsonObject == null) {
			return false;
		}

		skills = jsonObject.optJSONArray("skills");
		if (skills != null) {
			for (int i = 0; i < skills.length(); i++) {
				if (cacheData.optJSONObject(key).optJSONArray("skills").optJSONObject(i).optInt("rate") <= 0) {
					return false;
				}
			}
		}

		return true;
	}
}

/*
 * Turns the saved StudyPlanBuilderModel into a dated list of StudyPlanModel days and stores it in
 * HamyarDatabase. setUp, also reached from recoverStudyPlan after a JSON copy of the model is
 * saved, clears the old plan. setUpStudyPlan then finds the first selected weekday on or after the
 * creation date, and buildPlan walks lessons and skills level by level, filling each day up to the
 * chosen duration. A day's lessonList is a '/'-separated string of "level,lesson,skillKey"
 * entries, or ends in one "level,lesson,f" entry for a final lesson. Once the target level's final
 * lesson is placed, the plan is inserted, two preference flags are set and onFinished is called.
 */
package brarera.learn.english.ui.main.studyPlan;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.LessonQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.main.setting.SettingFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class StudyPlanBuilder {
    /**
     * Runs on the caller's thread with every lookup going to HamyarDatabase; the outer loop ends
     * only when startLevel equals endLevel and that level's final lesson is reached, so the target
     * must lie at or after the base level in TargetManager's level order.
     */
    private static void buildPlan(StudyPlanBuilderModel builderModel,
                                  int[] daysInWeekOfStudyPlan, int indexNumberDayInWeek,
                                  int day, int month, int year, int numberDayInWeek, int daysInMonth,
                                  OnStudyPlanCreated onStudyPlanCreated) {
        String startLevel = builderModel.getBaseLevel();
        String endLevel = builderModel.getTargetLevel();
        ArrayList<StudyPlanModel> studyPlanModelsList = new ArrayList<>();
        // Creation time in minutes since the epoch, compared below with each skill's
        // skillRateTimeInMinutes value.
        long startTimeInt = builderModel.getCreatedTimeInMillis() / 60 / 1000;
        int performedMinutes;
        int levelNumber = 1;
        int skill = 1;
        boolean buildPlanStop = false;
        StudyPlanModel studyPlanModel;
        boolean doContinue;
        StringBuilder stringBuilder = new StringBuilder(50);
        while (!buildPlanStop) {
            stringBuilder.delete(0, stringBuilder.length());
            studyPlanModel = new StudyPlanModel();
            studyPlanModel.dayInWeekNumber = daysInWeekOfStudyPlan[indexNumberDayInWeek];
            studyPlanModel.dayInMonth = day;
            studyPlanModel.month = month;
            studyPlanModel.year = year;

            doContinue = true;
            performedMinutes = 0;
            // Fills one day: each scheduled skill adds durationOfSkill, the stored duration times
            // 60, until the total reaches getDurationInMinutes or doContinue is set to false to
            // close the day early.
            while (performedMinutes < builderModel.getDurationInMinutes() && doContinue) {
                int timeForResetNextSkill = HamyarDatabase.getInstance().skillRateTimeInMinutes(startLevel, levelNumber, skill);
                int durationOfSkill = HamyarDatabase.getInstance().getSkillDuration(startLevel, levelNumber, skill) * 60;
                if (durationOfSkill > 0) {
                    // A skill is scheduled when its rate time is 0 or later than the creation
                    // minute; otherwise it is skipped, and a skipped skill in a final lesson marks
                    // the day as full.
                    if (timeForResetNextSkill == 0 || startTimeInt < timeForResetNextSkill) {
                        if (!HamyarDatabase.getInstance().isLessonFinal(startLevel, levelNumber)) {
                            stringBuilder.append(startLevel)
                                    .append(',')
                                    .append(levelNumber)
                                    .append(',')
                                    .append(HamyarDatabase.getInstance().getSkillKey(startLevel, levelNumber, skill))
                                    .append('/');
                            studyPlanModel.numberSkill++;
                        } else {
                            // A final lesson fills its day with a single 'f' entry: all of its
                            // skills are counted at once and the day is closed.
                            stringBuilder.append(startLevel)
                                    .append(',')
                                    .append(levelNumber)
                                    .append(',')
                                    .append("f");
                            studyPlanModel.numberSkill = HamyarDatabase.getInstance().getCountOfSkills(startLevel, levelNumber)
                                    + studyPlanModel.numberSkill;
                            doContinue = false;
                        }
                        performedMinutes += durationOfSkill;
                    } else if (HamyarDatabase.getInstance().isLessonFinal(startLevel, levelNumber))
                        performedMinutes = builderModel.getDurationInMinutes();
                }

                // Advance to the next lesson or level only after a lesson's last skill or when the
                // day was closed; otherwise move on to the next skill of the same lesson.
                if (skill == HamyarDatabase.getInstance().getCountOfSkills(startLevel, levelNumber) ||
                        !doContinue) {
                    if (!HamyarDatabase.getInstance().isLessonFinal(startLevel, levelNumber)) {
                        levelNumber++;
                        // Reaching a final lesson ends the current day, so a final lesson always
                        // starts a day of its own.
                        if (HamyarDatabase.getInstance().isLessonFinal(startLevel, levelNumber))
                            doContinue = false;
                    } else {
                        // Past a final lesson, either the plan is complete or the next course
                        // level begins at lesson 1 on a new day.
                        if (startLevel.equals(endLevel)) {
                            // target level reached: store the last day and save the whole plan
                            if (stringBuilder.length() > 0) {
                                if (stringBuilder.charAt(stringBuilder.length() - 1) == '/')
                                    studyPlanModel.lessonList = stringBuilder.substring(0, stringBuilder.length() - 1);
                                else
                                    studyPlanModel.lessonList = stringBuilder.toString();
                                studyPlanModelsList.add(studyPlanModel);
                            }
                            HamyarDatabase.getInstance().insertStudyPlanModels(studyPlanModelsList);
                            // Both flags go through the shared editor; the apply on the second
                            // call writes them together.
                            AppLoader.editor.putBoolean("study plan created", true);
                            AppLoader.editor.putBoolean("study plan reset", true).apply();
                            SettingFragment.isStudyPlanReset = false;
                            if (onStudyPlanCreated != null)
                                onStudyPlanCreated.onFinished();
                            buildPlanStop = true;
                            skill = 1;
                            break;
                        } else {
                            startLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevelIndex(startLevel) + 1);
                            levelNumber = 1;
                            doContinue = false;
                        }
                    }
                    skill = 1;
                } else
                    skill++;
            }
            // A day with no scheduled entries is not stored and its date is reused, so skipped
            // skills never leave an empty study day.
            if (stringBuilder.length() > 0) {
                if (stringBuilder.charAt(stringBuilder.length() - 1) == '/')
                    studyPlanModel.lessonList = stringBuilder.substring(0, stringBuilder.length() - 1);
                else
                    studyPlanModel.lessonList = stringBuilder.toString();
                // Moves to the next selected weekday. Example with days [2, 4, 6]: from 4 the day
                // grows by 6 - 4 = 2; from 6, the last index, it grows by 7 - 6 + 2 = 3 and the
                // index wraps to 0.
                if (indexNumberDayInWeek + 1 == numberDayInWeek) {
                    day += (7 - daysInWeekOfStudyPlan[indexNumberDayInWeek] + daysInWeekOfStudyPlan[0]);
                    indexNumberDayInWeek = 0;
                } else {
                    day = day + (daysInWeekOfStudyPlan[indexNumberDayInWeek + 1] - daysInWeekOfStudyPlan[indexNumberDayInWeek]);
                    indexNumberDayInWeek++;
                }
                // Month rollover: day 33 in a 31-day month becomes day 2 of the next month, and
                // month 12 wraps to month 1 of the next year. Each step is at most 7 days, so one
                // rollover is enough.
                if (day > daysInMonth) {
                    day %= daysInMonth;
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else
                        month++;
                    daysInMonth = CalendarManager.getAppCalendar().getDaysInMonth(year, month);
                }
                studyPlanModelsList.add(studyPlanModel);
            }
        }


    }

    /**
     * In solar-calendar mode the Persian numbers are used unchanged; otherwise 1 maps to 7 and
     * every other n to n - 1, so [1, 3, 7] becomes [7, 2, 6].
     */
    private static int[] convertPersianWeekdayNumbersToAppCalendar(int[] daysOfWeek) {
        if (CalendarManager.isSolar())
            return daysOfWeek;
        int[] result = new int[daysOfWeek.length];
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (daysOfWeek[i] == 1)
                result[i] = 7;
            else
                result[i] = daysOfWeek[i] - 1;
        }

        return result;

    }


    /**
     * Refuses a new plan only when the user's last course level has its final passed. For course
     * "g" this also needs the last general level; for other courses the current course level must
     * be the last one. Every other case returns true.
     */
    public static boolean isBuildingPlanAllowed() {

        if (TargetManager.getUserCourse().trim().equalsIgnoreCase("g") &&
                AccountManager.getGeneralLevel().trim().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1])) {
            String lastLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
            return !HamyarDatabase.getInstance().isFinalPassed(lastLevel);
        }
        if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
            String lastLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
            if (lastLevel.equalsIgnoreCase(TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex())))
                if (HamyarDatabase.getInstance().isFinalPassed(lastLevel))
                    return false;
        }
        return true;
    }

    public static void recoverStudyPlan(BaseActivity baseActivity, JSONObject jsonObject, OnStudyPlanCreated onStudyPlanCreated) {
        // A null or empty JSON means there is no plan to rebuild: the model is validated and the
        // callback fires without touching the stored plan.
        if (jsonObject == null || jsonObject == JSONObject.NULL || jsonObject.toString().equals("{}")) {
            StudyPlanBuilderModel.validate();
            if (onStudyPlanCreated != null)
                onStudyPlanCreated.onFinished();
            return;
        }
        // Otherwise the JSON becomes the stored builder model, and setUp rebuilds the plan from
        // it.
        StudyPlanBuilderModel.saveStudyPlanBuilderModel(jsonObject);


        StudyPlanBuilder.setUp(onStudyPlanCreated);

    }

    public static boolean isStudyPlanBuiltSafely(StudyPlanModel[] studyPlanModels) {
        // Only checks that the array has elements; a null array throws NullPointerException.
        return studyPlanModels.length != 0;
    }


    public static void setUp(OnStudyPlanCreated onStudyPlanCreated) {
        StudyPlanBuilderModel builderModel = StudyPlanBuilderModel.getInstance();

        // With no model or no lessons the model is invalidated and onFinished is not called.
        if (builderModel == null || LessonQuery.getInstance().isEmpty()) {
            StudyPlanBuilderModel.invalidate();
            return;
        }
        // The old plan rows are removed first; the new ones are inserted at the end of buildPlan.
        HamyarDatabase.getInstance().deleteStudyPlan();

        setUpStudyPlan(builderModel, onStudyPlanCreated);
    }

    private static void setUpStudyPlan(StudyPlanBuilderModel builderModel, OnStudyPlanCreated onStudyPlanCreated) {
        long millis = builderModel.getCreatedTimeInMillis();
        int firstDayInWeekOfStudyPlan = CalendarManager.getAppCalendar().getDayInWeek(millis);

        /**
         * this array contain day in week number that user select them in study plan builder fragment.
         * in persian calendar array start with 1 and end with 7 (1 --> shanbe, 7--> jome)
         * */
        int[] daysInWeekOfStudyPlan = convertPersianWeekdayNumbersToAppCalendar(builderModel.getDaysOfWeek());
        // Sorting lets the search below and the day steps in buildPlan move forward through the
        // week.
        Arrays.sort(daysInWeekOfStudyPlan);
        int numberDayInWeek = daysInWeekOfStudyPlan.length;
        int indexNumberDayInWeek = -1;
        int peakUpToStartDayInMonth = -1, upToStartDayInMonth = -1;
        // Picks the first selected weekday on or after the creation weekday. Example: created on
        // weekday 5 with days [2, 4, 6] gives 6, an offset of 1 day and index 2.
        for (int i = 0; i < numberDayInWeek; i++)
            if (daysInWeekOfStudyPlan[i] >= firstDayInWeekOfStudyPlan) {
                peakUpToStartDayInMonth = daysInWeekOfStudyPlan[i];
                upToStartDayInMonth = peakUpToStartDayInMonth - firstDayInWeekOfStudyPlan;
                indexNumberDayInWeek = i;
                break;
            }

        // Both values are set together, so -1 means no match. Example: created on weekday 7 with
        // days [2, 4, 6] gives an offset of 7 - 7 + 2 = 2. An empty day list throws
        // ArrayIndexOutOfBoundsException here.
        if (peakUpToStartDayInMonth == -1 && upToStartDayInMonth == -1) {
            // no selected day left in this week: start on the first selected day of next week
            indexNumberDayInWeek = 0;
            upToStartDayInMonth = (7 - firstDayInWeekOfStudyPlan + daysInWeekOfStudyPlan[0]);
        }
        int day = CalendarManager.getAppCalendar().getDay(millis) + upToStartDayInMonth;
        int month = CalendarManager.getAppCalendar().getMonth(millis);
        int year = CalendarManager.getAppCalendar().getYear(millis);
        int daysInMonth = CalendarManager.getAppCalendar().getDaysInMonth(year, month);
        // Same single month rollover as in buildPlan, since the offset is at most 7 days.
        if (day > daysInMonth) {
            day %= daysInMonth;
            if (month == 12) {
                month = 1;
                year++;
            } else
                month++;
            daysInMonth = CalendarManager.getAppCalendar().getDaysInMonth(year, month);
        }

        buildPlan(builderModel, daysInWeekOfStudyPlan, indexNumberDayInWeek, day, month, year, numberDayInWeek, daysInMonth, onStudyPlanCreated);


    }


    /**
     * Called once the plan has been saved, or right away by recoverStudyPlan when there is nothing
     * to rebuild.
     */
    public interface OnStudyPlanCreated {
        void onFinished();
    }
}

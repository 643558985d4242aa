/*
 * Turns the saved StudyPlanBuilderModel and the lesson data in HamyarDatabase into dated study
 * days. recoverStudyPlan saves plan JSON and calls setUp, which deletes the stored plan.
 * setUpStudyPlan then finds the first study date, and buildPlan walks level by level, lesson by
 * lesson and skill by skill, packing skills into days. When it reaches the target level's final,
 * it inserts every day at once and fires OnStudyPlanCreated. isBuildingPlanAllowed gates the start
 * screen.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.LessonQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class StudyPlanBuilder {
    /**
     * Returns false only when the user is on the last level and that level's final is passed. For
     * course "g" the current level is AccountManager's general level, checked against the last
     * generalLevels entry; other courses check the level at getCurrentCourseLevelIndex. Both use
     * the last course level for the final check.
     */
    public static boolean isBuildingPlanAllowed() {
        if (TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
            if (AccountManager.getGeneralLevel().trim().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1])) {
                return !HamyarDatabase.getInstance().isFinalPassed(TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1));
            }
        }
        if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
            if (TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1).equalsIgnoreCase(TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex())))
                return !HamyarDatabase.getInstance().isFinalPassed(TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1));
            else return true;
        }
        return true;
    }

    /**
     * True when the plan has at least one day; a null array throws NullPointerException.
     */
    public static boolean isStudyPlanBuiltSafely(StudyPlanModel[] studyPlanModels) {
        return !(studyPlanModels.length == 0);
    }

    /**
     * Missing, NULL or "{}" JSON marks the model valid and reports completion without building
     * anything. Otherwise the JSON is saved, alarms are resynced when an activity is given, and
     * setUp rebuilds the plan; setUp can return without calling the callback.
     */
    public static void recoverStudyPlan(BaseActivity activity, JSONObject planBuilderJson, OnStudyPlanCreated onStudyPlanCreated) {
        if (planBuilderJson == null || planBuilderJson == JSONObject.NULL || planBuilderJson.toString().equals("{}")) {
            StudyPlanBuilderModel.validate();
            if (onStudyPlanCreated != null) {
                onStudyPlanCreated.onFinished();
            }
            return;
        }
        StudyPlanBuilderModel.saveStudyPlanBuilderModel(planBuilderJson);
        if (activity != null) {
            AlarmSetter.syncCurrentPlan(activity);
        }
        setUp(onStudyPlanCreated);
    }

    public static void setUp(OnStudyPlanCreated onStudyPlanCreated) {
        StudyPlanBuilderModel studyPlanBuilderModel = StudyPlanBuilderModel.getInstance();
        // With no model or no lessons there is nothing to schedule: the model is invalidated and
        // onStudyPlanCreated is never called.
        if (studyPlanBuilderModel == null || LessonQuery.getInstance().isEmpty()) {
            StudyPlanBuilderModel.invalidate();
            return;
        }
        HamyarDatabase.getInstance().deleteStudyPlan();
        setUpStudyPlan(studyPlanBuilderModel, onStudyPlanCreated);
    }

    private static void setUpStudyPlan(StudyPlanBuilderModel studyPlanBuilderModel, OnStudyPlanCreated onStudyPlanCreated) {
        long startTimeMillis = studyPlanBuilderModel.getCreatedTimeInMillis();
        int dayInWeekNumber = CalendarManager.getAppCalendar().getDayInWeek(startTimeMillis);
        int[] daysOfWeek = convertPersianWeekdayNumbersToAppCalendar(studyPlanBuilderModel.getDaysOfWeek());
        Arrays.sort(daysOfWeek);
        int daysOfWeekListLength = daysOfWeek.length;
        int distance = -1;
        int dayInWeekStartIndex = -1;
        // Finds the first chosen weekday on or after the creation weekday. Example: weekday 5 with
        // days {2,4,6} gives index 2 and distance 1.
        for (int i = 0; i<daysOfWeekListLength; i++) {
            if (daysOfWeek[i] >= dayInWeekNumber) {
                dayInWeekStartIndex = i;
                distance = daysOfWeek[i] - dayInWeekNumber;
                break;
            }
        }
        // No chosen day is left this week, so the plan starts next week. With weekday 5 and days
        // {1,3}, distance is 7 - 5 + 1 = 3 and index is 0. At least one day must be chosen, since
        // daysOfWeek[0] is read.
        if (distance == -1) {
            distance = 7 - dayInWeekNumber + daysOfWeek[0];
            dayInWeekStartIndex = 0;
        }
        int dayInApp = CalendarManager.getAppCalendar().getDay(startTimeMillis) + distance;
        int monthInApp = CalendarManager.getAppCalendar().getMonth(startTimeMillis);
        int yearInApp = CalendarManager.getAppCalendar().getYear(startTimeMillis);
        int numberOfMonthDays = CalendarManager.getAppCalendar().getDaysInMonth(yearInApp, monthInApp);
        // Rolls into the next month. Day 29 plus 3 in a 30-day month gives 32 % 30 = 2 of the
        // following month, and month 12 rolls over to month 1 of the next year.
        if (dayInApp > numberOfMonthDays) {
            dayInApp %= numberOfMonthDays;
            if (monthInApp == 12) {
                yearInApp++;
                monthInApp = 1;
            } else {
                monthInApp++;
            }
            numberOfMonthDays = CalendarManager.getAppCalendar().getDaysInMonth(yearInApp, monthInApp);
        }
        buildPlan(studyPlanBuilderModel, daysOfWeek, dayInWeekStartIndex, dayInApp, monthInApp, yearInApp, daysOfWeekListLength, numberOfMonthDays, onStudyPlanCreated);
    }

    /**
     * In solar mode the numbers come back unchanged. Otherwise each drops by one, with 1 wrapping
     * to 7: {1,3,6} becomes {7,2,5}, which the caller sorts to {2,5,7}.
     */
    private static int[] convertPersianWeekdayNumbersToAppCalendar(int[] dayNumbers) {
        if (CalendarManager.isSolar()) {
            return dayNumbers;
        }
        int[] dayNumbersPersianCalendar = new int[dayNumbers.length];
        for (int i = 0; i<dayNumbers.length; i++) {
            int dayNumber = dayNumbers[i];
            if (dayNumber == 1) {
                dayNumbersPersianCalendar[i] = 7;
            } else {
                dayNumbersPersianCalendar[i] = dayNumber - 1;
            }
        }
        return dayNumbersPersianCalendar;
    }

    /**
     * Each outer pass fills one study day. The position (lastFinishedLessonLevel, lessonNumber,
     * numberSkill) starts at the base level, lesson 1, skill 1, and carries across days. The inner
     * loop adds skills until the day's total reaches getDurationInMinutes or a lesson boundary
     * closes the day.
     */
    private static void buildPlan(StudyPlanBuilderModel studyPlanBuilderModel, int[] daysOfWeekList, int dayInWeekNumberStartIndex, int dayInApp, int monthInApp, int yearInApp, int daysOfWeekListLength, int numberOfMonthDays, OnStudyPlanCreated onStudyPlanCreated) {
        boolean isStudyPlanFinished = false;
        int dayInWeekNumberCurrentIndex = dayInWeekNumberStartIndex;
        String lastFinishedLessonLevel = studyPlanBuilderModel.getBaseLevel();
        String courseLevel = studyPlanBuilderModel.getTargetLevel();
        ArrayList<StudyPlanModel> studyPlanModels = new ArrayList<>();
        // The creation time in minutes since the epoch, used only in the comparison with each
        // skill's rate.
        long timeStudiedMinutes = studyPlanBuilderModel.getCreatedTimeInMillis()/60/1000;
        int lessonNumber = 1;
        int numberSkill = 1;
        while (!isStudyPlanFinished) {
            StringBuilder lessons = new StringBuilder(50);
            StudyPlanModel studyPlanModel = new StudyPlanModel();
            studyPlanModel.dayInWeekNumber = daysOfWeekList[dayInWeekNumberCurrentIndex];
            studyPlanModel.dayInMonth = dayInApp;
            studyPlanModel.month = monthInApp;
            studyPlanModel.year = yearInApp;
            boolean isNextSkill = true;
            int timeStudiedForStudyPlanModelForOneDay = 0;
            while (timeStudiedForStudyPlanModelForOneDay < studyPlanBuilderModel.getDurationInMinutes() && isNextSkill) {
                int skillTimeInMinutesRate = HamyarDatabase.getInstance().skillRateTimeInMinutes(lastFinishedLessonLevel, lessonNumber, numberSkill);
                int skillDurationInSeconds = HamyarDatabase.getInstance().getSkillDuration(lastFinishedLessonLevel, lessonNumber, numberSkill)*60;
                // A skill with no positive duration is not listed, but numberSkill still moves
                // past it below.
                if (skillDurationInSeconds > 0) {
                    // A skill is scheduled only when its rate is 0 or greater than
                    // timeStudiedMinutes. Each scheduled skill adds getSkillDuration × 60 to the
                    // day's total.
                    if (skillTimeInMinutesRate == 0 || timeStudiedMinutes < skillTimeInMinutesRate) {
                        if (!HamyarDatabase.getInstance().isLessonFinal(lastFinishedLessonLevel, lessonNumber)) {
                            // Entries read "level,lesson,skillKey/". The trailing slash is trimmed
                            // when the day is stored, so two skills give "L,3,k1/L,3,k2".
                            lessons.append(lastFinishedLessonLevel).append(',').append(lessonNumber).append(',').append(HamyarDatabase.getInstance().getSkillKey(lastFinishedLessonLevel, lessonNumber, numberSkill));
                            lessons.append('/');
                            studyPlanModel.numberSkill++;
                        } else {
                            // A final lesson is a single "level,lesson,f" entry that counts all of
                            // the lesson's skills and closes the day.
                            lessons.append(lastFinishedLessonLevel).append(',').append(lessonNumber).append(',').append("f");
                            studyPlanModel.numberSkill += HamyarDatabase.getInstance().getCountOfSkills(lastFinishedLessonLevel, lessonNumber);
                            isNextSkill = false;
                        }
                        timeStudiedForStudyPlanModelForOneDay += skillDurationInSeconds;
                    } else {
                        if (HamyarDatabase.getInstance().isLessonFinal(lastFinishedLessonLevel, lessonNumber)) {
                            // A skipped skill in a final lesson fills the day so the inner loop
                            // stops.
                            timeStudiedForStudyPlanModelForOneDay = studyPlanBuilderModel.getDurationInMinutes();
                        }
                    }

                }
                if (numberSkill == HamyarDatabase.getInstance().getCountOfSkills(lastFinishedLessonLevel, lessonNumber) || !isNextSkill) {
                    if (HamyarDatabase.getInstance().isLessonFinal(lastFinishedLessonLevel, lessonNumber)) {
                        // Reaching the target level's final ends the plan. The pending day is
                        // stored if it has entries, all days are inserted, and the single apply()
                        // commits both puts on AppLoader.editor. The callback then fires.
                        if (lastFinishedLessonLevel.equals(courseLevel)) {
                            if (lessons.length() > 0) {
                                if (lessons.charAt(lessons.length() - 1) == '/') {
                                    studyPlanModel.lessonList = lessons.substring(0, lessons.length() - 1);
                                } else {
                                    studyPlanModel.lessonList = lessons.toString();
                                }
                                studyPlanModels.add(studyPlanModel);
                            }
                            isStudyPlanFinished = true;
                            HamyarDatabase.getInstance().insertStudyPlanModels(studyPlanModels);
                            AppLoader.editor.putBoolean("study plan created", true);
                            AppLoader.editor.putBoolean("study plan reset", true).apply();
                            SettingFragment.isStudyPlanReset = false;
                            numberSkill = 1;
                            if (onStudyPlanCreated != null) {
                                onStudyPlanCreated.onFinished();
                            }
                            break;
                        } else {
                            // Moves to lesson 1 of the next course level and closes the current
                            // day.
                            lastFinishedLessonLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevelIndex(lastFinishedLessonLevel) + 1);
                            lessonNumber = 1;
                            isNextSkill = false;
                        }
                    } else {
                        lessonNumber++;
                        // When the next lesson is a final, the day closes so the final begins on
                        // the next study day.
                        if (HamyarDatabase.getInstance().isLessonFinal(lastFinishedLessonLevel, lessonNumber)) {
                            isNextSkill = false;
                        }
                    }
                    numberSkill = 1;
                } else {
                    numberSkill++;
                }
            }
            // A day with no entries is neither stored nor advanced, so the next pass reuses the
            // same date.
            if (lessons.length() > 0) {
                if (lessons.charAt(lessons.length() - 1) == '/') {
                    studyPlanModel.lessonList = lessons.substring(0, lessons.length() - 1);
                } else {
                    studyPlanModel.lessonList = lessons.toString();
                }
                dayInWeekNumberCurrentIndex++;
                // Moves to the next chosen weekday. With days {2,5,7}, going from 5 to 7 adds 2,
                // and wrapping from 7 to index 0 adds 7 - 7 + 2 = 2.
                if (dayInWeekNumberCurrentIndex == daysOfWeekListLength) {
                    dayInWeekNumberCurrentIndex = 0;
                    dayInApp += 7 - daysOfWeekList[daysOfWeekListLength - 1] + daysOfWeekList[dayInWeekNumberCurrentIndex];
                } else {
                    dayInApp += daysOfWeekList[dayInWeekNumberCurrentIndex] - daysOfWeekList[dayInWeekNumberCurrentIndex - 1];
                }
                // Same month and year rollover as in setUpStudyPlan.
                if (dayInApp > numberOfMonthDays) {
                    dayInApp %= numberOfMonthDays;
                    if (monthInApp == 12) {
                        yearInApp++;
                        monthInApp = 1;
                    } else {
                        monthInApp++;
                    }
                    numberOfMonthDays = CalendarManager.getAppCalendar().getDaysInMonth(yearInApp, monthInApp);
                }
                studyPlanModels.add(studyPlanModel);
            }
        }
    }

    /**
     * Fired once the plan is inserted, or by recoverStudyPlan when there is no plan JSON.
     */
    public interface OnStudyPlanCreated {
        void onFinished();
    }
}

/*
 * Builds a study-plan step where the user picks training weekdays, laying out a banner, a title,
 * an optional level line and a two-column grid of seven day labels, all in code. Each day label
 * has a checkbox that only mirrors its state and cannot be tapped. Taps toggle a day in the
 * selectedDaysOfWeek collection owned by StudyPlanBuilderFragment, which keeps the choice across
 * recreations of this view. After every change, and once when the view is built, the parent
 * fragment's Next action is enabled if at least one day is chosen and disabled otherwise.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.AppLoader.heightScreen;
import static brarera.learn.english.depricated.AppLoader.widthScreen;
import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM40;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.depricated.ui.main.studyPlan.question.StudyPlanBuilderFragment.selectedDaysOfWeek;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class WeekdaysQuestionFragment extends BaseFragment {
    /**
     * Set from the parent fragment when the view is built; the click handler calls
     * enableNext/disableNext on it without a null check.
     */
    private StudyPlanBuilderFragment studyPlanBuilderFragment;

    private String caption ="";
    /**
     * Tap lock: false for DELAY_LOCK_CLICK after a tap, so quick repeated taps toggle a day only
     * once.
     */
    private boolean clickable = true;


    private View.OnClickListener onClickListener = view -> onWeekdayClicked(view);


    /**
     * Retaining the instance keeps caption and the other fields when the activity is recreated on
     * a configuration change.
     */
    public WeekdaysQuestionFragment() {
        setRetainInstance(true);
    }


    private void enableClick () {
        clickable = true;
    }


    /**
     * Works out the checkbox from the tapped label's id: day i has id 2 + i and its checkbox 22 +
     * i, so adding 20 finds it. Saturday, for example, is 2 and its checkbox 22.
     */
    private void onWeekdayClicked (View view) {
        if (!clickable)
            return;
        clickable = false;
        handler.postDelayed(() -> enableClick(), DELAY_LOCK_CLICK);

        TextView weekdayView = (TextView)view;
        CheckBox checkBox = (CheckBox) parent.findViewById(view.getId() + 20);
        if (weekdayView.isSelected()) {
            checkBox.setChecked(false);
            weekdayView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
            weekdayView.setTextColor(Colors.txtStudyPlan());
            weekdayView.setSelected(false);
            // The label text is turned back into a day number, so the texts in days must match
            // what convertWeekDayNameToInt expects. The Integer cast makes a List pick
            // remove(Object) and drop that value rather than the element at that index.
            selectedDaysOfWeek.remove((Integer)StudyPlanModel.convertWeekDayNameToInt(weekdayView.getText().toString()));
        } else {
            checkBox.setChecked(true);
            weekdayView.setSelected(true);
            selectedDaysOfWeek.add(StudyPlanModel.convertWeekDayNameToInt(weekdayView.getText().toString()));
        }

        // Next is allowed only while at least one day stays chosen.
        if (selectedDaysOfWeek.size() > 0)
            studyPlanBuilderFragment.enableNext();
        else
            studyPlanBuilderFragment.disableNext();
    }


    /**
     * Used when rebuilding the view for days already chosen. Unlike a tap, it leaves the
     * background as set in the loop.
     */
    private static void select (TextView weekdayView) {
        weekdayView.setTextColor(Colors.txtStudyPlan());
        weekdayView.setSelected(true);
    }


    /**
     * Must be called before the view is built. An empty caption raises the banner's top margin and
     * leaves out the level line.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public ViewGroup onViewFragmentCreate () {
        studyPlanBuilderFragment = ((StudyPlanBuilderFragment) getParentFragment());

        int heightBanner = Theme.depricatedAf(100);
        // Content height is the screen height minus twice depricatedAf(65) and the banner's
        // depricatedAf(100). The banner then takes 30% of that height.
        int heightContent = heightScreen - (Theme.depricatedAf(65) * 2 + heightBanner);

        parent.setBackgroundColor(Colors.firstBackground());

        /** make banner */
        StudyPlanBuilderFragment studyPlanBuilderFragment = ((StudyPlanBuilderFragment) getParentFragment());
        ImageView banner = new ImageView(baseActivity);
        banner.setId(20);
        banner.setImageResource(R.drawable.banner_weekday);
        parent.addView(banner, Param.consParam (0, -2, 0, 0, 0, -1,
                caption.equals("") ? Theme.depricatedAf(70) : depricatedM16, depricatedM40, depricatedM40, -1, -1,
                (int) (heightContent * 0.3f), -1f, -1f));
        HamyarAnimation.translateXAndAlphaAnimation(banner, depricatedM40, 0f, View.VISIBLE, 1, 300);


        /** title question */
        TextView title = new TextView(baseActivity);
        title.setId(10);
        title.setText(Texts.questionWeekDay());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        title.setTextColor(Colors.txtStudyPlan());
        title.setTypeface(fontFamily500, Typeface.BOLD);
        parent.addView(title, Param.consParam (-2, -2,
                -banner.getId(), 0, 0, -1, Theme.depricatedAf(28), -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(title, Theme.depricatedAf(28), 0f, View.VISIBLE, 1, 300);


        /** level */
        TextView level = new TextView(baseActivity);
        level.setId(11);
        // The level view is always created but only added when there is a caption. The content box
        // anchors to its id only in that case.
        if (!caption.equals("")) {
            level.setText(Texts.targetWantLevel());
            level.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            level.setTextColor(Colors.nextLevelText());
            level.setTypeface(fontFamily500);
            parent.addView(level, Param.consParam (-2, -2,
                    -title.getId(), 0, 0, -1, -1, -1, -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(level, Theme.depricatedAf(30), 0f, View.VISIBLE, 1, 300);
        }


        ConstraintLayout content = new ConstraintLayout(parent.getContext());
        content.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.thirdBackground()));


        int[][] colorStates = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };
        // ColorStateList uses the first spec that matches, so the unchecked entry, with its
        // negated state, gets the first color and the checked entry the second.
        ColorStateList tintList = new ColorStateList(colorStates, new int[]{Colors.studyPlanCheckBox(), Colors.keyNumberSeason()});


        // Index order fixes the ids: Saturday gets 2 and Friday gets 8.
        String [] days = new String[] {Texts.saturday(), Texts.sunday(), Texts.monday(), Texts.tuesday(), Texts.wendsDay(), Texts.thursday(), Texts.friday()};
        int horizontalMargin = Theme.depricatedAf(40);
        // Two columns share the width left after depricatedAf(100) on each side and one
        // depricatedAf(40) gap. If those came to 100 and 40 px on a 1080 px screen, each day would
        // be (1080 - 200 - 40) / 2 = 420 px wide.
        int widthItemDay = (widthScreen - Theme.depricatedAf(100) * 2 - horizontalMargin) / 2;
        int idTopTag = 0;
        int idLeftTag = -1;
        int idRightTag = 0;
        int heightBox = Theme.depricatedAf(150);
        for (int i = 0; i < 7; i++) {
            TextView weekday = new TextView(baseActivity);
            weekday.setId(2 + i);
            weekday.setBackground(Theme.createRoundDrawable(depricatedR12, depricatedR12, Colors.firstBackground()));
            weekday.setText(days[i]);
            weekday.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            weekday.setTextColor(Colors.txtStudyPlan());
            weekday.setOnClickListener(onClickListener);
            weekday.setGravity(Gravity.CENTER_VERTICAL);
            weekday.setPadding(Theme.depricatedAf(24), 0, Theme.depricatedAf(130), 0);
            weekday.setTypeface(fontFamily500);
            int height = Theme.depricatedAf(100);
            // The anchors come from the previous pass. i = 0 has top tag 0 and gets a top value of
            // depricatedAf(100). Odd i carry the positive id of their row's first day and get -1.
            // Later even i carry the negated id of the day before and get depricatedAf(40).
            if (idTopTag > 0)
                height = -1;
            else if (idTopTag < 0)
                height = Theme.depricatedAf(40);
            content.addView(weekday, Param.consParam (widthItemDay, heightBox, idTopTag,
                    idLeftTag, idRightTag, -1,
                    height,
                    idLeftTag != -1 ? depricatedM40 : -1,
                    idRightTag != -1 ? depricatedM40 : -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(weekday, Theme.depricatedAf(28), 0f, View.VISIBLE, 1, 300);


            // Restores earlier picks. This runs before the checkbox is made so that setChecked
            // below copies the restored state.
            if (StudyPlanBuilderFragment.selectedDaysOfWeek.contains(StudyPlanModel.convertWeekDayNameToInt(days[i])))
                select(weekday);

            AppCompatCheckBox offSoundDailyReminder = new AppCompatCheckBox(baseActivity);
            offSoundDailyReminder.setId(22 + i);
            offSoundDailyReminder.setButtonTintList(tintList);
            offSoundDailyReminder.setChecked(weekday.isSelected());
            // Not clickable, so only a tap on the day label changes the choice.
            offSoundDailyReminder.setClickable(false);
            HamyarAnimation.translateXAndAlphaAnimation(offSoundDailyReminder, Theme.depricatedAf(28), 0f, View.VISIBLE, 1, 300);
            content.addView(offSoundDailyReminder, Param.consParam (-2, -2,
                    weekday.getId(), -weekday.getId(), -1, weekday.getId(),
                    -1, -Theme.depricatedAf(100), -1, -1));

            // After the sixth day (i = 5), Friday gets tag 0 on both sides and width 0, so it sits
            // alone on the last row. Other passes alternate by i: the next day starts a new row
            // after each odd i and fills the second column after each even i.
            if (i + 1 == 6) {
                idTopTag = -weekday.getId();
                idLeftTag = 0;
                idRightTag = 0;
                widthItemDay = 0;
            }
            else if ((i + 1) % 2 == 0) {
                idTopTag = -weekday.getId();
                idLeftTag = -1;
                idRightTag = 0;
            }
            else {
                idTopTag = weekday.getId();
                idLeftTag = 0;
                idRightTag = -1;
            }
        }
        // Anchored under the level line when a caption is set, otherwise under the title.
        parent.addView(content, Param.consParam (0, 0,
                -(caption.equals("") ? title.getId() : level.getId()), 0, 0, 0,
                Theme.depricatedAf(50, heightContent), -1, -1, -1));


        // Brings Next in line with restored picks when the view is rebuilt. Nothing happens when
        // there is no StudyPlanBuilderFragment parent.
        if (studyPlanBuilderFragment != null) {
            if (selectedDaysOfWeek.size() > 0)
                studyPlanBuilderFragment.enableNext();
            else
                studyPlanBuilderFragment.disableNext();
        }

        return parent;
    }
}

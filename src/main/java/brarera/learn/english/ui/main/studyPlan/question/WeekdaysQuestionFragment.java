/*
 * Builds the study-plan screen that asks which weekdays to study: an animated image, a question
 * line, an optional caption and a rounded panel of seven day labels, each paired with a check box.
 * The chosen days live in the static StudyPlanBuilderFragment.selectedDaysOfWeek collection. View
 * creation restores earlier choices from it, and each tap updates it. After creation and after
 * every tap, the parent's next action is enabled when at least one day is chosen and disabled when
 * none is. setCaption must run before the view is built, because the caption is read only there.
 */
package brarera.learn.english.ui.main.studyPlan.question;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class WeekdaysQuestionFragment extends BaseFragment {
    /**
     * Debounce flag that is false from a tap until Dimen.DELAY_LOCK_CLICK has passed, so taps
     * inside that window are dropped.
     */
    private boolean clickable = true;
    /**
     * Set in onViewFragmentCreate; the click listener calls it without a null check, so it must be
     * set before any day can be tapped.
     */
    private StudyPlanBuilderFragment studyPlanBuilderFragment;
    /**
     * Used only as a flag: when non-empty, a caption line is added and the image margin and panel
     * anchor change, but this string itself is never displayed.
     */
    private String caption = "";

    /**
     * A retained instance keeps the caption set through setCaption across configuration changes.
     */
    public WeekdaysQuestionFragment() {
        setRetainInstance(true);
    }

    private View.OnClickListener onClickListener = v -> {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        final TextView dayOfWeek = (TextView) v;
        // each day's check box id is the day's id plus 20
        final CheckBox dayCheckBox = parent.findViewById(20 + v.getId());
        // The label's selected flag decides the toggle; the check box and the shared collection
        // are updated to match it.
        if (dayOfWeek.isSelected()) {
            dayCheckBox.setChecked(false);
            dayOfWeek.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(28), Theme.depricatedAf(28), Colors.firstBackground()));
            dayOfWeek.setTextColor(Colors.txtStudyPlan());
            dayOfWeek.setSelected(false);
            // Boxing to Integer makes the call remove the day value itself rather than treat it as
            // a position.
            StudyPlanBuilderFragment.selectedDaysOfWeek.remove(Integer.valueOf(StudyPlanModel.convertWeekDayNameToInt(dayOfWeek.getText().toString())));
        } else {
            dayCheckBox.setChecked(true);
            dayOfWeek.setSelected(true);
            StudyPlanBuilderFragment.selectedDaysOfWeek.add(StudyPlanModel.convertWeekDayNameToInt(dayOfWeek.getText().toString()));
        }
        // An empty collection disables next, so the user cannot continue without picking a day.
        if (StudyPlanBuilderFragment.selectedDaysOfWeek.size() > 0) {
            studyPlanBuilderFragment.enableNext();
        } else {
            studyPlanBuilderFragment.disableNext();
        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Stored in the field for the click listener; the local copy below serves the null-checked
        // calls at the end.
        studyPlanBuilderFragment = (StudyPlanBuilderFragment) getParentFragment();
        ConstraintLayout.LayoutParams layoutParams;
        // Space left for the image after reserving two bars and a gap; for example, 1000 − (65·2 +
        // 100) = 770 if depricatedAf returned its argument unchanged.
        int heightScreen = AppLoader.heightScreen - (Theme.depricatedAf(65) * 2 + Theme.depricatedAf(100));
        parent.setBackgroundColor(Colors.firstBackground());

        final StudyPlanBuilderFragment studyPlanBuilderFragment = (StudyPlanBuilderFragment) getParentFragment();

        ImageView kangarooImage = new ImageView(baseActivity);
        kangarooImage.setId(20);
        kangarooImage.setImageResource(R.drawable.kangaroo_hand_on_chin_transparent);
        // With no caption the image gets a larger top margin; its height is 30% of heightScreen,
        // for example 231 for 770.
        layoutParams = Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0, 0,
                0, -1,
                caption.equals("") ? Theme.depricatedAf(70) : Dimen.depricatedM16,
                Dimen.depricatedM40,
                Dimen.depricatedM40,
                -1,
                -1,
                (int) ((float) heightScreen * 0.3f),
                -1.0f,
                -1.0f);
        parent.addView(kangarooImage, layoutParams);
        HamyarAnimation.translateXAndAlphaAnimation(kangarooImage, Dimen.depricatedM40,
                0.0f, 0, 1, 300);

        TextView questionTv = new TextView(baseActivity);
        questionTv.setId(10);
        questionTv.setText(Texts.questionWeekDay());
        questionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        questionTv.setTextColor(Colors.txtStudyPlan());
        questionTv.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        layoutParams = Param.consParam(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -kangarooImage.getId(), 0,
                0, -1,
                Theme.depricatedAf(28),
                -1,
                -1,
                -1
        );
        parent.addView(questionTv, layoutParams);
        HamyarAnimation.translateXAndAlphaAnimation(questionTv, Theme.depricatedAf(28),
                0.0f, 0, 1, 300);

        TextView captionTv = new TextView(baseActivity);
        captionTv.setId(11);
        // The caption view is created either way, because its id is referenced below, but it is
        // added only when a caption is set.
        if (!caption.equals("")) {
            captionTv.setText(Texts.targetWantLevel());
            captionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            captionTv.setTextColor(Colors.nextLevelText());
            captionTv.setTypeface(AppLoader.fontFamily500);
            layoutParams = Param.consParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -questionTv.getId(), 0,
                    0, -1,
                    -1,
                    -1,
                    -1,
                    -1
            );
            parent.addView(captionTv, layoutParams);
            HamyarAnimation.translateXAndAlphaAnimation(captionTv, Theme.depricatedAf(30),
                    0.0f, 0, 1, 300);
        }

        ConstraintLayout daysOfWeekLayout = new ConstraintLayout(parent.getContext());
        daysOfWeekLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.thirdBackground()));

        // Unchecked boxes use studyPlanCheckBox and checked ones use keyNumberSeason.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}},
                new int[]{
                        Colors.studyPlanCheckBox(),
                        Colors.keyNumberSeason()
                }
        );

        // The week starts on Saturday; each name is later converted to an int by StudyPlanModel to
        // match the stored values.
        String[] daysOfWeekName = new String[]{Texts.saturday(), Texts.sunday(),
                Texts.monday(), Texts.tuesday(),
                Texts.wendsDay(), Texts.thursday(),
                Texts.friday()};

        // Layout state carried between iterations: lastId is the previous label's id, positive
        // when it sits in the same row and negated when the new label starts a row; leftId and
        // rightId pick the side the label attaches to.
        int lastId = 0;
        int currentId = 0;
        int leftId = 0;
        int rightId = -1;
        // Two columns with side margins and a middle gap, for example (1080 − 200 − 40) / 2 = 420
        // if depricatedAf returned its argument.
        int currentLeft = (AppLoader.widthScreen - Theme.depricatedAf(100) * 2 - Theme.depricatedAf(40)) / 2;
        for (int i = 0; i < daysOfWeekName.length; i++) {
            TextView dayOfWeek = new TextView(baseActivity);
            // Labels take ids 2 to 8 and their check boxes 22 to 28, clear of the ids 10, 11 and
            // 20 used above.
            dayOfWeek.setId(i + 2);
            currentId = dayOfWeek.getId();
            dayOfWeek.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.firstBackground()));
            dayOfWeek.setText(daysOfWeekName[i]);
            dayOfWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            dayOfWeek.setTextColor(Colors.txtStudyPlan());
            dayOfWeek.setOnClickListener(onClickListener);
            dayOfWeek.setGravity(Gravity.CENTER_VERTICAL);
            dayOfWeek.setPadding(Theme.depricatedAf(24), 0, Theme.depricatedAf(130), 0);
            dayOfWeek.setTypeface(AppLoader.fontFamily500);
            // Traced over i = 0 to 6, this value is af(100), −1, af(40), −1, af(40), −1, af(40):
            // the first row gets the large value, right-hand labels −1, later row starts af(40).
            int width = Theme.depricatedAf(100);
            if (lastId > 0) {
                width = -1;
            } else if (lastId < 0) {
                width = Theme.depricatedAf(40);
            }
            layoutParams = Param.consParam(
                    currentLeft, Theme.depricatedAf(150),
                    lastId, rightId,
                    leftId, -1,
                    width,
                    rightId != -1 ? Dimen.depricatedM40 : -1,
                    leftId != -1 ? Dimen.depricatedM40 : -1,
                    -1
            );
            daysOfWeekLayout.addView(dayOfWeek, layoutParams);
            HamyarAnimation.translateXAndAlphaAnimation(dayOfWeek, Theme.depricatedAf(28),
                    0.0f, 0, 1, 300);
            // Restoring selection must happen before the check box is created, because the box's
            // checked state is copied from the label.
            if (StudyPlanBuilderFragment.selectedDaysOfWeek.contains(StudyPlanModel.convertWeekDayNameToInt(daysOfWeekName[i]))) {
                select(dayOfWeek);
            }

            AppCompatCheckBox dayCheckBox = new AppCompatCheckBox(baseActivity);
            dayCheckBox.setId(i + 22);

            dayCheckBox.setButtonTintList(colorStateList);
            dayCheckBox.setChecked(dayOfWeek.isSelected());
            // The box cannot be tapped; only the label's listener changes it, which keeps both in
            // step.
            dayCheckBox.setClickable(false);
            HamyarAnimation.translateXAndAlphaAnimation(dayCheckBox, Theme.depricatedAf(28),
                    0.0f, 0, 1, 300);

            layoutParams = Param.consParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    dayOfWeek.getId(), -(dayOfWeek.getId()),
                    -1, dayOfWeek.getId(),
                    -1,
                    -Theme.depricatedAf(100),
                    -1,
                    -1
            );
            daysOfWeekLayout.addView(dayCheckBox, layoutParams);

            // two days per row; the last day spans the whole row
            if (i + 1 == 6) {
                // After index 5, the last label starts a new row with both sides attached and
                // currentLeft of 0, so it fills the row.
                lastId = -currentId;
                leftId = 0;
                rightId = 0;
                currentLeft = 0;
            } else if ((i + 1) % 2 == 0) {
                // After a right-hand label the next one starts a new row below it, attached on the
                // left.
                lastId = -currentId;
                rightId = -1;
                leftId = 0;
            } else {
                // After a left-hand label the next one stays in the same row, attached on the
                // right.
                leftId = -1;
                rightId = 0;
                lastId = currentId;
            }
        }

        // The panel hangs below the caption when one is shown, otherwise below the question, and
        // stretches to the parent's other edges.
        layoutParams = Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                -(caption.equals("") ? questionTv.getId() : captionTv.getId()),
                0,
                0, 0,
                Theme.depricatedAf(50, heightScreen),
                -1,
                -1,
                -1
        );
        parent.addView(daysOfWeekLayout, layoutParams);

        // Sets the next action from the restored selection, so returning to this screen with days
        // chosen keeps next enabled.
        if (StudyPlanBuilderFragment.selectedDaysOfWeek.size() > 0) {
            if (studyPlanBuilderFragment != null) studyPlanBuilderFragment.enableNext();
        } else {
            if (studyPlanBuilderFragment != null) studyPlanBuilderFragment.disableNext();
        }
        return parent;
    }

    /**
     * Marks a label as chosen when restoring; unlike deselection in the listener, it leaves the
     * background unchanged.
     */
    private static void select(TextView dayOfWeek) {
        dayOfWeek.setTextColor(Colors.txtStudyPlan());
        dayOfWeek.setSelected(true);
    }

    /**
     * Only takes effect if called before onViewFragmentCreate, which is the only place caption is
     * read.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

}

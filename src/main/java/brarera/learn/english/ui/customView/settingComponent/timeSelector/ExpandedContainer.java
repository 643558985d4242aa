/*
 * Builds the full reminder-time editor, with a close icon, a heading, a clock picker and a submit
 * button, and animates its height between Dimen.af(1) and Dimen.af(400). show requires an
 * OnTimeChangedListener to be set first, builds the children only on its first call, then expands.
 * dismiss shrinks the view and sets it GONE when the shrink ends. Tapping submit swaps the button
 * for a progress bar and passes the picker's hour and minute to the listener; the bar stays until
 * removeButtonProgressBar is called. Tapping the close icon dismisses the editor and then notifies
 * the DismissListener.
 */
package brarera.learn.english.ui.customView.settingComponent.timeSelector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.timePicker.ClockTimePicker;
import brarera.learn.english.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.ui.dialog.DismissListener;

class ExpandedContainer extends ConstraintLayout {
    /**
     * Set by the first show so the children are built only once. Unlike in CollapsedContainer,
     * dismiss never resets it, so later shows reuse the same picker and keep its current values
     * rather than re-reading the ReminderModel.
     */
    private boolean initialized = false;


    public ExpandedContainer(Context context) {
        super(context);
    }

    private HamyarProgressBar hamyarProgressBar;
    /**
     * The most recent dismiss animator, held so that show can cancel it before its end callback
     * hides the view.
     */
    private ValueAnimator dismissAnim;
    private BasicButtonModule submitButton;
    private DismissListener onExpandedDismissListener;
    private OnTimeChangedListener onTimeChangedListener;

    public void show(ReminderModel reminderModel) {
        // This check runs before anything is built: setOnTimeChangedListener must be called before
        // the first show, or show throws here.
        if (onTimeChangedListener == null)
            throw new NullPointerException("onTimeChangedListener must be set before calling init(). Please call setOnTimeChangedListener() first.");

        if (!initialized)
            init(reminderModel);
        initialized = true;
        // Cancelling a dismiss that is still running delivers its onAnimationEnd, which sets GONE.
        // The setVisibility(VISIBLE) below therefore has to come after the cancel so that it takes
        // effect.
        if (dismissAnim != null) {
            dismissAnim.cancel();
            dismissAnim = null;
        }

        setVisibility(VISIBLE);

        // As in CollapsedContainer, expansion always starts from Dimen.af(1); here it grows to
        // Dimen.af(400) over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(
                Dimen.af(1), Dimen.af(400)
        );
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> onShowAnimationUpdate(this, animation));
        valueAnimator.start();
    }

    public void dismiss() {
        // Shrinks from the current height, so a dismiss during the expand animation starts from
        // the partly expanded size.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.getHeight(), Dimen.af(1));
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> onDismissAnimationUpdate(this, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        // Stored before start so that a show arriving mid-shrink can find this animator and cancel
        // it.
        dismissAnim = valueAnimator;
        valueAnimator.start();
    }

    private void createButtonProgressBar() {
        // No button exists until init has run, so before the first show there is nothing to cover.
        if (submitButton == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the button's layout box in place, and the progress
        // bar's constraints all reference the button's id.
        submitButton.setVisibility(INVISIBLE);
        hamyarProgressBar = new HamyarProgressBar(getContext());
        hamyarProgressBar.setId(42);
        addView(hamyarProgressBar, Param.consParam(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                submitButton.getId(), submitButton.getId(), submitButton.getId(), submitButton.getId()
        ));
    }

    public void removeButtonProgressBar() {
        if (submitButton == null) {
            return;
        }
        submitButton.setVisibility(VISIBLE);
        // Removes the bar that createButtonProgressBar added and drops the reference, so a later
        // submit creates a new one.
        removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    // Applies the animated height to the container while it expands.
    static void onShowAnimationUpdate(ExpandedContainer expandedContainer, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = expandedContainer.getLayoutParams();
        params.height = value;
        expandedContainer.setLayoutParams(params);
    }

    // Applies the animated height to the container while it shrinks.
    static void onDismissAnimationUpdate(ExpandedContainer expandedContainer, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = expandedContainer.getLayoutParams();
        params.height = value;
        expandedContainer.setLayoutParams(params);
    }

    private void init(ReminderModel reminderModel) {
        setBackground(Theme.createRoundDrawable(Dimen.af(16), 0, Colors.skillExamBackground()));


        // Passing null still marks the container as clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(null);
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setId(20);
        closeIcon.setImageResource(R.drawable.ic_arrow_down_setting);
        // Closing starts the shrink first and then notifies the dismiss listener, if one is set.
        closeIcon.setOnClickListener(v -> {
            dismiss();
            if (onExpandedDismissListener != null)
                onExpandedDismissListener.onDismissAction();
        });
        int padding = Dimen.af(14);
        closeIcon.setPadding(padding, padding, padding, padding);
        closeIcon.setColorFilter(Colors.gray1());
        addView(closeIcon, Param.consParam(
                Dimen.af(48), Dimen.af(48),
                ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID,
                ConstraintSet.UNSET, ConstraintSet.UNSET,
                Dimen.af(45), Dimen.af(56),
                ConstraintSet.UNSET, ConstraintSet.UNSET
        ));

        TextView tvChosenAlarmText = new TextView(getContext());
        tvChosenAlarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        tvChosenAlarmText.setText(Texts.chosenTime());
        tvChosenAlarmText.setTypeface(AppLoader.fontFamily500);
        tvChosenAlarmText.setTextColor(Colors.yourMedalsText());
        tvChosenAlarmText.setGravity(Gravity.RIGHT);
        addView(tvChosenAlarmText, Param.consParam(
                0, ConstraintSet.WRAP_CONTENT,
                closeIcon.getId(), -closeIcon.getId(),
                0, closeIcon.getId(),
                -1, -1,
                Dimen.af(56), -1
        ));


        View viewSeparator = new View(getContext());
        viewSeparator.setId(40);
        viewSeparator.setBackgroundColor(Colors.edtBackground());
        addView(viewSeparator, Param.consParam(
                -1, Dimen.af(1),
                -closeIcon.getId(), 0,
                0, -1,
                -1, Dimen.af(40),
                Dimen.af(40), 0
        ));

        // A value of -1 becomes "-", and the numbers are not padded: hour 8 with minute 5 gives
        // "8:5", and hour -1 with minute 30 gives "-:30".
        String hour =  reminderModel.hour() == -1 ? "-" : String.valueOf(reminderModel.hour());
        String minute = reminderModel.minute() == -1 ? "-" : String.valueOf(reminderModel.minute());
        ClockTimePicker clockTimePicker = new ClockTimePicker(getContext(), hour + ":" + minute);
        clockTimePicker.setId(41);
        clockTimePicker.setTranslationZ(1);
        clockTimePicker.setGravity(Gravity.CENTER);
        addView(clockTimePicker, Param.consParam(
                0, LayoutParams.WRAP_CONTENT,
                -viewSeparator.getId(), 0,
                0, -1,
                Dimen.af(16), -1,
                -1, -1
        ));


        View bottomSeparator = new View(getContext());
        bottomSeparator.setBackgroundColor(Colors.selectedDateBackgroundOnSecondary());
        addView(bottomSeparator, Param.consParam(
                0, Dimen.af(51),
                clockTimePicker.getId(), clockTimePicker.getId(), clockTimePicker.getId(), -1,
                Dimen.af(60), 0,
                0, 0
        ));

        submitButton = BasicButtonModule.newInstance(getContext())
                .style(ButtonStyle.SECONDARY)
                .text(Texts.submit())
                .build();
        // The fixed id lets createButtonProgressBar constrain the progress bar to this button.
        submitButton.setId(10);
        submitButton.setOnClickListener(v -> {
            // The progress bar is added before the listener runs, and the hour and minute are read
            // from the picker at the moment of the tap.
            createButtonProgressBar();
            if (onTimeChangedListener != null)
                onTimeChangedListener.onTimeChanged(clockTimePicker.getHour(), clockTimePicker.getMinute());
        });
        addView(submitButton, Param.consParam(
                0, Dimen.af(64),
                -clockTimePicker.getId(), 0,
                0, -1,
                Dimen.af(16), Dimen.af(40),
                Dimen.af(40), 0
        ));
    }

    /**
     * Called only from the close icon, after dismiss has started; calling dismiss directly does
     * not notify it.
     */
    public void setOnExpandedDismissListener(DismissListener onExpandedDismissListener) {
        this.onExpandedDismissListener = onExpandedDismissListener;
    }

    /**
     * Must be set before show, which throws NullPointerException while this is null.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.onTimeChangedListener = listener;
    }
}

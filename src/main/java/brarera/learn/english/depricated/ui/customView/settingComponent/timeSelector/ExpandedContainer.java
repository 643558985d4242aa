/*
 * Expanded time editor panel: a rounded ConstraintLayout with a close arrow, a title, a divider, a
 * ClockTimePicker over a coloured band, and a submit button. show needs a time-changed listener;
 * it builds the children once and grows the height to 400 scaled units. dismiss shrinks the height
 * to one unit and sets GONE at the end. Submit swaps the button for a progress bar and reports the
 * picker's hour and minute, and the caller restores the button with removeButtonProgressBar. The
 * arrow closes the panel and then notifies the dismiss listener.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector;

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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.timePicker.ClockTimePicker;
import brarera.learn.english.depricated.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.depricated.ui.dialog.DismissListener;

import unnamed.DebugLog;
import unnamed.ImageStyler;

//dynamic dismiss animation
class ExpandedContainer extends ConstraintLayout {
    /**
     * Must be set before show; while it is null, show logs a message and does nothing.
     */
    private OnTimeChangedListener onTimeChangedListener;
    private DismissListener onExpandedDismissListener;
    private BasicButtonModule submitButton;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Holds the last dismiss animation so that show can cancel it. Show animations are not stored.
     */
    private ValueAnimator dismissAnim;
    /**
     * Once true, the children are never rebuilt, so later shows keep the time that was first
     * passed to init.
     */
    private boolean initialized = false;

    public ExpandedContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Hides the button with INVISIBLE rather than GONE, so its space and the constraints anchored
     * to it remain. The progress bar is tied to all four sides of the button id, so it sits
     * centred over the button. An invisible view takes no taps, so submit cannot fire again until
     * removeButtonProgressBar runs.
     */
    private void createButtonProgressBar() {
        if (submitButton == null) {
            return;
        }
        submitButton.setVisibility(INVISIBLE);
        hamyarProgressBar = new HamyarProgressBar(getContext());
        hamyarProgressBar.setId(42);
        addView(hamyarProgressBar, Param.consParam(-2, -2, submitButton.getId(), submitButton.getId(), submitButton.getId(), submitButton.getId()));
    }

    // Entry points used by ExpandedAnimatorListener.
    public static void applyDismissHeight(ExpandedContainer container, ValueAnimator animation) {
        container.dismissHeight(animation);
    }

    public static void applyShowHeight(ExpandedContainer container, ValueAnimator animation) {
        container.showHeight(animation);
    }

    private void init(ReminderModel reminderModel) {
        setBackground(Theme.createRoundDrawable(Dimen.scaleByDiameter(16), 0, Colors.skillExamBackground()));
        // Passing null still marks the container as clickable in Android, so taps on its empty
        // areas are consumed here and do not reach the views behind the panel.
        setOnClickListener(null);
        ImageView ivArrow = new ImageView(getContext());
        ivArrow.setId(20);
        ivArrow.setImageResource(R.drawable.ic_arrow_down_setting);
        // The dismiss animation starts before the listener runs, so the listener sees the collapse
        // already under way.
        ivArrow.setOnClickListener(v -> {
            dismiss();
            if (onExpandedDismissListener != null) {
                onExpandedDismissListener.onDismissAction();
            }
        });
        ivArrow.setPadding(
                Dimen.scaleByDiameter(14),
                Dimen.scaleByDiameter(14),
                Dimen.scaleByDiameter(14),
                Dimen.scaleByDiameter(14)
        );
        ivArrow.setColorFilter(Colors.gray1());
        addView(ivArrow, Param.consParam(Dimen.scaleByDiameter(48), Dimen.scaleByDiameter(48), 0, 0, -1, -1, Dimen.scaleByDiameter(45), Dimen.scaleByDiameter(56), -1, -1));

        TextView tvChosenTime = new TextView(getContext());
        tvChosenTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(16));
        tvChosenTime.setText(Texts.chosenTime());
        tvChosenTime.setTypeface(AppLoader.fontFamily500);
        tvChosenTime.setTextColor(Colors.yourMedalsText());
        tvChosenTime.setGravity(Gravity.RIGHT);
        addView(tvChosenTime, Param.consParam(0, -2, ivArrow.getId(), -ivArrow.getId(), 0, ivArrow.getId(), -1, -1, Dimen.scaleByDiameter(56), -1));

        View line = new View(getContext());
        line.setId(40);
        line.setBackgroundColor(Colors.edtBackground());
        addView(line, Param.consParam(-1, Dimen.scaleByDiameter(1), -ivArrow.getId(), 0, 0, -1, -1, Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(40), 0));

        // A value of -1 marks an unset part and is shown as "-". Other values are not zero-padded,
        // so hour 7 and minute 5 reach the picker as the parts "7", ":" and "5".
        String reminderHour;
        if (reminderModel.hour() == -1) {
            reminderHour = "-";
        } else {
            reminderHour = String.valueOf(reminderModel.hour());
        }

        String reminderMinute;
        if (reminderModel.minute() == -1) {
            reminderMinute = "-";
        } else {
            reminderMinute = String.valueOf(reminderModel.minute());
        }
        ClockTimePicker clockTimePicker = new ClockTimePicker(getContext(), ImageStyler.concat(reminderHour, ":", reminderMinute));
        clockTimePicker.setId(41);
        // The band view is added after the picker and would otherwise draw over it; the higher Z
        // keeps the picker on top.
        clockTimePicker.setTranslationZ(1);
        clockTimePicker.setGravity(Gravity.CENTER);
        addView(clockTimePicker, Param.consParam(0, -2, -line.getId(), 0, 0, -1, Dimen.scaleByDiameter(16), -1, -1, -1));

        View clockTimePickerBackground = new View(getContext());
        clockTimePickerBackground.setBackgroundColor(Colors.selectedDateBackgroundOnSecondary());
        addView(clockTimePickerBackground, Param.consParam(0, Dimen.scaleByDiameter(51), clockTimePicker.getId(), clockTimePicker.getId(), clockTimePicker.getId(), -1, Dimen.scaleByDiameter(60), 0, 0, 0));


        submitButton = BasicButtonModule.newInstance(getContext()).style(ButtonStyle.SECONDARY).text(Texts.submit()).build();
        submitButton.setId(10);
        // Hour and minute are read from the picker at tap time, not from the reminder model.
        submitButton.setOnClickListener(v -> {
            createButtonProgressBar();
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(clockTimePicker.getHour(), clockTimePicker.getMinute());
            }
        });
        addView(submitButton, Param.consParam(0, Dimen.scaleByDiameter(64), -clockTimePicker.getId(), 0, 0, -1, Dimen.scaleByDiameter(16), Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(40), 0));


    }

    private void dismissHeight(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = value;
        this.setLayoutParams(params);
    }

    private void showHeight(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = value;
        this.setLayoutParams(params);
    }

    public void dismiss() {
        // Shrinks from the current height to one scaled unit over 300 ms, then sets GONE so the
        // panel takes no space.
        ValueAnimator heightAnim = ValueAnimator.ofInt(this.getHeight(), Dimen.scaleByDiameter(1));
        heightAnim.setDuration(300);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.addUpdateListener(new ExpandedAnimatorListener(this, 1));
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        dismissAnim = heightAnim;
        heightAnim.start();
    }

    public void removeButtonProgressBar() {
        if (submitButton == null) {
            return;
        }
        // Reverses createButtonProgressBar and makes the button tappable again.
        submitButton.setVisibility(VISIBLE);
        removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    public void setOnExpandedDismissListener(DismissListener dismissListener) {
        this.onExpandedDismissListener = dismissListener;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public void show(ReminderModel reminderModel) {
        // This check runs first, so without the listener neither init nor the animation runs and
        // the panel stays as it was.
        if (onTimeChangedListener == null) {
            DebugLog.log("onTimeChangedListener must be set before calling init(). Please call setOnTimeChangedListener() first.");
            return;
        }
        if (!initialized) {
            init(reminderModel);
        }
        initialized = true;
        // Cancelling fires the old animation's onAnimationEnd, which sets GONE. That is why
        // setVisibility(VISIBLE) must come after this step, or the panel would vanish.
        if (dismissAnim != null) {
            dismissAnim.cancel();
            dismissAnim = null;
        }
        setVisibility(VISIBLE);
        // Always grows from one scaled unit to 400 over 300 ms, whatever the current height is.
        ValueAnimator heightAnim = ValueAnimator.ofInt(Dimen.scaleByDiameter(1), Dimen.scaleByDiameter(400));
        heightAnim.setDuration(300);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.addUpdateListener(new ExpandedAnimatorListener(this, 0));
        heightAnim.start();
    }
}

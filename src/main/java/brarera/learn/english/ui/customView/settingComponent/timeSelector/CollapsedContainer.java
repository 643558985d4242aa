/*
 * Shows a one-row summary of the chosen reminder time and animates its own height open and closed.
 * show cancels any running animation, builds or refreshes the child views through init, then grows
 * the layout height. dismiss shrinks the view from its current height and removes every child once
 * the shrink ends. initialized and tvChosenTime are the state shared between the two: dismiss
 * clears them at once, so the next show rebuilds the children.
 */
package brarera.learn.english.ui.customView.settingComponent.timeSelector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
import brarera.learn.english.utils.Utils;

class CollapsedContainer extends ConstraintLayout {
    private boolean initialized = false;
    /**
     * Whichever show or dismiss animator was started last, kept so that the next call can cancel
     * it before starting its own.
     */
    private ValueAnimator runningAnim;
    public CollapsedContainer(Context context) {
        super(context);
    }


    /**
     * Kept so that a repeat init can update the displayed time without rebuilding the row; it is
     * null whenever the row has not been built.
     */
    private TextView tvChosenTime;

    public void show(ReminderModel reminderModel) {
        // Cancelling first matters after a dismiss: cancel also delivers onAnimationEnd, so the
        // pending removeAllViews runs now, before init adds fresh children, rather than wiping
        // them out later.
        if (runningAnim != null) runningAnim.cancel();
        init(reminderModel);
        // The height always animates from Dimen.af(1) to Dimen.af(44), so a repeat show restarts
        // from the small height instead of continuing from the current one.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(Dimen.af(1), Dimen.af(44));
        runningAnim = valueAnimator;
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> onShowAnimationUpdate(this, animation));
        valueAnimator.start();
    }

    public void dismiss() {

        if (runningAnim != null) runningAnim.cancel();
        // Starting from the current measured height means a dismiss that interrupts a show shrinks
        // from wherever that show had reached.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.getHeight(), Dimen.af(1));
        runningAnim = valueAnimator;
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> onDismissAnimationUpdate(this, animation));
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeAllViews();
            }
        });

        // These are cleared straight away rather than in onAnimationEnd, so a show issued during
        // the shrink rebuilds the children instead of updating a TextView that is about to be
        // removed.
        initialized = false;
        tvChosenTime = null;
    }

    // Applies the animated height to the container while it expands.
    static void onShowAnimationUpdate(CollapsedContainer collapsedContainer, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = collapsedContainer.getLayoutParams();
        params.height = value;
        collapsedContainer.setLayoutParams(params);
    }

    // Applies the animated height to the container while it shrinks.
    static void onDismissAnimationUpdate(CollapsedContainer collapsedContainer, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = collapsedContainer.getLayoutParams();
        params.height = value;
        collapsedContainer.setLayoutParams(params);
    }

    private void init(ReminderModel reminderModel) {
        // Each part is zero-padded to two digits, so hour 7 and minute 5 give "07:05" before
        // Utils.convertToLocaleNumbers is applied.
        String remindTime = String.format("%02d:%02d", reminderModel.hour(), reminderModel.minute());
        // Once the row is built, a repeat call only refreshes the time text and leaves the other
        // children in place.
        if (initialized) {
            if (tvChosenTime != null)
                tvChosenTime.setText(Utils.convertToLocaleNumbers(remindTime));
            return;
        }
        initialized = true;
        ImageView ivAlarm = new ImageView(getContext());
        // The fixed id lets both text views be constrained against this icon.
        ivAlarm.setId(20);
        int padding = Dimen.af(3);
        ivAlarm.setPadding(padding, padding, padding, padding);
        ivAlarm.setImageResource(R.drawable.ic_arrow_down_setting);
        ivAlarm.setColorFilter(Colors.gray1());
        addView(ivAlarm, Param.consParam(
                Dimen.af(24), Dimen.af(24),
                0, 0,
                -1, -1,
                0, Dimen.af(56),
                -1, -1
        ));

        tvChosenTime = new TextView(getContext());
        tvChosenTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(14));
        tvChosenTime.setTypeface(AppLoader.fontFamily500);
        tvChosenTime.setTextColor(Colors.gray1());
        tvChosenTime.setText(Utils.convertToLocaleNumbers(remindTime));
        tvChosenTime.setGravity(Gravity.CENTER);
        addView(tvChosenTime, Param.consParam(
                ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT,
                ivAlarm.getId(), -ivAlarm.getId(),
                -1, ivAlarm.getId()
        ));

        TextView tvChosenAlarmText = new TextView(getContext());
        tvChosenAlarmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        tvChosenAlarmText.setText(Texts.chosenTime());
        tvChosenAlarmText.setTypeface(AppLoader.fontFamily500);
        tvChosenAlarmText.setTextColor(Colors.gray1());
        tvChosenAlarmText.setGravity(Gravity.RIGHT);
        addView(tvChosenAlarmText, Param.consParam(
                0, ConstraintSet.WRAP_CONTENT,
                ivAlarm.getId(), -ivAlarm.getId(),
                0, ivAlarm.getId(),
                -1, -1,
                Dimen.af(56), -1
        ));
    }
}

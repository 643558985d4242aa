/*
 * Compact summary bar for a reminder time: a ConstraintLayout holding an arrow, a title and the
 * chosen time. show builds the children on first use, and later calls only refresh the time text;
 * it then animates the height up. dismiss animates the height down to one scaled unit and removes
 * every child when the animation ends. Each frame goes through CollapsedAnimatorListener into the
 * layout params, and runningAnim lets a new show or dismiss cancel the previous animation.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector;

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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.utils.Utils;

//dynamic dismiss animation
class CollapsedContainer extends ConstraintLayout {
    private TextView tvChosenTime;
    /**
     * True while the children exist. dismiss clears it so that the next show rebuilds them.
     */
    private boolean initialized = false;
    private ValueAnimator runningAnim;

    public CollapsedContainer(@NonNull Context context) {
        super(context);
    }

    // Entry points used by CollapsedAnimatorListener.
    public static void applyDismissHeight(CollapsedContainer container, ValueAnimator animation) {
        container.dismissHeight(animation);
    }

    public static void applyShowHeight(CollapsedContainer container, ValueAnimator animation) {
        container.showHeight(animation);
    }

    private void init(ReminderModel reminderModel) {
        // Zero-pads both parts, so hour 7 and minute 5 give "07:05" before
        // Utils.convertToLocaleNumbers is applied.
        String time = String.format("%02d:%02d", reminderModel.hour(), reminderModel.minute());
        // The children are already in place, so only the time text is refreshed and no duplicate
        // views are added.
        if (initialized) {
            if (tvChosenTime != null) {
                tvChosenTime.setText(Utils.convertToLocaleNumbers(time));
            }
            return;
        }
        initialized = true;
        ImageView ivArrow = new ImageView(getContext());
        // Both text views constrain against this id, so it must stay unique among the children.
        ivArrow.setId(20);
        ivArrow.setPadding(
                Dimen.scaleByDiameter(3),
                Dimen.scaleByDiameter(3),
                Dimen.scaleByDiameter(3),
                Dimen.scaleByDiameter(3)
        );
        ivArrow.setImageResource(R.drawable.ic_arrow_down_setting);
        ivArrow.setColorFilter(Colors.gray1());
        addView(ivArrow, Param.consParam(Dimen.scaleByDiameter(24), Dimen.scaleByDiameter(24), 0, 0, -1, -1, 0, Dimen.scaleByDiameter(56), -1, -1));


        tvChosenTime = new TextView(getContext());
        tvChosenTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(14));
        tvChosenTime.setTypeface(AppLoader.fontFamily500);
        tvChosenTime.setTextColor(Colors.gray1());
        tvChosenTime.setText(Utils.convertToLocaleNumbers(time));
        tvChosenTime.setGravity(Gravity.CENTER);
        addView(tvChosenTime, Param.consParam(-2, -2, ivArrow.getId(), -ivArrow.getId(), -1, ivArrow.getId()));

        TextView tvChosenTimeTitle = new TextView(getContext());
        tvChosenTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(16));
        tvChosenTimeTitle.setText(Texts.chosenTime());
        tvChosenTimeTitle.setTypeface(AppLoader.fontFamily500);
        tvChosenTimeTitle.setTextColor(Colors.gray1());
        tvChosenTimeTitle.setGravity(Gravity.RIGHT);
        addView(tvChosenTimeTitle, Param.consParam(0, -2, ivArrow.getId(), -ivArrow.getId(), 0, ivArrow.getId(), -1, -1, Dimen.scaleByDiameter(56), -1));
    }

    private void dismissHeight(ValueAnimator animation) {
        // The animator was built with ofInt, so the animated value is an Integer pixel height.
        // Writing it back through setLayoutParams requests a new layout on every frame.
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
        if (runningAnim != null) runningAnim.cancel();
        ValueAnimator heightAnim = ValueAnimator.ofInt(this.getHeight(), Dimen.scaleByDiameter(1));
        runningAnim = heightAnim;
        heightAnim.setDuration(150);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.addUpdateListener(new CollapsedAnimatorListener(this, 1));
        heightAnim.start();
        // When the collapse finishes or is cancelled, every child is removed, so the bar stays
        // empty until the next show.
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeAllViews();
            }
        });

        // These are cleared right away, not at animation end. A show that arrives mid-dismiss
        // therefore rebuilds the children after its cancel has removed the old ones.
        initialized = false;
        tvChosenTime = null;
    }

    public void show(ReminderModel reminderModel) {
        // The cancel must come before init. Cancelling a pending dismiss makes Android call its
        // onAnimationEnd, which runs removeAllViews; only after that does init, seeing initialized
        // false, add fresh children.
        if (runningAnim != null) runningAnim.cancel();
        init(reminderModel);
        // Grows from one scaled unit to 44 over 150 ms whatever the current height is, so a show
        // during a running show restarts from the bottom.
        ValueAnimator heightAnim = ValueAnimator.ofInt(Dimen.scaleByDiameter(1), Dimen.scaleByDiameter(44));
        runningAnim = heightAnim;
        heightAnim.setDuration(150);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.addUpdateListener(new CollapsedAnimatorListener(this, 0));
        heightAnim.start();
    }
}

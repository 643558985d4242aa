/*
 * Builds a settings row as a FrameLayout holding a SwitchCompat and a title TextView, both created
 * in code by init() from the constructor. The row gets a ClickDispatcher as its click listener,
 * and dispatchToggle flips the switch. Callers set the title, the starting state and a
 * checked-change listener, and each of these goes straight to the child views.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.switcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.ClickDispatcher;

public class SettingSwitcherView extends FrameLayout {
    private SwitchCompat switchCompat;
    private TextView tvTitle;

    public SettingSwitcherView(@NonNull Context context) {
        super(context);
        init();
    }

    // Entry point used by the shared click listener.
    public static void dispatchToggle(SettingSwitcherView view, View clickedView) {
        view.toggleSwitch(clickedView);
    }

    private void init() {
        // The listener is set on the whole row, not only on the switch, so the full row area is
        // the tap target.
        setOnClickListener(new ClickDispatcher(this, 29));

        // A negative attribute means the state is absent, so the first entry matches an unchecked
        // switch and the second a checked one. Only the track is tinted by this list.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // off
                        new int[]{android.R.attr.state_checked}  // on
                },
                new int[]{
                        Colors.edtBackground(), // off
                        Colors.green100()  // on
                });
        switchCompat = new SwitchCompat(getContext());
        switchCompat.setId(40);

        // The thumb is sized 24 by 24 scaled units and the track 47 by 24, so the thumb is exactly
        // as tall as the track.
        switchCompat.setThumbDrawable(Theme.resizeDrawable(getContext(), R.drawable.switch_selector, Dimen.scaleByDiameter(24), Dimen.scaleByDiameter(24)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(getContext(), R.drawable.switch_track, Dimen.scaleByDiameter(47), Dimen.scaleByDiameter(24)));
        switchCompat.getTrackDrawable().setTintList(colorStateList);
        addView(switchCompat, Param.frameParam(-2, -2, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, Dimen.scaleByDiameter(16), 0, 0));

        tvTitle = new TextView(getContext());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(16));
        tvTitle.setTextColor(Colors.loginGoogleText());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        addView(tvTitle, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.scaleByDiameter(16), 0));
    }

    private void toggleSwitch(View view) {
        if (switchCompat == null) {
            return;
        }
        // Inverts the current state, so the checked-change listener is always notified on a
        // toggle.
        switchCompat.setChecked(!switchCompat.isChecked());
    }

    /**
     * CompoundButton only notifies the checked-change listener when the new value differs from the
     * current one.
     */
    public void setChecked(boolean value){
        if (switchCompat != null) {
            switchCompat.setChecked(value);
        }
    }

    public void setDefaultCheck(boolean check) {
        if (switchCompat == null) {
            return;
        }
        // Ends any drawable state transition still in progress before the new value is applied.
        switchCompat.jumpDrawablesToCurrentState();
        switchCompat.setChecked(check);
    }

    /**
     * The listener is attached to the SwitchCompat itself, so it fires for taps on the switch, for
     * row toggles and for programmatic setChecked calls.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (switchCompat == null) {
            return;
        }
        switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setTitle(String title) {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
    }
}

/*
 * Lays out a settings row with a title on the right and a SwitchCompat on the left, and a tap
 * anywhere on the row flips the switch. The track colour follows the switch's checked state
 * through a tint list. Callers observe changes through the listener passed to
 * setOnCheckedChangeListener, which fires for taps and for programmatic setChecked or
 * setDefaultCheck calls alike whenever the value actually changes.
 */
package brarera.learn.english.ui.customView.settingComponent.switcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class SettingSwitcherView extends FrameLayout {
    private SwitchCompat switchCompat;
    private TextView tvTitle;

    public SettingSwitcherView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnClickListener(this::onToggleClick);
        // The leading minus marks "not checked"; the two specs are exclusive, so the track is
        // edtBackground when off and green100 when on.
        int[][] states = {{-android.R.attr.state_checked}, //Unchecked
                {android.R.attr.state_checked}  //Checked
        };
        int[] colors = {Colors.edtBackground(), //Unchecked
                Colors.green100() //Checked
        };
        ColorStateList switcheTintList = new ColorStateList(states, colors);

        switchCompat = new androidx.appcompat.widget.SwitchCompat(getContext());
        switchCompat.setId(40);
        switchCompat.setThumbDrawable(Theme.resizeDrawable(getContext(), R.drawable.switch_selector,
                Dimen.af(24), Dimen.af(24)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(getContext(), R.drawable.switch_track,
                Dimen.af(47), Dimen.af(24)));
        // Tinting the track drawable with this list makes its colour follow the checked state
        // without any code in the click path.
        switchCompat.getTrackDrawable().setTintList(switcheTintList);
        addView(switchCompat, Param.frameParam(-2, -2,
                Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, Dimen.af(16), 0, 0));

        tvTitle = new TextView(getContext());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        tvTitle.setTextColor(Colors.loginGoogleText());
        tvTitle.setTypeface(AppLoader.fontFamily500);
        addView(tvTitle, Param.frameParam(-2, -2
                , Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0, Dimen.af(16), 0));
    }

    /**
     * Inverts the switch; the change reaches any listener registered through
     * setOnCheckedChangeListener.
     */
    private void onToggleClick(View view) {
        if (switchCompat == null)
            return;
        switchCompat.setChecked(!switchCompat.isChecked());
    }

    public void setChecked(boolean isChecked) {
        if (switchCompat != null)
            switchCompat.setChecked(isChecked);
    }

    /**
     * Jumps any running drawable state transition to its end before the value is applied; a
     * listener already set still fires if the value changes.
     */
    public void setDefaultCheck(boolean defaultCheck) {
        if (switchCompat == null)
            return;
        switchCompat.jumpDrawablesToCurrentState();
        switchCompat.setChecked(defaultCheck);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (switchCompat == null)
            return;
        switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setTitle(String title) {
        if (tvTitle == null)
            return;
        tvTitle.setText(title);
    }
}

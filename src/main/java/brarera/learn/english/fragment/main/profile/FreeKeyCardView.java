/*
 * Card view that counts down an eight-hour wait for a free key and shows a button for getting it.
 * The wait starts from a timestamp that is stored in AppLoader.sharedPreferences the first time a
 * card is built. Every later card computes the remaining seconds from that same stored value. The
 * remaining time sets whether the CountdownView runs, as well as the button's colour and click
 * behaviour.
 */
package brarera.learn.english.fragment.main.profile;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.customView.flipTimer.CountdownView;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class FreeKeyCardView extends ConstraintLayout {

    /**
     * Kept so the grey button's listener can call showToast.
     */
    private final BaseActivity activity;

    public FreeKeyCardView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
        setTranslationZ(Dimen.s15);

        // Zero means no start time is stored yet, so the first construction records the current
        // time; later constructions keep the original start.
        if (AppLoader.sharedPreferences.getLong("start time for key", 0) == 0) {
            AppLoader.editor.putLong("start time for key", System.currentTimeMillis());
            AppLoader.editor.apply();
        }

        // Seconds left until the 8-hour free key period ends
        long diff = AppLoader.sharedPreferences.getLong("start time for key", 0) +
                (60 * 60 * 8 * 1000) - System.currentTimeMillis();
        // For example, a start 2 hours ago leaves 6 hours, which is 21,600,000 ms and becomes
        // 21,600 seconds here. A start more than 8 hours ago gives a negative value, which is
        // clamped to 0 next.
        diff = diff / 1000;
        if (diff < 0) {
            diff = 0;
        }

        ImageView imgIdentifier = new ImageView(activity);
        imgIdentifier.setId(50);
        imgIdentifier.setImageResource(R.drawable.ic_key);
        addView(imgIdentifier, Param.consParam(
                Dimen.s150, Dimen.s150,
                0, -1, 0, -1,

                Dimen.s50, -1, Dimen.s41, -1
        ));
        // Flips the key icon vertically and then tilts it by 140 degrees.
        imgIdentifier.setRotationX(180);
        imgIdentifier.setRotation(140);

        CountdownView countdownView;
        // The countdown runs only when time remains; at zero it is created with 0 and run is not
        // called.
        if (diff == 0) {
            countdownView = new CountdownView(activity, 0);
        } else {
            countdownView = new CountdownView(activity, diff);
            countdownView.run();
        }
        countdownView.setId(53);
        addView(countdownView, Param.consParam(
                -2, -2,
                -50, -1,

                +50, -1,
                Dimen.s50, -1, -1, -1

        ));

        TextView txtIdentifier = new TextView(activity);
        txtIdentifier.setId(51);
        txtIdentifier.setTextColor(Colors.gray900);
        txtIdentifier.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtIdentifier.setTypeface(AppLoader.mediumTypeface);
        txtIdentifier.setText("تا دریافت یک کلید رایگان");
        addView(txtIdentifier, Param.consParam(
                -2, -2,
                -countdownView.getId(), -1,

                +50, -1,
                Dimen.s10, -1, -1, -1

        ));

        TextView btnGetKey = new TextView(activity);
        btnGetKey.setText("دریافت کلید");
        btnGetKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        btnGetKey.setTypeface(AppLoader.regularTypeface);
        btnGetKey.setTextColor(Colors.white);
        btnGetKey.setGravity(Gravity.CENTER);
        addView(btnGetKey, Param.consParam(
                0, Dimen.s120,
                -txtIdentifier.getId(), 0,

                0, 0,
                -1, Dimen.s50, Dimen.s41, Dimen.s30

        ));

        // When the wait is over the button is yellow and calls requestAd directly. Otherwise it is
        // grey, shows a toast asking the user to wait for the timer, and then calls requestAd.
        if (diff == 0) {
            btnGetKey.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.yellowDark));
            btnGetKey.setOnClickListener(view -> requestAd(activity));
        } else {
            btnGetKey.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.gray500));
            btnGetKey.setOnClickListener(view -> {
                this.activity.showToast("لطفا تا پایان زمان صبر کنید");
                requestAd(activity);
            });
        }

    }

    private static void requestAd(Activity activity) {
    }

}

/*
 * Builds, entirely in code, a bottom-sheet dialog where the reader picks a book text size in
 * pixels between MIN and MAX and sees it applied to a sample paragraph. The size is read from
 * shared preferences under "showing book size" when the view is built. It is mapped onto a 0–100
 * seek bar and written back on every progress change. When the view is destroyed, the stored size
 * goes to the listener passed to setup(). While the bar is being dragged, the sheet cannot be
 * cancelled.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.text.Layout.JUSTIFICATION_MODE_INTER_WORD;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.CustomSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BookSettingDialog extends BottomSheetDialogFragment {

    /**
     * Bounds of the size range after conversion through Theme.depricatedAf; when nothing is stored
     * yet, the default is their midpoint, (MIN + MAX) / 2f.
     */
    public final static int MAX = Theme.depricatedAf(45);
    public final static int MIN = Theme.depricatedAf(35);

    private ConstraintLayout parent;
    private TextView txtTitle, txtSample;
    private CustomSeekBar seekBar;
    private BookSettingListener listener;

    @Override
    public void onDestroyView() {
        // This reports the last stored size rather than the seek bar position. Nothing is reported
        // unless setup() has run, and the listener is cleared below, so a recreated view needs
        // setup() again to report.
        final int size = (int) AppLoader.sharedPreferences.getFloat("showing book size", (MIN + MAX) / 2f);
        if (listener != null) {
            listener.onChangeTextSize(size);
        }

        // Because the instance is retained, dropping these references keeps the fragment from
        // holding views built with an activity that may already be gone.
        parent.removeAllViews();
        parent = null;
        txtTitle = null;
        txtSample = null;
        seekBar = null;
        listener = null;

        super.onDestroyView();
    }

    /**
     * setRetainInstance keeps this object across activity recreation, so fields set before
     * showing, such as the listener, persist until onDestroyView clears them.
     */
    public BookSettingDialog() {
        super();
        setRetainInstance(true);
    }

    /**
     * Returns this so it can be chained onto the constructor before the dialog is shown.
     */
    public BookSettingDialog setup(BookSettingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment is detached, no view is built and onCreateView returns null.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return null;
        }
        final Window window = getDialog().getWindow();
        Theme.changeSystemNavigationBarColor(activity, window);

        final float size = AppLoader.sharedPreferences.getFloat("showing book size", (MIN + MAX) / 2f);

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        txtTitle = new TextView(activity);
        // Fixed ids let later views name this one in their Param.consParam constraints, so each
        // view must be added after the views it refers to.
        txtTitle.setId(10);
        txtTitle.setText(Texts.bookSettingTitle());
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        txtSample = new TextView(activity);
        txtSample.setId(11);
        txtSample.setText(Texts.bookSettingSample());
        txtSample.setTypeface(AppLoader.fontFamily400);
        txtSample.setPadding(Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM16, Dimen.depricatedM40);
        txtSample.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.sampleBackground()));
        txtSample.setTextColor(Colors.skipAndSupportBtnText());
        txtSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Inter-word justification only exists from API 29 (Q), so older devices keep the default
        // alignment.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
            txtSample.setJustificationMode(JUSTIFICATION_MODE_INTER_WORD);
        }
        parent.addView(txtSample, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, -2,
                -txtTitle.getId(), 0, 0, -1,
                Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        final TextView txtLabel = new TextView(activity);
        txtLabel.setId(12);
        txtLabel.setText(Texts.bookSettingSize());
        txtLabel.setTypeface(AppLoader.fontFamily500);
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtLabel.setTextColor(Colors.loginGoogleText());
        txtLabel.setGravity(Gravity.RIGHT);
        parent.addView(txtLabel, Param.consParam(0, -2,
                -txtSample.getId(), 0, 0, -1,
                Theme.depricatedAf(50), Dimen.depricatedM16 + Dimen.depricatedM40, Dimen.depricatedM16 + Dimen.depricatedM40, -1));

        final ImageView imgBig = new ImageView(activity);
        imgBig.setId(21);
        imgBig.setColorFilter(Colors.loginGoogleText());
        imgBig.setImageResource(R.drawable.ic_font_big);
        parent.addView(imgBig, Param.consParam(-2, -2,
                -txtLabel.getId(), -1, txtLabel.getId(), 0, Dimen.depricatedM16, -1, -1, Dimen.depricatedM16 + Dimen.depricatedM24));

        final ImageView imgSmall = new ImageView(activity);
        imgSmall.setId(20);
        imgSmall.setColorFilter(Colors.loginGoogleText());
        imgSmall.setImageResource(R.drawable.ic_font_small);
        parent.addView(imgSmall, Param.consParam(-2, -2,
                imgBig.getId(), txtLabel.getId(), -1, imgBig.getId(), -1, -1, -1, -1));

        seekBar = new CustomSeekBar(activity);
        seekBar.setup(Theme.depricatedAf(70), Theme.depricatedAf(15), Colors.bookSettingSeekbar(), Colors.green100());
        seekBar.setMax(100);
        seekBar.setId(40);

        // The cast applies only to (size - MIN), and integer division follows. With MIN 70 and MAX
        // 90, a stored 80 gives 10 * 100 / 20 = 50, and the midpoint default likewise lands at 50.
        seekBar.setProgress((int) (size - MIN) * 100 / (MAX - MIN));
        seekBar.setOnSeekBarChangeListener(onSeekBarListener);
        parent.addView(seekBar, Param.consParam(0, -2,
                imgBig.getId(), -imgSmall.getId(), -imgBig.getId(), imgBig.getId(), -1, -1, -1, -1));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Progress drives both the live preview and the stored value, so reopening the dialog starts
     * from the last position written here.
     */
    private CustomSeekBar.OnSeekBarChangeListener onSeekBarListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar customSeekBar, int progress, boolean fromUser) {
            // Inverse of the mapping in onCreateView, truncated to int. With MIN 70 and MAX 93,
            // progress 33 gives 23 / 100f * 33 = 7.59, which becomes 7, so the size is 77.
            // Reopening then computes 7 * 100 / 23 = 30, not 33.
            int size = (int) ((MAX - MIN) / 100f * progress);
            size += MIN;
            txtSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // Written on every change rather than only on release, so the value onDestroyView
            // reads is the latest one.
            AppLoader.editor.putFloat("showing book size", size).apply();
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
            // Cancelling the dialog is blocked during a drag and re-enabled in
            // onStopTrackingTouch.
            setCancelable(false);
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar customSeekBar) {
            setCancelable(true);
        }
    };

    /**
     * Receives the size in pixels, as used with COMPLEX_UNIT_PX, once the dialog's view is
     * destroyed.
     */
    public interface BookSettingListener {
        void onChangeTextSize(int textSize);
    }
}

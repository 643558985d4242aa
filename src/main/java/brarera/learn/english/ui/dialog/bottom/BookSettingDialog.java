/*
 * Shows a bottom sheet where the reader picks the book text size with a 0 to 100 seek bar,
 * previewed on a sample paragraph. Each progress change maps to a pixel size between MIN and MAX,
 * resizes the sample and writes the size to shared preferences under "showing book size". When the
 * view is destroyed, the stored size is read back and reported once to the listener given to
 * setup. The listener and views are then released.
 */
package brarera.learn.english.ui.dialog.bottom;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.text.Layout;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.CustomSeekBar;

public class BookSettingDialog extends BottomSheetDialogFragment {
    private ConstraintLayout parent;
    private TextView txtTitle;
    private TextView txtSample;
    private CustomSeekBar seekBar;
    /**
     * Set through setup and cleared in onDestroyView, so it lasts for one view lifetime.
     */
    private BookSettingListener listener;

    /**
     * Pixel bounds of the size range. With nothing stored, the size defaults to their midpoint,
     * (MIN + MAX) / 2, which may end in .5.
     */
    public static final int MIN = Theme.depricatedAf(35);
    public static final int MAX = Theme.depricatedAf(45);

    public interface BookSettingListener {
        void onChangeTextSize(int textSize);
    }

    public BookSettingDialog() {
        setRetainInstance(true);
    }

    private CustomSeekBar.OnSeekBarChangeListener onSeekBarListener = new CustomSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomSeekBar customSeekBar, int progress, boolean fromUser) {
            // Each progress step is (MAX - MIN) / 100 pixels, and the product is truncated to an
            // int before MIN is added, so stored sizes are whole pixels. If MIN were 70 and MAX
            // 90, progress 50 gives 0.2 * 50 = 10, so 80.
            float textSize = ((int) (((MAX - MIN) / (float) 100) * progress)) + MIN;
            txtSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The preference is written on every change, not only when the sheet closes;
            // onDestroyView later reads this value back.
            AppLoader.editor.putFloat("showing book size", textSize).apply();
        }

        @Override
        public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
            // The sheet cannot be cancelled while the thumb is held; onStopTrackingTouch allows
            // cancelling again.
            BookSettingDialog.this.setCancelable(false);
        }

        @Override
        public void onStopTrackingTouch(CustomSeekBar customSeekBar) {
            BookSettingDialog.this.setCancelable(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        // The starting size comes from the same preference the seek bar writes, falling back to
        // the midpoint.
        final float currentSize = AppLoader.sharedPreferences.getFloat("showing book size", (float) (MIN + MAX) / 2);

        //------------------------------- View Groups -------------------------------//

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(Texts.bookSettingTitle());
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        parent.addView(txtTitle, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        txtSample = new TextView(activity);
        txtSample.setId(11);
        txtSample.setText(Texts.bookSettingSample());
        txtSample.setTypeface(AppLoader.fontFamily400);
        txtSample.setPadding(Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM16, Dimen.depricatedM40);
        txtSample.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.sampleBackground()));
        txtSample.setTextColor(Colors.skipAndSupportBtnText());
        txtSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        // Inter-word justification is set only when AppLoader.mySDK is 29 or above; otherwise the
        // sample keeps its default alignment.
        if (AppLoader.mySDK >= 29)
            txtSample.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        parent.addView(txtSample, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtTitle.getId(), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        TextView txtTextSize = new TextView(activity);
        txtTextSize.setId(12);
        txtTextSize.setText(Texts.bookSettingSize());
        txtTextSize.setTypeface(AppLoader.fontFamily500);
        txtTextSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtTextSize.setTextColor(Colors.loginGoogleText());
        txtTextSize.setGravity(Gravity.RIGHT);
        parent.addView(txtTextSize, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtSample.getId(), 0, 0, -1, Theme.depricatedAf(50), Dimen.depricatedM40 + Dimen.depricatedM16, Dimen.depricatedM40 + Dimen.depricatedM16, -1));

        // The minus and plus icons get no click listener here, so the size changes only through
        // the seek bar.
        ImageView imgMinus = new ImageView(activity);
        imgMinus.setId(21);
        imgMinus.setColorFilter(Colors.loginGoogleText());
        imgMinus.setImageResource(R.drawable.ic_minus);
        parent.addView(imgMinus, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtTextSize.getId(), -1, txtTextSize.getId(), 0, Dimen.depricatedM16, -1, -1, Dimen.depricatedM24 + Dimen.depricatedM16));

        ImageView imgPlus = new ImageView(activity);
        imgPlus.setId(20);
        imgPlus.setColorFilter(Colors.loginGoogleText());
        imgPlus.setImageResource(R.drawable.ic_plus);
        parent.addView(imgPlus, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, imgMinus.getId(), txtTextSize.getId(), -1, imgMinus.getId(), -1, -1, -1, -1));

        seekBar = new CustomSeekBar(activity);
        seekBar.setup(Theme.depricatedAf(70), Theme.depricatedAf(15), Colors.bookSettingSeekbar(), Colors.green100());
        seekBar.setMax(100);
        seekBar.setId(40);
        // Inverse of the listener's mapping: the cast truncates currentSize - MIN before the
        // integer multiply and divide. With MIN 70 and MAX 90, a stored 80 gives 10 * 100 / 20 =
        // 50, which maps back to 80.
        seekBar.setProgress((int) (currentSize - MIN) * 100 / (MAX - MIN));
        // The listener is attached after setProgress, so the thumb is placed from the stored size
        // before any listener can rewrite the preference.
        seekBar.setOnSeekBarChangeListener(onSeekBarListener);
        parent.addView(seekBar, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, imgMinus.getId(), -imgPlus.getId(), -imgMinus.getId(), imgMinus.getId(), -1, -1, -1, -1));
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    @Override
    public void onDestroyView() {
        // The stored float is truncated to an int for the listener, so a fractional midpoint
        // default loses its .5 here.
        int textSize = (int) AppLoader.sharedPreferences.getFloat("showing book size", (float) (MIN + MAX) / 2);
        // Reported only while a listener is set. The listener is cleared below, so each new view
        // needs setup again to report.
        if (listener != null)
            listener.onChangeTextSize(textSize);

        // Views and the listener are dropped so the retained fragment holds no references to a
        // destroyed view; onCreateView builds fresh ones.
        parent.removeAllViews();
        parent = null;
        txtTitle = null;
        txtSample = null;
        seekBar = null;
        listener = null;
        super.onDestroyView();
    }

    /**
     * Returns this so setup can be chained onto construction. Call it before each show that should
     * report a size.
     */
    public BookSettingDialog setup(BookSettingListener listener) {
        this.listener = listener;
        return this;
    }
}

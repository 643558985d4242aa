/*
 * A bottom sheet fragment for locked content that shows the given HTML message with a lock image,
 * a pay button leading to VipFragment and, unless canNotUseKey was called, a button that spends a
 * key. Callers chain setup and, optionally, canNotUseKey before showing it, because onCreateView
 * reads both values. With a key count of zero or below, the key button only shows an error toast
 * chosen from the lock text. Otherwise it closes the sheet and calls the listener's onUses.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.HamyarTextAll;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.vip.VipFragment;

public class LockDialog extends BottomSheetDialogFragment {

    private BaseActivity activity;
    private String text;
    private ColoredButton btnPayVip, btnUseKey;
    private OnUsesKey onUsesKeyListener;
    /**
     * Defaults to true. It decides whether btnUseKey is created and how wide the pay button is.
     */
    private boolean canUseKey = true;
    private ImageView imgClose;
    private View.OnClickListener onClickListener = view -> {
        if (view.getId() == btnPayVip.getId()) {
            dismiss();
            activity.pushFragment(new VipFragment(), null);
        } else if (btnUseKey != null && view.getId() == btnUseKey.getId()) {
            // A toast appears only when the text matches one of the two lock messages; any other
            // text gives no feedback. This method never changes AppLoader.numberKeys.
            if (AppLoader.numberKeys <= 0) {
                if (text.equals(HamyarText.lockSeason()))
                    activity.showToast(HamyarText.getKeyError(HamyarText.season()));
                else if (text.equals(HamyarText.lockSkill()))
                    activity.showToast(HamyarText.getKeyError(HamyarTextAll.skill));
            } else {
                // The sheet closes before the listener runs.
                dismiss();
                onUsesKeyListener.onUses();
            }
        } else if (view.getId() == imgClose.getId())
            dismiss();
    };

    /**
     * Only takes effect if called before onCreateView; it returns this for chaining.
     */
    public LockDialog canNotUseKey() {
        canUseKey = false;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no host activity, no view is created and the fields used by the click listener stay
        // unset.
        activity = (BaseActivity) getActivity();

        if (activity == null)
            return null;
        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Theme.getAf(35), 0, HamyarColors.bottomSheetBackground));


        imgClose = new ImageView(activity);
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(HamyarColors.btnClose);
        imgClose.setPadding(Theme.getAf(20), Theme.getAf(20), Theme.getAf(20), Theme.getAf(20));
        imgClose.setBackground(Theme.createRoundSelectorDrawable(HamyarColors.btnTransparentHover, 0, Theme.getAf(60), Theme.getAf(60)));
        parent.addView(imgClose, Param.consParam(Theme.getAf(115), Theme.getAf(115), 0, -1, 0,
                -1, Theme.getAf(30), -1, Theme.getAf(30), -1));

        TextView txtDescription = new TextView(activity);
        txtDescription.setId(10);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize16);
        // The text from setup is treated as HTML, so setup must have run with a non-null text.
        txtDescription.setText(Html.fromHtml(text));
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setLineSpacing(1.1f, 1.3f);
        txtDescription.setTypeface(AppLoader.mediumTypeface);
        txtDescription.setTextColor(HamyarColors.bottomSheetDescription);
        txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.imgLockGeneral(), 0, 0);
        txtDescription.setCompoundDrawablePadding(Dimen.m24);
        parent.addView(txtDescription, Param.consParam(0, -2, 0, 0,
                0, -1, Dimen.m24, Theme.getAf(75), Theme.getAf(75), -1));

        btnPayVip = new ColoredButton(activity);
        btnPayVip.setId(54);
        btnPayVip.setup(HamyarText.pay(), HamyarColors.keyNumber, HamyarColors.btnTransparentHover, HamyarColors.btnPayDialog, Dimen.fontSize14, 0, true, onClickListener);
        // With the key button, both buttons get (widthScreen minus getAf(195)) / 2. For example, a
        // 1080 width with getAf(195) at 180 gives 450 each. Without it, the pay button gets width
        // 0 and is constrained on both sides.
        if (canUseKey)
            parent.addView(btnPayVip, Param.consParam((AppLoader.widthScreen - Theme.getAf(195)) / 2, -2, -txtDescription.getId(),
                    -1, 0, 0,Theme.getAf(90), -1, Theme.getAf(80), Theme.getAf(80)));
        else
            parent.addView(btnPayVip, Param.consParam(0, -2, -txtDescription.getId(),
                    0, 0, 0, Theme.getAf(90), Theme.getAf(80), Theme.getAf(80), Theme.getAf(80)));

        if (canUseKey) {
            btnUseKey = new ColoredButton(activity);
            btnUseKey.setId(55);
            btnUseKey.setup(HamyarText.keyUses(), HamyarColors.accountBtnText, HamyarColors.btnTransparentHover, HamyarColors.accountBtnCloseBackground, Dimen.fontSize14, 0, true, onClickListener);
            // Same width as the pay button and the same top margin below the description.
            parent.addView(btnUseKey, Param.consParam((AppLoader.widthScreen - Theme.getAf(195)) / 2, -2, -txtDescription.getId(),
                    0, -1, 0, Theme.getAf(90), Theme.getAf(80), -1, Theme.getAf(80)));
        }
        return parent;
    }

    /**
     * Stores the key listener and the message that onCreateView displays; returns this so it can
     * be chained with canNotUseKey.
     */
    public LockDialog setup(OnUsesKey onUsesKey, String text) {
        this.onUsesKeyListener = onUsesKey;
        this.text = text;
        return this;
    }

    /**
     * Called after the sheet is dismissed when the user chooses to spend a key while
     * AppLoader.numberKeys is above zero.
     */
    public interface OnUsesKey {
        void onUses();
    }
}

/*
 * Tells the user a skill is locked and offers two ways out. Buying a subscription dismisses and
 * opens VipFragment; spending a key dismisses and calls the OnUsesKey listener. The message, and
 * whether the key option appears, are fixed when the view is built, so setText and canNotUseKey
 * must be called before the dialog is shown. When the key option is allowed it is drawn greyed out
 * if AppLoader.numberKeys is zero, and tapping it then only shows a toast and leaves the dialog
 * open.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class LockSkillDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Defaults to true. canNotUseKey is the only place that changes it, and nothing sets it back.
     */
    private boolean canUseKey = true;

    private BaseActivity activity;
    private String text = "<b>این مهارت قفل است</b>" +
            "<br><font color='#9E9E9E'><small>با یکی از دو روش زیر می\u200cتوانید قفل را باز کنید.</small></font> ";
    private TextView txtPayVip, txtKeyUses;
    private OnUsesKey onUsesKeyListener;

    public LockSkillDialog() {
        super(Dimen.s800, Dimen.s650, true);
    }

    public void canNotUseKey() {
        canUseKey = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));

        // Throws ClassCastException if the host is not a BaseActivity. onClick later uses this
        // reference to push VipFragment and to show toasts.
        activity = (BaseActivity) getActivity();

        ImageView imgLock = new ImageView(activity);
        imgLock.setId(20);
        imgLock.setImageResource(R.drawable.ic_big_lock);
        mainParent.addView(imgLock, Param.consParam(Dimen.s200, Dimen.s155, 0, 0, 0, -1, Dimen.s55, -1, -1, -1));

        TextView txt = new TextView(activity);
        txt.setText(Html.fromHtml(text));
        txt.setTextColor(Colors.black);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txt.setTypeface(AppLoader.regularTypeface);
        txt.setGravity(Gravity.CENTER);
        mainParent.addView(txt, Param.consParam(-2, -2, -imgLock.getId(), 0, 0, -1, Dimen.s75, -1, -1, -1));

        txtPayVip = new TextView(activity);
        txtPayVip.setId(10);
        txtPayVip.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtPayVip.setText("خرید اشتراک");
        txtPayVip.setTextColor(Colors.golden);
        txtPayVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtPayVip.setTypeface(AppLoader.mediumTypeface);
        txtPayVip.setOnClickListener(this);
        txtPayVip.setPadding(Dimen.s35, Dimen.s26, Dimen.s35, Dimen.s26);
        // The two ternaries change one constraint and one margin depending on canUseKey, so the
        // button is placed differently when txtKeyUses is absent. The key button below uses the
        // mirrored values.
        mainParent.addView(txtPayVip, Param.consParam(-2, -2, -1, canUseKey ? -1 : 0, 0, 0,
                -1, -1, canUseKey ? Dimen.s100 : -1, Dimen.s55));

        if (canUseKey) {
            txtKeyUses = new TextView(activity);
            txtKeyUses.setId(11);
            txtKeyUses.setText("استفاده از کلید");
            // Only the color reflects the key count. The view stays clickable, and onClick checks
            // the count again at tap time.
            if (AppLoader.numberKeys > 0) {
                txtKeyUses.setTextColor(Colors.gray900);
            }
            else {
                txtKeyUses.setTextColor(Colors.gray400);
            }
            txtKeyUses.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtKeyUses.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
            txtKeyUses.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            txtKeyUses.setTypeface(AppLoader.mediumTypeface);
            txtKeyUses.setOnClickListener(this);
            txtKeyUses.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
            mainParent.addView(txtKeyUses, Param.consParam(
                    -2, -2, -1, 0, -1, 0, -1, Dimen.s100, -1, Dimen.s55));
        }

        return mainParent;
    }

    public void setText(String txt) {
        text = txt;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == txtPayVip.getId()) {
            dismiss();
            // Static field assigned right before the push, so it holds the current
            // AppLoader.defaultVipEnable when the new VipFragment is created.
            VipFragment.DEFAULT = AppLoader.defaultVipEnable;
            activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition,
                    R.anim.scale_exit_transition);
        }
        else if (txtKeyUses != null && view.getId() == txtKeyUses.getId()) {
            // With no keys the dialog stays open after the toast, so the subscription choice is
            // still available.
            if (AppLoader.numberKeys == 0) {
                activity.showToast("شما کلید ندارید");
                return;
            }
            dismiss();
            // setOnUsesKeyListener must have been called before a key can be spent. The listener
            // runs after dismiss, and no key count is changed here.
            onUsesKeyListener.onUses();
        }
    }

    /**
     * Callback for spending a key; the caller decides what using a key does.
     */
    public interface OnUsesKey {

        void onUses();

    }

    public void setOnUsesKeyListener(OnUsesKey onUsesKeyListener) {
        this.onUsesKeyListener = onUsesKeyListener;
    }
}

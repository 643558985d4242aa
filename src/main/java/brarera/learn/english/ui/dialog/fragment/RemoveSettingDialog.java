/*
 * Asks a yes/no question in a dialog made of an image, an HTML question and two buttons; the image
 * drawable and question text come in through the constructor. Both buttons share one click
 * listener, which tells them apart by view id. Yes notifies the DismissDialogListener registered
 * with setOnYesClickListener and then dismisses. No only dismisses, so the listener hears nothing
 * on cancel.
 */
package brarera.learn.english.ui.dialog.fragment;

import android.content.Context;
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
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.DismissDialogListener;

public class RemoveSettingDialog extends BaseDialog {

    private int drawable;
    private String question;
    /**
     * Kept as fields rather than locals because handleChoice compares the clicked view's id
     * against them.
     */
    private TextView btnYes, btnNo;
    private DismissDialogListener dismissDialogListener;
    private View.OnClickListener onClickListener = this::handleChoice;

    public RemoveSettingDialog(int drawable, String question) {
        super(Dimen.s900, -2, true);
        this.drawable = drawable;
        this.question = question;
    }

    /**
     * Ids 11 and 12 are fixed in onCreateView. A view with any other id falls through both
     * branches and does nothing.
     */
    private void handleChoice(View v) {

        if (v.getId() == btnYes.getId()) {
            // The listener runs before dismiss, while the dialog is still showing, and receives
            // null. It has no null check, so it must be registered before Yes can be tapped.
            dismissDialogListener.onDismissAction(null);
            dismiss();
        } else if (v.getId() == btnNo.getId()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates mainParent, which every addView below depends on.
        super.onCreateView(inflater, container, savedInstanceState);

        Context context = getContext();

        // Set background
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s80, Dimen.s80, Colors.white()));

        // Image
        ImageView image = new ImageView(context);
        image.setId(20);
        image.setImageResource(drawable);
        int padding = Dimen.s30;
        // Only the left edge is padded. The same padding local is later passed to the Yes button's
        // consParam call.
        image.setPadding(padding, 0, 0, 0);
        mainParent.addView(image, Param.consParam(Dimen.s285, -2, 0, 0, 0, -1));

        TextView text1 = new TextView(context);
        text1.setId(10);
        text1.setText(Html.fromHtml(question));
        text1.setTypeface(AppLoader.mediumTypeface);
        text1.setTextColor(Colors.black);
        // A multiplier of 0.0001 almost cancels the font's own line height, so the spacing is
        // essentially the fixed Dimen.s45. For example, a 50 px natural line contributes only
        // 0.005 px.
        text1.setLineSpacing(Dimen.s45, 0.0001f);
        text1.setGravity(Gravity.CENTER);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);

        mainParent.addView(text1, Param.consParam(0, -2, -image.getId(), 0, 0, -1, -1, Dimen.s75, Dimen.s75, -1));

        // Yes Btn
        btnYes = new TextView(context);
        btnYes.setId(11);
        btnYes.setGravity(Gravity.CENTER);
        // One size local is shared so that both buttons render text at the same size.
        int textSize = Dimen.s39;
        btnYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btnYes.setOnClickListener(onClickListener);
        btnYes.setTextColor(Colors.dgRed1);
        btnYes.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.noColor, 0, 0));
        btnYes.setTypeface(AppLoader.mediumTypeface);

        btnYes.setText(HamyarText.settingDialogRemoveLessonBtnYes());

        mainParent.addView(btnYes, Param.consParam(Dimen.s340, Dimen.s130, -text1.getId(), 0, 0, 0, Dimen.s15, -1, -1, padding, -1f, 0.15f));

        // No Btn
        btnNo = new TextView(context);
        btnNo.setId(12);
        btnNo.setGravity(Gravity.CENTER);
        btnNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btnNo.setTextColor(Colors.green100());
        btnNo.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.noColor, 0, 0));
        btnNo.setOnClickListener(onClickListener);
        btnNo.setTypeface(AppLoader.mediumTypeface);

        btnNo.setText(HamyarText.settingDialogRemoveLessonBtnCancel());

        // The No button is placed using btnYes's id, so btnYes must be added first and keep id 11
        // for this layout to resolve.
        mainParent.addView(btnNo, Param.consParam(Dimen.s340, Dimen.s130, btnYes.getId(), -btnYes.getId(), -1, btnYes.getId(),
                -1, Dimen.s50, Dimen.s50, -1));

        return mainParent;
    }

    public void setOnYesClickListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }
}

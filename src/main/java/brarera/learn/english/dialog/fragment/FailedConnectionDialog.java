/*
 * Shows a no-connection notice with an icon at the top, an HTML headline and hint in the middle,
 * and a green retry text at the bottom. The middle text is positioned between the icon and the
 * retry view through their ids. Retry is the only view with a click listener. A tap disables it,
 * dismisses the dialog and reports TAG_FAILED to the listener set through setOnDismissListener, so
 * the caller decides what to retry.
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
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class FailedConnectionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Tag passed to onDismissAction so a listener shared by several dialogs can tell this one
     * apart.
     */
    public static final String TAG_FAILED = "failed";

    private DismissDialogListener dismissDialogListener;

    public FailedConnectionDialog() {
        super(Dimen.s900, Dimen.s520, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainParent.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.white));

        ImageView img = new ImageView(getContext());
        // Ids 11 and 10 are referenced, negated, in the text's layout params to place it relative
        // to the icon and the retry view.
        img.setId(11);
        img.setImageResource(R.drawable.ic_no_connection);
        mainParent.addView(img, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, -1, Dimen.s50, -1, -1, -1));

        TextView retry = new TextView(getContext());
        retry.setId(10);
        retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        retry.setTextColor(Colors.greenDark);
        retry.setTypeface(AppLoader.mediumTypeface);
        retry.setText("تلاش مجدد");
        retry.setOnClickListener(this);
        retry.setGravity(Gravity.CENTER);
        retry.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        mainParent.addView(retry, Param.consParam(-2, -2, -1, 0, 0, 0, -1, -1, -1, Dimen.s15));

        TextView txt = new TextView(getContext());
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        // The inline black color on the headline overrides the gray500 text color set below, so
        // that grey only reaches the smaller second line.
        txt.setText(Html.fromHtml("<b><font color = '#000000'>اتصال برقرار نیست</font></b><br>" +
                "<small>لطفا از اتصال اینترنت خود مطمئن شوید</small>"));
        txt.setLineSpacing(Dimen.s10, 1);
        txt.setTextColor(Colors.gray500);
        txt.setTypeface(AppLoader.regularTypeface);
        txt.setGravity(Gravity.CENTER);
        mainParent.addView(txt, Param.consParam(-1, -2, -img.getId(), 0, 0, -retry.getId(), -1, -1, -1, Dimen.s35));

        return mainParent;
    }

    @Override
    public void onClick(View view) {
        // Disabling first stops a second quick tap from calling the listener again while the
        // dialog is closing.
        view.setEnabled(false);
        dismiss();
        // The listener is optional; without one, the dialog just closes.
        if (dismissDialogListener != null)
            dismissDialogListener.onDismissAction(TAG_FAILED);
    }

    public void setOnDismissListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }
}

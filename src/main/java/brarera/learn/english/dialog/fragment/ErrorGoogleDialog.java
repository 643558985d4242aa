/*
 * Shows a message with an icon and one action button, for a speech-related error. setCallToAction
 * must run before the view is built, because onCreateView reads the message, the label and the
 * Runnable from it. A tap on the button runs the Runnable but leaves the dialog open. The dialog
 * dismisses itself whenever the fragment pauses.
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
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ErrorGoogleDialog extends BaseDialog implements View.OnClickListener {

    private Runnable action;
    private String titleAction;
    private String text;

    public ErrorGoogleDialog() {
        // Passing true lets the user cancel this dialog with back or an outside touch.
        super(Dimen.s900, Dimen.s520, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));

        ImageView image = new ImageView(getContext());
        image.setId(20);
        image.setImageResource(R.drawable.ic_google_speach);
        mainParent.addView(image, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, -1, Dimen.s65, -1, -1, -1));

        TextView title = new TextView(getContext());
        title.setId(10);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // The text is parsed as HTML, so the caller can pass tags such as line breaks or bold.
        title.setText(Html.fromHtml(text));
        title.setLineSpacing(Dimen.s10, 1);
        title.setTextColor(Colors.gray500);
        title.setTypeface(AppLoader.regularTypeface);
        title.setGravity(Gravity.CENTER);
        // The message sits below the icon through the icon's negated id, with equal side margins.
        mainParent.addView(title, Param.consParam(-1, -2, -image.getId(), 0, 0, -1, Dimen.s50, Dimen.s30, Dimen.s30, -1));

        TextView action = new TextView(getContext());
        action.setOnClickListener(this);
        action.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        action.setTextColor(Colors.greenDark);
        action.setTypeface(AppLoader.mediumTypeface);
        action.setText(titleAction);
        action.setOnClickListener(this);
        action.setGravity(Gravity.CENTER);
        action.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        // The button is placed below the message through the title's negated id, with a top and
        // bottom margin.
        mainParent.addView(action, Param.consParam(-2, -2, -title.getId(), 0, 0, 0, Dimen.s15, -1, -1, Dimen.s26));
        return mainParent;
    }

    /**
     * This only stores the values; the view reads them when it is created. Calling it after the
     * view exists does not update the text that is shown.
     */
    public void setCallToAction(Runnable action, String titleAction, String text) {
        this.action = action;
        this.titleAction = titleAction;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open here; only the Runnable or a later pause closes it.
        action.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the action starts another activity, the resulting pause closes this dialog, so it is
        // gone when the user returns.
        dismiss();
    }
}

/*
 * Shows an error message in a rounded dialog with a red header band and a warning icon, a white
 * close button in the corner, the message text and an optional colored call-to-action link under
 * it. The message comes only through the constructor. The call-to-action comes through
 * setCallToAction, which must be called before the view is built because onCreateView reads those
 * fields once. Tapping the close button only dismisses; tapping the action dismisses and then runs
 * the supplied work.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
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
import brarera.learn.english.ui.dialog.fragment.BaseDialog;

public class ErrorPlacementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Final and assigned only in the constructor, so an instance made with the no-argument
     * constructor never has a message.
     */
    private final String error;
    private String callToActionTitle;
    private Runnable callToActionWork;
    private int callToActionColor;

    public ErrorPlacementDialog(String error) {
        super(Dimen.s900, Dimen.s750, true);
        this.error = error;
    }

    /**
     * Leaves error null, so onCreateView dismisses at once instead of drawing an empty dialog.
     * Android recreates fragments through this constructor, and the message is not kept in
     * arguments or saved state, so a recreated instance closes itself.
     */
    public ErrorPlacementDialog() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns before super.onCreateView, so mainParent is never touched on this path.
        if (error == null) {
            dismiss();
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);

        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));

        View view = new View(getContext());
        // The fixed id lets the icon and the message text be positioned against this band through
        // Param.consParam.
        view.setId(40);
        view.setBackground(Theme.createRoundDrawable(Dimen.s30, 0, Colors.red600));
        mainParent.addView(view, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.s285, 0, 0, 0, -1));

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_warning);
        mainParent.addView(img, Param.consParam(Dimen.s180, Dimen.s180, view.getId(), 0, 0, view.getId()));

        ImageView cancel = new ImageView(getContext());
        // The dialog itself is the listener, and onClick only dismisses, so this is the close
        // button.
        cancel.setOnClickListener(this);
        cancel.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.white10Op));
        cancel.setImageResource(R.drawable.ic_cross_main);
        cancel.setColorFilter(Colors.white());
        cancel.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
        mainParent.addView(cancel, Param.consParam(Dimen.s90, Dimen.s90, 0, -1, 0, -1, Dimen.s26, -1, Dimen.s26, -1));

        TextView txt = new TextView(getContext());
        txt.setText(error);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txt.setTypeface(AppLoader.regularTypeface);
        txt.setGravity(Gravity.CENTER);
        txt.setTextColor(Colors.black);
        mainParent.addView(txt, Param.consParam(-1, -2, -view.getId(), 0, 0, -1, Dimen.s50, Dimen.s15, Dimen.s15, -1));

        // A null or empty title skips the action entirely. A title with no work is shown as plain
        // colored text that does nothing on tap.
        if (callToActionTitle != null && !callToActionTitle.isEmpty()) {
            TextView action = new TextView(getContext());
            action.setText(callToActionTitle);
            action.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            action.setTypeface(AppLoader.mediumTypeface);
            action.setGravity(Gravity.CENTER);
            action.setTextColor(callToActionColor);
            mainParent.addView(action, Param.consParam(-2, -2, -1, 0, 0, 0, -1, -1, -1, Dimen.s45));

            if (callToActionWork != null) {
                action.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.noColor, 0, 0));
                action.setOnClickListener(this::runCallToAction);
            }
        }

        return mainParent;
    }

    /**
     * Dismisses before running the work, so the work can open another screen or dialog without
     * this one still showing. callToActionWork is non-null here because this listener is attached
     * only when it is.
     */
    private void runCallToAction(View view) {
        dismiss();
        callToActionWork.run();
    }

    public void setCallToAction(String title, Runnable work, int txtColor) {
        callToActionTitle = title;
        callToActionWork = work;
        callToActionColor = txtColor;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}

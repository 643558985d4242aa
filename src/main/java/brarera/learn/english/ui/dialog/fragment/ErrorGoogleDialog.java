/*
 * Shows a fixed-size dialog with a large Google icon, an HTML message and one action button, all
 * added in code to the mainParent that BaseDialog builds. The caller passes the message, the
 * button label and the click action through setCallToAction. That call must come before the view
 * is created, because onCreateView reads the message and label directly and a click runs the
 * stored action. Tapping the button only runs that action; the dialog does not dismiss itself.
 */
package brarera.learn.english.ui.dialog.fragment;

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
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class ErrorGoogleDialog extends BaseDialog {

    /**
     * Set only by setCallToAction. A click runs it with no null check, so it must be set before
     * the button can be tapped.
     */
    private Runnable action;
    private String text ,titleAction;
    /**
     * Created once per instance, so every click goes through runAction.
     */
    private View.OnClickListener onClickListener = this::runAction;

    public ErrorGoogleDialog() {
        super(Dimen.s900, Dimen.s520, true);
    }

    private void runAction(View v) {
        action.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first because it creates mainParent, which every later
        // addView uses.
        super.onCreateView(inflater, container, savedInstanceState);

        // Set background
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));

        ImageView image = new ImageView(getContext());
        // Ids 20 and 10 are what the following consParam calls pass, negated, to place each view
        // relative to the one above it.
        image.setId(20);
        image.setImageResource(R.drawable.ic_google_big);

        mainParent.addView(image, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, -1, Dimen.s65, -1, -1, -1));

        TextView text1 = new TextView(getContext());
        text1.setId(10);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // The caller's string goes straight into Html.fromHtml, so any markup in it is rendered
        // rather than shown literally.
        text1.setText(Html.fromHtml(text));
        text1.setLineSpacing(Dimen.s10, 1);
        text1.setTextColor(Colors.gray500());
        text1.setTypeface(AppLoader.regularTypeface);
        text1.setGravity(Gravity.CENTER);

        mainParent.addView(text1, Param.consParam(-1, -2, -image.getId(), 0, 0, -1, Dimen.s50, Dimen.s30, Dimen.s30, -1));

        TextView btn = new TextView(getContext());
        btn.setOnClickListener(onClickListener);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        btn.setTextColor(Colors.greenDark());
        btn.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(), Dimen.radius, Dimen.radius));
        btn.setTypeface(AppLoader.mediumTypeface);
        btn.setText(titleAction);
        btn.setGravity(Gravity.CENTER);

        int padding = Dimen.s26;
        btn.setPadding(padding, padding, padding, padding);

        // The padding local is passed again as consParam's last argument, so changing it affects
        // both the button's inner spacing and its placement.
        mainParent.addView(btn, Param.consParam(-2, -2, -text1.getId(), 0, 0, 0, Dimen.s15, -1, -1, padding));

        return mainParent;
    }

    public void setCallToAction(Runnable action, String title, String text) {
        this.action = action;
        this.titleAction = title;
        this.text = text;
    }
}

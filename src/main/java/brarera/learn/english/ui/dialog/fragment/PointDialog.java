/*
 * Shows a dialog with a point icon, a message built from a point string, and a close button, at
 * width Dimen.s900 and height -2. setUp stores the point and must run before onCreateView, because
 * the message comes from HamyarText.getPointTitle(point) while the view is being built. The close
 * button just dismisses the dialog and reports nothing back to the caller.
 */
package brarera.learn.english.ui.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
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
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class PointDialog extends BaseDialog {
    private String point;

    public PointDialog() {
        super(Dimen.s900, -2, true);
    }

    /**
     * Takes a View so it can serve as a method-reference click listener.
     */
    private void dismissDialog(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));

        ImageView image = new ImageView(getContext());
        image.setId(20);
        image.setImageResource(R.drawable.ic_point_dialog);
        mainParent.addView(image, Param.consParam(Dimen.s140, Dimen.s140, 0, 0, 0, -1, Dimen.s75, -1, -1, -1));

        TextView text = new TextView(getContext());
        text.setId(10);
        text.setTextColor(Colors.gray800);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(AppLoader.regularTypeface);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        // The spacing is 0.1 times the font's line height plus Dimen.s55 extra pixels, so the
        // fixed extra dominates. For example, a 60 px line with a 40 px extra would give 0.1 × 60
        // + 40 = 46 px.
        text.setLineSpacing(Dimen.s55, 0.1f);
        // Inter-word justification is applied only when AppLoader.mySDK is 29 or higher. On lower
        // levels the text keeps the centered gravity set above.
        if (AppLoader.mySDK >= 29) {
            text.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // The point is formatted and then parsed as HTML, so the title may carry markup.
        text.setText(Html.fromHtml(HamyarText.getPointTitle(point)));

        mainParent.addView(text, Param.consParam(0, -2, -image.getId(), 0, 0, -1, Dimen.s35, Dimen.s75, Dimen.s75, -1));

        TextView btn = new TextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setText(HamyarText.close());
        btn.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(), Dimen.radius, Dimen.radius));
        btn.setOnClickListener(this::dismissDialog);
        int padding = Dimen.s26;
        btn.setPadding(padding, padding, padding, padding);
        btn.setTextColor(Colors.greenDark());
        int textSize = Dimen.s45;
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btn.setTypeface(AppLoader.mediumTypeface);

        // The padding and textSize locals are passed to consParam again here, so changing either
        // one changes both the button's look and its placement.
        mainParent.addView(btn, Param.consParam(-2, -2, -text.getId(), 0, 0, 0, padding, -1, -1, textSize));

        return mainParent;
    }

    public void setUp(String point) {
        this.point = point;
    }
}

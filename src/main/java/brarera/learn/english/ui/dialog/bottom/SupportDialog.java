/*
 * Builds the whole sheet in code inside onCreateView, with no layout file: a ConstraintLayout
 * holds the title, the top row, the or row and the bottom row, each tied below the one before. The
 * setters only store values in fields, which onCreateView and createRow read when the view is
 * built, so a setter called after that changes nothing on screen. createRow makes both tappable
 * rows the same way; they differ only in id, icon, text and action. The navigation bar is styled
 * twice, once before the views are built and once after.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

/**
 * Bottom sheet with a title and two tappable rows, each an icon and a text, split by an "or" row.
 * The top row runs the top action and the bottom row the bottom action; either tap then closes
 * the sheet. In receipt mode the title is the payment-receipt support text instead of the plain
 * support title. The setters must be called before the sheet is shown.
 */
public class SupportDialog extends BottomSheetDialogFragment {
    private boolean receipt;
    private String topText, bottomText;
    private int topIcon, bottomIcon;
    private Runnable topAction, bottomAction;

    public SupportDialog() {
        // Keeping the instance across configuration changes keeps the values given through the
        // setters, which live only in fields and not in an arguments bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without an attached activity no view is built and the sheet shows nothing.
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView txtTitle = new TextView(activity);
        // Each view below is placed under the one before it through these negated ids.
        txtTitle.setId(10);
        // The receipt text is parsed as HTML so its markup shows as formatting, while the plain
        // support text is set as it is.
        txtTitle.setText(receipt ? Html.fromHtml(Texts.receiptSupport()) : Texts.support());
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txtTitle, Param.consParam(0, -2, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.s50, Dimen.s50, -1));

        // Ids 30, 31 and 32 must stay distinct from each other and from the title's 10, since each
        // following view is placed by the id of the one above it.
        FrameLayout topRow = createRow(activity, 30, topIcon, topText, topAction);
        parent.addView(topRow, Param.consParam(Dimen.s750, Dimen.s180, -txtTitle.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));

        FrameLayout orRow = new FrameLayout(activity);
        orRow.setId(31);
        View lineRight = new View(activity);
        lineRight.setBackgroundColor(Colors.divider());
        // The right and left lines are each pinned to one side at the same width, which leaves the
        // or text centred in the gap between them.
        orRow.addView(lineRight, Param.frameParam(Dimen.s300, Dimen.depricatedDivider, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        TextView txtOr = new TextView(activity);
        txtOr.setText(Texts.or());
        txtOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtOr.setTextColor(Colors.bottomSheetDescription());
        txtOr.setTypeface(AppLoader.fontFamily500);
        orRow.addView(txtOr, Param.frameParam(-2, -2, Gravity.CENTER));
        View lineLeft = new View(activity);
        lineLeft.setBackgroundColor(Colors.divider());
        orRow.addView(lineLeft, Param.frameParam(Dimen.s300, Dimen.depricatedDivider, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        parent.addView(orRow, Param.consParam(Dimen.s750, Dimen.s75, -topRow.getId(), 0, 0, -1, Dimen.s30, -1, -1, -1));

        FrameLayout bottomRow = createRow(activity, 32, bottomIcon, bottomText, bottomAction);
        parent.addView(bottomRow, Param.consParam(Dimen.s750, Dimen.s180, -orRow.getId(), 0, 0, 0, Dimen.s30, -1, -1, Dimen.s50));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * One tappable row: the icon on the left, the text on the right. A tap runs the action, then
     * closes the sheet.
     */
    private FrameLayout createRow(FragmentActivity activity, int id, int icon, String text, Runnable action) {
        FrameLayout row = new FrameLayout(activity);
        row.setId(id);
        row.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.radius, Dimen.radius));
        row.setElevation(Dimen.elevation);
        // The action runs before dismiss, while the sheet is still showing. There is no null
        // check, so the matching action must be set before its row can be tapped.
        row.setOnClickListener(v -> {
            action.run();
            dismiss();
        });

        ImageView img = new ImageView(activity);
        img.setImageResource(icon);
        row.addView(img, Param.frameParam(Dimen.s100, Dimen.s100, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, Dimen.s130, 0, 0));

        TextView txt = new TextView(activity);
        txt.setText(text);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txt.setTextColor(Colors.cardTitle());
        txt.setTypeface(AppLoader.fontFamily500);
        row.addView(txt, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s100, 0));
        return row;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    public void setTopAction(Runnable topAction) {
        this.topAction = topAction;
    }

    public void setBottomAction(Runnable bottomAction) {
        this.bottomAction = bottomAction;
    }

    /**
     * A null text leaves its row label empty, since TextView shows null as an empty string.
     */
    public void setTexts(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }

    /**
     * These are drawable resource ids passed to setImageResource, and the default 0 leaves a row
     * without an image.
     */
    public void setIcons(int topIcon, int bottomIcon) {
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
    }
}

/*
 * Builds toast-like panels from child views created in code, on a ConstraintLayout that holds
 * them. Each setUp overload is its own layout: an icon, a clickable arrow panel and a count line;
 * an icon and a message; or a message alone. The overloads share only the stored Context. None of
 * them removes earlier children, so each call adds another set on top of what is already there.
 * Every variant uses the rounded toastBackground drawable, and sizes go through Theme.depricatedAf
 * and Param.consParam.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

@Deprecated
public class DeprecatedToastView extends ConstraintLayout {
    /**
     * Context used to create every child view; it is the same object passed to the superclass.
     */
    private Context activity;

    public DeprecatedToastView(Context activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Richest variant: the rounded background goes on an inner card, not on this view. The card
     * holds the icon from the drawRoundBtn resource, a clickable panel with an arrow and txt, and
     * the count text between them.
     */
    public void setUp(String count, String txt, int drawRoundBtn, View.OnClickListener onClickListener) {
        ConstraintLayout linearLayout = new ConstraintLayout(activity);
        linearLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        linearLayout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, -1, -1, -1, -1));

        ImageView img = new ImageView(activity);
        img.setImageResource(drawRoundBtn);
        // Each id is set before its getId() value is read into later consParam calls, which pass
        // ids as plain and negated numbers to relate sibling views.
        img.setId(20);
        img.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
        linearLayout.addView(img, Param.consParam(Theme.depricatedAf(75), Theme.depricatedAf(75), 0, -1, 0, 0, Theme.depricatedAf(20), -1, Theme.depricatedAf(25), Theme.depricatedAf(20)));

        ConstraintLayout linearLayoutAllBook = new ConstraintLayout(activity);
        linearLayoutAllBook.setId(40);
        linearLayoutAllBook.setBackground(Theme.createRoundSelectorDrawable(Colors.selectLangBtnHover(), Colors.transparent(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        // Only this panel, not the whole card, gets the click listener, so taps elsewhere on the
        // toast are not handled here.
        linearLayoutAllBook.setOnClickListener(onClickListener);
        linearLayoutAllBook.setPadding(0, 0, Theme.depricatedAf(30), 0);

        ImageView imgForward = new ImageView(activity);
        imgForward.setImageResource(R.drawable.ic_arrow_left_dark);
        imgForward.setId(21);
        linearLayoutAllBook.addView(imgForward, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), 0, 0, -1, 0, Theme.depricatedAf(20), Theme.depricatedAf(30), -1, Theme.depricatedAf(20)));

        TextView txtForward = new TextView(activity);
        txtForward.setTextColor(Colors.white());
        txtForward.setId(11);
        txtForward.setText(txt);
        txtForward.setTypeface(AppLoader.fontFamily400);
        txtForward.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtForward.setGravity(Gravity.CENTER);
        linearLayoutAllBook.addView(txtForward, Param.consParam(-2, -1, imgForward.getId(), -imgForward.getId(), -1, imgForward.getId(), Theme.depricatedAf(20), Theme.depricatedAf(10), -1, Theme.depricatedAf(20)));

        linearLayout.addView(linearLayoutAllBook, Param.consParam(-2, 0, 0, 0, -1, 0));

        TextView allBookTxt = new TextView(activity);
        allBookTxt.setTextColor(Colors.white());
        allBookTxt.setId(10);
        // count goes through Utils.convertToLocaleNumbers before display; the text may wrap to two
        // lines, aligned right and centred vertically.
        allBookTxt.setText(Utils.convertToLocaleNumbers(count));
        allBookTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        allBookTxt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        allBookTxt.setMaxLines(2);
        allBookTxt.setTypeface(AppLoader.fontFamily400);
        // The count text's constraint arguments reference both the icon id and the panel id, so it
        // sits between two siblings of the same card.
        linearLayout.addView(allBookTxt, Param.consParam(0, -1, img.getId(), -linearLayoutAllBook.getId(), -img.getId(), img.getId(), Theme.depricatedAf(20), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(20)));
        // The card is attached to this view last, after all its children and their constraint
        // parameters are in place.
        addView(linearLayout, Param.consParam(-1, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(70), Theme.depricatedAf(70), -1));
    }

    /**
     * Icon-and-message variant with no click target: the rounded background and the params go on
     * this view itself, and the children sit in an inner ConstraintLayout.
     */
    public void setUp(String txt, int drawRoundBtn) {
        this.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        this.setLayoutParams(Param.consParam(-1, -2));

        ViewGroup linearLayout = new ConstraintLayout(activity);

        ImageView img = new ImageView(activity);
        img.setImageResource(drawRoundBtn);
        img.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
        img.setId(20);
        linearLayout.addView(img, Param.consParam(Theme.depricatedAf(75), Theme.depricatedAf(75), 0, -1, 0, 0, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(20)));

        TextView txtForward = new TextView(activity);
        txtForward.setTextColor(Colors.white());
        txtForward.setText(txt);
        txtForward.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtForward.setGravity(Gravity.CENTER);
        txtForward.setTypeface(AppLoader.fontFamily400);

        linearLayout.addView(txtForward, Param.consParam(-2, -1, 0, -1, -img.getId(), 0, Theme.depricatedAf(20), -1, Theme.depricatedAf(25), Theme.depricatedAf(20)));
        this.addView(linearLayout, Param.consParam(-1, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(50), Theme.depricatedAf(50), -1));
    }

    /**
     * Text-only variant: the message is added directly to this view with no inner container, using
     * the same depricatedFontSize16 size as the icon variant.
     */
    public void setUp(String txt) {
        this.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        this.setLayoutParams(Param.consParam(-1, -2));

        TextView txtForward = new TextView(activity);
        txtForward.setTextColor(Colors.white());
        txtForward.setText(txt);
        txtForward.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtForward.setGravity(Gravity.CENTER);
        txtForward.setTypeface(AppLoader.fontFamily400);

        this.addView(txtForward, Param.consParam(-1, -1, 0, 0, 0, 0, Theme.depricatedAf(20), Theme.depricatedAf(50), Theme.depricatedAf(50), Theme.depricatedAf(20)));
    }


}

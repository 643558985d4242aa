/*
 * Builds the content of a rounded, toast-style panel in code, in one of three layouts: centred
 * text alone, an icon beside text, or an icon, a message and a clickable block with a back arrow.
 * The constructor only keeps the context. Every child view is created from it when a setUp
 * overload runs, so the view stays empty until one of them is called. Each setUp call adds new
 * children without removing earlier ones, so calling it twice stacks two sets of content.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

@Deprecated
public class DeprecatedToastView extends ConstraintLayout {

    /**
     * Kept from the constructor because every setUp overload creates its child views with it.
     */
    private Context activity;

    public DeprecatedToastView(@NonNull Context context) {
        super(context);
        activity = context;
    }

    public void setUp(String pText) {
        // The first two overloads put the rounded toast background and the full-width, wrap-height
        // size on this view itself; the third puts them on an inner layout instead.
        setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        setLayoutParams(Param.consParam(-1, -2));

        TextView txtText = new TextView(activity);
        txtText.setTextColor(Colors.white());
        txtText.setText(pText);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtText.setGravity(Gravity.CENTER);
        txtText.setTypeface(AppLoader.fontFamily400);
        addView(txtText, Param.consParam(-1, -1, 0, 0, 0, 0, Theme.depricatedAf(20), Theme.depricatedAf(50), Theme.depricatedAf(50), Theme.depricatedAf(20)));

    }

    public void setUp(String pText, int pImageId) {
        setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        setLayoutParams(Param.consParam(-1, -2));

        // A nested ConstraintLayout holds the icon and the text so they can be constrained against
        // each other and then placed as one block.
        ViewGroup rootLayout = new ConstraintLayout(activity);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(pImageId);
        imageView.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
        // The id must be set before the text's params are built, because imageView.getId() is
        // passed into them; without it getId() returns View.NO_ID (-1), and that value would reach
        // Param.consParam.
        imageView.setId(20);
        rootLayout.addView(imageView, Param.consParam(Theme.depricatedAf(75), Theme.depricatedAf(75), 0, -1, 0, 0, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(20)));

        TextView txtText = new TextView(activity);
        txtText.setTextColor(Colors.white());
        txtText.setText(pText);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtText.setGravity(Gravity.CENTER);
        txtText.setTypeface(AppLoader.fontFamily400);
        // The icon's id is passed here once plain and once negated; Param.consParam decides what
        // the sign selects.
        rootLayout.addView(txtText, Param.consParam(-2, -1, 0, -1, -imageView.getId(), 0, Theme.depricatedAf(20), -1, Theme.depricatedAf(25), Theme.depricatedAf(20)));

        addView(rootLayout, Param.consParam(-1, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(50), Theme.depricatedAf(50), -1));

    }

    /**
     * Builds the richest variant: an icon, a message of at most two lines and a clickable button
     * block. All of them sit in an inner layout that carries the rounded background.
     */
    public void setUp(String text, String buttonText, int imageId, OnClickListener onClickListener) {

        ConstraintLayout rootLayout = new ConstraintLayout(activity);
        rootLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Colors.toastBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        rootLayout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, -1, -1, -1, -1));

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(imageId);
        imageView.setId(20);
        imageView.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
        rootLayout.addView(imageView, Param.consParam(Theme.depricatedAf(75), Theme.depricatedAf(75), 0, -1, 0, 0, Theme.depricatedAf(20), -1, Theme.depricatedAf(25), Theme.depricatedAf(20)));

        ConstraintLayout btnRootLayout = new ConstraintLayout(activity);
        // Given an id so the message can be constrained against this block; it must be set before
        // btnRootLayout.getId() is read for the message's params.
        btnRootLayout.setId(40);
        btnRootLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.selectLangBtnHover(), Colors.transparent(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        // Only this inner block gets the listener, so taps elsewhere on the panel do not reach
        // onClickListener.
        btnRootLayout.setOnClickListener(onClickListener);
        btnRootLayout.setPadding(0,0,Theme.depricatedAf(30),0);


        ImageView backImage = new ImageView(activity);
        backImage.setImageResource(R.drawable.ic_arrow_left_dark);
        // Ids 21 and 11 are resolved by btnRootLayout, the parent whose constraints refer to them.
        backImage.setId(21);
        btnRootLayout.addView(backImage,Param.consParam(Theme.depricatedAf(50),Theme.depricatedAf(50),0,0,-1,0,Theme.depricatedAf(20),Theme.depricatedAf(30),-1,Theme.depricatedAf(20)));

        TextView changeLangText = new TextView(activity);
        changeLangText.setTextColor(Colors.white());
        changeLangText.setId(11);
        changeLangText.setText(buttonText);
        changeLangText.setTypeface(AppLoader.fontFamily400);
        changeLangText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        changeLangText.setGravity(Gravity.CENTER);
        btnRootLayout.addView(changeLangText,Param.consParam(-2,-1,backImage.getId(),-backImage.getId(),-1,backImage.getId(),Theme.depricatedAf(20),Theme.depricatedAf(10),-1,Theme.depricatedAf(20)));


        rootLayout.addView(btnRootLayout, Param.consParam(-2, 0, 0, 0, -1, 0));

        TextView txtText = new TextView(activity);
        txtText.setTextColor(Colors.white());
        txtText.setId(10);
        // Digits in the message go through Utils.convertToLocaleNumbers before display, while the
        // button text is shown unchanged.
        txtText.setText(Utils.convertToLocaleNumbers(text));
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txtText.setMaxLines(2);
        txtText.setTypeface(AppLoader.fontFamily400);
        rootLayout.addView(txtText,Param.consParam(0,-1,imageView.getId(),-btnRootLayout.getId(),-imageView.getId(),imageView.getId(),Theme.depricatedAf(20),Theme.depricatedAf(15),Theme.depricatedAf(15),Theme.depricatedAf(20)));
        addView(rootLayout, Param.consParam(-1, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(70), Theme.depricatedAf(70), -1));

    }


}

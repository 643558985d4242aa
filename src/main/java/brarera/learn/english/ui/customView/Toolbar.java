/*
 * Builds a top bar as a ConstraintLayout holding a title and a round back button whose default
 * click pops the current fragment from the hosting BaseActivity. A key-count badge is optional:
 * createTxtKeyNumber builds it on demand and reads the initial count from AccountManager. The
 * badge text is only reachable after that call. The constructor's Context is kept in a field so
 * the badge can be built later.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ImageStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class Toolbar extends ConstraintLayout {

    private TextView txtTitle;
    private ImageView imgBack;
    private TextView txtKeyNumber;
    /**
     * Kept so createTxtKeyNumber can create views after construction.
     */
    private Context context;

    public Toolbar(Context context, String title, @ColorInt int colorTitle,@ColorInt int color,@ColorInt int colorImg) {
        super(context);
        this.context = context;

        setBackgroundColor(color);


        txtTitle = new TextView(context);
        txtTitle.setText(title);
        txtTitle.setTextColor(colorTitle);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, 0));

        imgBack = new ImageView(context);
        imgBack.setImageResource(R.drawable.ic_arrow_forward);
        // Default back action. changeImgBackListener replaces it entirely.
        imgBack.setOnClickListener(view -> {
            onBackClicked(context,view);
        });
        ImageStyler.applyRoundBackground(60, colorImg, Colors.transparent(), Theme.depricatedAf(60), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        addView(imgBack, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), 0, 0, -1, 0, Theme.depricatedAf(35), Theme.depricatedAf(35), -1, Theme.depricatedAf(35)));


    }

    /**
     * The cast requires the Toolbar's Context to be a BaseActivity. Any other Context throws
     * ClassCastException on the first click.
     */
    private static void onBackClicked(Context context,View v) {
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.popFragment(true);
    }


    public void changeImgBackListener(OnClickListener onBackClickListener) {
        imgBack.setOnClickListener(onBackClickListener);
    }

    public void changeTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Requires createTxtKeyNumber to have run first, otherwise txtKeyNumber is still null.
     */
    public void changeTxtKeyNumberText(String text) {
        txtKeyNumber.setText(text);
    }

    /**
     * Each call adds a new badge container and replaces the txtKeyNumber reference, so only the
     * latest badge stays updatable.
     */
    public void createTxtKeyNumber() {
        final ConstraintLayout consKey = new ConstraintLayout(context);
        consKey.setId(40);
        consKey.setPadding(Dimen.depricatedM10, Theme.depricatedAf(20), Dimen.depricatedM8, Theme.depricatedAf(20));
        // Color.parseColor throws IllegalArgumentException if the colour string cannot be parsed.
        consKey.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Color.parseColor(Colors.blackTxtCode())));
        addView(consKey, Param.consParam(-2, -2, 0, -1, 0, 0, -1, -1, Dimen.depricatedM24, -1));
        ImageView imgKey = new ImageView(context);
        // The id must be set here, because the text's layout parameters below are built from
        // imgKey.getId().
        imgKey.setId(22);
        imgKey.setImageResource(R.drawable.key);
        consKey.addView(imgKey, Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32, 0, -1, 0, 0, -1, -1, -1, -1));
        txtKeyNumber = new TextView(context);
        txtKeyNumber.setId(13);
        txtKeyNumber.setTypeface(txtKeyNumber.getTypeface(), Typeface.BOLD);

        // Shows the count at creation time only. Later changes must go through
        // changeTxtKeyNumberText.
        txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        txtKeyNumber.setTextColor(Colors.keyNumber());
        txtKeyNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txtKeyNumber.setGravity(Gravity.CENTER);
        consKey.addView(txtKeyNumber, Param.consParam(-2, -2, 0, 0, -imgKey.getId(), 0, -1, -1, Theme.depricatedAf(13), -1));
    }

    /**
     * Returns null until createTxtKeyNumber has been called.
     */
    public TextView getTxtKeyNumber() {
        return txtKeyNumber;
    }

    public void hideImgBack() {
        // INVISIBLE keeps the button's space in the layout, so the title and badge do not shift.
        imgBack.setVisibility(INVISIBLE);
    }
}

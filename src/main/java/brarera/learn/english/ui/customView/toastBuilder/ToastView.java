/*
 * Builds the view trees used as toast content, in three shapes. The first is a rounded pill with
 * centred text. The second is the same pill with an icon to the right of right-to-left text. The
 * third is a wider bar with an icon on the right, a message filling the middle, and a tappable
 * arrow-and-label button on the left that runs the given click listener. Each call creates fresh
 * views and returns the root without attaching it anywhere, so the caller decides how it is shown.
 * All shapes share the same rounded toast background, white text and font.
 */
package brarera.learn.english.ui.customView.toastBuilder;

import static android.view.View.LAYOUT_DIRECTION_RTL;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.common.params.LinearParams;
import brarera.learn.english.utils.Utils;

public class ToastView {

    /**
     * Private constructor: the class only offers static builders.
     */
    private ToastView(){}

    /**
     * Text-only toast: the title is added at wrap size, so the pill grows with the text and is at
     * least Dimen.s48 tall.
     */
    public static LinearLayout setUp(Context context, String title) {
        LinearLayout.LayoutParams viewParams;

        LinearLayout mainLayout = new LinearLayout(context); // Itself
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.toastBackground()));
        mainLayout.setMinimumHeight(Dimen.s48);
        mainLayout.setPadding(Dimen.s24, Dimen.s12, Dimen.s24, Dimen.s12);

        //TextView
        TextView titleText = new TextView(context);
        titleText.setTextColor(Colors.white());
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(AppLoader.fontFamily500);

        viewParams = new LinearParams(WRAP_CONTENT, WRAP_CONTENT);
        mainLayout.addView(titleText, viewParams);
        return mainLayout;
    }

    @SuppressLint("RtlHardcoded")
    public static LinearLayout setUp(Context context, String title, int imageIconId) {
        LinearLayout.LayoutParams viewParams;
        final int LEFT_PAD = Dimen.s24;
        final int UP_PAD = Dimen.s8;
        final int RIGHT_PAD = Dimen.s12;
        final int DOWN_PAD = Dimen.s8;

        LinearLayout mainLayout = new LinearLayout(context); // Itself
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.toastBackground()));
        mainLayout.setMinimumHeight(Dimen.s48);
        // LEFT_PAD pads both horizontal sides; RIGHT_PAD is not used as padding but goes into the
        // title's margin below.
        mainLayout.setPadding(LEFT_PAD, UP_PAD, LEFT_PAD, DOWN_PAD);
        // Right-to-left direction makes the horizontal LinearLayout place its first child, the
        // icon, at the right edge, with the title to its left.
        mainLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);

        //ImageView
        ImageView iconImg = new ImageView(context);
        iconImg.setImageResource(imageIconId);
        iconImg.setId(20);
        // The icon is Dimen.s32 wide and stretches to the row's height.
        viewParams = new LinearParams(Dimen.s32, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(iconImg, viewParams);

        //TextView
        TextView titleText = new TextView(context);
        titleText.setTextColor(Colors.white());
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        titleText.setTypeface(AppLoader.fontFamily500);

        viewParams = new LinearParams(WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .margin(-1, -1, RIGHT_PAD, -1);
        mainLayout.addView(titleText, viewParams);
        return mainLayout;
    }

    @SuppressLint("RtlHardcoded")
    public static ConstraintLayout setUp(Context context, String message, String buttonText, int imageIconId,
                                         View.OnClickListener refreshClick) {
        ConstraintParams viewParams;

        ConstraintLayout mainLayout = new ConstraintLayout(context); // Itself
        // The bar is at least screen width minus Dimen.s24 on each side, so it nearly spans the
        // screen whatever the message length.
        mainLayout.setMinHeight(Dimen.af(57));
        mainLayout.setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.toastBackground()));
        mainLayout.setMinWidth(AppLoader.widthScreen - (2 * Dimen.s24));
        mainLayout.setPadding(0, Dimen.s16 - Dimen.s8, 0, Dimen.s16 - Dimen.s8);
        mainLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);

        //ImageView
        ImageView image = new ImageView(context);
        image.setImageResource(imageIconId);
        // Ids 20 and 40 let the message's constraints refer to the icon and the button; they only
        // need to be distinct within this layout.
        image.setId(20);
        viewParams = new ConstraintParams(Dimen.s24, Dimen.s24)
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID)
                .rightToRight(PARENT_ID)
                .margin(0, Dimen.s8, Dimen.s16, Dimen.s8);
        mainLayout.addView(image, viewParams);

        ConstraintLayout refreshLayout = new ConstraintLayout(context);
        refreshLayout.setId(40);
        refreshLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.selectLangBtnHover(), Colors.transparent(),
                Theme.depricatedAf(20), Theme.depricatedAf(20)));
        // The whole button area, arrow and label together, triggers refreshClick; its selector
        // background switches between the hover colour and transparent.
        refreshLayout.setOnClickListener(refreshClick);
        refreshLayout.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        viewParams = new ConstraintParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID)
                .leftToLeft(PARENT_ID)
                .margin(Dimen.s16 - Dimen.s8, Dimen.s8, UNSET, Dimen.s8);
        mainLayout.addView(refreshLayout, viewParams);

        //imageArrow
        ImageView imageArrow = new ImageView(context);
        imageArrow.setImageResource(R.drawable.ic_arrow_right);
        imageArrow.setId(21);
        refreshLayout.addView(imageArrow, Param.consParam(Dimen.s24, Dimen.s24));

        //TextView
        TextView title = new TextView(context);
        title.setTextColor(Colors.white());
        title.setId(11);
        title.setText(buttonText);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        title.setGravity(Gravity.CENTER_VERTICAL);

        // The label is placed relative to the arrow through the arrow's id, which is why the arrow
        // gets id 21 before this call.
        refreshLayout.addView(title, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                imageArrow.getId(), -imageArrow.getId(), -1, imageArrow.getId(), -1,
                Theme.depricatedAf(12), -1, -1));

        //TextView
        TextView lblStar = new TextView(context);
        lblStar.setTextColor(Colors.white());
        lblStar.setId(10);
        // message goes through locale number conversion, while buttonText is shown as given.
        lblStar.setText(Utils.convertToLocaleNumbers(message));
        lblStar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        lblStar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        lblStar.setTypeface(AppLoader.fontFamily500);

        // A width of 0 with both left and right constraints makes the message fill the gap between
        // the button and the icon, so long messages wrap instead of overlapping them.
        viewParams = new ConstraintParams(0, WRAP_CONTENT)
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID)
                .rightToLeft(image.getId()).leftToRight(refreshLayout.getId())
                .margin(Dimen.s8, Dimen.s8, Dimen.s12, Dimen.s8);
        mainLayout.addView(lblStar, viewParams);
        return mainLayout;
    }
}

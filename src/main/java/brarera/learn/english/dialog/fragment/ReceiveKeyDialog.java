/*
 * Shows a reward dialog that announces how many keys the user received. It has a medal image with
 * a key icon on it, the count in large yellow digits, a sentence repeating the count, an info box
 * and one button. The count comes from setNumberKey, which must be called before onCreateView
 * reads it; otherwise the dialog shows 0. Only the button has a click listener, and tapping it
 * just dismisses the dialog.
 */
package brarera.learn.english.dialog.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.TextBuilder;
import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ReceiveKeyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The number of keys shown. onCreateView formats it twice with
     * Utils.convertToPricePersianNumbers.
     */
    private int numberKey;

    public ReceiveKeyDialog() {
        super(Dimen.s900, Dimen.s1250, true);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the bottom button, so any call dismisses without
        // checking which view was tapped.
        dismiss();
    }

    /**
     * Returns this so the call can be chained after construction. For example, new
     * ReceiveKeyDialog().setNumberKey(3) renders a plus sign followed by the converted digit for
     * 3.
     */
    public ReceiveKeyDialog setNumberKey(int numberKey) {
        this.numberKey = numberKey;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first, because the inherited mainParent is used right
        // after it.
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();


        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s80, Dimen.s80, Colors.white));


        ImageView imgMedal = new ImageView(context);
        // Ids 20, 21, 10 and 11 let later views refer to the medal, the key, the sentence and the
        // info box. The number label and the button get no id because nothing refers to them.
        imgMedal.setId(20);
        imgMedal.setImageResource(R.drawable.background_medal_key);
        mainParent.addView(imgMedal, Param.consParam(Dimen.s520, Dimen.s520, 0, 0, 0, -1));


        ImageView imgKey = new ImageView(context);
        imgKey.setId(21);
        imgKey.setImageResource(R.drawable.ic_gift_key);
        // The key is placed only relative to the medal: the medal id is passed in each of the four
        // positions after the size.
        mainParent.addView(imgKey, Param.consParam(Dimen.s220, Dimen.s220, imgMedal.getId(), imgMedal.getId(), imgMedal.getId(), imgMedal.getId(), Dimen.s41, -1, -1, -1));


        TextView textNumber = new TextView(context);
        // TextBuilder joins a plus sign with the converted count. For numberKey 5 the label is the
        // plus sign followed by the converted 5.
        textNumber.setText(TextBuilder.start("+").append(Utils.convertToPricePersianNumbers(String.valueOf(numberKey))).toString());
        textNumber.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        textNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s100);
        textNumber.setTextColor(Colors.yellowDark);
        mainParent.addView(textNumber, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, imgKey.getId(), -1, imgMedal.getId(), -1, Dimen.s155, -1, Dimen.s90));

        TextView txtReceiveKey = new TextView(context);
        txtReceiveKey.setId(10);
        txtReceiveKey.setTextColor(Colors.gray900);
        txtReceiveKey.setGravity(Gravity.CENTER);
        txtReceiveKey.setTypeface(AppLoader.mediumTypeface);
        txtReceiveKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        // The same converted count is used here with a fixed message after it, so the two labels
        // always show the same number.
        txtReceiveKey.setText(Utils.convertToPricePersianNumbers(String.valueOf(numberKey)) + " کلید به شما هدیه داده شد");
        mainParent.addView(txtReceiveKey, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -imgMedal.getId(), imgMedal.getId(), imgMedal.getId(), -1));

        TextView txtInfo = new TextView(context);
        txtInfo.setId(11);
        txtInfo.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.gray10));
        txtInfo.setText("با کلید ها میتوانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.");
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        txtInfo.setTextColor(Colors.gray800);
        txtInfo.setTypeface(AppLoader.regularTypeface);
        txtInfo.setGravity(Gravity.CENTER);
        txtInfo.setPadding(Dimen.s35, Dimen.s35, Dimen.s35, Dimen.s35);
        // Each block below the medal passes the id of the block above it: the sentence uses the
        // medal, the info box uses the sentence, and the button uses the info box. Their vertical
        // order depends on these ids.
        mainParent.addView(txtInfo, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtReceiveKey.getId(), 0, 0, -1, Dimen.s90, Dimen.s65, Dimen.s65, -1));


        TextView button = new TextView(context);
        button.setBackgroundResource(R.drawable.yello_shadow);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        button.setPadding(0, 0, 0, Dimen.s10);
        button.setText("دریافت");
        button.setTextColor(Colors.white);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        button.setTypeface(AppLoader.mediumTypeface);
        mainParent.addView(button, Param.consParam(Dimen.s700, Dimen.s220, -txtInfo.getId(), 0, 0, 0));

        return mainParent;
    }
}

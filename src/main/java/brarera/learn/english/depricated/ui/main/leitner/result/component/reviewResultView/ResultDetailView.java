/*
 * Draws one statistics row: a small rounded color box, a label, and a count shown either alone or
 * followed by a gray percentage. The constructor stores the model and builds all children
 * immediately, so the row shows the model's values as they were at creation. The label is
 * constrained to the count and the box by their ids.
 */
package brarera.learn.english.depricated.ui.main.leitner.result.component.reviewResultView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.ImageStyler;

/**
 * Suppresses the lint check for standard view constructors, because this view can only be built
 * with a model.
 */
@SuppressLint("ViewConstructor")
public class ResultDetailView extends ConstraintLayout {

    private final BaseActivity activity;
    private final ResultDetailModel model;

    public ResultDetailView(Context context, ResultDetailModel model) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        this.model = model;
        createView();
    }

    /**
     * The gray span starts right after the number's length and runs to the end of the built text,
     * so the number keeps the view's text color while the gap and the percentage turn gray. For
     * number "12" the span starts at index 2.
     */
    private SpannableString createStatisticsText(String number, String percentage) {
        String text = ImageStyler.concat(number, "     ", percentage);
        SpannableString ss = new SpannableString(Utils.convertToLocaleNumbers(text));
        ss.setSpan(
                new ForegroundColorSpan(Colors.gray200()),
                number.length(),
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ss;
    }

    private void createView() {
        // Color Box
        View colorBox = new View(activity);
        int cornerRadius = Dimen.s4;
        colorBox.setBackground(Theme.createRoundDrawable(cornerRadius, model.getBoxColor()));
        // The box's id 40 and the count's id 10 are read back through getId when the label is
        // constrained, so both must be set before that step.
        int colorBoxId = 40;
        colorBox.setId(colorBoxId);
        int verticalPadding = Dimen.s4;
        colorBox.setPadding(0, verticalPadding, 0, verticalPadding);
        int colorBoxSize = Dimen.scaleByDiameter(18);
        addView(colorBox, Param.consParam(colorBoxSize, colorBoxSize, 0, -1, 0, 0));

        // TvNumber
        TextView tvNumber = new TextView(activity);
        tvNumber.setId(10);
        tvNumber.setTextColor(Colors.textOnBackground());
        int textSize = Dimen.s16;
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvNumber.setTypeface(AppLoader.fontFamily400);
        // A null percentage, as the total row has, gives the plain localized count. Otherwise a
        // "%" is appended to the percentage and the spanned text is used. A null number would be
        // printed as the text null.
        if (model.getPercentage() == null) tvNumber.setText(Utils.convertToLocaleNumbers(String.valueOf(model.getNumber())));
        else
            tvNumber.setText(createStatisticsText(String.valueOf(model.getNumber()), model.getPercentage() + "%"));
        addView(tvNumber, Param.consParam(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                0, 0, -1, 0
        ));

        // TvText
        TextView tvText = new TextView(activity);
        tvText.setTextColor(Colors.textOnBackground());
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvText.setTypeface(AppLoader.fontFamily500);
        tvText.setText(model.getText());
        tvText.setGravity(Gravity.START);
        int tvTextHorizontalMargin = Dimen.s8;
        // MATCH_CONSTRAINT gives the label the width its constraints allow, with s8 margins on
        // each side, and its start gravity keeps the text at the start edge.
        addView(tvText, Param.consParam(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.WRAP_CONTENT,
                0,
                -tvNumber.getId(),
                -colorBox.getId(),
                0,
                -1, tvTextHorizontalMargin, tvTextHorizontalMargin, -1
        ));
    }
}

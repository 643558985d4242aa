/*
 * Draws one summary row from a ResultDetailModel: a small rounded colour box, a title and a count.
 * When the model carries a percentage, the count becomes styled text with the percent figure in
 * gray.
 */
package brarera.learn.english.ui.main.leitner.result.component.reviewResultView;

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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
public class ResultDetailView extends ConstraintLayout {
    private final BaseActivity activity;
    private final ResultDetailModel model;

    /**
     * The context must be a BaseActivity because it is cast to one; the whole row is built here.
     */
    public ResultDetailView(Context context, ResultDetailModel model) {
        super(context);
        this.activity = (BaseActivity) context;
        this.model = model;
        createView();
    }

    /**
     * Joins the number, five spaces and the percentage, passes the result through
     * Utils.convertToLocaleNumbers, and grays everything after the number. For "12" and "40%" the
     * joined text is "12     40%", which is ten characters, so the span runs from index 2 to 10
     * and covers the spaces and "40%".
     */
    private SpannableString createStatisticsText(String number, String percentage) {
        String stats = ViewStyler.concat(number, "     ", percentage);
        SpannableString spannableString = new SpannableString(Utils.convertToLocaleNumbers(stats));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Colors.gray200());
        spannableString.setSpan(colorSpan, number.length(), stats.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void createView() {
        View box = new View(this.activity);
        int pad = Dimen.s4;
        box.setBackground(
                Theme.createRoundDrawable(pad, model.getBoxColor())
        );
        // The title's constraints reference ids 40 and 10 within this row.
        box.setId(40);
        box.setPadding(0, pad, 0, pad);

        this.addView(
                box,
                Param.consParam(
                        Dimen.af(18), Dimen.af(18),
                        0, -1, 0, 0
                )
        );

        TextView txtNumber = new TextView(this.activity);
        txtNumber.setId(10);
        txtNumber.setTextColor(Colors.textOnBackground());
        txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        txtNumber.setTypeface(AppLoader.fontFamily400);
        // A null percentage, as on the total row, gives plain locale digits with no span.
        if (model.getPercentage() == null)
            txtNumber.setText(Utils.convertToLocaleNumbers(String.valueOf(model.getNumber())));
        else
            txtNumber.setText(
                    createStatisticsText(
                            String.valueOf(model.getNumber()),
                            model.getPercentage() + "%"
                    )
            );

        this.addView(
                txtNumber,
                Param.consParam(
                        -2, -2,
                        0, 0, -1, 0
                )
        );


        TextView txtTitle = new TextView(this.activity);
        txtTitle.setTextColor(Colors.textOnBackground());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setText(model.getText());
        txtTitle.setGravity(Gravity.START);
        // The title has width 0 and references both the number's id and the box's id, so its size
        // comes from those neighbours rather than from its own text.
        this.addView(
                txtTitle,
                Param.consParam(
                        0, -2,
                        0, -txtNumber.getId(), -box.getId(), 0,
                        -1, Dimen.s8, Dimen.s8, -1
                )
        );
    }
}

/*
 * Shows one answer category, with a label and a count, as a rounded text card. The type picks the
 * background, the label color and the label text. The count is wrapped in two big tags and colored
 * with loginTitleCode, and the whole HTML string, count included, is passed through
 * Utils.convertToLocaleNumbers. After construction, a posted pass starts shrinking the font.
 */
package brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
public class TranscriptTextView extends AppCompatTextView {
    private final TranscriptType type;
    private final int transcript;

    /**
     * A single Runnable instance is kept, so each shrink pass reposts the same object rather than
     * allocating a new one.
     */
    private final Runnable adjustTextLinesDynamically = this::shrinkTextToFit;

    public TranscriptTextView(Context context, TranscriptType type, int transcript) {
        super(context);
        this.type = type;
        this.transcript = transcript;
        createView();
    }

    private void createView() {
        setGravity(Gravity.CENTER);
        setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        setTypeface(AppLoader.fontFamily500);
        // The post only runs after the constructor returns, so the switch below has already set
        // the text by the time the first line count is read.
        post(adjustTextLinesDynamically);
        switch (type) {
            case CORRECT:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptSuccessBackground()));
                setTextColor(Colors.green100());
                // The two br tags put the count below the label with a blank line in between. For
                // example, a count of 7 ends the string as "<big><big><font
                // color='…'>7</font></big></big>".
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.correctAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
            case WRONG:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.backgroundBuyAccPreviewStudyPlan()));
                setTextColor(Colors.pink30());
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.inCorrectAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
            case NOT_ANSWERED:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.nextLevelCircle()));
                setTextColor(Colors.gray8());
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.noAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
        }
    }

    /**
     * Lowers the size one pixel per pass while the text wraps past two lines, never going below
     * depricatedFontSize10. At that floor the text may still take more lines. A new size drops the
     * layout, so the next pass is posted to run after the next layout.
     */
    private void shrinkTextToFit() {
        if (getLineCount() > 2 && getTextSize() > Dimen.depricatedFontSize10) {
            // The size is read back in pixels and set in pixels, so each pass lowers it by exactly
            // one pixel.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
            post(adjustTextLinesDynamically);
        }
    }
}

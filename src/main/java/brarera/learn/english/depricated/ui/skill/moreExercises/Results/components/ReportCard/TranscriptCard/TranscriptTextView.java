/*
 * Renders one rounded answer-count card whose background, text colour and label are chosen by its
 * TranscriptType, with the count shown enlarged below the label through HTML. Once laid out, it
 * shrinks its text by one pixel per posted pass until the text fits in two lines or reaches the
 * smallest allowed size.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

@SuppressLint("ViewConstructor")
public class TranscriptTextView extends AppCompatTextView {

    /**
     * Held in a field so that shrinkToFitLines can repost the same Runnable for each shrinking
     * pass.
     */
    private final Runnable adjustTextLinesDynamically = () -> shrinkToFitLines();
    private final TranscriptType type;
    private final int transcript;

    public TranscriptTextView(@NonNull Context context, TranscriptType type, int transcript) {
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
        // Posted rather than run now, because getLineCount needs a layout, which exists only after
        // the view is attached and measured. The text set below is already in place when the
        // Runnable runs.
        post(adjustTextLinesDynamically);
        switch (type) {
            case NOT_ANSWERED:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.nextLevelCircle()));
                setTextColor(Colors.gray8());
                // Each case joins the label with two line breaks and a doubly enlarged, coloured
                // count, then converts the digits to the locale before HTML parsing.
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.noAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
            case WRONG:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.backgroundBuyAccPreviewStudyPlan()));
                setTextColor(Colors.pink30());
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.inCorrectAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
            case CORRECT:
                setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptSuccessBackground()));
                setTextColor(Colors.green100());
                setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.correctAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + transcript + "</font></big></big>")));
                break;
        }
    }

    private void shrinkToFitLines() {
        // Stops once the text takes at most two lines or is no larger than depricatedFontSize10.
        // Otherwise each pass lowers the size by one pixel from its current value (starting at
        // depricatedFontSize16) and reposts, so the check repeats after the next layout.
        if (getLineCount() > 2 && getTextSize() > Dimen.depricatedFontSize10) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1f);
            post(adjustTextLinesDynamically);
        }
    }
}

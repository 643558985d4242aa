/*
 * Builds the results card shown after an exercise. The outer panel is rounded and shadowed, and it
 * is tinted by whether the model passed. It holds a label with a pass or fail flag icon, the score
 * as a localized percentage, and a rounded inner container. The three transcript cards (correct,
 * not answered and wrong counts) are added to that container only through a posted task, because
 * their width is computed from the container's measured width.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard.TranscriptTextView;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard.TranscriptType;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;
import brarera.learn.english.depricated.utils.Utils;

@SuppressLint("ViewConstructor")
public class ReportCardView extends ConstraintLayout {

    /**
     * Supplies the pass state, the score and the three answer counts; it is read only while the
     * views are built.
     */
    private final ReportModel reportModel;
    private final BaseActivity activity;

    public ReportCardView(@NonNull Context context, ReportModel reportModel) {
        super(context);
        this.reportModel = reportModel;
        // The context is cast to BaseActivity, so building this view with any other kind of
        // context throws ClassCastException.
        this.activity = (BaseActivity) context;
        // createView reads reportModel and activity, so both fields must be assigned before it
        // runs.
        createView();
    }

    private void createView() {
        setElevation(Theme.depricatedAf(5));
        setTranslationZ(Theme.depricatedAf(25));
        // Shadow colours can only be set from API 28 (Android P); older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(Colors.gray1());
            setOutlineSpotShadowColor(Colors.gray1());
        }
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, reportModel.isPassed() ? Colors.green100() : Colors.gray7()));

        TextView tvPoint = new TextView(activity);
        // A fixed id is needed because the transcription container's layout params refer to this
        // view through tvPoint.getId().
        tvPoint.setId(10);
        tvPoint.setText(Html.fromHtml(Texts.yourPoint()));
        tvPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvPoint.setTextColor(reportModel.isPassed() ? Colors.icon() : Colors.cardTitle());
        tvPoint.setTypeface(AppLoader.fontFamily500);
        tvPoint.setCompoundDrawablePadding(Dimen.depricatedM12);
        tvPoint.setGravity(Gravity.CENTER);
        tvPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                Theme.resizeDrawable(activity, reportModel.isPassed() ? Drawables.icFlagPassed() : Drawables.icFlagFailed(), Theme.depricatedAf(100), Theme.depricatedAf(100)),null);
        addView(tvPoint, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(100), -1, Dimen.depricatedM24, -1));

        TextView tvPointCount = new TextView(activity);
        // The percent sign is appended before conversion, so the whole string (for example 80%)
        // goes through Utils.convertToLocaleNumbers.
        tvPointCount.setText(Utils.convertToLocaleNumbers(reportModel.getScore() + "%"));
        tvPointCount.setTextColor(reportModel.isPassed() ? Colors.icon() : Colors.cardTitle());
        tvPointCount.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvPointCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        addView(tvPointCount, Param.consParam(-2, -2, 0, 0, -1, -1, Theme.depricatedAf(100), Dimen.depricatedM24, -1, -1));

        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // transcription views                                                                                         //
        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ConstraintLayout clTranscription = new ConstraintLayout(activity);
        clTranscription.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));
        clTranscription.setPadding(Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16);
        addView(clTranscription, Param.consParam(0, -2, -tvPoint.getId(), 0, 0, -1, Theme.depricatedAf(100), -1, -1, -1));
        // cards are sized from the container width, so wait until it is laid out
        clTranscription.post(() -> addTranscriptCards(clTranscription));
    }

    private void addTranscriptCards(ConstraintLayout transcriptContainer) {
        // Subtracts the container's horizontal padding (depricatedM24 on each side) and two
        // depricatedM12 gaps, then splits the rest into three equal widths. For example, a 1000 px
        // container with M24 = 48 and M12 = 24 gives (1000 - 144) / 3 = 285 px, and integer
        // division drops the remainder.
        int cardWidth = (transcriptContainer.getWidth() - (Dimen.depricatedM24 * 2 + Dimen.depricatedM12 * 2)) / 3;

        // Each card gets its own id and cardWidth as its width; they are added in the order
        // correct, not answered, wrong.
        TranscriptTextView textViewRight = new TranscriptTextView(activity, TranscriptType.CORRECT, reportModel.getCorrectNumber());
        textViewRight.setId(12);
        transcriptContainer.addView(textViewRight, Param.consParam(cardWidth, -2, 0, -1, 0, 0, -1, -1, -1, -1));

        TranscriptTextView textViewNotAnswered = new TranscriptTextView(activity, TranscriptType.NOT_ANSWERED, reportModel.getNotAnsweredNumber());
        textViewNotAnswered.setId(13);
        transcriptContainer.addView(textViewNotAnswered, Param.consParam(cardWidth, -2, 0, 0, -1, 0, -1, -1, -1, -1));

        TranscriptTextView textViewWrong = new TranscriptTextView(activity, TranscriptType.WRONG, reportModel.getWrongNumber());
        textViewWrong.setId(11);
        transcriptContainer.addView(textViewWrong, Param.consParam(cardWidth, -2, 0, 0, 0, 0, -1, -1, -1, -1));
    }
}

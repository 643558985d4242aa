/*
 * Builds the results card for one finished exercise set from a ReportModel. Whether the model
 * passed picks the card background, the flag icon and the title and score color. The score is
 * shown as a large percentage above a rounded details panel. The panel's three transcript cards
 * are added in a later posted step, because each card's width is a third of the panel's own width
 * after space is set aside. The context must be a BaseActivity, since the constructor casts it.
 */
package brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard.TranscriptTextView;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.TranscriptCard.TranscriptType;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
public class ReportCardView extends ConstraintLayout {
    private final BaseActivity activity;
    private final ReportModel reportModel;

    public ReportCardView(Context context, ReportModel model) {
        super(context);
        this.reportModel = model;
        // The cast throws ClassCastException for any context that is not a BaseActivity, so
        // callers must pass the hosting activity itself.
        this.activity = (BaseActivity) context;
        // createView reads reportModel, so the model has to be assigned before this call.
        createView();
    }

    private void createView() {
        setElevation(Theme.depricatedAf(5));
        setTranslationZ(Theme.depricatedAf(25));
        // The outline shadow color setters exist only from API 28, so older devices keep the
        // default shadow color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(Colors.gray1());
            setOutlineSpotShadowColor(Colors.gray1());
        }
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, reportModel.isPassed() ? Colors.green100() : Colors.gray7()));

        TextView pointsTitle = new TextView(activity);
        // The details panel's layout params refer to this id, so the id must be set before the
        // panel is added.
        pointsTitle.setId(10);
        pointsTitle.setText(Html.fromHtml(Texts.yourPoint()));
        pointsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        pointsTitle.setTextColor(reportModel.isPassed() ? Colors.icon() : Colors.cardTitle());
        pointsTitle.setTypeface(AppLoader.fontFamily500);
        pointsTitle.setCompoundDrawablePadding(Dimen.depricatedM12);
        pointsTitle.setGravity(Gravity.CENTER);
        pointsTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Theme.resizeDrawable(activity, reportModel.isPassed() ? Drawables.icFlagPassed() : Drawables.icFlagFailed(), Theme.depricatedAf(100), Theme.depricatedAf(100)), null);
        addView(pointsTitle, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(100), -1, Dimen.depricatedM24, -1));

        TextView pointsText = new TextView(activity);
        // The score is turned into text with a percent sign before the digits are localized; for
        // example, a score of 80 becomes "80%" and is then passed through
        // Utils.convertToLocaleNumbers.
        pointsText.setText(Utils.convertToLocaleNumbers(reportModel.getScore() + "%"));
        pointsText.setTextColor(reportModel.isPassed() ? Colors.icon() : Colors.cardTitle());
        pointsText.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        addView(pointsText, Param.consParam(-2, -2, 0, 0, -1, -1, Theme.depricatedAf(100), Dimen.depricatedM24, -1, -1));

        ConstraintLayout details = new ConstraintLayout(activity);
        details.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));
        details.setPadding(Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16);
        // The width is 0 and the panel is anchored to the title's id, the same pattern
        // SelectSkillUi uses to place views under a sibling.
        addView(details, Param.consParam(0, -2, -pointsTitle.getId(), 0, 0, -1, Theme.depricatedAf(100), -1, -1, -1));

        // The transcript cards need the measured width of the details layout
        details.post(() -> addTranscriptViews(details));
    }

    private void addTranscriptViews(ConstraintLayout parent) {
        // Sets aside the panel's left and right padding of depricatedM24 each, plus two
        // depricatedM12 spaces.
        int reservedSpace = Dimen.depricatedM24 * 2 + Dimen.depricatedM12 * 2;
        // Integer division drops the remainder. For example, with a width of 900 px, depricatedM24
        // of 48 and depricatedM12 of 24, the reserved space is 96 + 48 = 144 and each card is (900
        // − 144) / 3 = 252 px wide.
        int width = (parent.getWidth() - reservedSpace) / 3;

        TranscriptTextView correct = new TranscriptTextView(activity, TranscriptType.CORRECT, reportModel.getCorrectNumber());
        // The ids 12, 13 and 11 are set before each card is added, so each card keeps a distinct
        // id inside the panel.
        correct.setId(12);
        parent.addView(correct, Param.consParam(width, -2, 0, -1, 0, 0, -1, -1, -1, -1));

        TranscriptTextView notAnswered = new TranscriptTextView(activity, TranscriptType.NOT_ANSWERED, reportModel.getNotAnsweredNumber());
        notAnswered.setId(13);
        parent.addView(notAnswered, Param.consParam(width, -2, 0, 0, -1, 0, -1, -1, -1, -1));

        TranscriptTextView wrong = new TranscriptTextView(activity, TranscriptType.WRONG, reportModel.getWrongNumber());
        wrong.setId(11);
        parent.addView(wrong, Param.consParam(width, -2, 0, 0, 0, 0, -1, -1, -1, -1));
    }
}

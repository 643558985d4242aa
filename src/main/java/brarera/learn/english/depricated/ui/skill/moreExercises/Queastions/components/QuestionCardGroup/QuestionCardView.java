/*
 * Builds one question card: a rounded background holding an AI-generated label with its icon, a
 * pill badge naming the question type, and the question text centred in the remaining space. Child
 * views are created once in the constructor. The card group calls adjustTextSize later to fit the
 * question text once the card has a size, and it uses getPreferredHeight for each card's height
 * and its own.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.QuestionCardGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionType;
import brarera.learn.english.depricated.utils.Utils;

@SuppressLint("ViewConstructor")
final class QuestionCardView extends ConstraintLayout {

    private final BaseActivity activity;

    private final QuestionType type;

    private TextView tvQuestion;
    private final String questionText;


    /**
     * The context must be a BaseActivity, or the cast throws. The fields are set before createView
     * because createView reads type and questionText.
     */
    public QuestionCardView(Context context, String questionText, QuestionType type) {
        super(context);
        this.activity = (BaseActivity) context;
        this.type = type;
        this.questionText = questionText;

        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));

        createView();
    }


    private TextView createTvType(QuestionType type) {

        // Any type other than GRAMMAR, null included, is shown as vocabulary, with the skill
        // colour keyed by "v".
        final String iconName = type == QuestionType.GRAMMAR ? "g" : "v";
        final int color = Utils.getSkillColor(iconName);

        TextView tvType = new TextView(activity);
        tvType.setPadding(Dimen.depricatedM16, Theme.depricatedAf(3), Dimen.depricatedM16, Theme.depricatedAf(3));
        // The pill uses the text colour at 10% opacity, so badge and text match.
        tvType.setBackground(Theme.createRoundDrawable(Dimen.depricatedM32, Dimen.depricatedM32, Colors.getColorWithOpacity(color, 0.1f)));
        tvType.setText(type == QuestionType.GRAMMAR ? Texts.grammar() : Texts.vocabulary());
        tvType.setTextColor(color);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvType.setTypeface(AppLoader.fontFamily500);

        return tvType;
    }


    private void createView() {

        // AI Generated Title
        TextView tvAiGenerated = new TextView(activity);
        tvAiGenerated.setId(10);
        tvAiGenerated.setText(Texts.generatedByAi());
        tvAiGenerated.setTextColor(Colors.gray12());
        tvAiGenerated.setCompoundDrawablePadding(Dimen.depricatedM8);
        tvAiGenerated.setCompoundDrawablesWithIntrinsicBounds(Theme.resizeDrawable(activity, Drawables.icGenerateAi(), Dimen.depricatedM24, Dimen.depricatedM24), null, null, null);
        tvAiGenerated.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvAiGenerated.setTypeface(AppLoader.fontFamily500);
        addView(
                tvAiGenerated,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -1, 0,
                        -1, 0,
                        0, Dimen.depricatedM24, 0, Dimen.depricatedM16
                )
        );


        // Card Type
        TextView tvType = createTvType(type);
        // The question text's constraints refer to this id, so the badge must get its id and be
        // added before the question view.
        tvType.setId(40);
        addView(
                tvType,
                Param.consParam(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        -1, -1,
                        0, 0, 0, 0,
                        Dimen.depricatedM24, Dimen.depricatedM16
                )
        );


        // Question Text
        tvQuestion = new TextView(activity);
        tvQuestion.setId(12);
        tvQuestion.setText(questionText);
        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvQuestion.setTextColor(Colors.cardQuestionTxtHint());
        tvQuestion.setGravity(Gravity.CENTER);
        tvQuestion.setTypeface(AppLoader.fontFamily500);
        // A width and height of 0 mean match constraints, so the text's bounds come from the
        // surrounding views rather than its content. That is why its size is fitted afterwards.
        addView(
                tvQuestion,
                Param.consParam(
                        0, 0,
                        0,
                        0,
                        0, -tvType.getId(),
                        Dimen.depricatedM12, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM12
                )
        );
    }


    /**
     * The height is fixed regardless of question length, and long text is shrunk by adjustTextSize
     * instead of growing the card.
     */
    public static int getPreferredHeight() {
        return Theme.depricatedAf(550);
    }


    /**
     * Passes the question view and 10 to Utils.adjustTextSizeDynamically. The group calls this
     * after layout and on each frame of its shift animation, while the card's bounds change.
     */
    public void adjustTextSize() {
        if (tvQuestion != null)
            Utils.adjustTextSizeDynamically(tvQuestion, 10);
    }
}

/*
 * Builds one tappable answer cell for a true/false question: a tag and the option text inside a
 * rounded card, with no strip view. The constructor stores the texts, and createView adds the tag,
 * then the text, and applies the DEFAULT look. After that, changeState switches between the
 * default, correct and incorrect looks, and reset reloads the texts. Every look method sets the
 * same properties, so states can change in any order without leftovers: card background, tag
 * padding, tag icon, tag text, tag background and option text color.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionState;

@SuppressLint("ViewConstructor")
class ItemView extends ConstraintLayout {

    /**
     * Cast from the constructor's context, so only a BaseActivity can host this view; any other
     * context throws ClassCastException.
     */
    private final BaseActivity activity;
    private TextView tvOption;
    private TextView tvTag;
    private String tagText;
    private String optionText;

    public ItemView(Context context, String tagText, String optionText) {
        super(context);
        activity = (BaseActivity) context;

        this.tagText = tagText;
        this.optionText = optionText;

        createView();
    }

    private void correctStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundCorrect()));
        if (tvTag != null) {
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_test_correct, 0, 0, 0);
            tvTag.setText("");
            // Both radius arguments use the same Theme.depricatedAf(1000) value in all three
            // looks, so the tag keeps one shape whichever state is shown.
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000)
                    , Colors.skillExamCheckBackgroundCorrect()));
        }
        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    private void createView() {

        tvTag = new TextView(activity);
        // The id is set before tvOption is added because tvOption's layout params read it through
        // getId.
        tvTag.setId(10);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setTextColor(Colors.textCardHelpTxt());
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTag.setTypeface(AppLoader.fontFamily500);
        // With no strip in this variant, the tag's params pass 0 where the multiple-choice row
        // passes the strip's negated id.
        addView(tvTag, Param.consParam(
                Dimen.depricatedM44, Dimen.depricatedM44, 0, 0
                , ConstraintLayout.LayoutParams.MATCH_PARENT, 0, 0, Dimen.depricatedM10, 0, 0
        ));

        tvOption = new TextView(activity);
        tvOption.setText(optionText);
        tvOption.setGravity(Gravity.CENTER_VERTICAL);
        tvOption.setTextColor(Colors.textCardHelpTxt());
        tvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvOption.setTypeface(AppLoader.fontFamily500);
        addView(tvOption, Param.consParam(
                0, 0, 0, -tvTag.getId()
                , 0, 0, Dimen.depricatedM4, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM8
        ));

        // Applying DEFAULT here sets the backgrounds and writes tagText into the tag, which
        // createView does not do itself.
        changeState(OptionState.DEFAULT);
    }

    private void defaultStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));
        if (tvTag != null) {
            // Clears the left padding and icon set by the other two looks and puts the letter
            // back.
            tvTag.setPadding(0, 0, 0, 0);
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.skillExamCheckBackground()));
            tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTag.setText(tagText);
        }
        if (tvOption != null) {
            tvOption.setTextColor(Colors.textCardHelpTxt());
        }

    }

    private void incorrectStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundWrong()));
        if (tvTag != null) {
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_test_wrong, 0, 0, 0);
            tvTag.setText("");
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.skillExamCheckBackgroundWrong()));
        }
        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    /**
     * A null state throws NullPointerException from the switch, and each case replaces the whole
     * look.
     */
    public void changeState(OptionState state) {
        switch (state) {
            case DEFAULT: {
                defaultStateView();
                break;
            }
            case INCORRECT: {
                incorrectStateView();
                break;
            }
            case CORRECT: {
                correctStateView();
                break;
            }
        }
    }

    /**
     * The texts are stored before changeState because defaultStateView reads tagText; re-enabling
     * the cell is left to the caller.
     */
    public void reset(String tagText, String optionText) {
        this.tagText = tagText;
        this.optionText = optionText;
        if (tvOption != null) tvOption.setText(optionText);
        changeState(OptionState.DEFAULT);
    }
}

/*
 * Builds one answer card for a true/false question inside a ConstraintLayout: a tag holding the
 * option's letter next to the option text. createView builds both text views and ends by applying
 * DEFAULT. changeState picks one of three private methods, each of which repaints the card
 * background, the tag and the text colour. reset loads a new letter and text and returns the card
 * to DEFAULT, so the owning group can reuse it. Unlike the multiple-choice row, it has no coloured
 * strip and does no text-size adjustment.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionState;

@SuppressLint("ViewConstructor")
class ItemView extends ConstraintLayout {
    /**
     * The context is cast to BaseActivity in the constructor, so any other context type fails
     * there with ClassCastException.
     */
    private final BaseActivity activity;
    private TextView tvOption;
    private TextView tvTag;

    /**
     * Letter that defaultStateView restores into the tag after the correct or incorrect state has
     * cleared it.
     */
    private String tagText;

    /**
     * Read only when createView fills tvOption; reset writes its text to tvOption directly.
     */
    private String optionText;


    public ItemView(Context context, String tag, String option) {
        super(context);
        activity = (BaseActivity) context;

        this.tagText = tag;
        this.optionText = option;

        createView();
    }

    /**
     * Right-answer look: the card takes the correct colour, the tick icon replaces the letter, and
     * the option text turns white.
     */
    private void correctStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundCorrect()));
        if (tvTag != null) {
            // Both the padding and the icon are undone in defaultStateView, so moving back to
            // DEFAULT leaves no offset.
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_ic, 0, 0, 0);

            tvTag.setText("");
            // The tag background uses the same depricatedAf(1000) pair in all three states; only
            // the colour changes.
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.skillExamCheckBackgroundCorrect()));
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    private void createView() {
        tvTag = new TextView(activity);
        // tvOption's params read this id through tvTag.getId(), so it has to be set first.
        tvTag.setId(10);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setTextColor(Colors.textCardHelpTxt());
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTag.setTypeface(AppLoader.fontFamily500);
        addView(tvTag, Param.consParam(Dimen.depricatedM44, Dimen.depricatedM44, 0, 0, -1, 0, 0, Dimen.depricatedM10, 0, 0));

        tvOption = new TextView(activity);
        tvOption.setText(optionText);
        tvOption.setGravity(Gravity.CENTER_VERTICAL);
        tvOption.setTextColor(Colors.textCardHelpTxt());
        tvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvOption.setTypeface(AppLoader.fontFamily500);
        addView(tvOption, Param.consParam(0, 0, 0, -tvTag.getId(), 0, 0, Dimen.depricatedM4, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM8));

        // The tag's letter is first filled here, through defaultStateView, and not by createView
        // itself.
        changeState(OptionState.DEFAULT);
    }

    /**
     * Sets every property the other states touch, so any state can follow any other.
     */
    private void defaultStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));
        if (tvTag != null) {
            tvTag.setPadding(0, 0, 0, 0);
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.skillExamCheckBackground()));
            tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTag.setText(tagText);
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.textCardHelpTxt());
        }
    }

    /**
     * Wrong-answer look: the same steps as correctStateView, with the wrong icon and the
     * wrong-answer colours.
     */
    private void incorrectStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundWrong()));
        if (tvTag != null) {
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong_ic, 0, 0, 0);
            tvTag.setText("");
            tvTag.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.skillExamCheckBackgroundWrong()));
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    /**
     * A null state throws NullPointerException at the switch; INCORRECT needs no break because it
     * is the last case.
     */
    public void changeState(OptionState state) {
        switch (state) {
            case DEFAULT:
                defaultStateView();
                break;
            case CORRECT:
                correctStateView();
                break;
            case INCORRECT:
                incorrectStateView();
        }
    }

    /**
     * tagText is assigned before changeState because defaultStateView reads it; for example,
     * reset("B", "False") shows B and False even if the card was showing the wrong icon.
     */
    public void reset(String tag, String option) {
        this.tagText = tag;
        this.optionText = option;

        if (tvOption != null) {
            tvOption.setText(option);
        }

        changeState(OptionState.DEFAULT);
    }
}

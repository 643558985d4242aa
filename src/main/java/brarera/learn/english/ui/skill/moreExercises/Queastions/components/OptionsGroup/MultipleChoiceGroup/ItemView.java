/*
 * Builds one answer row for a multiple-choice question inside a ConstraintLayout: a coloured
 * strip, a tag holding the option's letter, and the option text. createView builds the three
 * children and ends by applying the DEFAULT look. After that, changeState repaints the row by
 * calling one of three private methods. Each method sets the row background, strip, tag and text
 * colour. reset loads a new letter and text and returns the row to DEFAULT, so the owning group
 * can reuse the row for the next question.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.MultipleChoiceGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
final class ItemView extends ConstraintLayout {
    /**
     * The context is cast to BaseActivity in the constructor, so any other context type fails
     * there with ClassCastException; the child views are created from it.
     */
    private final BaseActivity activity;
    private TextView tvOption;
    private TextView tvTag;

    /**
     * Letter shown in the tag in the DEFAULT state; the correct and incorrect states blank the tag
     * text, and defaultStateView writes this value back.
     */
    private String tagText;

    /**
     * Only createView reads this; reset keeps it in step but writes the new text to tvOption
     * directly.
     */
    private String optionText;

    private View viewTag;


    public ItemView(Context context, String tag, String option) {
        super(context);
        activity = (BaseActivity) context;

        this.tagText = tag;
        this.optionText = option;

        // Called last so tagText and optionText are already set when createView reads them, partly
        // through the DEFAULT state.
        createView();
    }

    /**
     * Right-answer look: the card and strip take the correct colours, the tick icon replaces the
     * letter, and the option text turns white.
     */
    private void correctStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundCorrect()));

        if (viewTag != null)
            viewTag.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8, 0, Dimen.depricatedR8, Colors.skillExamCheckBackgroundCorrect()));

        if (tvTag != null) {
            // The padding goes on together with the icon and defaultStateView sets it back to
            // zero, so returning to DEFAULT leaves no offset behind.
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_ic, 0, 0, 0);

            // Clears the letter so only the icon shows; tagText keeps the letter for the return to
            // DEFAULT.
            tvTag.setText("");
            tvTag.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.skillExamCheckBackgroundCorrect()));
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    private void createView() {
        viewTag = new View(activity);
        // The id must be set here because the tag's params read it through viewTag.getId().
        viewTag.setId(40);
        addView(viewTag, Param.consParam(Theme.depricatedAf(15), 0, 0, 0, -1, 0, Dimen.depricatedM12, 0, 0, Dimen.depricatedM12));

        tvTag = new TextView(activity);
        tvTag.setId(10);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setTextColor(Colors.textCardHelpTxt());
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTag.setTypeface(AppLoader.fontFamily500);
        addView(tvTag, Param.consParam(Dimen.depricatedM44, Dimen.depricatedM44, 0, -viewTag.getId(), -1, 0, 0, Dimen.depricatedM10, 0, 0));

        tvOption = new TextView(activity);
        tvOption.setText(optionText);
        tvOption.setGravity(Gravity.CENTER_VERTICAL);
        tvOption.setTextColor(Colors.textCardHelpTxt());
        tvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvOption.setTypeface(AppLoader.fontFamily500);
        // These params read tvTag.getId(), so tvTag must already have its id when this runs.
        addView(tvOption, Param.consParam(0, 0, 0, -tvTag.getId(), 0, 0, Dimen.depricatedM4, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM8));

        // Deferred with post so the size adjustment runs on a later pass of the UI thread instead
        // of inside the constructor; reset sets new text without repeating this call.
        tvOption.post(() -> Utils.adjustTextSizeDynamically(tvOption, 5));

        // The tag's letter is first filled here, through defaultStateView, and not by createView
        // itself.
        changeState(OptionState.DEFAULT);
    }

    /**
     * Sets every property the other two states change (padding, icon, tag text, backgrounds and
     * text colour), so any state can follow any other.
     */
    private void defaultStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamCardBackground()));

        if (viewTag != null)
            viewTag.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8, 0, Dimen.depricatedR8, Colors.skillExamCheckBackground()));

        if (tvTag != null) {
            tvTag.setPadding(0, 0, 0, 0);
            tvTag.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.skillExamCheckBackground()));
            tvTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTag.setText(tagText);
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.textCardHelpTxt());
        }
    }

    private void incorrectStateView() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.skillExamTestBodyBackgroundWrong()));

        if (viewTag != null)
            viewTag.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR8, 0, Dimen.depricatedR8, Colors.skillExamCheckBackgroundWrong()));

        if (tvTag != null) {
            tvTag.setPadding(Theme.depricatedAf(17), 0, 0, 0);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong_ic, 0, 0, 0);
            tvTag.setText("");
            tvTag.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.skillExamCheckBackgroundWrong()));
        }

        if (tvOption != null) {
            tvOption.setTextColor(Colors.white());
        }
    }

    /**
     * A null state throws NullPointerException at the switch. Each branch sets the same set of
     * properties, so the result never depends on the previous state.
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
     * tagText must be assigned before changeState because defaultStateView reads it to refill the
     * tag; for example, reset("B", "cat") shows B and cat even if the row was showing the tick.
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

/*
 * Shows exactly two options side by side, lettered A and B, and reports each tap to a listener as
 * index 0 or 1. The cards get the ids 111 and 222 (BASE_ID times position plus one), and reset and
 * showAnswer find them only by those ids. A tap colours nothing by itself: the caller decides what
 * to do and calls showAnswer, which locks both cards and marks the correct and chosen ones. reset
 * later reloads the same two cards for the next question.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.OnOptionClickListener;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionGroup;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionState;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class TrueFalseGroup extends OptionGroup {
    /**
     * createView indexes this by position; the two-option rule in the constructor keeps the index
     * in range.
     */
    private static final String[] tags = {"A", "B"};
    private static final int BASE_ID = 111;
    private final BaseActivity activity;
    private final OnOptionClickListener listener;
    private ArrayList<String> options;
    private int correctAnswerIndex;

    public TrueFalseGroup(Context context, ArrayList<String> options, int correctAnswerIndex, OnOptionClickListener listener) {
        super(context);

        // This is checked before the size rule, so three options with index 2 pass here and fail
        // at the next check.
        if (correctAnswerIndex >= options.size())
            throw new RuntimeException("correct answer index can not be more than options' length");

        if (options.size() != 2)
            throw new RuntimeException("True False Questions can only contain 2 options");

        setOrientation(LinearLayout.HORIZONTAL);
        // The size check above forces the option count to 2, so the weight sum is 2, shared by the
        // 1.0F passed in each card's params.
        setWeightSum(options.size());
        activity = (BaseActivity) context;
        this.listener = listener;

        this.options = options;
        this.correctAnswerIndex = correctAnswerIndex;

        createView();
    }

    private void createView() {
        for (int i = 0; i < options.size(); i++) {
            ItemView view = new ItemView(activity, tags[i], options.get(i));
            view.setId(BASE_ID * (i + 1));
            // The loop variable is copied so the lambda can capture an effectively final value.
            int finalI = i;
            view.setOnClickListener(v -> handleOptionClick(this, finalI, v));
            addView(view, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM64, 1.0F, 0, i == 0 ? 0 : Dimen.depricatedM12, 0, 0));
        }
    }

    public static void handleOptionClick(TrueFalseGroup group, int optionIndex, View v) {
        // Forwards the index only; showAnswer does the colouring.
        group.listener.onOptionClicked(optionIndex);
    }

    @Override
    public void reset(ArrayList<String> newOptions, int newCorrectAnswerIndex) {
        // Cards are reused, so both the old and new lists must hold exactly two options; otherwise
        // this throws before any card is touched.
        if (newOptions.size() != this.options.size()  || newOptions.size() != 2)
            throw new RuntimeException("Not Implemented yet");

        for (int i = 0; i < newOptions.size(); i++) {
            ItemView itemView = findViewById(BASE_ID * (i + 1));
            itemView.reset(tags[i], newOptions.get(i));
            // Re-enables the cards that showAnswer disabled.
            itemView.setEnabled(true);
        }

        this.options = newOptions;
        this.correctAnswerIndex = newCorrectAnswerIndex;
    }

    @Override
    public void showAnswer(int selectedOptionIndex) {
        if (selectedOptionIndex >= options.size())
            throw new RuntimeException("selectedOptionIndex can not be more than options' length");

        // Disabled cards stop firing their click listeners until reset re-enables them.
        for (int i = 0; i < options.size(); i++) {
           ((ItemView) findViewById(BASE_ID * (i + 1))).setEnabled(false);
        }

        ((ItemView) findViewById(BASE_ID * (correctAnswerIndex + 1))).changeState(OptionState.CORRECT);

        // A right choice changes only one card; for example, with correct 0 and selected 1, card
        // 111 is marked correct and card 222 incorrect.
        if (selectedOptionIndex != correctAnswerIndex) {
            ((ItemView) findViewById(BASE_ID * (selectedOptionIndex + 1))).changeState(OptionState.INCORRECT);
        }

    }
}

/*
 * Shows up to four multiple-choice options as a vertical stack of rows lettered A to D and reports
 * each tap to a listener as an option index. Each row's id is BASE_ID times its position plus one,
 * and reset and showAnswer find the rows again only through those ids. A tap colours nothing by
 * itself: the caller gets the index and then calls showAnswer, which locks every row and marks the
 * correct and chosen ones. reset then reloads the same rows for the next question.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.MultipleChoiceGroup;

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
public final class MultipleChoiceGroup extends OptionGroup {
    /**
     * One letter per row; createView indexes this array by position, so more than four options
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] tags = {"A", "B", "C", "D"};
    /**
     * Row ids are multiples of this: positions 0 to 3 get 111, 222, 333 and 444.
     */
    private static final int BASE_ID = 111;
    private final BaseActivity activity;
    private final OnOptionClickListener listener;
    private ArrayList<String> options;
    private int correctAnswerIndex;

    public MultipleChoiceGroup(Context context, ArrayList<String> options, int correctAnswerIndex, OnOptionClickListener listener) {
        super(context);

        // Rejects a correct index at or past the end of the list before any view is built.
        if (correctAnswerIndex >= options.size())
            throw new RuntimeException("correct answer index can not be more than options' length");

        setOrientation(LinearLayout.VERTICAL);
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
            // A copy of i is needed because the lambda can only capture an effectively final
            // variable.
            int finalI = i;
            view.setOnClickListener(v -> handleOptionClick(this, finalI, v));
            addView(view, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM64, i == 0 ? 0 : Dimen.depricatedM12, 0, 0, 0));
        }
    }

    public static void handleOptionClick(MultipleChoiceGroup group, int optionIndex, View v) {
        // Only forwards the index; the colouring happens later, when the caller calls showAnswer.
        group.listener.onOptionClicked(optionIndex);
    }

    @Override
    public void reset(ArrayList<String> newOptions, int newCorrectAnswerIndex) {
        // Rows are reused, not rebuilt, so the new list must have the same length; otherwise this
        // throws before any row changes.
        if (newOptions.size() != this.options.size())
            throw new RuntimeException("Not Implemented yet");

        for (int i = 0; i < newOptions.size(); i++) {
            ItemView itemView = findViewById(BASE_ID * (i + 1));
            itemView.reset(tags[i], newOptions.get(i));
            // Undoes the setEnabled(false) from showAnswer so that taps reach the listener again.
            itemView.setEnabled(true);
        }

        this.options = newOptions;
        this.correctAnswerIndex = newCorrectAnswerIndex;
    }

    @Override
    public void showAnswer(int selectedOptionIndex) {
        if (selectedOptionIndex >= options.size())
            throw new RuntimeException("selectedOptionIndex can not be more than options' length");

        // Disabled rows stop firing their click listeners, so the choice cannot change until reset
        // re-enables them.
        for (int i = 0; i < options.size(); i++) {
            ((ItemView) findViewById(BASE_ID * (i + 1))).setEnabled(false);
        }

        ((ItemView) findViewById(BASE_ID * (correctAnswerIndex + 1))).changeState(OptionState.CORRECT);

        // When the choice is right, only one row changes; for example, with correct 1 and selected
        // 3, row 222 is marked correct and row 444 incorrect.
        if (selectedOptionIndex != correctAnswerIndex) {
            ((ItemView) findViewById(BASE_ID * (selectedOptionIndex + 1))).changeState(OptionState.INCORRECT);
        }

    }
}

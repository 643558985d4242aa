/*
 * Lays out exactly two ItemView cells side by side for a true/false question and drives their
 * looks. A tap passes the cell's position to the listener. showAnswer later disables both cells
 * and marks the correct one, plus the chosen one if it differs. reset relabels the same two cells
 * for the next question, and cells are looked up by id: 111 for the first and 222 for the second.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.OnOptionClickListener;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionGroup;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionState;

import java.util.ArrayList;

import unnamed.Log2;

@SuppressLint("ViewConstructor")
public class TrueFalseGroup extends OptionGroup {
    private static final int BASE_ID = 111;
    private static final String[] tags = {"A", "B"};
    private final BaseActivity activity;
    private final OnOptionClickListener listener;
    private ArrayList<String> options;
    private int correctAnswerIndex;

    public TrueFalseGroup(Context context, ArrayList<String> options, int correctAnswerIndex, OnOptionClickListener listener) {
        super(context);
        // The index check runs before the count check, so three options with index 2 pass it and
        // then fail the count check. Either failure aborts construction by throwing.
        if (correctAnswerIndex >= options.size()) {
            Log2.fail("correct answer index can not be more than options' length");
            throw null;
        }
        if (options.size() != 2) {
            Log2.fail("True False Questions can only contain 2 options");
            throw null;
        }
        setOrientation(HORIZONTAL);
        // A weight sum of 2, set against the 1.0F passed for each cell, splits the row evenly
        // between the two cells.
        setWeightSum(options.size());
        activity = (BaseActivity) context;
        this.listener = listener;
        this.options = options;
        this.correctAnswerIndex = correctAnswerIndex;
        createView();
    }

    private void createView() {
        for (int i = 0; i < options.size(); ++i) {
            ItemView itemView = new ItemView(activity, tags[i], options.get(i));
            itemView.setId(BASE_ID * (i + 1));
            // Only the second cell gets the M12 margin, which forms the gap between the two.
            int margin = i == 0 ? 0 : Dimen.depricatedM12;
            int finalI = i;
            itemView.setOnClickListener(v -> onOptionSelected(finalI, v));
            addView(itemView, Param.linearParam(
                    ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM64, 1.0F, 0, margin, 0, 0
            ));
        }
    }

    private void onOptionSelected(int position, View v) {
        listener.onOptionClicked(position);
    }

    @Override
    public void reset(ArrayList<String> options, int correctAnswerIndex) {
        // Both counts must be 2. Anything else is only logged, leaving the old options, correct
        // index and disabled state unchanged.
        if (options.size() == this.options.size() && options.size() == 2) {
            for (int i = 0; i < options.size(); ++i) {
                ItemView itemView = findViewById(BASE_ID * (i + 1));
                itemView.reset(tags[i], options.get(i));
                itemView.setEnabled(true);
            }
            this.options = options;
            this.correctAnswerIndex = correctAnswerIndex;
        } else {
            Log2.fail("Not Implemented yet");
        }
    }

    @Override
    public void showAnswer(int selectedOptionIndex) {
        if (selectedOptionIndex >= options.size()) {
            Log2.fail("selectedOptionIndex can not be more than options' length");
            return;
        }
        // Disabling both cells keeps further taps from reaching the listener until reset
        // re-enables them.
        for (int i = 0; i < options.size(); ++i) {
            ItemView itemView = findViewById(BASE_ID * (i + 1));
            itemView.setEnabled(false);
        }
        ((ItemView) findViewById(BASE_ID * (correctAnswerIndex + 1))).changeState(OptionState.CORRECT);
        // Example: with correct index 0 and selected index 1, cell 111 is marked CORRECT and cell
        // 222 INCORRECT. Selecting 0 marks only cell 111.
        if (selectedOptionIndex != correctAnswerIndex) {
            ((ItemView) findViewById(BASE_ID * (selectedOptionIndex + 1)))
                    .changeState(OptionState.INCORRECT);
        }
    }
}

/*
 * Stacks one lettered ItemView per option vertically and drives their looks for a multiple-choice
 * question. A tap goes straight to the listener with the option's position, and nothing changes on
 * screen until the owner calls showAnswer, which disables every row and marks the right and the
 * chosen ones. reset reuses the same rows for a new question of equal size. Rows are found again
 * by id, row i having id 111 × (i + 1), giving 111, 222, 333 and 444.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.MultipleChoiceGroup;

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
public final class MultipleChoiceGroup extends OptionGroup {
    private static final int BASE_ID = 111;
    /**
     * Row i is labeled tags[i], so at most four options can be shown; a fifth would index past
     * this array.
     */
    private static final String[] tags = {"A", "B", "C", "D"};
    private final BaseActivity activity;
    private final OnOptionClickListener listener;
    private ArrayList<String> options;
    private int correctAnswerIndex;

    public MultipleChoiceGroup(Context context, ArrayList<String> options, int correctAnswerIndex, OnOptionClickListener listener) {
        super(context);
        // This check runs before any field is set, so a bad index aborts construction by throwing.
        // For example, three options with index 3 fail here, and so does an empty list with index
        // 0.
        if (correctAnswerIndex >= options.size()) {
            Log2.fail("correct answer index can not be more than options' length");
            throw null;
        }
        setOrientation(VERTICAL);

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
            // Only rows after the first get a top margin, which leaves space between rows but none
            // above the first.
            int topMargin = i == 0 ? 0 : Dimen.depricatedM12;
            // Copied to an effectively final local so the click lambda can capture this row's
            // position.
            int finalI = i;
            itemView.setOnClickListener(v -> onOptionSelected(finalI, v));
            addView(itemView, Param.linearParam(
                    ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM64, topMargin, 0, 0, 0
            ));
        }
    }

    private void onOptionSelected(int position, View v) {
        listener.onOptionClicked(position);
    }

    @Override
    public void reset(ArrayList<String> options, int correctAnswerIndex) {
        // Rows are reused only when the option count matches. Otherwise the failure is only
        // logged, and the old options, correct index and disabled state stay in place.
        if (options.size() == this.options.size()) {
            for (int i = 0; i < options.size(); ++i) {
                ItemView itemView = findViewById(BASE_ID * (i + 1));
                itemView.reset(tags[i], options.get(i));
                // Re-enables the row that showAnswer disabled.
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
        // Disabling every row keeps later taps from reaching the listener until reset enables them
        // again.
        for (int i = 0; i < options.size(); ++i) {
            ItemView itemView = findViewById(BASE_ID * (i + 1));
            itemView.setEnabled(false);
        }
        ((ItemView) findViewById(BASE_ID * (correctAnswerIndex + 1))).changeState(OptionState.CORRECT);
        // Example: with correct index 2 and selected index 0, row 333 is marked CORRECT and row
        // 111 INCORRECT. A right answer marks only its own row.
        if (selectedOptionIndex != correctAnswerIndex) {
            ((ItemView) findViewById(BASE_ID * (selectedOptionIndex + 1)))
                    .changeState(OptionState.INCORRECT);
        }
    }
}

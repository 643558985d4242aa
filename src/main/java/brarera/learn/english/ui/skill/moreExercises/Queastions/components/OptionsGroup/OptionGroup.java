/*
 * Base layout for an answer group. Subclasses must implement reset, to load a new question's
 * options and correct index, and showAnswer, to reveal a chosen answer.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class OptionGroup extends LinearLayout {
    public OptionGroup(Context context) {
        super(context);
    }

    public abstract void reset(ArrayList<String> options, int correctAnswerIndex);

    public abstract void showAnswer(int selectedOptionIndex);
}

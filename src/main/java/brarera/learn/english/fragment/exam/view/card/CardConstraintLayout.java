/*
 * Base exam card with a gray shadow background; subclasses build their content in setValue, and
 * disableTimer does nothing unless a subclass overrides it.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.model.QuestionModel;

public abstract class CardConstraintLayout extends ConstraintLayout {

    public CardConstraintLayout(Context context) {
        super(context);
        setBackgroundResource(R.drawable.shadow_gray_rect);
    }

    public abstract void setValue(QuestionModel questionModel);

    public void disableTimer() {

    }
}

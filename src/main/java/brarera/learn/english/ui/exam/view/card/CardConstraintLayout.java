/*
 * Base for exam question cards: each gets a rounded card background on construction, must build
 * its content in setValue, and may override disableTimer, which does nothing here.
 */
package brarera.learn.english.ui.exam.view.card;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.model.skill.Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

public abstract class CardConstraintLayout extends ConstraintLayout {

    public CardConstraintLayout(Context context) {
        super(context);
        setBackground(Theme.createRoundDrawable(Dimen.s16, Dimen.s16, Colors.skillExamCardBackground()));

    }

    /**
     * Subclasses without a countdown keep this empty default.
     */
    public void disableTimer() {

    }

    public abstract void setValue(Model model);
}

/*
 * An image-view star that keeps its selected state in its tag string and shows it by swapping
 * between filled and unselected icons. StarHolder sets it through select and reads it through
 * isSelected.
 */
package brarera.learn.english.ui.dialog.bottom.rate.components.starHolder;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.Theme;

final class StarView extends AppCompatImageView {

    public StarView(Context context) {
        super(context);

        setImageResource(Drawables.icStarUnselected());
        setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        setBackground(Theme.createRoundSelectorDrawable(Colors.blackHover(), Colors.transparent(), Theme.depricatedAf(1000)));
        setTag("unselected");

    }

    @Override
    public boolean isSelected() {
        // Overrides View.isSelected to read the tag, so it follows select() and not setSelected.
        // The constructor sets the tag, so it is present here.
        return getTag().equals("selected");
    }

    public void select(boolean select) {

        if (select) {
            setImageResource(R.drawable.ic_star);
            setTag("selected");
        } else {
            setImageResource(Drawables.icStarUnselected());
            setTag("unselected");
        }
    }
}

/*
 * Shows one star icon with a round hover background, and keeps its selected state in the view tag
 * as the string "selected" or "unselected". select swaps both icon and tag, and isSelected reads
 * only the tag.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate.components.starHolder;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.Theme;

final class StarView extends AppCompatImageView {
    public StarView(Context context) {
        super(context);
        setImageResource(Drawables.icStarUnselected());
        setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        setBackground(Theme.createRoundSelectorDrawable(Colors.blackHover(), Colors.transparent(), Theme.depricatedAf(1000)));
        // Setting the tag here keeps isSelected from reading a null tag before select is ever
        // called.
        setTag("unselected");
    }

    @Override
    public boolean isSelected() {
        // Reads the tag rather than the View selected flag, so setSelected has no effect on this
        // result.
        return getTag().equals("selected");
    }

    public void select(boolean select) {
        if (select) {
            setImageResource(R.drawable.star_selected);
            setTag("selected");
        } else {
            setImageResource(Drawables.icStarUnselected());
            setTag("unselected");
        }
    }
}

package brarera.learn.english.ui.main.profile.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.Theme;

/**
 * Runs when one item finishes opening. It places every later item just below that item, then posts
 * the next opening step.
 */
class CustomSpinner$1 extends AnimatorListenerAdapter{
        public CustomSpinner$1(CustomSpinner spinner, int index, int offset) {
            owner = spinner;
            selectedItemIndex = index;
            translation = offset;
        }

        final CustomSpinner owner;
        final int selectedItemIndex, translation;

        public static void openNext(CustomSpinner$1 listener, int i) {
            listener.advance(i);
        }

        private void advance(int i) {
            CustomSpinner.openSpinnerAt(owner, i + 1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            CustomSpinner s = owner;
            // move the items after the opened one right below it
            for (int i = this.selectedItemIndex + 1; CustomSpinner.getItems(s) != null && i < CustomSpinner.getItems(s).length; ++i) {
                View view = s.findViewById(CustomSpinner.getItems(owner)[i].hashCode());
                // For example, start Y 0 and height 100 put later items at 100 minus
                // depricatedAf(2), so neighbouring borders overlap slightly.
                view.setY(CustomSpinner.getItemHeight(owner) + translation - Theme.depricatedAf(2));
            }
            // The next step is posted 25 ms later with the current index. openNext opens index +
            // 1.
            AppLoader.handler.postDelayed(() -> openNext(this, selectedItemIndex), 25);
        }
}

/*
 * Forwards each frame of a value animation to one of two static handlers on DictionaryUi, chosen
 * by the kind fixed at construction. The same instance passes the stored ui and layout params on
 * every frame, so those handlers can resize the params as the animation advances.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class DictionaryAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final DictionaryUi ui;
    public final ViewGroup.LayoutParams params;

    public DictionaryAnimationUpdater(DictionaryUi ui, ViewGroup.LayoutParams params, int kind) {
        this.kind = kind;
        this.ui = ui;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Kind 0 selects the show handler; every other value, including negatives, falls to the
        // hide handler.
        switch (kind) {
            case 0:
                DictionaryUi.onShowParentAnimationUpdate(ui, params, animation);
                break;
            default:
                DictionaryUi.onHideParentAnimationUpdate(ui, params, animation);
                break;
        }
    }
}

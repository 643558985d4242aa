/*
 * Forwards each ValueAnimator frame to a CollapsedContainer height update. Mode 0 drives the show
 * animation and any other mode drives the dismiss animation; CollapsedContainer.show passes 0 and
 * dismiss passes 1.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector;

import android.animation.ValueAnimator;

public final class CollapsedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final CollapsedContainer container;

    public CollapsedAnimatorListener(CollapsedContainer collapsedContainer, int i) {
        this.mode= i;
        this.container = collapsedContainer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0:
                CollapsedContainer.applyShowHeight(this.container, animator);
                return;
            default:
                CollapsedContainer.applyDismissHeight(this.container, animator);
                return;
        }
    }
}

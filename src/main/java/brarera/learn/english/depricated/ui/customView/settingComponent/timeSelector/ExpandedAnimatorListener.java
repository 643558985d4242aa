/*
 * Forwards each ValueAnimator frame to an ExpandedContainer height update. Mode 0 drives the show
 * animation and any other mode drives the dismiss animation; ExpandedContainer.show passes 0 and
 * dismiss passes 1.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector;

import android.animation.ValueAnimator;

public final class ExpandedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ExpandedContainer container;

    public ExpandedAnimatorListener(ExpandedContainer expandedContainer, int i) {
        this.mode= i;
        this.container = expandedContainer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0:
                ExpandedContainer.applyShowHeight(this.container, animator);
                return;
            default:
                ExpandedContainer.applyDismissHeight(this.container, animator);
                return;
        }
    }
}

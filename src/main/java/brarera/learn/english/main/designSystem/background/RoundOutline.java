/*
 * Clips a view to a rounded outline. clip installs this provider and turns clipping on, and
 * getOutline rebuilds the shape from the view's current size.
 */
package brarera.learn.english.main.designSystem.background;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutline extends ViewOutlineProvider {

    private final int radius;
    private final boolean topOnly;

    private RoundOutline(int radius, boolean topOnly) {
        this.radius = radius;
        this.topOnly = topOnly;
    }

    public static void clip(View view, int radius, boolean topOnly) {

        view.setOutlineProvider(new RoundOutline(radius, topOnly));
        view.setClipToOutline(true);
    }

    @Override
    public void getOutline(View view, Outline outline) {

        // With topOnly, the rect extends one radius below the view, so only the top corners look
        // rounded; e.g. height 100 and radius 16 give bottom 116.
        int bottom = topOnly ? view.getHeight() + radius : view.getHeight();

        outline.setRoundRect(0, 0, view.getWidth(), bottom, radius);
    }
}

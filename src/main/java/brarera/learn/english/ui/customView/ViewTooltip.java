/*
 * Builds a tooltip from fluent setters that only store settings; show() hands the real work to
 * attach(), which runs from the anchor's message queue, measures a TextView, works out its offset
 * from where the anchor sits inside the content root, and adds it to that root with
 * FrameLayout.LayoutParams placed by margins. The destroyed flag and the bubble field keep the two
 * steps in order: a destroy() before the posted attach() runs stops it from adding anything, and a
 * second show() while a bubble exists adds no duplicate.
 */
package brarera.learn.english.ui.customView;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

/**
 * Text bubble shown over the activity next to an anchor view. Built with on(), configured with
 * align(), position() and text(), then shown with show(); a tap on it or destroy() removes it.
 */
public class ViewTooltip {

    public enum ALIGN {START, CENTER, END}

    public enum Position {LEFT, RIGHT, TOP, BOTTOM}

    private final Activity activity;
    private final View anchor;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.TOP;
    private String text = "";
    private TextView bubble;
    /**
     * Set by destroy() and cleared by show(), so a destroy() that lands between show() and the
     * posted attach() cancels the attach.
     */
    private boolean destroyed;

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip on(Activity activity, View anchor) {
        return new ViewTooltip(activity, anchor);
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Waits for the anchor to be laid out, so its place on screen is known.
     */
    public void show() {
        destroyed = false;
        anchor.post(this::attach);
    }

    public void destroy() {
        destroyed = true;
        // Removes the view only while it still has a ViewGroup parent; clearing bubble afterwards
        // lets a later show() build a new one.
        if (bubble != null && bubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubble.getParent()).removeView(bubble);
        }
        bubble = null;
    }

    private void attach() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Returns early if destroyed, if a bubble is already shown, if there is no content root,
        // or if the anchor has left the window since the post.
        if (destroyed || bubble != null || root == null || !anchor.isAttachedToWindow()) {
            return;
        }
        int margin = Theme.depricatedAf(20);
        bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setTypeface(AppLoader.fontFamily500);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        bubble.setTextColor(Colors.white());
        bubble.setGravity(Gravity.CENTER);
        bubble.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(20), Theme.depricatedAf(35), Theme.depricatedAf(20));
        bubble.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.green100()));
        bubble.setElevation(Theme.depricatedAf(10));
        bubble.setOnClickListener(v -> destroy());
        // The width is capped at the root width minus a margin on each side (AT_MOST) and the
        // height is left free, so long text wraps instead of running off the screen.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() - 2 * margin, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        int[] rootLocation = new int[2];
        int[] anchorLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        anchor.getLocationInWindow(anchorLocation);
        // Both locations are window coordinates; subtracting the root's gives the anchor's offset
        // inside root, which is what the margins below are measured from.
        int anchorLeft = anchorLocation[0] - rootLocation[0];
        int anchorTop = anchorLocation[1] - rootLocation[1];

        int x;
        int y;
        if (position == Position.TOP || position == Position.BOTTOM) {
            // Example: TOP with anchorTop 500, bubble height 80 and margin 20 gives y = 500 - 80 -
            // 10 = 410; BOTTOM puts the bubble's top edge half a margin below the anchor's bottom.
            y = position == Position.TOP ? anchorTop - height - margin / 2 : anchorTop + anchor.getHeight() + margin / 2;
            // Align picks the cross-axis edge: with the anchor at 100, 200 wide, and a bubble 120
            // wide, START gives 100, END gives 180 and CENTER gives 140.
            x = align == ALIGN.START ? anchorLeft
                    : align == ALIGN.END ? anchorLeft + anchor.getWidth() - width
                    : anchorLeft + (anchor.getWidth() - width) / 2;
        } else {
            x = position == Position.LEFT ? anchorLeft - width - margin / 2 : anchorLeft + anchor.getWidth() + margin / 2;
            y = align == ALIGN.START ? anchorTop
                    : align == ALIGN.END ? anchorTop + anchor.getHeight() - height
                    : anchorTop + (anchor.getHeight() - height) / 2;
        }
        // Keep the bubble inside the screen.
        x = Math.max(margin, Math.min(x, root.getWidth() - width - margin));
        // The vertical clamp uses no margin, so the bubble may touch the root's top or bottom; if
        // the bubble is taller than root, max wins and y becomes 0.
        y = Math.max(0, Math.min(y, root.getHeight() - height));

        // The measured size is fixed in the params, and TOP|LEFT gravity makes leftMargin and
        // topMargin act as offsets from the root's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = x;
        params.topMargin = y;
        root.addView(bubble, params);
    }
}

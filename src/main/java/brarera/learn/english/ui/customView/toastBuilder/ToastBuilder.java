/*
 * Builds and shows an in-app toast. Callers chain text, icon and action onto build(context), then
 * call show. show picks a view type from what was set and attaches the view near the bottom of the
 * topmost window: a visible DialogFragment's decor view, or else the activity's. It fades and
 * slides the view in, then posts hideAnimationRunnable to slide it out after
 * Dimen.TOAST_DURATION_MS. The view and its root are kept in fields, so a later show, hide or
 * resetText acts on the toast already displayed. The context must be a BaseActivity because
 * findTopMostViewGroup casts it.
 */
package brarera.learn.english.ui.customView.toastBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.params.FrameParams;
import brarera.learn.english.ui.customView.toastBuilder.views.ActionToastView;
import brarera.learn.english.ui.customView.toastBuilder.views.IconToastView;
import brarera.learn.english.ui.customView.toastBuilder.views.TextToastView;

import java.util.List;

public class ToastBuilder {
    private ViewGroup toastView = null; //instance of custom container
    private ViewGroup targetRoot;
    private final Context context;
    private String message;
    /**
     * -1 means no icon was set; setup and show test for this value.
     */
    private int icon = -1;
    private View.OnClickListener action;
    private String txtAction;
    /**
     * A single kept instance, so removeCallbacks can cancel the exact delayed hide that show
     * posted.
     */
    private Runnable hideAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            animateOut();
        }
    };

    private ToastBuilder() {
        context = null;
    }

    public static ToastBuilder build(Context context) {
        return new ToastBuilder(context);
    }

    private ToastBuilder(Context context) {
        this.context = context;
    }

    private ViewGroup findTopMostViewGroup() {
        // This cast throws ClassCastException for any context that is not a BaseActivity.
        BaseActivity context = (BaseActivity) this.context;

        // Check if there are any DialogFragments in the FragmentManager
        List<Fragment> fragments = context.getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            // Fragments are checked in list order, and the first visible DialogFragment with a
            // window wins.
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                // Get the dialog from the DialogFragment
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    // Retrieve the root views of the dialog
                    View decorView = dialog.getWindow().getDecorView();
                    if (decorView instanceof ViewGroup) {
                        return (ViewGroup) decorView;
                    }
                }
            }
        }

        // If no DialogFragment is visible, fallback to the main window's decor view
        return (ViewGroup) context.getWindow().getDecorView();
    }

    /**
     * Helper method to retrieve the Activity from the Context.
     */
    private static Activity getActivityFromContext(Context context) {
        // Unwraps base contexts until an Activity appears; returns null once the chain reaches a
        // context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void removeView() {
        // targetRoot is null until the first show attaches a toast.
        if (targetRoot != null) targetRoot.removeView(toastView);
    }

    private void animateOut() {
        if (toastView == null) return;

        // Reverses the entrance: it fades out and slides down by the same 111 scaled units over
        // 300 ms, and only then detaches the view.
        toastView.animate().alpha(0f).translationY(Dimen.af(111)).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Remove the view after the animation
                removeView();
            }
        }).start();
    }

    private void setup() {
        // Message, icon and action give an action toast; message and icon give an icon toast; a
        // message without an action gives a text toast. Any other combination leaves toastView as
        // it was.
        if (message != null && icon != -1 && action != null)
            toastView = new ActionToastView(context, message, txtAction, icon, action);
        else if (message != null && icon != -1)
            toastView = new IconToastView(context, message, icon);
        else if (message != null && action == null)
            toastView = new TextToastView(context, message);
    }

    public ToastBuilder action(String txtAction, View.OnClickListener action) {
        this.action = action;
        this.txtAction = txtAction;
        return this;
    }

    public void hide() {
        AppLoader.handler.removeCallbacks(hideAnimationRunnable);
        // The pending timed hide is cancelled first, so the exit animation runs now and only once.
        hideAnimationRunnable.run();
    }

    public ToastBuilder icon(int icon) {
        this.icon = icon;
        return this;
    }

    public void resetText(String message) {
        this.message = message;
        // The message is stored for the next show and also pushed into the view already on screen,
        // whatever its type.
        if (toastView instanceof TextToastView) {
            ((TextToastView) toastView).text(message);
        } else if (toastView instanceof IconToastView) {
            ((IconToastView) toastView).text(message);
        } else if (toastView instanceof ActionToastView) {
            ((ActionToastView) toastView).text(message);
        }
    }

    public void show() {
        // With no text, icon or action set, there is nothing to show.
        if (message == null && icon == -1 && action == null) return;

        // A toast already shown by this builder has its pending hide and running animation
        // cancelled and is detached before a new view is built.
        if (toastView != null) {
            AppLoader.handler.removeCallbacks(hideAnimationRunnable);
            toastView.animate().cancel();
            removeView();
        }

        setup();

        if (toastView == null) return;

        FrameLayout.LayoutParams params = new FrameParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = Dimen.af(190);
        // Sits 190 scaled units above the bottom with side margins, centered horizontally.
        params.leftMargin = params.rightMargin = Dimen.s24;

        // Attach the custom view
        targetRoot = findTopMostViewGroup();
        // The root is looked up on every show, so the toast lands over a dialog that is open at
        // that moment.
        targetRoot.addView(toastView, params);

        // Initially make the toast invisible to animate it in
        toastView.setAlpha(0f);
        toastView.setVisibility(View.VISIBLE);

        // Set alpha to invisible initially
        toastView.setAlpha(0f);

        // Set translationY to move the view down
        toastView.setTranslationY(Dimen.af(111));

        toastView.animate().alpha(1f)  // Fade in
                .translationY(0f)  // Move it to its original position
                .setDuration(300)  // Set animation duration to 300ms
                .start();

        // The hide is posted on AppLoader.handler; hide() or a later show removes it through the
        // same runnable.
        AppLoader.handler.postDelayed(hideAnimationRunnable, Dimen.TOAST_DURATION_MS);
    }

    public ToastBuilder text(String message) {
        this.message = message;
        return this;
    }
}

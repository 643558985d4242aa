/*
 * Collects a toast's message, optional icon and optional action through chained setters; show then
 * picks one of three toast views, attaches it to the top window of the activity, slides it in and
 * posts an automatic hide on the shared handler. The hide path animates the view out and only then
 * removes it from the root it was added to. show must run before hide or resetText can affect
 * anything on screen; before that, hide does nothing and resetText only stores the text.
 */
package brarera.learn.english.main.designSystem.toast;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.main.designSystem.animation.CombinedAnimationUtils.createAlphaAndTranslateYAnimator;
import static brarera.learn.english.main.designSystem.size.Size.af;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.designSystem.animation.EndAnimationListener;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;

public final class ToastBuilder {

    /**
     * Delay between show and the posted automatic hide; hide can cut it short.
     */
    private static final int TOAST_DURATION_MS = 2500;

    private final Context context;
    private String message;
    /**
     * -1 means no icon; any other value is passed on as an image resource id.
     */
    private int icon = -1;
    private String actionText;
    private View.OnClickListener action;

    private ViewGroup toastView;
    /**
     * Stays null if show found no root, which makes removeToastView do nothing.
     */
    private ViewGroup targetRoot;

    // Runs animateOutToast
    private final Runnable hideAnimationRunnable = () -> animateOutToast(this);

    private ToastBuilder(Context context) {
        this.context = context;
    }

    public static void removeToastView(ToastBuilder builder) {
        if (builder.targetRoot != null) {
            builder.targetRoot.removeView(builder.toastView);
        }
    }

    public static void animateOutToast(ToastBuilder builder) {
        if (builder.toastView == null) return;
        // The view fades out while moving down by af(250), the reverse of the entrance in show.
        int h = af(250);
        Animator animator = createAlphaAndTranslateYAnimator(builder.toastView, 1, 0, 0, h, 300);
        // Removes the toast once the animation ends
        animator.addListener(new EndAnimationListener(() -> removeToastView(builder)));
        animator.start();
    }

    public static ToastBuilder build(Context context) {
        return new ToastBuilder(context);
    }

    private ViewGroup createToastView() {
        if (message == null) return null;
        // The action variant needs an icon plus both action label and listener; an action without
        // an icon falls through to the text-only view.
        if (icon != -1) {
            if (action != null && actionText != null) {
                return new ActionToastView(context, message, actionText, icon, action);
            } else {
                return new IconToastView(context, message, icon);
            }
        } else {
            return new TextToastView(context, message);
        }
    }

    private ViewGroup findTopMostViewGroup() {
        Activity activity = getActivityFromContext(context);
        if (activity instanceof BaseActivity) {
            FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
            // A visible dialog fragment's window sits above the activity, so its decor view is
            // used to keep the toast over the dialog; the first match in fragment order wins.
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof DialogFragment && fragment.isVisible()) {
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        View decor = dialog.getWindow().getDecorView();
                        if (decor instanceof ViewGroup) return (ViewGroup) decor;
                    }
                }
            }
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        // Contexts that don't unwrap to a BaseActivity get no root, so show adds nothing and
        // schedules no hide.
        return null;
    }

    private static Activity getActivityFromContext(Context context) {
        if (context instanceof Activity) return (Activity) context;
        // Unwraps wrapper contexts one base at a time; a base that is neither an Activity nor a
        // wrapper ends the chain with null.
        if (context instanceof ContextWrapper) return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public ToastBuilder action(String actionText, View.OnClickListener action) {
        this.actionText = actionText;
        this.action = action;
        return this;
    }

    public void hide() {
        // Cancels the pending automatic hide first so the out-animation and removal don't run a
        // second time later.
        handler.removeCallbacks(hideAnimationRunnable);
        hideAnimationRunnable.run();
    }

    public ToastBuilder icon(int icon) {
        this.icon = icon;
        return this;
    }

    public void resetText(String message) {
        this.message = message;
        if (toastView instanceof ToastView) {
            ((ToastView) toastView).text(message);
        }
    }

    public void show() {
        if (message == null) return;
        toastView = createToastView();
        if (toastView == null) return;

        int margin = af(24);
        int bottomMargin = af(190);
        FrameParams params = new FrameParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).margin(margin, margin, margin, bottomMargin);

        targetRoot = findTopMostViewGroup();
        if (targetRoot == null) return;

        targetRoot.addView(toastView, params);
        toastView.setVisibility(View.VISIBLE);
        Animator animator = createAlphaAndTranslateYAnimator(toastView, 0, 1, af(250), 0, 300);
        animator.start();

        handler.postDelayed(hideAnimationRunnable, TOAST_DURATION_MS);
    }

    public ToastBuilder text(String message) {
        this.message = message;
        return this;
    }
}

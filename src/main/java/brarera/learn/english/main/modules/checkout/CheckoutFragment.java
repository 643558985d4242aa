/*
 * Hosts the checkout screen as a fragment. onViewFragmentCreate builds a CheckoutLogic, which
 * creates the view and starts loading plans, and onDestroyView frees that logic and clears the
 * static class-loader callback. showCheckout pushes a new instance onto the activity, and
 * loadClass schedules a PromotionLoadRunnable on AppLoader.handler after a short delay.
 */
package brarera.learn.english.main.modules.checkout;

import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.HamyarClassLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.theme.StatusBar;

import org.json.JSONArray;

import unnamed.PromotionLoadRunnable;

public final class CheckoutFragment extends BaseFragment {

    /**
     * Delay in milliseconds before loadClass runs its runnable.
     */
    private static final long CLASS_LOADER_PUSH_DELAY = 500;
    /**
     * Static, so one callback is shared by every instance, and the onDestroyView of any instance
     * dismisses and clears it.
     */
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;

    /**
     * Plan position handed to CheckoutLogic as the first selected plan.
     */
    private final int defaultPlan;

    private CheckoutLogic logic;

    public CheckoutFragment() {
        // Falls back to AppLoader.defaultVipEnable, the same value showCheckout passes explicitly.
        defaultPlan = AppLoader.defaultVipEnable;
    }

    public CheckoutFragment(int plan) {
        defaultPlan = plan;
    }

    public static void showCheckout(BaseActivity baseActivity) {
        int defaultModelPosition = AppLoader.defaultVipEnable;

        baseActivity.pushFragment(new CheckoutFragment(defaultModelPosition), null);
    }

    public static boolean injectData(JSONArray jsonArray) {
        // Returns true without reading the array.
        return true;
    }

    public static void loadClass(BaseActivity baseActivity) {
        AppLoader.handler.postDelayed(
                new PromotionLoadRunnable(baseActivity, 13),
                CLASS_LOADER_PUSH_DELAY
        );
    }

    public static void setClassLoaderCallback(HamyarClassLoader.ClassLoaderCallback callback) {
        classLoaderCallback = callback;
    }

    private static void unsetClassLoaderCallback() {
        classLoaderCallback = null;
    }

    @Override
    public void onBackPressed() {
        if (baseActivity == null) {
            return;
        }
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        /*
        Dismiss and clear class loader callback
         */
        if (classLoaderCallback != null) {
            classLoaderCallback.dismiss();
        }
        unsetClassLoaderCallback();

        /*
        Release logic objects
         */
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;

        // The callback and logic are released before the base class tears down the view.
        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Without an activity, no logic is created and null is returned as the view.
        if (baseActivity == null) {
            return null;
        }

        // Logs
        AppLoader.firebaseLogEvent(baseActivity, "seenVipScreen");

        // Ui
        StatusBar.setUpStatusBar(baseActivity, AppColors.surfaceInverseBackground());
        // Creating the logic also builds the UI and sends the plan request, so getParentView can
        // return the new view at once.
        logic = new CheckoutLogic(baseActivity, defaultPlan);
        return logic.getParentView();
    }
}

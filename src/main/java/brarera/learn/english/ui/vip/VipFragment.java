/*
 * Shows the VIP subscription screen as a fragment that hands its view and behaviour to a VipLogic
 * created when the view is built and freed when it is destroyed. The plan to preselect and an
 * optional dismiss callback sit in static fields, so every instance shares them. They are set
 * before the fragment is pushed, through a constructor, injectData or setDismissCallback.
 */
package brarera.learn.english.ui.vip;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;

import org.json.JSONArray;

public class VipFragment extends BaseFragment {

    /**
     * Static, so whichever constructor or injectData call wrote it last decides the plan used when
     * a view is created.
     */
    private static       int                             defaultPlan;
    private static       HamyarClassLoader.ClassLoaderCallback classLoaderCallback;
    private              VipLogic                        logic;

    public VipFragment() {
        defaultPlan = AppLoader.defaultVipEnable;
    }

    public VipFragment(int defaultPlan) {
        VipFragment.defaultPlan = defaultPlan;
    }

    /**
     * push a new instance of {@link VipFragment} with the default plan to {@link BaseActivity}.
     */
    public static void pushVipFragment(BaseActivity activity) {
        showVipFragment(activity);
    }

    /**
     * An empty array leaves defaultPlan unchanged; otherwise the first element becomes the plan,
     * and optInt yields 0 when that element is not a number.
     */
    public static boolean injectData(JSONArray data) {
        try {
            if (data.length() != 0)
                defaultPlan = data.optInt(0);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * create a new {@link VipFragment} with the default plan and push it by BaseActivity#pushFragment.
     *
     * @param activity {@link BaseActivity} to push the fragment to
     */
    private static void showVipFragment(BaseActivity activity) {
        activity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
    }

    /**
     * show {@link VipFragment} after a short delay
     */
    public static void loadClass(BaseActivity activity) {
        // Waits 500 ms on the shared handler, then pushes the screen.
        AppLoader.handler.postDelayed(() -> pushVipFragment(activity), 500);
    }

    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback classLoaderCallback) {
        VipFragment.classLoaderCallback = classLoaderCallback;
    }

    @Override
    public View getParentView() {
        return logic.getParenView();
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // The callback fires at most once because it is cleared right after; a later instance runs
        // one only if setDismissCallback sets it again.
        if (classLoaderCallback != null) classLoaderCallback.dismiss();
        classLoaderCallback = null;
        // Cancels the pending retarget event and tears down the UI before the base class destroys
        // the view.
        logic.freeMemory();
        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        AppLoader.firebaseLogEvent(baseActivity, "seenVipScreen");
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        logic = new VipLogic(baseActivity, defaultPlan);
        return logic.getParenView();
    }

}

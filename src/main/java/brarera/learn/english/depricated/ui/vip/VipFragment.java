/*
 * Hosts the VIP plans screen. A VipLogic object builds its view when the view is created and
 * releases it when the view is destroyed. The preselected plan and a dismiss callback are kept in
 * static fields so that static callers can set them before the fragment exists. loadClass pushes a
 * new instance onto the activity after a short delay.
 */
package brarera.learn.english.depricated.ui.vip;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;

import org.json.JSONArray;

public class VipFragment extends BaseFragment {

    /**
     * Index of the plan shown first, shared by every instance. Each constructor overwrites it, and
     * it is later used to index the array of plans.
     */
    private static int defaultPlan;
    private VipLogic logic;
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;

    public VipFragment() {
        defaultPlan = AppLoader.defaultVipEnable;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean injectData(JSONArray jsonArray) {
        try {
            if (jsonArray.length() != 0)
                defaultPlan = jsonArray.optInt(0);
        } catch (ClassCastException ignored) {
            return false;
        }
        return true;
    }

    private static void pushVipFragment(BaseActivity activity) {
        activity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
    }

    public static void loadClass(BaseActivity activity) {
        // The push runs on the shared handler 500 ms later, not immediately.
        AppLoader.handler.postDelayed(() -> pushVipFragment(activity), 500);
    }

    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback callback) {
        classLoaderCallback = callback;
    }

    public VipFragment(int defaultPlan) {
        VipFragment.defaultPlan = defaultPlan;
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // The static callback fires once and is then cleared, so it does not carry over to a later
        // instance.
        if (classLoaderCallback != null)
            classLoaderCallback.dismiss();
        classLoaderCallback = null;
        logic.freeMemory();
        super.onDestroyView();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        AppLoader.firebaseLogEvent(baseActivity, "seenVipScreen");
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        // VipLogic needs the activity, so it is created here rather than in the constructor;
        // onDestroyView depends on it having been created.
        logic = new VipLogic(baseActivity, defaultPlan);
        return logic.getParenView();
    }
}

/*
 * Hosts the Leitner dashboard screen by handing all work to a LeitnerDashboardLogic built in
 * onViewFragmentCreate. That logic is registered with the shared LeitnerDataObservable when it is
 * created, and unregistered and released in onDestroyView. Resume, color reload and parent-view
 * queries are forwarded to it only while it exists.
 */
package brarera.learn.english.ui.main.leitner.dashboard;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import brarera.learn.english.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;

@MainThread
public class LeitnerDashboardFragment extends BaseFragment {
    private LeitnerDashboardLogic dashboardLogic;

    @Nullable
    @Override
    public View getParentView() {
        return dashboardLogic == null ? null : dashboardLogic.getParenView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dashboardLogic != null) {
            // Unregister before freeMemory so that data notifications stop reaching a logic object
            // whose UI is being torn down.
            LeitnerDataObservable.getInstance().unRegister(dashboardLogic);

            dashboardLogic.freeMemory();
        }
        dashboardLogic = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dashboardLogic != null) dashboardLogic.onResume();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) requireActivity();
        dashboardLogic = new LeitnerDashboardLogic(activity);
        LeitnerDataObservable.getInstance().register(dashboardLogic);
        return dashboardLogic.getParenView();
    }

    @Override
    public void reloadColor() {
        if (dashboardLogic != null) dashboardLogic.reloadColor();
    }
}

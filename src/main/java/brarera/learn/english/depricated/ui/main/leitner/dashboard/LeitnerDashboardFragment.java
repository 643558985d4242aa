/*
 * Hosts the Leitner dashboard screen by handing view creation, resume, color reload and teardown
 * to a LeitnerDashboardLogic. One logic is created for each view and registered with the shared
 * LeitnerDataObservable, so data events reach the dashboard only while its view exists.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObservable;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;

public class LeitnerDashboardFragment extends BaseFragment {
    /**
     * Null before onViewFragmentCreate and after onDestroyView, so every delegating method checks
     * it first.
     */
    private LeitnerDashboardLogic logic;

    @Override
    public View getParentView() {
        if (logic == null) return null;
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logic != null) {
            // Unregistering stops the singleton observable from keeping this logic, and through it
            // the activity, alive after the view is gone.
            LeitnerDataObservable.getInstance().unRegister(logic);
            logic.freeMemory();
        }
        logic = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (logic != null) {
            logic.onResume();
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) requireActivity();
        logic = new LeitnerDashboardLogic(activity);
        LeitnerDataObservable.getInstance().register(logic);
        return logic.getParenView();
    }

    @Override
    public void reloadColor() {
        if (logic != null) {
            logic.reloadColor();
        }
    }
}

/*
 * Runnable that calls one of seven static LeitnerDashboardLogic methods on the stored logic
 * instance, picked by the action code given at construction. Codes 0 to 5 each map to one method;
 * any other value, negatives included, runs showAlarmPermissionError.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard;

public final class LogicRunnable implements Runnable
{
    /**
     * Fixed at construction, so each instance always runs the same method.
     */
    public final int action;
    public final LeitnerDashboardLogic logic;

    public LogicRunnable(LeitnerDashboardLogic logic, int action)
    {

        this.action = action;
        this.logic = logic;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
            case 0 : LeitnerDashboardLogic.onMidnightRefresh(logic);
                     break;
            case 1 : LeitnerDashboardLogic.onDataLoaded(logic);
                     break;
            case 2 : LeitnerDashboardLogic.onDashboardLoadFailed(logic);
                     break;
            case 3 : LeitnerDashboardLogic.refreshDashboardAtMidnight(logic);
                     break;
            case 4 : LeitnerDashboardLogic.markWelcomeSeen(logic);
                     break;
            case 5 : LeitnerDashboardLogic.showAlarmPermissionSuccess(logic);
                     break;
            default: LeitnerDashboardLogic.showAlarmPermissionError(logic);
        }
    }
}

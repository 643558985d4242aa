/*
 * Click listener that forwards a tap to one LeitnerDashboardUi static entry point, picked by an
 * action code fixed at construction. LeitnerDashboardUi uses 0 to 2 for the header icons, 3 and 6
 * for the learned and learning boxes, 7 for the pay button, 4 and 5 for an updated review box, and
 * 8 and 9 for a newly created one.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard;

import android.view.View;

public final class UiClickListener implements View.OnClickListener
{
    public final int action;
    public final LeitnerDashboardUi ui;

    public UiClickListener(LeitnerDashboardUi ui, int action)
    {
        this.action = action;
        this.ui = ui;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0 : LeitnerDashboardUi.onSettingClick(ui,v);
                 break;
            case 1 : LeitnerDashboardUi.onGuideLeitnerClick(ui,v);
                 break;
            case 2 : LeitnerDashboardUi.onAddClick(ui,v);
                 break;
            case 3 : LeitnerDashboardUi.onLearnedBoxClick(ui,v);
                 break;
            case 4 : LeitnerDashboardUi.onReviewButtonClickUpdate(ui,v);
                 break;
            case 5 : LeitnerDashboardUi.onReviewBoxClickUpdate(ui,v);
                 break;
            case 6 : LeitnerDashboardUi.onLearningBoxClick(ui,v);
                    break;
            case 7 : LeitnerDashboardUi.onWordLimitPayClick(ui,v);
                 break;
            case 8 : LeitnerDashboardUi.onReviewButtonClickCreate(ui,v);
                 break;
            // Any code outside 0 to 8 lands here, which is how action 9 from createReviewWordBox
            // is handled.
            default: LeitnerDashboardUi.onReviewBoxClickCreate(ui,v);
        }
    }
}

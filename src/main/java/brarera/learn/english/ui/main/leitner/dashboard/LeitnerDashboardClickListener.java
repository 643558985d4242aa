package brarera.learn.english.ui.main.leitner.dashboard;

import android.view.View;

/**
 * One listener class serves every dashboard click, keyed by the action code that
 * LeitnerDashboardUi gives it: 0 learning box, 1 and 2 review button and box after an update,
 * 3 word-limit pay, 4 and 5 review button and box when first created, 6 learned box, 7 setting,
 * 8 guide, 9 add.
 */
final class LeitnerDashboardClickListener implements View.OnClickListener {
    private final LeitnerDashboardUi ui;
    private final int action;

    LeitnerDashboardClickListener(LeitnerDashboardUi ui, int action) {
        this.ui = ui;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: LeitnerDashboardUi.onLearningBoxClick(ui, v);
                break;
            case 1: LeitnerDashboardUi.onUpdatedReviewButtonClick(ui, v);
                break;
            case 2: LeitnerDashboardUi.onUpdatedReviewBoxClick(ui, v);
                break;
            case 3: LeitnerDashboardUi.onWordLimitPayClick(ui, v);
                break;
            case 4: LeitnerDashboardUi.onCreatedReviewButtonClick(ui, v);
                break;
            case 5: LeitnerDashboardUi.onCreatedReviewBoxClick(ui, v);
                break;
            case 6: LeitnerDashboardUi.onLearnedBoxClick(ui, v);
                break;
            case 7: LeitnerDashboardUi.onSettingClick(ui, v);
                break;
            case 8: LeitnerDashboardUi.onGuideClick(ui, v);
                break;
            case 9: LeitnerDashboardUi.onAddClick(ui, v);
                break;
        }
    }
}

/*
 * Routes a results-screen button click to the matching ResultsUi handler, chosen by the action
 * code fixed at construction.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results;

import android.view.View;

// action 0 ends the exercise, any other value retries it
public final class ResultsButtonListener implements View.OnClickListener {
    public final int action;
    public final ResultsUi ui;

    public ResultsButtonListener(ResultsUi resultsUi, int i) {
        this.action = i;
        this.ui = resultsUi;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ResultsUi ui = this.ui;
        // ResultsUi passes 0 for its end button and 1 for its retry button, so retry reaches the
        // default branch.
        switch (action) {
            case 0:
                ui.handleEndClick(view);
                return;
            default:
                ui.handleRetryClick(view);
                return;
        }
    }
}

package tasks;

import brarera.learn.english.ui.main.profile.customview.CustomSpinner;

/**
 * Builds the spinner's items once it has been laid out (its height is known only then).
 * code 25 is the spinner's build task.
 */
public final class BuildItemsTask implements Runnable {

    private final int code;
    private final CustomSpinner spinner;
    private final String[] items;

    public BuildItemsTask(int code, CustomSpinner spinner, String[] items) {
        this.code = code;
        this.spinner = spinner;
        this.items = items;
    }

    @Override
    public void run() {
        if (code == 25) {
            CustomSpinner.buildItems(spinner, items);
        }
    }
}

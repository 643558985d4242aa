/*
 * Adapts SaveWordUi's package-private click handlers to View.OnClickListener. One listener class
 * serves the close icon, the default-method text and every button mode, and the index fixed at
 * construction picks the handler.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord;

import android.view.View;

// Routes a click to the SaveWordUi handler selected by index.
public final class SaveWordClickListener implements View.OnClickListener {
    public final int index;
    public final SaveWordUi ui;

    public SaveWordClickListener(SaveWordUi ui, int index) {
        this.index = index;
        this.ui = ui;
    }


    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                ui.handleInactiveAddClick(view);
                break;
            case 1:
                ui.handleActiveAddClick(view);
                break;
            case 2:
                ui.handleCloseClick(view);
                break;
            case 3:
                ui.handleDefaultCheckboxClick(view);
                break;
            // Index 4, which the subscribe button uses, lands here, as does any other unlisted
            // index.
            default:
                ui.handleSubscribeClick(view);
                break;
        }
    }
}

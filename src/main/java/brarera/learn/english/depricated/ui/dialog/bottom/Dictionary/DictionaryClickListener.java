/*
 * Routes a view click to one of four static DictionaryUi handlers, chosen by an action code fixed
 * at construction. This lets one listener class serve several buttons that share the same ui
 * instance.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.view.View;

public final class DictionaryClickListener implements View.OnClickListener {
    public final int action;
    public final DictionaryUi ui;

    public DictionaryClickListener(DictionaryUi ui, int action) {
        this.action = action;
        this.ui = ui;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 2 map to pronunciation, save and close; any other value falls through to
        // reconnect.
        switch (action) {
            case 0:
                DictionaryUi.onPronunciationClick(ui, v);
                break;
            case 1:
                DictionaryUi.onSaveClick(ui, v);
                break;
            case 2:
                DictionaryUi.onCloseIconClicked(ui, v);
                break;
            default:
                DictionaryUi.onReconnectClicked(ui, v);
                break;
        }
    }
}

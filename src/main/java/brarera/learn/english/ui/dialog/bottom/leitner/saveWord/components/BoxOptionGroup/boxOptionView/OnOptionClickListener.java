package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView;

import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

/**
 * OnOptionClickListener is a simple callback interface for handling
 * click events on options with an associated SaveWordMethod.
 */
public interface OnOptionClickListener {
    
    /**
     * Called when an option is clicked.
     *
     * @param method The SaveWordMethod associated with the clicked option.
     */
    void onClicked(SaveWordMethod method);
}

/*
 * Receives the reply to the getVocab request started in VocabularyParentLogic.beginMainFlow. On
 * success it parses the first reply argument as a JSON array of words into the logic, then on the
 * main handler removes the loading spinner and builds the pages. On failure it pops the fragment
 * and shows a connection-error toast.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;

import io.socket.client.Socket;

import org.json.JSONArray;

class VocabularyLoadListener implements RequestListener {
    final VocabularyParentLogic parentLogic;

    public VocabularyLoadListener(VocabularyParentLogic logic) {
        parentLogic = logic;
    }

    private void updateUiAfterLoad() {
        if (VocabularyParentLogic.getUi(parentLogic) != null) {
            VocabularyParentLogic.getUi(parentLogic).removeScreenProgressBar();
        }
        // buildUiWithData needs both the word list stored by onSuccess and a live ui, and throws
        // if either is null.
        VocabularyParentLogic.buildUi(parentLogic);
    }

    @Override
    public void onFailure() {
        VocabularyParentLogic.getActivity(parentLogic).popFragment(true);
        ToastBuilder.build(VocabularyParentLogic.getActivity(parentLogic)).text(Texts.errorConnection()).show();
    }

    @Override
    public void onSuccess(Socket socket, Object... os) {
        // Parsing happens on the reply's thread; only the UI work below is posted to the main
        // handler.
        VocabularyParentLogic.setWordModels(parentLogic, WordModel.fromJsonArray((JSONArray) os[0]));
        AppLoader.handler.post(this::updateUiAfterLoad);
    }
}

/*
 * Handles the reply to the word request for a skill. On success it parses the first reply argument
 * into the outer logic's word list, then removes the progress bar and builds the pages. On failure
 * it closes the fragment and shows a connection error toast.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;

import io.socket.client.Socket;

import org.json.JSONArray;

class VocabularyParentLogic$1 implements RequestListener {
   final VocabularyParentLogic outer;

   public VocabularyParentLogic$1(VocabularyParentLogic logic) {
      this.outer = logic;
   }

   private void showLoadedWords() {
      if (this.outer.ui != null) {
         this.outer.ui.removeScreenProgressBar();
      }

      this.outer.buildUiWithData();
   }

   @Override
   public void onFailure() {
      this.outer.activity.popFragment(true);
      ToastBuilder.build(this.outer.activity).text(Texts.errorConnection()).show();
   }

   @Override
   public void onSuccess(Socket socket, Object... args) {
      this.outer.wordModels = WordModel.fromJsonArray((JSONArray)args[0]);
      // Only the view work is posted to the handler, and wordModels is already set by then, so
      // buildUiWithData finds the parsed list.
      AppLoader.handler.post(this::showLoadedWords);
   }
}

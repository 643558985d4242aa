/*
 * Receives the socket reply to the learning-words request, parses it into a typed response and
 * hands it to the owning LearningWordLogic. On failure it closes the screen and shows a connection
 * error instead.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.getWords.response.GetWordsResponse;
import brarera.learn.english.staticField.Texts;

import io.socket.client.Socket;

import org.json.JSONObject;

class LearningWordLogic$1 implements RequestListener {

	final private LearningWordLogic learningWordLogic;

	public LearningWordLogic$1(LearningWordLogic learningWordLogic) {
		this.learningWordLogic = learningWordLogic;
	}

	// Static entry point so `DeferredCall` can hand a response to the logic of this listener.
	public static void handleResponse(LearningWordLogic$1 listener,
			DeprecatedResponseModelWrapper<GetWordsResponse> response) {
		LearningWordLogic.deliverResponse(listener.learningWordLogic, response);
	}
	
	@Override
	public void onSuccess(Socket socket, Object... args) {
		// The first socket argument is read as the JSON reply; the other arguments are not used.
		JSONObject jsonObject = (JSONObject) args[0];
		DeprecatedResponseModelWrapper<GetWordsResponse> response =
				DeprecatedResponseModelWrapper
						.fromJson(jsonObject,
								GetWordsResponse.class);
		// Parsing runs on the calling thread, and only the delivery is posted through
		// AppLoader.handler, so onResponseReceived runs wherever that handler dispatches.
		AppLoader.handler.post(() -> LearningWordLogic.deliverResponse(learningWordLogic, response));
	}

	@Override
	public void onFailure() {
		LearningWordLogic.getActivity(learningWordLogic).popFragment(true);
		LearningWordLogic.getActivity(learningWordLogic).showToast(Texts.errorConnection());
	}
}

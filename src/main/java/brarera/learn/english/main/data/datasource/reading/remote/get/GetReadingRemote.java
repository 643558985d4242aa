/*
 * Sends a reading request as a GET to the reading endpoint. Either outcome is handed back to the
 * caller's listener on the UI thread, wrapped in a ResponseDispatchTask.
 */
package brarera.learn.english.main.data.datasource.reading.remote.get;

import brarera.learn.english.BuildConfig;
import brarera.learn.english.main.data.core.http.OkHttpProtocol;
import brarera.learn.english.main.data.core.http.request.RequestMethod;
import brarera.learn.english.main.data.core.http.request.RequestModelWrapper;
import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.ResponseListener;
import brarera.learn.english.main.utils.taskManager.ThreadManager;

public final class GetReadingRemote {

    /**
     * The endpoint is fixed: the build-time domain followed by /v1/reading.
     */
    private static final String link = BuildConfig.DOMAIN + "/v1/" + "reading";

    private GetReadingRemote() {
    }


    public static void invoke(RequestModelWrapper<ReadingRequestModel> requestModelWrapper, ResponseListener responseListener) {

        OkHttpProtocol.getInstance().sendRequest(requestModelWrapper, link, RequestMethod.GET, new ResponseListener() {
            @Override
            public void onFailure(ErrorModel errorModel) {
                // Kind 0 makes the task call onFailure, and the 1 in onSuccess selects success.
                // The task calls the caller's listener directly, so that listener must not be
                // null.
                ThreadManager.getInstance().executeTaskOnUiThread(new ResponseDispatchTask(responseListener, errorModel, 0));
            }

            @Override
            public void onSuccess(String json) {
                ThreadManager.getInstance().executeTaskOnUiThread(new ResponseDispatchTask(responseListener, json, 1));
            }
        });
    }
}

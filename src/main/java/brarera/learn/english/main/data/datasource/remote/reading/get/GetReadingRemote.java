/*
 * Requests one reading lesson with a GET call and delivers the outcome to the caller's listener on
 * the UI thread. The request model is wrapped and handed to the shared OkHttpProtocol instance
 * together with an inner listener. That inner listener reposts both failure and success through
 * ThreadManager rather than calling the caller's listener directly.
 */
package brarera.learn.english.main.data.datasource.remote.reading.get;

import android.util.Log;

import brarera.learn.english.BuildConfig;
import brarera.learn.english.main.data.core.http.OkHttpProtocol;
import brarera.learn.english.main.data.core.http.request.RequestMethod;
import brarera.learn.english.main.data.core.http.request.RequestModelWrapper;
import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.ResponseListener;
import brarera.learn.english.main.utils.taskManager.ThreadManager;

public final class GetReadingRemote {

    /**
     * Endpoint is the build-time DOMAIN followed by "/v1/reading".
     */
    private static final String link = BuildConfig.DOMAIN + "/v1/reading";

    /**
     * Only the static invoke is meant to be used.
     */
    private GetReadingRemote() {

    }

    public static void invoke(ReadingRequestModel readingRequestModel, ResponseListener responseListener) {

        RequestModelWrapper<ReadingRequestModel> requestModelWrapper = new RequestModelWrapper<>(readingRequestModel);
        OkHttpProtocol.getInstance().sendRequest(
                requestModelWrapper,
                link,
                RequestMethod.GET,
                new ResponseListener() {
                    @Override
                    public void onFailure(ErrorModel errorModel) {

                        // Failures are logged under the tag "TAG" in addition to being forwarded.
                        ThreadManager.getInstance().executeTaskOnUiThread(() -> responseListener.onFailure(errorModel));
                        Log.i("TAG", errorModel.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The body is passed on as the raw string and is not parsed here.
                        ThreadManager.getInstance().executeTaskOnUiThread(() -> responseListener.onSuccess(response));


                    }
                }
        );

    }


}

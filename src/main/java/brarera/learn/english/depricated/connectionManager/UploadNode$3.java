/*
 * OkHttp callback for UploadNode.uploadSpeaking3Voice. It turns each HTTP reply into at most one
 * listener call posted to AppLoader.handler, and into none once the call is cancelled. A reply
 * counts as success only when it is 2xx, has a body, parses as JSON and its status field equals
 * "ok".
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.depricated.AppLoader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UploadNode$3 implements Callback {
    final UploadNode.UploadListener listener;

    public UploadNode$3(UploadNode.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) {
        String msg = null;
        boolean status = false;
        // The try-with-resources block closes the response on every path, including parse
        // failures.
        try (Response response1 = response) {
            if (response1.isSuccessful() && response1.body() != null) {

                JSONObject json_string = new JSONObject(response1.body().string());
                status = "ok".equals(json_string.optString("status"));
                // A missing or JSON-null text field leaves `msg` null, so uploadedSuccess then
                // receives "ok" and null.
                if (!json_string.isNull("text")) {
                    msg = json_string.optString("text");
                }
            }
        } catch (IOException | JSONException e) {
            if (!call.isCanceled()) {
                AppLoader.handler.post(listener::uploadFailed);
                return;
            }
        }

        // This check also covers the case where an exception was caught while the call was
        // cancelled, so nothing is posted then.
        if (call.isCanceled()) {
            return;
        }

        if (status) {
            String finalMsg = msg;
            // Kind 2 routes the ArgRunnable to notifyTextResult.
            AppLoader.handler.post(new ArgRunnable(2, listener, finalMsg));
        } else {
            AppLoader.handler.post(listener::uploadFailed);
        }
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (!call.isCanceled()) {
            AppLoader.handler.post(listener::uploadFailed);
        }
    }

    public static void notifyTextResult(UploadNode.UploadListener listener, String msg) {
        listener.uploadedSuccess("ok", msg);
    }
}

/*
 * Callback for a request's outcome: onSuccess receives the raw response body, and onFailure
 * receives an ErrorModel.
 */
package brarera.learn.english.main.data.core.http.response;

public interface ResponseListener {

    void onFailure(ErrorModel errorModel);

    void onSuccess(String json);
}

/*
 * Takes the reply to the "getFeatureManager" request sent after login and hands its first result,
 * cast to JSONObject, to FeatureManager. A failed request changes nothing.
 */
package brarera.learn.english.ui.login;

import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;

import io.socket.client.Socket;

import org.json.JSONObject;

class FeatureManagerListener implements RequestListener {
    final LoginResultListener loginResultListener;

    public FeatureManagerListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    @Override
    public void onSuccess(Socket socket, Object... result) {
        FeatureManager.updateFeatureManager((JSONObject) result[0]);
    }

    @Override
    public void onFailure() {
    }
}

/*
 * Handles the server reply to "verifyOTP". Result 0 is the outcome, 1 a token saved as "jwt", and
 * 2 the account, which is normalised and saved as well. "ok" sends the login request after 300 ms,
 * with the fragment's LoginResultListener as its handler. "max try" and any other outcome show an
 * error on the code entry and re-enable it.
 */
package brarera.learn.english.ui.login;

import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

class VerifyOtpListener implements RequestListener {
    final SubmitOtpFragment fragment;

    public VerifyOtpListener(SubmitOtpFragment submitOtpFragment) {
        this.fragment = submitOtpFragment;
    }

    @Override
    public void onSuccess(Socket socket, Object... result) {
        final String action = result[0].toString();
        AppLoader.editor.putString("jwt", result[1].toString()).apply();
        // Saving the token and account and destroying the emit connection happen before the
        // outcome is checked, so they also run for error outcomes.
        EmitManager.getInstance(this.fragment.baseActivity).destroy();
        AccountManager.setAccount(Utils.convertToEnglishNumbers(result[2].toString()));
        // Persisting "account" lets AccountManager's value be restored later; the login request
        // below reads it back through getAccount.
        AppLoader.editor.putString("account", AccountManager.getAccount()).apply();
        if ("ok".equals(action)) {
            AppLoader.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VerifyOtpListener.this.sendLoginRequest();
                }
            }, 300L);
        } else if ("max try".equals(action)) {
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    VerifyOtpListener.this.showManyRequestError();
                }
            });
        } else {
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    VerifyOtpListener.this.showVerifyCodeError();
                }
            });
        }
    }

    /**
     * Re-enables the entry for another try. Setting isError lets the next edit clear the message
     * through onOtpDefective.
     */
    @Override
    public void onFailure() {
        this.fragment.edtCode.setEnabled(true);
        this.fragment.txtError.setText(Texts.errorConnection());
        this.fragment.txtError.setVisibility(View.VISIBLE);
        this.fragment.isError = true;
        this.fragment.hamyarProgressBar.setVisibility(View.INVISIBLE);
    }

    void sendLoginRequest() {
        // Sends the account and the store symbol with an empty third argument.
        EmitManager.getInstance(this.fragment.baseActivity).emit("login", 0, this.fragment.loginResult, AccountManager.getAccount(), StoreManager.getStoreSymbol(), "");
    }

    /**
     * Differs from showVerifyCodeError only in the message text it shows.
     */
    void showManyRequestError() {
        this.fragment.hamyarProgressBar.setVisibility(View.INVISIBLE);
        this.fragment.isError = true;
        this.fragment.edtCode.showError();
        this.fragment.txtError.setVisibility(View.VISIBLE);
        this.fragment.edtCode.setEnabled(true);
        this.fragment.txtError.setText(Texts.manyRequest());
    }

    void showVerifyCodeError() {
        this.fragment.hamyarProgressBar.setVisibility(View.INVISIBLE);
        this.fragment.isError = true;
        this.fragment.edtCode.showError();
        this.fragment.txtError.setVisibility(View.VISIBLE);
        this.fragment.edtCode.setEnabled(true);
        this.fragment.txtError.setText(Texts.errorVerifyCode());
    }
}

/*
 * Receives the reply to a "completeInfo" request that carries only an extra account, sent after
 * that account was verified. On success it stores the shown extra account locally, on
 * AppLoader.handler; a failure only shows a connection toast.
 */
package brarera.learn.english.depricated.ui.main.profile;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;

import io.socket.client.Socket;

import java.util.Locale;

class EditProfileFragment$3 implements RequestListener {
    final EditProfileFragment this$0;

    public EditProfileFragment$3(EditProfileFragment editProfileFragment) {
        this.this$0 = editProfileFragment;
    }

    private void saveExtraAccount() {
        boolean contains = AccountManager.getAccount().contains("@");
        EditProfileFragment fragment = this$0;
        if (contains) {
            if (EditProfileFragment.getEdtPhone(fragment) != null) {
                AccountManager.setExtraAccount(EditProfileFragment.getEdtPhone(this.this$0).getText().toString().trim().replace("\n", ""));
            }
        } else if (EditProfileFragment.getEdtEmail(fragment) != null) {
            AccountManager.setExtraAccount(EditProfileFragment.getEdtEmail(this.this$0).getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
        }
    }


    @Override
    public void onFailure() {
        this.this$0.baseActivity.showToast(Texts.errorConnection());
    }

    @Override
    public void onSuccess(Socket socket,  Object... objects) {
        AppLoader.handler.post(() -> saveExtraAccount());
    }
}

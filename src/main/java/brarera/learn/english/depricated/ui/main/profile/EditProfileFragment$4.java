/*
 * Receives the reply to the full "completeInfo" save sent by the Save button. On success, running
 * on AppLoader.handler, it closes the progress dialog and copies name, age and sex from the screen
 * into AccountManager. It also stores the extra account when one exists, may schedule the profile
 * medal dialog, notifies the screen's listener and pops the fragment. On failure it closes the
 * dialog and shows a connection toast.
 */
package brarera.learn.english.depricated.ui.main.profile;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.dialog.bottom.MedalDialog;

import io.socket.client.Socket;

import java.util.Locale;

class EditProfileFragment$4 implements RequestListener {
    final EditProfileFragment this$0;

    public EditProfileFragment$4(EditProfileFragment editProfileFragment) {
        this.this$0 = editProfileFragment;
    }


    /**
     * Values are read back from the views, not from the request. Age is stored as displayed, with
     * localized digits, while the request carried the English-digit form.
     */
    private void applySavedProfile() {
        EditProfileFragment fragment = this$0;
        fragment.baseActivity.dismissProgressDialog();
        AccountManager.setName(EditProfileFragment.getEdtNameAndLastname(fragment).getText().toString().trim().replace("\n", ""));
        AccountManager.setAge(EditProfileFragment.getEdtAge(fragment).getText().toString().trim());
        AccountManager.setSex(EditProfileFragment.getSelectedSex(fragment));
        // hasExtraAccount reads AccountManager, so this block runs only when both a primary and an
        // extra account are already stored.
        if (EditProfileFragment.hasExtraAccount(fragment)) {
            boolean contains = AccountManager.getAccount().contains("@");
            if (contains) {
                if (EditProfileFragment.getEdtPhone(fragment) != null) {
                    AccountManager.setExtraAccount(EditProfileFragment.getEdtPhone(this.this$0).getText().toString().trim().replace("\n", ""));
                }
            }
            else if (EditProfileFragment.getEdtEmail(fragment) != null) {
                AccountManager.setExtraAccount(EditProfileFragment.getEdtEmail(this.this$0).getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
            }
            // The medal is scheduled unless the database reports medal "p" as 1; any other value,
            // 0 included, shows it.
            int i = HamyarDatabase.getInstance().getUserMedal("p");
            if (i != 1) {
                // The delayed call runs after the rest of this method, popFragment included, and
                // reaches the dialog through the activity's fragment manager.
                AppLoader.handler.postDelayed(() -> showProfileMedal(), 500);
            }
        }
        // getListener returns whatever setListener stored, so setListener must have been called
        // before a save succeeds.
        EditProfileFragment.getListener(fragment).successfullyChanged();
        fragment.baseActivity.popFragment(true);
    }

    private void showProfileMedal() {
        // The "p" flag is written before the fragment-manager check, so it is recorded even when
        // the dialog cannot be shown.
        AppLoader.editor.putInt("p", 1).apply();
        FragmentManager fragmentManager = this.this$0.baseActivity.getFM();
        if (fragmentManager == null)
            return;
        new MedalDialog().setup(LinkGenerator.generateMedalIcon("p", true), "p").show(fragmentManager, null);
    }

    @Override
    public void onFailure() {
        this.this$0.baseActivity.dismissProgressDialog();
        this.this$0.baseActivity.showToast(Texts.errorConnection());
    }

    @Override
    public void onSuccess(Socket socket, Object... objects) {
        AppLoader.handler.post(() -> applySavedProfile());
    }
}

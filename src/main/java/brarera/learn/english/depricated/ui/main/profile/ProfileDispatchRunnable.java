/*
 * Defers one of three calls for a RequestListener chosen by an integer code: 0 shows the
 * extra-email-exists toast, 1 fills the extra account from its field, and any other value runs the
 * delete-account success path.
 */
package brarera.learn.english.depricated.ui.main.profile;

import brarera.learn.english.connectionManager.RequestListener;

public final class ProfileDispatchRunnable implements Runnable {

    public final int action;
    public final RequestListener target;

    public  ProfileDispatchRunnable(RequestListener phoneRequestListener, int i) {
        this.action = i;
        this.target = phoneRequestListener;
    }

    @Override
    public final void run() {
        int action = this.action;
        RequestListener target = this.target;
        // Each branch casts target to a specific listener type, so the code passed in must match
        // the listener given. A mismatch fails with ClassCastException when the runnable runs.
        switch (action) {
            case 0:
                EditProfileFragment.ExtraEmailRequestListener.showExtraEmailExistsToast((EditProfileFragment.ExtraEmailRequestListener) target);
                return;
            case 1:
                EditProfileFragment.ExtraAccountRequestListener.setExtraAccountFromField((EditProfileFragment.ExtraAccountRequestListener) target);
                return;
            default:
                ProfileFragment.DeleteAccountRequestListener.runDeleteSuccess((ProfileFragment.DeleteAccountRequestListener) target);
        }
    }
}

/*
 * Defers one of two calls on an EditProfileFragment.SaveProfileListener until it runs: action 0
 * calls showProfileMedal, and any other value calls saveProfileAndExit.
 */
package brarera.learn.english.depricated.ui.main.profile;

public final class EditProfileDispatchRunnable implements Runnable {

    public final int action;
    public final EditProfileFragment.SaveProfileListener owner;

    public EditProfileDispatchRunnable(EditProfileFragment.SaveProfileListener saveProfileListener, int i) {
        this.action = i;
        this.owner = saveProfileListener;
    }

    @Override
    public final void run() {
        int action = this.action;
        EditProfileFragment.SaveProfileListener saveProfileListener = this.owner;
        // Only 0 is matched explicitly, so every non-zero code, including negative ones, falls
        // through to the save-and-exit branch.
        switch (action) {
            case 0:
                EditProfileFragment.SaveProfileListener.showProfileMedal(saveProfileListener);
                return;
            default:
                EditProfileFragment.SaveProfileListener.saveProfileAndExit(saveProfileListener);
        }
    }
}

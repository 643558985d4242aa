/*
 * Forwards every finished Google Play services Task to
 * EditProfileFragment.ExtraEmailRequestListener.handleTaskComplete, without checking whether it
 * succeeded.
 */
package brarera.learn.english.depricated.ui.main.profile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ProfileTaskCompleteListener implements OnCompleteListener {

    @Override
    public final void onComplete(Task task) {
        EditProfileFragment.ExtraEmailRequestListener.handleTaskComplete(task);
    }
}

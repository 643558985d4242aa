/*
 * Handles the server's reply to a "submitExtraAccount" request for an email picked through Google
 * sign-in. onSuccess moves the reply onto AppLoader.handler, and objects[0] then decides the
 * outcome. On true, the email is marked verified, shown in the profile card and forwarded with
 * "completeInfo". On false, an extra-email error toast follows. Both outcomes sign out of a Google
 * client built from the default options and dismiss the progress dialog that onGoogleSignInResult
 * opened.
 */
package brarera.learn.english.depricated.ui.main.profile;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.vf3;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

class EditProfileFragment$2 implements RequestListener {
    /**
     * Fragment whose views and AccountManager state the reply updates, reached through its static
     * accessors.
     */
    final EditProfileFragment this$0;

    /**
     * Email sent in the request, kept so the success branch can display and forward the same
     * value.
     */
    final String val$extraEmail;

    public EditProfileFragment$2(EditProfileFragment editProfileFragment, String extraEmail) {
        this.this$0 = editProfileFragment;
        this.val$extraEmail = extraEmail;
    }

    /**
     * Runs on AppLoader.handler, posted by onSuccess.
     */
    private void handleSubmitResult(Object[] objects, String email) {
        // objects[0] is unboxed directly, so it must be a Boolean: a null value throws
        // NullPointerException and any other type throws ClassCastException before any UI change.
        if ((Boolean) objects[0]) {
            // Verified is set before createEmailField, so createEdtEmail takes its verified branch
            // and lays out a full-width field with no submit button.
            AccountManager.setIsVerified(true);
            EditProfileFragment.createEmailField(this.this$0, email);
            // INVISIBLE keeps the button's space in the layout, so rows constrained to its id keep
            // their anchor.
            EditProfileFragment.getBtnEmail(this.this$0).setEnabled(false);
            EditProfileFragment.getBtnEmail(this.this$0).setVisibility(View.INVISIBLE);
            this.this$0.baseActivity.showToast(Texts.emailSubmitted());
            // Fills only the extra-account slot, with the email, and leaves age, sex and name
            // empty; the reply goes to the fragment's onCompleteInfoExtraAccount listener, which
            // stores the value locally.
            EmitManager.getInstance(this.this$0.baseActivity).emit("completeInfo", 0, EditProfileFragment.getOnCompleteInfoExtraAccount(this.this$0), "", "", email, "");
            // Rebuilds sign-in options from the values held by defaults, adds scope l, drops n
            // when o is present, adds m when an ID token is requested, then signs out through a
            // client made with them; signInWithGoogle builds its options the same way.
            GoogleSignInOptions defaults = GoogleSignInOptions.k;
            new HashSet<>();
            new HashMap<>();
            vf3.n(defaults);
            HashSet scopes = new HashSet<>(defaults.b);
            boolean serverAuthCodeRequested = defaults.e;
            boolean forceCodeForRefreshToken = defaults.f;
            boolean idTokenRequested = defaults.d;
            String serverClientId = defaults.g;
            Account account = defaults.c;
            String hostedDomain = defaults.h;
            HashMap extensions = GoogleSignInOptions.i(defaults.i);
            String logSessionId = defaults.j;
            scopes.add(GoogleSignInOptions.l);
            if (scopes.contains(GoogleSignInOptions.o)) {
                Scope redundantScope = GoogleSignInOptions.n;
                if (scopes.contains(redundantScope)) {
                    scopes.remove(redundantScope);
                }
            }
            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.m);
            }
            GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                    serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
            // onSignOutDone ignores the task, so nothing further happens on this branch once
            // sign-out completes.
            GoogleSignIn.getClient(this.this$0.baseActivity, options).signOut().addOnCompleteListener(this.this$0.baseActivity, task -> onSignOutDone(task));
        } else {
            // Rejected submission: the same options are rebuilt, and the extra-email error toast
            // waits until sign-out completes.
            GoogleSignInOptions defaults = GoogleSignInOptions.k;
            new HashSet<>();
            new HashMap<>();
            vf3.n(defaults);
            HashSet scopes = new HashSet<>(defaults.b);
            boolean serverAuthCodeRequested = defaults.e;
            boolean forceCodeForRefreshToken = defaults.f;
            boolean idTokenRequested = defaults.d;
            String serverClientId = defaults.g;
            Account account = defaults.c;
            String hostedDomain = defaults.h;
            HashMap extensions = GoogleSignInOptions.i(defaults.i);
            String logSessionId = defaults.j;
            scopes.add(GoogleSignInOptions.l);
            if (scopes.contains(GoogleSignInOptions.o)) {
                Scope redundantScope = GoogleSignInOptions.n;
                if (scopes.contains(redundantScope)) {
                    scopes.remove(redundantScope);
                }
            }
            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.m);
            }
            GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                    serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
            GoogleSignIn.getClient(this.this$0.baseActivity, options).signOut().addOnCompleteListener(this.this$0.baseActivity, task1 -> postExtraEmailExistsToast(task1));
        }

        // Runs on both branches right after sign-out is started, not when it completes.
        this.this$0.baseActivity.dismissProgressDialog();
    }

    /**
     * The task is not inspected, so the toast is posted whether or not sign-out succeeded.
     */
    private void postExtraEmailExistsToast(Task task) {
        AppLoader.handler.post(() -> showExtraEmailExistsToast());
    }


    private void showExtraEmailExistsToast() {
        this.this$0.baseActivity.showToast(Texts.errorExtraEmailExist());
    }

    private static void onSignOutDone(Task task) {
    }

    @Override
    public void onFailure() {
        // The toast is shown from the callback's own thread, while dismissing the dialog is posted
        // to AppLoader.handler.
        this.this$0.baseActivity.showToast(Texts.errorConnection());
        AppLoader.handler.post(() -> this.this$0.baseActivity.dismissProgressDialog());
    }

    @Override
    public void onSuccess(Socket socket,  Object... objects) {
        // objects is captured by the lambda and read later on AppLoader.handler; val$extraEmail
        // supplies the email.
        AppLoader.handler.post(() -> handleSubmitResult(objects, this.val$extraEmail));
    }
}

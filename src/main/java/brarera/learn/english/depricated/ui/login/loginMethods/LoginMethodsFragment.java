/*
 * Hosts the login-methods screen: creating the view builds a LoginMethodsLogic that supplies the
 * root view and receives text and feature reloads. A Google sign-in result comes back through
 * onActivityResult. The code signs the Google client out first, then checks the fragment state,
 * the result code and the returned account before passing the token and email to the logic.
 * Destroying the view frees and nulls the logic, and later callbacks then skip their work. Pausing
 * saves AppLoader.reserveAccount to preferences.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.NullChecks;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import unnamed.SignInIntents;
import unnamed.SignInResult;

public final class LoginMethodsFragment extends BaseFragment {

    /**
     * onActivityResult only handles a result whose request code equals this value.
     */
    static final int GOOGLE_SIGN_IN_REQUEST = 4984;
    private LoginMethodsLogic logic;

    /**
     * Rebuilds sign-in options from the default GoogleSignInOptions.k and signs that client out,
     * so the next Google sign-in starts without a cached account.
     */
    private void signOutFromGoogleAccount() {
        // builds sign-in options from the default ones with the extra scope added
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
        new HashSet<>();
        new HashMap<>();
        NullChecks.checkNotNull(defaultOptions);
        // Adding to a new HashSet leaves the default options' own scope collection unchanged.
        HashSet scopes = new HashSet<>(defaultOptions.b);
        boolean serverAuthCodeRequested = defaultOptions.e;
        boolean forceCodeForRefreshToken = defaultOptions.f;
        boolean idTokenRequested = defaultOptions.d;
        String serverClientId = defaultOptions.g;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.h;
        HashMap extensions = GoogleSignInOptions.i(defaultOptions.i);
        String logSessionId = defaultOptions.j;
        scopes.add(GoogleSignInOptions.l);
        // Scope n is removed only when scope o is also present.
        if (scopes.contains(GoogleSignInOptions.o)) {
            Scope replacedScope = GoogleSignInOptions.n;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // Scope l was just added, so the set is never empty here, and m is added whenever the
        // id-token flag is set.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.m);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        GoogleSignIn.getClient(baseActivity, gso).signOut();

    }


    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        super.onActivityResult(data, requestCode, resultCode);
        // Sign-out runs before any check, so even cancelled or unrelated results clear the Google
        // session; the account data needed below is already in the Intent.
        signOutFromGoogleAccount();
        // The logic is null after onDestroyView, and a result arriving then is dropped.
        if (BaseActivity.stacks.isEmpty() || logic == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            SignInResult result = SignInIntents.getSignInResult(data);
            GoogleSignInAccount googleSignInAccount = result.account;
            if (googleSignInAccount == null) {
                baseActivity.showToast(Texts.pleasTryByPhone());
                return;
            }
            String idToken = googleSignInAccount.d;
            String email = googleSignInAccount.c;
            // The token and email must both be non-empty and the status check g() must pass;
            // otherwise the user is asked to try by phone.
            if (
                    TextUtils.isEmpty(idToken)
                            || TextUtils.isEmpty(email)
                            || !result.status.g()) {
                baseActivity.showToast(Texts.pleasTryByPhone());
                return;
            }
            logic.handleGoogleSignInResult(idToken, email);
        }

    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        // The logic is freed before being nulled, and the null stops later onActivityResult,
        // reloadFeatures and reloadText calls from reaching it.
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This persists the value that PatternedTextWatcher writes when its pattern is 13
        // characters long.
        AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount).apply();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The stored lesson version is reset to an empty string each time this screen builds its
        // view.
        AppLoader.editor.putString("lessonVersion", "").apply();
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        // The logic needs both the activity and this fragment, and its parent view becomes the
        // fragment's root.
        logic = new LoginMethodsLogic(baseActivity, this);
        return logic.getParentView();
    }

    @Override
    public void reloadFeatures() {
        super.reloadFeatures();
        if (logic != null) {
            logic.reloadFeatures();
        }
    }

    @Override
    public void reloadText() {
        super.reloadText();
        if (logic != null) {
            logic.reloadText();
        }
    }
}

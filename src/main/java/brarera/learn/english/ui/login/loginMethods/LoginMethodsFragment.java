/*
 * Login-method screen whose view and behaviour come from a LoginMethodsLogic created in
 * onViewFragmentCreate; text and feature reloads are forwarded to it, and it is freed and dropped
 * in onDestroyView. A Google sign-in result is unpacked here. The Google client is signed out
 * first, and only a successful result that carries both an ID token and an e-mail reaches
 * logic.handleGoogleSignInResult; any other result shows a toast.
 */
package brarera.learn.english.ui.login.loginMethods;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;


public final class LoginMethodsFragment extends BaseFragment {

    /**
     * onActivityResult handles only results that carry this request code together with RESULT_OK.
     */
    static final int GOOGLE_SIGN_IN_REQUEST = 4984;

    private LoginMethodsLogic logic;

    //////////////////////////////////////////////////////////////////////////

    public LoginMethodsFragment() {}

    @Override
    public ViewGroup onViewFragmentCreate() {
        AppLoader.editor.putString("lessonVersion", "").apply();
        // Resizing the window for the soft keyboard keeps the input fields above it.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        logic = new LoginMethodsLogic(baseActivity, this);
        return logic.getParentView();
    }

    @Override
    public void reloadText() {
        super.reloadText();
        // logic is null before the view is built and after onDestroyView, hence the checks here
        // and in reloadFeatures.
        if (null != logic) logic.reloadText();
    }

    @Override
    public void reloadFeatures() {
        super.reloadFeatures();
        if (null != logic) logic.reloadFeatures();
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        if (null != logic) logic.freeMemory();
        // Nulling logic after freeMemory makes later reloads and activity results skip it.
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the phone digits that PatternedTextWatcher keeps in AppLoader.reserveAccount under
        // "reserveAccount".
        AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount).apply();
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        super.onActivityResult(data, requestCode, resultCode);
        // Runs for every result, before any check, so no signed-in Google account stays on the
        // client whatever the outcome.
        signOutFromGoogleAccount();
        // Nothing is handled when BaseActivity.stacks is empty or the view has already been
        // destroyed.
        if (!BaseActivity.stacks.isEmpty() && null != logic) {
            if (resultCode == Activity.RESULT_OK && GOOGLE_SIGN_IN_REQUEST == requestCode) {
                GoogleSignInResult result =
                        Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                GoogleSignInAccount account = result == null ? null : result.getSignInAccount();
                if (null == account) {
                    baseActivity.showToast(Texts.pleasTryByPhone());
                    return;
                }
                String googleIdToken = account.getIdToken();
                String accountMail = account.getEmail();
                // The ID token and the e-mail must both be non-empty and the status successful;
                // otherwise the Texts.pleasTryByPhone message is shown instead.
                if (TextUtils.isEmpty(googleIdToken) || TextUtils.isEmpty(accountMail) ||
                        !result.getStatus().isSuccess()) {
                    baseActivity.showToast(Texts.pleasTryByPhone());
                    return;
                }
                logic.handleGoogleSignInResult(googleIdToken, accountMail);
            }
        }
    }

    private void signOutFromGoogleAccount() {
        // The default sign-in options with the e-mail, used to sign the Google account out
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // signOut runs asynchronously, and its returned Task is not waited on.
        GoogleSignIn.getClient(baseActivity, googleSignInOptions).signOut();
    }
}

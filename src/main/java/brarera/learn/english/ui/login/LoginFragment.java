package brarera.learn.english.ui.login;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.ui.common.Theme.createRoundFocusableDrawable;
import static brarera.learn.english.ui.common.Theme.getAf;
import static brarera.learn.english.ui.common.Theme.hideKeyboard;
import static brarera.learn.english.ui.common.Theme.isLight;
import static brarera.learn.english.ui.common.Theme.setUpStatusBar;
import static brarera.learn.english.ui.common.Theme.showKeyboard;
import static brarera.learn.english.utils.Utils.emailIsValidate;
import static brarera.learn.english.utils.Utils.phoneIsValidate;
import static java.lang.System.arraycopy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import b4.p_2;
import b4.q_2;
import b4.u_2;
import b4.v_2;
import b4.x_2;
import b4.z_2;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import d3.n_2;
import d3.r;
import d3.y_2;

import e.c_2;

import ee.d0_2;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.SyncData;
import brarera.learn.english.SyncListener;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.account.LaunchModel;
import brarera.learn.english.model.account.ModelAccount;
import brarera.learn.english.model.account.SignInModel;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.HamyarDimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.Links;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.customView.OnFocus;
import brarera.learn.english.ui.customView.button.GoogleFacebookButton;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.customView.circleProgressBar.CircleProgressBar;
import brarera.learn.english.ui.dialog.bottom.AccountDialog;
import brarera.learn.english.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.LocaleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import md.i_2;

import n3.d_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen for phone or email OTP, Google and Facebook sign-in. Every server call goes through
 * EmitManager events, and the replies arrive in the RequestListener fields below.
 */
public class LoginFragment extends BaseFragment implements AccountDialog.AccountDialogListener {
    private ModelAccount[] modelAccounts;

    private CircleProgressBar circleProgressBar;
    public w7.b_2 signInResult;
    /**
     * Static, so the value outlives this fragment. It is set from isNewUser only when a login
     * reply has the three-element new-user shape.
     */
    public static boolean baseGiveKey;



    @Override
    public void btnContinueClicked(String provider) {
        continueLogin(provider);
    }

    private void onGoogleResult(ActivityResult result) {
        // Only a successful result handled while the activity's fragment stack is non-empty is
        // processed. Every other result falls through to the phone-login hint at the end.
        if (result.getResultCode() == Activity.RESULT_OK && activity.stacks.size() > 0) {
            Intent data = result.getData();
            signInResult = q7.a_2.c.a(data);
            GoogleSignInAccount user = signInResult.b;
            // An account with no user.m value, or no connection, stops here with a connection
            // toast. user.m becomes AppLoader.account, so it must not be empty.
            if (user == null || TextUtils.isEmpty(user.m) || !NetworkManager.internetConnected) {
                activity.showToast(HamyarText.errorConnection());
                return;
            }
            // The progress dialog appears only after 300 ms.
            AppLoader.handler.postDelayed(() -> showProgress(), 300);

            AppLoader.account = user.m;
            if (signInResult.a.x()) {
                Log.i("TAG", "AppLoader.account0: " + AppLoader.account);
                loginManager("Google");
                return;
            }
            dismissProgress();
        }
        // Reached after a non-OK result, or after a sign-in that did not succeed. Both cases end
        // with the hint to try by phone.
        activity.showToast(HamyarText.pleasTryByPhone());
    }

    private void loginManager(String provider) {
        // modelAccounts is filled asynchronously by onCheckAccounts. Until that reply arrives, or
        // when the device has no accounts, login proceeds with no VIP check.
        if (modelAccounts == null || modelAccounts.length == 0)
            continueLogin(provider);
        else {
            Log.i("TAG", "AppLoader.account1: " + AppLoader.account);
            EmitManager.getInstance(activity).emit("haveVip", 0, new RequestListener() {
                @Override
                public void onSuccess(xc.k_2 response, Object... args) {
                    // args[0] must be a Boolean. Any other type throws ClassCastException inside
                    // the callback.
                    boolean haveVip = (boolean) args[0];
                    boolean deviceVip = haveVipOnDevice();
                    // the account has no VIP but another account on this device does
                    if (!haveVip && (deviceVip || haveVip))
                        AppLoader.handler.postDelayed(() -> {
                            // The dialog opens 500 ms after the reply. If no FragmentManager is
                            // available, the dialog is skipped, but the send button is still
                            // restored 700 ms later.
                            FragmentManager fm = getFM();
                            if (fm != null) {
                                activity.dismissProgressDialog();
                                new AccountDialog().setup(modelAccounts, provider, LoginFragment.this).show(fm, null);
                            }
                            AppLoader.handler.postDelayed(() -> {
                                btnSendCode.setVisibility(View.VISIBLE);
                                circleProgressBar.setVisibility(View.GONE);
                            }, 700);
                        }, 500);
                    else
                        AppLoader.handler.post(() -> continueLogin(provider));
                }

                @Override
                public void onFailure() {
                    AppLoader.handler.postDelayed(() -> {
                        // Only the OTP path hid the send button. The Google and Facebook paths use
                        // the progress dialog instead, so each failure undoes only what its path
                        // changed.
                        if (provider.equals("otp")) {
                            btnSendCode.setVisibility(View.VISIBLE);
                            circleProgressBar.setVisibility(View.GONE);
                        } else
                            activity.dismissProgressDialog();
                    }, 400);
                    activity.showToast(HamyarText.errorConnection());
                }
            }, AppLoader.account);
        }
    }

    /**
     * True when any account on the device has a permission above zero. An empty array gives false,
     * but loginManager calls this only with a non-empty array.
     */
    private boolean haveVipOnDevice() {
        for (ModelAccount account : modelAccounts)
            if (account.permission > 0)
                return true;
        return false;
    }

    /**
     * "otp" and "Google" first sync local data over the socket, and their listeners then send the
     * OTP or the login event. "Facebook" sends login at once. Any other provider string does
     * nothing.
     */
    public void continueLogin(String provider) {
        SyncData syncData;
        switch (provider) {
            case "otp":
                // INVISIBLE rather than GONE keeps the button's space, so the progress bar, which
                // is constrained to the button, stays in place.
                btnSendCode.setVisibility(View.INVISIBLE);
                circleProgressBar.setVisibility(View.VISIBLE);
                edtPhoneNumber.setEnabled(false);
                syncData = new SyncData(activity, false, syncListenerOTP);
                syncData.connectSocket();
                break;
            case "Google":
                showProgress();
                syncData = new SyncData(activity, false, syncListenerGoogle);
                syncData.connectSocket();
                break;
            case "Facebook":
                activity.showProgressDialog();
                EmitManager.getInstance(activity).emit("login", 0, loginResult, AppLoader.account, HamyarText.installLocation);
                break;
        }
    }

    @Override
    public void btnExitClicked(String provider) {
        if (provider.equals("Google")) {
            GoogleSignInOptions sign = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            d0_2.t(activity, sign).signOut().addOnCompleteListener(activity, task -> AppLoader.handler.post(this::dismissProgress));
        } else if (provider.equals("Facebook")) {
            v_2.a().b();
        }
    }

    private void showProgress() {
        activity.showProgressDialog();
    }

    private void dismissProgress() {
        activity.dismissProgressDialog();
    }

    private SyncListener syncListenerGoogle = new SyncListener() {
        @Override
        public void resultSyncedData(boolean isSuccess) {
            Log.i("TAG", "AppLoader.account3: " + AppLoader.account);
            EmitManager.getInstance(activity).emit("login", 0, loginResult, AppLoader.account, HamyarText.installLocation);
        }
    };
    /**
     * Stores the device's accounts for loginManager. A failed reply leaves modelAccounts
     * unchanged, so login then skips the VIP dialog.
     */
    private RequestListener onCheckAccounts = new RequestListener() {
        @Override
        public void onSuccess(xc.k_2 response, Object... args) {
            modelAccounts = ModelAccount.jsonConverter((JSONArray) args[0]);
        }

        @Override
        public void onFailure() {

        }
    };
    private RequestListener loginResult = new RequestListener() {
        @Override
        public void onSuccess(xc.k_2 response, Object... args) {
            // The emitter is torn down before the reply is read, so later requests call
            // EmitManager.getInstance again.
            EmitManager.getInstance(activity).destroy();
            // A three-element reply (token, two strings) marks a new user. Any other length is
            // read as the existing-user payload and must hold at least eight elements. Missing
            // elements throw ArrayIndexOutOfBoundsException.
            if (args.length != 3) {
                AppLoader.editor.putString("token", args[0].toString()).apply();
                SignInModel.saveRateKeyLesson((JSONArray) args[1]);
                SignInModel.saveVocabBox((JSONArray) args[2]);
                SignInModel.saveMedal((JSONObject) args[3]);
                SignInModel.recoverStudyPlan(activity, (JSONObject) args[4]);
                SignInModel.updateUserInfo((JSONObject) args[5]);
                AppLoader.numberPresented = (int) args[6];

                JSONObject dualLogin = (JSONObject) args[7];
                if (dualLogin != null) {
                    try {
                        // The dual-login lists are emptied before they are refilled, so entries
                        // from an earlier login do not carry over. An exception partway through
                        // leaves them partly filled, because the catch is empty.
                        AppLoader.secondUsers = "";
                        AppLoader.myDualAuthorities.clear();
                        AppLoader.myDualPaymentsName.clear();
                        AppLoader.secondUsers = dualLogin.optString("secondUser");
                        JSONArray myDualAuthorities = dualLogin.optJSONArray("myDualAuthorities");
                        if (myDualAuthorities != null) {
                            for (int i = 0; i < myDualAuthorities.length(); i++) {
                                AppLoader.myDualAuthorities.add(myDualAuthorities.getString(i));
                            }
                        }
                        JSONArray myDualPaymentsName = dualLogin.optJSONArray("myDualPaymentsName");
                        if (myDualPaymentsName != null) {
                            for (int i = 0; i < myDualPaymentsName.length(); i++) {
                                AppLoader.myDualPaymentsName.add(myDualPaymentsName.getString(i));
                            }
                        }
                    } catch (Exception ignore) {

                    }
                }
            } else {
                SignInModel.setupUserInfo((String) args[1], (String) args[2]);
                isNewUser = true;
                // In this branch the token, sign-in time and new-user flag are committed by the
                // single apply() call two lines below.
                AppLoader.editor.putString("token", args[0].toString());
                // Whole hours since the epoch. For example, 1,700,000,000,000 ms / 1000 / 60 / 60
                // = 472,222 hours, with the remainder truncated.
                AppLoader.editor.putLong("signInTime", System.currentTimeMillis() / 1000 / 60 / 60);
                AppLoader.editor.putBoolean("is new user", isNewUser).apply();

                baseGiveKey = isNewUser;
            }


            // Users with permission 0 get the default banner. Other users get the banner saved by
            // LaunchModel.
            if (AppLoader.permission == 0)
                AppLoader.banner = Links.linkDefaultBanner;
            else
                LaunchModel.saveBanner(activity, null);
            AppLoader.profileBanner = Links.linkDefaultProfile();

            AppLoader.bannerAction = "";
            AppLoader.profileBannerAction = "";

            ImageLoader.load(activity, AppLoader.banner).start();
            ImageLoader.load(activity, AppLoader.profileBanner).start();


            hideKeyboard(activity);
            // Only a phone account came through the OTP path that hid the send button, so only
            // then is the button restored.
            if (phoneIsValidate(AppLoader.account)) {
                btnSendCode.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
            }
            activity.dismissProgressDialog();
            // The saved field text is cleared after a successful login, so the next login screen
            // starts with an empty field.
            AppLoader.editor.remove("reserveAccount").apply();
            AppLoader.reserveAccount = "";
            // The login screen is popped before MainFragment is pushed, so back navigation from
            // main does not return here.
            activity.popFragment(false);

            activity.pushFragment(
                    new MainFragment(),
                    "main fragment",
                    R.anim.translate_bottom_open,
                    R.anim.translate_bottom_exit);
        }

        @Override
        public void onFailure() {
            AppLoader.handler.postDelayed(() -> {
                activity.showToast(HamyarText.errorConnection());
                activity.dismissProgressDialog();
            }, 200);
        }
    };

    private SyncListener syncListenerOTP = new SyncListener() {
        @Override
        public void resultSyncedData(boolean isSuccess) {
            // isSuccess is ignored here, so the OTP is requested even if the sync reported
            // failure.
            sendOtp(true);
        }
    };

    private void sendOtp(boolean sync) {
        EmitManager.getInstance(activity).emit("sendOTP", 0, onSendOTP, AppLoader.account, sync, AppLoader.androidId);
    }

    private RequestListener onSendOTP = new RequestListener() {
        @Override
        public void onSuccess(xc.k_2 response, Object... objects) {
            AppLoader.handler.postDelayed(() -> {
                btnSendCode.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
                edtPhoneNumber.setEnabled(true);
            }, 300);
            // A "spam" reply shows a toast and stays on this screen. Any other reply must carry an
            // int in objects[1], which is passed to SubmitOtpFragment.
            if (objects[0].toString().equals("spam")) {
                AppLoader.handler.postDelayed(() -> activity.showToast(HamyarText.spamError()), 300);
            } else {
                AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount);
                // The remaining-time value is reset to -1 before the OTP screen opens.
                AppLoader.editor.putLong("timeRemainOPT", -1).apply();
                activity.pushFragment(new SubmitOtpFragment().setup((int) objects[1]), null, R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
            }
        }

        @Override
        public void onFailure() {
            AppLoader.handler.postDelayed(() -> {
                btnSendCode.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
                edtPhoneNumber.setEnabled(true);
            }, 300);
            AppLoader.handler.postDelayed(() -> activity.showToast(HamyarText.errorConnection()), 300);

        }
    };


    private View.OnClickListener onClickListener = v -> {
        this.edtPhoneNumber.clearFocus();
        // The Google and Facebook buttons work only while the send button is visible. The send
        // button is hidden while an OTP request is in flight, so a second login cannot start at
        // the same time.
        if (v.getId() == this.btnGoogle.getId() && this.btnSendCode.getVisibility() == View.VISIBLE) {
            signInGoogle();
        } else if (this.btnFacebook != null && v.getId() == this.btnFacebook.getId() && this.btnSendCode.getVisibility() == View.VISIBLE) {
            // Facebook read-permission login with a nonce and a PKCE code verifier
            v_2 facebookLogin = v_2.a();
            Object[] permission = new Object[]{"email"};
            List<String> listRequestedStr = new ArrayList<String>(permission.length);
            for (Object requestedPermission : permission)
                listRequestedStr.add((String) Objects.requireNonNull(((String) requestedPermission)));
            Collection<String> collectionStr = Collections.unmodifiableList(listRequestedStr);
            ComponentActivity activity1 = activity;

            if (collectionStr != null) {
                for (String str : collectionStr) {
                    if (v_2.f.a(str)) {
                        throw new n_2("Cannot pass a publish or manage permission (" + str + ") to a request for read authorization");
                    }
                }
            }
            String random = UUID.randomUUID().toString();
            // The bounds 43 and 128 are the PKCE limits for the length of a code verifier.
            int verifierLength = a4.c_2.C(new zd.f(43, 128));
            zd.c_2 lowerCase = new zd.c_2('a', 'z');
            zd.c_2 upperCase = new zd.c_2('A', 'Z');
            List letters;
            if ((Object) lowerCase instanceof Collection) {
                letters = md.k_2.x0((Collection) (Object) lowerCase, upperCase);
            } else {
                ArrayList joined = new ArrayList<>();
                i_2.r0(joined, lowerCase);
                i_2.r0(joined, upperCase);
                letters = joined;
            }
            // The verifier alphabet is the 26 lower-case letters, 26 upper-case letters, 10 digits
            // and "-._~", which makes 66 characters.
            List allowedChars = md.k_2.y0(md.k_2.y0(md.k_2.y0(md.k_2.y0(md.k_2.x0(letters, new zd.c_2('0', '9')), '-'),
                    '.'), '_'), '~');
            ArrayList<Character> verifierChars = new ArrayList<>(verifierLength);
            for (int i = 0; i < verifierLength; i++) {
                ArrayList pool = (ArrayList) allowedChars;
                if (pool.isEmpty()) {
                    throw new NoSuchElementException("Collection is empty.");
                }
                verifierChars.add((Character) pool.get(xd.c_2.a.c(pool.size())));
            }
            String codeVerifier = md.k_2.v0(verifierChars, "", null, null, null, 62);
            boolean nonceValid = random.length() != 0 && ce.l_2.R(random, ' ', 0, 6) < 0;
            if (!(nonceValid && z_2.b(codeVerifier))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            HashSet<String> permissions;
            if (collectionStr != null) {
                permissions = new HashSet<>(collectionStr);
            } else {
                permissions = new HashSet<>();
            }
            // "openid" is always requested alongside the permissions listed above.
            permissions.add("openid");
            Set<String> set = Collections.unmodifiableSet(permissions);
            Log.w(v_2.h, "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
            b4.a_2 challengeMethod = b4.a_2.S256;
            String codeChallenge;
            try {
                // If computing the S256 challenge throws, the request falls back to PLAIN, where
                // the challenge is the verifier itself.
                codeChallenge = z_2.a(codeVerifier, challengeMethod);
            } catch (n_2 e) {
                challengeMethod = b4.a_2.PLAIN;
                codeChallenge = codeVerifier;
            }
            p_2 loginBehavior = facebookLogin.a;
            Set requestedPermissions = md.k_2.H0(set);
            b4.e_2 audience = facebookLogin.b;
            String authType = facebookLogin.d;
            String applicationId = y_2.b();
            String uuid = UUID.randomUUID().toString();
            x_2 targetApp = facebookLogin.e;
            q_2.d_2 request = new q_2.d_2(loginBehavior, requestedPermissions, audience, authType, applicationId, uuid,
                    targetApp, random, codeVerifier, codeChallenge, challengeMethod);
            request.o = d3.a_2.u.c();
            request.s = null;
            request.t = false;
            request.v = false;
            request.w = false;
            u_2 logger = v_2.b_2.a.a(activity1);
            if (logger != null) {
                String startEvent = request.v ? "foa_mobile_login_start" : "fb_mobile_login_start";
                Bundle startBundle = u_2.a_2.a(request.n);
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("login_behavior", request.a.toString());
                    jSONObject.put("request_code", s3.c_2.b_2.Login.toRequestCode());
                    jSONObject.put("permissions", TextUtils.join(",", request.b));
                    jSONObject.put("default_audience", request.h.toString());
                    jSONObject.put("isReauthorize", request.o);
                    String facebookVersion = logger.c;
                    if (facebookVersion != null) {
                        jSONObject.put("facebookVersion", facebookVersion);
                    }
                    x_2 requestTargetApp = request.u;
                    if (requestTargetApp != null) {
                        jSONObject.put("target_app", requestTargetApp.toString());
                    }
                    startBundle.putString("6_extras", jSONObject.toString());
                } catch (JSONException ignore) {
                }
                logger.b.a(startEvent, startBundle);
            }
            s3.c_2.a_2 callbackLock = s3.c_2.a;
            s3.c_2.b_2 loginCode = s3.c_2.b_2.Login;
            int requestCode = loginCode.toRequestCode();
            d_2 callback = new d_2(facebookLogin, 1);
            // Registration is guarded by the shared lock and happens only once per request code. A
            // callback that is already registered is kept, so repeated taps do not replace it.
            synchronized (callbackLock) {
                HashMap callbacks = s3.c_2.b;
                if (!callbacks.containsKey(requestCode)) {
                    callbacks.put(requestCode, callback);
                }
            }
            Intent intent = new Intent();
            intent.setClass(y_2.a(), FacebookActivity.class);
            intent.setAction(request.a.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("request", request);
            intent.putExtra("com.facebook.LoginFragment:Request", bundle);
            boolean started = false;
            // The activity is started only if it resolves. If it does not resolve, or starting it
            // throws ActivityNotFoundException, the failure is logged and the exception below is
            // thrown out of the click listener.
            if (y_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    activity1.startActivityForResult(intent, loginCode.toRequestCode());
                    started = true;
                } catch (ActivityNotFoundException ignore) {
                }
            }
            if (!started) {
                n_2 error = new n_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                q_2.e_2.a_2 resultCode = q_2.e_2.a_2.ERROR;
                u_2 completeLogger = v_2.b_2.a.a(activity1);
                if (completeLogger != null) {
                    String completeEvent = "fb_mobile_login_complete";
                    HashMap<String, String> loggingExtras = new HashMap<>();
                    loggingExtras.put("try_login_activity", "0");
                    String loggerId = request.n;
                    if (request.v) {
                        completeEvent = "foa_mobile_login_complete";
                    }
                    Bundle completeBundle = u_2.a_2.a(loggerId);
                    if (resultCode != null) {
                        completeBundle.putString("2_result", resultCode.getLoggingValue());
                    }
                    if (error.getMessage() != null) {
                        completeBundle.putString("5_error_message", error.getMessage());
                    }
                    JSONObject extras = null;
                    if (!loggingExtras.isEmpty()) {
                        extras = new JSONObject(loggingExtras);
                    }
                    if (extras != null) {
                        completeBundle.putString("6_extras", extras.toString());
                    }
                    completeLogger.b.a(completeEvent, completeBundle);
                    if (resultCode == q_2.e_2.a_2.SUCCESS) {
                        Bundle delayedBundle = u_2.a_2.a(loggerId);
                        r delayedLog = new r(completeLogger, delayedBundle, 6);
                        u_2.e.schedule(delayedLog, 5L, TimeUnit.SECONDS);
                    }
                }
                throw error;
            }
        } else if (v.getId() == this.btnSendCode.getId()) {
            this.btnSendCode.setVisibility(View.INVISIBLE);
            circleProgressBar.setVisibility(View.VISIBLE);
            // Spaces inserted by the input pattern are removed before the value is used as the
            // account. For example, "1234 567 8901" becomes "12345678901".
            AppLoader.account = this.edtPhoneNumber.getText().toString().replace(" ", "");
            loginManager("otp");
        } else if (v.getId() == this.btnSupport.getId())
            showSupportDialog();
        else if (v.getId() == this.BtnLaw.getId()) {
            ImportantIntent.openLink(activity, LocaleManager.isPersian() ?
                    "https://app-vendor.example/privacy/fa" :
                    "https://app-vendor.example/privacy/ar");
        }
    };

    private void setPhoneFocus() {
        edtPhoneNumber.setOnFocusChangeListener(OnFocus.onFocusListener(activity));
    }

    private void callSupport() {
        ImportantIntent.openCall(activity);
    }

    private void openTelegram() {
        ImportantIntent.openTelegram(activity, "tg://resolve?domain=app_vendor_support");
    }

    private void showSupportDialog() {
        FragmentManager fm = getFM();
        if (fm != null) {
            SupportDialog dialog = new SupportDialog();
            dialog.isReceipt(false);
            dialog.setTopAction(this::callSupport);
            dialog.setBottomAction(this::openTelegram);
            dialog.setTexts(HamyarText.telephone(), HamyarText.telegram());
            dialog.setIcons(R.drawable.ic_call, R.drawable.ic_telegram);
            dialog.show(fm, null);
        }
    }


    public static boolean isNewUser;

    private EditText edtPhoneNumber;
    private GoogleFacebookButton btnGoogle, btnFacebook;
    private TransparentButton btnSupport;
    private SelectorButton btnSendCode;
    private TransparentButton BtnLaw;
    /**
     * The launcher is registered in a field initializer, so it exists before the fragment reaches
     * STARTED, as the AndroidX result API requires.
     */
    private final ActivityResultLauncher<Intent> googleResult = registerForActivityResult(new c_2(), this::onGoogleResult);

    private void signInGoogle() {
        if (AppLoader.isGooglePlayService) {
            try {
                GoogleSignInOptions sign = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                googleResult.launch(new w7.a_2(activity, sign).a());
            } catch (Exception e) {
                // Building or launching the sign-in intent can throw. The user is then asked to
                // retry instead of the app crashing.
                activity.showToast(HamyarText.retry());
            }
        } else
            activity.showToast(HamyarText.pleasTryByPhone());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            // Every edit is remembered, saved in onPause and put back into the field when the view
            // is next created.
            AppLoader.reserveAccount = temp;
            if (phoneIsValidate(temp) || emailIsValidate(temp)) {
                // The early returns avoid repeating the enable or disable work. enable() and
                // setEnabled() are always changed together, so appearance and clickability stay in
                // step.
                if (btnSendCode.isEnabled())
                    return;
                btnSendCode.enable();
                btnSendCode.setEnabled(true);
            } else {
                if (!btnSendCode.isEnabled())
                    return;
                btnSendCode.disable();
                btnSendCode.setEnabled(false);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount).apply();
    }

    /**
     * Used only in phone mode. The patterned watcher reports when the mask is completely filled or
     * becomes incomplete again.
     */
    public PatternedTextWatcher.OnTypeCompleteListener onTypeCompleteListener = new PatternedTextWatcher.OnTypeCompleteListener() {
        @Override
        public void onComplete() {
            if (!btnSendCode.isEnabled()) {
                btnSendCode.enable();
                btnSendCode.setEnabled(true);
            }
        }

        @Override
        public void onDefective() {
            if (btnSendCode.isEnabled()) {
                btnSendCode.disable();
                btnSendCode.setEnabled(false);
            }
        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        setUpStatusBar(activity, HamyarColors.secondBackground, !isLight);
        parent.setBackgroundColor(HamyarColors.secondBackground);
        parent.setOnClickListener(onClickListener);
        // Requested as soon as the view is built, so the device's account list is usually ready
        // before the user taps a login button.
        EmitManager.getInstance(activity).emit("checkAccounts",
                0, onCheckAccounts, AppLoader.androidId);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btnSupport = new TransparentButton(activity);
        // These ids must stay distinct, because the layout constraints below refer to views by
        // their ids.
        btnSupport.setId(53);
        btnSupport.setup(HamyarText.support(), HamyarColors.skipAndSupportBtnText, HamyarDimen.fontSize18
                , AppLoader.regularTypeface, "fa", 0, false, onClickListener);
        parent.addView(btnSupport, Param.consParam(
                WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, -1, getAf(30), getAf(65), -1
                , -1));
        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(Html.fromHtml(HamyarText.getLoginTitle()));
        txtTitle.setTextSize(0, HamyarDimen.fontSize16);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextColor(HamyarColors.bottomSheetDescription);
        txtTitle.setLineSpacing(getAf(10), 1f);
        parent.addView(txtTitle, Param.consParam(0, WRAP_CONTENT
                , -btnSupport.getId(), 0, 0, -1, getAf(30)
                , getAf(80), getAf(80), -1));

        edtPhoneNumber = new EditText(activity);
        edtPhoneNumber.setId(11);
        // Restored text takes priority. The hint is shown only for an empty field, and its wording
        // depends on whether phone login is enabled.
        if (TextUtils.isEmpty(AppLoader.reserveAccount))
            if (!FeatureManager.isLoginViaPhoneEnabled())
                edtPhoneNumber.setHint(HamyarText.getEmailHint());
            else
                edtPhoneNumber.setHint(HamyarText.getPhoneHint());
        else
            edtPhoneNumber.setText(AppLoader.reserveAccount);
        edtPhoneNumber.setTextSize(0, HamyarDimen.fontSize14);
        edtPhoneNumber.setTextColor(HamyarColors.userInput);
        edtPhoneNumber.setHintTextColor(HamyarColors.hint);
        edtPhoneNumber.setPadding(getAf(40), getAf(35)
                , getAf(40), getAf(35));
        // Phone mode requires phone login to be enabled and googleLoginIsFilter to be false.
        // Otherwise the field accepts email addresses.
        if (!AppLoader.googleLoginIsFilter && FeatureManager.isLoginViaPhoneEnabled()) {
            edtPhoneNumber.setGravity(Gravity.CENTER);
            InputFilter[] filters = edtPhoneNumber.getFilters();
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            arraycopy(filters, 0, newFilters, 0, filters.length);
            // 13 matches the "#### ### ####" mask: 11 digits plus 2 spaces.
            newFilters[filters.length] = new InputFilter.LengthFilter(13);
            edtPhoneNumber.setFilters(newFilters);
            edtPhoneNumber.addTextChangedListener(new PatternedTextWatcher("#### ### ####", onTypeCompleteListener));
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            edtPhoneNumber.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtPhoneNumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtPhoneNumber.addTextChangedListener(textWatcher);
        }
        // requestFocus below runs before this delayed call, so the focus listener is not triggered
        // by the initial focus.
        AppLoader.handler.postDelayed(this::setPhoneFocus, 200);
        showKeyboard(activity);
        edtPhoneNumber.setTypeface(AppLoader.mediumTypeface);
        edtPhoneNumber.setBackground(
                createRoundFocusableDrawable(
                        HamyarColors.firstBackground
                        , HamyarColors.edtBackground
                        , HamyarColors.green100
                        , HamyarColors.edtDisabledBorder
                        , HamyarDimen.edtRadius));
        edtPhoneNumber.requestFocus();
        parent.addView(edtPhoneNumber, Param.consParam(0, getAf(140)
                , -txtTitle.getId(), 0, 0, -1, getAf(30)
                , getAf(80), getAf(80), -1));

        btnSendCode = new SelectorButton(activity);
        btnSendCode.setId(54);
        btnSendCode.setup(HamyarText.sendCode(), HamyarColors.btnLoginHover
                , HamyarColors.btnLoginEnabledText
                , HamyarColors.btnLoginDisabledText
                , HamyarColors.green100
                , HamyarColors.btnLoginDisabledBackground
                , onClickListener);
        // A restored account enables the button straight away. An empty field starts disabled
        // until a watcher sees valid input.
        if (TextUtils.isEmpty(AppLoader.reserveAccount)) {
            btnSendCode.disable();
            btnSendCode.setEnabled(false);
        } else {
            btnSendCode.enable();
            btnSendCode.setEnabled(true);
        }
        parent.addView(btnSendCode, Param.consParam(0, WRAP_CONTENT
                , -1, 0, 0, 0, -1
                , getAf(80), getAf(80), getAf(40)));

        btnGoogle = new GoogleFacebookButton(activity);
        btnGoogle.setId(55);

        View dividerMarker = new View(activity);
        dividerMarker.setId(40);
        dividerMarker.setBackgroundColor(HamyarColors.divider);
        parent.addView(dividerMarker, Param.consParam(0, getAf(2)
                , -edtPhoneNumber.getId(), 0, 0, -1
                , getAf(90), HamyarDimen.m40, HamyarDimen.m40, -1));
        TextView txtBtnOr = new TextView(activity);
        txtBtnOr.setText(HamyarText.or());
        txtBtnOr.setTextColor(HamyarColors.introDescription);
        // The label's background matches the parent, so it covers the part of the divider line
        // behind it.
        txtBtnOr.setBackgroundColor(HamyarColors.secondBackground);
        txtBtnOr.setTextSize(0, HamyarDimen.fontSize14);
        txtBtnOr.setTypeface(AppLoader.regularTypeface);
        txtBtnOr.setPadding(getAf(10), 0, getAf(10), 0);
        parent.addView(txtBtnOr, Param.consParam(WRAP_CONTENT
                , WRAP_CONTENT, dividerMarker.getId(), 0, 0, dividerMarker.getId()
                , -1, -1, -1, -1));

        if (!FeatureManager.isLoginViaPhoneEnabled()) {
            btnGoogle.setup(HamyarText.googleSignIn(), R.drawable.ic_google_small, true, HamyarDimen.edtRadius, onClickListener);
        } else {
            btnGoogle.setup(HamyarText.googleSignIn(), R.drawable.ic_google_big, false, HamyarDimen.edtRadius, onClickListener);
        }
        parent.addView(btnGoogle, Param.consParam(0, WRAP_CONTENT, -dividerMarker.getId()
                , 0, 0, -1, getAf(90), HamyarDimen.m40, HamyarDimen.m40, -1));

        BtnLaw = new TransparentButton(activity);
        BtnLaw.setId(57);
        BtnLaw.setup(HamyarText.lawLogin(), HamyarColors.introDescription, HamyarDimen.fontSize16, AppLoader.mediumTypeface, "fa", 0, false, onClickListener);
        parent.addView(BtnLaw, Param.consParam(WRAP_CONTENT, WRAP_CONTENT
                , -btnGoogle.getId(), 0, 0, -btnSendCode.getId(), 0.8f, -1.0f));

        circleProgressBar = new CircleProgressBar(activity);
        // The progress bar starts hidden and is constrained to all four sides of the send button,
        // so it appears exactly where the button was.
        circleProgressBar.setVisibility(View.GONE);
        parent.addView(circleProgressBar, Param.consParam(WRAP_CONTENT
                , WRAP_CONTENT, btnSendCode.getId(), btnSendCode.getId()
                , btnSendCode.getId(), btnSendCode.getId()));

        return parent;
    }
}

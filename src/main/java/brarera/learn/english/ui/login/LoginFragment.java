/*
 * Builds a login screen in code and drives three sign-in paths: phone or e-mail with a one-time
 * code, Google, and Facebook. Each path sets AppLoader.account first. loginManager then checks VIP
 * state against the device accounts fetched by checkAccounts, and either offers an AccountDialog
 * or calls continueLogin. continueLogin connects a SyncData socket for the OTP and Google paths,
 * whose listeners then emit sendOTP or login; the Facebook case emits login directly. loginResult
 * stores the returned token and user data in AppLoader and its preferences, then replaces this
 * fragment with MainFragment, while the send button's visibility acts as a busy flag shared by all
 * paths.
 */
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
import android.content.Intent;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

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

import io.socket.client.Socket;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the AccountDialog callbacks through btnContinueClicked and btnExitClicked. Every server
 * call goes through the EmitManager singleton and reports back to RequestListener objects held in
 * fields.
 */
public class LoginFragment extends BaseFragment implements AccountDialog.AccountDialogListener {
    /**
     * Accounts tied to this device's androidId, filled by onCheckAccounts. Stays null until that
     * reply arrives; while it is null or empty, loginManager skips the VIP check.
     */
    private ModelAccount[] modelAccounts;

    private CircleProgressBar circleProgressBar;
    /**
     * Kept from the last Google result; onGoogleResult takes the e-mail from it and then reads its
     * status.
     */
    public GoogleSignInResult signInResult;
    /**
     * Static copy of isNewUser, set only in the new-user branch of loginResult and not reset
     * anywhere in this class, so it outlives this fragment instance.
     */
    public static boolean baseGiveKey;



    /**
     * Called by AccountDialog when the user chooses to go on; resumes the path named by provider.
     */
    @Override
    public void btnContinueClicked(String provider) {
        continueLogin(provider);
    }

    /**
     * Handles the Google sign-in activity result. It needs RESULT_OK and a non-empty
     * activity.stacks; otherwise, and also when the sign-in status is not success, it ends with
     * the try-by-phone toast.
     */
    private void onGoogleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && activity.stacks.size() > 0) {
            Intent data = result.getData();
            signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignInAccount user = signInResult == null ? null : signInResult.getSignInAccount();
            // A missing account, an empty e-mail or no network shows the connection error and
            // returns before any progress is posted.
            if (user == null || TextUtils.isEmpty(user.getEmail()) || !NetworkManager.internetConnected) {
                activity.showToast(HamyarText.errorConnection());
                return;
            }
            // The progress dialog is posted to appear 300 ms later on the shared handler.
            AppLoader.handler.postDelayed(() -> showProgress(), 300);

            // The e-mail becomes the account id used by the haveVip, login and later emits.
            AppLoader.account = user.getEmail();
            if (signInResult.getStatus().isSuccess()) {
                Log.i("TAG", "AppLoader.account0: " + AppLoader.account);
                loginManager("Google");
                return;
            }
            // Status not success: close progress and fall through to the toast below.
            dismissProgress();
        }
        activity.showToast(HamyarText.pleasTryByPhone());
    }

    /**
     * Gate before continueLogin. With no device accounts known it goes straight on. Otherwise it
     * emits haveVip for the current account, and if that account has no VIP while some device
     * account has permission above 0, it shows AccountDialog so the user picks how to go on.
     */
    private void loginManager(String provider) {
        if (modelAccounts == null || modelAccounts.length == 0)
            continueLogin(provider);
        else {
            Log.i("TAG", "AppLoader.account1: " + AppLoader.account);
            EmitManager.getInstance(activity).emit("haveVip", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... args) {
                    // args[0] must be a Boolean; the cast throws on any other type.
                    boolean haveVip = (boolean) args[0];
                    boolean deviceVip = haveVipOnDevice();
                    // the account has no VIP but another account on this device does
                    if (!haveVip && (deviceVip || haveVip))
                        AppLoader.handler.postDelayed(() -> {
                            // When getFM returns null no dialog is shown, yet the delayed reset
                            // below still runs.
                            FragmentManager fm = getFM();
                            if (fm != null) {
                                activity.dismissProgressDialog();
                                new AccountDialog().setup(modelAccounts, provider, LoginFragment.this).show(fm, null);
                            }
                            // 700 ms after the dialog, the send button comes back and the spinner
                            // the OTP path showed is hidden.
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
                    // Undoes the busy state that matches the path: the OTP path used the send
                    // button and spinner, the others used the progress dialog.
                    AppLoader.handler.postDelayed(() -> {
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
     * Returns true as soon as one device account has permission above 0. Only called from
     * loginManager after modelAccounts was checked to be non-null and non-empty.
     */
    private boolean haveVipOnDevice() {
        for (ModelAccount account : modelAccounts)
            if (account.permission > 0)
                return true;
        return false;
    }

    /**
     * Starts the chosen path; an unknown provider matches no case and does nothing. The OTP and
     * Google paths first connect a SyncData socket with false as second argument and continue in
     * syncListenerOTP or syncListenerGoogle. The Facebook path emits login at once with the
     * account and install location, and loginResult finishes it.
     */
    public void continueLogin(String provider) {
        SyncData syncData;
        switch (provider) {
            case "otp":
                // Busy state for the OTP path: INVISIBLE keeps the button's layout space so views
                // constrained to it stay put, the spinner shows, and the input stays locked until
                // onSendOTP or its failure re-enables it.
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

    /**
     * Called by AccountDialog to leave the current account: signs out of Google and closes the
     * progress dialog once sign-out completes, or logs out of Facebook; any other provider is
     * ignored.
     */
    @Override
    public void btnExitClicked(String provider) {
        if (provider.equals("Google")) {
            GoogleSignInOptions sign = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            GoogleSignIn.getClient(activity, sign).signOut().addOnCompleteListener(activity, task -> AppLoader.handler.post(this::dismissProgress));
        } else if (provider.equals("Facebook")) {
            LoginManager.getInstance().logOut();
        }
    }

    private void showProgress() {
        activity.showProgressDialog();
    }

    private void dismissProgress() {
        activity.dismissProgressDialog();
    }

    /**
     * Runs after the SyncData socket of the Google path and emits login whatever isSuccess holds.
     */
    private SyncListener syncListenerGoogle = new SyncListener() {
        @Override
        public void onSyncListener(boolean isSuccess) {
            Log.i("TAG", "AppLoader.account3: " + AppLoader.account);
            EmitManager.getInstance(activity).emit("login", 0, loginResult, AppLoader.account, HamyarText.installLocation);
        }
    };
    /**
     * Reply to the checkAccounts emit made in onViewFragmentCreate; args[0] is a JSONArray
     * converted into modelAccounts. On failure modelAccounts stays as it was.
     */
    private RequestListener onCheckAccounts = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            modelAccounts = ModelAccount.jsonConverter((JSONArray) args[0]);
        }

        @Override
        public void onFailure() {

        }
    };
    /**
     * Shared reply handler for login from the Google and Facebook paths. A reply of exactly three
     * elements means a new user; any other length is read as a returning user with positional
     * values at indexes 0 to 7.
     */
    private RequestListener loginResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The EmitManager singleton is destroyed before the reply is processed; later emits
            // obtain it again through getInstance.
            EmitManager.getInstance(activity).destroy();
            if (args.length != 3) {
                // Returning user: the token is saved, then rates, vocab box, medals, study plan
                // and user info are restored from indexes 1 to 5, each cast to the JSON type its
                // saver takes.
                AppLoader.editor.putString("token", args[0].toString()).apply();
                SignInModel.saveRateKeyLesson((JSONArray) args[1]);
                SignInModel.saveVocabBox((JSONArray) args[2]);
                SignInModel.saveMedal((JSONObject) args[3]);
                SignInModel.recoverStudyPlan(activity, (JSONObject) args[4]);
                SignInModel.updateUserInfo((JSONObject) args[5]);
                // Index 6 must be a boxed Integer for this cast.
                AppLoader.numberPresented = (int) args[6];

                JSONObject dualLogin = (JSONObject) args[7];
                // Dual-login data is optional. When present, secondUsers and both lists are
                // cleared before refilling, so entries from an earlier login do not remain. Any
                // exception is swallowed, keeping whatever was added before it.
                if (dualLogin != null) {
                    try {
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
                // New user: indexes 1 and 2 are the two strings for setupUserInfo. The three puts
                // below are committed together by the single apply at the end.
                SignInModel.setupUserInfo((String) args[1], (String) args[2]);
                isNewUser = true;
                AppLoader.editor.putString("token", args[0].toString());
                // Stored in whole hours since the epoch: 7,200,000 ms / 1000 / 60 / 60 = 2.
                AppLoader.editor.putLong("signInTime", System.currentTimeMillis() / 1000 / 60 / 60);
                AppLoader.editor.putBoolean("is new user", isNewUser).apply();

                baseGiveKey = isNewUser;
            }


            // Users with permission 0 get the default banner, others the banner saved through
            // LaunchModel. Both banner actions are then cleared and both images are preloaded.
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
            // A phone account came through the OTP path, which may have left the send button
            // hidden, so it is restored here.
            if (phoneIsValidate(AppLoader.account)) {
                btnSendCode.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
            }
            activity.dismissProgressDialog();
            // Clears the remembered input in both preferences and memory, so the next login screen
            // opens empty.
            AppLoader.editor.remove("reserveAccount").apply();
            AppLoader.reserveAccount = "";
            // Login is popped before MainFragment is pushed, so going back does not return here.
            activity.popFragment(false);

            activity.pushFragment(
                    new MainFragment(),
                    "main fragment",
                    R.anim.translate_bottom_open,
                    R.anim.translate_bottom_exit);
        }

        @Override
        public void onFailure() {
            // After 200 ms, shows the connection error and closes the progress dialog.
            AppLoader.handler.postDelayed(() -> {
                activity.showToast(HamyarText.errorConnection());
                activity.dismissProgressDialog();
            }, 200);
        }
    };

    /**
     * After the socket sync of the OTP path, asks the server to send the code, with the sync flag
     * true.
     */
    private SyncListener syncListenerOTP = new SyncListener() {
        @Override
        public void onSyncListener(boolean isSuccess) {
            sendOtp(true);
        }
    };

    /**
     * Emits sendOTP with the account, the sync flag and the device's androidId; the reply goes to
     * onSendOTP.
     */
    private void sendOtp(boolean sync) {
        EmitManager.getInstance(activity).emit("sendOTP", 0, onSendOTP, AppLoader.account, sync, AppLoader.androidId);
    }

    /**
     * In both outcomes the send button, spinner and input return to the idle state 300 ms later.
     */
    private RequestListener onSendOTP = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... objects) {
            AppLoader.handler.postDelayed(() -> {
                btnSendCode.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
                edtPhoneNumber.setEnabled(true);
            }, 300);
            // A first element equal to spam gets the spam toast. Otherwise the reserve account is
            // saved, timeRemainOPT is reset to -1, and SubmitOtpFragment is pushed with the
            // integer at index 1.
            if (objects[0].toString().equals("spam")) {
                AppLoader.handler.postDelayed(() -> activity.showToast(HamyarText.spamError()), 300);
            } else {
                AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount);
                AppLoader.editor.putLong("timeRemainOPT", -1).apply();
                SubmitOtpFragment submitOtpFragment = new SubmitOtpFragment();
                submitOtpFragment.setup((int) objects[1]);
                activity.pushFragment(submitOtpFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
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


    /**
     * One listener for every button and for the parent layout. It always clears focus from the
     * input first, so a tap on the background also drops focus. Google and Facebook only start
     * while the send button is VISIBLE, which blocks them during an OTP request.
     */
    private View.OnClickListener onClickListener = v -> {
        this.edtPhoneNumber.clearFocus();
        if (v.getId() == this.btnGoogle.getId() && this.btnSendCode.getVisibility() == View.VISIBLE) {
            signInGoogle();
        } else if (this.btnFacebook != null && v.getId() == this.btnFacebook.getId() && this.btnSendCode.getVisibility() == View.VISIBLE) {
            // Facebook read-permission login for the e-mail
            LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("email"));
        } else if (v.getId() == this.btnSendCode.getId()) {
            this.btnSendCode.setVisibility(View.INVISIBLE);
            circleProgressBar.setVisibility(View.VISIBLE);
            // Spaces added by the phone pattern are removed: 1234 567 8901 becomes 12345678901.
            AppLoader.account = this.edtPhoneNumber.getText().toString().replace(" ", "");
            loginManager("otp");
        } else if (v.getId() == this.btnSupport.getId())
            showSupportDialog();
        else if (v.getId() == this.BtnLaw.getId()) {
            // The Persian page for a Persian locale, the other page for every other locale.
            ImportantIntent.openLink(activity, LocaleManager.isPersian() ?
                    "https://app-vendor.example/privacy/fa" :
                    "https://app-vendor.example/privacy/ar");
        }
    };

    /**
     * Attaches the focus listener from OnFocus; onViewFragmentCreate runs this 200 ms after
     * building the field.
     */
    private void setPhoneFocus() {
        edtPhoneNumber.setOnFocusChangeListener(OnFocus.onFocusListener(activity));
    }

    private void callSupport() {
        ImportantIntent.openCall(activity);
    }

    private void openTelegram() {
        ImportantIntent.openTelegram(activity, "tg://resolve?domain=app_vendor_support");
    }

    /**
     * The top action calls support and the bottom action opens the second support channel. Nothing
     * is shown when getFM returns null.
     */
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


    /**
     * Static flag set by the new-user branch of loginResult and saved under the is new user key.
     */
    public static boolean isNewUser;

    private EditText edtPhoneNumber;
    private GoogleFacebookButton btnGoogle, btnFacebook;
    private TransparentButton btnSupport;
    private SelectorButton btnSendCode;
    private TransparentButton BtnLaw;
    /**
     * Registered in a field initializer, since the AndroidX result API needs registration before
     * the fragment is created. Results go to onGoogleResult.
     */
    private final ActivityResultLauncher<Intent> googleResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoogleResult);

    /**
     * Launches the Google sign-in intent with the e-mail requested. Without Play services, or if
     * building the intent throws, only a toast is shown.
     */
    private void signInGoogle() {
        if (AppLoader.isGooglePlayService) {
            try {
                GoogleSignInOptions sign = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                googleResult.launch(GoogleSignIn.getClient(activity, sign).getSignInIntent());
            } catch (Exception e) {
                activity.showToast(HamyarText.retry());
            }
        } else
            activity.showToast(HamyarText.pleasTryByPhone());
    }

    /**
     * Attached only in text mode. Every edit is copied into AppLoader.reserveAccount, and the send
     * button is on when the text is a valid phone or e-mail and off otherwise.
     */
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
            AppLoader.reserveAccount = temp;
            if (phoneIsValidate(temp) || emailIsValidate(temp)) {
                // Returns early when the state already matches, so enable and disable run only on
                // a change. Both the button's own call and View.setEnabled are used, and isEnabled
                // reads the latter.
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
        // Saves the current input so onViewFragmentCreate can refill the field when the screen is
        // built again.
        AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount).apply();
    }

    /**
     * Callbacks of the PatternedTextWatcher attached in phone mode: onComplete turns the send
     * button on and onDefective turns it off, each only when the state differs.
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

    /**
     * Builds the screen in code on parent and returns it. checkAccounts is emitted first so
     * modelAccounts can be ready before the user starts a login path.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        setUpStatusBar(activity, HamyarColors.secondBackground, !isLight);
        parent.setBackgroundColor(HamyarColors.secondBackground);
        parent.setOnClickListener(onClickListener);
        EmitManager.getInstance(activity).emit("checkAccounts",
                0, onCheckAccounts, AppLoader.androidId);
        // ADJUST_RESIZE shrinks the window for the keyboard that showKeyboard opens below.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btnSupport = new TransparentButton(activity);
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
        // A remembered input is put back as text; with none, the hint depends on whether phone
        // login is enabled.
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
        // Phone mode applies only when Google login is not filtered and phone login is enabled.
        // Otherwise the field takes free e-mail text and uses textWatcher.
        if (!AppLoader.googleLoginIsFilter && FeatureManager.isLoginViaPhoneEnabled()) {
            edtPhoneNumber.setGravity(Gravity.CENTER);
            // The existing filters are kept and a length filter is appended; 13 matches the
            // pattern #### ### ####, which is 11 digits plus 2 spaces.
            InputFilter[] filters = edtPhoneNumber.getFilters();
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new InputFilter.LengthFilter(13);
            edtPhoneNumber.setFilters(newFilters);
            edtPhoneNumber.addTextChangedListener(new PatternedTextWatcher("#### ### ####", onTypeCompleteListener));
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            edtPhoneNumber.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtPhoneNumber.addTextChangedListener(textWatcher);
        }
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
        // Initial state: enabled whenever a remembered input exists, without running the phone or
        // e-mail checks.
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

        // btnGoogle gets its id here, but it is set up and added only after the divider.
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
        txtBtnOr.setBackgroundColor(HamyarColors.secondBackground);
        txtBtnOr.setTextSize(0, HamyarDimen.fontSize14);
        txtBtnOr.setTypeface(AppLoader.regularTypeface);
        txtBtnOr.setPadding(getAf(10), 0, getAf(10), 0);
        parent.addView(txtBtnOr, Param.consParam(WRAP_CONTENT
                , WRAP_CONTENT, dividerMarker.getId(), 0, 0, dividerMarker.getId()
                , -1, -1, -1, -1));

        // Small icon when phone login is off and big icon when it is on; the boolean argument
        // follows the same switch.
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

        // Hidden at start and given btnSendCode's id for all four constraint arguments. The busy
        // states swap its visibility with the send button's.
        circleProgressBar = new CircleProgressBar(activity);
        circleProgressBar.setVisibility(View.GONE);
        parent.addView(circleProgressBar, Param.consParam(WRAP_CONTENT
                , WRAP_CONTENT, btnSendCode.getId(), btnSendCode.getId()
                , btnSendCode.getId(), btnSendCode.getId()));

        return parent;
    }
}

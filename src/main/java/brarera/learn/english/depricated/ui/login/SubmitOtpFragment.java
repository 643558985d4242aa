/*
 * Runs the one-time-code step of sign-in for the account held under "reserveAccount" in shared
 * preferences, which may be a phone number or an email address. The fragment builds its views in
 * code, sends the entered or auto-read code as "verifyOTP" through EmitManager, and on an "ok"
 * reply emits "login". loginResult then stores account, purchase, banner and campaign data and
 * opens target selection or MainFragment. A one-second Timer counts down the static secondSendSMS,
 * which gates both resending the code and leaving the screen. Call setup before the view is built,
 * because onViewFragmentCreate starts the countdown from whatever secondSendSMS then holds.
 */
package brarera.learn.english.depricated.ui.login;

import android.content.Context;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.FirebaseLogger;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.SocketRealTimeManager;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.OnFocus;
import brarera.learn.english.depricated.ui.customView.OtpView;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.language.SelectTargetFragment;
import brarera.learn.english.depricated.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The shared state is isError, which records whether edtCode and txtError show an error so
 * hideError only runs after showError, and clickable, which debounces the two buttons.
 */
public class SubmitOtpFragment extends BaseFragment {

    /**
     * Seconds left before a new code may be requested; zero or less unlocks resend and back. Being
     * static, the value outlives this instance, and onDestroyView does not reset it.
     */
    public static long secondSendSMS;
    private String account;
    /**
     * onViewFragmentCreate replaces this default with the stored "reserveAccountCountryCode",
     * whose own fallback is an empty string, so "+98" only stands until the view is built.
     */
    private String countryCode = "+98";

    private boolean clickable = true;
    private TextView txtError;
    private boolean isError;
    private HamyarProgressBar hamyarProgressBar;
    private OtpView edtCode;
    private Timer timer;
    private TransparentButton btnRemainingTime;
    /**
     * Set only in the new-user branch of loginResult; navigateAfterLogin passes it on to
     * MainFragment.
     */
    private boolean newUserFlag;
    private AutoSmsReceiver autoSmsReceiver;
    private IntentFilter intentFilter;
    private TransparentButton btnEditPhone;

    public SubmitOtpFragment() {
        // setRetainInstance(true) keeps this instance, with its account, timer and flags, across
        // activity configuration changes.
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // An empty default leaves account as "", which the checks below treat as a phone number.
        account = AppLoader.sharedPreferences.getString("reserveAccount", "");
        countryCode = AppLoader.sharedPreferences.getString("reserveAccountCountryCode", "");
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        String methodString;
        if (account.endsWith("@gmail.com") || account.contains("@")) {
            methodString = Texts.email();
        } else {
            methodString = Texts.phone();
        }

        btnEditPhone = new TransparentButton(baseActivity);
        // handleActionClick tells the two buttons apart by id, so 53 must stay different from
        // btnRemainingTime's 54.
        btnEditPhone.setId(53);
        btnEditPhone.setup(Texts.edit() + " " + methodString,
                Colors.skipAndSupportBtnText(), Dimen.depricatedFontSize18, AppLoader.fontFamily400,
                " ", 0, false, onClickListener);
        parent.addView(btnEditPhone, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, -1,
                -1, Theme.depricatedAf(30), Dimen.s40 - Theme.depricatedAf(25), -1, -1));


        String text;

        // Only phone text goes through convertToLocaleNumbers, so an email address is shown
        // exactly as stored.
        if (account.contains("@"))
            text = Texts.getSendOtpTitle(methodString, account);
        else
            text = Utils.convertToLocaleNumbers(Texts.getSendOtpTitle(methodString, account));
        TextView txtTitleSendCode = new TextView(baseActivity);
        txtTitleSendCode.setId(10);
        // Html.fromHtml renders any markup in the title text rather than showing it literally.
        txtTitleSendCode.setText(Html.fromHtml(text));
        txtTitleSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtTitleSendCode.setTypeface(AppLoader.fontFamily500);
        txtTitleSendCode.setTextColor(Colors.bottomSheetDescription());
        txtTitleSendCode.setLineSpacing(Theme.depricatedAf(10), 1f);
        parent.addView(txtTitleSendCode, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -btnEditPhone.getId(), 0, 0, -1
                , Theme.depricatedAf(30), Dimen.s40, Dimen.s40, -1));

        edtCode = new OtpView(baseActivity);
        edtCode.setId(60);
        edtCode.setTextColor(Colors.userInput());
        edtCode.setOtpCompletionListener(onOtpCompletionListener);

        // The focus listener is attached 200 ms later, after the focus request made below.
        AppLoader.handler.postDelayed(this::setupFocusListener,
                200L);

        Theme.showKeyboard(baseActivity);
        edtCode.requestFocus();

        parent.addView(edtCode, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -txtTitleSendCode.getId(),
                0, 0, -1, Theme.depricatedAf(30), -1,
                -1, -1));


        txtError = new TextView(baseActivity);
        txtError.setText(Texts.errorVerifyCode());
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        // Starts GONE; each error path makes it visible and sets its message.
        txtError.setVisibility(View.GONE);
        txtError.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        txtError.setCompoundDrawablePadding(Theme.depricatedAf(20));
        parent.addView(txtError, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -edtCode.getId(), -1, 0, -1,
                Theme.depricatedAf(30), -1,
                Dimen.s40, -1));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        hamyarProgressBar.setId(40);
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        parent.addView(hamyarProgressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0,
                -1, -1,
                -1, Theme.depricatedAf(80)));

        btnRemainingTime = new TransparentButton(baseActivity);
        btnRemainingTime.setId(54);
        // The label starts empty; timer() fills it, on its first tick for a running countdown or
        // at once when the countdown has already run out.
        btnRemainingTime.setup("", Colors.gray1(), Dimen.depricatedFontSize18, AppLoader.fontFamily500,
                " ", 0, true, onClickListener);
        parent.addView(btnRemainingTime, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0,
                0, -1, -1,
                -1, Theme.depricatedAf(200)));

        // timer() reads secondSendSMS, so setup must already have run; setupSmsReceiver then
        // starts automatic SMS reading where Play services exist.
        timer();
        setupSmsReceiver();

        return parent;
    }

    private void setupFocusListener(){
        edtCode.setOnFocusChangeListener(OnFocus.onFocusListener(baseActivity));
    }

    /**
     * Takes the text after the first colon, skips one character, keeps the next four and strips
     * spaces. For example, "Code: 1234 ok" gives " 1234 ok" and then "1234". A message with no
     * colon or too little text throws, and the exception is swallowed so the field stays as it
     * was.
     */
    private void handleSmsText(String message) {
        if (message != null) {
            try {
                // the code is the four characters after the colon in the SMS
                String text = message.split(":")[1]
                        .substring(1, 5)
                        .replace(" ", "");

                // A non-numeric result leaves code at 0, and that 0 is what gets sent, while the
                // raw text is still placed in the field.
                int code = 0;
                try {
                    code = Integer.parseInt(text);
                } catch (NumberFormatException ignored) {
                }

                edtCode.setText(text);

                hamyarProgressBar.setVisibility(View.VISIBLE);

                // Unlike manual entry, this path does not check NetworkManager.internetConnected
                // or disable edtCode before verifying.
                EmitManager.getInstance(baseActivity).emit("verifyOTP",
                        0,
                        onVerify,
                        AccountManager.getAccount(),
                        code);

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The receiver and filter are built even without Play services, because onResume and onPause
     * register and unregister them in every case.
     */
    private void setupSmsReceiver() {
        autoSmsReceiver = new AutoSmsReceiver();
        // This is the action string that SmsRetriever.SMS_RETRIEVED_ACTION names.
        intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

        if (AppLoader.isGooglePlayService) {
            try {
                SmsRetrieverClient client = SmsRetriever.getClient(baseActivity);
                Task<Void> task = client.startSmsRetriever();
                // Only success is handled; if the retriever fails to start, the user types the
                // code by hand.
                task.addOnSuccessListener(this::onSmsRetrieverStarted);
            } catch (Exception ignored) {
            }
        }
    }

    private void onSmsRetrieverStarted(Void unused) {
        try {
            // handleSmsText is handed to autoSmsReceiver as the callback for retrieved messages,
            // and any exception while doing so is swallowed.
            autoSmsReceiver.initSMSListener(this::handleSmsText);
        } catch (Exception ignored) {
        }
    }

    private OtpView.OnOtpCompletionListener onOtpCompletionListener = new OtpView.OnOtpCompletionListener() {
        @Override
        public void onOtpCompleted(String otp) {
            // OtpView may include spaces, so they are removed before parsing; a parse failure
            // sends 0.
            String text = otp.replace(" ", "");
            int code = 0;
            try {
                code = Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }

            if (isError) {
                edtCode.hideError();
                isError = false;
            }

            hamyarProgressBar.setVisibility(View.VISIBLE);

            if (NetworkManager.internetConnected) {
                // Disabling input stops edits while the reply is pending. onVerify's failure path
                // and the error helpers enable it again.
                edtCode.setEnabled(false);
                EmitManager.getInstance(baseActivity).emit("verifyOTP",
                        0,
                        onVerify,
                        AccountManager.getAccount(),
                        code);
            } else {
                // When offline, no request is sent, and the connection error is shown with the
                // field left editable.
                hamyarProgressBar.setVisibility(View.INVISIBLE);
                isError = true;
                edtCode.showError();

                txtError.setVisibility(View.VISIBLE);
                edtCode.setEnabled(true);
                txtError.setText(Texts.errorConnection());
            }
        }

        @Override
        public void onOtpDefective() {
            if (isError) {
                edtCode.hideError();
                txtError.setVisibility(View.GONE);
                isError = false;
            }
        }
    };

    /**
     * Both buttons share this listener; handleActionClick chooses the action from the view id.
     */
    private final View.OnClickListener onClickListener = this::handleActionClick;

    private void unlockClicks() {
        clickable = true;
    }

    private void handleActionClick(View v) {
        // Clicks are ignored until unlockClicks runs Dimen.DELAY_LOCK_CLICK later, so a double tap
        // acts once.
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClicks,
                    Dimen.DELAY_LOCK_CLICK);
            if (btnEditPhone.getId() == v.getId()) {

                // This putLong has no apply of its own; the apply calls below on the same editor
                // commit it. A null string removes the key in SharedPreferences.
                AppLoader.editor.putLong("timeRemainOPT", -1);
                AppLoader.editor.putString("reserveAccount", null)
                        .apply();
                AppLoader.editor.putString("reserveAccountCountryCode", null)
                        .apply();

                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }
                baseActivity.popFragment(true);
                // If popping left no fragment on the stack, LoginMethodsFragment is pushed so the
                // activity is not left empty.
                if (BaseActivity.stacks.isEmpty()) {
                    baseActivity.pushFragment(new LoginMethodsFragment(), null);
                }
            } else if (btnRemainingTime.getId() == v.getId() && edtCode.isEnabled()) {
                // While time remains, a toast shows the seconds left instead of sending.
                if (secondSendSMS <= 0)
                    sendOTPAgain();
                else
                    baseActivity.showToast(Utils.convertToLocaleNumbers(Texts.getWaitingOtpText(secondSendSMS)));
            }
        }
    }

    /**
     * Asks the server for a new code for the same account and countryCode, showing a progress
     * dialog instead of the inline bar. onSendOtp takes the reply.
     */
    private void sendOTPAgain() {
        Theme.hideKeyboard(baseActivity);
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        baseActivity.showProgressDialog();
        if (NetworkManager.internetConnected) {
            Log.i("TAG", "send otp retry: " + AccountManager.getAccount());
            EmitManager.getInstance(baseActivity).emit("sendOTP",
                    0,
                    onSendOtp,
                    AccountManager.getAccount(),
                    true,
                    countryCode);
        } else {
            baseActivity.dismissProgressDialog();
            isError = true;
            edtCode.showError();

            txtError.setVisibility(View.VISIBLE);
            edtCode.setEnabled(true);
            txtError.setText(Texts.errorConnection());
        }
    }

    /**
     * The reply carries the result in args[0], a JWT in args[1] and the account in args[2]. The
     * JWT and account are stored before the result is inspected.
     */
    private final RequestListener onVerify = new RequestListener() {
        @Override
        public void onFailure() {
            edtCode.setEnabled(true);
            txtError.setText(Texts.errorConnection());
            txtError.setVisibility(View.VISIBLE);
            isError = true;
            hamyarProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            String result = args[0].toString();
            AppLoader.editor
                    .putString("jwt", args[1].toString())
                    .apply();

            // The current EmitManager is destroyed here; requestLogin later gets one again through
            // getInstance.
            EmitManager.getInstance(baseActivity).destroy();

            // Digits are turned back to English numerals before the account is stored and reused
            // in later requests.
            String account = Utils.convertToEnglishNumbers(args[2].toString());
            AccountManager.setAccount(account);

            AppLoader.editor
                    .putString("account", AccountManager.getAccount())
                    .apply();

            if ("ok".equals(result)) {
                // Login runs 300 ms later on the handler; the other results go straight to the
                // error helpers.
                AppLoader.handler.postDelayed(SubmitOtpFragment.this::requestLogin, 300L);
            } else if ("max try".equals(result)) {
                AppLoader.handler.post(SubmitOtpFragment.this::showRateLimitError);
            } else {
                AppLoader.handler.post(SubmitOtpFragment.this::showVerifyError);
            }
        }
    };

    // Requests the login process.
    private void requestLogin() {
        // loginResult handles the reply.
        EmitManager.getInstance(baseActivity).emit("login",
                0,
                loginResult,
                AccountManager.getAccount(),
                StoreManager.getStoreSymbol(),
                "",
                true,
                false);
    }

    // Shows an error related to reaching the verification attempt limit.
    private void showRateLimitError() {
        // Shown for the "max try" result; the field stays editable.
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        isError = true;
        edtCode.showError();
        txtError.setVisibility(View.VISIBLE);
        edtCode.setEnabled(true);
        txtError.setText(Texts.manyRequest());
    }

    // Shows an error related to verification failure.
    private void showVerifyError() {
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        isError = true;
        edtCode.showError();
        txtError.setVisibility(View.VISIBLE);
        edtCode.setEnabled(true);
        txtError.setText(Texts.errorVerifyCode());
    }

    /**
     * args[0] selects the layout. For "login" (an existing user), args[1] holds the user, args[2]
     * purchases, args[3] banner settings, args[5] the inviter code, args[6] the campaign and
     * args[7] the promotion percentage. Any other tag means a new user, with defaults in args[1]
     * and args[2], the campaign in args[7], target data in args[8] and the percentage in args[9].
     */
    private final RequestListener loginResult = new RequestListener() {
        @Override
        public void onFailure() {
            Log.i("TAG", "loginResult onFailure: ");
            edtCode.setEnabled(true);
            txtError.setText(Texts.errorConnection());
            txtError.setVisibility(View.VISIBLE);
            isError = true;
            hamyarProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {

            String tag = (String) args[0];

            String userTarget = "";
            String userCourse = "";

            FirebaseLogger.logSignupRateEvent(baseActivity, "7-login_completed");

            if (tag.equals("login")) {
                AccountManager.saveInfo((JSONObject) args[1]);
                JSONObject userObj = (JSONObject) args[1];
                // optString gives "" for a missing key, which later skips updating the target or
                // course.
                userTarget = userObj.optString("targetLanguage");
                userCourse = userObj.optString("course");

                String inviterCode = (String) args[5];
                CampaignManager.configCampaign((JSONObject) args[6]);

                JSONObject jsonObject = (JSONObject) args[3];
                // A null settings object leaves the banner setup unchanged.
                if (jsonObject != null) {
                    BannerManager.getInstance().setupBanner(jsonObject.optInt("bannerHomeSize")
                            , jsonObject.optString("actionBannerHome")
                            , jsonObject.optString("actionBannerProfile")
                            , jsonObject.optString("bannerHomeFormat")
                            , jsonObject.optString("homeBannerLink")
                            , jsonObject.optString("profileBannerLink"));
                }

                PromotionFragment.setPercentage((String) args[7]);

                AppLoader.editor.putString("inviter Code", inviterCode)
                        .apply();

                JSONObject purchaseInfo = (JSONObject) args[2];
                if (purchaseInfo != null) {
                    try {
                        // Both lists are cleared before filling, so entries from an earlier
                        // account do not remain. Any exception while filling is swallowed.
                        AppLoader.myDualAuthorities.clear();
                        AppLoader.myDualPaymentsType.clear();
                        JSONArray dualNames = purchaseInfo.optJSONArray("myDualAuthorities");

                        if (dualNames != null) {
                            for (int i = 0; i < dualNames.length(); i++) {
                                AppLoader.myDualAuthorities.add(dualNames.getString(i));
                            }
                        }

                        JSONArray onetimePaymentsType = purchaseInfo.optJSONArray("myDualPaymentsName");
                        if (onetimePaymentsType != null) {
                            for (int i = 0; i < onetimePaymentsType.length(); i++) {
                                AppLoader.myDualPaymentsType.add(onetimePaymentsType.optInt(i));
                            }
                        }

                    } catch (Exception ignored) {
                    }
                }
            } else {
                AccountManager.saveDefaultInfo((String) args[1], (String) args[2]);
                newUserFlag = true;
                CampaignManager.configCampaign((JSONObject) args[7]);
                PromotionFragment.setPercentage((String) args[9]);

                //region setup target/course with operation
                if (args[8] != null && ((JSONArray) args[8]).length() != 0) {
                    TargetManager.updateUserTarget(TargetManager.getTargetModels().get(0).getLanguage());
                    TargetManager.updateUserCourse(TargetManager.getTargetModels().get(0).getCourses().get(0).getType());


                    // optInt yields 0 when index 10 is missing or not a number.
                    int totalVocabCount = ((JSONArray) args[8]).optInt(10);
                    VocabBoxQuery.setTotalCount(totalVocabCount);

                    SelectTargetFragment.updateTargetOperations(((JSONArray) args[8]).optJSONObject(0)
                            , ((JSONArray) args[8]).optJSONObject(1)
                            , ((JSONArray) args[8]).optJSONArray(2)
                            , ((JSONArray) args[8]).optJSONObject(3)
                            , ((JSONArray) args[8]).optJSONObject(4)
                            , ((JSONArray) args[8]).optJSONArray(5)
                            , ((JSONArray) args[8]).optInt(6)
                            , ((JSONArray) args[8]).optJSONArray(7)
                            , ((JSONArray) args[8]).optJSONArray(8)
                            , ((JSONArray) args[8]).optJSONArray(9));
                }

                //endregion
            }

            EmitManager.getInstance(baseActivity).destroy();
            // This remove is committed by the apply call on the next statement, which uses the
            // same editor.
            AppLoader.editor
                    .remove("reserveAccount");
            AppLoader.editor
                    .remove("reserveAccountCountryCode")
                    .apply();

            AppLoader.reserveAccount = "";

            // Only the existing-user branch fills userTarget and userCourse, so for a new user
            // both stay "" and this block is skipped.
            if (!userTarget.isEmpty()) {
                TargetManager.updateUserTarget(userTarget);
                if (!userCourse.isEmpty())
                    TargetManager.updateUserCourse(userCourse);
            }


            // The real-time socket is prepared before navigation is posted to the handler.
            SocketRealTimeManager.getInstance(baseActivity).prepare();
            AppLoader.handler.post(SubmitOtpFragment.this::navigateAfterLogin);
        }
    };

    private void popCurrentFragment(){
        baseActivity.popFragment(this);
    }

    // Navigates the user after successful login.
    private void navigateAfterLogin() {
        Theme.hideKeyboard(baseActivity);
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        txtError.setVisibility(View.INVISIBLE);
        // This fragment is popped 300 ms later, after the next fragment has been pushed below.
        AppLoader.handler.postDelayed(this::popCurrentFragment
                , 300L);

        // When no language is known, target selection opens instead of the main screen.
        if (TargetManager.isLangUnknown()) {
            SelectTargetFragment selectTargetFragment = new SelectTargetFragment();
            selectTargetFragment.setTargets(TargetManager.getTargetModels());
            baseActivity.popFragment(false);
            baseActivity.pushFragment(selectTargetFragment, null,
                    R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
            Log.i("TAG", "loginResult selectTargetFragment: ");
        } else {
            // Feature settings are fetched in the background; a failure is ignored, and
            // MainFragment opens without waiting for the reply.
            EmitManager.getInstance(((BaseActivity) getActivity())).emit("getFeatureManager",
                    0,
                    new RequestListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(Socket socket, Object... args) {
                            FeatureManager.updateFeatureManager((JSONObject) args[0]);
                        }
                    },
                    TargetManager.getUserTarget(),
                    TargetManager.getUserCourse());
            Log.i("TAG", "loginResult MainFragment: ");
            MainFragment mainFragment = new MainFragment();
            // newUserFlag is true only when loginResult took the new-user branch.
            if (newUserFlag)
                mainFragment.setUserAsNewUser();
            baseActivity.pushFragment(mainFragment, "MainFragment", R.anim.translate_bottom_open,
                    R.anim.translate_bottom_exit);
        }
    }

    /**
     * This listener handles the server's reply to a resend request. On failure, it dismisses the
     * dialog, restores the keyboard and shows a connection error.
     */
    private final RequestListener onSendOtp = new RequestListener() {
        @Override
        public void onFailure() {
            edtCode.setEnabled(true);
            baseActivity.dismissProgressDialog();
            Theme.showKeyboard(baseActivity);
            txtError.setText(Texts.errorConnection());
            txtError.setVisibility(View.VISIBLE);
            isError = true;
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> {
                baseActivity.dismissProgressDialog();
                // A "spam" reply only shows a toast, leaving the countdown and input unchanged.
                if (args[0].toString().equals("spam")) {
                    baseActivity.showToast(Texts.spamError());
                } else {
                    // args[1] must be an Integer, because the cast unboxes it into the new wait in
                    // seconds.
                    secondSendSMS = (int) args[1];
                    edtCode.setText("");
                    if (isError) {
                        edtCode.hideError();
                        txtError.setVisibility(View.GONE);
                        isError = false;
                    }

                    // Restarts the countdown from the new secondSendSMS with a fresh Timer.
                    timer();
                }
            });

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the receiver listens only while the
        // fragment is resumed.
        requireActivity().unregisterReceiver(autoSmsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag-taking overload is used from API 33, where Context.RECEIVER_EXPORTED
        // exists. Exported, because the retriever's broadcast comes from another app.
        if (AppLoader.mySDK >= 33) {
            requireActivity().registerReceiver(autoSmsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(autoSmsReceiver, intentFilter);
        }
    }

    /**
     * This method only acts when edtCode holds exactly four digits after spaces are removed. For
     * example, "12 34" becomes "1234" and is verified again on reconnect, while a connection loss
     * shows the connection error instead.
     */
    @Override
    public void onConnectionChanged(boolean state) {
        String text = edtCode.getText().toString().replace(" ", "");

        if (text.length() == 4) {

            if (state) {
                if (isError) {
                    edtCode.hideError();
                    txtError.setVisibility(View.INVISIBLE);
                    isError = false;
                }

                hamyarProgressBar.setVisibility(View.VISIBLE);
                int code = 0;
                try {
                    code = Integer.parseInt(text);
                } catch (NumberFormatException ignored) {
                }

                EmitManager.getInstance(baseActivity).emit("verifyOTP",
                        0,
                        onVerify,
                        AccountManager.getAccount(),
                        code);
            } else {
                hamyarProgressBar.setVisibility(View.INVISIBLE);
                isError = true;
                edtCode.showError();
                txtError.setVisibility(View.VISIBLE);
                edtCode.setEnabled(true);
                txtError.setText(Texts.errorConnection());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving is allowed only after the countdown ends; until then, a toast shows the seconds
        // remaining.
        if (secondSendSMS <= 0) {
            // Clearing the stored deadline makes the next setup(-1) start a fresh 90-second wait.
            AppLoader.editor.putLong("timeRemainOPT", -1);
            AppLoader.editor.putString("reserveAccount", null);

            AppLoader.editor.putString("reserveAccountCountryCode", null)
                    .apply();

            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            baseActivity.popFragment(true);
            if (BaseActivity.stacks.size() == 0)
                baseActivity.pushFragment(new LoginMethodsFragment(), null);
        } else {
            baseActivity.showToast(Utils.convertToLocaleNumbers(Texts.getWaitingOtpText(secondSendSMS)));
        }
    }

    /**
     * expireSecond -1 means the wait is taken from the stored "timeRemainOPT", which holds a
     * deadline in milliseconds. If none is stored, a 90-second wait starts and now + 90000 is
     * saved. Otherwise, the remaining seconds are computed: a deadline 45000 ms ahead gives 45,
     * and a past deadline is clamped to 0. Any other value is used directly and not stored.
     */
    public void setup(int expireSecond) {
        if (expireSecond == -1) {
            secondSendSMS = AppLoader.sharedPreferences.getLong("timeRemainOPT", -1);

            if (secondSendSMS == -1) {
                secondSendSMS = 90;
                AppLoader.editor.putLong("timeRemainOPT", System.currentTimeMillis() + (90 * 1000)).apply();
            } else {
                secondSendSMS = (secondSendSMS - System.currentTimeMillis()) / 1000;
                if (secondSendSMS < 0) {
                    secondSendSMS = 0;
                }
            }
        } else {
            secondSendSMS = expireSecond;
        }
    }

    public void timer() {
        // Nothing happens before the view is built; onViewFragmentCreate calls this method again
        // once btnRemainingTime exists.
        if (btnRemainingTime == null) return;
        if (secondSendSMS <= 0) {
            btnRemainingTime.changeText(Texts.sendOtpAgain());
            btnRemainingTime.changeTextColor(Colors.green110());
            btnRemainingTime.changeIcon(R.drawable.ic_retry);
        } else {
            btnRemainingTime.changeTextColor(Colors.gray1());
            btnRemainingTime.changeIcon(0);
        }

        timer = new Timer();
        // The first run has delay 0, so the count drops at once. Starting from 90, the label shows
        // 89 straight away, then one less each second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                secondSendSMS--;
                baseActivity.runOnUiThread(() -> {
                    if (secondSendSMS <= 0) {
                        // Input is enabled again 2000 ms after the countdown ends, and the timer
                        // cancels itself.
                        AppLoader.handler.postDelayed(SubmitOtpFragment.this::enableCodeInput, 2000);
                        btnRemainingTime.changeText(Texts.sendOtpAgain());
                        btnRemainingTime.changeTextColor(Colors.green110());
                        btnRemainingTime.changeIcon(R.drawable.ic_retry);
                        if (timer != null) {
                            timer.purge();
                            timer.cancel();
                        }
                    } else {
                        String remainingTime = Utils.convertToLocaleNumbers(Texts.getRemainOtpText(secondSendSMS));
                        btnRemainingTime.changeText(remainingTime);
                    }
                });
            }
        }, 0, 1000);
    }

    private void enableCodeInput() {
        edtCode.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled so its task stops touching views that are gone; secondSendSMS
        // keeps its value.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        autoSmsReceiver = null;
    }
}

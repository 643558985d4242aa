/*
 * Bottom-sheet dialog that collects and verifies a second account for the user: a phone number
 * when the current account contains "@", otherwise an email address. setup() must be called before
 * the sheet is shown, because onCreateView reads isPhone and the click and verify callbacks use
 * the listener. The Send button emits "sendOTP" over the socket. On a normal reply the input is
 * swapped for a code view and a resend countdown starts, and a completed code is emitted as
 * "verifyOTP". A reply of "ok" hands the account to the listener and dismisses; other replies and
 * connection loss show an error line or a toast and leave the sheet open for another try.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.OnFocus;
import brarera.learn.english.depricated.ui.customView.OtpView;
import brarera.learn.english.depricated.ui.customView.button.GoogleFacebookButton;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.login.PatternedTextWatcher;
import brarera.learn.english.depricated.ui.login.SubmitOtpFragment;
import brarera.learn.english.depricated.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import io.socket.client.Socket;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

/**
 * Views are built in two phases: the entry views in onCreateView, and edtCode, txtError and
 * txtRemainingTime only in createOtpView, so those three stay null until the first successful
 * send.
 */
public class ExtraAccountDialog extends BottomSheetDialogFragment {
    private Activity activity;
    private ImageView imgClose;
    private ConstraintLayout parent;
    private TextView txtTitle, txtDesc, txtError;
    private HamyarProgressBar hamyarProgressBar;
    private EditText edtExtraAccount;
    private SelectorButton btnSend;
    private TransparentButton txtRemainingTime;
    private OtpView edtCode;
    private GoogleFacebookButton btnGoogle;
    /**
     * Holds at most one countdown; createTimer cancels any previous timer before replacing it, and
     * onDestroyView cancels and clears it.
     */
    private Timer timer;
    /**
     * True when the primary account contains "@", meaning the extra account to collect is a phone
     * number; it is set only in setup().
     */
    private boolean isPhone;
    /**
     * Captured without spaces when Send is clicked, then reused by resend, verify and the listener
     * callback.
     */
    private String extraAccount;
    /**
     * Click lock: onClickListener clears it and a delayed post sets it again, so rapid repeat
     * clicks are dropped.
     */
    private boolean clickable = true;
    /**
     * Tracks whether the code view and txtError currently show an error, so hideError is called
     * only when an error is showing.
     */
    private boolean isError;
    private ExtraAccountDialogListener listener;

    public ExtraAccountDialog() {
        // Keeping the instance across configuration changes preserves isPhone and listener, which
        // only setup() sets.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The activity stops resizing for the keyboard while the sheet's own window resizes;
        // onDestroyView puts the activity back to ADJUST_RESIZE.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        txtTitle = new TextView(activity);
        // Fixed ids let other views anchor to these views through Param.consParam and let
        // onClickListener tell the buttons apart.
        txtTitle.setId(10);
        txtTitle.setText(isPhone ? Texts.phoneNumberSubmit() : Texts.emailSubmit());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1));

        imgClose = new ImageView(activity);
        imgClose.setId(53);

        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.setHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), txtTitle.getId(), -1, 0, txtTitle.getId(), -1, -1, Theme.depricatedAf(30), -1));


        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setText(isPhone ? Texts.phoneNumberEnterToast() : Texts.emailEnterToast());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(txtDesc, Param.consParam(-2, -2, -txtTitle.getId(), -1, 0, -1, Theme.depricatedAf(80), -1, Theme.depricatedAf(80), -1));

        edtExtraAccount = new EditText(activity);
        edtExtraAccount.setSingleLine(true);
        edtExtraAccount.setId(60);
        edtExtraAccount.setTypeface(AppLoader.fontFamily500);
        edtExtraAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtExtraAccount.setTextColor(Colors.userInput());
        edtExtraAccount.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtExtraAccount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
        edtExtraAccount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Phone mode appends a 13-character limit to the existing filters, which matches the "####
        // ### ####" pattern (11 digits plus two spaces); Send is then toggled only through
        // phoneTextWatcher.
        if (isPhone) {
            InputFilter[] FilterArray = edtExtraAccount.getFilters();
            InputFilter[] NewFilterArray = new InputFilter[FilterArray.length + 1];
            System.arraycopy(FilterArray, 0, NewFilterArray, 0, FilterArray.length);
            NewFilterArray[FilterArray.length] = new InputFilter.LengthFilter(13);
            edtExtraAccount.setFilters(NewFilterArray);
            edtExtraAccount.addTextChangedListener(new PatternedTextWatcher("#### ### ####", phoneTextWatcher));
            edtExtraAccount.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        } else {
            // Email mode re-validates on every edit through emailTextWatcher.
            edtExtraAccount.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtExtraAccount.addTextChangedListener(emailTextWatcher);
        }
        parent.addView(edtExtraAccount, Param.consParam(0, -2, -txtDesc.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // The Google button exists only in email mode, so btnGoogle stays null for phones; that is
        // why Send's top anchor below is chosen by isPhone.
        if (!isPhone) {
            btnGoogle = new GoogleFacebookButton(activity);
            btnGoogle.setId(54);
            btnGoogle.setup(Texts.googleSignIn(), R.drawable.ic_google_small, true, Dimen.depricatedR8, onClickListener);
            parent.addView(btnGoogle, Param.consParam(0, -2, -edtExtraAccount.getId(), 0, 0, -1, Theme.depricatedAf(40), Dimen.depricatedM40, Dimen.depricatedM40, -1));
        }

        btnSend = new SelectorButton(activity);
        btnSend.setId(55);
        btnSend.setup(Texts.send(), Colors.btnLoginHover(), Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(), Colors.green100(), Colors.btnLoginDisabledBackground(), onClickListener);
        // Send starts disabled; only the text watchers enable it once the input is valid.
        btnSend.setEnabled(false);
        btnSend.setLayoutParams(Param.consParam(0, -2, -(isPhone ? edtExtraAccount : btnGoogle).getId(), 0, 0, 0, Theme.depricatedAf(55), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        parent.addView(btnSend);
        hamyarProgressBar = new HamyarProgressBar(activity);
        // The progress bar first sits over btnSend; the OTP steps later re-anchor it over
        // txtRemainingTime.
        hamyarProgressBar.setVisibility(View.GONE);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, btnSend.getId(), btnSend.getId(), btnSend.getId(), btnSend.getId()));
        // Prefilling after the watchers are attached lets them see the stored value, so a valid
        // saved account can enable Send at once.
        edtExtraAccount.setText(AccountManager.getExtraAccount());

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Called from outside when connectivity changes. It acts only once the code view exists and
     * holds a full 4-digit code with spaces removed. On reconnect it clears any error and retries
     * verification for the same extraAccount; on loss it shows the connection error and brings
     * back the resend control.
     */
    public void onConnectionChanged(boolean isConnected) {
        if (edtCode != null) {
            String code = edtCode.getText().toString().replace(" ", "");
            if (code.length() == 4) {
                if (isConnected) {
                    if (isError) {
                        edtCode.hideError();
                        txtError.setVisibility(View.INVISIBLE);
                        isError = false;
                    }
                    hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId()));
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    txtRemainingTime.setVisibility(View.INVISIBLE);
                    // Integer.parseInt drops leading zeros, so a typed "0427" is sent as 427.
                    EmitManager.getInstance((BaseActivity) activity).emit("verifyOTP", 0, onVerify, extraAccount, Integer.parseInt(code));
                } else {
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    isError = true;
                    edtCode.showError();
                    txtError.setVisibility(View.VISIBLE);
                    txtRemainingTime.setVisibility(View.VISIBLE);
                    txtError.setText(Texts.errorConnection());
                }
            }
        }
    }

    /**
     * Handles the reply to "verifyOTP": "ok" means success, "max try" shows a too-many-attempts
     * error, and any other value shows a wrong-code error.
     */
    private final RequestListener onVerify = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // View changes are posted to AppLoader.handler rather than made in the socket callback
            // itself.
            AppLoader.handler.post(() -> {
                String res = args[0].toString();
                if ("ok".equals(res)) {
                    // The listener call is queued behind the current message, so it runs after
                    // dismiss() below has already been called.
                    AppLoader.handler.post(() -> listener.verifiedExtraAccount(extraAccount));
                    edtCode.clearFocus();
                    dismiss();
                } else if ("max try".equals(res)) {
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    txtRemainingTime.setVisibility(View.VISIBLE);
                    isError = true;
                    edtCode.showError();
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Texts.manyRequest());
                } else {
                    AppLoader.handler.post(() -> {
                        hamyarProgressBar.setVisibility(View.INVISIBLE);
                        txtRemainingTime.setVisibility(View.VISIBLE);
                        isError = true;
                        edtCode.showError();
                        txtError.setVisibility(View.VISIBLE);
                        txtError.setText(Texts.errorVerifyCode());
                    });
                }
            });
        }

        // A transport failure keeps the entered code and shows a connection error; the user can
        // retry through resend or when onConnectionChanged sees the link return.
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            txtRemainingTime.setVisibility(View.VISIBLE);
            isError = true;
            edtCode.showError();
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(Texts.errorConnection());
        }
    };


    /**
     * Handles the first "sendOTP" reply, with args[0] as the state. "userExists" and "spam" undo
     * the lock set by the Send click (input re-enabled, Send shown again) and show a toast. Any
     * other state moves to code entry, with args[1] giving the seconds to wait before a resend.
     */
    private final RequestListener onSendOTP = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> {
                hamyarProgressBar.setVisibility(View.GONE);
                String state = args[0].toString();
                if (state.equals("userExists")) {
                    Theme.hideKeyboard(((BaseActivity) activity), edtExtraAccount);
                    Theme.hideKeyboard(((BaseActivity) activity), edtCode);
                    ((BaseActivity) activity).showToast(Texts.exitsUser(), parent);
                    edtExtraAccount.setEnabled(true);
                    btnSend.setVisibility(View.VISIBLE);
                } else if (state.equals("spam")) {
                    Theme.hideKeyboard(((BaseActivity) activity), edtExtraAccount);
                    Theme.hideKeyboard(((BaseActivity) activity), edtCode);
                    ((BaseActivity) activity).showToast(Texts.spamError(), parent);
                    edtExtraAccount.setEnabled(true);
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    createOtpView();
                    // The cast needs args[1] to be an Integer; any other number type throws
                    // ClassCastException.
                    int lastSend = (int) args[1];
                    createTimer(lastSend);
                }
            });
        }

        // Restores the entry form the same way as the userExists and spam cases, with a
        // connection-error toast.
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.GONE);
            Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
            Theme.hideKeyboard((BaseActivity) activity, edtCode);
            ((BaseActivity) activity).showToast(Texts.errorConnection(), parent);
            edtExtraAccount.setEnabled(true);
            btnSend.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Handles a resend. By now the input and Send are gone, so the error states only bring back
     * the resend control. Any other state clears the typed code and any shown error, then restarts
     * the countdown from args[1].
     */
    private final RequestListener onSendOTPAgain = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> {
                hamyarProgressBar.setVisibility(View.GONE);
                String state = args[0].toString();
                if (state.equals("userExists")) {
                    Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                    Theme.hideKeyboard((BaseActivity) activity, edtCode);
                    ((BaseActivity) activity).showToast(Texts.exitsUser(), parent);
                    txtRemainingTime.setVisibility(View.VISIBLE);
                } else if (state.equals("spam")) {
                    Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                    Theme.hideKeyboard((BaseActivity) activity, edtCode);
                    ((BaseActivity) activity).showToast(Texts.spamError(), parent);
                    txtRemainingTime.setVisibility(View.VISIBLE);
                } else {
                    txtRemainingTime.setVisibility(View.VISIBLE);
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    if (isError) {
                        edtCode.hideError();
                        txtError.setVisibility(View.GONE);
                        isError = false;
                    }
                    edtCode.setText("");
                    int lastSend = (int) args[1];
                    createTimer(lastSend);
                }
            });
        }

        @Override
        public void onFailure() {
            txtRemainingTime.setVisibility(View.VISIBLE);
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            isError = true;
            edtCode.showError();
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(Texts.errorConnection());
        }
    };

    // counts down every second until the code may be sent again
    public void createTimer(int lastSend) {
        // The remaining seconds live in the static SubmitOtpFragment.secondSendSMS, which the
        // click handler also reads to decide whether a resend is allowed.
        SubmitOtpFragment.secondSendSMS = lastSend;
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // The first tick runs immediately. With lastSend = 3 the counter goes 2, 1, 0, and the
        // third tick shows the send-again text and cancels the task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SubmitOtpFragment.secondSendSMS--;
                AppLoader.handler.post(() -> {
                    if (SubmitOtpFragment.secondSendSMS <= 0) {
                        txtRemainingTime.changeText(Texts.sendOtpAgain());
                        // This is the TimerTask's own cancel, which stops further ticks; the Timer
                        // itself lives until createTimer or onDestroyView cancels it.
                        cancel();
                    } else
                        txtRemainingTime.changeText(Utils.convertToLocaleNumbers(Texts.getExtraAccountResendCodeToast()));
                });
            }
        }, 0, 1000);
    }

    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Send is enabled when either Utils.formatPhoneNumber or Utils.emailIsValidate returns
            // true for the trimmed, space-free text. enable() and setEnabled are called together,
            // and only when the state actually changes.
            String str = edtExtraAccount.getText().toString().trim().replace(" ", "");
            if (Utils.formatPhoneNumber(str) || Utils.emailIsValidate(str)) {
                if (!btnSend.isEnabled()) {
                    btnSend.enable();
                    btnSend.setEnabled(true);
                }
            } else if (btnSend.isEnabled()) {
                btnSend.disable();
                btnSend.setEnabled(false);
            }
        }
    };

    /**
     * PatternedTextWatcher reports a complete or incomplete pattern; each callback flips Send only
     * if it is not already in the target state.
     */
    private final PatternedTextWatcher.OnTypeCompleteListener phoneTextWatcher = new PatternedTextWatcher.OnTypeCompleteListener() {
        @Override
        public void onComplete() {
            if (!btnSend.isEnabled()) {
                btnSend.enable();
                btnSend.setEnabled(true);
            }
        }

        @Override
        public void onDefective() {
            if (btnSend.isEnabled()) {
                btnSend.disable();
                btnSend.setEnabled(false);
            }
        }
    };

    /**
     * Swaps the entry form for the code form in place. It removes the input and Send, hides
     * Google, and adds the OtpView, error line and resend control. The OtpView reuses id 60 once
     * the input with that id has been removed.
     */
    private void createOtpView() {
        txtTitle.setText(Texts.onConsumingCode());
        txtDesc.setText(Texts.enterOtpCode());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        parent.removeView(edtExtraAccount);

        if (!isPhone)
            btnGoogle.setVisibility(View.GONE);

        edtCode = new OtpView(activity);
        edtCode.setId(60);
        edtCode.setTextColor(Colors.userInput());
        edtCode.setOtpCompletionListener(onOtpCompletionListener);

        AppLoader.handler.postDelayed(() -> edtCode.setOnFocusChangeListener(OnFocus.onFocusListener((BaseActivity) activity)), 200);
        parent.addView(edtCode, Param.consParam(-2, -2, -txtDesc.getId(), 0, 0, -1, Theme.depricatedAf(40), -1, -1, -1));

        txtError = new TextView(activity);
        txtError.setText(Texts.errorVerifyCode());
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtError.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(View.GONE);
        txtError.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        txtError.setCompoundDrawablePadding(Theme.depricatedAf(20));
        parent.addView(txtError, Param.consParam(0, -2, -edtCode.getId(), -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(80), -1));

        txtRemainingTime = new TransparentButton(activity);
        txtRemainingTime.setId(56);
        // Starts with empty text; createTimer, which onSendOTP calls right after this method,
        // fills it on its first tick.
        txtRemainingTime.setup("", Colors.gray1(), Dimen.depricatedFontSize14, AppLoader.fontFamily400, " ", 0, true, onClickListener);
        parent.addView(txtRemainingTime, Param.consParam(-2, -2, -edtCode.getId(), edtCode.getId(), edtCode.getId(), 0, Theme.depricatedAf(100), -1, -1, Theme.depricatedAf(80)));

        parent.removeView(btnSend);
    }

    /**
     * Fired by OtpView when all digits are in. It clears any old error, swaps the resend control
     * for the progress bar, and reads the view's own text with spaces removed rather than the code
     * argument. If NetworkManager.internetConnected is false, it shows the error without emitting,
     * and onConnectionChanged can retry later with the same full code.
     */
    private OtpView.OnOtpCompletionListener onOtpCompletionListener = new OtpView.OnOtpCompletionListener() {
        @Override
        public void onOtpCompleted(String code) {
            if (isError) {
                edtCode.hideError();
                txtError.setVisibility(View.GONE);
                isError = false;
            }
            String code2 = edtCode.getText().toString().replace(" ", "");
            hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId()));
            hamyarProgressBar.setVisibility(View.VISIBLE);
            txtRemainingTime.setVisibility(View.INVISIBLE);
            if (NetworkManager.internetConnected)
                EmitManager.getInstance((BaseActivity) activity).emit("verifyOTP", 0, onVerify, extraAccount, Integer.parseInt(code2));
            else {
                hamyarProgressBar.setVisibility(View.INVISIBLE);
                txtRemainingTime.setVisibility(View.VISIBLE);
                isError = true;
                edtCode.showError();
                txtError.setVisibility(View.VISIBLE);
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
     * Shared by close, Send, Google and the resend control. Only one click per
     * Dimen.DELAY_LOCK_CLICK window is handled. Buttons are matched by id, with null checks
     * because Google exists only in email mode and the resend control only after createOtpView.
     */
    private final View.OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            if (btnSend != null && btnSend.getId() == v.getId()) {
                // The Send click locks the form (button hidden, input disabled) until onSendOTP
                // answers, and passes the stripped account, false and the
                // CountryModel.getIRCountry() code.
                btnSend.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                edtExtraAccount.setEnabled(false);
                extraAccount = edtExtraAccount.getText().toString().replace(" ", "");
                EmitManager.getInstance((BaseActivity) activity).emit("sendOTP", 0, onSendOTP, extraAccount, false, CountryModel.getIRCountry().getCode());
            } else if (btnGoogle != null && btnGoogle.getId() == v.getId())
                listener.onBtnGoogleClicked();
            else if (txtRemainingTime != null && txtRemainingTime.getId() == v.getId()) {
                // A resend is allowed only when the shared countdown has reached zero; otherwise a
                // waiting toast is shown and nothing is emitted.
                if (SubmitOtpFragment.secondSendSMS <= 0) {
                    txtRemainingTime.setVisibility(View.INVISIBLE);
                    hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId()));
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    EmitManager.getInstance((BaseActivity) activity).emit("sendOTP", 0, onSendOTPAgain, extraAccount, false, CountryModel.getIRCountry().getCode());
                } else {
                    Theme.hideKeyboard(((BaseActivity) activity), edtExtraAccount);
                    Theme.hideKeyboard(((BaseActivity) activity), edtCode);
                    ((BaseActivity) activity).showToast(Utils.convertToLocaleNumbers(Texts.getExtraAccountWaitingToast()), parent);
                }
            } else if (imgClose.getId() == v.getId()) {
                // Focus is cleared on whichever input exists before the sheet is dismissed.
                if (edtCode != null)
                    edtCode.clearFocus();
                if (edtExtraAccount != null)
                    edtExtraAccount.clearFocus();
                dismiss();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ADJUST_NOTHING set in onCreateView, then stops the countdown so no tick posts
        // to views that have been torn down.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Returns this so it can be chained before show(). An "@" in the primary account means it is
     * an email, so the dialog collects a phone number; otherwise it collects an email.
     */
    public ExtraAccountDialog setup(ExtraAccountDialogListener listener) {
        isPhone = AccountManager.getAccount().contains("@");
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks to the host: Google sign-in was chosen, or the extra account passed verification.
     */
    public interface ExtraAccountDialogListener {
        void onBtnGoogleClicked();

        void verifiedExtraAccount(String extraAccount);
    }
}

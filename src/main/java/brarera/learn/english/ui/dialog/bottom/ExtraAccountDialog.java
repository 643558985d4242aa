/*
 * Bottom sheet that adds and verifies a second sign-in account: a phone number when the current
 * account contains '@', otherwise an email. setup must run before the sheet is shown, because
 * onCreateView reads isPhone to pick the texts, the input type, the watcher and whether the Google
 * button exists. The send button emits sendOTP over the socket through EmitManager. A normal reply
 * swaps the input for an OtpView and starts a countdown kept in the shared static
 * SubmitOtpFragment.secondSendSMS. A completed code emits verifyOTP, and an 'ok' reply dismisses
 * the sheet and hands the account to the listener, while the isError flag tracks whether the code
 * error state is showing.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.OnFocus;
import brarera.learn.english.ui.customView.OtpView;
import brarera.learn.english.ui.customView.button.GoogleFacebookButton;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.login.PatternedTextWatcher;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.Timer;
import java.util.TimerTask;

import styling.ViewStyler;

/**
 * Views are built in code, not inflated, with fixed ids that handleClick and the layout
 * constraints refer to: 10 title, 11 description, 53 close, 54 Google, 55 send, 56
 * resend/countdown, and 60 for the input and later the OTP field.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ExtraAccountDialog extends BottomSheetDialogFragment {
    /**
     * Account typed by the user with spaces removed; it is set when send is clicked and reused by
     * the resend request and by both verifyOTP paths.
     */
    private String extraAccount;
    private Activity activity;
    private TextView txtTitle, txtDesc;
    private TextView txtError;
    private TransparentButton txtRemainingTime;
    private ImageView imgClose;
    private OtpView edtCode;
    private EditText edtExtraAccount;
    private ConstraintLayout parent;
    private SelectorButton btnSend;
    private HamyarProgressBar hamyarProgressBar;
    private Timer timer;
    /**
     * isPhone is set only by setup; isError mirrors whether edtCode shows its error and txtError
     * is visible; clickable is the debounce gate in handleClick.
     */
    private boolean isPhone, isError, clickable = true;
    private GoogleFacebookButton btnGoogle;
    /**
     * Set by setup and called without a null check, so setup is required before a Google click or
     * an 'ok' verify reply.
     */
    private ExtraAccountDialogListener listener;

    /**
     * Retaining the instance keeps fields set by setup, such as isPhone and listener, when the
     * activity is recreated.
     */
    public ExtraAccountDialog() {
        setRetainInstance(true);
    }

    /**
     * Called only from the first successful sendOTP reply, and turns the entry form into the code
     * form in place: the input is removed, the OTP field, an error line and the resend/countdown
     * button are added, and btnSend is removed last.
     */
    private void createOtpView() {
        txtTitle.setText(Texts.onConsumingCode());
        txtDesc.setText(Texts.enterOtpCode());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        parent.removeView(edtExtraAccount);
        // In email mode btnGoogle exists and is hidden here; in phone mode it was never created,
        // so the null field is not touched.
        if (!isPhone) btnGoogle.setVisibility(View.GONE);
        edtCode = new OtpView(activity);
        // Reuses id 60 freed by removing edtExtraAccount above, so constraints that named the
        // input now attach to the OTP field; the removal has to come first so two children do not
        // share the id.
        edtCode.setId(60);
        edtCode.setTextColor(Colors.userInput());
        edtCode.setOtpCompletionListener(onOtpCompletionListener);
        // The focus listener is attached 200 ms later through the main handler; edtCode is already
        // assigned, so the runnable finds the view.
        AppLoader.handler.postDelayed(this::attachOtpFocusListener, 200);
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
        // Starts with empty text; the countdown task in createTimer fills it on each tick.
        txtRemainingTime = new TransparentButton(activity);
        txtRemainingTime.setId(56);
        txtRemainingTime.setup("", Colors.gray1(), Dimen.depricatedFontSize14, AppLoader.fontFamily400, " ", 0, true, onClickListener);
        parent.addView(txtRemainingTime, Param.consParam(-2, -2, -edtCode.getId(), edtCode.getId(), edtCode.getId(), 0, Theme.depricatedAf(100), -1, -1, Theme.depricatedAf(80)));
        // btnSend is removed rather than hidden, and the progress bar, still anchored to its id,
        // is re-anchored onto the resend button before every later use.
        parent.removeView(btnSend);
    }

    /**
     * this method attach a onFocus change Listener to OtpView
     */
    private void attachOtpFocusListener() {
        edtCode.setOnFocusChangeListener(OnFocus.onFocusListener(activity));
    }

    /**
     * Writes the time limit into the static counter shared with SubmitOtpFragment and ticks it
     * down once per second starting at once. With timeLimit 3, ticks at 0 s, 1 s and 2 s give 2, 1
     * and 0, so the button shows the waiting text twice, then the resend text, and the task
     * cancels itself.
     */
    public void createTimer(int timeLimit) {
        SubmitOtpFragment.secondSendSMS = timeLimit;
        // Each send or resend makes a new Timer; the previous one is cancelled first.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; only the counter changes here, and the
                // view update is posted to the main handler.
                SubmitOtpFragment.secondSendSMS--;
                AppLoader.handler.post(this::updateCountdownText);
            }

            private void updateCountdownText() {
                if (SubmitOtpFragment.secondSendSMS <= 0) {
                    txtRemainingTime.changeText(Texts.sendOtpAgain());
                    // Cancels this TimerTask only; the Timer object stays until the next
                    // createTimer or onDestroyView cancels it.
                    cancel();
                } else {
                    txtRemainingTime.changeText(Utils.convertToLocaleNumbers(Texts.getExtraAccountResendCodeToast()));
                }
            }
        }, 0, 1000);
    }

    /**
     * Single handler for every button, matching the clicked view by id. The clickable flag blocks
     * further clicks until Dimen.DELAY_LOCK_CLICK has passed, so a quick double tap cannot emit
     * sendOTP twice. btnGoogle is null in phone mode and txtRemainingTime is null before the code
     * form, hence the null checks.
     */
    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            if (btnSend != null && btnSend.getId() == view.getId()) {
                btnSend.setVisibility(View.INVISIBLE);
                hamyarProgressBar.setVisibility(View.VISIBLE);
                edtExtraAccount.setEnabled(false);

                // The phone pattern '#### ### ####' inserts spaces; stripping them gives the bare
                // value sent to the server, e.g. '1234 567 8901' becomes '12345678901'.
                extraAccount = edtExtraAccount.getText().toString().replace(" ", "");
                // The reply arrives in onSendOTP; the extra arguments are the account, false and
                // the code of the country returned by CountryModel.getIRCountry.
                EmitManager.getInstance((BaseActivity) activity).emit("sendOTP", 0, onSendOTP, extraAccount, false,
                        CountryModel.getIRCountry().getCode());

            } else if (btnGoogle != null && btnGoogle.getId() == view.getId()) {
                listener.onBtnGoogleClicked();

            } else if (txtRemainingTime != null && txtRemainingTime.getId() == view.getId()) {
                // A resend is emitted only once the shared counter has reached zero, reusing the
                // saved extraAccount; before that the keyboard is hidden on both fields and a
                // waiting toast is shown.
                if (SubmitOtpFragment.secondSendSMS <= 0) {
                    txtRemainingTime.setVisibility(View.INVISIBLE);
                    // btnSend is gone after createOtpView, so the progress bar is moved onto the
                    // resend button's id and shown in its place.
                    hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(),
                            txtRemainingTime.getId()));
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    EmitManager.getInstance((BaseActivity) activity).emit("sendOTP", 0, onSendOTPAgain, extraAccount, false,
                            CountryModel.getIRCountry().getCode());
                } else {
                    Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                    Theme.hideKeyboard((BaseActivity) activity, edtCode);
                    ((BaseActivity) activity).showToast(Utils.convertToLocaleNumbers(Texts.getExtraAccountWaitingToast()), parent);
                }

            } else if (imgClose.getId() == view.getId()) {
                // edtCode is null until the code form exists; focus is cleared on whichever fields
                // exist before the sheet is dismissed.
                if (edtCode != null) {
                    edtCode.clearFocus();
                }
                if (edtExtraAccount != null) {
                    edtExtraAccount.clearFocus();
                }
                dismiss();
            }
        }
    }

    /**
     * Handles the verifyOTP reply. A success is posted to the main handler and its first argument
     * is compared as a string: 'ok', 'max try', or anything else, which is shown as a wrong code.
     */
    private final RequestListener onVerify = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> {
                String result = args[0].toString();
                if ("ok".equals(result)) {
                    // notifyVerified is posted again, so it runs after this runnable has cleared
                    // focus and called dismiss.
                    AppLoader.handler.post(this::notifyVerified);
                    edtCode.clearFocus();
                    dismiss();

                } else if ("max try".equals(result)) {
                    // Too many attempts: the spinner gives the resend button its place back and
                    // the error line shows the many-request text.
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    txtRemainingTime.setVisibility(View.VISIBLE);

                    isError = true;
                    edtCode.showError();
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Texts.manyRequest());

                } else {
                    AppLoader.handler.post(this::showVerifyFailure);
                }
            });
        }

        // A request failure uses the same error layout as a wrong code, with the connection text.
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            txtRemainingTime.setVisibility(View.VISIBLE);

            isError = true;
            edtCode.showError();
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(Texts.errorConnection());
        }

        private void notifyVerified() {
            listener.verifiedExtraAccount(extraAccount);
        }

        private void showVerifyFailure() {
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            txtRemainingTime.setVisibility(View.VISIBLE);

            isError = true;
            edtCode.showError();
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(Texts.errorVerifyCode());
        }
    };

    /**
     * Handles the first sendOTP reply; a success goes through handleSendResponse on the main
     * handler.
     */
    private final RequestListener onSendOTP = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> handleSendResponse(args));
        }

        // Restores the entry form after a failed request: spinner hidden, input re-enabled and
        // btnSend visible again, with a connection toast.
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.GONE);
            Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
            Theme.hideKeyboard((BaseActivity) activity, edtCode);
            ((BaseActivity) activity).showToast(Texts.errorConnection(), parent);
            edtExtraAccount.setEnabled(true);
            btnSend.setVisibility(View.VISIBLE);
        }

        private void handleSendResponse(Object... args) {
            hamyarProgressBar.setVisibility(View.GONE);
            // 'userExists' and 'spam' replies keep the entry form and re-enable it so the user can
            // change the account.
            if (args[0].toString().equals("userExists")) {
                Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                Theme.hideKeyboard((BaseActivity) activity, edtCode);
                ((BaseActivity) activity).showToast(Texts.exitsUser(), parent);
                edtExtraAccount.setEnabled(true);
                btnSend.setVisibility(View.VISIBLE);
            } else if (args[0].toString().equals("spam")) {
                Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                Theme.hideKeyboard((BaseActivity) activity, edtCode);
                ((BaseActivity) activity).showToast(Texts.spamError(), parent);
                edtExtraAccount.setEnabled(true);
                btnSend.setVisibility(View.VISIBLE);
            } else {
                createOtpView();
                // Any other reply counts as sent. args[1] must be an Integer holding the countdown
                // in seconds, since the cast unboxes it and createTimer decrements it once per
                // second.
                createTimer((int) args[1]);
            }
        }
    };
    /**
     * Handles a resend from the code form, so on each outcome it brings back the resend button
     * rather than btnSend.
     */
    private final RequestListener onSendOTPAgain = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> handleResendResponse(args));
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

        private void handleResendResponse(Object... args) {
            hamyarProgressBar.setVisibility(View.GONE);
            if (args[0].toString().equals("userExists")) {
                Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                Theme.hideKeyboard((BaseActivity) activity, edtCode);
                ((BaseActivity) activity).showToast(Texts.exitsUser(), parent);
                txtRemainingTime.setVisibility(View.VISIBLE);
            } else if (args[0].toString().equals("spam")) {
                Theme.hideKeyboard((BaseActivity) activity, edtExtraAccount);
                Theme.hideKeyboard((BaseActivity) activity, edtCode);
                ((BaseActivity) activity).showToast(Texts.spamError(), parent);
                txtRemainingTime.setVisibility(View.VISIBLE);
            } else {
                // A successful resend clears any shown error and the typed code, then restarts the
                // countdown from args[1]; createTimer cancels the previous Timer.
                txtRemainingTime.setVisibility(View.VISIBLE);
                hamyarProgressBar.setVisibility(View.INVISIBLE);
                if (isError) {
                    edtCode.hideError();
                    txtError.setVisibility(View.GONE);
                    isError = false;
                }
                edtCode.setText("");
                createTimer((int) args[1]);
            }
        }
    };

    /**
     * Attached only when the sheet asks for an email, yet input that Utils.formatPhoneNumber
     * accepts also enables the send button.
     */
    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            String str = edtExtraAccount.getText().toString().trim().replace(" ", "");
            if (Utils.formatPhoneNumber(str) || Utils.emailIsValidate(str)) {
                // The button is toggled only when its state must change; the SelectorButton
                // enable/disable call and the View enabled flag are set together.
                if (!btnSend.isEnabled()) {
                    btnSend.enable();
                    btnSend.setEnabled(true);
                }
            } else if (btnSend.isEnabled()) {
                btnSend.disable();
                btnSend.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
    };

    /**
     * Attached through PatternedTextWatcher in phone mode; the send button follows it, enabled by
     * onComplete and disabled by onDefective.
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
     * Fires when OtpView reports a complete code. A previous error is cleared first, then the
     * spinner takes the resend button's place and verifyOTP is sent, unless
     * NetworkManager.internetConnected is false, in which case the connection error is shown and
     * nothing is sent.
     */
    private OtpView.OnOtpCompletionListener onOtpCompletionListener = new OtpView.OnOtpCompletionListener() {
        @Override
        public void onOtpCompleted(String otp) {
            if (isError) {
                edtCode.hideError();
                txtError.setVisibility(View.GONE);
                isError = false;
            }
            // The otp argument is not used; the code is read back from the field with spaces
            // removed.
            String code = edtCode.getText().toString().replace(" ", "");
            hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(),
                    txtRemainingTime.getId()));
            hamyarProgressBar.setVisibility(View.VISIBLE);
            txtRemainingTime.setVisibility(View.INVISIBLE);

            if (NetworkManager.internetConnected) {
                // The code is sent as an int through Integer.parseInt, which throws on anything
                // that is not digits.
                EmitManager.getInstance((BaseActivity) activity).emit("verifyOTP", 0, onVerify, extraAccount, Integer.parseInt(code));
            } else {
                hamyarProgressBar.setVisibility(View.INVISIBLE);
                txtRemainingTime.setVisibility(View.VISIBLE);
                isError = true;
                edtCode.showError();
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(Texts.errorConnection());
            }
        }

        // Editing a complete code hides a shown error so it does not linger while the user
        // retypes.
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
     * One listener passed to every button here, so all clicks go through handleClick and its
     * debounce.
     */
    private final View.OnClickListener onClickListener = this::handleClick;

    /**
     * For callers outside this class on connectivity changes. It acts only once the OTP field
     * exists and holds exactly 4 characters after removing spaces: on reconnect it clears the
     * error and sends verifyOTP with that code, on disconnect it shows the connection error. With
     * '12' typed, nothing happens either way.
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
                    hamyarProgressBar.setLayoutParams(Param.consParam(-2, -2, txtRemainingTime.getId(), txtRemainingTime.getId(), txtRemainingTime.getId(),
                            txtRemainingTime.getId()));
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    txtRemainingTime.setVisibility(View.INVISIBLE);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity window stops adjusting for the keyboard while the dialog window resizes;
        // onDestroyView sets the activity back to resize.
        activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        // Title and description depend on isPhone, which only setup sets.
        txtTitle.setText(isPhone ? Texts.phoneNumberSubmit() : Texts.emailSubmit());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1));

        imgClose = new ImageView(activity);
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_cancel_on_yellow100);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.applyHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), txtTitle.getId(), -1, 0, txtTitle.getId(),
                -1, -1, Theme.depricatedAf(30), -1));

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
        edtExtraAccount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(),
                Dimen.depricatedR8));
        edtExtraAccount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (isPhone) {
            // Phone mode copies the existing filters into an array one longer so the length limit
            // is added without dropping them; 13 is the length of '#### ### ####', 11 digits plus
            // 2 spaces.
            InputFilter[] FilterArray = edtExtraAccount.getFilters();
            InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
            System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
            newFilterArray[FilterArray.length] = new InputFilter.LengthFilter(13);
            edtExtraAccount.setFilters(newFilterArray);
            edtExtraAccount.addTextChangedListener(new PatternedTextWatcher("#### ### ####", phoneTextWatcher));
            edtExtraAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            edtExtraAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtExtraAccount.addTextChangedListener(emailTextWatcher);
        }

        parent.addView(edtExtraAccount, Param.consParam(0, -2, -txtDesc.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80),
                Theme.depricatedAf(80), -1));

        // The Google button exists only in email mode, and btnSend's top anchor below depends on
        // it.
        if (!isPhone) {
            btnGoogle = new GoogleFacebookButton(activity);
            btnGoogle.setId(54);
            btnGoogle.setup(Texts.googleSignIn(), R.drawable.google, true, Dimen.depricatedR8, onClickListener);
            parent.addView(btnGoogle, Param.consParam(0, -2, -edtExtraAccount.getId(), 0, 0, -1, Theme.depricatedAf(40), Dimen.depricatedM40,
                    Dimen.depricatedM40, -1));
        }
        btnSend = new SelectorButton(activity);
        btnSend.setId(55);
        btnSend.setup(Texts.send(), Colors.btnLoginHover(), Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(),
                Colors.green100(), Colors.btnLoginDisabledBackground(), onClickListener);
        // Starts disabled; the watchers enable it once the input is valid.
        btnSend.setEnabled(false);
        // Placed below the input in phone mode and below the Google button in email mode, the only
        // case where btnGoogle is non-null.
        btnSend.setLayoutParams(Param.consParam(0, -2, isPhone ? -edtExtraAccount.getId() : -btnGoogle.getId(), 0, 0, 0, Theme.depricatedAf(55),
                Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
        parent.addView(btnSend);

        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);
        // Anchored to btnSend's id so the spinner appears where the send button was hidden during
        // sendOTP.
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, btnSend.getId(), btnSend.getId(), btnSend.getId(), btnSend.getId()));

        // Prefilling comes after the watchers are attached, so a stored valid account runs through
        // them and can enable btnSend at once.
        edtExtraAccount.setText(AccountManager.getExtraAccount());
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Must be called before the sheet is shown, since onCreateView reads isPhone; returns this for
     * chaining.
     */
    public ExtraAccountDialog setup(ExtraAccountDialogListener listener) {
        // an email account asks for a phone number as the extra account, otherwise for an email
        isPhone = AccountManager.getAccount().contains("@");
        this.listener = listener;
        return this;
    }

    /**
     * verifiedExtraAccount receives the account without spaces after an 'ok' verify reply;
     * onBtnGoogleClicked comes from the Google button, which exists only in email mode.
     */
    public interface ExtraAccountDialogListener {
        void verifiedExtraAccount(String extraAccount);

        void onBtnGoogleClicked();
    }
}

/*
 * Runs a bottom sheet in which the user enters a second user's phone number or email, and reports
 * the accepted value through SecondUserDialogListener. A TextWatcher enables the submit button
 * only for input that Utils accepts as a phone number or email. Submitting emits "checkSecondUser"
 * with the authority and the normalized input. When the first reply value is true,
 * createConfirmViews swaps in confirm and edit buttons, and confirming emits "setSecondUser",
 * whose true reply leads confirm() to show the final screen and notify the listener. setup must be
 * called before the dialog is shown, because the listener and authority are read from the fields
 * it fills.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.BorderedButton;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class SecondUserDialog extends BottomSheetDialogFragment {

    /**
     * Retaining the instance keeps the fields filled by setup across activity recreation, since no
     * argument bundle carries them.
     */
    public SecondUserDialog() {
        setRetainInstance(true);
    }

    /**
     * Called once, at the end of confirm(), with the normalized second user and the authority
     * passed to setup.
     */
    public interface SecondUserDialogListener {
        void secondUserSubmitted(String secondUser, String authority);
    }

    private ConstraintLayout parent;
    private TextView txtTitle, txtDesc, txtError;
    private EditText edtSecondUser;
    private SelectorButton btnSubmit;
    private HamyarProgressBar hamyarProgressBar;
    private ColoredButton btnConfirm, btnEditNumber;
    private ImageView imgClose;
    private SecondUserDialogListener listener;
    private BaseActivity activity;

    private String secondUser;
    private String authority;
    /**
     * Only selects the error text when the server reports reason 1.
     */
    private boolean isInReceipt;
    /**
     * Click lock shared by the submit button and the close icon, cleared again after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;

    /**
     * Replaces the confirmation layout with the final success screen: the header, progress bar and
     * both confirm buttons are removed, and an image, a message and a close button are added below
     * one another. The listener is notified only after the views are built, so it must be set
     * through setup before this point.
     */
    private void confirm() {
        parent.removeView(imgClose);
        parent.removeView(hamyarProgressBar);
        parent.removeView(txtTitle);
        parent.removeView(txtDesc);
        parent.removeView(btnConfirm);
        parent.removeView(btnEditNumber);

        ImageView imgConfirm = new ImageView(activity);
        imgConfirm.setId(20);
        imgConfirm.setImageResource(R.drawable.img_confirm_second_user);

        parent.addView(imgConfirm, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                0, 0, 0, -1, Dimen.depricatedM40, -1, -1, -1));

        TextView txtConfirmation = new TextView(activity);
        txtConfirmation.setId(12);
        txtConfirmation.setText(Texts.confirmationSecondUser());
        txtConfirmation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtConfirmation.setTextColor(Colors.bottomSheetTitle());
        txtConfirmation.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtConfirmation, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                -imgConfirm.getId(), imgConfirm.getId(),
                imgConfirm.getId(), -1, -Dimen.depricatedM40, -1, -1, -1));

        BorderedButton btnBackPage = new BorderedButton(activity);
        btnBackPage.setId(56);
        btnBackPage.setup(Texts.close(), Colors.green110(),
                Colors.green110(), 0, v -> dismiss());
        // Zero width with both side constraints lets the close button stretch between the
        // horizontal margins; it dismisses the dialog, the only exit left because the close icon
        // has been removed.
        parent.addView(btnBackPage, Param.consParam(0, WRAP_CONTENT,
                -txtConfirmation.getId(), 0, 0, 0,
                Theme.depricatedAf(95), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        listener.secondUserSubmitted(secondUser, authority);
    }

    /**
     * Turns the entry form into a confirmation step: it hides the keyboard, input and error, and
     * shows the normalized value in the description with its digits converted by
     * Utils.convertToLocaleNumbers. New confirm and edit buttons are created on every call and
     * removed again by editNumber or by a negative server reply.
     */
    private void createConfirmViews() {
        edtSecondUser.clearFocus();
        Theme.hideKeyboard(activity, edtSecondUser);

        hamyarProgressBar.setVisibility(View.INVISIBLE);
        secondUser = edtSecondUser.getText().toString().replace(" ", "").toLowerCase();

        btnSubmit.setVisibility(View.INVISIBLE);

        txtTitle.setText(Texts.userConfirmation());
        txtDesc.setGravity(Gravity.CENTER);
        txtDesc.setTextColor(Colors.bottomSheetDescription());
        txtDesc.setText(Utils.convertToLocaleNumbers(Texts.getsSecondUserConfirmation(secondUser)));

        edtSecondUser.setVisibility(View.GONE);

        txtError.setVisibility(View.GONE);

        // Resets the field to the normal focusable border so that the pink error border does not
        // reappear if the user goes back to edit.
        edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(),
                Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));

        btnConfirm = new ColoredButton(activity);
        btnConfirm.setId(53);
        btnConfirm.setup(Texts.submit(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, 0, true,
                view -> {
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    btnConfirm.setVisibility(View.INVISIBLE);
                    btnEditNumber.setVisibility(View.INVISIBLE);

                    EmitManager.getInstance(activity).emit("setSecondUser", 0,
                            onSetSecondUser, authority, secondUser);
                });
        // Both buttons get the same scaled width and are placed side by side under the
        // description.
        parent.addView(btnConfirm, Param.consParam(ImageStyler.scaleDimen(195, AppLoader.widthScreen, 2), WRAP_CONTENT,
                -txtDesc.getId(), -1, 0, 0,
                Dimen.depricatedM24, -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        btnEditNumber = new ColoredButton(activity);
        btnEditNumber.setId(54);
        btnEditNumber.setup(Texts.edit(), Colors.skipAndSupportBtnText(), Colors.btnTransparentHover(),
                Colors.btnLoginDisabledBackground(), Dimen.depricatedFontSize18,
                0, true, view -> editNumber());
        parent.addView(btnEditNumber, Param.consParam(ImageStyler.scaleDimen(195, AppLoader.widthScreen, 2), WRAP_CONTENT,
                -txtDesc.getId(), 0, -1, 0,
                Dimen.depricatedM24, Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));
    }

    /**
     * Returns from the confirmation step to the entry form, keeping the typed text, and removes
     * the two buttons that createConfirmViews added.
     */
    private void editNumber() {
        txtTitle.setText(Texts.secondUserMenu());
        txtDesc.setGravity(Gravity.RIGHT);
        txtDesc.setText(Texts.secondUserDescription());
        txtDesc.setTextColor(Colors.bottomSheetTitle());

        edtSecondUser.setEnabled(true);
        edtSecondUser.setVisibility(View.VISIBLE);
        edtSecondUser.requestFocus();
        Theme.showKeyboard(activity);

        btnSubmit.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.VISIBLE);

        parent.removeView(btnConfirm);
        parent.removeView(btnEditNumber);
    }

    /**
     * Handles the reply to "checkSecondUser": args[0] is cast to boolean and args[1] to int, so
     * any other types throw ClassCastException. A true first value moves on to the confirmation
     * step; otherwise the form is restored with an error chosen by the reason code.
     */
    private final RequestListener onCheckSecondUser = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            boolean isDuplicate = (boolean) args[0];
            int reason = (int) args[1];

            // The view changes are posted to AppLoader.handler instead of running directly inside
            // the socket callback.
            AppLoader.handler.post(() -> {
                if (isDuplicate) {
                    createConfirmViews();
                } else {
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    txtTitle.setText(Texts.secondUserMenu());
                    txtDesc.setGravity(Gravity.RIGHT);
                    txtDesc.setText(Texts.secondUserDescription());
                    txtDesc.setTextColor(Colors.bottomSheetTitle());

                    btnSubmit.setVisibility(View.VISIBLE);

                    if (txtError != null) {
                        txtError.setVisibility(View.VISIBLE);
                        // Reason 1 shows errorSecondUser1 when the dialog was opened with
                        // isInReceipt true and errorSecondUser3 otherwise; reason 3 shows
                        // errorSecondUser4; any other value, for example 2, falls through to
                        // errorSecondUser2.
                        if (reason == 1) {
                            if (isInReceipt)
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser1()));
                            else
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser3()));
                        } else if (reason == 3)
                            txtError.setText(Html.fromHtml(Texts.errorSecondUser4()));
                        else
                            txtError.setText(Html.fromHtml(Texts.errorSecondUser2()));
                    }

                    edtSecondUser.setVisibility(View.VISIBLE);
                    // The pink border marks the field as wrong until the next edit or submit
                    // clears it.
                    edtSecondUser.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
                    edtSecondUser.setEnabled(true);

                    parent.removeView(btnConfirm);
                    parent.removeView(btnEditNumber);
                }
            });
        }

        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            Theme.hideKeyboard(activity, edtSecondUser);
            activity.showToast(Texts.errorConnection(), parent);
        }
    };

    /**
     * Handles the reply to "setSecondUser" from the confirm button, with the same argument layout
     * and error mapping as onCheckSecondUser. A true first value finishes the flow through
     * confirm(); any other result drops the confirmation buttons and returns to the entry form
     * with the error shown.
     */
    private final RequestListener onSetSecondUser = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            boolean isDuplicate = (boolean) args[0];
            int reason = (int) args[1];

            AppLoader.handler.post(() -> {
                if (isDuplicate) {
                    confirm();
                } else {
                    hamyarProgressBar.setVisibility(View.INVISIBLE);
                    txtTitle.setText(Texts.secondUserMenu());
                    txtDesc.setGravity(Gravity.RIGHT);
                    txtDesc.setText(Texts.secondUserDescription());
                    txtDesc.setTextColor(Colors.bottomSheetTitle());

                    btnSubmit.setVisibility(View.VISIBLE);

                    if (txtError != null) {
                        txtError.setVisibility(View.VISIBLE);
                        if (reason == 1) {
                            if (isInReceipt)
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser1()));
                            else
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser3()));
                        } else if (reason == 3)
                            txtError.setText(Html.fromHtml(Texts.errorSecondUser4()));
                        else
                            txtError.setText(Html.fromHtml(Texts.errorSecondUser2()));
                    }

                    edtSecondUser.setVisibility(View.VISIBLE);
                    edtSecondUser.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
                    edtSecondUser.setEnabled(true);

                    parent.removeView(btnConfirm);
                    parent.removeView(btnEditNumber);
                }
            });
        }

        // Shows the confirm and edit buttons again, so the user can retry or go back without
        // losing the confirmation step.
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.INVISIBLE);
            btnEditNumber.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            Theme.hideKeyboard(activity, edtSecondUser);
            activity.showToast(Texts.errorConnection(), parent);
        }
    };

    private final TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit: it first clears a visible error and its border, then normalizes the
        // text by trimming, removing spaces and lowercasing before validating it.
        @Override
        public void afterTextChanged(Editable s) {
            if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
                txtError.setVisibility(View.GONE);
                edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(),
                        Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
            }

            String edtSecondUserStr = edtSecondUser.getText().toString().trim();
            edtSecondUserStr = edtSecondUserStr.replace(" ", "");
            edtSecondUserStr = edtSecondUserStr.toLowerCase();
            if (Utils.formatPhoneNumber(edtSecondUserStr) || Utils.emailIsValidate(edtSecondUserStr)) {
                // The button state changes only when validity flips, so typing more valid
                // characters does not repeat enable().
                if (!btnSubmit.isEnabled()) {
                    btnSubmit.enable();
                    btnSubmit.setEnabled(true);
                }
            } else if (btnSubmit.isEnabled()) {
                btnSubmit.disable();
                btnSubmit.setEnabled(false);
            }
        }
    };

    /**
     * Builds the whole entry form in code inside a ConstraintLayout; each view gets a fixed id
     * because Param.consParam positions views relative to one another by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // The activity stops resizing for the keyboard while the dialog window resizes, so only
        // the sheet moves up; onDestroyView sets the activity back to ADJUST_RESIZE.
        activity.getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // Tapping outside or pressing back does not close the sheet; it closes only through the
        // close icon or the final close button.
        setCancelable(false);

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(Texts.secondUserMenu());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                0, 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1));

        imgClose = new ImageView(activity);
        imgClose.setId(53);
        // The close icon shares onClickListener with the submit button and is told apart by its
        // id.
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.styleCircleImage(60, Colors.btnTransparentHover(), Colors.transparent()
                , Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                txtTitle.getId(), -1, 0, txtTitle.getId(), -1, -1,
                Theme.depricatedAf(30), -1));

        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setText(Texts.secondUserDescription());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtDesc, Param.consParam(0, WRAP_CONTENT,
                -txtTitle.getId(), 0, 0, -1,
                Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80),
                -1));

        edtSecondUser = new EditText(activity);
        edtSecondUser.setSingleLine(true);
        edtSecondUser.setId(60);
        edtSecondUser.setTypeface(AppLoader.fontFamily500);
        edtSecondUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtSecondUser.setTextColor(Colors.userInput());
        edtSecondUser.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35),
                Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(),
                Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
        edtSecondUser.setGravity(Gravity.CENTER);
        edtSecondUser.addTextChangedListener(accountTextWatcher);
        edtSecondUser.requestFocus();
        parent.addView(edtSecondUser, Param.consParam(0, WRAP_CONTENT,
                -txtDesc.getId(), 0, 0, -1,
                Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80),
                -1));

        txtError = new TextView(activity);
        txtError.setId(14);
        // The initial text is never shown, because the error only becomes visible in the reply
        // handlers, which set their own text first.
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(View.GONE);
        parent.addView(txtError, Param.consParam(0, WRAP_CONTENT,
                -edtSecondUser.getId(), 0, 0, -1,
                Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80),
                -1));

        btnSubmit = new SelectorButton(activity);
        btnSubmit.setId(55);
        btnSubmit.setup(Texts.confirm(), Colors.btnLoginHover(),
                Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(),
                Colors.green100(), Colors.btnLoginDisabledBackground(), onClickListener);
        // Starts disabled; only accountTextWatcher enables it once the input validates.
        btnSubmit.setEnabled(false);
        btnSubmit.setLayoutParams(Param.consParam(0, WRAP_CONTENT,
                -txtError.getId(), 0, 0, 0,
                Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        parent.addView(btnSubmit);

        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);
        // Constrained on all four sides to the submit button, so the progress bar takes its place
        // while a request is pending.
        parent.addView(hamyarProgressBar, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId())
        );

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return parent;
    }

    /**
     * Restores the activity's soft input mode that onCreateView changed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
    }

    private final View.OnClickListener onClickListener = v -> {
        if (clickable) {
            // ignore further clicks until the lock delay has passed
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // Submit shows the progress bar, clears any shown error, stores the normalized input
            // and sends it together with the authority for checking.
            if (btnSubmit != null && btnSubmit.getId() == v.getId()) {
                hamyarProgressBar.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.INVISIBLE);
                if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
                    txtError.setVisibility(View.GONE);
                    edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(),
                            Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
                }

                secondUser = edtSecondUser.getText().toString().replace(" ", "").toLowerCase();
                EmitManager.getInstance(activity)
                        .emit("checkSecondUser", 0, onCheckSecondUser, authority,
                                secondUser);
            } else if (imgClose.getId() == v.getId()) {
                if (edtSecondUser != null)
                    edtSecondUser.clearFocus();
                dismiss();
            }
        }
    };

    /**
     * Stores the listener, the authority sent with both requests and the receipt flag, and returns
     * this so the call can be chained onto the constructor before the dialog is shown.
     */
    public SecondUserDialog setup(SecondUserDialogListener listener, String authority, boolean isInReceipt) {
        this.listener = listener;
        this.authority = authority;
        this.isInReceipt = isInReceipt;

        return this;
    }
}

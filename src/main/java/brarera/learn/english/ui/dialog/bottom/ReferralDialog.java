/*
 * A bottom-sheet dialog that takes a referral (inviter) code of up to five characters and sends it
 * to a server as a socket "referral" event. onCreateView builds every view in code, and a
 * TextWatcher enables the submit button only while the trimmed text is non-empty. Submitting first
 * rejects the user's own referral code locally and checks the connection flag, then emits the
 * event. ReferralRequestListener posts the reply to the shared handler and updates the dialog's
 * views, saving the code under the "inviter Code" preference on "ok"; once saved, reopening the
 * dialog shows the code locked.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import io.socket.client.Socket;
import styling.ViewStyler;

import static brarera.learn.english.AppLoader.editor;
import static brarera.learn.english.AppLoader.fontFamily400;
import static brarera.learn.english.AppLoader.fontFamily500;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.AppLoader.sharedPreferences;
import static brarera.learn.english.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize12;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM24;
import static brarera.learn.english.staticField.Dimen.depricatedM40;
import static brarera.learn.english.staticField.Dimen.depricatedR16;
import static brarera.learn.english.staticField.Dimen.depricatedR8;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

public class ReferralDialog extends BottomSheetDialogFragment {

    /**
     * Only afterTextChanged does work, and it reads txtError and btnSubmit, both set in
     * onCreateView; the only programmatic setText there runs after both exist.
     */
    private final TextWatcher referralTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing after an error hides the message and puts back the normal focusable
            // background, replacing the pink border that the listener's error cases set.
            if (txtError.getVisibility() == View.VISIBLE) {
                txtError.setVisibility(View.GONE);
                edtReferral.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), depricatedR8));
            }
            // Uses trimmed length: "  " gives 0 and keeps the button disabled, while "ab1" enables
            // it. The isEnabled checks avoid repeating the calls on every keystroke, and the
            // button's own enable/disable is always paired with setEnabled, as elsewhere in this
            // class.
            if (edtReferral.getText().toString().trim().length() > 0) {
                if (!btnSubmit.isEnabled()) {
                    btnSubmit.enable();
                    btnSubmit.setEnabled(true);
                }
            } else {
                if (btnSubmit.isEnabled()) {
                    btnSubmit.disable();
                    btnSubmit.setEnabled(false);
                }
            }
        }
    };

    private BaseActivity activity;
    private ImageView imgClose;
    private TextView txtDesc;
    private EditText edtReferral;
    private TextView txtError;
    private SelectorButton btnSubmit;
    private HamyarProgressBar hamyarProgressBar;
    private ConstraintLayout parent;
    /**
     * Click lock shared by the close image and the submit button; onClick clears it and
     * enableClick sets it again after DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;
    /**
     * One listener serves both clickable views; onClick tells them apart by view id.
     */
    private View.OnClickListener onClickListener = this::onClick;
    /**
     * Created once per dialog and passed to every emit; it keeps a reference back to this dialog
     * to update its views.
     */
    private RequestListener onReferral = new ReferralRequestListener(this);
    /**
     * Holds the code as it was when submitted, so the "ok" reply writes back and saves that value
     * even if the field was edited while the request ran.
     */
    private String sentCode = "";

    /**
     * Retaining the instance keeps these fields across activity configuration changes.
     */
    public ReferralDialog() {
        setRetainInstance(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = ((BaseActivity) getActivity());
        // The activity's mode set here is put back to SOFT_INPUT_ADJUST_RESIZE in onDestroyView,
        // 500 ms after the view goes.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The dialog window resizes for the keyboard, while the activity window behind it was set
        // not to adjust.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (activity == null) return null;
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());
        // The CoordinatorLayout is the returned root; onStart reaches the bottom sheet through
        // this view's parent.
        ViewGroup coordinator = new CoordinatorLayout(activity, null);

        parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(depricatedR16, 0, Colors.bottomSheetBackground()));
        coordinator.addView(parent, new ViewGroup.LayoutParams(-1, -1));

        imgClose = new ImageView(activity);
        // These fixed ids are what the later consParam calls refer to when positioning views
        // relative to one another.
        imgClose.setId(53);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20), depricatedAf(20));
        ViewStyler.applyRoundStyle(60, Colors.btnTransparentHover(), Colors.transparent(), depricatedAf(60), imgClose);
        parent.addView(imgClose, consParam(depricatedAf(115), depricatedAf(115),
                0, -1,
                0, -1,
                depricatedAf(45),
                -1,
                depricatedAf(45),
                -1));

        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setText(Texts.referralCode());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(fontFamily500);
        parent.addView(txtDesc, consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -imgClose.getId(), 0,
                0, -1,
                depricatedM16,
                depricatedAf(80),
                depricatedAf(80),
                -1));

        edtReferral = new EditText(activity);
        edtReferral.setId(60);
        edtReferral.setSingleLine(true);
        edtReferral.setTypeface(fontFamily500);
        edtReferral.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        edtReferral.setTextColor(Colors.userInput());
        edtReferral.setPadding(depricatedAf(40), depricatedAf(35), depricatedAf(40), depricatedAf(35));
        edtReferral.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), depricatedR8));
        edtReferral.setGravity(Gravity.CENTER);
        edtReferral.addTextChangedListener(referralTextWatcher);
        // Keep the existing filters and add a 5-character limit
        InputFilter[] filterArray = edtReferral.getFilters();
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        // Copying the existing filters and appending keeps them active; LengthFilter(5) truncates
        // insertions, so pasting "ABCDEFG" into an empty field leaves "ABCDE".
        newFilterArray[filterArray.length] = new InputFilter.LengthFilter(5);
        edtReferral.setFilters(newFilterArray);
        // Gives the field focus when the sheet opens.
        edtReferral.requestFocus();
        parent.addView(edtReferral, consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -txtDesc.getId(), 0,
                0, -1,
                depricatedAf(40),
                depricatedAf(80),
                depricatedAf(80),
                -1));

        txtError = new TextView(activity);
        txtError.setId(14);
        // The field starts GONE; onClick and the listener replace this text before showing it.
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
        txtError.setTypeface(fontFamily400);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(View.GONE);
        parent.addView(txtError, consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -edtReferral.getId(), 0,
                0, -1,
                depricatedAf(30),
                depricatedAf(80),
                depricatedAf(80),
                -1));

        btnSubmit = new SelectorButton(activity);
        btnSubmit.setId(55);
        btnSubmit.setup(Texts.submit(), Colors.btnLoginHover(), Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(), Colors.green100(), Colors.btnLoginDisabledBackground(), onClickListener);
        // Starts disabled because the field starts empty; the watcher turns it on once text is
        // typed.
        btnSubmit.setEnabled(false);
        btnSubmit.setLayoutParams(consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtError.getId(), 0,
                0, ConstraintLayout.LayoutParams.PARENT_ID,
                depricatedM24,
                depricatedM40,
                depricatedM40,
                depricatedM40));
        parent.addView(btnSubmit);

        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);
        // Constrained to the submit button's id; onClick shows it in the button's place while a
        // request runs.
        parent.addView(hamyarProgressBar, consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                btnSubmit.getId(), btnSubmit.getId(),
                btnSubmit.getId(), btnSubmit.getId()));

        // A code that was already saved can no longer be changed
        if (!sharedPreferences.getString("inviter Code", "").isEmpty()) {
            edtReferral.setEnabled(false);
            edtReferral.setText(sharedPreferences.getString("inviter Code", ""));
            edtReferral.setCompoundDrawablesRelativeWithIntrinsicBounds(Theme.resizeDrawable(activity, Drawables.imgPassed(), Theme.depricatedAf(70), Theme.depricatedAf(70)), null, null, null);
            // The setText above fires the watcher, which enables the button for non-empty text, so
            // these two calls must come after it to leave the button disabled.
            btnSubmit.disable();
            btnSubmit.setEnabled(false);
        }
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return coordinator;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the activity's soft input mode 500 ms after the view is destroyed, using the
        // activity stored in onCreateView.
        handler.postDelayed(() -> activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE), 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent of this fragment's view is the bottom sheet container; forcing STATE_EXPANDED
        // opens it fully rather than at a peek height.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((View) this.getView().getParent()));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onClick(View view) {
        // Ignore further clicks until the lock delay has passed
        if (clickable) {
            clickable = false;
            handler.postDelayed(this::enableClick, DELAY_LOCK_CLICK);

            if (btnSubmit.getId() == view.getId()) {
                // Exact match against the user's own referral code; this shows the self-referral
                // error without contacting the server.
                if (AccountManager.getReferralCode().equals(edtReferral.getText().toString())) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Texts.wrongIdentifierSelf());
                    txtError.setTextColor(Colors.pink30());
                } else if (NetworkManager.internetConnected) {
                    hamyarProgressBar.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the button's layout space, so the progress
                    // bar constrained to it keeps its place.
                    btnSubmit.setVisibility(View.INVISIBLE);
                    sentCode = edtReferral.getText().toString();
                    // Payload is the Android id, the submitted code and the user's own referral
                    // code; the reply arrives in onReferral.
                    EmitManager.getInstance(activity).emit("referral", 0, onReferral, new Object[]{AccountManager.getAndroidId(), sentCode, AccountManager.getReferralCode()});
                } else {
                    // Without a connection, nothing is sent: the keyboard is hidden and a
                    // connection toast is shown, anchored to the sheet's layout.
                    Theme.hideKeyboard(activity, edtReferral);
                    activity.showToast(Texts.errorConnection(), parent);
                }
            } else if (view.getId() == imgClose.getId()) {
                // Focus is cleared on the field before the dialog is dismissed.
                edtReferral.clearFocus();
                dismiss();
            }
        }
    }

    private void enableClick() {
        clickable = true;
    }


    /**
     * Static nested class holding an explicit reference to the dialog; it reads the dialog's
     * private views directly.
     */
    private static class ReferralRequestListener implements RequestListener {
        final ReferralDialog dialog;

        public ReferralRequestListener(ReferralDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(Socket socket, Object... referralResponse) {
            // Hands the reply to the shared handler so that view changes run on that handler's
            // thread, not in the socket callback.
            handler.post(() -> onSuccessLocal(referralResponse));
        }

        private void onSuccessLocal(Object[] referralResponse) {
            // The button comes back before the status is examined, so it is restored for every
            // reply, including a status matched by no case below.
            dialog.hamyarProgressBar.setVisibility(View.INVISIBLE);
            dialog.btnSubmit.setVisibility(View.VISIBLE);
            // The first element's string picks the case; any other value only restores the button
            // and shows no message.
            switch (referralResponse[0].toString()) {
                case "ok" -> {
                    // setText fires the watcher, which hides txtError and enables the button; the
                    // lines after it therefore show the success message and disable the field and
                    // button afterwards, in that order.
                    dialog.edtReferral.setText(dialog.sentCode);
                    dialog.txtError.setVisibility(View.VISIBLE);
                    dialog.txtError.setText(Texts.interIdentifierCodeSave());
                    dialog.txtError.setTextColor(Colors.green100());
                    dialog.edtReferral.setEnabled(false);
                    dialog.btnSubmit.disable();
                    dialog.btnSubmit.setEnabled(false);
                    dialog.edtReferral.setCompoundDrawablesRelativeWithIntrinsicBounds(Theme.resizeDrawable(dialog.activity, Drawables.imgPassed(), Theme.depricatedAf(70), Theme.depricatedAf(70)), null, null, null);
                    // The code is persisted only on "ok". It is the code that was sent with the
                    // request.
                    editor.putString("inviter Code", dialog.sentCode).apply();
                }
                // Server-side self-referral; the pink border stays until the next edit, when the
                // watcher restores the normal background.
                case "selfIdentifier" -> {
                    dialog.edtReferral.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), depricatedR8));
                    dialog.txtError.setVisibility(View.VISIBLE);
                    dialog.txtError.setText(Texts.wrongIdentifierSelf());
                    dialog.txtError.setTextColor(Colors.pink30());
                }
                // The server did not accept the code; same border and message handling as above,
                // with the wrong-code text.
                case "wrongIdentifier" -> {
                    dialog.edtReferral.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), depricatedR8));
                    dialog.txtError.setVisibility(View.VISIBLE);
                    dialog.txtError.setText(Texts.wrongIdentifierCode());
                    dialog.txtError.setTextColor(Colors.pink30());
                }
                // The server reports an existing inviter; same border and message handling, with
                // its own text.
                case "alreadyAgent" -> {
                    dialog.edtReferral.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), depricatedR8));
                    dialog.txtError.setVisibility(View.VISIBLE);
                    dialog.txtError.setText(Texts.wrongLastIdentifier());
                    dialog.txtError.setTextColor(Colors.pink30());
                }
            }
        }

        @Override
        public void onFailure() {
            // The same button restore as on success, followed by the connection toast used when
            // offline.
            dialog.hamyarProgressBar.setVisibility(View.INVISIBLE);
            dialog.btnSubmit.setVisibility(View.VISIBLE);
            Theme.hideKeyboard(dialog.activity, dialog.edtReferral);
            dialog.activity.showToast(Texts.errorConnection(), dialog.parent);
        }
    }
}

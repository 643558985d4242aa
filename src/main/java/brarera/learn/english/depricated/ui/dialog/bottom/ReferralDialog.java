/*
 * Builds, entirely in code, a bottom sheet where the user enters an inviter's referral code of at
 * most five characters and sends it over a socket. A text watcher enables submit only while the
 * trimmed input is non-empty, and it clears any shown error. Both clickable views go through
 * onButtonClick, which is debounced by a flag. Submit rejects the user's own code locally and
 * otherwise emits a "referral" request; ReferralDialog$2 handles the reply using the static view
 * getters. A stored "inviter Code" preference opens the sheet locked. onStart expands the sheet,
 * and onDestroyView resets the activity's keyboard mode after a delay.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

public class ReferralDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView. The reply listener uses it for the toast and for resizing the passed
     * icon, so it is null until the view is built.
     */
    private BaseActivity activity;

    private ConstraintLayout parent;

    private ImageView imgClose;

    private TextView txtDesc;
    private EditText edtReferral;
    private TextView txtError;
    private SelectorButton btnSubmit;

    private HamyarProgressBar hamyarProgressBar;

    /**
     * Debounce flag: onButtonClick clears it and a delayed post sets it again. Taps in between are
     * ignored, including taps on close.
     */
    private boolean clickable = true;

    /**
     * Keeps the same fragment instance across configuration changes, so fields such as onReferral
     * and clickable carry over with it.
     */
    public ReferralDialog() {
        setRetainInstance(true);
    }

    private final TextWatcher discountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (txtError.getVisibility() == View.VISIBLE) {
                txtError.setVisibility(View.GONE);
                // Hiding the error also replaces the pink error border with the normal focusable
                // background, so the next edit starts from a neutral state.
                edtReferral.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
            }
            // Trimming means input of only spaces still counts as empty. For example, "   " trims
            // to length 0, so the button is disabled.
            if (edtReferral.getText().toString().trim().length() > 0) {
                // Checking the current state first means each keystroke changes the button only
                // when it crosses between empty and non-empty.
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

    /**
     * Built during field initialization with this, so the listener is bound before any view
     * exists. It reaches the views only through the getters below.
     */
    private RequestListener onReferral = new ReferralDialog$2(this);

    /**
     * These static getters give ReferralDialog$2 access to private fields. Each returns null until
     * onCreateView has assigned it.
     */
    public static BaseActivity getDialogActivity(ReferralDialog dialog) {
        return dialog.activity;
    }

    public static SelectorButton getSubmitButton(ReferralDialog dialog) {
        return dialog.btnSubmit;
    }

    public static EditText getReferralInput(ReferralDialog dialog) {
        return dialog.edtReferral;
    }

    public static HamyarProgressBar getProgressBar(ReferralDialog dialog) {
        return dialog.hamyarProgressBar;
    }

    public static ConstraintLayout getParentLayout(ReferralDialog dialog) {
        return dialog.parent;
    }

    public static TextView getErrorText(ReferralDialog dialog) {
        return dialog.txtError;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // The activity window stops adjusting for the keyboard while the dialog window resizes.
        // onDestroyView later restores the activity's mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        if (activity == null)
            return null;

        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        CoordinatorLayout root = new CoordinatorLayout(activity, null);

        /*region parent*/
        parent = new ConstraintLayout(activity);
        /*region parent*/
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        /*endregion parent*/
        root.addView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        /*region imgClose*/
        imgClose = new ImageView(activity);
        /*region imgClose*/
        imgClose.setId(53);
        // The close icon and the submit button share this listener, and onButtonClick tells them
        // apart by id, so ids 53 and 55 must stay different. The listener field is already set
        // because field initializers run before onCreateView.
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.setSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        /*endregion imgClose*/
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, -1, 0, -1, Theme.depricatedAf(45), -1, Theme.depricatedAf(45), -1));
        /*endregion imgClose*/

        /*region txtDesc*/
        txtDesc = new TextView(activity);
        /*region txtDesc*/
        txtDesc.setId(11);
        txtDesc.setText(Texts.referralCode());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(AppLoader.fontFamily500);
        /*endregion txtDesc*/
        parent.addView(txtDesc, Param.consParam(0, -2,
                -imgClose.getId(), 0, 0, -1, Dimen.depricatedM16, Theme.depricatedAf(80), Theme.depricatedAf(80), -1));
        /*endregion txtDesc*/

        /*region edtReferral*/
        edtReferral = new EditText(activity);
        /*region edtReferral*/
        edtReferral.setId(60);
        edtReferral.setSingleLine(true);
        edtReferral.setTypeface(AppLoader.fontFamily500);
        edtReferral.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtReferral.setTextColor(Colors.userInput());
        edtReferral.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtReferral.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
        edtReferral.setGravity(Gravity.CENTER);
        // The watcher is attached before a stored code is filled in, so that setText fires it and
        // enables the button. The disable calls in the stored-code branch then turn the button off
        // again, so that order must be kept.
        edtReferral.addTextChangedListener(discountTextWatcher);
        // The length filter is appended to the existing filters instead of replacing them. For
        // example, pasting "ABCDEFG" keeps only "ABCDE".
        InputFilter[] editFilters = edtReferral.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.LengthFilter(5);
        edtReferral.setFilters(newFilters);
        edtReferral.requestFocus();
        /*endregion edtReferral*/
        parent.addView(edtReferral, Param.consParam(0, -2,
                -txtDesc.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));
        /*endregion edtReferral*/

        /*region txtError*/
        txtError = new TextView(activity);
        /*region txtError*/
        txtError.setId(14);
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(View.GONE);
        /*endregion txtError*/
        parent.addView(txtError, Param.consParam(0, -2,
                -edtReferral.getId(), 0, 0, -1, Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));
        /*endregion txtError*/

        /*region btnSubmit*/
        btnSubmit = new SelectorButton(activity);
        /*region btnSubmit*/
        btnSubmit.setId(55);
        btnSubmit.setup(Texts.submit(),
                Colors.btnLoginHover(), Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(),
                Colors.green100(), Colors.btnLoginDisabledBackground(),
                onClickListener);
        // Submit starts disabled until the watcher sees non-empty text.
        btnSubmit.setEnabled(false);
        btnSubmit.setLayoutParams(Param.consParam(0, -2, -txtError.getId(), 0, 0, 0,
                Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        /*endregion btnSubmit*/
        parent.addView(btnSubmit);
        /*endregion btnSubmit*/

        /*region hamyarProgressBar*/
        hamyarProgressBar = new HamyarProgressBar(activity);
        // Hidden by default. onButtonClick shows it only while a request is pending, in place of
        // the submit button.
        hamyarProgressBar.setVisibility(View.GONE);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()));
        /*endregion hamyarProgressBar*/

        if (!AppLoader.sharedPreferences.getString("inviter Code", "").isEmpty()) {
            edtReferral.setEnabled(false);
            edtReferral.setText(AppLoader.sharedPreferences.getString("inviter Code", ""));
            edtReferral.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    Theme.resizeDrawable(activity, Drawables.imgPassed(), Theme.depricatedAf(70), Theme.depricatedAf(70)), null, null, null);
            btnSubmit.disable();
            btnSubmit.setEnabled(false);
        }

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return root;
    }


    private void onButtonClick(View v) {
        if (clickable) {
            clickable = false;

            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            if (btnSubmit.getId() == v.getId()) {
                // This exact, untrimmed match catches the user's own code before any request is
                // sent. Unlike the server's "selfIdentifier" reply, it does not change the input
                // border.
                if (AccountManager.getReferralCode().equals(edtReferral.getText().toString())) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(Texts.wrongIdentifierSelf());
                    txtError.setTextColor(Colors.pink30());
                } else {
                    if (NetworkManager.internetConnected) {
                        hamyarProgressBar.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the button's space in the layout, so
                        // views constrained to it do not move while the progress bar shows.
                        btnSubmit.setVisibility(View.INVISIBLE);
                        // Arguments after the event name are passed in this order: 0, the reply
                        // listener, the device's Android id, the entered code, then the user's own
                        // referral code.
                        EmitManager.getInstance(activity).emit("referral",
                                0, onReferral, AccountManager.getAndroidId(),
                                edtReferral.getText().toString(), AccountManager.getReferralCode());
                    } else {
                        Theme.hideKeyboard(activity, edtReferral);
                        // With no connection nothing is emitted. The keyboard is hidden before the
                        // toast is shown on the sheet's layout.
                        activity.showToast(Texts.errorConnection(), parent);
                    }
                }

            } else if (v.getId() == imgClose.getId()) {
                // Focus is cleared before dismissing, so the input is no longer focused when the
                // sheet closes.
                edtReferral.clearFocus();
                dismiss();
            }

        }
    }



    private View.OnClickListener onClickListener = this::onButtonClick;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The mode is reset 500 ms later using the activity captured in onCreateView. It combines
        // SOFT_INPUT_STATE_UNSPECIFIED with SOFT_INPUT_ADJUST_RESIZE.
        AppLoader.handler.postDelayed(() -> {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        },500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent of the fragment's view is the sheet container that BottomSheetBehavior.from
        // reads. Setting STATE_EXPANDED opens the sheet fully instead of at its collapsed height.
        View view = (View) getView().getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }


}

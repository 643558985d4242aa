/*
 * Runs a bottom sheet where the user enters a phone number or email for a second user, has the
 * server check it, confirms it, then submits it and shows a success screen. The text watcher
 * enables the submit button only for input that passes the phone or email check. A submit click
 * emits "checkSecondUser" and waits on onCheckSecondUser, whose success swaps in confirm and edit
 * buttons through createConfirmViews. Confirm emits "setSecondUser" and waits on onSetSecondUser,
 * whose success calls confirm(), which rebuilds the sheet and notifies the listener. setup must be
 * called before these steps run, since they read the listener, authority and receipt flag it
 * stores.
 */
package brarera.learn.english.ui.dialog.bottom;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import static android.view.Gravity.CENTER;
import static android.view.Gravity.RIGHT;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.BorderedButton;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;
import styling.ViewStyler;

/**
 * The sheet moves through three states on one ConstraintLayout: input, confirmation and success.
 * Views are added, removed or hidden in place rather than inflated again, so each path must undo
 * the views that the previous state added.
 */
public class SecondUserDialog extends BottomSheetDialogFragment{

    private BaseActivity activity;
    private EditText edtSecondUser;
    private SelectorButton btnSubmit;
    private ColoredButton btnEditNumber;
    private ColoredButton btnConfirm;
    private TextView txtTitle;
    private TextView txtError;
    private TextView txtDesc;
    private ConstraintLayout parent;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Holds the normalized input: spaces removed and lower-cased. It is set by handleClick and
     * again by createConfirmViews, and both server requests send this value.
     */
    private String secondUser;
    /**
     * Click debounce flag. handleClick clears it and unlockClick sets it again after
     * Dimen.DELAY_LOCK_CLICK, so a second tap inside that window is ignored.
     */
    private boolean clickable = true;
    private ImageView imgClose;
    /**
     * Passed unchanged as the first payload argument of both emits and handed back to the
     * listener.
     */
    private String authority;
    /**
     * Only affects which message is shown when the server reports errorKind 1.
     */
    private boolean isInReceipt;
    private SecondUserDialogListener listener;

    public SecondUserDialog() {
        // Keeps the fragment instance across configuration changes, so fields such as listener and
        // authority survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // If the fragment is not attached, getActivity() gives null and no view is built.
        activity = (BaseActivity) getActivity();
        if (activity==null)
            return null;
        // While the sheet is open, the activity window does not adjust for the keyboard and the
        // dialog window resizes instead. onDestroyView puts the activity back to ADJUST_RESIZE.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Theme.changeSystemNavigationBarColor(activity,getDialog().getWindow());
        // ----------- parent ----------
        parent =new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16,0, Colors.bottomSheetBackground()));
        // Back press and outside taps do not close the sheet; only imgClose or the success
        // screen's close button call dismiss().
        setCancelable(false);

        // ------ txtTitle ------
        txtTitle = new TextView(activity);
        // The numeric ids are what Param.consParam uses to tie views to each other, so changing
        // one means updating every consParam call that names it.
        txtTitle.setId(10);
        txtTitle.setText(Texts.secondUserMenu());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtTitle,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,0,0,0,-1,
                Theme.depricatedAf(50),-1, -1,-1));

        // ----------- imgClose ----------
        imgClose = new ImageView(activity);
        imgClose.setId(53);
        // The close icon and btnSubmit share onClickListener, and handleClick tells them apart by
        // id.
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());

        imgClose.setPadding(Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20),Theme.depricatedAf(20));
        ViewStyler.applyHoverBackground(60,Colors.btnTransparentHover(),Colors.transparent(),Theme.depricatedAf(60),imgClose);
        parent.addView(imgClose,Param.consParam(Theme.depricatedAf(115),Theme.depricatedAf(115),
                txtTitle.getId(),-1,0,txtTitle.getId(),-1,-1,Theme.depricatedAf(30),-1));

        // ------ txtDesc ------
        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setText(Texts.secondUserDescription());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtDesc,Param.consParam(0,WRAP_CONTENT,-txtTitle.getId(),0,0,-1,
                Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // --------- edtSecondUser --------
        edtSecondUser =new EditText(activity);
        edtSecondUser.setSingleLine(true);
        edtSecondUser.setId(60);
        edtSecondUser.setTypeface(AppLoader.fontFamily500);
        edtSecondUser.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize14);
        edtSecondUser.setTextColor(Colors.userInput());
        edtSecondUser.setPadding(Theme.depricatedAf(40),Theme.depricatedAf(35),Theme.depricatedAf(40),Theme.depricatedAf(35));
        edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));
        edtSecondUser.setGravity(CENTER);
        edtSecondUser.addTextChangedListener(accountTextWatcher);
        edtSecondUser.requestFocus();
        parent.addView(edtSecondUser,Param.consParam(0,WRAP_CONTENT,
                -txtDesc.getId(),0,0,-1,Theme.depricatedAf(40),
                Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // ------ txtError ------
        txtError = new TextView(activity);
        txtError.setId(14);
        // Placeholder text only. Every time the error becomes visible, one of the server error
        // texts replaces it.
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(GONE);
        parent.addView(txtError,Param.consParam(0,WRAP_CONTENT,
                -edtSecondUser.getId(),0,0,-1,
                Theme.depricatedAf(30),Theme.depricatedAf(80),
                Theme.depricatedAf(80),-1));

        // ------ btnSubmit ------
        btnSubmit =new SelectorButton(activity);
        btnSubmit.setId(55);
        btnSubmit.setup(Texts.confirm(), Colors.btnLoginHover(), Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(),
                Colors.green100(), Colors.btnLoginDisabledBackground(),onClickListener);
        // Starts disabled; accountTextWatcher enables it once the field holds a valid phone number
        // or email.
        btnSubmit.setEnabled(false);
        btnSubmit.setLayoutParams(Param.consParam(0,WRAP_CONTENT,
                -txtError.getId(),0,0,0,Dimen.depricatedM24,
                Dimen.depricatedM40,Dimen.depricatedM40,Dimen.depricatedM40));
        parent.addView(btnSubmit);

        // ------ hamyarProgressBar ------
        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(GONE);
        // Constrained on all four sides to btnSubmit, so the spinner sits where the button was
        // while a request is pending.
        parent.addView(hamyarProgressBar, Param.consParam(WRAP_CONTENT,WRAP_CONTENT,btnSubmit.getId(),btnSubmit.getId(),
                btnSubmit.getId(),btnSubmit.getId()));

        Theme.setThemeNavigationBar(activity,getDialog().getWindow());
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the activity's input mode that onCreateView changed to ADJUST_NOTHING.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds the success screen after "setSecondUser" succeeds. It removes the header, spinner and
     * confirm and edit buttons. edtSecondUser, txtError and btnSubmit stay in the parent but were
     * already hidden by createConfirmViews. The listener is told last, after the new views are in
     * place.
     */
    private void confirm(){

        parent.removeView(imgClose);
        parent.removeView(hamyarProgressBar);
        parent.removeView(txtTitle);
        parent.removeView(txtDesc);
        parent.removeView(btnConfirm);
        parent.removeView(btnEditNumber);

        ImageView imageView = new ImageView(activity);
        imageView.setId(20);
        imageView.setImageResource(R.drawable.img_confirm_second_user);
        parent.addView(imageView, Param.consParam(WRAP_CONTENT,WRAP_CONTENT,0,0,0,
                -1, Dimen.depricatedM40, -1,-1,-1));


        TextView txtSuccessful = new TextView(activity);
        txtSuccessful.setId(12);
        txtSuccessful.setText(Texts.confirmationSecondUser());
        txtSuccessful.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtSuccessful.setTextColor(Colors.bottomSheetTitle());
        txtSuccessful.setTypeface(AppLoader.fontFamily500);
        // The anchors of 20 tie this text to imageView, which was given id 20 just above.
        parent.addView(txtSuccessful, Param.consParam(WRAP_CONTENT,WRAP_CONTENT,-20,20,20,
                -1,-Dimen.depricatedM40,-1,-1,-1));

        BorderedButton borderedButton = new BorderedButton(activity);
        borderedButton.setId(56);
        // Only the close action is offered here; dismissDialog just calls dismiss().
        borderedButton.setup(Texts.close(), Colors.green110(),
                Colors.green110(), 0, this::dismissDialog);
        parent.addView(borderedButton, Param.consParam(0,WRAP_CONTENT,-txtSuccessful.getId(),
                0,0,0, Theme.depricatedAf(95),
                Theme.depricatedAf(80),Theme.depricatedAf(80),Theme.depricatedAf(80)));

        listener.secondUserSubmitted(secondUser, authority);
    }


    /**
     * Runs on the handler after the server accepts the check. It turns the input state into a
     * confirmation prompt that shows the normalized value in the description, with digits passed
     * through Utils.convertToLocaleNumbers. It hides the field and submit button and adds new
     * confirm and edit buttons each time, which is why every path back to input removes them.
     */
    private void createConfirmViews(){
        edtSecondUser.clearFocus();
        Theme.hideKeyboard(activity,edtSecondUser);
        hamyarProgressBar.setVisibility(INVISIBLE);
        secondUser=edtSecondUser.getText().toString().replace(" ","").toLowerCase();
        btnSubmit.setVisibility(INVISIBLE);
        txtTitle.setText(Texts.userConfirmation());
        txtDesc.setGravity(CENTER);
        txtDesc.setTextColor(Colors.bottomSheetDescription());
        txtDesc.setText(Utils.convertToLocaleNumbers(Texts.getsSecondUserConfirmation(secondUser)));
        edtSecondUser.setVisibility(GONE);
        txtError.setVisibility(GONE);
        // Resets any pink error border so the field looks normal if editNumber shows it again.
        edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));

        btnConfirm =new ColoredButton(activity);
        btnConfirm.setId(53);
        btnConfirm.setup(Texts.submit(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(),
                Dimen.depricatedFontSize18, 0, true, this::submitSecondUser);
        // Both buttons take the same width from ViewStyler.splitWidth and differ only in their
        // horizontal anchors, so they sit side by side under txtDesc.
        parent.addView(btnConfirm,Param.consParam(ViewStyler.splitWidth(195, AppLoader.widthScreen,2),WRAP_CONTENT,-txtDesc.getId(),
                -1,0,0, Dimen.depricatedM24,-1,Theme.depricatedAf(80),Theme.depricatedAf(80)));

        btnEditNumber =new ColoredButton(activity);
        btnEditNumber.setId(54);
        btnEditNumber.setup(Texts.edit(), Colors.skipAndSupportBtnText(),
                Colors.btnTransparentHover(), Colors.btnLoginDisabledBackground(),
                Dimen.depricatedFontSize18, 0, true, this::editNumberClick);
        parent.addView(btnEditNumber,Param.consParam(ViewStyler.splitWidth(195, AppLoader.widthScreen,2),WRAP_CONTENT,-txtDesc.getId(),
                0,-1,0, Dimen.depricatedM24,Theme.depricatedAf(80),-1,Theme.depricatedAf(80)));

    }

    /**
     * Returns from the confirmation prompt to the input state. The field is enabled again because
     * handleClick disabled it before the check. The confirm and edit buttons are removed so the
     * next successful check can add fresh ones. txtError is left as it was.
     */
    private void editNumber(){
        txtTitle.setText(Texts.secondUserMenu());
        // The input state uses RIGHT gravity for the description, while createConfirmViews centers
        // it.
        txtDesc.setGravity(RIGHT);
        txtDesc.setText(Texts.secondUserDescription());
        txtDesc.setTextColor(Colors.bottomSheetTitle());

        edtSecondUser.setEnabled(true);
        edtSecondUser.setVisibility(VISIBLE);
        edtSecondUser.requestFocus();
        Theme.showKeyboard(activity);

        btnSubmit.setVisibility(VISIBLE);
        imgClose.setVisibility(VISIBLE);

        parent.removeView(btnConfirm);
        parent.removeView(btnEditNumber);
    }

    private void dismissDialog(View v){
        dismiss();
    }


    /**
     * Hides both buttons while the request is pending so confirm cannot be sent twice.
     * onSetSecondUser.onFailure shows them again, and its success or error path replaces or
     * removes them.
     */
    private void submitSecondUser(View v){
        hamyarProgressBar.setVisibility(VISIBLE);
        btnConfirm.setVisibility(INVISIBLE);
        btnEditNumber.setVisibility(INVISIBLE);
        EmitManager.getInstance(activity).emit("setSecondUser", 0,onSetSecondUser,authority, secondUser);
    }

    private void editNumberClick(View v){
        editNumber();
    }

    /**
     * Handles the server's answer to "checkSecondUser". It expects args[0] to be a Boolean and
     * args[1] an Integer; any other shape throws at the casts before anything is posted.
     */
    private final RequestListener onCheckSecondUser = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            final boolean ok = (boolean) args[0];
            final int errorKind = (int)args[1];

            // All view changes are posted to AppLoader.handler instead of running on the
            // callback's thread.
            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ok){
                        createConfirmViews();
                    }else {
                        hamyarProgressBar.setVisibility(INVISIBLE);
                        txtTitle.setText(Texts.secondUserMenu());
                        txtDesc.setGravity(RIGHT);
                        txtDesc.setText(Texts.secondUserDescription());
                        txtDesc.setTextColor(Colors.bottomSheetTitle());
                        btnSubmit.setVisibility(VISIBLE);
                        if (txtError!=null){
                            txtError.setVisibility(VISIBLE);
                            // Error mapping: errorKind 1 shows errorSecondUser1 in a receipt and
                            // errorSecondUser3 otherwise, 3 shows errorSecondUser4, and any other
                            // value, for example 0 or 2, shows errorSecondUser2.
                            if (errorKind == 1) {
                                if (isInReceipt) {
                                    txtError.setText(Html.fromHtml(Texts.errorSecondUser1()));
                                } else {
                                    txtError.setText(Html.fromHtml(Texts.errorSecondUser3()));
                                }
                            }else if (errorKind == 3){
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser4()));
                            }else {
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser2()));
                            }
                        }
                        edtSecondUser.setVisibility(VISIBLE);
                        // A pink border marks the rejected value; accountTextWatcher and
                        // handleClick restore the normal background on the next edit or submit.
                        edtSecondUser.setBackground(Theme.createBorderRoundDrawable(Colors.pink30()
                                , Colors.firstBackground(), Dimen.depricatedR8));
                        edtSecondUser.setEnabled(true);
                        // On this path the buttons are in the parent only if a previous check
                        // succeeded; removeView leaves the layout unchanged when a view is not its
                        // child.
                        parent.removeView(btnConfirm);
                        parent.removeView(btnEditNumber);
                    }
                }
            });
        }

        @Override
        public void onFailure() {
            // On connection failure the input state comes back with the field editable and the
            // submit button visible, followed by a toast. No error text is shown.
            hamyarProgressBar.setVisibility(INVISIBLE);
            btnSubmit.setVisibility(VISIBLE);
            edtSecondUser.setEnabled(true);
            Theme.hideKeyboard(activity,edtSecondUser);
            activity.showToast(Texts.errorConnection(),parent);
        }
    };

    /**
     * Handles the server's answer to "setSecondUser", with the same argument shape and error
     * mapping as onCheckSecondUser. Success leads to confirm(). A rejection sends the user back to
     * the input state instead of the confirmation prompt.
     */
    private final RequestListener onSetSecondUser = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            final boolean ok = (boolean) args[0];
            final int errorKind = (int)args[1];

            AppLoader.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ok){
                        confirm();
                    }else {
                        hamyarProgressBar.setVisibility(INVISIBLE);
                        txtTitle.setText(Texts.secondUserMenu());
                        txtDesc.setGravity(RIGHT);
                        txtDesc.setText(Texts.secondUserDescription());
                        txtDesc.setTextColor(Colors.bottomSheetTitle());
                        btnSubmit.setVisibility(VISIBLE);

                        if (txtError != null){
                            txtError.setVisibility(VISIBLE);
                            if (errorKind == 1) {
                                if (isInReceipt) {
                                    txtError.setText(Html.fromHtml(Texts.errorSecondUser1()));
                                } else {
                                    txtError.setText(Html.fromHtml(Texts.errorSecondUser3()));
                                }
                            }else if (errorKind == 3){
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser4()));
                            }else {
                                txtError.setText(Html.fromHtml(Texts.errorSecondUser2()));
                            }
                        }
                        // The field must be shown again here because createConfirmViews set it to
                        // GONE.
                        edtSecondUser.setVisibility(VISIBLE);
                        edtSecondUser.setBackground(Theme.createBorderRoundDrawable(Colors.pink30()
                                , Colors.firstBackground(), Dimen.depricatedR8));
                        edtSecondUser.setEnabled(true);
                        parent.removeView(btnConfirm);
                        parent.removeView(btnEditNumber);
                    }
                }
            });
        }

        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(INVISIBLE);
            // A connection failure keeps the confirmation prompt and brings back both buttons, so
            // the user can retry or edit.
            btnEditNumber.setVisibility(VISIBLE);
            btnConfirm.setVisibility(VISIBLE);
            Theme.hideKeyboard(activity,edtSecondUser);
            activity.showToast(Texts.errorConnection(),parent);
        }
    };

    /**
     * Validates the field on every edit and drives the submit button's enabled state.
     */
    private final TextWatcher accountTextWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing after a rejection hides the error and replaces the pink border with the
            // normal focusable background.
            if (txtError!=null && txtError.getVisibility()==VISIBLE){
                txtError.setVisibility(GONE);
                edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                        Colors.medalDesc(), Colors.green100(),
                        Colors.edtDisabledBorder(), Dimen.depricatedR8));
            }
            // Trims, removes spaces and lower-cases before validating, so "0912 345 6789" is
            // checked as "09123456789".
            String phoneNumber = edtSecondUser.getText().toString().trim().replace(" ","").toLowerCase();
            if (Utils.formatPhoneNumber(phoneNumber) || Utils.emailIsValidate(phoneNumber)) {
                // Both branches check isEnabled first, so enable() or disable() runs only when the
                // state actually changes, and setEnabled keeps isEnabled in step for the next
                // edit.
                if (!btnSubmit.isEnabled()) {
                    btnSubmit.enable();
                    btnSubmit.setEnabled(true);
                }
            }else if (btnSubmit.isEnabled()){
                btnSubmit.disable();
                btnSubmit.setEnabled(false);
            }
        }
    };

    /**
     * Sets clickable again after Dimen.DELAY_LOCK_CLICK on AppLoader.handler, whatever the request
     * outcome.
     */
    private void unlockClick(){
        AppLoader.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, Dimen.DELAY_LOCK_CLICK);
    }

    /**
     * Clicks are ignored while clickable is false. Otherwise the flag is cleared and its unlock is
     * scheduled before the click is dispatched by view id to either submit or close.
     */
    private void handleClick(View v) {
        if (clickable){
            clickable=false;
            unlockClick();

            if (btnSubmit!=null && btnSubmit.getId()==v.getId()){
                // The spinner replaces the button and the field is disabled, so the value cannot
                // change while the check is pending; the callbacks enable it again.
                hamyarProgressBar.setVisibility(VISIBLE);
                btnSubmit.setVisibility(INVISIBLE);
                if (txtError!=null && txtError.getVisibility()==VISIBLE){
                    txtError.setVisibility(GONE);
                    edtSecondUser.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                            Colors.medalDesc(), Colors.green100(),
                            Colors.edtDisabledBorder(), Dimen.depricatedR8));
                }
                // The value is normalized again at click time, so secondUser matches exactly what
                // the watcher validated minus trimming.
                secondUser=edtSecondUser.getText().toString().replace(" ","").toLowerCase();
                edtSecondUser.setEnabled(false);
                EmitManager.getInstance(activity).emit("checkSecondUser", 0,onCheckSecondUser,authority,secondUser);
            }else if (imgClose.getId()==v.getId()){
                if (edtSecondUser!=null){
                    // Focus is cleared before dismissing; dismiss() then closes the sheet, and
                    // onDestroyView restores the activity input mode.
                    edtSecondUser.clearFocus();
                }
                dismiss();
            }
        }
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    /**
     * Called once per successful flow, from confirm(), with the normalized value and the authority
     * given to setup.
     */
    public interface SecondUserDialogListener{
        public void secondUserSubmitted(String secondUser, String authority);
    }

    /**
     * Returns this so the call can be chained when creating the dialog. The listener and authority
     * are read by later steps without null checks, so this must run before the sheet is shown.
     */
    public SecondUserDialog setup(SecondUserDialogListener listener, String authority, boolean isInReceipt) {
        this.listener=listener;
        this.authority = authority;
        this.isInReceipt = isInReceipt;
        return this;
    }
}

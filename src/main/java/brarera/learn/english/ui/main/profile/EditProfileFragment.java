/*
 * Builds the profile editing screen in code and sends the user's name, birth date, sex and an
 * optional second account (phone or email) to the server over a socket "completeInfo" event.
 * onViewFragmentCreate creates every view and fills it from AccountManager, and handleViewClick
 * routes all button taps: it validates and sends the form, opens the birthday picker, or opens
 * ExtraAccountDialog to attach a second account. The dialog either returns a verified phone/email
 * directly or starts Google sign-in, whose result goes through googleSignResult and a
 * "submitExtraAccount" check. Three static RequestListener classes receive the server replies,
 * move the work onto AppLoader.handler, and write the accepted values back into AccountManager.
 */
package brarera.learn.english.ui.main.profile;

import static brarera.learn.english.AppLoader.widthScreen;
import static brarera.learn.english.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize20;
import static brarera.learn.english.staticField.Dimen.depricatedR32;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.dialog.bottom.ChooseBirthdayDialog;
import brarera.learn.english.ui.dialog.bottom.ExtraAccountDialog;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.profile.customview.CustomSpinnerV2;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.Arrays;
import java.util.Locale;

/**
 * Callbacks, dialogs and listeners read the view fields directly, so they rely on
 * onViewFragmentCreate having built the views first.
 */
public class EditProfileFragment extends BaseFragment {

    /**
     * Handles the reply to the full profile save started from the save button: on success it
     * stores the edited values locally, may schedule the medal dialog, notifies the listener and
     * closes the screen.
     */
    private static final class CompleteInfoListener implements RequestListener {
        /**
         * The nested classes are static and keep this explicit fragment reference, and they read
         * its private view fields directly.
         */
        final EditProfileFragment fragment;
        CompleteInfoListener(EditProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The socket callback does no UI work itself; everything is posted to
            // AppLoader.handler.
            AppLoader.handler.post(this::onInfoSaved);
        }

        /**
         * Values are read from the views again when the reply arrives rather than taken from the
         * request, so they match what the user still sees on screen.
         */
        private void onInfoSaved()
        {
            fragment.baseActivity.dismissProgressDialog();
            AccountManager.setName(fragment.edtNameAndLastname.getText().toString().trim().replace("\n", ""));
            AccountManager.setAge(fragment.edtAge.getText().toString().trim());
            AccountManager.setSex(fragment.selectedSex);

            // The second-account branch runs only when a primary and a second account are both
            // already stored; a first-time save with no second account skips it.
            if (fragment.isExtraAccountAdded())
            {
                // An email primary account ("@" present) means the second account is the phone,
                // and otherwise it is the email; the null checks cover rows that show a submit
                // button instead of a field.
                if(AccountManager.getAccount().contains("@")) {
                    if(fragment.edtPhone != null) {
                        AccountManager.setExtraAccount(fragment.edtPhone.getText().toString().trim().replace("\n", ""));
                    }
                } else {
                    if(fragment.edtEmail != null) {
                        // Lower-casing with Locale.US keeps the result the same whatever the
                        // device language is, because some locales change letters such as "I"
                        // differently.
                        AccountManager.setExtraAccount(fragment.edtEmail.getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
                    }
                }

                // The medal check reads HamyarDatabase, while showMedalDialog writes the flag to
                // AppLoader.editor. The 500 ms delay lets the fragment pop below run before the
                // dialog appears.
                if(!(HamyarDatabase.getInstance().getUserMedal("p") == 1)){
                    AppLoader.handler.postDelayed(this::showMedalDialog, 500);
                }
            }

            // listener is used without a null check, so setListener must have been called before a
            // save can succeed.
            fragment.listener.successfullyChanged();
            fragment.baseActivity.popFragment(true);
        }

        /**
         * Stores the "p" flag before showing the dialog, so the flag is recorded even when no
         * FragmentManager is available and the dialog is skipped.
         */
        private void showMedalDialog() {
            AppLoader.editor.putInt("p", 1).apply();
            FragmentManager fm = fragment.baseActivity.getFM();
            if (fm == null)
                return;
            new MedalDialog().
                    setup(LinkGenerator.generateMedalIcon("p", true), "p").
                    show(fm, null);
        }

        /**
         * Dismisses the progress dialog shown by the save path, so the screen stays usable after a
         * connection error.
         */
        @Override
        public void onFailure() {
            fragment.baseActivity.dismissProgressDialog();
            fragment.baseActivity.showToast(Texts.errorConnection());
        }
    }
    /**
     * Handles "completeInfo" emits that carry only a new second account. On success it records
     * that account locally, taking it from whichever row is the second-account row, in the same
     * way as CompleteInfoListener.
     */
    private static final class ExtraAccountSaveListener implements RequestListener {
        final EditProfileFragment fragment;
        ExtraAccountSaveListener(EditProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {

            AppLoader.handler.post(this::saveExtraAccount);
        }

        private void saveExtraAccount()
        {
            if(AccountManager.getAccount().contains("@")) {
                if(fragment.edtPhone != null) {
                    AccountManager.setExtraAccount(fragment.edtPhone.getText().toString().trim().replace("\n", ""));
                }
            } else {
                if(fragment.edtEmail != null) {
                    AccountManager.setExtraAccount(fragment.edtEmail.getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
                }
            }
        }

        /**
         * Only a toast appears on failure, because the emits that use this listener do not open a
         * progress dialog.
         */
        @Override
        public void onFailure() {
            fragment.baseActivity.showToast(Texts.errorConnection());
        }
    }
    /**
     * Handles the server's answer on whether a Google email may be attached; it holds the email so
     * the reply handler can use it without reading a view.
     */
    private static final class SubmitExtraAccountListener implements RequestListener {
        final EditProfileFragment fragment;
        final String extraEmail;

        SubmitExtraAccountListener(EditProfileFragment fragment, String extraEmail) {
            this.fragment = fragment;
            this.extraEmail = extraEmail;
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // args and extraEmail are captured by the lambda, so the reply is processed later on
            // the handler with the values from this callback.
            AppLoader.handler.post(() -> this.handleVerifyResult(args, this.extraEmail));
        }

        private void handleVerifyResult(Object[] args, String extraEmail)
        {
            // args[0] must be a Boolean; any other type, or a missing element, makes the cast or
            // the unboxing throw.
            if((boolean)args[0])
            {
                // Setting verified before createEdtEmail makes that method take its full-width
                // branch, so it creates no new submit button, and btnEmail still points at the
                // button hidden on the next lines.
                AccountManager.setIsVerified(true);
                fragment.createEdtEmail(extraEmail);
                fragment.btnEmail.setEnabled(false);
                fragment.btnEmail.setVisibility(View.INVISIBLE);

                fragment.baseActivity.showToast(Texts.emailSubmitted());
                // The email is sent in the third argument slot with the others empty, the same
                // layout handleViewClick uses for the extra account.
                EmitManager.getInstance(fragment.baseActivity).emit("completeInfo", 0, fragment.onCompleteInfoExtraAccount, "", "", extraEmail, "");
                //SignOut GoogleAccount result
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // Signing out of the Google client on both branches means the next sign-in starts
                // from a signed-out client rather than reusing this account.
                GoogleSignIn.getClient(fragment.baseActivity, gso).signOut().addOnCompleteListener(fragment.baseActivity, task -> {
                });
            } else {
                //SignOut GoogleAccount result
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // The "email already used" toast waits until sign-out completes and is then posted
                // to the handler.
                GoogleSignIn.getClient(fragment.baseActivity, gso).signOut().addOnCompleteListener(fragment.baseActivity,
                        task -> AppLoader.handler.post(this::showExtraEmailExistsToast));
            }

            // Runs on both branches to close the progress dialog that googleSignResult opened
            // before this request.
            fragment.baseActivity.dismissProgressDialog();
        }

        @Override
        public void onFailure() {
            fragment.baseActivity.dismissProgressDialog();
            fragment.baseActivity.showToast(Texts.errorConnection());
        }

        private void showExtraEmailExistsToast(){
            fragment.baseActivity.showToast(Texts.errorExtraEmailExist());
        }
    }

    /**
     * Implemented by the screen that opens this fragment; it is called once, after a full profile
     * save succeeds.
     */
    public interface EditProfileListener
    {
        void successfullyChanged();
    }

    private ImageView imgBack;
    /**
     * btnEmail and btnPhone exist only while the matching account still needs submitting or
     * verifying; a later createEdt call can replace either reference.
     */
    private ColoredButton btnSaveInfo, btnEmail, btnPhone;
    /**
     * edtEmail and edtPhone are created only when an account value exists and stay read-only; null
     * means the row shows a submit button instead.
     */
    private EditText edtNameAndLastname, edtEmail, edtPhone;
    /**
     * edtAge is a clickable TextView, not an editable field: it opens ChooseBirthdayDialog and
     * shows either the chosen date or a placeholder.
     */
    private TextView txtEmail, txtPhone, edtAge;
    /**
     * Holds Texts.man(), Texts.woman() or "", and "" blocks saving with errorSex.
     */
    private String selectedSex = "";
    private CustomSpinnerV2 spinnerSex;
    private ConstraintLayout cardView;
    private ChooseBirthdayDialog chooseBirthdayDialog;
    private EditProfileListener listener;
    /**
     * A short click lock: handleViewClick clears it and re-enables it after DELAY_LOCK_CLICK, so
     * repeated fast taps do nothing.
     */
    private boolean clickable = true;
    /**
     * Kept after it is shown, so the Google result can dismiss it and connection changes can be
     * forwarded to it.
     */
    private ExtraAccountDialog extraAccountDialog;
    /**
     * Used by emits that only attach a second account, as opposed to onCompleteInfo, which the
     * save button uses.
     */
    private final RequestListener onCompleteInfoExtraAccount = new ExtraAccountSaveListener(this);

    //listener
    private final RequestListener onCompleteInfo = new CompleteInfoListener(this);

    public GoogleSignInResult signInResult;
    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * fragment is created. Results other than RESULT_OK change nothing and leave the extra-account
     * dialog open.
     */
    private final ActivityResultLauncher<Intent> googleSignResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
        if(activityResult.getResultCode() == Activity.RESULT_OK){
            if(BaseActivity.stacks.size() > 0) {
                // extraAccountDialog is set when a submit button opens it, which always happens
                // before the dialog can start sign-in.
                extraAccountDialog.dismiss();
                // The progress dialog stays open on the success path until
                // SubmitExtraAccountListener dismisses it; each failure branch below closes it
                // straight away.
                baseActivity.showProgressDialog();

                signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(activityResult.getData());
                // A sign-in result with no account, a blank email or no network all end in the
                // same connection-error toast.
                if (signInResult != null && signInResult.getSignInAccount() != null && !TextUtils.isEmpty(signInResult.getSignInAccount().getEmail()) && NetworkManager.internetConnected) {
                    String extraEmail = signInResult.getSignInAccount().getEmail();

                    //send request to check is a new account
                    if(signInResult.getStatus().isSuccess())
                        setVerifyGoogleBtnEmail(extraEmail);
                    else {
                        baseActivity.dismissProgressDialog();
                        baseActivity.showToast(Texts.googleNotRespond());
                    }
                } else {
                    baseActivity.dismissProgressDialog();
                    baseActivity.showToast(Texts.errorConnection());
                }
            }
        }
    });

    /**
     * Receives the outcome of ExtraAccountDialog: either a request to use Google, or an account
     * the dialog has already verified.
     */
    private final ExtraAccountDialog.ExtraAccountDialogListener extraAccountDialogListener = new ExtraAccountDialog.ExtraAccountDialogListener() {
        @Override
        public void onBtnGoogleClicked() {
            signInGoogle();
        }

        // A value containing "@" is treated as an email and anything else as a phone number.
        // Marking the account verified first makes the createEdt call use its full-width layout
        // without adding a new submit button.
        @Override
        public void verifiedExtraAccount(String extraAccount) {
            AccountManager.setIsVerified(true);
            if(extraAccount.contains("@"))
            {
                createEdtEmail(extraAccount);
                btnEmail.setEnabled(false);
                btnEmail.setVisibility(View.INVISIBLE);
                baseActivity.showToast(Texts.emailSubmitted());
            } else {
                createEdtPhone(extraAccount);
                btnPhone.setEnabled(false);
                btnPhone.setVisibility(View.INVISIBLE);
                baseActivity.showToast(Texts.phoneNumberSubmitted());
            }

            // Sends only the extra account; ExtraAccountSaveListener stores it locally once the
            // server accepts it.
            EmitManager.getInstance(baseActivity).emit("completeInfo", 0, onCompleteInfoExtraAccount, "", "", extraAccount, "");
        }
    };

    /**
     * One shared listener for the back arrow, the save and submit buttons and the age field;
     * handleViewClick tells them apart by view id.
     */
    private final View.OnClickListener onClickListener = this::handleViewClick;

    public EditProfileFragment() {
        backgroundColor = Colors.secondBackground();
        // Keeps the same fragment instance, with its fields and registered launcher, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.editProfileHeader(), true);
        parent.setBackgroundColor(backgroundColor);
        // The layout is forced right-to-left whatever the device language is.
        parent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        parent.setOnClickListener(view -> {
            hideSpinnerOnClick1(view);
        });

        // Taken from the stored value, so saving without touching the spinner passes the sex check
        // when a sex is already stored.
        selectedSex = AccountManager.getSex();
        NestedScrollView scroll = new NestedScrollView(baseActivity){
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        parent.addView(scroll, consParam(0, 0, 0, 0, 0, 0));

        ConstraintLayout container = new ConstraintLayout(baseActivity);
        scroll.addView(container, consParam(-1, -1, 0, 0, 0, 0));


        ConstraintLayout topContainer = new ConstraintLayout(baseActivity);
        topContainer.setId(31);
        topContainer.setBackgroundColor(Colors.editProfileHeader());
        topContainer.setOnClickListener(view -> {
            hideSpinnerOnClick2(view);
        });
        // Each background area below closes the sex spinner's open list when tapped.
        container.addView(topContainer, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, depricatedAf(400), 0, 0, 0, -1));

        imgBack = new ImageView(baseActivity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_back_white);
        imgBack.setOnClickListener(onClickListener);
        ViewStyler.setHoverBackground(60, Colors.btnSkillHover(), Colors.transparent(), depricatedAf(60), imgBack);
        imgBack.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20), depricatedAf(20));
        topContainer.addView(imgBack, consParam(depricatedAf(110), depricatedAf(110), 0, 0, -1, -1, depricatedAf(35), depricatedAf(35), -1, -1));

        TextView txtBack = new TextView(baseActivity);
        txtBack.setId(10);
        txtBack.setText(Texts.editProfile());
        txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize20);
        txtBack.setTextColor(Colors.coloredToolbarText());
        txtBack.setTypeface(AppLoader.fontFamily500);
        topContainer.addView(txtBack, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, imgBack.getId(), 0, 0, imgBack.getId()));

        //card view
        ConstraintLayout upperRoundContainer = new ConstraintLayout(baseActivity);
        upperRoundContainer.setOnClickListener(view -> hideSpinnerOnClick3(view));
        upperRoundContainer.setBackground(Theme.createRoundDrawable(depricatedR32, 0, Colors.secondBackground()));
        container.addView(upperRoundContainer, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, depricatedAf(200), -1, -1, -1));

        cardView = new ConstraintLayout(baseActivity);
        cardView.setBackground(Theme.createRoundDrawable(depricatedAf(33), depricatedAf(33), Colors.bottomSheetBackground()));
        upperRoundContainer.addView(cardView, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, depricatedAf(55), depricatedAf(55), depricatedAf(55), depricatedAf(55)));

        TextView txtNameAndLastname = new TextView(baseActivity);
        txtNameAndLastname.setText(Texts.nameAndLastname());
        txtNameAndLastname.setId(10);
        txtNameAndLastname.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtNameAndLastname.setTextColor(Colors.skipAndSupportBtnText());
        txtNameAndLastname.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        cardView.addView(txtNameAndLastname, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));

        edtNameAndLastname = new EditText(baseActivity);
        edtNameAndLastname.setSingleLine();
        edtNameAndLastname.setSingleLine(true);
        edtNameAndLastname.setId(60);
        edtNameAndLastname.setTypeface(AppLoader.fontFamily500);
        edtNameAndLastname.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        edtNameAndLastname.setTextColor(Colors.userInput());
        edtNameAndLastname.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        edtNameAndLastname.setOnClickListener(view -> hideSpinnerOnClick0(view));

        // The length limit is appended to the field's existing filters instead of replacing them.
        // For example, with no filters, copyOf gives a 1-slot array holding LengthFilter(31), so
        // at most 31 characters can be typed.
        InputFilter[] filters = edtNameAndLastname.getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length -1] = new InputFilter.LengthFilter(31);
        edtNameAndLastname.setFilters(filters);

        edtNameAndLastname.setPadding(depricatedAf(40), depricatedAf(35), depricatedAf(40), depricatedAf(35));
        edtNameAndLastname.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        // An empty stored name leaves the field blank, so saving fails with errorName until the
        // user types one.
        if(!AccountManager.getName().isEmpty())
            edtNameAndLastname.setText(AccountManager.getName());
        cardView.addView(edtNameAndLastname, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtNameAndLastname.getId(), 0,0, -1, depricatedAf(40),depricatedAf(55), depricatedAf(55), -1));

        txtPhone = new TextView(baseActivity);
        txtPhone.setId(11);
        txtPhone.setText(Texts.phoneNumber());
        txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtPhone.setTextColor(Colors.skipAndSupportBtnText());
        txtPhone.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        // If the primary account has no "@", it is itself the phone number; otherwise the phone
        // row shows the stored second account.
        String extraAccount;
        if(!AccountManager.getAccount().contains("@"))
            extraAccount = AccountManager.getAccount();
        else
            extraAccount = AccountManager.getExtraAccount();

        // An empty value shows the phone submit button, and otherwise a read-only phone field, so
        // exactly one of btnPhone and edtPhone is set at this point.
        if(extraAccount.isEmpty()) {
            btnPhone = new ColoredButton(baseActivity);
            btnPhone.setId(55);
            btnPhone.setup(Texts.phoneSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), depricatedFontSize18, 0, false, onClickListener);
            btnPhone.changePadding(0, depricatedAf(30), 0, depricatedAf(30));
            cardView.addView(btnPhone, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtPhone.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        } else {
            createEdtPhone(extraAccount);
        }

        txtEmail = new TextView(baseActivity);
        txtEmail.setId(12);
        txtEmail.setText(Texts.email());
        txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtEmail.setTextColor(Colors.skipAndSupportBtnText());
        txtEmail.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        // Mirrors the phone choice: an email primary account fills the email row, and otherwise
        // the stored second account is used.
        String emailAccount;
        if(AccountManager.getAccount().contains("@"))
            emailAccount = AccountManager.getAccount();
        else
            emailAccount = AccountManager.getExtraAccount();

        // As with phone, an empty value shows the email submit button, and otherwise a read-only
        // email field.
        if(emailAccount.isEmpty()) {
            btnEmail = new ColoredButton(baseActivity);
            btnEmail.setId(56);
            btnEmail.setup(Texts.emailSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), depricatedFontSize18, 0, false, onClickListener);
            btnEmail.changePadding(0, depricatedAf(30), 0, depricatedAf(30));
            cardView.addView(btnEmail, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtEmail.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        } else {
            createEdtEmail(emailAccount);
        }


        TextView txtAge = new TextView(baseActivity);
        txtAge.setId(14);
        txtAge.setText(Texts.age());
        txtAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtAge.setTextColor(Colors.skipAndSupportBtnText());
        txtAge.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);


        edtAge = new TextView(baseActivity);
        edtAge.setId(64);
        edtAge.setTypeface(AppLoader.fontFamily500);
        edtAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        edtAge.setTextColor(Colors.userInput());
        edtAge.setPadding(depricatedAf(40), depricatedAf(35), depricatedAf(40), depricatedAf(35));
        edtAge.setOnClickListener(onClickListener);
        edtAge.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        // The stored age is shown with Utils.convertToLocaleNumbers; handleViewClick converts it
        // back with convertToEnglishNumbers before sending.
        if(!AccountManager.getAge().isEmpty())
            edtAge.setText(Utils.convertToLocaleNumbers(AccountManager.getAge()));
        else {
            // handleViewClick compares against this exact placeholder to detect a missing date, so
            // both strings must stay identical.
            edtAge.setText("- - / - - / - - - -");
            edtAge.setTextColor(Colors.gray1());
        }
        cardView.addView(edtAge, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtAge.getId(), txtAge.getId(), txtAge.getId(), -1, depricatedAf(40),-1, -1, -1));

        TextView txtSex = new TextView(baseActivity);
        txtSex.setId(15);
        txtSex.setText(Texts.sex());
        txtSex.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtSex.setTextColor(Colors.skipAndSupportBtnText());
        txtSex.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        // The row order follows the primary account type: with an email account the email label is
        // attached to the name field first, and the phone label to the email row. Each ternary
        // picks the button or the field, whichever is the one that exists for that row.
        if(AccountManager.getAccount().contains("@")) {
            cardView.addView(txtEmail, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -edtNameAndLastname.getId(), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            cardView.addView(txtPhone, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -(emailAccount.isEmpty() ? btnEmail.getId() : edtEmail.getId()), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            // The age and sex labels each take half the screen width minus depricatedAf(125); on a
            // 1080 px wide screen that is 540 px minus depricatedAf(125).
            cardView.addView(txtAge, consParam((AppLoader.widthScreen / 2) - depricatedAf(125), ConstraintLayout.LayoutParams.WRAP_CONTENT, -(extraAccount.isEmpty() ? btnPhone.getId() : edtPhone.getId()), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            cardView.addView(txtSex, consParam((AppLoader.widthScreen / 2) - depricatedAf(125), ConstraintLayout.LayoutParams.WRAP_CONTENT, -(extraAccount.isEmpty() ? btnPhone.getId() : edtPhone.getId()), 0, -1, -1, depricatedAf(55), depricatedAf(55), -1, -1));
        } else {
            cardView.addView(txtPhone, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -edtNameAndLastname.getId(), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            cardView.addView(txtEmail, consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -(extraAccount.isEmpty() ? btnPhone.getId() : edtPhone.getId()), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            cardView.addView(txtAge, consParam((AppLoader.widthScreen / 2) - depricatedAf(125), ConstraintLayout.LayoutParams.WRAP_CONTENT, -(emailAccount.isEmpty() ? btnEmail.getId() : edtEmail.getId()), -1, 0, -1, depricatedAf(55), -1, depricatedAf(55), -1));
            cardView.addView(txtSex, consParam((AppLoader.widthScreen / 2) - depricatedAf(125), ConstraintLayout.LayoutParams.WRAP_CONTENT, -(emailAccount.isEmpty() ? btnEmail.getId() : edtEmail.getId()), 0, -1, -1, depricatedAf(55), depricatedAf(55), -1, -1));
        }

        // Submit buttons are hidden, and a label only when its row has no field. Accounts that
        // already exist stay visible.
        if(!FeatureManager.isExtraAccountEnabled()) {
            if (btnEmail != null) {
                btnEmail.setVisibility(View.GONE);
                if (edtEmail == null)
                    txtEmail.setVisibility(View.GONE);
            }
            if (btnPhone != null) {
                if (edtPhone == null)
                    txtPhone.setVisibility(View.GONE);
                btnPhone.setVisibility(View.GONE);
            }
        }

        spinnerSex = new CustomSpinnerV2(baseActivity, Utils.sexes(), Texts.choose());
        spinnerSex.setCornerRadius(Dimen.depricatedR8);
        // The spinner starts on the item that Utils.getSex returns for the stored sex; whatever
        // applySexSelection sets is what gets stored and read here next time.
        spinnerSex.setDefaultItem(Utils.getSex(AccountManager.getSex().trim()));
        // Each selection updates selectedSex through applySexSelection.
        spinnerSex.setOnSelectedListener(selected -> applySexSelection(selected));
        spinnerSex.setupMainTextView(depricatedFontSize14, Colors.userInput(), -1, 5);
        spinnerSex.build();
        cardView.addView(spinnerSex, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtSex.getId(), 0, txtSex.getId(), -1, Dimen.depricatedM16, depricatedAf(55), -1, -1));

        btnSaveInfo = new ColoredButton(baseActivity);
        btnSaveInfo.setId(54);
        btnSaveInfo.setup(Texts.save(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), depricatedFontSize18, 0, false, onClickListener);
        cardView.addView(btnSaveInfo, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -edtAge.getId(), 0, 0, 0, depricatedAf(80), depricatedAf(55), depricatedAf(55), depricatedAf(80)));

        return parent;
    }

    /**
     * Tests the stored accounts, not the fields on screen, so a second account is only re-sent
     * after one has been saved before.
     */
    private boolean isExtraAccountAdded()
    {
        return !AccountManager.getAccount().isEmpty() && AccountManager.getAccount().length() > 0 &&
                !AccountManager.getExtraAccount().isEmpty() && AccountManager.getExtraAccount().length() > 0;
    }

    /**
     * Adds a read-only, grayed email field showing the given value with locale digits. Verified
     * accounts, and the user's own primary email, get a full-width field. Any other unverified
     * value gets a narrower field next to a new submit button, so the user can verify it.
     */
    private void createEdtEmail(String extraAccount) {
        edtEmail = new EditText(baseActivity);
        edtEmail.setSingleLine(true);
        edtEmail.setId(62);
        edtEmail.setTypeface(AppLoader.fontFamily500);
        edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        edtEmail.setTextColor(Colors.gray1());
        edtEmail.setEnabled(false);
        edtEmail.setSingleLine();
        edtEmail.setOnClickListener(view -> hideSpinnerOnEmailClick(view));
        edtEmail.setPadding(depricatedAf(40), depricatedAf(35), depricatedAf(40), depricatedAf(35));
        edtEmail.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        edtEmail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A value read back from this field for a save goes through convertToEnglishNumbers first.
        edtEmail.setText(Utils.convertToLocaleNumbers(extraAccount));

        if(AccountManager.isVerified())
            cardView.addView(edtEmail, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtEmail.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        else if(extraAccount.equals(AccountManager.getAccount()))
            cardView.addView(edtEmail, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtEmail.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        else {
            cardView.addView(edtEmail, consParam(widthScreen - depricatedAf(500), ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtEmail.getId(), -1, 0, -1, depricatedAf(40), -1, depricatedAf(55), -1));

            // This replaces any earlier btnEmail reference, so click handling and the feature flag
            // act on this new button.
            btnEmail = new ColoredButton(baseActivity);
            btnEmail.setId(56);
            btnEmail.setup(Texts.emailSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), depricatedFontSize18, 0, false, onClickListener);
            btnEmail.changePadding(0, depricatedAf(30), 0, depricatedAf(30));
            cardView.addView(btnEmail, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, edtEmail.getId(), 0, -edtEmail.getId(), edtEmail.getId(), -1, depricatedAf(55), depricatedAf(30), -1));
        }
    }

    /**
     * Phone counterpart of createEdtEmail, with the same three layout cases: a full-width field
     * when verified or when the value is the primary account, and otherwise a narrower field
     * beside a new phone submit button.
     */
    private void createEdtPhone(String extraAccount) {
        edtPhone = new EditText(baseActivity);
        edtPhone.setSingleLine(true);
        edtPhone.setId(61);
        edtPhone.setTypeface(AppLoader.fontFamily500);
        edtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        edtPhone.setTextColor(Colors.gray1());
        edtPhone.setEnabled(false);
        edtPhone.setSingleLine();
        edtPhone.setPadding(depricatedAf(40), depricatedAf(35), depricatedAf(40), depricatedAf(35));
        edtPhone.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        edtPhone.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        edtPhone.setText(Utils.convertToLocaleNumbers(extraAccount));

        if(AccountManager.isVerified())
            cardView.addView(edtPhone, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtPhone.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        else if(extraAccount.equals(AccountManager.getAccount()))
            cardView.addView(edtPhone, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtPhone.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(55), depricatedAf(55), -1));
        else {
            // widthScreen - depricatedAf(500) leaves room for the submit button placed beside the
            // field.
            cardView.addView(edtPhone, consParam(widthScreen - depricatedAf(500), ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtPhone.getId(), -1, 0, -1, depricatedAf(40), -1, depricatedAf(55), -1));

            btnPhone = new ColoredButton(baseActivity);
            btnPhone.setId(55);
            btnPhone.setup(Texts.phoneSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), depricatedFontSize18, 0, false, onClickListener);
            btnPhone.changePadding(0, depricatedAf(30), 0, depricatedAf(30));
            cardView.addView(btnPhone, consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, edtPhone.getId(), 0, -edtPhone.getId(), edtPhone.getId(), -1, depricatedAf(55), depricatedAf(30), -1));
        }
    }

    /**
     * Closes the sex spinner's open item list when the name field is tapped; the other variants
     * below do the same for other areas.
     */
    private void hideSpinnerOnClick0(View parent) {
        spinnerSex.hideItems();
    }
    private void hideSpinnerOnClick1(View parent) {
        spinnerSex.hideItems();
    }
    private void hideSpinnerOnClick2(View parent) {
        spinnerSex.hideItems();
    }
    private void hideSpinnerOnClick3(View parent) {
        spinnerSex.hideItems();
    }
    private void hideSpinnerOnEmailClick(View parent) {
        spinnerSex.hideItems();
    }

    /**
     * Maps the text shown by the spinner to the value that is stored: the first entry of
     * Utils.sexes() becomes Texts.man() and the second becomes Texts.woman(). Anything else, such
     * as the Texts.choose() prompt, becomes "", which the save check rejects.
     */
    private void applySexSelection(String sex) {
        if(sex.equals(Utils.sexes()[0]))
            selectedSex = Texts.man();
        else if(sex.equals(Utils.sexes()[1]))
            selectedSex = Texts.woman();
        else
            selectedSex = "";
    }

    /**
     * Closes the spinner on every tap, even while clicks are locked; the rest runs only for the
     * first tap in each DELAY_LOCK_CLICK window.
     */
    private void handleViewClick(View view) {
        if (spinnerSex != null)
            spinnerSex.hideItems();
        if(clickable) {
            clickable = false;
            // The unlock is scheduled before any branch runs, so early returns and error toasts
            // still release the lock.
            AppLoader.handler.postDelayed(this::resetClickable, DELAY_LOCK_CLICK);
            if (view.getId() == btnSaveInfo.getId()) {
                // The checks run in order and the first failure shows its toast and stops. Empty
                // phone or email fields are checked only when those fields exist, and the
                // connection check comes last.
                if (edtNameAndLastname.getText().toString().isEmpty())
                    baseActivity.showToast(Texts.errorName());
                else if (edtPhone != null && edtPhone.getText().toString().isEmpty())
                    baseActivity.showToast(Texts.phoneNumberEnterToast());
                else if (edtEmail != null && edtEmail.getText().toString().isEmpty())
                    baseActivity.showToast(Texts.emailEnterToast());
                else if (edtAge.getText().toString().equals("- - / - - / - - - -"))
                    baseActivity.showToast(Texts.errorAge());
                else if (TextUtils.isEmpty(selectedSex))
                    baseActivity.showToast(Texts.errorSex());
                else if (!NetworkManager.internetConnected)
                    baseActivity.showToast(Texts.errorConnection());
                else {
                    // The phone format is checked only after the other checks pass, and only when
                    // a phone field exists.
                    if (edtPhone != null && !Utils.formatPhoneNumber(edtPhone.getText().toString())) {
                        baseActivity.showToast(Texts.errorPhoneNumberFormat());
                        return;
                    }

                    String age = Utils.convertToEnglishNumbers(edtAge.getText().toString().trim());
                    String sex = selectedSex;
                    String name = edtNameAndLastname.getText().toString().trim();
                    name = name.replace("\n", "");
                    // Remains "" unless a second account is already stored, so saving a profile
                    // without one sends an empty third argument.
                    String extraAccount = "";
                    if(isExtraAccountAdded())
                    {
                        if(AccountManager.getAccount().contains("@"))
                        {
                            if(edtPhone != null)
                                extraAccount = Utils.convertToEnglishNumbers(edtPhone.getText().toString().trim().replace("\n", ""));
                        } else {
                            if(edtEmail != null)
                                extraAccount = Utils.convertToEnglishNumbers(edtEmail.getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
                        }
                    }
                    // Argument order is age, sex, extra account, name. The progress dialog is then
                    // shown, and CompleteInfoListener closes it on either outcome.
                    EmitManager.getInstance(baseActivity).emit("completeInfo", 0, this.onCompleteInfo, age, sex, extraAccount, name);
                    baseActivity.showProgressDialog();
                }
            } else if (view.getId() == edtAge.getId()) {
                FragmentManager fm = baseActivity.getFM();
                if (fm != null)
                    (chooseBirthdayDialog = new ChooseBirthdayDialog().setup(edtAge.getText().toString(), new ChooseBirthdayDialog.ChooseBirthdayDialogListener() {
                        @Override
                        public void onSubmitClicked(String age) {
                            edtAge.setText(Utils.convertToLocaleNumbers(age));
                            edtAge.setTextColor(Colors.userInput());
                        }
                    })).show(fm, null);
            } else if((btnEmail != null && view.getId() == btnEmail.getId()) || (btnPhone != null && view.getId() == btnPhone.getId())) {
                FragmentManager fm = getFM();
                if(fm != null) {
                    extraAccountDialog = new ExtraAccountDialog().setup(extraAccountDialogListener);
                    extraAccountDialog.show(fm, null);
                }
            } else if (view.getId() == imgBack.getId()) {
                // The back arrow closes the screen without asking; only a system back press goes
                // through showExitDialog.
                baseActivity.popFragment(true);
            }
        }
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Asks for confirmation before leaving; nothing is shown if no FragmentManager is available.
     */
    private void showExitDialog() {
        FragmentManager fm = baseActivity.getFM();
        if (fm == null)
            return;

        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descEditProfile());
        questionDialog.show(fm, null);
    }

    /**
     * "Yes" closes the screen without saving, and "No" leaves the screen as it is.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {

        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    /**
     * Must be called before a save can succeed, because CompleteInfoListener calls the listener
     * without a null check.
     */
    public void setListener(EditProfileListener listener)
    {
        this.listener = listener;
    }

    private void signInGoogle()
    {
        // Without Google Play services the user is told to use a phone number instead of Google.
        if(AppLoader.isGooglePlayService) {
            try {
                //create signIn using googleClient
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // Any exception thrown while building the client or launching the intent ends in a
                // retry toast, and googleSignResult is not reached.
                googleSignResult.launch(GoogleSignIn.getClient(baseActivity, gso).getSignInIntent());
            } catch (Exception e) {
                baseActivity.showToast(Texts.retry());
            }
        } else {
            baseActivity.showToast(Texts.pleasTryByPhone());
        }
    }

    /**
     * Asks the server whether this Google email can be attached; SubmitExtraAccountListener takes
     * the email with it so it can update the screen on the answer.
     */
    public void setVerifyGoogleBtnEmail(String extraEmail) {
        EmitManager.getInstance(baseActivity).emit("submitExtraAccount", 0, new SubmitExtraAccountListener(this, extraEmail), extraEmail);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Forwards network changes only to the most recently created extra-account dialog, if any.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        if(extraAccountDialog != null)
            extraAccountDialog.onConnectionChanged(connected);
    }
}

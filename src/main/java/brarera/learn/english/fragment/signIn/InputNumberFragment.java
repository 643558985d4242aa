/*
 * Builds the phone-number sign-in screen in code and adds each view to the inherited parent
 * layout, placed with consParam constraints that refer to sibling view ids. The number field is
 * formatted by a PatternedTextWatcher, whose complete and defective callbacks recolor the send
 * button. The send button validates the number and hands SMS sending to the parent
 * SignInManagerFragment. The Google button starts the Google sign-in activity, and its result is
 * passed to the current SignInManagerFragment. Every click goes through onClick, which the static
 * isBlock flag can switch off entirely.
 */
package brarera.learn.english.fragment.signIn;

import static brarera.learn.english.Param.consParam;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.smartlook.sdk.smartlook.Smartlook;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.dialog.bottom.SupportDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import o3.AuthApiProvider;
import q3.SignInApi;
import q3.SignInResult;
import r3.AuthApi;
import r3.AuthApiClient;
import r3.OptionsExtension;
import y3.SignInClient;

public class InputNumberFragment extends BaseFragment implements View.OnClickListener, PatternedTextWatcher.OnTypeCompleteListener{

    /**
     * Set by casting getParentFragment in onViewFragmentCreate and cleared in onDestroyView; this
     * fragment borrows the parent's title view and calls its sendSMS.
     */
    private SignInManagerFragment signInManagerFragment;
    private TextView txtSendCode,txtGoogle,txtTitleActivity,txtError;
    private EditText edtPhoneNumber;
    private ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance and outlives any one view. signInOTP sets it to
     * true only when a valid number is submitted while the error text is showing, and to false on
     * an invalid number; while it is true, onClick ignores all clicks.
     */
    public static boolean isBlock=false;

    // view moments

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The cast assumes this fragment is hosted as a child of SignInManagerFragment. The title
        // view belongs to that parent, so this fragment relabels it and becomes its click listener
        // to open the support dialog.
        signInManagerFragment = (SignInManagerFragment) getParentFragment();
        txtTitleActivity=signInManagerFragment.getTxtSupport();
        txtTitleActivity.setText("پشتیبانی");
        txtTitleActivity.setOnClickListener(this);

        TextView txtRule = new TextView(activity);
        // Ids 10 to 13 let later consParam calls constrain views to this one, and let onClick tell
        // click sources apart by getId.
        txtRule.setId(10);
        txtRule.setText(Html.fromHtml("<font color='#000000'><b>" +
                "لطفا شماره همراه خود را وارد نمایید"+
                        "</b></font>"+ "<br>" + "<small>" +
                "یک کد چهار رقمی برای این شماره ارسال خواهد شد"+
                "</small>"));
        txtRule.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtRule.setTypeface(AppLoader.regularTypeface);
        txtRule.setTextColor(Colors.gray500);
        txtRule.setLineSpacing(Dimen.s10,1f);
        parent.addView(txtRule,consParam(0,-2,0,-1
                ,0,-1,Dimen.s45,-1, Dimen.s39,-1));


        edtPhoneNumber=new EditText(activity);
        Smartlook.registerWhitelistedView(edtPhoneNumber);
        edtPhoneNumber.setId(11);
        edtPhoneNumber.setHint("مثلا 6789 345 0912");
        edtPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        edtPhoneNumber.setTextColor(Colors.gray900);
        edtPhoneNumber.setHintTextColor(Colors.gray400);
        edtPhoneNumber.setGravity(Gravity.CENTER);
        edtPhoneNumber.setPadding(0,Dimen.s7,0,0);
        edtPhoneNumber.setTypeface(AppLoader.regularTypeface);
        edtPhoneNumber.setBackground(Theme.createBorderRoundDrawable(Colors.greenDark,Colors.gray100,Dimen.radius));
        edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        // The existing filters are copied into a longer array instead of being replaced, so the
        // field keeps its default filters and also gets a cap of 13 characters, the length of
        // PHONE_PATTERN including its two separator spaces.
        final InputFilter[] filters = edtPhoneNumber.getFilters();
        final InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(PatternedTextWatcher.PHONE_PATTERN.length());
        edtPhoneNumber.setFilters(newFilters);
        // This fragment is the watcher's listener, so onComplete and onDefective below fire when
        // the formatted text reaches or drops from the full pattern length.
        edtPhoneNumber.addTextChangedListener(new PatternedTextWatcher (PatternedTextWatcher.PHONE_PATTERN,this));
        edtPhoneNumber.setOnClickListener(this);
        // Focus is requested before showKeyboard so the soft keyboard opens on this field as soon
        // as the screen is built.
        edtPhoneNumber.requestFocus();
        Theme.showKeyboard(activity);
        parent.addView(edtPhoneNumber,consParam(-1, Dimen.s140,
                -txtRule.getId(),0,0,-1,Dimen.s39, Dimen.s50, Dimen.s50,-1));

        txtError = new TextView(activity);
        txtError.setText("شماره موبایل نامعتبر است");
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtError.setTypeface(AppLoader.regularTypeface);
        txtError.setTextColor(Colors.red600);
        txtError.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        txtError.setCompoundDrawablePadding(Dimen.s26/2);
        // Stays hidden until signInOTP rejects a number; signInOTP also hides it again after a
        // later valid submit.
        txtError.setVisibility(View.GONE);
        parent.addView(txtError,consParam(0,-2,
                -edtPhoneNumber.getId(),-1,0,-1,Dimen.s26,-1,Dimen.s39,-1));

        txtSendCode = new TextView(activity);
        txtSendCode.setId(13);
        txtSendCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,Colors.gray200,Dimen.radius,Dimen.radius));
        txtSendCode.setText("ارسال کد");
        txtSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtSendCode.setTextColor(Colors.gray900);
        txtSendCode.setTypeface(AppLoader.regularTypeface);
        txtSendCode.setGravity(Gravity.CENTER);
        txtSendCode.setOnClickListener(this);
        parent.addView(txtSendCode,consParam(-1, Dimen.s140, -1
                ,0,0,0,-1,Dimen.s50, Dimen.s50,Dimen.s39));

        progressBar = new ProgressBar(activity);
        // Hidden at first; it is handed to the parent's sendSMS together with the send button,
        // which controls it from then on.
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar,consParam(Dimen.s120,Dimen.s120,
                txtSendCode.getId(),txtSendCode.getId(),txtSendCode.getId(),txtSendCode.getId()));

        //noinspection SpellCheckingInspection
        txtGoogle = new TextView(activity);
        txtGoogle.setId(12);
        txtGoogle.setBackground(Theme.createBorderRoundDrawable(Colors.gray200, Colors.noColor, Dimen.radius));
        txtGoogle.setText("یا از طریق حساب گوگل وارد شوید");
        txtGoogle.setTextColor(Colors.black);
        txtGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtGoogle.setTypeface(AppLoader.regularTypeface);
        txtGoogle.setGravity(Gravity.CENTER);
        txtGoogle.setPadding(Dimen.s65,0,0,0);
        txtGoogle.setOnClickListener(this);
        //noinspection SpellCheckingInspection
        txtGoogle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google,0,0,0);
        txtGoogle.setCompoundDrawablePadding(Dimen.s41);
        parent.addView(txtGoogle,consParam(Dimen.s750,Dimen.s155,-edtPhoneNumber.getId()
                ,0,0,-txtSendCode.getId(),0.2f, -1f));

        TextView txtAgreement=new TextView(activity);
        txtAgreement.setText(Html.fromHtml(" ورود شما به منزله موافقت با "+"<font color='#10DA83'>"+ "<a href='https://app.example/privacy.html'>"+"قوانین"+"</a>"+"</font>" +" است."));
        // Without LinkMovementMethod the anchor from Html.fromHtml would draw as a link but would
        // not respond to taps.
        txtAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        txtAgreement.setTypeface(AppLoader.regularTypeface);
        txtAgreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtAgreement.setGravity(Gravity.CENTER);
        txtAgreement.setTextColor(Colors.gray800);
        parent.addView(txtAgreement,consParam(-1,-2,
                -txtGoogle.getId(),0,0,-txtSendCode.getId(),0.8f, -1f));


        return parent;
    }

    ///////////////////////////////////////////  OTP ////////////////////////////////////////////////
    private void signInOTP(){
        // The text checked here is the formatted text, separator spaces included, as the watcher
        // leaves it.
        if (Utils.phoneIsValidate(edtPhoneNumber.getText().toString())) {
            // requestState is set before sendSMS is called, so the parent already holds the new
            // state while it handles the request.
            signInManagerFragment.requestState = "changeFragment";
            signInManagerFragment.sendSMS(edtPhoneNumber.getText().toString(),progressBar,txtSendCode);
            // The field border and error text are reset only when the error is showing, and
            // isBlock is raised only on this path; a first valid submit leaves isBlock unchanged.
            if (txtError.getVisibility()==View.VISIBLE) {
                edtPhoneNumber.setBackground(Theme.createBorderRoundDrawable(Colors.greenDark, Colors.gray100, Dimen.radius));
                txtError.setVisibility(View.GONE);
                isBlock=true;
            }
        } else {
            // An invalid number gives a red border, shows the error text and clears isBlock, so
            // clicks are accepted again.
            edtPhoneNumber.setBackground(Theme.createBorderRoundDrawable(Colors.red600, Colors.gray100, Dimen.radius));
            txtError.setVisibility(View.VISIBLE);
            isBlock=false;
        }
    }
    ///////////////////////////////////////////  google /////////////////////////////////////////////
    private void signInGoogle() {
        // Without Google Play services the Google flow is skipped and a toast is shown.
        if (!AppLoader.isGooglePlayService) {
            activity.showToast("لطفا با شماره همراه امتحان کنید");
            return;
        }

        try {
            // build the default sign-in options with the e-mail scope requested
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
            new HashSet<>();
            new HashMap<>();
            Objects.requireNonNull(defaultOptions, "null reference");
            HashSet<Scope> scopes = new HashSet<>(defaultOptions.scopes);
            boolean serverAuthCodeRequested = defaultOptions.serverAuthCodeRequested;
            boolean forceCodeForRefreshToken = defaultOptions.forceCodeForRefreshToken;
            boolean idTokenRequested = defaultOptions.idTokenRequested;
            String serverClientId = defaultOptions.serverClientId;
            Account account = defaultOptions.account;
            String hostedDomain = defaultOptions.hostedDomain;
            Map<Integer, OptionsExtension> extensions = GoogleSignInOptions.toExtensionMap(defaultOptions.extensions);
            String logSessionId = defaultOptions.logSessionId;
            // The email scope is always added; games-lite is removed when the full games scope is
            // present; openid is added when an ID token is requested and either no account is set
            // or some scope is present. After the email scope is added the set is never empty, so
            // the openid check depends only on idTokenRequested.
            scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
            if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
                Scope gamesLiteScope = GoogleSignInOptions.SCOPE_GAMES_LITE;
                if (scopes.contains(gamesLiteScope)) {
                    scopes.remove(gamesLiteScope);
                }
            }
            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.SCOPE_OPENID);
            }
            // The leading 3 is the version value passed to the GoogleSignInOptions constructor,
            // followed by the adjusted scope list and the copied fields.
            GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                    serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

            // The sign-in intent goes through the registered launcher, so its outcome arrives in
            // handleSignInResult and not in onActivityResult.
            this.googleSignResult.launch(new GoogleSignInClient(activity, options).getSignInIntent());

        } catch (Exception e) {
            activity.showToast("لطفا دوباره امتحان کنید");
        }
    }

    /**
     * Registering in a field initializer runs during construction, which satisfies the AndroidX
     * rule that registerForActivityResult must be called before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> googleSignResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleSignInResult
    );

    private void handleSignInResult(ActivityResult result) {

        // A result is processed only when it is RESULT_OK and the activity's stacks list is not
        // empty; every other case shows a toast suggesting the phone-number route.
        if (result.getResultCode() == Activity.RESULT_OK && this.activity.stacks.size() > 0) {

            // The activity's current fragment, not this fragment's parent field, receives the
            // result, and it is cast to SignInManagerFragment.
            SignInManagerFragment fragment = (SignInManagerFragment) this.activity.getCurrentFragment();
            SignInApi signInApi = AuthApiProvider.signInApi;
            Intent data = result.getData();
            Objects.requireNonNull((AuthApiClient) signInApi);
            SignInClient signInClient = AuthApi.signInClient;
            SignInResult signInResult;
            // The intent is turned into a SignInResult. No data gives an internal-error status. An
            // account extra gives success. Otherwise the status extra is used, or an internal
            // error when that extra is absent too.
            if (data == null) {
                signInResult = new SignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                signInResult = account == null
                        ? new SignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status)
                        : new SignInResult(account, Status.RESULT_SUCCESS);
            }
            fragment.handleEmailResult(signInResult);

        } else {
            activity.showToast("لطفا با شماره همراه امتحان کنید");
        }
    }

    ///////////////////////////////////////////  support /////////////////////////////////////////////
    private void callSupportPhone() {
        ImportantIntent.openCall(this.activity);

    }

    private void openSupportTelegram() {
        ImportantIntent.openTelegram(this.activity,"tg://resolve?domain=HelpDeskChannel");
    }

    private void support() {
        // The two actions map to a phone call and a Telegram link, in the same order as the texts
        // and images set below.
        SupportDialog supportDialog=new SupportDialog(activity);
        supportDialog.setAction1(view -> callSupportPhone());

        supportDialog.setAction2(view -> openSupportTelegram());
        supportDialog.setTexts("پشتیبانی","تماس تلفنی","پیام در تلگرام");
        supportDialog.setImage(R.drawable.ic_telephone,R.drawable.ic_telegram, Dimen.s155,Dimen.s100);

        // An empty ConstraintLayout is set as the content view before show().
        supportDialog.setContentView(new ConstraintLayout(activity));
        supportDialog.show();
    }

    @Override
    public void onClick(@NonNull View view) {
        // While isBlock is true none of the branches below run, so the Google, send, field and
        // support clicks all do nothing.
        if (!isBlock) {
            if (view.getId() == txtGoogle.getId()) {
                Theme.hideKeyboard(activity);
                signInGoogle();
            } else if (view.getId() == txtSendCode.getId()) {
                signInOTP();
            } else if (view.getId() == edtPhoneNumber.getId()) {
                // Tapping the field moves the caret to the end, so new digits are added after any
                // separators the watcher has inserted.
                edtPhoneNumber.setSelection(edtPhoneNumber.getText().length());
            } else if (view.getId() == txtTitleActivity.getId()) {
                Theme.hideKeyboard(activity);
                support();
            }
        }
    }

    @Override
    public void onComplete() {
        // Runs when the formatted text reaches full pattern length and turns the send button green
        // with white text.
        txtSendCode.setTextColor(Colors.white);
        txtSendCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,Colors.greenDark,Dimen.radius,Dimen.radius));

    }

    @Override
    public void onDefective() {
        // Runs when the text drops from full length to one less and restores the grey button.
        txtSendCode.setTextColor(Colors.gray900);
        txtSendCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,Colors.gray200,Dimen.radius,Dimen.radius));
    }

    @Override
    public void onDestroyView() {
        // Clearing view and parent references lets the destroyed views be collected while the
        // fragment instance stays alive.
        signInManagerFragment=null;
        txtSendCode=null;
        txtGoogle=null;
        txtTitleActivity=null;
        txtError=null;
        edtPhoneNumber=null;
        progressBar=null;
        super.onDestroyView();
    }
}

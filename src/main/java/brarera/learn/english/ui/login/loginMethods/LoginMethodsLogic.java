/*
 * Runs the login screen: it builds a LoginMethodsUi in the constructor, receives that view's
 * events through the LoginMethodsNavigator callbacks, and talks to the server through EmitManager
 * socket emits. The phone/e-mail path and the Google path both start with isPrimaryAccount. The
 * phone/e-mail path emits "sendOTP" and moves on to SubmitOtpFragment. The Google path emits
 * "login" with an ID token and finishes in successLogin, which stores account, banner, campaign
 * and target data and then opens SelectTargetFragment or MainFragment. When isPrimaryAccount
 * reports false, an AccountDialog lets the user continue or back out before anything is sent.
 * After freeMemory drops the UI, server callbacks return early, while click handlers throw.
 */
package brarera.learn.english.ui.login.loginMethods;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.model.account.TemporaryAccountModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.LaunchFragment;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.AccountDialog;
import brarera.learn.english.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.ui.language.SelectTargetFragment;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginMethodsLogic implements LoginMethodsNavigator {
    private final BaseActivity activity;
    private final LoginMethodsFragment fragment;
    /**
     * Set to null by freeMemory. The asynchronous callbacks below check it so that a response
     * arriving after the view is gone does nothing.
     */
    private LoginMethodsUi ui;
    /**
     * Set to true only in successLogin's new-account branch and never reset after construction; it
     * marks the MainFragment pushed at the end of login as belonging to a new user.
     */
    private boolean newUserFlag;
    /**
     * Country whose ISO code drives phone-number formatting and whose code is sent with "sendOTP"
     * and saved for the OTP screen. It starts as the default country, is replaced by
     * onSelectCountryCode and is reset by reloadFeatures when both phone login and multi-country
     * support are on.
     */
    private CountryModel selectedCountryModel;

    //region initializations
    public LoginMethodsLogic(BaseActivity activity, LoginMethodsFragment fragment) {
        // Records the funnel step for this screen as soon as the logic object exists, before any
        // view is created.
        FirebaseLogger.logSignupRateEvent(activity,"5-view_LoginMethods");
        selectedCountryModel = CountryModel.getDefaultCountry();
        this.activity = activity;
        newUserFlag = false;
        this.fragment = fragment;
        // Runs last because LoginMethodsUi is built from the activity field and from this
        // navigator, so both must be ready.
        initializeUi();
    }

    private void initializeUi() {
        ui = new LoginMethodsUi(activity, this);
        ui.createView();
    }

    /**
     * Two chained emits decide whether the account can go straight to OTP or login. "haveVip"
     * checks the typed account, then "checkAccounts" fetches the accounts tied to this device's
     * Android ID. The caller's listener gets (null, isPrimary, models), or onFailure if either
     * emit fails.
     */
    private void isPrimaryAccount(String account, RequestListener requestListener) {
        RequestListener socketListener = new RequestListener() {
            @Override
            public void onFailure() {
                requestListener.onFailure();
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                EmitManager.getInstance(activity).emit(
                        "checkAccounts",
                        0,
                        new RequestListener() {
                            @Override
                            public void onFailure() {
                                requestListener.onFailure();
                            }

                            @Override
                            public void onSuccess(Socket socket, Object... args2) {
                                boolean defaultAccount = false;
                                TemporaryAccountModel[] models = TemporaryAccountModel.getAccountModels((JSONArray) args2[0]);
                                if (models != null) {
                                    // True when no device account has a subscription value above
                                    // zero. Example: models with subscription values 0 and 2 give
                                    // false, and with haveVip false the result is false, so the
                                    // caller shows the account dialog.
                                    defaultAccount = Arrays.stream(models).noneMatch(t -> t.getSubscriptionType().getValue() > 0);
                                    boolean havaVip = (Boolean) args[0];
                                    // havaVip comes from the outer "haveVip" response (args), not
                                    // from the "checkAccounts" response (args2). Either condition
                                    // is enough to treat the account as primary.
                                    requestListener.onSuccess(null, (havaVip || defaultAccount), models);
                                } else
                                    requestListener.onSuccess(null, true, null);
                            }
                        }, AccountManager.getAndroidId());
            }
        };
        // Only this first emit runs now; the "checkAccounts" request starts inside its success
        // callback.
        EmitManager.getInstance(activity).emit("haveVip", 0, socketListener, account);
    }
    //endregion

    public ViewGroup getParentView() {
        // Returns null once freeMemory has run, so callers must handle a missing view.
        return ui != null ? ui.getParentView() : null;
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    /**
     * The mode depends on feature flags: phone mode (number input) shows the toggle, and the
     * country spinner appears only with multi-country support. The selected country is reset to
     * the default whenever both flags are on, dropping an earlier choice.
     */
    public void reloadFeatures() {
        if (ui != null) {
            ui.dismissSpinners();
            if (FeatureManager.isLoginViaPhoneEnabled()) {
                ui.setInputType(InputType.TYPE_CLASS_NUMBER);
                ui.createEmailAndPhoneToggleButton();
                if (FeatureManager.otpMultiCountrySupport()) ui.createCountyCodeSpinner();
                else ui.removeCountyCodeSpinner();
            } else {
                ui.removeEmailAndPhoneToggleButton();
                ui.removeCountyCodeSpinner();
                ui.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            if (FeatureManager.otpMultiCountrySupport() && FeatureManager.isLoginViaPhoneEnabled()) {
                selectedCountryModel = CountryModel.getDefaultCountry();
                ui.selectCountryCode(selectedCountryModel);
            }
            // Text typed before the mode change is checked again under the new input type and
            // country, so the send button matches what is now shown.
            if (!ui.getTypedAccount().isEmpty())
                setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));
        }
    }

    public void reloadText() {
        if (ui != null) ui.reloadText();
    }

    //region actions
    @Override
    public void afterChangeInputAccountEditText(String account) {
        // Every edit checks the button state again, so the send button stays enabled only while
        // the text is a valid phone number or e-mail for the current mode.
        setSendOtpButtonStatus(account);
    }

    @Override
    public void beforeChangeInputAccountEditText() {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when click on input account edit text");
        // Open spinners are closed before typing starts so they don't cover the field.
        ui.dismissSpinners();
    }

    @Override
    public void onEmailPhoneToggleClicked() {
        if (ui == null) throw new NullPointerException("Ui is destroyed when click on email phone toggle");
        ui.prepareUiForAction();
        // The tag holds the current mode. EMAIL switches to phone, which adds the country spinner
        // only when multi-country OTP is enabled; any other tag switches back to e-mail.
        if (ui.getToggleButtonTag().equals(ToggleButtonTag.EMAIL.toString())) {
            if (FeatureManager.otpMultiCountrySupport()) ui.createCountyCodeSpinner();
            else ui.removeCountyCodeSpinner();
            ui.setInputType(InputType.TYPE_CLASS_NUMBER);
            ui.setToggleButtonTag(ToggleButtonTag.PHONE);
        } else {
            ui.removeCountyCodeSpinner();
            ui.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            ui.setToggleButtonTag(ToggleButtonTag.EMAIL);
        }
        setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));
    }

    @Override
    public void onInputAccountEditTextClicked() {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when click on input account edit text");
        ui.prepareUiForAction();
        ui.dismissSpinners();
    }

    @Override
    public void onLawButtonClicked() {
        if (ui == null) throw new NullPointerException("Ui is destroyed when click on send otp button");
        ui.prepareUiForAction();
        ImportantIntent.openLink(activity, LinkGenerator.generatePrivacyPolicy());
    }

    @Override
    public void onSelectCountryCode(CountryModel selectedCountryModel) {
        if (ui == null) throw new NullPointerException("Ui is destroyed when select country code");
        // The UI is updated first, then the field, and only then is the typed number checked
        // again, so the check uses the new country's ISO code.
        ui.selectCountryCode(selectedCountryModel);
        this.selectedCountryModel = selectedCountryModel;
        setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));
    }

    @Override
    public void onScreenClicked() {
        if (ui == null) throw new NullPointerException("Ui is destroyed when click on support button");
        ui.prepareUiForAction();
    }

    @Override
    public void onSupportClicked() {
        if (ui == null) throw new NullPointerException("Ui is destroyed when click on support button");
        ui.prepareUiForAction();
        SupportDialog supportDialog = new SupportDialog();
        supportDialog.setReceipt(false);
        // The top row places a call and the bottom row opens the Telegram chat; the texts and
        // icons below follow the same top/bottom order.
        supportDialog.setTopAction(() -> openCall());
        supportDialog.setBottomAction(() -> openTelegram());
        supportDialog.setTexts(Texts.telephone(), Texts.telegram());
        supportDialog.setIcons(R.drawable.ic_call, R.drawable.ic_telegram);
        supportDialog.show(activity.getFM(), null);
    }

    @Override
    public void onLocaleLanguageSelected(String localeLanguage) {
        // The chosen language is mapped to a locale code and compared with the stored user locale,
        // so picking the current language sends nothing.
        String selectedLocale = LocaleManager.localeOf(localeLanguage);
        String userLocale = LocaleManager.getUserLocaleModel().getLocale();
        Theme.hideKeyboard(activity);
        if (!userLocale.equals(selectedLocale) && ui != null) {
            RequestListener listener = new RequestListener() {
                @Override
                public void onFailure() {
                    if (ui == null) return;
                    ui.enableScreen();
                    // On failure the spinner goes back to showing the name of the locale that is
                    // still active.
                    ui.setSelectedItemAsSpinnerText(LocaleManager.getUserLocaleModel().getName());
                    activity.dismissProgressDialog();
                    activity.showToast(Texts.errorConnection());
                }

                @Override
                public void onSuccess(Socket socket, Object... args) {
                    if (ui == null) return;
                    ui.enableScreen();
                    // The response is positional: args[0] application texts, args[1] targets,
                    // args[2] feature flags, args[3] support phone number, args[4] countries
                    // supported for OTP. The locale is saved before any of these are stored.
                    LocaleManager.updateUserLocale(selectedLocale);
                    HamyarDatabase.getInstance().insertApplicationText((JSONObject) args[0]);
                    TargetManager.setTargets((JSONArray) args[1]);
                    FeatureManager.updateFeatureManager((JSONObject) args[2]);
                    AppLoader.editor.putString("support phone number", (String) args[3]).apply();
                    CountryModel.saveOtpSupportedCountries((JSONArray) args[4]);
                    // The activity's language switch and the progress dismissal are posted to
                    // AppLoader.handler instead of running inside the socket callback.
                    AppLoader.handler.post(() -> changeLanguage());
                }

                private void changeLanguage() {
                    activity.changeLanguage();
                    activity.dismissProgressDialog();
                }
            };
            // The screen is locked and the progress dialog shown before the emit; both listener
            // branches unlock the screen and dismiss the dialog.
            ui.disableScreen();
            activity.showProgressDialog();
            EmitManager.getInstance(activity).emit("changeSocketLanguage", 0, listener, selectedLocale);
        }
    }

    @Override
    public void onLoginViaGoogleClicked() {
        if (ui == null)
            throw new NullPointerException("Ui is destroyed when click on google button");
        FirebaseLogger.logSignupRateEvent(activity,"5-start_login");
        ui.prepareUiForAction();
        // Without Google Play services the Google flow is not attempted and the user is asked to
        // use the phone login instead.
        if (AppLoader.isGooglePlayService) {
            try {
                String webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
                // Default sign-in options, asking for the e-mail and an ID token for the web client
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(webClientId)
                        .requestEmail()
                        .build();
                Intent signInIntent = GoogleSignIn.getClient(activity, gso).getSignInIntent();
                // The chosen account comes back to the activity's result callback under request
                // code 4984.
                activity.startActivityForResult(signInIntent, 4984);
            } catch (RuntimeException e) {
                // A RuntimeException while building the sign-in client or intent only shows a
                // retry toast; the screen state is left as it is.
                activity.showToast(Texts.retry());
            }
        } else {
            activity.showToast(Texts.pleasTryByPhone());
        }
    }

    @Override
    public void onSendOtpClicked() {
        if (ui == null) throw new NullPointerException("Ui is destroyed when click on send otp button");
        FirebaseLogger.logSignupRateEvent(activity,"5-start_login");
        ui.prepareUiForAction();
        // The screen stays locked and the button shows progress until one of the isPrimaryAccount
        // callbacks or the account dialog releases them.
        ui.disableScreen();
        ui.createProgressBarForSendOtpButton();
        String typedAccount = Utils.convertToEnglishNumbers(ui.getTypedAccount());
        // Phone numbers are formatted with the selected country's ISO code. An empty result (for
        // example e-mail text) keeps the typed string. For "IR", a formatted number not starting
        // with 0 is stored with a leading "0" added, while reserveAccount keeps the unprefixed
        // form.
        String formattedAccount = Utils.formatPhoneNumber(typedAccount, selectedCountryModel.getIso());
        AppLoader.reserveAccount = !formattedAccount.isEmpty() ? formattedAccount : typedAccount;
        if (!selectedCountryModel.getIso().equals("IR") || formattedAccount.isEmpty() || AppLoader.reserveAccount.startsWith("0"))
            AccountManager.setAccount(AppLoader.reserveAccount);
        else
            AccountManager.setAccount("0" + AppLoader.reserveAccount);

        // The account is saved to preferences before the network check, so it is kept even if the
        // request fails.
        AppLoader.editor.putString("account", AccountManager.getAccount()).apply();

        isPrimaryAccount(AccountManager.getAccount(), new RequestListener() {
            @Override
            public void onFailure() {
                if (ui == null) return;
                ui.enableScreen();
                activity.dismissProgressDialog();
                ui.removeProgressBarOfSendOtpButton();
                activity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                boolean lastAccount = (boolean) args[0];
                TemporaryAccountModel[] temporaryAccountModels = (TemporaryAccountModel[]) args[1];

                // A primary account gets its OTP at once; otherwise the dialog lists the device's
                // accounts and the OTP is sent only after Continue.
                if (lastAccount) {
                    LaunchFragment.setUpMoreInfo(activity);
                    EmitManager.getInstance(activity)
                            .emit("sendOTP",
                                    0, new RequestListener() {
                                        @Override
                                        public void onFailure() {
                                            failedSendOtp();
                                        }

                                        @Override
                                        public void onSuccess(Socket socket, Object... args) {
                                            successSendOtp(args[0].toString(), (int) args[1]);
                                        }
                                    },
                                    AccountManager.getAccount(),
                                    true,
                                    selectedCountryModel.getCode());
                } else {
                    AccountDialog.AccountDialogListener listener = new AccountDialog.AccountDialogListener() {
                        @Override
                        public void btnContinueClicked(String phone) {
                            LaunchFragment.setUpMoreInfo(activity);
                            EmitManager.getInstance(activity)
                                    .emit("sendOTP",
                                            0, new RequestListener() {
                                                @Override
                                                public void onFailure() {
                                                    failedSendOtp();
                                                }

                                                @Override
                                                public void onSuccess(Socket socket, Object... args) {
                                                    successSendOtp(args[0].toString(), (int) args[1]);
                                                }
                                            },
                                            AccountManager.getAccount(),
                                            true,
                                            selectedCountryModel.getCode());
                        }

                        @Override
                        public void btnExitClicked(String account) {
                            if (ui != null) {
                                // Exit only releases the screen; the button's progress bar is
                                // removed on a later handler turn. No OTP request is made.
                                AppLoader.handler.post(() -> removeOtpButtonProgress());
                                ui.enableScreen();
                            }
                        }

                        private void removeOtpButtonProgress() {
                            ui.removeProgressBarOfSendOtpButton();
                        }
                    };

                    Theme.hideKeyboard(activity);
                    // "otp" tells the dialog which flow opened it; handleGoogleSignInResult passes
                    // "Google" for the same dialog.
                    AccountDialog accountDialog = new AccountDialog(temporaryAccountModels, "otp", listener);
                    accountDialog.show(activity.getFM(), null);
                }
            }
        });
    }
    //endregion

    //region Navigations
    private void openCall() {
        ImportantIntent.openCall(activity);
    }

    private void openTelegram() {
        ImportantIntent.openTelegram(activity, "tg://resolve?domain=ExampleHelpdesk");
    }

    /**
     * Handles the "sendOTP" response. A "spam" type keeps the user on this screen and shows the
     * spam error 300 ms later. Any other type saves the pending account and moves to the OTP entry
     * screen.
     */
    private void successSendOtp(String type, int otpTimout) {
        if (ui == null) return;
        ui.enableScreen();
        AppLoader.handler.post(() -> removeOtpButtonProgress());
        if (type.equals("spam"))
            AppLoader.handler.postDelayed(() -> spamError(), 300);
        else {
            // Both putString calls go to the shared AppLoader.editor and are written by the single
            // apply on the third line. The remaining time is reset to -1 along with them.
            AppLoader.editor.putString("reserveAccount", AppLoader.reserveAccount);
            AppLoader.editor.putString("reserveAccountCountryCode", selectedCountryModel.getCode());
            AppLoader.editor.putLong("timeRemainOPT", -1).apply();
            FirebaseLogger.logSignupRateEvent(activity,"6-login_flow_initiated");
            SubmitOtpFragment submitOtpFragment = new SubmitOtpFragment();
            // The timeout from the server is handed to SubmitOtpFragment before it is pushed.
            submitOtpFragment.setup(otpTimout);
            // This fragment is popped before the OTP screen is pushed, so going back does not
            // return to it.
            activity.popFragment(fragment);
            activity.pushFragment(submitOtpFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
        }
    }

    private void removeOtpButtonProgress() {
        ui.removeProgressBarOfSendOtpButton();
    }

    /**
     * Handles the "login" response, whose meaning depends on positions in the array. array[0] is
     * "login" for an existing account; any other value takes the new-account branch. The progress
     * UI is cleared 200 ms later in either case.
     */
    private void successLogin(Object... array) {
        if (ui == null) return;
        ui.enableScreen();
        //region Remove Progress
        AppLoader.handler.postDelayed(() -> {
            dismissSuccessLogin();
        }, 200);
        //endregion
        if(array.length==0){
            AppLoader.handler.post(()->{
                successLoginError();
            });
            return;
        }
        // The type is read from a one-element array, but it is only ever read, never changed.
        final String[] type = {(String) array[0]};
        FirebaseLogger.logSignupRateEvent(activity,"7-login_completed");


        // Filled only by the "login" branch, as {target language, course}. The new-account branch
        // leaves both empty, so the later target update is skipped for it.
        String[] targetInformation = {"", ""};
        // Existing account: array[1] account info (with targetLanguage and course), array[2] dual
        // payment data, array[3] banner settings, array[4] JWT, array[5] inviter code, array[6]
        // campaign, array[7] promotion percentage.
        if (type[0].equals("login")) {
            AccountManager.saveInfo((JSONObject) array[1]);
            JSONObject bannerJson = (JSONObject) array[3];
            targetInformation[0] = ((JSONObject) array[1]).optString("targetLanguage");
            targetInformation[1] = ((JSONObject) array[1]).optString("course");
            JSONObject dualJson = (JSONObject) array[2];
            String jwt = (String) array[4];

            CampaignManager.configCampaign((JSONObject) array[6]);

            if (bannerJson != null) {
                BannerManager.getInstance().setupBanner(
                        bannerJson.optInt("bannerHomeSize"),
                        bannerJson.optString("actionBannerHome"),
                        bannerJson.optString("actionBannerProfile"),
                        bannerJson.optString("bannerHomeFormat"),
                        bannerJson.optString("homeBannerLink"),
                        bannerJson.optString("profileBannerLink")
                );
            }
            PromotionFragment.setPercentage((String) array[7]);

            AppLoader.editor.putString("inviter Code", (String) array[5]).apply();


            // An empty JWT does not overwrite the one already stored.
            if (!TextUtils.isEmpty(jwt)) AppLoader.editor.putString("jwt", jwt).apply();

            // Both lists are cleared before refilling. An exception part-way through is swallowed,
            // which leaves the lists partly filled, and the login goes on.
            try {
                if (dualJson != null) {
                    AppLoader.myDualAuthorities.clear();
                    AppLoader.myDualPaymentsType.clear();

                    JSONArray auth = dualJson.optJSONArray("myDualAuthorities");
                    if (auth != null)
                        for (int i = 0; i < auth.length(); i++)
                            AppLoader.myDualAuthorities.add(auth.getString(i));
                    auth = dualJson.optJSONArray("myDualPaymentsName");
                    if (auth != null)
                        for (int i = 0; i < auth.length(); i++)
                            AppLoader.myDualPaymentsType.add(auth.optInt(i));
                }
            } catch (JSONException | RuntimeException e) {

            }

        } else /*newAccount*/ {
            // New account: array[1] and array[2] go to saveDefaultInfo, array[3] is banner
            // settings, array[4] the JWT, array[7] the campaign and array[8] target data. Indexes
            // 5 and 6 are not read here.
            AccountManager.saveDefaultInfo((String) array[1], (String) array[2]);
            newUserFlag = true;
            String jwt = (String) array[4];
            if (!TextUtils.isEmpty(jwt)) AppLoader.editor.putString("jwt", jwt).apply();
            CampaignManager.configCampaign((JSONObject) array[7]);
            JSONObject bannerJson = (JSONObject) array[3];

            if (bannerJson != null) {
                BannerManager.getInstance().setupBanner(
                        bannerJson.optInt("bannerHomeSize"),
                        bannerJson.optString("actionBannerHome"),
                        bannerJson.optString("actionBannerProfile"),
                        bannerJson.optString("bannerHomeFormat"),
                        bannerJson.optString("homeBannerLink"),
                        bannerJson.optString("profileBannerLink")
                );
            }
            // A non-empty array[8] selects the first target language and its first course. Index
            // 10 becomes the vocabulary total, and indexes 0 to 9 are passed in order to
            // updateTargetOperations.
            if (array[8] != null && ((JSONArray)array[8]).length() != 0) {
                TargetManager.updateUserTarget(TargetManager.getTargetModels().get(0).getLanguage());
                TargetManager.updateUserCourse(TargetManager.getTargetModels().get(0).getCourses().get(0).getType());
                VocabBoxQuery.setTotalCount(((JSONArray) array[8]).optInt(10));
                SelectTargetFragment.updateTargetOperations(
                        ((JSONArray) array[8]).optJSONObject(0),
                        ((JSONArray) array[8]).optJSONObject(1),
                        ((JSONArray) array[8]).optJSONArray(2),
                        ((JSONArray) array[8]).optJSONObject(3),
                        ((JSONArray) array[8]).optJSONObject(4),
                        ((JSONArray) array[8]).optJSONArray(5),
                        ((JSONArray) array[8]).optInt(6),
                        ((JSONArray) array[8]).optJSONArray(7),
                        ((JSONArray) array[8]).optJSONArray(8),
                        ((JSONArray) array[8]).optJSONArray(9)
                );
            }
        }

        // Once logged in, the real-time socket manager is prepared and the EmitManager instance is
        // destroyed. The pending account kept for the OTP flow is cleared from preferences and
        // from memory.
        SocketRealTimeManager.getInstance(activity).prepare();
        EmitManager.getInstance(activity).destroy();
        AppLoader.editor.remove("reserveAccount").apply();
        AppLoader.editor.remove("reserveAccountCountryCode").apply();
        AppLoader.reserveAccount = "";
        // A course is applied only together with a target language; a course with no language is
        // ignored.
        if (!targetInformation[0].isEmpty()) {
            TargetManager.updateUserTarget(targetInformation[0]);
            if (!targetInformation[1].isEmpty()) TargetManager.updateUserCourse(targetInformation[1]);
        }
        // The login screen is popped before the next screen is pushed, so back navigation skips
        // it.
        activity.popFragment(fragment);

        // With no known target language the user must pick one first, and the feature flags are
        // not fetched here.
        if (TargetManager.isLangUnknown()) {
            SelectTargetFragment selectTargetFragment = new SelectTargetFragment();
            selectTargetFragment.setTargets(TargetManager.getTargetModels());
            activity.pushFragment(selectTargetFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
        } else {
            RequestListener listener = new RequestListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(Socket socket, Object... args) {
                    FeatureManager.updateFeatureManager((JSONObject) args[0]);
                }
            };
            // Feature flags for the chosen target and course are requested without waiting; a
            // failure is ignored and MainFragment is pushed right away.
            EmitManager.getInstance(activity).emit("getFeatureManager", 0, listener, TargetManager.getUserTarget(), TargetManager.getUserCourse());
            MainFragment mainFragment = new MainFragment();
            if (newUserFlag) mainFragment.setUserAsNewUser();
            activity.pushFragment(mainFragment, "MainFragment", R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
        }
    }

    private void successLoginError() {
        activity.showToast(Texts.errorConnection());
    }

    private void spamError() {
        activity.showToast(Texts.spamError());
    }

    /**
     * Handles a failed "sendOTP" request. The screen and button are restored at once, and the
     * connection-error toast follows 300 ms later.
     */
    private void failedSendOtp() {
        if (ui == null) return;
        ui.enableScreen();
        ui.removeProgressBarOfSendOtpButton();
        AppLoader.handler.postDelayed(() -> {
            failedSendOtpError();
        }, 300);
    }

    private void failedSendOtpError() {
        activity.showToast(Texts.errorConnection());
    }

    /**
     * The progress dialog and keyboard are handled even when the view is gone; only the button's
     * progress bar needs the UI.
     */
    private void dismissSuccessLogin() {
        activity.dismissProgressDialog();
        Theme.hideKeyboard(activity);
        if (ui == null) return;
        ui.removeProgressBarOfSendOtpButton();
    }

    /**
     * Handles a failed "login" emit. The screen and dialog are restored 200 ms later, the same
     * delay successLogin uses for its cleanup.
     */
    private void failedLogin() {
        AppLoader.handler.postDelayed(() -> {
            dismissFailedLogin();
        }, 200);
    }

    private void dismissFailedLogin() {
        if (ui == null) return;
        ui.enableScreen();
        activity.dismissProgressDialog();
        activity.showToast(Texts.errorConnection());
    }
    //endregion

    //region SubActions
    private void setSendOtpButtonStatus(String typedAccount) {
        if (ui == null) return;
        // 2 is the value of InputType.TYPE_CLASS_NUMBER, the type set for phone mode. A number is
        // valid when formatting for the selected country's ISO code gives a non-empty string. Any
        // other input type is checked as an e-mail.
        if (ui.getInputType() == 2) {
            if (Utils.formatPhoneNumber(typedAccount, selectedCountryModel.getIso()).isEmpty())
                ui.disableSendOtpButton();
            else
                ui.enableSendOtpButton();
        } else {
            if (Utils.emailIsValidate(typedAccount)) ui.enableSendOtpButton();
            else ui.disableSendOtpButton();
        }
    }

    /**
     * Receives the Google account and ID token. It locks the screen, saves the account with digits
     * converted to English numerals, and runs the same primary-account check as the OTP path.
     */
    public void handleGoogleSignInResult(String account, String userToken) {
        if (ui == null) return;
        ui.disableScreen();
        activity.showProgressDialog();
        AccountManager.setAccount(Utils.convertToEnglishNumbers(account));
        AppLoader.editor.putString("account", AccountManager.getAccount()).apply();
        isPrimaryAccount(account, new RequestListener() {
            @Override
            public void onFailure() {
                if (ui == null) return;
                ui.enableScreen();
                activity.dismissProgressDialog();
                activity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                boolean lastAccount = (boolean) args[0];
                TemporaryAccountModel[] temporaryAccountModels = (TemporaryAccountModel[]) args[1];
                if (lastAccount) {
                    LaunchFragment.setUpMoreInfo(activity);
                    FirebaseLogger.logSignupRateEvent(activity,"6-login_flow_initiated");
                    RequestListener socketListener = new RequestListener() {
                        @Override
                        public void onFailure() {
                            failedLogin();
                        }

                        @Override
                        public void onSuccess(Socket socket, Object... args) {
                            successLogin(args);
                        }
                    };
                    // The "login" emit sends the account, the store symbol and the Google ID
                    // token; the response array is handed unchanged to successLogin.
                    EmitManager.getInstance(activity).emit("login",
                            0,
                            socketListener,
                            AccountManager.getAccount(),
                            StoreManager.getStoreSymbol(),
                            userToken);
                } else {
                    AccountDialog.AccountDialogListener listener = new AccountDialog.AccountDialogListener() {
                        @Override
                        public void btnContinueClicked(String phone) {
                            LaunchFragment.setUpMoreInfo(activity);
                            FirebaseLogger.logSignupRateEvent(activity,"6-login_flow_initiated");
                            RequestListener socketListener = new RequestListener() {
                                @Override
                                public void onFailure() {
                                    failedLogin();
                                }

                                @Override
                                public void onSuccess(Socket socket, Object... args) {
                                    successLogin(args);
                                }
                            };
                            EmitManager.getInstance(activity).emit("login",
                                    0,
                                    socketListener,
                                    AccountManager.getAccount(),
                                    StoreManager.getStoreSymbol(),
                                    userToken);
                        }

                        @Override
                        public void btnExitClicked(String account) {
                            if (ui == null) return;
                            ui.enableScreen();
                            // Default sign-in options with the e-mail, used to sign the Google account out
                            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .build();
                            // Backing out signs the Google client out, so the next Google attempt
                            // starts a fresh sign-in. The progress dialog closes only when
                            // sign-out completes, whether it succeeds or fails.
                            GoogleSignIn
                                    .getClient(activity, options)
                                    .signOut()
                                    .addOnCompleteListener(activity, task -> dismissProgressDialog(task));
                        }

                        private void dismissProgressDialog(Task task) {
                            activity.dismissProgressDialog();
                        }
                    };

                    // "Google" tells the dialog which flow opened it; the OTP path passes "otp".
                    AccountDialog accountDialog = new AccountDialog(temporaryAccountModels, "Google", listener);
                    accountDialog.show(activity.getFM(), null);
                }
            }
        });
    }
    //endregion
}

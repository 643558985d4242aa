/*
 * Drives the login-method screen: it builds a LoginMethodsUi, receives that view's clicks through
 * the LoginMethodsNavigator callbacks, and turns them into socket requests through EmitManager.
 * Both the phone/email OTP path and the Google path first ask the server through isPrimaryAccount
 * whether this account may go ahead directly. When it may not, an AccountDialog lists the device's
 * accounts and lets the user continue or back out. A successful OTP send stores the pending
 * account and moves to SubmitOtpFragment. A successful Google login goes through successLogin,
 * which saves account, campaign, banner and target data and then opens either target selection or
 * the main screen. The ui field is shared by every callback and becomes null after freeMemory, so
 * each asynchronous callback rechecks it before touching the view.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import brarera.learn.english.R;
import brarera.learn.english.depricated.FirebaseLogger;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.depricated.model.account.TemporaryAccountModel;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.LaunchFragment;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.AccountDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.depricated.ui.language.SelectTargetFragment;
import brarera.learn.english.depricated.ui.login.SubmitOtpFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.promotion.PromotionFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

import static brarera.learn.english.depricated.AppLoader.editor;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.AppLoader.isGooglePlayService;
import static brarera.learn.english.depricated.AppLoader.myDualAuthorities;
import static brarera.learn.english.depricated.AppLoader.myDualPaymentsType;
import static brarera.learn.english.depricated.AppLoader.reserveAccount;

class LoginMethodsLogic implements LoginMethodsNavigator {
    /**
     * View wrapper built in the constructor and set to null by freeMemory; after that, every
     * navigator callback either returns early or only logs.
     */
    @Nullable
    private LoginMethodsUi ui;
    @NonNull
    private final BaseActivity activity;
    /**
     * Set only in the new-account branch of successLogin and read later in the same call, to mark
     * the pushed MainFragment as belonging to a new user.
     */
    private boolean newUserFlag;
    /**
     * Country used to format and validate phone numbers and sent with sendOTP. It starts as the
     * default country, is replaced by onSelectCountryCode, and is reset to the default by
     * reloadFeatures when multi-country phone login is on.
     */
    @NonNull
    private CountryModel selectedCountryModel;
    /**
     * Fragment hosting this screen; it is popped before the next fragment is pushed, on both a
     * successful OTP send and a successful login.
     */
    @NonNull
    private final LoginMethodsFragment fragment;

    /**
     * Logs the screen-view analytics event and builds the view last, so LoginMethodsUi, which
     * receives this navigator, is created after activity, fragment and the country are assigned.
     */
    public LoginMethodsLogic(@NonNull BaseActivity activity, @NonNull LoginMethodsFragment fragment) {
        FirebaseLogger.logSignupRateEvent(activity, "5-view_LoginMethods");
        selectedCountryModel = CountryModel.getDefaultCountry();
        this.activity = activity;
        this.newUserFlag = false;
        this.fragment = fragment;
        initializeUi();
    }

    /**
     * Restores the screen after a failed login emit. The work runs 200 ms later on the shared
     * handler, and the null check sits inside the delayed task because freeMemory may have run in
     * the meantime.
     */
    private void failedLogin() {
        handler.postDelayed(() -> {
            if (ui == null) {
                return;
            }
            ui.enableScreen();
            activity.dismissProgressDialog();
            activity.showToast(Texts.errorConnection());
        }, 200);
    }

    /**
     * Undoes onSendOtpClicked's busy state (disabled screen and button spinner) at once and shows
     * the connection-error toast 300 ms later; does nothing once the view is freed.
     */
    private void failedSendOtp() {
        if (ui == null) {
            return;
        }
        ui.enableScreen();
        ui.removeProgressBarOfSendOtpButton();
        handler.postDelayed(() -> activity.showToast(Texts.errorConnection()), 300);
    }

    private void initializeUi() {
        ui = new LoginMethodsUi(activity, this);
        ui.createView();
    }

    /**
     * Two chained emits decide whether the account may log in without the account-choice dialog:
     * haveVip is sent with the account, and on success checkAccounts is sent with the device's
     * Android id. The caller gets onSuccess(null, primary, accountModels), or onFailure if either
     * emit fails. Example: haveVip answers false and the device has two accounts with subscription
     * values 0 and 2; the 2 clears subscriptionNotFound, so primary is false and the caller shows
     * the dialog with both accounts.
     */
    private void isPrimaryAccount(@NonNull String account, @NonNull RequestListener requestListener) {
        EmitManager.getInstance(activity).emit("haveVip", 0, new RequestListener() {
            @Override
            public void onFailure() {
                requestListener.onFailure();
            }

            @Override
            public void onSuccess(@Nullable Socket socket, @NonNull Object... haveVipArgs) {
                RequestListener checkAccountsListener = new RequestListener() {
                    @Override
                    public void onFailure() {
                        requestListener.onFailure();
                    }

                    @Override
                    public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                        // A null parse result counts as having no competing accounts: primary is
                        // true and the models passed on are null.
                        TemporaryAccountModel[] accountModels = TemporaryAccountModel.getAccountModels((JSONArray) args[0]);
                        if (accountModels != null) {
                            boolean subscriptionNotFound = true;
                            for (TemporaryAccountModel accountModel : accountModels) {
                                // Any account with a subscription value above zero ends the scan;
                                // zero or below counts as no subscription.
                                if (accountModel.getSubscriptionType().getValue() > 0) {
                                    subscriptionNotFound = false;
                                    break;
                                }
                            }
                            // First value of the haveVip reply; it must be a Boolean, or the cast
                            // throws inside this callback.
                            boolean havePayment = (boolean) haveVipArgs[0];
                            // primary when the user is VIP or no account on this device has a subscription
                            requestListener.onSuccess(null, havePayment || subscriptionNotFound, accountModels);
                        } else
                            requestListener.onSuccess(null, true, null);
                    }
                };
                EmitManager.getInstance(activity).emit("checkAccounts", 0, checkAccountsListener, AccountManager.getAndroidId());
            }
        }, account);
    }

    /**
     * Enables the send-OTP button only for input that passes the check for the current mode. In
     * number mode the text must format to a non-empty phone string for the selected country's ISO
     * code. In any other input type it must pass the email check. Without a view nothing changes.
     */
    private void setSendOtpButtonStatus(@NonNull String account) {
        if (ui == null) {
            return;
        }
        if (ui.getInputType() == InputType.TYPE_CLASS_NUMBER) {

            if (Utils.formatPhoneNumber(account, selectedCountryModel.getIso()).isEmpty()) {
                ui.disableSendOtpButton();

            } else {
                ui.enableSendOtpButton();
            }

        } else {
            if (Utils.emailIsValidate(account)) {
                ui.enableSendOtpButton();
            } else {
                ui.disableSendOtpButton();
            }
        }
    }

    /**
     * Handles the login reply. args[0] is the reason. "login" means an existing account, and
     * args[1..7] carry user info, dual authorities, banner, token, inviter code, campaign and
     * promotion percentage. Any other reason is treated as a new account: args[1] and args[2] go
     * to saveDefaultInfo, args[3] is the banner, args[4] the token, args[7] the campaign and
     * args[8] the starter-data array. An empty args array only shows the connection error. After
     * either branch, the socket managers are switched, the reserved account is cleared and the
     * next fragment is chosen.
     */
    private void successLogin(@NonNull Object... args) {
        if (ui == null)
            return;

        // The screen is re-enabled at once, while the progress dialog, keyboard and button spinner
        // are cleared 200 ms later; the delayed task rechecks ui because it may be freed by then.
        ui.enableScreen();
        handler.postDelayed(() -> {
            activity.dismissProgressDialog();
            Theme.hideKeyboard(activity);

            if (ui == null)
                return;

            ui.removeProgressBarOfSendOtpButton();
        }, 200);

        if (args.length == 0) {
            handler.post(() -> activity.showToast(Texts.errorConnection()));
            return;
        }

        // Left empty by the new-account branch, so the target update near the end runs only for
        // existing accounts.
        String language = "";
        String course = "";
        String returnReason = (String) args[0];
        FirebaseLogger.logSignupRateEvent(activity, "7-login_completed");

        if (returnReason.equals("login")) {

            AccountManager.saveInfo((JSONObject) args[1]);
            JSONObject bannerModel = (JSONObject) args[3];
            // optString returns an empty string for a missing key, which also skips the later
            // target or course update.
            language = ((JSONObject) args[1]).optString("targetLanguage");
            course = ((JSONObject) args[1]).optString("course");
            JSONObject dualAuthorities = (JSONObject) args[2];
            String token = (String) args[4];
            String inviterCode = (String) args[5];

            JSONObject campaignModel = (JSONObject) args[6];

            CampaignManager.configCampaign(campaignModel);

            if (bannerModel != null) {
                BannerManager.getInstance().setupBanner(
                        bannerModel.optInt("bannerHomeSize"),
                        bannerModel.optString("actionBannerHome"),
                        bannerModel.optString("actionBannerProfile"),
                        bannerModel.optString("bannerHomeFormat"),
                        bannerModel.optString("homeBannerLink"),
                        bannerModel.optString("profileBannerLink")
                );
            }

            PromotionFragment.setPercentage((String) args[7]);

            editor.putString("inviter Code", inviterCode).apply();

            // The token is written only when non-empty, so an empty token leaves any jwt already
            // stored in place.
            if (!TextUtils.isEmpty(token))
                editor.putString("jwt", token).apply();
            // Both global lists are cleared before refilling, so they reflect only this reply. A
            // missing array leaves its list empty. A parse error stops the filling partway and is
            // ignored, keeping whatever was added before it.
            if (dualAuthorities != null) {
                try {
                    myDualAuthorities.clear();
                    myDualPaymentsType.clear();
                    JSONArray authorities = dualAuthorities.optJSONArray("myDualAuthorities");
                    if (authorities != null) {
                        for (int i = 0, size = authorities.length(); i < size; i++) {
                            myDualAuthorities.add(authorities.getString(i));
                        }
                    }
                    JSONArray payments = dualAuthorities.optJSONArray("myDualPaymentsName");
                    if (payments != null) {
                        for (int i = 0, size = payments.length(); i < size; i++) {
                            // optInt turns a non-numeric entry into 0 instead of throwing.
                            myDualPaymentsType.add(payments.optInt(i));
                        }
                    }
                } catch (JSONException | RuntimeException ignored) {
                }
            }

        } else {

            AccountManager.saveDefaultInfo((String) args[1], (String) args[2]);

            // Remembered so the MainFragment pushed below is told this is a new user.
            newUserFlag = true;

            String token = (String) args[4];
            if (!TextUtils.isEmpty(token))
                editor.putString("jwt", token).apply();

            JSONObject campaignModel = ((JSONObject) args[7]);
            CampaignManager.configCampaign(campaignModel);

            JSONObject bannerModel = (JSONObject) args[3];

            if (bannerModel != null) {
                BannerManager.getInstance().setupBanner(
                        bannerModel.optInt("bannerHomeSize"),
                        bannerModel.optString("actionBannerHome"),
                        bannerModel.optString("actionBannerProfile"),
                        bannerModel.optString("bannerHomeFormat"),
                        bannerModel.optString("homeBannerLink"),
                        bannerModel.optString("profileBannerLink")
                );
            }

            // Starter data for the new account, read by position: 0 sco, 1 lan, 2 default exam, 3
            // five-xp, 4 purchase step, 5 saved words, 6 words version, 7 categories, 8 saved
            // sentences, 9 ignored words, 10 vocab box total. A null or empty array skips the
            // whole block, including the default target and course.
            Object scoLanArray = args[8];
            if (scoLanArray != null && ((JSONArray) scoLanArray).length() != 0) {
                // Target and course are set to the first course of the first known target model;
                // get(0) throws if either list is empty.
                TargetModel userTargetModel = TargetManager.getTargetModels().get(0);
                TargetManager.updateUserTarget(userTargetModel.getLanguage());

                CourseModel userCourseModel = TargetManager.getTargetModels().get(0).getCourses().get(0);
                TargetManager.updateUserCourse(userCourseModel.getType());

                JSONArray scoLanResponses = (JSONArray) args[8];
                JSONObject sco = scoLanResponses.optJSONObject(0);
                JSONObject lan = scoLanResponses.optJSONObject(1);
                JSONArray defaultExam = scoLanResponses.optJSONArray(2);
                JSONObject fiveXp = scoLanResponses.optJSONObject(3);
                JSONObject purchaseStep = scoLanResponses.optJSONObject(4);
                JSONArray savedWords = scoLanResponses.optJSONArray(5);
                int wordsVersion = scoLanResponses.optInt(6);
                JSONArray categories = scoLanResponses.optJSONArray(7);
                JSONArray savedSentences = scoLanResponses.optJSONArray(8);
                JSONArray ignoredWords = scoLanResponses.optJSONArray(9);
                VocabBoxQuery.setTotalCount(scoLanResponses.optInt(10));
                SelectTargetFragment.updateTargetOperations(sco, lan, defaultExam, fiveXp, purchaseStep,
                        savedWords, wordsVersion, categories, savedSentences, ignoredWords);
            }
        }

        // Runs for both branches: the real-time socket is prepared and the EmitManager instance is
        // destroyed; getFeatureManager below obtains one again through getInstance.
        SocketRealTimeManager.getInstance(activity).prepare();
        EmitManager.getInstance(activity).destroy();

        // The pending account saved by successSendOtp is removed from preferences and from the
        // static field once login succeeds.
        editor.remove("reserveAccount").apply();
        editor.remove("reserveAccountCountryCode").apply();
        reserveAccount = "";

        // A course is applied only when a language is also present.
        if (!language.isEmpty()) {
            TargetManager.updateUserTarget(language);
            if (!course.isEmpty()) {
                TargetManager.updateUserCourse(course);
            }
        }

        // popFragment receives the field; the local named fragment declared in the next branch
        // shadows it only inside that branch.
        activity.popFragment(fragment);
        // With no known target language the user picks one in SelectTargetFragment. Otherwise the
        // feature flags for the current target and course are requested, and the main screen is
        // opened without waiting for that reply.
        if (TargetManager.isLangUnknown()) {
            SelectTargetFragment fragment = new SelectTargetFragment();
            fragment.setTargets(TargetManager.getTargetModels());
            activity.pushFragment(
                    fragment,
                    null,
                    R.anim.scale_open_transition,
                    R.anim.scale_exit_transition,
                    0
            );

        } else {
            // A failed feature request is silently ignored.
            RequestListener listener = new RequestListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                    FeatureManager.updateFeatureManager((JSONObject) args[0]);
                }
            };
            EmitManager.getInstance(activity).emit(
                    "getFeatureManager",
                    0,
                    listener,
                    TargetManager.getUserTarget(),
                    TargetManager.getUserCourse()
            );

            MainFragment fragment = new MainFragment();
            if (newUserFlag) {
                fragment.setUserAsNewUser();
            }
            activity.pushFragment(
                    fragment,
                    "MainFragment",
                    R.anim.translate_bottom_open,
                    R.anim.translate_bottom_exit
            );
        }
    }

    /**
     * Called with the sendOTP reply's status text and OTP length. A "spam" status keeps the user
     * here and shows the spam toast after 300 ms. Any other status saves the pending account and
     * country code, sets the stored OTP timer to -1, and replaces this fragment with a
     * SubmitOtpFragment set up for otpLength digits.
     */
    private void successSendOtp(@NonNull String status, int otpLength) {
        if (ui == null) {
            return;
        }
        ui.enableScreen();
        handler.post(() -> ui.removeProgressBarOfSendOtpButton());
        if (status.equals("spam")) {
            handler.postDelayed(() -> activity.showToast(Texts.spamError()), 300);
        } else {
            // These two puts have no apply of their own; the apply on the timer put below commits
            // them, since all three go through the same editor.
            editor.putString("reserveAccount", reserveAccount);
            editor.putString("reserveAccountCountryCode", selectedCountryModel.getCode());
            editor.putLong("timeRemainOPT", -1).apply();
            FirebaseLogger.logSignupRateEvent(activity, "6-login_flow_initiated");
            SubmitOtpFragment fragment = new SubmitOtpFragment();
            fragment.setup(otpLength);
            activity.popFragment(this.fragment);
            activity.pushFragment(
                    fragment,
                    null,
                    R.anim.scale_open_transition,
                    R.anim.scale_exit_transition,
                    0
            );

        }
    }

    /**
     * Revalidates the send-OTP button on each text change, using the current input mode and
     * country.
     */
    @Override
    public void afterChangeInputAccountEditText(@NonNull String account) {
        setSendOtpButtonStatus(account);
    }

    /**
     * Closes any open spinners before the text changes; without a view it only logs.
     */
    @Override
    public void beforeChangeInputAccountEditText() {
        if (ui != null) {
            ui.dismissSpinners();
        } else {
            DebugLog.log("Ui is destroyed when click on input account edit text");
        }
    }

    /**
     * Destroys the view and drops the reference, so later callbacks see ui as null and
     * getParentView returns null.
     */
    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    public @Nullable ViewGroup getParentView() {
        if (ui != null) {
            return ui.getParentView();
        } else {
            return null;
        }
    }

    /**
     * Handles the account and id token from Google sign-in. The account's digits are converted to
     * English numbers and stored as the current account, but the unconverted account is what
     * isPrimaryAccount sends. When the account is primary, login is emitted with the stored
     * account, the store symbol and idToken; otherwise an AccountDialog tagged "Google" asks
     * first.
     */
    public void handleGoogleSignInResult(@NonNull String account, @Nullable String idToken) {
        if (ui == null) {
            return;
        }
        // The view is re-enabled and a progress dialog covers the wait instead; it is cleared by
        // the failure paths, by successLogin, or by the dialog's exit button.
        ui.enableScreen();
        activity.showProgressDialog();
        AccountManager.setAccount(Utils.convertToEnglishNumbers(account));
        editor.putString("account", AccountManager.getAccount()).apply();
        isPrimaryAccount(account, new RequestListener() {
            @Override
            public void onFailure() {
                if (ui == null) {
                    return;
                }
                ui.enableScreen();
                activity.dismissProgressDialog();
                activity.showToast(Texts.errorConnection());
            }

            @Override
            public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                // This is isPrimaryAccount's primary flag: true when haveVip answered true or no
                // account on the device has a subscription.
                boolean havePayment = (boolean) args[0];
                TemporaryAccountModel[] accountModels = (TemporaryAccountModel[]) args[1];

                if (havePayment) {
                    LaunchFragment.setUpMoreInfo(activity);
                    FirebaseLogger.logSignupRateEvent(activity, "6-login_flow_initiated");
                    EmitManager.getInstance(activity).emit("login", 0, new RequestListener() {
                                @Override
                                public void onFailure() {
                                    failedLogin();
                                }

                                @Override
                                public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                                    successLogin(args);
                                }
                            }, AccountManager.getAccount(), StoreManager.getStoreSymbol(),
                            idToken, true, false);
                } else {
                    // Continue sends the same login emit as the primary case. Exit re-enables the
                    // view, signs the Google client out, and removes the progress dialog only when
                    // that sign-out task completes.
                    AccountDialog.AccountDialogListener accountDialogListener = new AccountDialog.AccountDialogListener() {
                        @Override
                        public void btnContinueClicked(@NonNull String flag) {
                            LaunchFragment.setUpMoreInfo(activity);
                            FirebaseLogger.logSignupRateEvent(activity, "6-login_flow_initiated");
                            EmitManager.getInstance(activity).emit("login", 0, new RequestListener() {
                                        @Override
                                        public void onFailure() {
                                            failedLogin();
                                        }

                                        @Override
                                        public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                                            successLogin(args);
                                        }
                                    }, AccountManager.getAccount(), StoreManager.getStoreSymbol(),
                                    idToken, true, false);
                        }

                        @Override
                        public void btnExitClicked(@NonNull String flag) {
                            if (ui == null) {
                                return;
                            }
                            ui.enableScreen();
                            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .build();
                            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);
                            signInClient.signOut().addOnCompleteListener(activity, task -> activity.dismissProgressDialog());
                        }
                    };
                    AccountDialog dialog = new AccountDialog(accountModels, "Google", accountDialogListener);
                    dialog.show(activity.getFM(), null);
                }
            }
        });
    }

    /**
     * Switches input mode based on the toggle tag. From EMAIL it moves to number input, adding the
     * country spinner only when multi-country OTP is enabled. From any other tag it moves to email
     * input without the spinner. The typed text is then revalidated under the new mode, so text
     * entered before switching is checked again.
     */
    @Override
    public void onEmailPhoneToggleClicked() {
        if (ui != null) {
            ui.prepareUiForAction();
            if (ui.getToggleButtonTag().equals(ToggleButtonTag.EMAIL.toString())) {
                if (FeatureManager.otpMultiCountrySupport()) {
                    ui.createCountyCodeSpinner();
                } else {
                    ui.removeCountyCodeSpinner();
                }
                ui.setInputType(InputType.TYPE_CLASS_NUMBER);
                ui.setToggleButtonTag(ToggleButtonTag.PHONE);
            } else {
                ui.removeCountyCodeSpinner();
                ui.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                ui.setToggleButtonTag(ToggleButtonTag.EMAIL);
            }
            setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));
        } else {
            DebugLog.log("Ui is destroyed when click on email phone toggle");
        }
    }

    /**
     * Dismisses open spinners after the shared preparation step.
     */
    @Override
    public void onInputAccountEditTextClicked() {
        if (ui != null) {
            ui.prepareUiForAction();
            ui.dismissSpinners();
        } else {
            DebugLog.log("Ui is destroyed when click on input account edit text");
        }
    }

    /**
     * Opens the privacy-policy link built by LinkGenerator.
     */
    @Override
    public void onLawButtonClicked() {
        if (ui != null) {
            ui.prepareUiForAction();
            ImportantIntent.openLink(activity, LinkGenerator.generatePrivacyPolicy());
        } else {
            DebugLog.log("Ui is destroyed when click on send otp button");
        }
    }

    /**
     * Changes the app language only when the chosen native language maps to a locale different
     * from the current one and the view exists. The screen is locked and a progress dialog shown
     * while changeSocketLanguage runs. Its reply is read by position: 0 application texts saved to
     * the database, 1 targets, 2 feature flags, 3 support phone number, 4 OTP-supported countries.
     */
    @Override
    public void onLocaleLanguageSelected(@NonNull String preferredNativeLanguage) {
        String locale = LocaleManager.localeOf(preferredNativeLanguage);
        String userLocale = LocaleManager.getUserLocaleModel().getLocale();
        // The keyboard is hidden even when the locale does not change.
        Theme.hideKeyboard(activity);
        if (!userLocale.equals(locale) && ui != null) {
            RequestListener requestListener = new RequestListener() {
                @Override
                public void onFailure() {
                    if (ui == null) {
                        return;
                    }
                    ui.enableScreen();
                    // On failure the spinner label goes back to the name of the locale still in
                    // use.
                    ui.setSelectedItemAsSpinnerText(LocaleManager.getUserLocaleModel().getName());
                    activity.dismissProgressDialog();
                    activity.showToast(Texts.errorConnection());
                }

                @Override
                public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                    if (ui == null) {
                        return;
                    }
                    ui.enableScreen();
                    // The locale is saved before the texts are stored and before the activity
                    // reloads its language on the handler.
                    LocaleManager.updateUserLocale(locale);
                    HamyarDatabase.getInstance().insertApplicationText((JSONObject) args[0]);
                    TargetManager.setTargets((JSONArray) args[1]);
                    FeatureManager.updateFeatureManager((JSONObject) args[2]);
                    editor.putString("support phone number", ((String) args[3])).apply();
                    CountryModel.saveOtpSupportedCountries((JSONArray)args[4]);
                    handler.post(() -> {
                        activity.changeLanguage();
                        activity.dismissProgressDialog();
                    });
                }
            };
            ui.disableScreen();
            activity.showProgressDialog();
            EmitManager.getInstance(activity).emit("changeSocketLanguage", 0, requestListener, locale);
        }
    }

    /**
     * Starts Google sign-in only where Google Play services are available; otherwise it asks the
     * user to try by phone. The sign-in intent is started for a result under request code 4984, so
     * the reply reaches the activity with that code. A RuntimeException while building the client
     * or intent shows a retry toast.
     */
    @Override
    public void onLoginViaGoogleClicked() {
        if (ui != null) {
            FirebaseLogger.logSignupRateEvent(activity, "5-start_login");
            ui.prepareUiForAction();
            if (isGooglePlayService) {
                try {
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .build();
                    GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, options);
                    Intent intent = signInClient.getSignInIntent();
                    activity.startActivityForResult(intent, 4984);
                } catch (RuntimeException ignored) {
                    activity.showToast(Texts.retry());
                }
            } else {
                activity.showToast(Texts.pleasTryByPhone());
            }
        } else {
            DebugLog.log("Ui is destroyed when click on google button");
        }
    }

    /**
     * Runs only the shared preparation step; without a view it only logs.
     */
    @Override
    public void onScreenClicked() {
        if (ui != null) {
            ui.prepareUiForAction();
        } else {
            DebugLog.log("Ui is destroyed when click on support button");
        }
    }

    /**
     * Stores the country only when the view exists, then revalidates the typed text against the
     * new country's ISO code.
     */
    @Override
    public void onSelectCountryCode(@NonNull CountryModel countryModel) {
        if (ui != null) {
            ui.selectCountryCode(countryModel);
            selectedCountryModel = countryModel;
            setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));
        } else {
            DebugLog.log("Ui is destroyed when select country code");
        }
    }

    /**
     * Starts the OTP path. The screen is locked with a spinner on the button, and the typed text
     * is converted to English digits and formatted for the selected country. The formatted value,
     * or the raw text if formatting gave nothing, becomes reserveAccount. The account is saved to
     * preferences before isPrimaryAccount runs.
     */
    @Override
    public void onSendOtpClicked() {
        if (ui != null) {
            FirebaseLogger.logSignupRateEvent(activity, "5-start_login");
            ui.prepareUiForAction();
            ui.disableScreen();
            ui.createProgressBarForSendOtpButton();

            String temp = Utils.convertToEnglishNumbers(ui.getTypedAccount());
            String account = Utils.formatPhoneNumber(temp, selectedCountryModel.getIso());
            // Example: with country IR and a formatter result of 9121234567, reserveAccount keeps
            // that value and the account becomes 09121234567. If formatting returns empty, the raw
            // text is used unchanged for every country.
            reserveAccount = account.isEmpty() ? temp : account;

            // Iranian phone numbers are stored with a leading zero
            if (!(selectedCountryModel.getIso().equals("IR")) || account.isEmpty() || reserveAccount.startsWith("0")) {
                AccountManager.setAccount(reserveAccount);
            } else {
                AccountManager.setAccount("0" + reserveAccount);
            }

            // Saved before the server check, so the stored account changes even if the request
            // then fails.
            editor.putString("account", AccountManager.getAccount()).apply();

            isPrimaryAccount(AccountManager.getAccount(), new RequestListener() {
                @Override
                public void onFailure() {
                    if (ui == null) {
                        return;
                    }
                    ui.enableScreen();
                    activity.dismissProgressDialog();
                    ui.removeProgressBarOfSendOtpButton();
                    activity.showToast(Texts.errorConnection());
                }

                @Override
                public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                    // Same primary flag as in handleGoogleSignInResult; true sends sendOTP at once
                    // with the account, true and the country code.
                    boolean havePayment = (boolean) args[0];
                    TemporaryAccountModel[] accountModels = (TemporaryAccountModel[]) args[1];

                    if (havePayment) {
                        LaunchFragment.setUpMoreInfo(activity);
                        EmitManager.getInstance(activity).emit("sendOTP", 0, new RequestListener() {
                                    @Override
                                    public void onFailure() {
                                        failedSendOtp();
                                    }

                                    @Override
                                    public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                                        successSendOtp(args[0].toString(), (int) args[1]);
                                    }
                                }, AccountManager.getAccount(), true,
                                selectedCountryModel.getCode());
                    } else {
                        AccountDialog.AccountDialogListener accountDialogListener = new AccountDialog.AccountDialogListener() {
                            @Override
                            public void btnContinueClicked(@NonNull String flag) {
                                LaunchFragment.setUpMoreInfo(activity);
                                EmitManager.getInstance(activity).emit("sendOTP", 0, new RequestListener() {
                                            @Override
                                            public void onFailure() {
                                                failedSendOtp();
                                            }

                                            @Override
                                            public void onSuccess(@Nullable Socket socket, @NonNull Object... args) {
                                                successSendOtp(args[0].toString(), (int) args[1]);
                                            }
                                        }, AccountManager.getAccount(), true,
                                        selectedCountryModel.getCode());
                            }

                            // Exit only undoes the busy state set by onSendOtpClicked; this path
                            // showed no progress dialog.
                            @Override
                            public void btnExitClicked(@NonNull String flag) {
                                if (ui != null) {
                                    handler.post(() -> ui.removeProgressBarOfSendOtpButton());
                                    ui.enableScreen();
                                }
                            }
                        };
                        // The keyboard is hidden so the account dialog is not covered.
                        Theme.hideKeyboard(activity);
                        AccountDialog dialog = new AccountDialog(accountModels, "otp", accountDialogListener);
                        dialog.show(activity.getFM(), null);
                    }
                }
            });
        } else {
            DebugLog.log("Ui is destroyed when click on send otp button");
        }
    }

    /**
     * Shows a two-option support dialog: the top action opens a call and the bottom one opens a
     * Telegram link, with matching texts and icons; setReceipt(false) is applied before showing.
     */
    @Override
    public void onSupportClicked() {
        if (ui != null) {
            ui.prepareUiForAction();
            SupportDialog supportDialog = new SupportDialog();
            supportDialog.setReceipt(false);
            supportDialog.setTopAction(() -> ImportantIntent.openCall(activity));
            supportDialog.setBottomAction(() ->
                    ImportantIntent.openTelegram(
                            activity,
                            "tg://resolve?domain=AppHelpDesk"
                    )
            );
            supportDialog.setTexts(
                    Texts.telephone(),
                    Texts.telegram()
            );
            supportDialog.setIcons(R.drawable.ic_call, R.drawable.ic_telegram);
            supportDialog.show(activity.getFM(), null);
        } else {
            DebugLog.log("Ui is destroyed when click on support button");
        }
    }

    /**
     * Rebuilds the input area from the current feature flags. With phone login enabled, it uses
     * number input with the email/phone toggle and, if multi-country OTP is on, the country
     * spinner; otherwise only email input remains. When both flags are on, the country is reset to
     * the default and shown. The button is revalidated only when text is present, so an empty
     * field leaves the button as it was.
     */
    public void reloadFeatures() {
            if (ui == null)
                return;

            ui.dismissSpinners();

            if (FeatureManager.isLoginViaPhoneEnabled()) {
                ui.setInputType(InputType.TYPE_CLASS_NUMBER);
                ui.createEmailAndPhoneToggleButton();
                if (FeatureManager.otpMultiCountrySupport()) {
                    ui.createCountyCodeSpinner();
                } else {
                    ui.removeCountyCodeSpinner();
                }
            } else {
                ui.removeEmailAndPhoneToggleButton();
                ui.removeCountyCodeSpinner();
                ui.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if(FeatureManager.otpMultiCountrySupport() && FeatureManager.isLoginViaPhoneEnabled()) {
                selectedCountryModel = CountryModel.getDefaultCountry();
                ui.selectCountryCode(selectedCountryModel);
            }

            if (!ui.getTypedAccount().isEmpty())
                setSendOtpButtonStatus(Utils.convertToEnglishNumbers(ui.getTypedAccount()));

    }

    /**
     * Passes the text reload on to the view while it still exists.
     */
    public void reloadText() {
        if (ui != null) {
            ui.reloadText();
        }
    }
}

/*
 * Runs the app's screens as fragments on one FrameLayout root and keeps its own ordered list of
 * them in the static stacks, whose last entry is treated as the top screen. pushFragment and
 * popFragment start fragment transactions and update stacks in step with them. Lifecycle callbacks
 * such as back, permission and activity results are sent to the fragment that getCurrentFragment
 * returns. The broadcast methods walk every stacked fragment from bottom to top to reload colors,
 * texts, features and images, or to hand on socket tunnel messages. Pushes share the lockedPush
 * flag and toasts share the lockedToast flag, so a second call made while its flag is held is
 * dropped, not queued.
 */
package brarera.learn.english.depricated.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.ConfigurationHandler;
import brarera.learn.english.depricated.manager.DeepLinkManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.FAQ.FAQFragment;
import brarera.learn.english.depricated.ui.LaunchFragment;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.depricated.ui.dialog.fragment.ProgressDialog;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.depricated.ui.intro.IntroFragment;
import brarera.learn.english.depricated.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.book.BookCategoryFragment;
import brarera.learn.english.depricated.ui.main.book.BookFragment;
import brarera.learn.english.depricated.ui.main.book.SeasonFragment;
import brarera.learn.english.depricated.ui.main.book.StoryFragment;
import brarera.learn.english.depricated.ui.main.home.HomeFragment;
import brarera.learn.english.depricated.ui.main.profile.EditProfileFragment;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.LoadingStudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.PreviewStudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.StartStudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.depricated.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.depricated.ui.payments.PaymentsFragment;
import brarera.learn.english.depricated.ui.receipt.ReceiptActivity;
import brarera.learn.english.depricated.ui.skill.ReadingFragment;
import brarera.learn.english.depricated.ui.skill.SkillFragment;
import brarera.learn.english.depricated.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.depricated.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.depricated.ui.ticket.ChatFragment;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.depricated.ui.vip.VipFragment;
import brarera.learn.english.depricated.utils.AdHelper;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;
import brarera.learn.english.main.modules.referralCode.ReferralCodeFragment;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EdgeToEdgeHelper;
import unnamed.ExceptionHelper;
import unnamed.ImageStyler;
import unnamed.InsetsValues;
import unnamed.NavigationDrawerLayout;
import unnamed.ViewCompatHelper;

/**
 * ReceiptActivity is checked with instanceof in onResume and onDestroy, so that subclass skips the
 * alarm, medal and restart work and tears down its fragments differently.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Read and cleared in onResume only when restartApp is true: "Receipt", compared ignoring
     * case, restarts on LaunchFragment, and any other value restarts on MainFragment with the tag
     * "MainFragment".
     */
    public static String restartAppSource = "";
    /**
     * onResume clears this flag before it restarts, so each time the flag is set the restart runs
     * only once.
     */
    public static boolean restartApp = false;
    /**
     * Static, so it is shared by every instance of this activity and its subclasses. pushFragment
     * appends, the first popFragment overload removes the last entry, and 4 is only the initial
     * capacity.
     */
    public static ArrayList<BaseFragment> stacks = new ArrayList<>(4);
    /**
     * Gets the class name of each pushed fragment and "restart" on each restartApp call. Nothing
     * in this class removes entries.
     */
    public static ArrayList<String> traceroute = new ArrayList<>(4);
    /**
     * Created in onCreate only when no ReceiptActivity is up. pushFragment reads its id, so it
     * must exist before any push.
     */
    protected FrameLayout mainParent;
    private ProgressDialog progressDialog;
    /**
     * Set in onPause and cleared in onResume. While it is true, both popFragment overloads and
     * pushFragment return without doing anything, and the call is not replayed later.
     */
    public boolean activityPaused;
    /**
     * exit is armed by a first back press and reset 3 s later. lockedPush and lockedToast hold off
     * repeat pushes and toasts for their lock windows.
     */
    private boolean exit, lockedPush = false, lockedToast = false;
    /**
     * Event name used for the first emit and for every retry in vipNotificationListener.onFailure.
     * The HANDLE_VIP_NOTIFICATION action replaces it with an intent extra.
     */
    private String notificationEmitName = "VipNotificationData";
    /**
     * Never reset here, so one activity instance makes at most three retries in total across all
     * VIP emits.
     */
    private int notificationRetryCount = 0;
    /**
     * Used inside the anonymous listener, where `this` would refer to the listener rather than the
     * activity.
     */
    private BaseActivity self = this;
    /**
     * Set through onNewIntent's callback and consumed in the next onResume. Because it sits in an
     * else-if after the restartApp check, a pending restartApp wins when both are set.
     */
    private boolean deleteAccountRestart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While a ReceiptActivity is up, the whole setup is skipped: no root view, no alarms and
        // no deep links, and mainParent stays null.
        if (!ReceiptActivity.isReceiptActivityUp) {
            // The return value is ignored here; onResume uses it to decide whether to reschedule
            // alarms.
            updateCanSendExactAlarm();

            AlarmScheduler.onAppStart(this);

            mainParent = new FrameLayout(this);
            // pushFragment passes this fixed id with every fragment it adds.
            mainParent.setId(30);
            // Forced left-to-right whatever the locale's text direction.
            mainParent.setLayoutDirection(LayoutDirection.LTR);
            setContentView(mainParent);

            // From SDK 35 the window is drawn edge to edge and the root pads itself through the
            // listener below; below 35 the system fits the root to the windows.
            if (AppLoader.mySDK >= 35) {
                mainParent.setFitsSystemWindows(false);
                EdgeToEdgeHelper.applyEdgeToEdge(getWindow());
                // pad for the status bar on top and for the keyboard or the navigation bar at the bottom
                ViewCompatHelper.setOnApplyWindowInsetsListener(mainParent, (v, insets) -> {
                    InsetsValues systemBars = insets.impl.getInsets(1);
                    InsetsValues navigationBars = insets.impl.getInsets(2);
                    InsetsValues keyboard = insets.impl.getInsets(8);

                    int paddingStartWindow  = systemBars.top;
                    // AppLoader.bottomPadding always stores the navigation bar height, even when
                    // the keyboard height is used for padding below.
                    int paddingEndWindow   = navigationBars.bottom;
                    int paddingBottomIm = keyboard.bottom;
                    AppLoader.bottomPadding = paddingEndWindow;

                    // Example: navigation bar 48 and keyboard 0 give bottom padding 48; keyboard
                    // 300 gives 300, while bottomPadding still holds 48.
                    if (paddingBottomIm > 0){
                        paddingEndWindow = paddingBottomIm;
                    }

                    v.setPadding(
                            0,
                            paddingStartWindow,
                            0,
                            paddingEndWindow
                    );
                    // The insets are passed on unchanged after padding is applied.
                    return insets;
                });

            }else {
                mainParent.setFitsSystemWindows(true);
            }

            // Deep-link actions are handled only when the configuration handler returns false.
            if (!ConfigurationHandler.getInstance().handleConfigurationChange(this)) {
                // Stored in the shared static field before any fragment is pushed.
                ConfigurationHandler.currentConfiguration = getResources().getConfiguration();
                Theme.changeSystemNavigationBarColor(this, getWindow());
                String location = getIntent().getStringExtra("location");
                String supportType = getIntent().getStringExtra("supportType");
                // Actions run in list order. Because pushFragment holds a 400 ms lock, only the
                // first push-type action in one list takes effect; for example
                // OPEN_LAUNCH_FRAGMENT followed by OPEN_WEB_APPLICATION_FRAGMENT shows only
                // LaunchFragment.
                ArrayList<DeepLinkManager.DeepLinkAction> actions = DeepLinkManager.DeepLinkParser(getIntent());
                for (int i = 0; i < actions.size(); i++) {
                    DeepLinkManager.DeepLinkAction action = actions.get(i);
                    switch (action) {
                        case OPEN_LAUNCH_FRAGMENT:
                            pushFragment(new LaunchFragment().setSupportTypeForNotification(supportType), null, 0, 0);
                            break;
                        case OPEN_WEB_APPLICATION_FRAGMENT:
                            pushFragment(new WebApplicationFragment().setUrl(location), null, 0, 0); // open the notification's location in the web application fragment
                            break;
                        case HANDLE_VIP_NOTIFICATION:
                            // The event name comes from the emitEventName extra and is kept in the
                            // field so that retries emit the same event.
                            notificationEmitName = getIntent().getStringExtra("emitEventName");
                            EmitManager.getInstance(this).emit(notificationEmitName, 0, vipNotificationListener);
                            break;
                        case HANDLE_VIP_SMS:
                            notificationEmitName = "VipNotificationData";
                            EmitManager.getInstance(this).emit(notificationEmitName, 0, vipNotificationListener);
                            break;
                        case HANDLE_DELETE_ACCOUNT:
                            // With a null callback only the account exit runs;
                            // deleteAccountRestart is not set on this path.
                            handleDeleteAccountDeepLink(null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Calls AppLoader.exitAccount with false, then runs onDone if one is given. onNewIntent passes
     * a callback that sets deleteAccountRestart, so the next onResume shows LoginMethodsFragment.
     */
    private void handleDeleteAccountDeepLink(Runnable onDone) {

        AppLoader.exitAccount(this, false);

        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Every stacked fragment, not just the visible one, reloads its colors, from bottom to top.
     */
    public void changeTheme() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).reloadColor();
        }
    }

    /**
     * For each fragment, text is reloaded before features.
     */
    public void changeLanguage() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).reloadText();
            stacks.get(i).reloadFeatures();
        }
    }

    /**
     * Only features are reloaded; texts and colors are left as they are.
     */
    public void changeTarget() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).reloadFeatures();
        }
    }

    /**
     * Expects args[0] to be a JSONArray of targets and args[1] a JSONObject for the campaign; any
     * other types make the casts throw ClassCastException.
     */
    private RequestListener vipNotificationListener = new RequestListener() {
        @Override
        public void onSuccess(Socket channel, Object... args) {
            TargetManager.setTargets((JSONArray) args[0]);
            CampaignManager.configCampaign((JSONObject) args[1]);
            AppLoader.handler.post(() -> {
                // The checkout screen is posted to AppLoader.handler and opened only when payments
                // are enabled, using the default animations and the 500 ms hide delay.
                if (FeatureManager.isPaymentEnabled()) pushFragment(new CheckoutFragment(2), null);
            });
        }

        @Override
        public void onFailure() {
            // Retry delays grow with the count: 3000 ms, 6000 ms, then 9000 ms. After the third
            // failure nothing more is scheduled.
            if (notificationRetryCount < 3) {
                notificationRetryCount++;
                AppLoader.handler.postDelayed(() -> EmitManager.getInstance(self).emit(notificationEmitName, 0, vipNotificationListener), 3000L * notificationRetryCount);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // AdHelper.isScreenOn and activityPaused are cleared here and set back in onResume.
        AdHelper.isScreenOn = false;
        Theme.hideKeyboard(this);
        activityPaused = true;
        // An IntroFragment on top has its onPause called directly by the activity.
        if (getCurrentFragment() instanceof IntroFragment) {
            getCurrentFragment().onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // With one fragment, back first closes an open left drawer, then lets four screens handle
        // back themselves, and otherwise needs two presses within 3 s to leave. With more
        // fragments, only LoadingStudyPlanFragment uses the two-press rule.
        if (stacks.size() == 1) {
            if (getCurrentFragment() instanceof MainFragment) {
                MainFragment mainFragment = (MainFragment) getCurrentFragment();
                View drawerView = mainFragment.getDrawerLayout().findDrawer(Gravity.LEFT);
                // A missing left drawer counts as closed, so handling falls through to the checks
                // below.
                boolean isDrawerOpen = drawerView != null ? NavigationDrawerLayout.isDrawerOpen(drawerView) : false;
                if (isDrawerOpen) {
                    NavigationDrawerLayout drawerLayout = mainFragment.getDrawerLayout();
                    View openDrawer = drawerLayout.findDrawer(Gravity.LEFT);
                    if (openDrawer != null) {
                        drawerLayout.closeDrawer(openDrawer);
                        return;
                    }
                    // Reached only when the second lookup of the same left drawer returns null.
                    ExceptionHelper.throwIllegalArgument(NavigationDrawerLayout.gravityToString(Gravity.LEFT), "No drawer view found with gravity ");
                    return;
                }
            }
            // These four screens handle back themselves even when they are alone on the stack, so
            // the exit toast never shows from them.
            if (getCurrentFragment() instanceof ChatFragment || getCurrentFragment() instanceof SupportFragment || getCurrentFragment() instanceof CheckoutFragment || getCurrentFragment() instanceof VipFragment) {
                getCurrentFragment().onBackPressed();
                return;
            }
            if (exit) {
                // On a second press, a web application fragment at the root is replaced by
                // LaunchFragment rather than closing the app. popFragment removes it from stacks
                // before the push appends the new one.
                if (getCurrentFragment() instanceof WebApplicationFragment) {
                    popFragment(false);
                    pushFragment(new LaunchFragment(), null, 0, 0);
                } else {
                    // The emit manager is torn down before finishing, and System.exit(0) then ends
                    // the whole process.
                    EmitManager.getInstance(this).destroy();
                    finish();
                    super.onBackPressed();
                    System.exit(0);
                }
            } else {
                // The first press arms exit and shows the exit text; resetExitFlagOnBack disarms
                // it 3 s later unless a second press comes first.
                exit = true;
                showToast(Texts.exit());
                AppLoader.handler.postDelayed(this::resetExitFlagOnBack, 3000);
            }
        } else {
            if (getCurrentFragment() instanceof LoadingStudyPlanFragment) { //// back pressed on creating plan fragment
                if (exit) {
                    finish();
                    EmitManager.getInstance(this).destroy();
                    super.onBackPressed();
                    System.exit(0);
                } else {
                    exit = true;
                    showToast(Texts.exit());
                    AppLoader.handler.postDelayed(this::resetExitFlagOnBack, 3000);
                }
                return;
            }
            // A stack size of 0 also lands in this branch, and getCurrentFragment then returns
            // null, hence the check.
            if (getCurrentFragment() != null)
                getCurrentFragment().onBackPressed();
        }
    }

    private void resetExitFlagOnBack() {
        exit = false;
    }

    


    @Override
    public void onResume() {
        super.onResume();
        AdHelper.isScreenOn = true;
        activityPaused = false;
        // ReceiptActivity resets the pause flags and then stops; it skips alarms, medals and
        // restarts.
        if (this instanceof ReceiptActivity) return;
        // Alarms are rescheduled only when the exact-alarm permission has just changed from denied
        // to allowed.
        if (updateCanSendExactAlarm()) {
            AlarmScheduler.rescheduleAll(this);
        }
        FragmentManager fm = getFM();
        if (fm != null) {
            // The medal checks run only when a MainFragment is found for the tag under which
            // restartApp pushes it.
            MainFragment mainFragment = (MainFragment) fm.D("MainFragment");
            if (mainFragment != null) {
                // A medal value of 0 for "f" shows a dialog on every resume until the stored value
                // changes. "f" and "r" are checked on their own, so both dialogs can open on the
                // same resume.
                int medal = HamyarDatabase.getInstance().getUserMedal("f");
                if (medal == 0) {
                    String tagForMedal = "f";
                    MedalDialog medalDialog = new MedalDialog();
                    medalDialog.setup(LinkGenerator.generateMedalIcon(tagForMedal, true), tagForMedal);
                    medalDialog.show(fm, null);
                }



                int receiving_Medal = HamyarDatabase.getInstance().getUserMedal("r");
                if (receiving_Medal == 0) {
                    String tagForMedal = "r";
                    MedalDialog medalDialog = new MedalDialog();
                    medalDialog.setup(LinkGenerator.generateMedalIcon(tagForMedal, true), tagForMedal);
                    medalDialog.show(fm, null);
                }
            }

            // The restart checks run whenever a fragment manager exists, whether or not
            // MainFragment was found.
            if (restartApp) {
                restartApp = false;
                if (restartAppSource.equalsIgnoreCase("Receipt")) {
                    restartAppSource = "";
                    restartApp(new LaunchFragment(), null);
                } else {
                    restartAppSource = "";
                    restartApp(new MainFragment(), "MainFragment");
                }
            } else if (deleteAccountRestart) {
                deleteAccountRestart = false;
                restartApp(new LoginMethodsFragment(), null);
            }
            // An IntroFragment on top has its onPause called here on resume too, as in onPause.
            if (getCurrentFragment() instanceof IntroFragment) {
                getCurrentFragment().onPause();
            }
        }
    }

    /**
     * Example: stacks [Main, Vocab, Grammar] are reversed to [Grammar, Vocab, Main]. The loop then
     * pops three times with no animation, each time the current last entry, and afterwards pushes
     * restartFragment. The count is fixed before the loop because stacks shrinks as each pop runs.
     */
    private void restartApp(BaseFragment restartFragment, String tag) {
        traceroute.add("restart");
        Collections.reverse(stacks);
        for (int i = 0, stackCount = stacks.size(); i < stackCount; i++) {
            popFragment(false, 0, 0);
        }
        pushFragment(restartFragment, tag, 0, 0);
    }

    /**
     * Every transaction in this class goes through this manager.
     */
    public FragmentManager getFM() {
        return getSupportFragmentManager();
    }


    /**
     * Uses the scale open and exit animations.
     */
    public void popFragment(boolean showBack) {
        popFragment(showBack, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    /**
     * Builds a record for the top fragment with the given animations, can re-show the fragment
     * beneath, drops the top from stacks, and 250 ms later issues a second record for the popped
     * fragment. An exception before the removal leaves stacks unchanged, and no error is reported.
     */
    public void popFragment(boolean showBack, int enterAnim, int exitAnim) {
        FragmentManager fragmentManager = getFM();
        if (fragmentManager != null && !activityPaused) {
            try {
                // Captured before stacks.remove. Once the top entry is gone, getCurrentFragment
                // would return the fragment beneath, and the delayed step must act on the popped
                // one.
                BaseFragment fragmentToPop = getCurrentFragment();
                BackStackRecord ft = new BackStackRecord(fragmentManager);
                ft.b = (enterAnim);
                ft.c = (exitAnim);
                ft.d = (0);
                ft.e = (0);
                ft.o = (true);
                ft.j(getCurrentFragment());
                ft.g();
                fragmentManager.z(true);
                fragmentManager.E();
                if (showBack) {
                    // freeze the home list's layout while the main fragment is shown again
                    if (stacks.size() > 1 && stacks.get(stacks.size() - 2) instanceof MainFragment) {
                        MainFragment mainFragment = (MainFragment) stacks.get(stacks.size() - 2);
                        HomeFragment homeFragment = mainFragment.homeFragment;
                        RecyclerView recyclerView = homeFragment.recyclerView;
                        if (recyclerView != null) {
                            recyclerView.suppressLayout(true);
                        }
                        // Example: stacks [Main, Book] give index 0, so MainFragment is shown
                        // again, while its list stays frozen until 20 ms later.
                        stacks.get(stacks.size() - 2).showFragment(fragmentManager, false);
                        if (homeFragment.recyclerView != null) {
                            AppLoader.handler.postDelayed(() -> {
                                homeFragment.recyclerView.suppressLayout(false);
                            }, 20);
                        }
                    } else if (stacks.size() > 1) {
                        stacks.get(stacks.size() - 2).showFragment(fragmentManager, false);
                    }
                }
                // Removed only after the re-show, so that index size - 2 still points at the
                // fragment beneath.
                stacks.remove(stacks.size() - 1);
                AppLoader.handler.postDelayed(() -> {
                    try {
                        BackStackRecord removal = new BackStackRecord(fragmentManager);
                        removal.k(fragmentToPop);
                        removal.h(true, true);
                    } catch (Exception ignored) {
                    }
                }, 250);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes the given fragment with no animation and does not re-show anything beneath it. Only
     * a BaseFragment is taken out of stacks, by object equality.
     */
    public void popFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFM();
        if (fragmentManager != null && !activityPaused) {
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.o = (true);
            fragmentTransaction.k(fragment);
            fragmentTransaction.g();
            if (!stacks.isEmpty() && fragment instanceof BaseFragment) {
                stacks.remove((BaseFragment) fragment);
            }
        }
    }

    /**
     * Default scale animations and a 500 ms delay before the previous fragment is hidden.
     */
    public void pushFragment(BaseFragment fragment, String tag) {
        pushFragment(fragment, tag, R.anim.scale_open_transition, R.anim.scale_exit_transition, 500);
    }

    /**
     * Same 500 ms hide delay, with the caller's animations.
     */
    public void pushFragment(BaseFragment fragment, String tag, int enterAnim, int exitAnim) {
        pushFragment(fragment, tag, enterAnim, exitAnim, 500);
    }

    /**
     * Pushes the fragment unless another push ran in the last 400 ms, the activity is paused, or
     * there is no fragment manager. A dropped push is not retried.
     */
    public void pushFragment(BaseFragment fragment, String tag, int enterAnim, int exitAnim, int delay) {
        // Posted before the lock check, so the window background takes the fragment's color even
        // when the push itself is dropped.
        AppLoader.handler.post(() -> getWindow().getDecorView().setBackgroundColor(fragment.backgroundColor));
        FragmentManager fragmentManager = getFM();
        if (!lockedPush && fragmentManager != null && !activityPaused) {
            lockedPush = true;
            AppLoader.handler.postDelayed(this::unlockPush, 400);

            BackStackRecord ft = new BackStackRecord(fragmentManager);
            ft.b = (enterAnim);
            ft.c = (exitAnim);
            ft.d = (0);
            ft.e = (0);
            ft.o = (true);
            ft.c(mainParent.getId(), fragment, tag, 1);
            ft.g();
            stacks.add(fragment);
            traceroute.add(fragment.getClass().getName());
            // hidePreviousFragment reads stacks when it runs, not at push time, so a push or pop
            // during the delay changes which fragment it hides.
            AppLoader.handler.postDelayed(() -> hidePreviousFragment(fragmentManager), delay);
        }
    }

    private void unlockPush() {
        lockedPush = false;
    }

    /**
     * Does nothing unless at least two fragments are stacked.
     */
    private static void hidePreviousFragment(FragmentManager fm) {
        if (stacks.size() > 1) {
            BaseFragment fragment = (BaseFragment) ImageStyler.getFromEnd(stacks, 2);
            fragment.hideFragment(fm, false);
        }
    }

    /**
     * Returns null when nothing has been pushed.
     */
    public BaseFragment getCurrentFragment() {
        if (stacks.size() == 0) {
            return null;
        }
        return (BaseFragment) ImageStyler.getFromEnd(stacks, 1);
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                // The field is cleared before dismissing, so showProgressDialog can create a new
                // dialog afterwards. dismissAllowingStateLoss also works after the state has been
                // saved.
                DialogFragment fragment = progressDialog;
                progressDialog = null;
                fragment.dismissAllowingStateLoss();
            }
        } catch (Exception ignored) {
        }
    }

    public void showProgressDialog() {
        try {
            // While a dialog is held in the field, further calls do nothing, so only one is shown
            // at a time.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog();
                progressDialog.show(getFM(), null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks every stacked fragment, from bottom to top, to invalidate its image.
     */
    public void invalidateImage() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).invalidateImage();
        }
    }

    /**
     * Only the four-argument showToast calls this. It returns false for any unlisted screen and
     * for an empty stack, since instanceof on null is false. The three speaking screens allow
     * toasts only while they are not recording.
     */
    public Boolean isToastAllowed() {
        if (getCurrentFragment() instanceof FAQFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof GrammarFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof VocabularyParentFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof ReadingFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof SkillFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof ConversationSpeakingFragment) {
            return !((ConversationSpeakingFragment) getCurrentFragment()).isRecording();
        }
        if (getCurrentFragment() instanceof SentenceSpeakingFragment) {
            return !((SentenceSpeakingFragment) getCurrentFragment()).isRecording();
        }
        if (getCurrentFragment() instanceof TopicSpeakingFragment) {
            return !((TopicSpeakingFragment) getCurrentFragment()).isRecording();
        }
        if (getCurrentFragment() instanceof VocabBoxFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof SettingFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof ReferralCodeFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof ProfileFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof EditProfileFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof HomeFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof StoryFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof SeasonFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof BookFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof BookCategoryFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof PreviewStudyPlanFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof StartStudyPlanFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof StudyPlanFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof PaymentsFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof SkillExamFragment) {
            return true;
        }
        if (getCurrentFragment() instanceof MainFragment) {
            return true;
        }
        return false;
    }

    private boolean updateCanSendExactAlarm() {
        // On first run the stored value defaults to false.
        boolean oldValue = AppLoader.sharedPreferences.getBoolean("can send exact alarm", false);

        boolean newValue = AlarmScheduler.canScheduleExactAlarms(this);
        AppLoader.editor.putBoolean("can send exact alarm", newValue).apply();

        // True only on a change from false to true. Example: old false and new true gives true;
        // old true and new true gives false; old true and new false gives false, but false is
        // still stored.
        return newValue && !oldValue;
    }

    /**
     * Each of the four unlock methods clears the shared toast lock, and each is scheduled by its
     * own showToast overload.
     */
    private void unlockToastAfterDelay() {
        lockedToast = false;
    }

    private void showTextToastDeferred(String message) {
        ToastBuilder.build(this)
                .text(message)
                .show();
    }

    private void unlockToastAfterAction() {
        lockedToast = false;
    }

    private void showTextToastNow(String message) {
        ToastBuilder.build(this)
                .text(message)
                .show();
    }

    private void unlockToastLater() {
        lockedToast = false;
    }

    private void showIconToast(int iconRes, String message) {
        ToastBuilder.build(this)
                .icon(iconRes)
                .text(message)
                .show();
    }

    private void unlockToastOnTimeout() {
        lockedToast = false;
    }

    private void showIconToastWithAction(int iconRes, String message, String actionLabel, View.OnClickListener actionClick) {
        ToastBuilder.build(this)
                .icon(iconRes)
                .text(message)
                .action(actionLabel, actionClick)
                .show();
    }

    @Override
    public void onDestroy() {
        try {
            if (!(this instanceof ReceiptActivity)) {
                DownloadManager.getInstance(this).destroy();
            } else {
                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = fragmentManager.c.f();
                    if (fragmentList != null && fragmentList.size() > 0) {
                        for (Fragment fragment : fragmentList) {
                            BackStackRecord ft = new BackStackRecord(fragmentManager);
                            ft.k(fragment);
                            ft.g();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
        // Released after the fragments have gone, so a pause on their way out makes no new one.
        if (!(this instanceof ReceiptActivity))
            AudioPlayer.getInstance(this).destroy();
    }


    /**
     * Holds the shared toast lock for 2200 ms; calls made while it is held show nothing. The toast
     * itself is posted to the handler.
     */
    @Deprecated
    public void showToast(String message) {
        try {
            if (!lockedToast) {
                lockedToast = true;
                AppLoader.handler.postDelayed(this::unlockToastAfterDelay, 2200);
                AppLoader.handler.post(() -> showTextToastDeferred(message));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Locks for Dimen.TOAST_DURATION_MS instead of 2200 ms and shows the icon with the text.
     */
    @Deprecated
    public void showToast(String message, int iconRes) {
        try {
            if (!lockedToast) {
                lockedToast = true;
                AppLoader.handler.postDelayed(this::unlockToastAfterAction, Dimen.TOAST_DURATION_MS);
                AppLoader.handler.post(() -> showIconToast(iconRes, message));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a text-only toast under the same lock and duration as the icon overload.
     */
    @Deprecated
    public void showToast(String message, View toastView) {
        try {
            if (!lockedToast) {
                lockedToast = true;
                AppLoader.handler.postDelayed(this::unlockToastLater, Dimen.TOAST_DURATION_MS);
                AppLoader.handler.post(() -> showTextToastNow(message));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A screen that isToastAllowed rejects drops the toast without taking the lock, so a later
     * toast is not held back.
     */
    @Deprecated
    public void showToast(String message, String actionLabel, int iconRes, View.OnClickListener actionClick) {
        try {
            if (isToastAllowed()) {
                if (!lockedToast) {
                    lockedToast = true;
                    AppLoader.handler.postDelayed(this::unlockToastOnTimeout, Dimen.TOAST_DURATION_MS);
                    AppLoader.handler.post(() -> showIconToastWithAction(iconRes, message, actionLabel, actionClick));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens five named tunnels that all report to onTunnel, which passes messages on to the
     * fragments.
     */
    public void startTunneling() {
        SocketRealTimeManager.getInstance(this).openTunnel("getNewMessageCountTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("supportListTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("supportMessageTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("editMessageTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("deleteMessageTunnel", onTunnel);
    }

    /**
     * args[0] names the tunnel. The whole args array, name included, is handed to the fragments on
     * the handler.
     */
    private RequestListener onTunnel = new RequestListener() {
        @Override
        public void onSuccess(Socket serverSocket, Object... args) {
            AppLoader.handler.post(() -> {
                String tunnelName = args[0].toString();
                emitMessageTunnel(tunnelName, args);
            });
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Every stacked fragment receives each message, from bottom to top.
     */
    public void emitMessageTunnel(String tunnelName, Object... args) {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).emitMessageListener(tunnelName, args);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes only to the fragment on top at the time of the callback.
        getCurrentFragment().onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent);
        ArrayList<DeepLinkManager.DeepLinkAction> actions = DeepLinkManager.DeepLinkParser(intent);
        // Only the delete-account action is handled for an activity that is already running; other
        // deep-link actions in the new intent are ignored here.
        if (actions.contains(DeepLinkManager.DeepLinkAction.HANDLE_DELETE_ACCOUNT)) {
            handleDeleteAccountDeepLink(() -> deleteAccountRestart = true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivered 300 ms later to whichever fragment is on top then, with the arguments
        // reordered as data, requestCode, resultCode.
        AppLoader.handler.postDelayed(() -> {
            getCurrentFragment().onActivityResult(data, requestCode, resultCode);
        }, 300);
    }

}

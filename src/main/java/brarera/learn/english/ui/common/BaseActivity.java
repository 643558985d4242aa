/*
 * Hosts every screen as a fragment added to one full-screen FrameLayout, and keeps a static stack
 * of BaseFragment objects in the same order they were pushed. pushFragment adds a fragment on top
 * and later hides the one below it. popFragment hides the top, can show the one below, drops it
 * from the stack and removes it from the FragmentManager 250 ms later. getCurrentFragment reads
 * the stack top, and back presses, activity and permission results, socket tunnel messages and
 * reload requests are forwarded to it or to every stacked fragment. Lifecycle callbacks also
 * handle deep-link actions, VIP notification fetches with retries, medal dialogs and restarts
 * requested through static flags.
 */
package brarera.learn.english.ui.common;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.SocketRealTimeManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.ConfigurationHandler;
import brarera.learn.english.manager.DeepLinkManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.FAQ.FAQFragment;
import brarera.learn.english.ui.LaunchFragment;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.dialog.fragment.ProgressDialog;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.intro.IntroFragment;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.book.BookCategoryFragment;
import brarera.learn.english.ui.main.book.BookFragment;
import brarera.learn.english.ui.main.book.SeasonFragment;
import brarera.learn.english.ui.main.book.StoryFragment;
import brarera.learn.english.ui.main.home.HomeFragment;
import brarera.learn.english.ui.main.profile.EditProfileFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.main.profile.ReferralCodeFragment;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.ui.main.studyPlan.LoadingStudyPlanFragment;
import brarera.learn.english.ui.main.studyPlan.PreviewStudyPlanFragment;
import brarera.learn.english.ui.main.studyPlan.StartStudyPlanFragment;
import brarera.learn.english.ui.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.ui.payments.PaymentsFragment;
import brarera.learn.english.ui.receipt.ReceiptActivity;
import brarera.learn.english.ui.skill.ReadingFragment;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.ui.skill.vocabulary.ChildVocabFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.ui.ticket.ChatFragment;
import brarera.learn.english.ui.ticket.SupportFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.AdHelper;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    /**
     * Read and cleared in onResume together with restartApp: a source of "Receipt" (any case)
     * restarts into LaunchFragment, and any other value restarts into MainFragment tagged
     * "MainFragment".
     */
    public static String restartAppSource = "";
    public static boolean restartApp = false;
    /**
     * Armed by the first qualifying back press and cleared by a handler callback 3000 ms later; a
     * second press while it is true exits.
     */
    private boolean exit;
    /**
     * Set in onPause and cleared in onResume; while it is true, pushFragment and both stack-based
     * popFragment methods return without doing anything.
     */
    public boolean activityPaused;
    /**
     * lockedPush drops any further push for 400 ms after a push; lockedToast drops further toasts
     * for 2200 ms or Dimen.TOAST_DURATION_MS, depending on the overload.
     */
    private boolean lockedPush = false, lockedToast = false;
    /**
     * Non-null only between showProgressDialog and dismissProgressDialog, so at most one dialog is
     * created at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every BaseActivity instance; the last element is the current
     * fragment, and the order matches the order of pushes.
     */
    public static ArrayList<BaseFragment> stacks = new ArrayList<>(4);
    /**
     * Gets the class name of each pushed fragment, plus a "restart" entry each time restartApp
     * runs.
     */
    public static ArrayList<String> traceroute = new ArrayList<>(4);
    /**
     * Container for every pushed fragment; pushFragment adds into it by its id.
     */
    protected FrameLayout mainParent;
    /**
     * Set when a delete-account deep link arrives through onNewIntent; the next onResume clears it
     * and restarts into LoginMethodsFragment.
     */
    private boolean deleteAccountRestart = false;


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see the new extras.
        setIntent(intent);
        // Only the delete-account action is handled for new intents. The restart is deferred to
        // onResume through the flag, because pushes and pops are ignored while activityPaused is
        // true.
        if (DeepLinkManager.DeepLinkParser(intent).contains(DeepLinkManager.DeepLinkAction.HANDLE_DELETE_ACCOUNT))
            handleDeleteAccountDeepLink(() -> deleteAccountRestart = true);
    }

    /**
     * Signs out through AppLoader.exitAccount and then runs the optional callback; onCreate passes
     * null, so there only the sign-out happens.
     */
    private void handleDeleteAccountDeepLink(Runnable runnable) {
        AppLoader.exitAccount(this, false);
        if (runnable != null) runnable.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells AdHelper the screen is no longer in front; onResume sets this back to true.
        AdHelper.isScreenOn = false;
        Theme.hideKeyboard(this);
        activityPaused = true;
        if (getCurrentFragment() instanceof IntroFragment)
            getCurrentFragment().onPause();
    }

    /**
     * Event name used both for the first VIP request and for every retry; onCreate picks it
     * according to the deep-link action.
     */
    private String notificationEmitName = "VipNotificationData";
    /**
     * Counts failed VIP requests; retries stop once it reaches 3.
     */
    private int notificationRetryCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        AdHelper.isScreenOn = true;
        activityPaused = false;
        // ReceiptActivity stops here, so it gets no medal dialogs, restarts or alarm check.
        if (this instanceof ReceiptActivity) {
            return;
        }
        // Rechecked on each resume so a change made in system settings is picked up when the user
        // returns.
        updateCanSendExactAlarm();
        FragmentManager fm = getFM();
        if (fm != null) {
            // Medal dialogs appear only when a fragment tagged "MainFragment" is in the manager
            // and the stored medal value is 0.
            MainFragment main = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (main != null) {
                if (HamyarDatabase.getInstance().getUserMedal("f") == 0)
                    new MedalDialog()
                            .setup(LinkGenerator.generateMedalIcon("f", true), "f")
                            .show(fm, null);
                if (HamyarDatabase.getInstance().getUserMedal("r") == 0)
                    new MedalDialog()
                            .setup(LinkGenerator.generateMedalIcon("r", true), "r")
                            .show(fm, null);
            }
            // restartApp takes priority. If both flags are set, deleteAccountRestart stays true
            // and is handled on the next resume.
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
            if (getCurrentFragment() instanceof IntroFragment)
                getCurrentFragment().onPause();
        }
    }

    /**
     * On failure it retries with a growing delay: 3000 ms, then 6000 ms, then 9000 ms, with no
     * further attempts after the third. _this is used inside the lambdas because there "this"
     * would be the listener.
     */
    private RequestListener vipNotificationListener = new RequestListener() {
        @Override
        public void onFailure() {
            if (notificationRetryCount < 3) {
                notificationRetryCount++;
                AppLoader.handler.postDelayed(() -> EmitManager.getInstance(_this).emit(notificationEmitName, 0, vipNotificationListener), 3000L * notificationRetryCount);
            }
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // args[0] must be the targets JSONArray and args[1] the campaign JSONObject; the casts
            // throw on any other shape.
            TargetManager.setTargets((JSONArray) args[0]);
            CampaignManager.configCampaign(((JSONObject) args[1]));
            // Posted to the main handler because the socket callback may arrive off the UI thread.
            // VipFragment is pushed only when payments are enabled.
            AppLoader.handler.post(() -> {
                if (FeatureManager.isPaymentEnabled())
                    pushFragment(new VipFragment(2), null);
            });
        }
    };

    private void updateCanSendExactAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Below Android 12 (API S) the answer is always true. From S on, AlarmManager reports
        // whether exact alarms are currently allowed.
        boolean canSendExactAlarms = !(AppLoader.mySDK >= Build.VERSION_CODES.S) || alarmManager.canScheduleExactAlarms();
        // Written asynchronously with apply under the key "can send exact alarm".
        AppLoader.editor.putBoolean("can send exact alarm", canSendExactAlarms).apply();
    }

    @Override
    public void onDestroy() {
        try {
            // Other activities release the DownloadManager singleton. ReceiptActivity instead
            // removes each of its fragments in a separate transaction.
            if (!(this instanceof ReceiptActivity))
                DownloadManager.getInstance(this).destroy();
            else {
                FragmentManager fm = this.getFM();
                if (fm != null) {
                    List<Fragment> fragmentList = fm.getFragments();
                    if (fragmentList != null && fragmentList.size() > 0) {
                        for (Fragment fragment : fragmentList) {
                            FragmentTransaction removeTransaction = fm.beginTransaction();
                            removeTransaction.remove(fragment);
                            removeTransaction.commit();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        super.onDestroy();
        // Released after the fragments have gone, so a pause on their way out makes no new one.
        if (!(this instanceof ReceiptActivity))
            AudioPlayer.getInstance(this).destroy();

    }

    /**
     * Support FragmentManager shared by all push and pop paths; callers still check it for null.
     */
    public FragmentManager getFM() {
        return getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a receipt activity is already up, setup stops right after super.onCreate, so no
        // content view or deep-link handling happens.
        if (ReceiptActivity.isReceiptActivityUp)
            return;
        updateCanSendExactAlarm();
        mainParent = new FrameLayout(this);
        // This id is the container pushFragment adds into, through mainParent.getId().
        mainParent.setId(30);
        mainParent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(mainParent);
        // On API 35 and above the window draws edge to edge, and the listener below pads the root
        // itself.
        if (AppLoader.mySDK >= 35) {
            mainParent.setFitsSystemWindows(false);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            // pad the root below the status bar and above the keyboard or navigation bar
            ViewCompat.setOnApplyWindowInsetsListener(mainParent, (v, insets) -> {
                Insets statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                Insets keyboard = insets.getInsets(WindowInsetsCompat.Type.ime());
                // The navigation bar height is stored whether or not the keyboard is open.
                AppLoader.bottomPadding = navigationBar.bottom;
                // Example: status bar 63, navigation bar 48, keyboard 800 gives padding top 63 and
                // bottom 800. With the keyboard closed, the bottom padding becomes 48.
                if (keyboard.bottom > 0)
                    v.setPadding(0, statusBar.top, 0, keyboard.bottom);
                else
                    v.setPadding(0, statusBar.top, 0, navigationBar.bottom);
                return insets;
            });
        } else {
            // Below API 35 the framework applies the system-window padding.
            mainParent.setFitsSystemWindows(true);
        }
        // When the configuration handler consumes the change, theme, navigation colour and
        // deep-link handling are skipped for this creation.
        if (ConfigurationHandler.getInstance().handleConfigurationChange(this))
            return;
        ConfigurationHandler.currentConfiguration = getResources().getConfiguration();

        Theme.changeSystemNavigationBarColor(this, getWindow());
        // URL extra passed only to WebApplicationFragment below.
        String location = getIntent().getStringExtra("location");

        Intent intent = getIntent();
        ArrayList<DeepLinkManager.DeepLinkAction> actions = DeepLinkManager.DeepLinkParser(intent);
        // Actions run in the order the parser returns them. Several pushes in one creation can be
        // cut short by the 400 ms push lock.
        for (int i = 0; i < actions.size(); i++)
            switch (actions.get(i)) {
                case HANDLE_DELETE_ACCOUNT: {
                    handleDeleteAccountDeepLink(null);
                    break;
                }
                case HANDLE_VIP_SMS: {
                    // The SMS path always requests the fixed event, while the notification path
                    // takes the event name from the "emitEventName" extra.
                    notificationEmitName = "VipNotificationData";
                    EmitManager.getInstance(this).emit(notificationEmitName, 0, vipNotificationListener);
                    break;
                }
                case HANDLE_VIP_NOTIFICATION: {
                    notificationEmitName = getIntent().getStringExtra("emitEventName");
                    EmitManager.getInstance(this).emit(notificationEmitName, 0, vipNotificationListener);
                    break;
                }
                case OPEN_WEB_APPLICATION_FRAGMENT:
                    // Animations of 0 mean the fragment appears without a transition.
                    pushFragment(new WebApplicationFragment().setUrl(location), null, 0, 0);
                    break;
                case OPEN_LAUNCH_FRAGMENT:
                    String supportType = getIntent().getStringExtra("supportType");
                    pushFragment(new LaunchFragment().setSupportTypeForNotification(supportType), null, 0, 0);
                    break;
            }
    }

    /**
     * Every stacked fragment, visible or hidden, reloads its text and features, so screens further
     * back are already updated when popped.
     */
    public void changeLanguage() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.get(i).reloadText();
            stacks.get(i).reloadFeatures();
        }
    }

    /**
     * Reloads colours on every stacked fragment.
     */
    public void changeTheme() {
        for (int i = 0; i < stacks.size(); i++)
            stacks.get(i).reloadColor();
    }

    /**
     * Reloads features on every stacked fragment after a target change.
     */
    public void changeTarget() {
        for (int i = 0; i < stacks.size(); i++)
            stacks.get(i).reloadFeatures();
    }

    /**
     * Asks every stacked fragment to refresh its images.
     */
    public void invalidateImage() {
        for (int i = 0; i < stacks.size(); i++)
            stacks.get(i).invalidateImage();
    }

    @Override
    public void onBackPressed() {
        // With one fragment left, an open start drawer is closed first. Chat, Support and Vip
        // screens handle back themselves, and anything else needs two presses within 3 seconds.
        if (stacks.size() == 1) {
            if (getCurrentFragment() instanceof MainFragment) {
                MainFragment mainFragment = ((MainFragment) getCurrentFragment());
                // close the start drawer if it is open
                DrawerLayout drawerLayout = mainFragment.getDrawerLayout();
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    return;
                }
            }
            if (getCurrentFragment() instanceof ChatFragment || getCurrentFragment() instanceof SupportFragment || getCurrentFragment() instanceof VipFragment) {
                getCurrentFragment().onBackPressed();
                return;
            }
            if (exit) {
                // On the confirming press, a web application screen is replaced by LaunchFragment
                // instead of exiting.
                if (getCurrentFragment() instanceof WebApplicationFragment) {
                    popFragment(false);
                    pushFragment(new LaunchFragment(), null, 0, 0);
                    return;
                }
                // Exit sequence: the emit connection is destroyed, the activity finished, and
                // System.exit ends the process.
                EmitManager.getInstance(this).destroy();
                finish();
                super.onBackPressed();
                System.exit(0);
            } else {
                exit = true;
                showToast(Texts.exit());
                AppLoader.handler.postDelayed(() -> exit = false, 3000);
            }
        } else {
            // A loading study plan behaves like the last screen: two presses within 3 seconds exit
            // the app.
            if (getCurrentFragment() instanceof LoadingStudyPlanFragment) {
                if (exit) {
                    finish();
                    EmitManager.getInstance(this).destroy();
                    super.onBackPressed();
                    System.exit(0);
                } else {
                    exit = true;
                    showToast(Texts.exit());
                    AppLoader.handler.postDelayed(() -> exit = false, 3000);
                }
                return;
            }
            // Deeper screens decide for themselves whether to pop.
            if (getCurrentFragment() != null)
                getCurrentFragment().onBackPressed();
        }
    }

    /**
     * Fans a socket message out to every stacked fragment; each one decides from emitName whether
     * it applies. args still holds the event name as its first element.
     */
    public void emitMessageTunnel(String emitName, Object... args) {
        for (int i = 0; i < stacks.size(); i++)
            stacks.get(i).emitMessageListener(emitName, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the top fragment 300 ms later, with the arguments reordered to data,
        // requestCode, resultCode.
        AppLoader.handler.postDelayed(() -> getCurrentFragment().onActivityResult(data, requestCode, resultCode), 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded at once to the fragment on top of the stack.
        getCurrentFragment().onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens five tunnels that share one listener; onTunnel tells the messages apart by their first
     * argument.
     */
    public void startTunneling() {
        SocketRealTimeManager.getInstance(this).openTunnel("getNewMessageCountTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("supportListTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("supportMessageTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("editMessageTunnel", onTunnel);
        SocketRealTimeManager.getInstance(this).openTunnel("deleteMessageTunnel", onTunnel);
    }

    private RequestListener onTunnel = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Moves to the main thread before touching fragments. Failures are ignored.
            AppLoader.handler.post(() -> {
                String emitName = args[0].toString();
                emitMessageTunnel(emitName, args);
            });
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Gives the anonymous listeners and posted lambdas a reference to the activity.
     */
    private BaseActivity _this = this;

    public void showProgressDialog() {
        try {
            // A second call while a dialog is shown does nothing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog();
                progressDialog.show(getFM(), null);
            }
        } catch (Exception ignored) {
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field lets the next showProgressDialog create a fresh dialog.
                progressDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    public BaseFragment getCurrentFragment() {
        // Returns null when nothing has been pushed; otherwise returns the last pushed fragment
        // that has not been popped.
        if (stacks.size() == 0)
            return null;
        return stacks.get(stacks.size() - 1);
    }

    @Deprecated
    public void showToast(String message) {
        try {
            // Calls made during the 2200 ms lock are dropped, not queued. The toast is built on
            // the main handler.
            if (!lockedToast) {
                lockedToast = true;
                AppLoader.handler.postDelayed(() -> lockedToast = false, 2200);
                AppLoader.handler.post(() -> ToastBuilder.build(_this).text(message).show());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Whitelist of screens where the action toast may appear. Speaking screens qualify only while
     * not recording, and any other fragment, or an empty stack, gives false.
     */
    public Boolean isToastAllowed() {
        if (getCurrentFragment() instanceof FAQFragment)
            return true;
        if (getCurrentFragment() instanceof GrammarFragment)
            return true;
        if (getCurrentFragment() instanceof VocabularyParentFragment)
            return true;
        if (getCurrentFragment() instanceof ChildVocabFragment)
            return true;
        if (getCurrentFragment() instanceof ReadingFragment)
            return true;
        if (getCurrentFragment() instanceof SkillFragment)
            return true;
        if (getCurrentFragment() instanceof ConversationSpeakingFragment)
            return !((ConversationSpeakingFragment) getCurrentFragment()).isRecording();
        if (getCurrentFragment() instanceof SentenceSpeakingFragment)
            return !((SentenceSpeakingFragment) getCurrentFragment()).isRecording();
        if (getCurrentFragment() instanceof TopicSpeakingFragment)
            return !((TopicSpeakingFragment) getCurrentFragment()).isRecording();
        if (getCurrentFragment() instanceof VocabBoxFragment)
            return true;
        if (getCurrentFragment() instanceof SettingFragment)
            return true;
        if (getCurrentFragment() instanceof ReferralCodeFragment)
            return true;
        if (getCurrentFragment() instanceof ProfileFragment)
            return true;
        if (getCurrentFragment() instanceof EditProfileFragment)
            return true;
        if (getCurrentFragment() instanceof HomeFragment)
            return true;
        if (getCurrentFragment() instanceof StoryFragment)
            return true;
        if (getCurrentFragment() instanceof SeasonFragment)
            return true;
        if (getCurrentFragment() instanceof BookFragment)
            return true;
        if (getCurrentFragment() instanceof BookCategoryFragment)
            return true;
        if (getCurrentFragment() instanceof PreviewStudyPlanFragment)
            return true;
        if (getCurrentFragment() instanceof StartStudyPlanFragment)
            return true;
        if (getCurrentFragment() instanceof StudyPlanFragment)
            return true;
        if (getCurrentFragment() instanceof PaymentsFragment)
            return true;
        if (getCurrentFragment() instanceof SkillExamFragment)
            return true;
        if (getCurrentFragment() instanceof MainFragment)
            return true;
        return false;
    }

    @Deprecated
    public void showToast(String message, int icon) {
        try {
            if (!lockedToast) {
                lockedToast = true;
                // Same drop-while-locked rule as the plain overload, with the lock length taken
                // from Dimen.TOAST_DURATION_MS.
                AppLoader.handler.postDelayed(() -> lockedToast = false, Dimen.TOAST_DURATION_MS);
                AppLoader.handler.post(() -> ToastBuilder.build(_this).icon(icon).text(message).show());
            }
        } catch (Exception ignored) {
        }
    }

    @Deprecated
    public void showToast(String message, String textAction, int icon, View.OnClickListener listener) {
        try {
            // Of the toast overloads, only this one checks isToastAllowed before the lock.
            if (isToastAllowed()) {
                if (!lockedToast) {
                    lockedToast = true;
                    AppLoader.handler.postDelayed(() -> lockedToast = false, Dimen.TOAST_DURATION_MS);
                    AppLoader.handler.post(() -> ToastBuilder.build(_this).icon(icon).text(message).action(textAction, listener).show());
                }
            }
        } catch (Exception ignored) {
        }
    }


    private void restartApp(BaseFragment fragment, String tag) {
        // Marks the restart in the trace before the stack is cleared.
        traceroute.add("restart");
        // The reverse puts the bottom fragment at the top, so the pops remove fragments bottom
        // first: [A,B,C] becomes [C,B,A], and A, then B, then C are popped.
        Collections.reverse(stacks);
        // size is captured once, so exactly one pop runs per fragment that was stacked. With
        // toRight false, nothing below is shown during the pops.
        for (int i = 0, size = stacks.size(); i < size; i++) {
            popFragment(false, 0, 0);
        }
        // Pushed without animation as the only fragment left.
        pushFragment(fragment, tag, 0, 0);
    }

    public void pushFragment(BaseFragment fragment, String tag) {
        // Default push: scale animations, with the fragment below hidden after 500 ms.
        pushFragment(fragment, tag, R.anim.scale_open_transition, R.anim.scale_exit_transition, 500);
    }

    public void pushFragment(BaseFragment fragment, String tag, int anim_in, int anim_out) {
        pushFragment(fragment, tag, anim_in, anim_out, 500);
    }

    public void pushFragment(BaseFragment fragment, String tag, int anim_in, int anim_out, int delay) {
        // Posted before the guard, so the window background takes the new fragment's colour even
        // when the push is refused.
        AppLoader.handler.post(() -> getWindow().getDecorView().setBackgroundColor(fragment.backgroundColor));
        FragmentManager fm = getFM();
        // Pushes are dropped silently within 400 ms of the previous one, without a
        // FragmentManager, or while paused.
        if (lockedPush || fm == null || activityPaused)
            return;
        lockedPush = true;
        AppLoader.handler.postDelayed(() -> lockedPush = false, 400);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(anim_in, anim_out, 0, 0);
        transaction.setReorderingAllowed(true);
        // Added, not replaced, so fragments underneath keep their state and can be shown again by
        // popFragment. Pop animations are 0.
        transaction.add(mainParent.getId(), fragment, tag);
        transaction.commit();
        // The stack and trace are updated right after commit, while the transaction itself runs
        // later.
        BaseActivity.stacks.add(fragment);
        BaseActivity.traceroute.add(fragment.getClass().getName());
        // After the delay, the fragment second from the top at that moment is hidden. Pushing B
        // over A hides A about 500 ms later.
        AppLoader.handler.postDelayed(() -> {
            if (stacks.size() > 1)
                stacks.get(stacks.size() - 2).hideFragment(fm, false);
        }, delay);
    }

    @Deprecated
    public void showToast(String message, View view) {
        try {
            if (!lockedToast) {
                lockedToast = true;
                // Uses the same lock as the other overloads and shows plain text.
                AppLoader.handler.postDelayed(() -> lockedToast = false, Dimen.TOAST_DURATION_MS);
                AppLoader.handler.post(() -> ToastBuilder.build(_this).text(message).show());

            }
        } catch (Exception ignored) {
        }
    }

    public void popFragment(boolean toRight) {
        // Default pop with scale animations; toRight decides whether the fragment below is shown.
        popFragment(toRight, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    /**
     * Removes the given fragment at once, from anywhere in the stack, without animation. The
     * fragment below is not shown.
     */
    public void popFragment(Fragment fragment) {
        FragmentManager fm = getFM();
        if (fm == null) return;
        if (activityPaused) return;
        FragmentTransaction removeTransaction = fm.beginTransaction();
        removeTransaction.setReorderingAllowed(true);
        removeTransaction.remove(fragment);
        removeTransaction.commit();
        if (!stacks.isEmpty() && fragment instanceof BaseFragment) {
            stacks.remove(((BaseFragment) fragment));
        }
    }

    /**
     * Hides the top fragment with animation, optionally shows the one below, and shrinks the stack
     * immediately. The real removal follows 250 ms later.
     */
    public void popFragment(boolean toRight, int anim_in, int anim_out) {
        FragmentManager fm = getFM();
        if (fm == null) return;
        if (activityPaused) return;
        BaseFragment removeBaseFragment;
        try {
            removeBaseFragment = getCurrentFragment();
            FragmentTransaction removeTransaction = fm.beginTransaction();
            removeTransaction.setCustomAnimations(anim_in, anim_out, 0, 0);
            removeTransaction.setReorderingAllowed(true);
            removeTransaction.hide(removeBaseFragment);
            removeTransaction.commit();
            // Runs the hide right away, so it is finished before the fragment below is shown.
            fm.executePendingTransactions();
            if (toRight) {
                // When the fragment below is MainFragment, the home RecyclerView's layout is
                // suppressed while it is shown and released 20 ms later.
                if (stacks.size() > 1 && stacks.get(stacks.size() - 2) instanceof MainFragment) {
                    HomeFragment homeFragment = ((MainFragment) stacks.get(stacks.size() - 2)).homeFragment;
                    RecyclerView rv = homeFragment.recyclerView;
                    if (rv != null)
                        rv.suppressLayout(true);
                    stacks.get(stacks.size() - 2).showFragment(fm, false);
                    if (homeFragment.recyclerView != null)
                        AppLoader.handler.postDelayed(() -> homeFragment.recyclerView.suppressLayout(false), 20);
                } else if (stacks.size() > 1)
                    stacks.get(stacks.size() - 2).showFragment(fm, false);
            }
            // The stack shrinks at once, so getCurrentFragment already returns the fragment below
            // while the removal is still pending.
            stacks.remove(stacks.size() - 1);
            AppLoader.handler.postDelayed(() -> {
                try {
                    FragmentTransaction removePostTransaction = fm.beginTransaction();
                    removePostTransaction.remove(removeBaseFragment);
                    // Allows state loss so the removal still runs if the state was saved during
                    // the 250 ms wait.
                    removePostTransaction.commitAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }, 250);
        } catch (Exception ignored) {
        }
    }
}

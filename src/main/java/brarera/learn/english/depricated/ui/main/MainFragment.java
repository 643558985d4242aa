/*
 * Hosts the main screen: a side drawer wrapping a toolbar (campaign banner, course selector, key
 * counter, support badge), a fragment container and a bottom navigation bar of up to five tabs
 * (home, book, Leitner, study plan, profile) that swap child fragments in the container. A tab
 * selection goes from the bar listener to bottomNavigationClickHandler, which sets the is-flags,
 * shows or hides the header, creates or shows the chosen child, and then hides the child recorded
 * in lastPage. Study plan data is requested with the "getStudyPlan2" event; the two listener
 * classes answer it and call back into loadStudyPlanFragment. Colour, text, feature and target
 * changes are passed to every child that exists, while book and Leitner children are dropped so
 * they are rebuilt. setupView must run before any handler that touches the header views.
 */
package brarera.learn.english.depricated.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.TintTypedArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.b;
import androidx.fragment.app.a;
import androidx.fragment.app.i;
import androidx.fragment.app.y;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.FirebaseLogger;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.UploadNode;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.HomeConflictManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.depricated.model.account.key.KeyStatus;
import brarera.learn.english.depricated.model.ticket.SupportModel;
import brarera.learn.english.depricated.schedule.leitnerAlarm.LeitnerAlarmManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.KeyDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.changeTarget.ChangeTargetDialog;
import brarera.learn.english.depricated.ui.main.appMenu.ApplicationMenu;
import brarera.learn.english.depricated.ui.main.book.BookFragment;
import brarera.learn.english.depricated.ui.main.home.HomeFragment;
import brarera.learn.english.depricated.ui.main.leitner.dashboard.LeitnerDashboardFragment;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.PreviewStudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.StartStudyPlanFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanBuilder;
import brarera.learn.english.depricated.ui.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.depricated.ui.receipt.ReceiptActivity;
import brarera.learn.english.depricated.ui.ticket.ChatFragment;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.theme.StatusBar;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

import unnamed.BottomNavigationBar;
import unnamed.Failures;
import unnamed.NavigationItemSelectedListener;
import unnamed.NavigationItemView;
import unnamed.NavigationStyleables;
import androidx.core.app.ActivityCompat;
import unnamed.SideDrawer;
import unnamed.SideDrawerParams;
import unnamed.ThemeChecks;

public class MainFragment extends BaseFragment {
    /**
     * After any tab switch exactly one of these flags is true. They decide header visibility,
     * status bar colour and whether the study plan listeners act. isHome starts true because home
     * is the first tab shown.
     */
    boolean isHome = true, isLeitner, isBook, isStudyPlan, isProfile;
    /**
     * Cleared by handleClick and set again by unlockClick after Dimen.DELAY_LOCK_CLICK, so taps
     * within that delay are ignored.
     */
    private boolean clickable = true;
    /**
     * Greeting saved when leaving for the book tab and restored on the way back to home; while it
     * is empty, the title set in setupView is kept.
     */
    private String lastTitle = "";
    /**
     * TabID value whose fragment is hidden on the next switch; it starts at HOME to match the home
     * fragment added by setupView.
     */
    private int lastPage = TabID.HOME;
    private ConstraintLayout parentCampaign, toolbar;
    private ImageView imgTarget;
    private ImageView icArrow;
    private ImageView imgSupport;
    /**
     * Book tab child; null until the first visit, and set back to null by onTargetChanged and
     * reloadText so the next visit rebuilds it.
     */
    public BookFragment bookFragment;
    private SideDrawer drawerLayout;
    private ConstraintLayout parentSelectCourse, parentSupport;
    /**
     * Leitner tab child; dropped and nulled by onTargetChanged and reloadText, so it is rebuilt on
     * the next visit.
     */
    public LeitnerDashboardFragment leitnerDashboardFragment;
    private ImageView imgMenu, imgUpdateIcon;
    public TextView txtKeyNumber;
    /**
     * Created on the first visit to the profile tab and kept across target and text changes, where
     * it is only refreshed.
     */
    public ProfileFragment profileFragment;
    private BottomNavigationBar bottomNavigationView;
    /**
     * Created lazily in bottomNavigationClickHandler; refetchStudyPlan and StudyPlanRetryListener
     * change its visibility without a null check, so it must exist before they run.
     */
    HamyarProgressBar progressBar;
    private TextView txtTitle, txtSupportBadge;
    /**
     * Study plan tab child: a StartStudyPlanFragment, PreviewStudyPlanFragment or
     * StudyPlanFragment, replaced by loadStudyPlanFragment when the plan's state calls for another
     * type.
     */
    public BaseFragment startStudyPlanFragment;
    private FrameLayout containerView;
    /**
     * Hide flag stored by fetchStudyPlan(boolean) and read by StudyPlanLoadListener when it
     * reloads the child after a reply.
     */
    boolean isHide2;
    /**
     * Home child; the constructor creates it and setupView adds it to the container when nothing
     * is there yet.
     */
    public HomeFragment homeFragment;
    /**
     * Countdown timer of the campaign banner; createTimer stops the previous timer before making a
     * new one, so only one exists at a time.
     */
    private Timer timer;
    Runnable endCampaignRunnable = this::hideCampaignBanner;
    /**
     * Set by setUserAsNewUser and passed to the home conflict manager by manageHomeConflicts2.
     */
    private boolean newUserFlag;
    /**
     * Receives the result of the profile photo upload started in onActivityResult. A failure only
     * shows the connection error toast. On success, response[1] is stored as the profile, and the
     * drawer menu and profile tab are refreshed.
     */
    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
        @Override
        public void uploadFailed() {
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void uploadedSuccess(Object... response) {

            // View work is posted to the main handler rather than run inside the callback.
            AppLoader.handler.post(() -> {
                baseActivity.showToast(Texts.successUpload());
                AccountManager.setProfile((String) response[1]);
                setProfile();
                y f = baseActivity.getFM();
                // The profile child is taken from the MainFragment that the activity's manager
                // returns for "MainFragment"; it is skipped when either is missing.
                ProfileFragment profileFragment = null;
                if (f != null) {
                    MainFragment mainFragment = (MainFragment) f.D("MainFragment");
                    if (mainFragment != null)
                        profileFragment = mainFragment.profileFragment;
                }
                if (profileFragment != null)
                    profileFragment.setProfile();
            });
        }
    };

    private NavigationItemSelectedListener navigationBarListener = this::onBottomNavigationItemSelected;

    /**
     * The home child is made up front unless the host is a ReceiptActivity, so setupView can place
     * it in the empty container at once.
     */
    public MainFragment() {
        if (!(baseActivity instanceof ReceiptActivity)) {
            backgroundColor = Colors.secondBackground();
            if (homeFragment == null)
                homeFragment = new HomeFragment();
        }
    }

    /**
     * Listener for background refreshes from fetchStudyPlan(boolean) and refetchStudyPlan; it
     * keeps the current child and refreshes it with isHide2.
     */
    private RequestListener onFetchStudyPlan2 = new StudyPlanLoadListener(MainFragment.this);

    /**
     * Listener for the fetch started from the study plan tab; on success it discards the current
     * child and builds a new one.
     */
    RequestListener onFetchStudyPlan1 = new StudyPlanRetryListener(MainFragment.this);

    /**
     * Switches tabs in a fixed order. First it sets up the new tab (flags, header, status bar,
     * drawer lock) and creates or shows its fragment. Then it hides the fragment of lastPage and
     * records tabId. An id outside TabID skips the first switch but still hides the previous tab
     * and becomes lastPage.
     */
    private void bottomNavigationClickHandler(int tabId, y fragmentManager) {
        // The progress bar is created once and hidden. It is also hidden on every switch, so a
        // spinner left from a study plan load does not carry over to other tabs.
        if (progressBar == null) {
            progressBar = new HamyarProgressBar(baseActivity);
            progressBar.setVisibility(View.GONE);

            parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
        }

        progressBar.setVisibility(View.GONE);

        switch (tabId) {
            case TabID.HOME:
                // lastTitle stays empty until the book tab has been visited once.
                if (!lastTitle.isEmpty())
                    txtTitle.setText(lastTitle);
                isHome = true;
                isBook = isStudyPlan = isProfile = isLeitner = false;
                showHeader();

                // A null home fragment is created and handed to the container through the same a,
                // c and g calls used for every tab; an existing one is only shown.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();

                    a fm = new a(fragmentManager);
                    fm.c(containerView.getId(), homeFragment, null, 1);
                    fm.g();
                } else {
                    homeFragment.showFragment(fragmentManager, true);
                }
                // Layout of the home list is suppressed now and re-enabled 25 ms later by
                // resumeHomeLayout, which relies on the same recyclerView still being set.
                if (homeFragment.recyclerView != null)
                    homeFragment.recyclerView.suppressLayout(true);
                if (homeFragment.recyclerView != null)
                    AppLoader.handler.postDelayed(this::resumeHomeLayout, 25);

                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                // Home and book pass 0 to setDrawerLockMode, while the tabs that hide the header
                // with its menu button pass 1.
                drawerLayout.setDrawerLockMode(0);
                break;
            case TabID.BOOK:
                // The current greeting is saved, then replaced by a fresh one for the present
                // hour.
                lastTitle = txtTitle.getText().toString();
                txtTitle.setText(getTitleText());
                isHome = isLeitner = isStudyPlan = isProfile = false;
                isBook = true;
                showHeader();

                // Created on the first visit, or after onTargetChanged or reloadText dropped the
                // previous book fragment.
                if (bookFragment == null) {
                    bookFragment = new BookFragment();
                    a fm = new a(fragmentManager);
                    fm.c(containerView.getId(), bookFragment, null, 1);
                    fm.g();
                } else
                    bookFragment.showFragment(fragmentManager, true);

                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                drawerLayout.setDrawerLockMode(0);
                break;
            case TabID.LEITNER:
                // Leitner hides the toolbar header, like study plan and profile.
                hideHeader();
                isLeitner = true;
                isHome = isBook = isStudyPlan = isProfile = false;

                if (leitnerDashboardFragment == null) {
                    leitnerDashboardFragment = new LeitnerDashboardFragment();
                    a fm = new a(fragmentManager);
                    fm.c(containerView.getId(), leitnerDashboardFragment, null, 1);
                    fm.g();
                } else
                    leitnerDashboardFragment.showFragment(fragmentManager, true);

                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);

                drawerLayout.setDrawerLockMode(1);
                break;
            case TabID.STUDY_PLAN:
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);

                hideHeader();
                isStudyPlan = true;
                isHome = isBook = isLeitner = isProfile = false;

                // Course levels are not loaded yet, so only the spinner is shown and no study plan
                // fragment is created on this switch.
                if (TargetManager.getCourseLevels() == null) {

                    if (progressBar == null) {
                        progressBar = new HamyarProgressBar(baseActivity);
                        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
                    }

                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // With IsStudyPlanInvalidated set, the stored plan is shown at once. Otherwise
                    // the plan is fetched with onFetchStudyPlan1, whose reply rebuilds the child
                    // and hides the spinner.
                    boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
                    boolean isStudyPlanInvalidated = AppLoader.sharedPreferences.getBoolean("IsStudyPlanInvalidated", false);

                    if (isStudyPlanInvalidated) {
                        loadStudyPlanFragment(fragmentManager, isStudyPlanCreated);
                    } else {
                        if (progressBar == null) {
                            progressBar = new HamyarProgressBar(baseActivity);
                            parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        fetchStudyPlan();
                    }
                }
                break;
            case TabID.PROFILE:
                hideHeader();
                isProfile = true;
                isBook = isHome = isStudyPlan = isLeitner = false;

                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                    a fm = new a(fragmentManager);
                    fm.c(containerView.getId(), profileFragment, null, 1);
                    fm.g();
                } else
                    profileFragment.showFragment(fragmentManager, true);

                // Profile uses its own header colour, and then the profile fragment adjusts the
                // status bar itself.
                Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
                profileFragment.setUpStatusBarColor();

                drawerLayout.setDrawerLockMode(1);
                break;
        }

        // Each tab except home checks for null, because its fragment exists only after its first
        // visit.
        switch (lastPage) {
            case TabID.HOME:
                homeFragment.hideFragment(fragmentManager, true);
                break;
            case TabID.BOOK:
                if (bookFragment != null)
                    bookFragment.hideFragment(fragmentManager, true);
                break;
            case TabID.LEITNER:
                if (leitnerDashboardFragment != null)
                    leitnerDashboardFragment.hideFragment(fragmentManager, true);
                break;
            case TabID.STUDY_PLAN:
                if (startStudyPlanFragment != null)
                    startStudyPlanFragment.hideFragment(fragmentManager, true);
                break;
            case TabID.PROFILE:
                if (profileFragment != null)
                    profileFragment.hideFragment(fragmentManager, true);
                break;
        }

        lastPage = tabId;
    }

    /**
     * The previous timer is stopped first so that only one countdown writes to the banner. The new
     * task runs at once and then every 1000 ms.
     */
    private void createTimer(TextView txtTimeRemain) {
        stopCampaignTimer();
        timer = new Timer();
        CampaignTimerTask timerTask = new CampaignTimerTask(this, txtTimeRemain);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * isHide2 is read only when StudyPlanLoadListener later reloads the child, so the flag set
     * here applies to that reply.
     */
    private void fetchStudyPlan(boolean isHide) {
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onFetchStudyPlan2);
        isHide2 = isHide;
    }

    private void fetchStudyPlan() {
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onFetchStudyPlan1);
    }

    /**
     * Picks the greeting from the app calendar's hour: 0-5 mid, 6-11 morning, 12-15 afternoon, 16
     * and later evening. For example, hour 14 fails the first two tests and returns
     * Texts.afternoon().
     */
    public static String getTitleText() {
        int currentTime = CalendarManager.getAppCalendar().getHour();
        String timeTxt;
        if (currentTime < 6) {
            timeTxt = Texts.mid();
        } else if (currentTime < 12) {
            timeTxt = Texts.morning();
        } else if (currentTime < 16) {
            timeTxt = Texts.afternoon();
        } else {
            timeTxt = Texts.evening();
        }

        return timeTxt;
    }

    /**
     * Sets the status bar colour for whichever of the three study plan child types is current;
     * when there is no child, the default background colour is used.
     */
    private void handleStudyPlanStatusBarColor() {
        if (startStudyPlanFragment != null) {
            if (startStudyPlanFragment instanceof StartStudyPlanFragment) {
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), false);
            } else if (startStudyPlanFragment instanceof PreviewStudyPlanFragment) {
                Theme.setUpStatusBar(baseActivity, Colors.green120(), true);
            } else if (startStudyPlanFragment instanceof StudyPlanFragment) {
                Theme.setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);
                ((StudyPlanFragment) startStudyPlanFragment).setUpStatusBarColor();
            }
        } else
            Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
    }

    /**
     * Hides every toolbar item but keeps the toolbar itself. imgUpdateIcon is null-checked because
     * it exists only when setupView saw an update of type "y" or "r".
     */
    private void hideHeader() {
        parentCampaign.setVisibility(View.GONE);
        imgMenu.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        parentSelectCourse.setVisibility(View.GONE);
        parentSupport.setVisibility(View.GONE);
        if (imgUpdateIcon != null)
            imgUpdateIcon.setVisibility(View.GONE);
        if (txtKeyNumber != null)
            txtKeyNumber.setVisibility(View.GONE);
    }

    /**
     * Undoes the layout suppression applied when the home tab is shown.
     */
    private void resumeHomeLayout() {
        homeFragment.recyclerView.suppressLayout(false);
    }

    private void applyBottomNavigationInsets() {
        bottomNavigationView.requestApplyInsets();
    }

    private View.OnClickListener onClickListener = this::handleClick;
    /**
     * Request code sent with the notification permission prompt in setupView.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 10111;

    /**
     * Pushes a chat fragment seeded with the Integer from the new message toast, which is the
     * support type read in emitMessageListener.
     */
    private void openChat(Integer userScore, View v) {
        baseActivity.pushFragment(new ChatFragment().setData(userScore), null);
    }

    /**
     * Refreshes images in every child that exists, then reloads the target flag with noUseCache,
     * unlike the first load in setupView.
     */
    private void invalidateImages() {
        if (homeFragment != null)
            homeFragment.invalidateImage();

        if (bookFragment != null)
            bookFragment.invalidateImage();

        if (leitnerDashboardFragment != null)
            leitnerDashboardFragment.invalidateImage();

        if (startStudyPlanFragment != null)
            startStudyPlanFragment.invalidateImage();

        if (profileFragment != null)
            profileFragment.invalidateImage();

        String iconCountryUrl = LinkGenerator.generateIconCountry(TargetManager.getUserTarget());
        ImageLoader.load(baseActivity, iconCountryUrl).into(imgTarget).highPriority().noUseCache().placeHolder().start();
    }

    private void onTargetChanged() {
        // Book and Leitner fragments are passed to fm.k and their references dropped, so the next
        // tab selection builds new ones for the new target. A visible book tab gets a new one at once.
        if (bookFragment != null) {
            y f = getFM();
            a fm = new a(f);
            fm.k(bookFragment);
            fm.g();
            bookFragment = null;
            if (isBook) {
                bookFragment = new BookFragment();
                fm = new a(f);
                fm.c(containerView.getId(), bookFragment, null, 1);
                fm.g();
            }
        }

        if (leitnerDashboardFragment != null) {
            y f = getFM();
            a fm = new a(f);
            fm.k(leitnerDashboardFragment);
            fm.g();
            leitnerDashboardFragment = null;
        }

        // Profile is kept and only refreshed; after that the activity applies the target change.
        if (profileFragment != null) {
            profileFragment.updateLevel();
            profileFragment.reloadText();
        }
        baseActivity.changeTarget();

        // When keys were received today, the key count is updated now and the key dialog follows
        // one second later.
        if (AccountManager.getKeyModel().getTodayReceivedCount() > 0) {
            AppLoader.handler.postDelayed(this::showKeyDialog, 1000);
            txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        }

        // The campaign banner is re-evaluated on a later handler pass, after the target work
        // above.
        AppLoader.handler.post(this::refreshCampaign);
    }


    /**
     * Called by ChangeTargetDialog through changeTargetAndCourseListener; the target work is
     * posted rather than run inside the dialog callback.
     */
    private void runDeferredUpdate() {
        AppLoader.handler.post(this::onTargetChanged);
    }

    /**
     * Runs on the main handler when the countdown sees that the campaign has ended. It hides the
     * banner, lets home reload its own banner and cancels the timer.
     */
    private void hideCampaignBanner() {
        if (parentCampaign != null) {
            parentCampaign.setVisibility(View.GONE);
            if (this.homeFragment != null)
                homeFragment.reloadBanner();
            stopCampaignTimer();
        }
    }

    /**
     * Returns false, without switching, when the current tab is picked again or no fragment
     * manager exists; otherwise it switches and returns true.
     */
    private boolean onBottomNavigationItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();

        final y fragmentManager = getFM();
        if (lastPage == menuItemId || fragmentManager == null)
            return false;
        bottomNavigationClickHandler(menuItemId, fragmentManager);

        return true;
    }

    /**
     * Retry action of the failed connection dialog shown by StudyPlanLoadListener. It shows the
     * spinner and repeats the fetch with the same listener, and it needs progressBar to exist
     * already.
     */
    private void refetchStudyPlan() {
        progressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onFetchStudyPlan2);
    }

    /**
     * Shared by all instances. waitForLatchAndPost blocks until its single count reaches zero;
     * after that, every later await returns at once because a CountDownLatch cannot be reset.
     */
    public static CountDownLatch countDownLatch = new CountDownLatch(1);

    private void unlockClick() {
        clickable = true;
    }

    /**
     * One listener serves all the header views, told apart by view id. The click lock is taken
     * before the ids are compared, so even a tap that matches nothing locks clicks for
     * DELAY_LOCK_CLICK.
     */
    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            // The banner opens checkout only while payments are enabled; otherwise the tap does
            // nothing beyond the lock.
            if (parentCampaign != null && parentCampaign.getId() == view.getId()) {
                if (FeatureManager.isPaymentEnabled()) {
                    baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                }
            } else if (txtKeyNumber != null && txtKeyNumber.getId() == view.getId()) {
                // With status ALLOWED only a toast is shown. Otherwise a key dialog from the
                // factory is shown, provided the factory returns one and a manager exists.
                if (AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED) {
                    baseActivity.showToast(Texts.everyDay(), R.drawable.ic_key_home);
                } else {
                    i dialog = KeyDialogFactory.createKeyDialog();
                    y fm = baseActivity.getFM();
                    if (dialog != null && fm != null)
                        dialog.show(fm, null);
                }
            } else if (view.getId() == imgMenu.getId()) {
                SideDrawer drawer = drawerLayout;
                // 3 is the left edge gravity
                int drawerGravity = 3;

                View toOpen = drawer.findDrawer(drawerGravity);
                if (toOpen != null) {
                    drawer.openDrawer(toOpen);
                } else {
                    // With no left drawer attached (setupView adds the menu only when the target
                    // language is known), the failure is reported instead of opening anything.
                    Failures.report(SideDrawer.gravityToString(drawerGravity), "No drawer view found with gravity ");
                }
            } else if (view.getId() == parentSelectCourse.getId()) {
                y fm = getFM();
                if (fm != null) {
                    // The dialog reports a change through changeTargetAndCourseListener, which
                    // leads to onTargetChanged on the main handler.
                    ChangeTargetDialog targetDialog = new ChangeTargetDialog();
                    targetDialog.setOnTargetChangedListener(changeTargetAndCourseListener);
                    targetDialog.show(fm, null);
                }
            } else if (view.getId() == parentSupport.getId()) {
                baseActivity.pushFragment(new SupportFragment(), "SupportFragment");
            }
        }
    }

    private ChangeTargetDialog.ChangeTargetAndCourseListener changeTargetAndCourseListener = this::runDeferredUpdate;

    /**
     * Shows the key dialog built from the current key model. The model is reset only after the
     * dialog is shown; with no dialog or no manager it is left untouched.
     */
    private void showKeyDialog() {
        i dialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);
        y fm = baseActivity.getFM();
        if (dialog != null && fm != null) {
            dialog.show(fm, null);
            AccountManager.getKeyModel().reset();
        }
    }

    /**
     * Given by StudyPlanLoadListener to its failure dialog, so a retry runs refetchStudyPlan.
     */
    final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = this::refetchStudyPlan;

    private boolean isBookSegEnabled = true;

    /**
     * Builds the banner from CampaignManager's header fields when a campaign can be shown;
     * otherwise it only hides the banner.
     */
    private void refreshCampaign() {
        if (CampaignManager.isShowingCampaignPossible())
            createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor, CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
        else {
            if (parentCampaign != null)
                parentCampaign.setVisibility(View.GONE);
        }
    }

    /**
     * Retitles menu items by position, so the order must match createBottomNavigationItems: home,
     * then book and Leitner only when enabled, then study plan and profile. For example, with book
     * off and Leitner on, index 1 is Leitner, 2 is study plan and 3 is profile.
     */
    private void updateBottomNavigationTitles() {
        if (bottomNavigationView != null && bottomNavigationView.getMenu().size() != 0) {
            bottomNavigationView.getMenu().getItem(0).setTitle(Texts.menuItemHome());
            int counter = 0;
            if (FeatureManager.isBookSegEnabled())
                bottomNavigationView.getMenu().getItem(++counter).setTitle(Texts.menuItemBook());

            if (FeatureManager.leitnerBox())
                bottomNavigationView.getMenu().getItem(++counter).setTitle(Texts.leitner());

            bottomNavigationView.getMenu().getItem(++counter).setTitle(Texts.menuItemStudyPlan());
            bottomNavigationView.getMenu().getItem(++counter).setTitle(Texts.menuItemProfile());
        }
    }

    /**
     * Drawer menu; it stays null when the target language is unknown, and deleteProfile,
     * setNameInMenu and setProfile require it to exist.
     */
    private ApplicationMenu applicationMenu;

    /**
     * Runs the home conflict check with the newUserFlag set by setUserAsNewUser.
     */
    private void manageHomeConflicts2() {
        HomeConflictManager.getInstance(baseActivity).manageHomeConflicts(newUserFlag);
    }

    /**
     * Runs on a plain thread started by setupView. It waits for the latch, then moves the conflict
     * check back to the main handler. An interruption is ignored and the check is still posted.
     */
    private void waitForLatchAndPost() {
        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {
        }
        AppLoader.handler.post(this::manageHomeConflicts2);
    }

    /**
     * Chooses the study plan child on first use. If the plan is created and the user is subscribed
     * or payments are off, it makes the full plan. If the plan is created, the user is unpaid and
     * the stored plan passes isStudyPlanBuiltSafely, it makes the preview. Otherwise it makes the
     * start screen. An existing child is only shown, so callers needing another type clear
     * startStudyPlanFragment first, as StudyPlanRetryListener does.
     */
    void loadStudyPlanFragment(y fragmentManager, boolean isStudyPlanCreated) {
        StudyPlanModel[] studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();

        if (startStudyPlanFragment == null) {
            if (isStudyPlanCreated && (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled()))
                startStudyPlanFragment = new StudyPlanFragment();
            else if (isStudyPlanCreated && StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels)) {
                PreviewStudyPlanFragment previewStudyPlanFragment = new PreviewStudyPlanFragment();
                startStudyPlanFragment = previewStudyPlanFragment;
                previewStudyPlanFragment.setStudyPlan(studyPlanModels);
            } else
                startStudyPlanFragment = new StartStudyPlanFragment();

            a fm = new a(fragmentManager);
            fm.c(containerView.getId(), startStudyPlanFragment, null, 1);
            fm.g();
        } else
            startStudyPlanFragment.showFragment(fragmentManager, true);

        // Status bar and drawer lock follow the chosen child; lock mode 1 matches the other tabs
        // without a header.
        handleStudyPlanStatusBarColor();
        drawerLayout.setDrawerLockMode(1);
    }

    /**
     * Refreshes an existing study plan child after plan data changes, swapping its type when
     * needed, then shows or hides it by isHide. It never creates a child when
     * startStudyPlanFragment is null.
     */
    void loadStudyPlanFragment(y fragmentManager, boolean isStudyPlanCreated, boolean isHide) {
        // True only when the current child is a StartStudyPlanFragment; the preview type is tested
        // separately in the paid branch.
        boolean isStudyPlanPreviewOrStartFragment = startStudyPlanFragment instanceof StartStudyPlanFragment;
        boolean isStudyPlanReset = AppLoader.sharedPreferences.getBoolean("study plan reset", false);

        // Unpaid path (no subscription, payments on). A created plan on the start screen, or a
        // pending reset, rebuilds the child as preview or start, depending on whether the stored
        // plan is built safely. The reset flag is cleared only when there was a child to replace.
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isPaymentEnabled()) {
            if ((isStudyPlanCreated && isStudyPlanPreviewOrStartFragment) || isStudyPlanReset) {
                if (startStudyPlanFragment != null) {
                    AppLoader.editor.putBoolean("study plan reset", false).apply();
                    a fm = new a(fragmentManager);
                    fm.k(startStudyPlanFragment);
                    fm.g();
                    StudyPlanModel[] studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
                    if (!StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels))
                        startStudyPlanFragment = new StartStudyPlanFragment();
                    else {
                        PreviewStudyPlanFragment previewStudyPlanFragment = new PreviewStudyPlanFragment();
                        startStudyPlanFragment = previewStudyPlanFragment;
                        previewStudyPlanFragment.setStudyPlan(studyPlanModels);
                    }

                    fm = new a(fragmentManager);
                    fm.c(containerView.getId(), startStudyPlanFragment, null, 1);
                    fm.g();

                }
            }

            if (startStudyPlanFragment != null) {
                if (isHide)
                    startStudyPlanFragment.hideFragment(fragmentManager, true);
                else {
                    startStudyPlanFragment.showFragment(fragmentManager, true);
                    startStudyPlanFragment.reloadText();
                }
            }
        } else {
            // Paid or payment-free path: a created plan on a start or preview child, or a pending
            // reset, is replaced by the full StudyPlanFragment. For example, a user who subscribes
            // while the preview is shown gets a StudyPlanFragment on the next call.
            if ((isStudyPlanCreated && (isStudyPlanPreviewOrStartFragment || startStudyPlanFragment instanceof PreviewStudyPlanFragment)) || isStudyPlanReset) {
                if (startStudyPlanFragment != null) {
                    AppLoader.editor.putBoolean("study plan reset", false).apply();
                    a fm = new a(fragmentManager);
                    fm.k(startStudyPlanFragment);
                    fm.g();

                    startStudyPlanFragment = new StudyPlanFragment();

                    fm = new a(fragmentManager);
                    fm.c(containerView.getId(), startStudyPlanFragment, null, 1);
                    fm.g();

                    if (isHide) {
                        startStudyPlanFragment.hideFragment(fragmentManager, true);
                    }
                }
            } else {

                // No type change is needed, so the existing child is just shown with refreshed
                // text, or hidden.
                if (startStudyPlanFragment != null) {
                    if (isHide)
                        startStudyPlanFragment.hideFragment(fragmentManager, true);
                    else {
                        startStudyPlanFragment.showFragment(fragmentManager, true);
                        startStudyPlanFragment.reloadText();
                    }
                }
            }
        }
    }

    /**
     * Titles are set on a later pass of the bar's message loop, through post, rather than at once.
     */
    private void reloadBottomNavigationMenuTexts() {
        bottomNavigationView.post(this::updateBottomNavigationTitles);
    }

    /**
     * Finds the header text by the literal id 10, which is the value of IDCampaign.txtHeader, and
     * resets it from CampaignManager.headerText. Nothing happens when the banner has no such view
     * yet.
     */
    private void reloadCampaignHeader() {
        if (parentCampaign != null && parentCampaign.findViewById(10) != null)
            ((TextView) parentCampaign.findViewById(10)).setText(Html.fromHtml(CampaignManager.headerText));
    }


    private void selectItemInBottomNavigationMenu(int menuId) {
        if (bottomNavigationView != null)
            bottomNavigationView.setSelectedItemId(menuId);
    }

    /**
     * Counts above 9 show "+9", and zero or a negative count hides the badge. For example, 12
     * shows +9 and 4 shows 4, both in locale digits.
     */
    private void setNewMessageCount(int count) {
        if (count > 0) {
            txtSupportBadge.setVisibility(View.VISIBLE);
            if (count > 9)
                txtSupportBadge.setText(Utils.convertToLocaleNumbers("+9"));
            else
                txtSupportBadge.setText(Utils.convertToLocaleNumbers("" + count));
        } else
            txtSupportBadge.setVisibility(View.GONE);
    }

    /**
     * Builds the whole view tree in code inside parent, then puts parent into the drawer. Views
     * are placed with Param.consParam and refer to each other by the fixed IDCampaign ids, so each
     * anchor must be created and given its id before the views that reference it. The method also
     * starts side work: the permission prompt, the highlight text, the drawer menu, the home
     * conflict check, notification and reminder sync, and the first home fragment.
     */
    private void setupView() {

        parentCampaign = new ConstraintLayout(baseActivity);
        parentCampaign.setId(IDCampaign.parentCampaign);
        parentCampaign.setVisibility(View.GONE);
        parent.addView(parentCampaign, Param.consParam(0, -2,
                0, 0, 0, -1, Dimen.depricatedM16, Dimen.s24, Dimen.s24, -1));
        toolbar = new ConstraintLayout(baseActivity);
        toolbar.setId(IDCampaign.toolbar);
        toolbar.setBackgroundColor(backgroundColor);
        parent.addView(toolbar, Param.consParam(0, -2,
                -parentCampaign.getId(), 0, 0, -1, -1, -1, -1, -1));
        imgMenu = new ImageView(baseActivity);
        imgMenu.setId(IDCampaign.imgMenu);
        imgMenu.setImageResource(Drawables.icMenu());
        imgMenu.setOnClickListener(onClickListener);
        toolbar.addView(imgMenu, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48,
                0, 0, -1, 0, Dimen.depricatedM16, Dimen.s24, -1, Theme.depricatedAf(10)));
        // An update badge is drawn over the menu icon only for update types "y" and "r", which
        // differ only in background colour; any other type leaves imgUpdateIcon null.
        if (AppLoader.haveUpdate) {
            if (AppLoader.updateType.equals("y")) {
                imgUpdateIcon = new ImageView(baseActivity);
                imgUpdateIcon.setImageResource(R.drawable.ic_menu_update);
                imgUpdateIcon.setColorFilter(Colors.icon());
                imgUpdateIcon.setPadding(Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8));
                imgUpdateIcon.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Colors.yellow110()));
                toolbar.addView(imgUpdateIcon, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55),
                        imgMenu.getId(), -1, imgMenu.getId(), -1, -Theme.depricatedAf(12), -1, -Theme.depricatedAf(12), -1));
            } else if (AppLoader.updateType.equals("r")) {
                imgUpdateIcon = new ImageView(baseActivity);
                imgUpdateIcon.setImageResource(R.drawable.ic_menu_update);
                imgUpdateIcon.setColorFilter(Colors.icon());
                imgUpdateIcon.setPadding(Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8));
                imgUpdateIcon.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Colors.red2()));
                toolbar.addView(imgUpdateIcon, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55),
                        imgMenu.getId(), -1, imgMenu.getId(), -1, -Theme.depricatedAf(12), -1, -Theme.depricatedAf(12), -1));
            }
        }

        parentSelectCourse = new ConstraintLayout(baseActivity);
        parentSelectCourse.setOnClickListener(onClickListener);
        parentSelectCourse.setId(IDCampaign.parentSelectCourse);
        parentSelectCourse.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        toolbar.addView(parentSelectCourse, Param.consParam(-2, Dimen.depricatedM48,
                imgMenu.getId(), -imgMenu.getId(), -1, imgMenu.getId(), -1, Dimen.depricatedM12, -1, -1));
        imgTarget = new ImageView(baseActivity);
        imgTarget.setId(IDCampaign.imgTarget);
        String iconCountryUrl = LinkGenerator.generateIconCountry(TargetManager.getUserTarget());
        // The target flag loads here with caching allowed, unlike the reload in invalidateImages.
        ImageLoader.load(baseActivity, iconCountryUrl).into(imgTarget).highPriority().placeHolder().start();
        parentSelectCourse.addView(imgTarget, Param.consParam(Dimen.depricatedM32, -2, 0, 0, -1,
                0, 0, Dimen.depricatedM8, -1, 0));
        icArrow = new ImageView(baseActivity);
        icArrow.setId(IDCampaign.icArrow);
        icArrow.setImageResource(R.drawable.ic_arrow_down);
        icArrow.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        parentSelectCourse.addView(icArrow, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24, imgTarget.getId(), -imgTarget.getId(),
                0, imgTarget.getId(), -1, Dimen.depricatedM8, Dimen.depricatedM8, -1));
        txtKeyNumber = new TextView(baseActivity);
        txtKeyNumber.setId(IDCampaign.txtKeyNumber);
        txtKeyNumber.setOnClickListener(onClickListener);
        txtKeyNumber.setTypeface(txtKeyNumber.getTypeface(), Typeface.BOLD);
        txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        txtKeyNumber.setTextColor(Colors.keyNumber());
        txtKeyNumber.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txtKeyNumber.setGravity(Gravity.CENTER);
        txtKeyNumber.setPadding(Dimen.depricatedM10, Theme.depricatedAf(20), Dimen.depricatedM8, Theme.depricatedAf(20));
        txtKeyNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                Theme.resizeDrawable(baseActivity, R.drawable.ic_key_home, Dimen.depricatedM32, Dimen.depricatedM32), null);
        txtKeyNumber.setCompoundDrawablePadding(Theme.depricatedAf(13));
        txtKeyNumber.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.fifthBackground()));
        toolbar.addView(txtKeyNumber, Param.consParam(-2, Dimen.depricatedM48, imgMenu.getId(), -1,
                0, imgMenu.getId(), -1, -1, Dimen.s24, -1));

        // The key counter shows only for unsubscribed users with keys enabled. Its visibility also
        // sets the support button's margin below: s24 when the counter is gone, depricatedM12 when
        // it sits beside it.
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
            txtKeyNumber.setVisibility(View.VISIBLE);
        } else {
            txtKeyNumber.setVisibility(View.GONE);
        }

        parentSupport = new ConstraintLayout(baseActivity);
        parentSupport.setOnClickListener(onClickListener);
        parentSupport.setId(IDCampaign.parentSupport);
        parentSupport.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        toolbar.addView(parentSupport, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, imgMenu.getId(), -1,
                -txtKeyNumber.getId(), imgMenu.getId(), -1, -1, txtKeyNumber.getVisibility() == View.GONE ? Dimen.s24 : Dimen.depricatedM12, -1));
        imgSupport = new ImageView(baseActivity);
        imgSupport.setId(IDCampaign.imgSupport);
        imgSupport.setImageResource(R.drawable.ic_message);
        imgSupport.setColorFilter(Colors.accountBtnText());
        parentSupport.addView(imgSupport, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, 0, 0, 0, -1, Dimen.depricatedM8, Dimen.depricatedM8, -1));
        // Requests the unread support count with no listener; in the code shown, the badge is
        // updated only from emitMessageListener.
        EmitManager.getInstance(baseActivity).emit("getNewMessageCount", 0, null);

        txtSupportBadge = new TextView(baseActivity);
        txtSupportBadge.setId(IDCampaign.txtSupportBadge);
        txtSupportBadge.setTypeface(AppLoader.fontFamily500);
        txtSupportBadge.setTextColor(Colors.icon());
        txtSupportBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(24));
        txtSupportBadge.setGravity(Gravity.CENTER);
        txtSupportBadge.setSingleLine();
        txtSupportBadge.setVisibility(View.GONE);
        txtSupportBadge.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.homeBadge()));
        parentSupport.addView(txtSupportBadge, Param.consParam(Theme.depricatedAf(42), Theme.depricatedAf(42),
                imgSupport.getId(), -1, imgSupport.getId(), -1, -Theme.depricatedAf(15), -1, -Theme.depricatedAf(15), -1));

        txtTitle = new TextView(baseActivity);
        txtTitle.setText(getTitleText());
        txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
        txtTitle.setTextColor(Colors.skipAndSupportBtnText());
        txtTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);

        // Checked items take the selected colour and all others the unselected one; the order
        // matters because a ColorStateList uses the first state that matches.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}
        };

        int[] colors = new int[]{Colors.selectedBottomBar(), Colors.unSelectedBottomBar()};
        ColorStateList navigationViewColorStateList = new ColorStateList(states, colors);

        bottomNavigationView = new BottomNavigationBar(baseActivity);
        // apply the bottom navigation style attributes
        Context context = bottomNavigationView.getContext();
        ThemeChecks.checkCompatibleTheme(context, null, R.attr.bottomNavigationStyle, R.style.Widget_Design_BottomNavigationView);
        ThemeChecks.checkTextAppearance(context, null, NavigationStyleables.BOTTOM_NAVIGATION, R.attr.bottomNavigationStyle,
                R.style.Widget_Design_BottomNavigationView, new int[0]);
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, null, NavigationStyleables.BOTTOM_NAVIGATION,
                R.attr.bottomNavigationStyle, R.style.Widget_Design_BottomNavigationView);
        // Only index 0 of the styled attributes is read, with a default of true, and the array is
        // recycled right after.
        bottomNavigationView.setItemHorizontalTranslationEnabled(attributes.getBoolean(0, true));
        attributes.recycle();
        bottomNavigationView.setId(IDCampaign.bottomNavigationView);
        // A null tint keeps the icons in their own drawable colours.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setLabelVisibilityMode(1);
        bottomNavigationView.setBackgroundColor(Colors.bottomSheetBackground());
        bottomNavigationView.setItemTextColor(navigationViewColorStateList);
        bottomNavigationView.setElevation(26);
        bottomNavigationView.setOnItemSelectedListener(navigationBarListener);
        bottomNavigationView.inflateMenu(R.menu.base_menu);
        // Runs after inflating base_menu; createBottomNavigationItems clears the menu and adds its
        // own entries and icons.
        createBottomNavigationItems();
        parent.addView(bottomNavigationView, Param.consParam(0, -2,
                -1, 0, 0, 0, -1, -1, -1, -AppLoader.bottomPadding));

        containerView = new FrameLayout(baseActivity);
        containerView.setId(IDCampaign.containerView);
        // The container sits between the toolbar and the bottom bar, so both must be added first.
        parent.addView(containerView, Param.consParam(-1, 0,
                -toolbar.getId(), 0, 0, -bottomNavigationView.getId(), -1, -1, -1, -1));

        // parent becomes the drawer's first child; the side menu is added after it.
        drawerLayout.addView(parent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Utils.hasNotificationPermission(baseActivity))
                ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
        }


        // The highlight string depends on whether the dual authorities list is empty, and
        // reloadText repeats the same choice.
        if (AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9").apply();
        } else {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        }
        if (!TargetManager.isLangUnknown()) {
            applicationMenu = new ApplicationMenu(baseActivity);
            SideDrawerParams menuParams = new SideDrawerParams(Theme.depricatedAf(700));
            // Uses the same gravity 3 that handleClick looks up when opening the drawer.
            menuParams.gravity = 3;
            drawerLayout.addView(applicationMenu, menuParams);
        }

        // When lessons still need loading, the conflict check waits on countDownLatch in a
        // background thread; otherwise it runs now.
        if (HamyarDatabase.getInstance().lessonNeedLoad()) {
            new Thread(this::waitForLatchAndPost).start();
        } else
            manageHomeConflicts2();
        if (AppLoader.sharedPreferences.getBoolean("firebase notification enabled", true))
            SettingFragment.enableNotification(baseActivity, null);

        LeitnerAlarmManager.syncReminderTime(baseActivity);

        // Home is added only when C returns null for the container id. Otherwise the existing
        // child stays, and only the header is matched to the current tab flags.
        if (getFM().C(containerView.getId()) == null) {
            parent.setBackgroundColor(backgroundColor);
            y fm = getFM();
            a afm = new a(fm);
            afm.c(containerView.getId(), homeFragment, null, 1);
            afm.g();
        } else {
            if (isHome || isBook) {
                showHeader();
            } else if (isProfile || isStudyPlan || isLeitner) {
                hideHeader();
            }
        }
    }

    /**
     * Shows the toolbar items for home and book, with the banner only while a campaign runs. The
     * key counter depends on a different feature switch per tab: isKeyEnabled on home,
     * isGeneralCourseKeyEnabled on book. On other tabs the counter's visibility is left as it was.
     */
    private void showHeader() {
        if (CampaignManager.isCampaignRunning() == true)
            this.parentCampaign.setVisibility(View.VISIBLE);
        else
            this.parentCampaign.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        parentSelectCourse.setVisibility(View.VISIBLE);
        parentSupport.setVisibility(View.VISIBLE);
        if (imgUpdateIcon != null)
            imgUpdateIcon.setVisibility(View.VISIBLE);
        if (isHome) {
            if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
                txtKeyNumber.setVisibility(View.VISIBLE);
            } else {
                txtKeyNumber.setVisibility(View.GONE);
            }
        } else if (isBook) {
            if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled()) {
                txtKeyNumber.setVisibility(View.VISIBLE);
            } else {
                txtKeyNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the menu and decorates its item views by position. The icon list and the menu
     * entries are built in the same order (home, book if enabled, Leitner if enabled, study plan,
     * profile), so icon i matches item view i. For example, with both switches off there are three
     * items with orders 0, 1 and 2.
     */
    public void createBottomNavigationItems() {

        ArrayList<Integer> menuItemIcons = new ArrayList<>(5);
        menuItemIcons.add(Drawables.icMenuHome());

        if (FeatureManager.isBookSegEnabled())
            menuItemIcons.add(Drawables.icMenuBook());

        Log.i("TAG", "createBottomNavigationItems: " + FeatureManager.leitnerBox());
        if (FeatureManager.leitnerBox())
            menuItemIcons.add(Drawables.icLeitner());

        menuItemIcons.add(Drawables.icMenuStudyPlan());
        menuItemIcons.add(Drawables.icMenuProfile());

        isBookSegEnabled = FeatureManager.isBookSegEnabled();

        bottomNavigationView.getMenu().clear();
        bottomNavigationView.getMenu().add(0, TabID.HOME, 0, Texts.menuItemHome());

        int counter = 1;
        if (FeatureManager.isBookSegEnabled()) {
            bottomNavigationView.getMenu().add(0, TabID.BOOK, counter, Texts.menuItemBook());
            ++counter;
        }

        if (FeatureManager.leitnerBox()) {
            bottomNavigationView.getMenu().add(0, TabID.LEITNER, counter, Texts.leitner());
            ++counter;
        }

        bottomNavigationView.getMenu().add(0, TabID.STUDY_PLAN, counter, Texts.menuItemStudyPlan());
        ++counter;
        bottomNavigationView.getMenu().add(0, TabID.PROFILE, counter, Texts.menuItemProfile());

        bottomNavigationView.setPadding(0, 0, 0, 0);
        ViewGroup bottomNavigationMenuView = ((ViewGroup) bottomNavigationView.getChildAt(0));
        View v;
        TextView txt;
        TextView txtLarge;
        ImageView img;
        // Expects child 0 of the bar to hold one item view per menu entry, in the same order as
        // menuItemIcons.
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            v = (NavigationItemView) bottomNavigationMenuView.getChildAt(i);
            v.setPadding(0, 0, 0, 0);
            txt = v.findViewById(R.id.navigation_bar_item_small_label_view);
            txtLarge = v.findViewById(R.id.navigation_bar_item_large_label_view);
            img = v.findViewById(R.id.navigation_bar_item_icon_view);
            img.setImageResource(menuItemIcons.get(i));
            txt.setTypeface(AppLoader.fontFamily400);
            txtLarge.setTypeface(AppLoader.fontFamily400);
        }
        // On SDK 35 and above, insets are requested again once the bar's posted runnable runs.
        if (AppLoader.mySDK >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            bottomNavigationView.post(this::applyBottomNavigationInsets);
    }

    /**
     * Shows and styles the campaign banner, then restarts the countdown. Text colour defaults to
     * Colors.icon() when headerTextColor is empty, and a gradient is used only when
     * headerGradiantColor is not empty. The colour strings go to Color.parseColor, which throws
     * IllegalArgumentException on a value it cannot parse.
     */
    public void createCampaign(String header, String headerBackColor, String headerGradiantColor, String headerTextColor) {

        //create Text color
        int color = Colors.icon();
        if (!headerTextColor.equals("")) {
            color = Color.parseColor(headerTextColor);
        }
        //show Campaign
        this.parentCampaign.setVisibility(View.VISIBLE);
        this.parentCampaign.setOnClickListener(onClickListener);
        this.parentCampaign.setTag("");

        //create campaign background
        this.parentCampaign.setBackground(TextUtils.isEmpty(headerGradiantColor) ? Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Color.parseColor(headerBackColor)) : Theme.createGradient(Color.parseColor(headerBackColor), Color.parseColor(headerGradiantColor), Dimen.depricatedR12, GradientDrawable.Orientation.TOP_BOTTOM));
        // Child views are looked up by id first, so a later call restyles the existing banner
        // instead of adding more views.
        ImageView imgSpecialPackage = this.parentCampaign.findViewById(IDCampaign.imgSpecialPackage);

        if (imgSpecialPackage == null) {
            imgSpecialPackage = new ImageView(baseActivity);
            imgSpecialPackage.setId(IDCampaign.imgSpecialPackage);
            imgSpecialPackage.setImageResource(R.drawable.ic_crown_filled);
            this.parentCampaign.addView(imgSpecialPackage, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24,
                    0, -1, 0, 0, Dimen.depricatedM16, -1, Theme.depricatedAf(40), Dimen.depricatedM16));
        }

        imgSpecialPackage.setColorFilter(color);

        TextView txtHeader = this.parentCampaign.findViewById(IDCampaign.txtHeader);
        if (txtHeader == null) {
            txtHeader = new TextView(baseActivity);
            txtHeader.setId(IDCampaign.txtHeader);
            txtHeader.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtHeader.setTypeface(AppLoader.fontFamily400);
            this.parentCampaign.addView(txtHeader, Param.consParam(-2, -2,
                    0, -1, -imgSpecialPackage.getId(), 0, -1, -1, Theme.depricatedAf(25), -1));
        }
        txtHeader.setTextColor(color);
        txtHeader.setText(Html.fromHtml(header));

        TextView txtTimeRemain = this.parentCampaign.findViewById(IDCampaign.txtTimeRemain);
        if (txtTimeRemain == null) {
            txtTimeRemain = new TextView(baseActivity);
            txtTimeRemain.setId(IDCampaign.txtTimeRemain);
            txtTimeRemain.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTimeRemain.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(35), Theme.depricatedAf(35), Colors.campaignTimeBackground()));
            txtTimeRemain.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(15), Theme.depricatedAf(30), Theme.depricatedAf(15));
            this.parentCampaign.addView(txtTimeRemain, Param.consParam(-2, -2, 0,
                    0, -1, 0, -1, Theme.depricatedAf(40), -1, -1));
        }
        txtTimeRemain.setTextColor(color);
        // createTimer replaces any running countdown, so repeated calls leave one timer.
        createTimer(txtTimeRemain);
    }


    public void deleteProfile() {
        applicationMenu.deleteProfile();
    }

    /**
     * Each event is first passed to every existing child; only "getNewMessageCountTunnel" is
     * handled here. args[1] is the count, args[2] the target it belongs to and args[3] the support
     * type. Counts for a target other than the user's are ignored.
     */
    @Override
    public void emitMessageListener(String event, Object... args) {
        if (homeFragment != null)
            homeFragment.emitMessageListener(event, args);
        if (startStudyPlanFragment != null)
            startStudyPlanFragment.emitMessageListener(event, args);
        if (profileFragment != null)
            profileFragment.emitMessageListener(event, args);
        if (bookFragment != null)
            bookFragment.emitMessageListener(event, args);
        if (leitnerDashboardFragment != null)
            leitnerDashboardFragment.emitMessageListener(event, args);

        if (event.equals("getNewMessageCountTunnel")) {
            int newMessageCount = (int) args[1];
            String target = (String) args[2];
            if (target.equals(TargetManager.getUserTarget())) {
                setNewMessageCount(newMessageCount);
                // The toast is skipped for question-type messages unless the user is gold and both
                // chat with teacher and payments are enabled. Any exception while reading args[3]
                // or building the toast is caught, which leaves only the badge update.
                try {
                    Integer _type = (Integer) args[3];
                    if (_type.intValue() != SupportModel.SUPPORT_TYPE_QUESTION || (AccountManager.getSubscriptionModel().isSubscriptionGold() && FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled()))
                        baseActivity.showToast(Texts.newMessageFrom() + " " + Utils.getSupportTitleByType(_type.intValue()), Texts.see(), R.drawable.ic_support_message, v -> openChat(_type, v));
                } catch (Exception ex) {

                }
            }
        }

    }


    public void forceClickToBottomNavigation(int bookTabId) {
        bottomNavigationView.setSelectedItemId(bookTabId);
    }


    public SideDrawer getDrawerLayout() {
        return drawerLayout;
    }


    @Override
    public void invalidateImage() {
        // The image refresh is posted to the main handler.
        AppLoader.handler.post(this::invalidateImages);
    }

    /**
     * Refreshes the study plan child with visibility isHide. With IsStudyPlanInvalidated set, the
     * stored plan is used at once. Otherwise the plan is fetched and StudyPlanLoadListener applies
     * it, but only while the study plan tab is current. Nothing happens without a fragment
     * manager.
     */
    public void manageStudyPlan(boolean isHide) {
        y fm = getFM();

        if (fm == null)
            return;

        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
        boolean isStudyPlanInvalidated = AppLoader.sharedPreferences.getBoolean("IsStudyPlanInvalidated", false);
        if (isStudyPlanInvalidated)//study plan reload
            loadStudyPlanFragment(fm, isStudyPlanCreated, isHide);
        else
            fetchStudyPlan(isHide);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // Only request code 203 is handled. The cropped image is uploaded only when its size is at
        // most UploadNode.MAX_PROFILE_SIZE; a larger one shows a size error.
        if (requestCode == 203) {
            CropImageView.CropResult result;
            result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {

                if (UploadNode.getFileSizeFromIntent(baseActivity, result.getUri()) <= UploadNode.MAX_PROFILE_SIZE) {
                    Uri resultUri = result.getUri();
                    UploadNode.uploadFile(uploadListener, baseActivity, "uploadProfile", "", ImportantIntent.getPath(baseActivity, resultUri), "");
                } else
                    baseActivity.showToast(Texts.ERROR_BIG_FILE());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled together with the view, so the timer stops posting updates to
        // its text.
        stopCampaignTimer();
    }

    @Override
    public void onHideChange(boolean isHide) {
        if (!isHide) {
            if ((isHome || isBook)) {
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);

                if (parentCampaign != null)
                    if (CampaignManager.isCampaignRunning() == true) {
                        parentCampaign.setVisibility(View.VISIBLE);
                    } else
                        parentCampaign.setVisibility(View.GONE);
            } else if (isStudyPlan) {
                // The study plan fragment may not exist yet on this tab.
                if (startStudyPlanFragment != null)
                    startStudyPlanFragment.onHideChange(isHide);
                manageStudyPlan(false);
                // The status bar is set after manageStudyPlan, so it follows any child that call
                // swapped in synchronously.
                if (startStudyPlanFragment instanceof StartStudyPlanFragment) {
                    Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), false);
                } else if (startStudyPlanFragment instanceof PreviewStudyPlanFragment) {
                    Theme.setUpStatusBar(baseActivity, Colors.green120(), true);
                }
                if (startStudyPlanFragment instanceof StudyPlanFragment) {
                    Theme.setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);
                    ((StudyPlanFragment) startStudyPlanFragment).setUpStatusBarColor();
                }
            } else if (isProfile) {
                Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
                profileFragment.setUpStatusBarColor();
            } else if (isLeitner) {
                Log.i("TAG", "onHideChange: " + isHide);
                StatusBar.setUpStatusBar(baseActivity, Colors.secondBackground());
            }
        }
        this.homeFragment.onHideChange(isHide);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (startStudyPlanFragment != null)
            startStudyPlanFragment.onPause();
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the full plan fragment. Request 201 then opens the
        // cropper for a 400x400 image with a fixed aspect ratio, or shows a storage error toast
        // when the result is denied or empty.
        if (startStudyPlanFragment != null && startStudyPlanFragment instanceof StudyPlanFragment)
            startStudyPlanFragment.onPermissionResult(requestCode, permissions, grantResults);

        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage
                        .activity("gallery")
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setBorderLineThickness(3f)
                        .setGuidelinesThickness(3f)
                        .setBorderCornerThickness(5f)
                        .setBorderCornerLength(50f)
                        .setBorderCornerOffset(0f)
                        .setFixAspectRatio(true)
                        .setBorderCornerColor(Colors.cropperBorderCornerColor())
                        .setGuidelinesColor(Colors.setGuidelinesColor())
                        .setRequestedSize(400, 400)
                        .start(baseActivity);
            } else
                baseActivity.showToast(Texts.errorPermissionStorage());
        }
    }


    @Override
    public ViewGroup onViewFragmentCreate() {
        // A ReceiptActivity host gets no view; otherwise a right-to-left drawer becomes the root
        // and setupView fills it.
        FirebaseLogger.logSignupRateEvent(baseActivity, "8-view_main");
        if (baseActivity instanceof ReceiptActivity)
            return null;

        drawerLayout = new SideDrawer(baseActivity);
        drawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        setupView();
        return drawerLayout;
    }

    /**
     * Reapplies theme colours to the views that exist and rebuilds the bar items so icons and
     * fonts are reset. It then passes the change to every child and finally sets the status bar to
     * the home colours, whatever tab is current.
     */
    @Override
    public void reloadColor() {
        backgroundColor = Colors.secondBackground();

        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
        if (parent != null)
            parent.setBackgroundColor(Colors.secondBackground());

        if (txtKeyNumber != null) {
            txtKeyNumber.setTextColor(Colors.keyNumber());
            txtKeyNumber.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.fifthBackground()));
        }
        if (imgMenu != null)
            imgMenu.setImageResource(Drawables.icMenu());

        if (bottomNavigationView != null) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{-android.R.attr.state_checked}
            };

            int[] colors = new int[]{Colors.selectedBottomBar(), Colors.unSelectedBottomBar()};
            ColorStateList navigationViewColorStateList = new ColorStateList(states, colors);

            bottomNavigationView.setBackgroundColor(Colors.bottomSheetBackground());
            bottomNavigationView.setItemTextColor(navigationViewColorStateList);
            createBottomNavigationItems();
        }

        if (txtTitle != null)
            txtTitle.setTextColor(Colors.skipAndSupportBtnText());

        if (applicationMenu != null) {
            applicationMenu.reset(false);
        }
        if (parentSelectCourse != null)
            parentSelectCourse.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));

        if (icArrow != null)
            icArrow.setColorFilter(Colors.btnGoBackPlacementResultTxt());

        if (imgSupport != null)
            imgSupport.setColorFilter(Colors.accountBtnText());

        if (txtSupportBadge != null)
            txtSupportBadge.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.homeBadge()));

        if (parentSupport != null)
            parentSupport.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        if (homeFragment != null)
            homeFragment.reloadColor();
        if (bookFragment != null)
            bookFragment.reloadColor();
        if (leitnerDashboardFragment != null)
            leitnerDashboardFragment.reloadColor();
        if (startStudyPlanFragment != null) {
            startStudyPlanFragment.reloadColor();
        }
        if (profileFragment != null)
            profileFragment.reloadColor();

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
    }

    /**
     * Feature switches may change the tab set, so the bar is rebuilt and home is selected. The key
     * counter and the support button margin are then worked out with the same rules as setupView
     * and showHeader.
     */
    @Override
    public void reloadFeatures() {
        createBottomNavigationItems();
        selectItemInBottomNavigationMenu(TabID.HOME);
        if (applicationMenu != null) {
            applicationMenu.reset(true);
        }

        if (parentSupport != null && txtKeyNumber != null) {
            // The support button's layout params are cast to b; only rightMargin changes, and the
            // params are set back afterwards.
            b p = (b) parentSupport.getLayoutParams();

            if (isHome) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                    p.rightMargin = Dimen.depricatedM12;
                } else {
                    txtKeyNumber.setVisibility(View.GONE);
                    p.rightMargin = Dimen.s24;
                }
            } else if (isBook) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                    p.rightMargin = Dimen.depricatedM12;
                } else {
                    txtKeyNumber.setVisibility(View.GONE);
                    p.rightMargin = Dimen.s24;
                }
            }

            parentSupport.setLayoutParams(p);
        }

        if (profileFragment != null)
            profileFragment.reloadFeatures();
        if (bookFragment != null)
            bookFragment.reloadFeatures();
        if (leitnerDashboardFragment != null)
            leitnerDashboardFragment.reloadFeatures();
        if (startStudyPlanFragment != null)
            startStudyPlanFragment.reloadFeatures();

        if (homeFragment != null)
            homeFragment.reloadFeatures();
    }

    /**
     * Reapplies language-dependent content. Home and profile are refreshed in place. The study
     * plan child is refreshed hidden unless its tab is current. Book and Leitner are dropped so
     * they are rebuilt on the next visit. The bar is then rebuilt, its titles are reset on a later
     * pass, and home is selected.
     */
    @Override
    public void reloadText() {
        if (homeFragment != null) {
            homeFragment.reloadText();
            homeFragment.reloadBanner();
        }
        if (startStudyPlanFragment != null)
            manageStudyPlan(!isStudyPlan);

        if (profileFragment != null)
            profileFragment.reloadText();
        if (bookFragment != null) {
            y f = getFM();
            a fm = new a(f);
            fm.k(bookFragment);
            fm.g();
            bookFragment = null;
        }

        if (leitnerDashboardFragment != null) {
            y f = getFM();
            a fm = new a(f);
            fm.k(leitnerDashboardFragment);
            fm.g();
            leitnerDashboardFragment = null;
        }

        if (parentCampaign != null)
            if (!CampaignManager.isCampaignRunning())
                parentCampaign.setVisibility(View.GONE);
            else
                parentCampaign.setVisibility(View.VISIBLE);

        createBottomNavigationItems();
        reloadBottomNavigationMenuTexts();
        selectItemInBottomNavigationMenu(TabID.HOME);
        if (!AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        } else {
            AppLoader.editor.putString("highlight", "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9").apply();
        }
        if (applicationMenu != null) {
            applicationMenu.reset(true);
        }

        if (txtKeyNumber != null) {
            if (isHome) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                } else
                    txtKeyNumber.setVisibility(View.GONE);
            } else if (isBook) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                } else
                    txtKeyNumber.setVisibility(View.GONE);
            }
        }
        // The banner header text is reset last, from CampaignManager.headerText.
        reloadCampaignHeader();
    }

    public void resetLessonInfo() {
        homeFragment.reset();
    }

    public void resetStudyPlan() {
        // With the reference cleared, the next two-argument loadStudyPlanFragment creates a fresh
        // child instead of showing the old one.
        startStudyPlanFragment = null;
    }

    public void setNameInMenu() {
        applicationMenu.setNameInMenu();
    }

    public void setProfile() {
        applicationMenu.setProfile();

    }

    public void setUserAsNewUser() {
        newUserFlag = true;
    }

    /**
     * Does nothing when no timer exists; afterwards timer is null, so createTimer starts from a
     * clean state.
     */
    public void stopCampaignTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Home is always updated; profile is updated only if it has been created.
     */
    public void updateLevel() {
        homeFragment.updateLevel();
        if (profileFragment != null)
            profileFragment.updateLevel();
    }

    /**
     * Menu item ids for the five tabs: the values added to the menu, compared with lastPage and
     * switched on in bottomNavigationClickHandler.
     */
    private static class TabID {
        public static final int HOME = 70;
        public static final int BOOK = 71;
        public static final int LEITNER = 72;
        public static final int STUDY_PLAN = 73;
        public static final int PROFILE = 74;
    }

    /**
     * Fixed view ids passed to setId. Lookups inside parentCampaign use txtHeader, txtTimeRemain
     * and imgSpecialPackage, and reloadCampaignHeader uses the literal 10 for txtHeader.
     */
    static class IDCampaign {
        public static final int parentSelectCourse = 35;
        public static final int parentSupport = 36;
        public static final int bottomNavigationView = 31;
        public static final int imgTarget = 23;
        public static final int icArrow = 24;
        public static final int imgSupport = 25;
        public static final int txtSupportBadge = 26;
        public static final int containerView = 30;

        public static final int parentCampaign = 32;
        public static final int txtHeader = 10;
        public static final int txtTimeRemain = 11;
        public static final int imgSpecialPackage = 20;
        public static final int toolbar = 33;
        public static final int imgMenu = 20;
        public static final int txtKeyNumber = 11;
    }
}

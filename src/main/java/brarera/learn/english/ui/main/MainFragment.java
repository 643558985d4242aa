/*
 * Runs the app's main screen: a right-to-left drawer layout that holds a header toolbar, an
 * optional campaign banner, a fragment container and a bottom navigation bar. The bar switches
 * among home, book, Leitner, study plan and profile pages. Each page is created on its first
 * visit, then shown or hidden with BaseFragment.showFragment and hideFragment, while lastPage and
 * the is* flags record which page is visible. Colour, text, feature and image reloads, socket
 * events and permission results are passed on to every page that exists. The study plan tab picks
 * one of three page types from preferences, subscription state and a server fetch, and a Timer
 * drives the campaign countdown.
 */
package brarera.learn.english.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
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
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.HomeConflictManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.model.account.key.KeyStatus;
import brarera.learn.english.model.ticket.SupportModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.KeyDialogFactory;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.dialog.bottom.CampaignDialog;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.changeTarget.ChangeTargetDialog;
import brarera.learn.english.ui.main.appMenu.ApplicationMenu;
import brarera.learn.english.ui.main.book.BookFragment;
import brarera.learn.english.ui.main.home.HomeFragment;
import brarera.learn.english.ui.main.leitner.dashboard.LeitnerDashboardFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.ui.main.studyPlan.PreviewStudyPlanFragment;
import brarera.learn.english.ui.main.studyPlan.StartStudyPlanFragment;
import brarera.learn.english.ui.main.studyPlan.StudyPlanBuilder;
import brarera.learn.english.ui.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.ui.receipt.ReceiptActivity;
import brarera.learn.english.ui.ticket.ChatFragment;
import brarera.learn.english.ui.ticket.SupportFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Most methods use views built in setupView and homeFragment from the constructor, so they assume
 * onViewFragmentCreate has already run for an activity that is not a ReceiptActivity. In a
 * ReceiptActivity no views or pages are built.
 */
public class MainFragment extends BaseFragment {

    /**
     * Request code for the notification permission prompt that setupView shows on Android 13 and
     * later.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 10111;
    public BookFragment bookFragment;
    /**
     * Static, so every instance shares it, and it starts with a count of one. The helper thread in
     * setupView blocks on it until countDown is called. Once opened, it stays open for the rest of
     * the process, so instances created later never wait.
     */
    public static CountDownLatch countDownLatch = new CountDownLatch(1);
    public HomeFragment homeFragment;
    public LeitnerDashboardFragment leitnerDashboardFragment;
    public ProfileFragment profileFragment;
    /**
     * Holds whichever study plan page is current: a StartStudyPlanFragment, a
     * PreviewStudyPlanFragment or a StudyPlanFragment, as chosen by the loadStudyPlanFragment
     * overloads. It is null before the tab is first loaded, after resetStudyPlan, and briefly
     * while onFetchStudyPlanForTab rebuilds the page.
     */
    public BaseFragment startStudyPlanFragment;
    /**
     * Key counter button in the toolbar. It is shown only to users without a subscription, when
     * the key feature for the visible tab is enabled.
     */
    public TextView txtKeyNumber;
    private ApplicationMenu applicationMenu;
    private BottomNavigationView bottomNavigationView;
    private FrameLayout containerView;
    private DrawerLayout drawerLayout;
    private ImageView icArrow;
    private ImageView imgMenu;
    private ImageView imgSupport;
    private ImageView imgTarget;
    private ImageView imgUpdateIcon;
    /**
     * Each branch of bottomNavigationClickHandler sets exactly one of isHome, isBook, isLeitner,
     * isStudyPlan and isProfile. isHome starts true because setupView adds the home page first.
     */
    private boolean isBook;
    private boolean hideRefreshedPlan;
    private boolean isHome = true;
    private boolean isLeitner;
    private boolean isProfile;
    private boolean isStudyPlan;
    /**
     * Greeting text saved when the book tab replaces the title with a fresh greeting. The home
     * branch puts it back when it is not empty.
     */
    private String lastTitle = "";
    private ConstraintLayout parentCampaign;
    private ConstraintLayout parentSelectCourse;
    private ConstraintLayout parentSupport;
    private HamyarProgressBar progressBar;
    /**
     * Passed to HomeConflictManager by manageHomeConflictsOnSetup. A setUserAsNewUser call counts
     * only if it happens before that method runs, which may be right away in setupView or later
     * once the lesson latch opens.
     */
    private boolean newUserFlag;
    private TextView txtSupportBadge;
    private TextView txtTitle;
    private ConstraintLayout toolbar;
    /**
     * Countdown timer for the campaign banner. createTimer replaces it and stopCampaignTimer
     * cancels it and clears it to null.
     */
    private Timer timer;
    /**
     * Debounce flag for onClickListener. It is false for Dimen.DELAY_LOCK_CLICK milliseconds after
     * each accepted click.
     */
    private boolean clickable = true;
    /**
     * Copy of the book feature flag, refreshed on each createBottomNavigationItems call.
     */
    private boolean isBookSegEnabled = true;
    /**
     * Menu id of the visible tab: 70 home, 71 book, 72 Leitner, 73 study plan, 74 profile, as
     * assigned in createBottomNavigationItems. It starts at 70 because home is the first page
     * added.
     */
    private int lastPage = 70;
    /**
     * When the listener returns false the bar does not mark the tapped item, so refused selections
     * leave the current tab highlighted.
     */
    private NavigationBarView.OnItemSelectedListener navigationBarListener = menuItem -> onNavigationItemSelected(menuItem);
    /**
     * Shared by the campaign banner, key counter, menu icon, course selector and support button,
     * and tells them apart by view id. The campaign and key views are null-checked first because
     * they may not exist. The remaining views are assumed to exist once setupView has run.
     */
    private View.OnClickListener onClickListener = view -> {
        if (clickable) {
            // After an accepted click, further clicks are ignored until the delayed post sets the
            // flag back. A double tap therefore cannot push two fragments or open two dialogs.
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            if (parentCampaign != null && parentCampaign.getId() == view.getId()) {
                // The VIP page opens only when payment is enabled. Otherwise the banner click does
                // nothing.
                if (FeatureManager.isPaymentEnabled()) {
                    baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
                }
            } else if (txtKeyNumber != null && txtKeyNumber.getId() == view.getId()) {
                // With key status ALLOWED only the every-day toast appears. Any other status opens
                // the factory's key dialog, which is skipped when the factory returns null or no
                // fragment manager is available.
                if (AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED) {
                    baseActivity.showToast(Texts.everyDay(), brarera.learn.english.R.drawable.ic_key_home);
                    return;
                }
                DialogFragment dialogKey = KeyDialogFactory.createKeyDialog();
                FragmentManager fragmentManager = baseActivity.getFM();
                if (dialogKey != null && fragmentManager != null) {
                    dialogKey.show(fragmentManager, null);
                }
            } else if (view.getId() == imgMenu.getId()) {
                // 3 is Gravity.LEFT, the gravity applicationMenu is added with in setupView. When
                // the language is unknown that menu is never added, and nothing opens.
                if (applicationMenu != null) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            } else if (view.getId() == parentSelectCourse.getId()) {
                // The dialog reports a confirmed change through changeTargetAndCourseListener,
                // which rebuilds the target-dependent pages.
                FragmentManager manager = getFM();
                if (manager != null) {
                    ChangeTargetDialog changeTargetDialog = new ChangeTargetDialog();
                    changeTargetDialog.setOnTargetChangedListener(this.changeTargetAndCourseListener);
                    changeTargetDialog.show(manager, null);
                }
            } else if (view.getId() == parentSupport.getId()) {
                // The tag "SupportFragment" lets the pushed support page be found again by that
                // name.
                baseActivity.pushFragment(new SupportFragment(), "SupportFragment");
            }
        }
    };
    /**
     * Book and Leitner pages are dropped and their fields nulled, so the next tab visit builds
     * them for the new target. A visible book tab gets a new page at once. Profile is updated in
     * place.
     */
    private ChangeTargetDialog.ChangeTargetAndCourseListener changeTargetAndCourseListener = () -> {
        if (bookFragment != null) {
            // Removing the old page and adding the new one are separate commits on new
            // transactions. The old book page is therefore dropped before a replacement is built
            // for the new target.
            FragmentTransaction transaction = getFM().beginTransaction();
            transaction.remove(bookFragment);
            transaction.commit();
            bookFragment = null;
            if (isBook) {
                bookFragment = new BookFragment();
                transaction = getFM().beginTransaction();
                transaction.add(containerView.getId(), bookFragment, null);
                transaction.commit();
            }
        }
        if (leitnerDashboardFragment != null) {
            FragmentTransaction transaction = getFM().beginTransaction();
            transaction.remove(leitnerDashboardFragment);
            transaction.commit();
            leitnerDashboardFragment = null;
        }
        if (profileFragment != null) {
            profileFragment.updateLevel();
            profileFragment.reloadText();
        }
        // Called only after the cached pages have been dropped or updated for the new target.
        baseActivity.changeTarget();
        // Only when keys were received today: the counter text changes at once. One second later
        // the key dialog is shown, and after showing it the key model's reset is called. The
        // dialog is skipped if it or the fragment manager is null.
        if (AccountManager.getKeyModel().getTodayReceivedCount() > 0) {
            AppLoader.handler.postDelayed(() -> {
                DialogFragment keyDialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);
                FragmentManager fragmentManager = baseActivity.getFM();
                if (keyDialog != null && fragmentManager != null) {
                    keyDialog.show(fragmentManager, null);
                    AccountManager.getKeyModel().reset();
                }
            }, 1000);
            txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        }
        // The nested post runs the campaign check after anything already queued on
        // AppLoader.handler plus one more pass. It then either rebuilds the banner for the new
        // target or hides it.
        AppLoader.handler.post(() -> AppLoader.handler.post(() -> {
            if (CampaignManager.isShowingCampaignPossible()) {
                createCampaign(CampaignManager.headerText, CampaignManager.headerBackgroundColor,
                        CampaignManager.headerGradiantColor, CampaignManager.headerTextColor);
            } else if (parentCampaign != null) {
                parentCampaign.setVisibility(View.GONE);
            }
        }));
    };

    /**
     * baseActivity is read during construction. When it is a ReceiptActivity neither the
     * background colour nor homeFragment is set, which matches onViewFragmentCreate returning null
     * for that activity.
     */
    public MainFragment() {
        super();
        if (!(baseActivity instanceof ReceiptActivity)) {
            backgroundColor = Colors.secondBackground();
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
        }
    }

    /**
     * Shows the page for menuID, then hides the page recorded in lastPage, and finally stores
     * menuID there. Callers must pass an id that differs from lastPage, as
     * onNavigationItemSelected ensures, or the page just shown would be hidden again. Example:
     * going from home (70) to profile (74) adds or shows the profile page, locks the drawer, hides
     * the home page and sets lastPage to 74.
     */
    private void bottomNavigationClickHandler(int menuID, FragmentManager fragmentManager) {
        // The progress bar is built on the first tab switch and hidden at the start of every
        // switch. Only the study plan branch shows it again.
        if (progressBar == null) {
            progressBar = new HamyarProgressBar(baseActivity);
            progressBar.setVisibility(View.GONE);
            parent.addView(progressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
        }
        progressBar.setVisibility(View.GONE);

        switch (menuID) {
            case 73:
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                hideHeader();
                isHome = false;
                isBook = false;
                isLeitner = false;
                isStudyPlan = true;
                isProfile = false;

                // Without course levels no fetch starts and the progress bar stays visible. This
                // branch builds no page, so the study plan appears only through a later visit or a
                // study plan reload.
                if (TargetManager.getCourseLevels() == null) {
                    if (progressBar == null) {
                        progressBar = new HamyarProgressBar(baseActivity);
                        parent.addView(progressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
                    }
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // The "study plan created" flag decides, in loadStudyPlanFragment, whether a
                    // full or preview page can be chosen over the start page.
                    boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
                    // While "IsStudyPlanInvalidated" is false or absent, the plan is fetched from
                    // the server and onFetchStudyPlanForTab builds the page. Once the flag is true, the
                    // stored plan is loaded directly.
                    if (!AppLoader.sharedPreferences.getBoolean("IsStudyPlanInvalidated", false)) {
                        if (progressBar == null) {
                            progressBar = new HamyarProgressBar(baseActivity);
                            parent.addView(progressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        fetchStudyPlan();
                    } else {
                        loadStudyPlanFragment(fragmentManager, isStudyPlanCreated);
                    }
                }
                break;
            case 71:
                // Saves the current greeting before the book tab shows a fresh one computed from
                // the present hour.
                lastTitle = txtTitle.getText().toString();
                txtTitle.setText(getTitleText());
                isHome = false;
                isBook = true;
                isLeitner = false;
                isStudyPlan = false;
                isProfile = false;
                showHeader();
                // The first visit adds a new BookFragment to the container. Later visits show the
                // existing page, which keeps its state until changeTargetAndCourseListener or
                // reloadText removes it.
                if (bookFragment == null) {
                    bookFragment = new BookFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(containerView.getId(), bookFragment, null);
                    transaction.commit();
                } else {
                    bookFragment.showFragment(fragmentManager, true);
                }
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case 70:
                if (!lastTitle.isEmpty()) {
                    txtTitle.setText(lastTitle);
                }
                isHome = true;
                isBook = false;
                isLeitner = false;
                isStudyPlan = false;
                isProfile = false;
                showHeader();
                // homeFragment normally exists from the constructor. This branch rebuilds it if it
                // is null.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(containerView.getId(), homeFragment, null);
                    transaction.commit();
                } else {
                    homeFragment.showFragment(fragmentManager, true);
                }
                // Layout of the home list is held off while the page is shown again and resumed 25
                // milliseconds later.
                if (homeFragment.recyclerView != null) {
                    homeFragment.recyclerView.suppressLayout(true);
                }
                if (homeFragment.recyclerView != null) {
                    AppLoader.handler.postDelayed(() -> {
                        homeFragment.recyclerView.suppressLayout(false);
                    }, 25);
                }
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case 72:
                hideHeader();
                isHome = false;
                isBook = false;
                isLeitner = true;
                isStudyPlan = false;
                isProfile = false;
                if (leitnerDashboardFragment == null) {
                    leitnerDashboardFragment = new LeitnerDashboardFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(containerView.getId(), leitnerDashboardFragment, null);
                    transaction.commit();
                } else {
                    leitnerDashboardFragment.showFragment(fragmentManager, true);
                }
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                // The drawer is locked closed on the Leitner, study plan and profile tabs, which
                // hide the menu icon, and unlocked on home and book.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case 74:
                hideHeader();
                isHome = false;
                isBook = false;
                isLeitner = false;
                isStudyPlan = false;
                isProfile = true;
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(containerView.getId(), profileFragment, null);
                    transaction.commit();
                } else {
                    profileFragment.showFragment(fragmentManager, true);
                }
                // The profile tab sets the profile header colour with the third argument true,
                // then lets the page adjust the status bar further.
                Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
                profileFragment.setUpStatusBarColor();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
        }
        // Hides only the previous tab's page. The home page is hidden without a null check because
        // homeFragment is set in the constructor.
        switch (lastPage) {
            case 73:
                if (startStudyPlanFragment != null) {
                    startStudyPlanFragment.hideFragment(fragmentManager, true);
                }
                break;
            case 74:
                if (profileFragment != null) {
                    profileFragment.hideFragment(fragmentManager, true);
                }
                break;
            case 70:
                homeFragment.hideFragment(fragmentManager, true);
                break;
            case 71:
                if (bookFragment != null) {
                    bookFragment.hideFragment(fragmentManager, true);
                }
                break;
            case 72:
                if (leitnerDashboardFragment != null) {
                    leitnerDashboardFragment.hideFragment(fragmentManager, true);
                }
                break;
        }
        lastPage = menuID;
    }

    /**
     * Returns true, so the bar marks the item, only when the id differs from the visible tab and a
     * fragment manager exists. Reselecting the current tab returns false and changes nothing.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        FragmentManager fragmentManager = getFM();
        boolean result = false;
        if (lastPage != id && fragmentManager != null) {
            bottomNavigationClickHandler(id, fragmentManager);
            result = true;
        }
        return result;
    }

    /**
     * Picks a greeting from the app calendar's hour: 0 to 5 mid, 6 to 11 morning, 12 to 15
     * afternoon, 16 and later evening. Example: hour 14 fails the tests against 6 and 12 and
     * passes the test against 16, so Texts.afternoon() is returned.
     */
    public static String getTitleText() {
        int hours = CalendarManager.getAppCalendar().getHour();
        if (hours < 6) {
            return Texts.mid();
        } else if (hours < 12) {
            return Texts.morning();
        } else if (hours < 16) {
            return Texts.afternoon();
        } else {
            return Texts.evening();
        }
    }

    /**
     * Counts above 9 collapse to a single label. Example: 12 gives "+9" in locale digits, 3 gives
     * "3", and 0 or a negative count hides the badge.
     */
    private void setNewMessageCount(int newMessageCount) {
        if (newMessageCount > 0) {
            txtSupportBadge.setVisibility(View.VISIBLE);
            if (newMessageCount > 9) {
                txtSupportBadge.setText(Utils.convertToLocaleNumbers("+9"));
            } else {
                txtSupportBadge.setText(Utils.convertToLocaleNumbers(String.valueOf(newMessageCount)));
            }
        } else {
            txtSupportBadge.setVisibility(View.GONE);
        }
    }

    /**
     * isHide is kept for onRefreshStudyPlan, which reads it when the response arrives to decide
     * whether to hide the rebuilt page.
     */
    private void fetchStudyPlan(boolean isHide) {
        // Unlike the no-argument fetchStudyPlan, this uses onRefreshStudyPlan, which rebuilds
        // through the three-argument loadStudyPlanFragment instead of removing the page first.
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onRefreshStudyPlan);
        this.hideRefreshedPlan = isHide;
    }

    /**
     * Only clears the reference. The fragment is not removed from the fragment manager here, and
     * the next study plan load builds a new page.
     */
    public void resetStudyPlan() {
        startStudyPlanFragment = null;
    }

    /**
     * Hides every header element for tabs that draw their own header. imgUpdateIcon and
     * txtKeyNumber are null-checked, but the other views must already exist.
     */
    private void hideHeader() {
        parentCampaign.setVisibility(View.GONE);
        imgMenu.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        parentSelectCourse.setVisibility(View.GONE);
        parentSupport.setVisibility(View.GONE);
        if (imgUpdateIcon != null) {
            imgUpdateIcon.setVisibility(View.GONE);
        }
        if (txtKeyNumber != null) {
            txtKeyNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Passes every socket event to each page that exists, then handles the support badge itself.
     * For getNewMessageCountTunnel, args[1] is the count and args[2] the target it belongs to.
     * Counts for other targets are ignored.
     */
    @Override
    public void emitMessageListener(final String event, final Object... args) {
        if (homeFragment != null) {
            homeFragment.emitMessageListener(event, args);
        }
        if (startStudyPlanFragment != null) {
            startStudyPlanFragment.emitMessageListener(event, args);
        }
        if (profileFragment != null) {
            profileFragment.emitMessageListener(event, args);
        }
        if (bookFragment != null) {
            bookFragment.emitMessageListener(event, args);
        }
        if (leitnerDashboardFragment != null) {
            leitnerDashboardFragment.emitMessageListener(event, args);
        }
        if (event.equals("getNewMessageCountTunnel")) {
            int count = (int) args[1];
            if (((String) args[2]).equals(TargetManager.getUserTarget())) {
                setNewMessageCount(count);
                // The toast condition reads as: type is not a question, or gold subscription,
                // teacher chat and payment are all enabled, because && binds tighter than ||. Any
                // exception in this block, such as a null or non-Integer args[3], is dropped and
                // only the toast is skipped. The badge has already been updated.
                try {
                    Integer typeId = (Integer) args[3];
                    if (typeId != SupportModel.SUPPORT_TYPE_QUESTION || AccountManager.getSubscriptionModel().isSubscriptionGold() && FeatureManager.isChatWithTeacherEnabled() && FeatureManager.isPaymentEnabled()) {
                        baseActivity.showToast(Texts.newMessageFrom() + " " + Utils.getSupportTitleByType(typeId), Texts.see(), brarera.learn.english.R.drawable.ic_support_message, view -> {
                            baseActivity.pushFragment(new ChatFragment().setData(typeId), null);
                        });
                    }
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Goes through setSelectedItemId, so the same listener and lastPage guard apply as for a user
     * tap.
     */
    public void forceClickToBottomNavigation(int itemId) {
        bottomNavigationView.setSelectedItemId(itemId);
    }

    public DrawerLayout getDrawerLayout() {
        return this.drawerLayout;
    }

    /**
     * applicationMenu is built only when the target language is known, so this call and
     * setNameInMenu and setProfile require that case.
     */
    public void deleteProfile() {
        applicationMenu.deleteProfile();
    }

    /**
     * Deferred with handler.post. Each existing page then reloads its images, and the course flag
     * is fetched again with noUseCache so a changed target shows its own flag.
     */
    @Override
    public void invalidateImage() {
        AppLoader.handler.post(() -> {
            if (homeFragment != null) {
                homeFragment.invalidateImage();
            }
            if (bookFragment != null) {
                bookFragment.invalidateImage();
            }
            if (leitnerDashboardFragment != null) {
                leitnerDashboardFragment.invalidateImage();
            }
            if (startStudyPlanFragment != null) {
                startStudyPlanFragment.invalidateImage();
            }
            if (profileFragment != null) {
                profileFragment.invalidateImage();
            }
            ImageLoader.load(baseActivity, LinkGenerator.generateIconCountry(TargetManager.getUserTarget())).into(imgTarget).highPriority().noUseCache().placeHolder().start();
        });
    }

    /**
     * Refreshes the study plan page without switching tabs. isHide keeps the rebuilt or existing
     * page hidden. The same preference rule applies as in the tab branch: while the plan is not
     * invalidated it is fetched through onRefreshStudyPlan, otherwise the stored plan is loaded
     * directly. Does nothing without a fragment manager.
     */
    public void manageStudyPlan(boolean isHide) {
        FragmentManager fragmentManager = getFM();
        if (fragmentManager == null) {
            return;
        }
        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
        if (!AppLoader.sharedPreferences.getBoolean("IsStudyPlanInvalidated", false)) {
            fetchStudyPlan(isHide);
        } else {
            loadStudyPlanFragment(fragmentManager, isStudyPlanCreated, isHide);
        }
    }

    /**
     * Request code 203 carries the cropper result read by CropImage.getActivityResult, and
     * resultCode -1 equals Activity.RESULT_OK. Any other code or result is ignored.
     */
    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {

        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == -1) {

                // Files larger than UploadNode.MAX_PROFILE_SIZE are rejected with a toast before
                // an upload starts. Otherwise the cropped file's path is uploaded under
                // "uploadProfile" and uploadListener handles the outcome.
                if (UploadNode.getFileSizeFromIntent(baseActivity, result.getUri()) > UploadNode.MAX_PROFILE_SIZE) {
                    baseActivity.showToast(Texts.ERROR_BIG_FILE());
                    return;
                }

                Uri uri = result.getUri();
                UploadNode.uploadFile(uploadListener, baseActivity, "uploadProfile", "", ImportantIntent.getPath(baseActivity, uri), "");
            }
        }
    }

    /**
     * Stops the campaign countdown so its Timer thread no longer posts text updates for views that
     * are being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopCampaignTimer();
    }

    /**
     * Called when this whole screen is hidden or shown again. When shown, it restores the status
     * bar and banner for the visible tab. In both cases it passes the change to homeFragment.
     */
    @Override
    public void onHideChange(boolean isHidden) {

        if (!isHidden) {
            if (isHome || isBook) {
                Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                if (parentCampaign != null) {
                    if (CampaignManager.isCampaignRunning()) {
                        parentCampaign.setVisibility(View.VISIBLE);
                    } else {
                        parentCampaign.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isStudyPlan) {
                    // The page may not exist yet while the course levels or the fetch are pending.
                    if (startStudyPlanFragment != null)
                        startStudyPlanFragment.onHideChange(isHidden);
                    // manageStudyPlan(false) refreshes the plan page when the screen returns. The
                    // status bar is then set from the page type current at this moment, before any
                    // fetch started here has completed.
                    manageStudyPlan(false);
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
                    Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
                }
            }
        }
        homeFragment.onHideChange(isHidden);
    }

    /**
     * Only the study plan page is told about the pause here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (startStudyPlanFragment != null) {
            startStudyPlanFragment.onPause();
        }
    }

    /**
     * Passed first to the study plan page, and only when it is a StudyPlanFragment. Request code
     * 201 with a granted first result opens the gallery cropper with guidelines, a fixed square
     * aspect and a requested output of 400 by 400.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (startStudyPlanFragment != null && startStudyPlanFragment instanceof StudyPlanFragment) {
            startStudyPlanFragment.onPermissionResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 201) {
            // An empty result array, as when the request is cancelled, falls to the storage error
            // toast just like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity("gallery")
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setBorderLineThickness(3.0f)
                        .setGuidelinesThickness(3.0f)
                        .setBorderCornerThickness(5.0f)
                        .setBorderCornerLength(50.0f)
                        .setBorderCornerOffset(0.0f)
                        .setFixAspectRatio(true)
                        .setBorderCornerColor(Colors.cropperBorderCornerColor())
                        .setGuidelinesColor(Colors.setGuidelinesColor())
                        .setRequestedSize(400, 400)
                        .start(baseActivity);
            } else {
                baseActivity.showToast(Texts.errorPermissionStorage());
            }
        }
    }

    /**
     * The view event is logged before the receipt check, so it is logged for a ReceiptActivity
     * too, which gets no view. Otherwise the root is a drawer layout forced right to left, which
     * setupView fills.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {

        FirebaseLogger.logSignupRateEvent(baseActivity, "8-view_main");

        if (baseActivity instanceof ReceiptActivity) {
            return null;
        }

        drawerLayout = new DrawerLayout(baseActivity);
        drawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setupView();
        return drawerLayout;
    }

    /**
     * Reapplies theme colours to the header, bottom bar, menu and every existing page.
     */
    @Override
    public void reloadColor() {
        backgroundColor = Colors.secondBackground();

        if (toolbar != null) {
            toolbar.setBackgroundColor(backgroundColor);
        }

        if (parent != null) {
            parent.setBackgroundColor(Colors.secondBackground());
        }

        if (txtKeyNumber != null) {
            txtKeyNumber.setTextColor(Colors.keyNumber());
            txtKeyNumber.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.fifthBackground()));
        }

        if (imgMenu != null) {
            imgMenu.setImageResource(Drawables.icMenu());
        }

        // The colour states give checked items one text colour and all others another.
        // createBottomNavigationItems then rebuilds the items so their icons come from the current
        // Drawables.
        if (bottomNavigationView != null) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked},
            };
            int[] colors = new int[]{
                    Colors.selectedBottomBar(),
                    Colors.unSelectedBottomBar(),
            };
            ColorStateList navColor = new ColorStateList(states, colors);
            bottomNavigationView.setBackgroundColor(Colors.bottomSheetBackground());
            bottomNavigationView.setItemTextColor(navColor);
            createBottomNavigationItems();
        }

        if (txtTitle != null) {
            txtTitle.setTextColor(Colors.skipAndSupportBtnText());
        }

        if (applicationMenu != null) {
            applicationMenu.reset(false);
        }

        if (parentSelectCourse != null) {
            parentSelectCourse.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        }

        if (icArrow != null) {
            icArrow.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        }

        if (imgSupport != null) {
            imgSupport.setColorFilter(Colors.accountBtnText());
        }

        if (txtSupportBadge != null) {
            txtSupportBadge.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.homeBadge()));
        }

        if (parentSupport != null) {
            parentSupport.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        }
        if (homeFragment != null) {
            homeFragment.reloadColor();
        }
        if (bookFragment != null) {
            bookFragment.reloadColor();
        }
        if (leitnerDashboardFragment != null) {
            leitnerDashboardFragment.reloadColor();
        }
        if (startStudyPlanFragment != null) {
            startStudyPlanFragment.reloadColor();
        }
        if (profileFragment != null) {
            profileFragment.reloadColor();
        }
        // The status bar ends on the default background whichever tab is visible.
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
    }

    /**
     * The menu is rebuilt because the book and Leitner feature flags decide which items exist, and
     * home is then selected. If lastPage is already 70, onNavigationItemSelected refuses and
     * bottomNavigationClickHandler does not run.
     */
    @Override
    public void reloadFeatures() {
        createBottomNavigationItems();
        selectItemInBottomNavigationMenu(70);
        if (applicationMenu != null) {
            applicationMenu.reset(true);
        }
        if (parentSupport != null && txtKeyNumber != null) {
            // With the key counter visible, the support button sits Dimen.depricatedM12 from it;
            // when the counter is hidden the margin is Dimen.s24, the same rule setupView uses.
            // Home checks the key feature, book the general course key feature. On other tabs
            // neither the counter nor the margin changes.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) parentSupport.getLayoutParams();
            if (isHome) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                    layoutParams.rightMargin = Dimen.depricatedM12;
                } else {
                    txtKeyNumber.setVisibility(View.GONE);
                    layoutParams.rightMargin = Dimen.s24;
                }
            } else if (isBook) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled()) {
                    txtKeyNumber.setVisibility(View.VISIBLE);
                    layoutParams.rightMargin = Dimen.depricatedM12;
                } else {
                    txtKeyNumber.setVisibility(View.GONE);
                    layoutParams.rightMargin = Dimen.s24;
                }
            }
            parentSupport.setLayoutParams(layoutParams);
        }
        if (profileFragment != null) {
            profileFragment.reloadFeatures();
        }
        if (bookFragment != null) {
            bookFragment.reloadFeatures();
        }
        if (leitnerDashboardFragment != null) {
            leitnerDashboardFragment.reloadFeatures();
        }

        if (startStudyPlanFragment != null) {
            startStudyPlanFragment.reloadFeatures();
        }

        if (homeFragment != null) {
            homeFragment.reloadFeatures();
        }
    }

    /**
     * Home and profile update their text in place. The study plan page is managed again and stays
     * hidden unless it is the visible tab. Book and Leitner pages are removed so their next visit
     * rebuilds them with new texts.
     */
    @Override
    public void reloadText() {
        if (homeFragment != null) {
            homeFragment.reloadText();
            homeFragment.reloadBanner();
        }

        if (startStudyPlanFragment != null) {
            manageStudyPlan(!isStudyPlan);
        }

        if (profileFragment != null) {
            profileFragment.reloadText();
        }

        if (bookFragment != null) {
            FragmentTransaction transaction = getFM().beginTransaction();
            transaction.remove(bookFragment);
            transaction.commit();
            bookFragment = null;
        }

        if (leitnerDashboardFragment != null) {
            FragmentTransaction transaction = getFM().beginTransaction();
            transaction.remove(leitnerDashboardFragment);
            transaction.commit();
            leitnerDashboardFragment = null;
        }

        // The banner follows whether a campaign is running, whichever tab is visible.
        if (parentCampaign != null) {
            if (!CampaignManager.isCampaignRunning()) {
                parentCampaign.setVisibility(View.GONE);
            } else {
                parentCampaign.setVisibility(View.VISIBLE);
            }
        }
        // The menu is rebuilt, its titles are set once more after the next layout pass, and home
        // is selected.
        createBottomNavigationItems();
        reloadBottomNavigationMenuTexts();
        selectItemInBottomNavigationMenu(70);

        // The "highlight" preference gets Texts.secondUserMenu() when myDualAuthorities is not
        // empty, and a fixed literal otherwise, the same rule setupView uses.
        if (!AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        } else {
            AppLoader.editor.putString("highlight", "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9").apply();
        }
        if (applicationMenu != null) {
            applicationMenu.reset(true);
        }
        // Same visibility rule as showHeader, without the support margin update that
        // reloadFeatures makes.
        if (txtKeyNumber != null) {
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
        // Updates the banner text only if createCampaign has already built it.
        reloadCampaignHeader();
    }

    private void selectItemInBottomNavigationMenu(int menuID) {
        if (bottomNavigationView != null) {
            bottomNavigationView.setSelectedItemId(menuID);
        }
    }

    /**
     * homeFragment must exist, as it does after construction outside a ReceiptActivity.
     * updateLevel has the same requirement.
     */
    public void resetLessonInfo() {
        homeFragment.reset();
    }

    /**
     * Builds every view in dependency order. Each view gets its id before a later Param.consParam
     * call reads it with getId(), so the campaign comes before the toolbar, the toolbar and bottom
     * bar before the container, and imgMenu before the views placed against it. It also requests
     * the unread count, asks for notification permission, adds the app menu, starts home conflict
     * handling and adds the home page.
     */
    private void setupView() {

        parentCampaign = new ConstraintLayout(baseActivity);
        parentCampaign.setId(32);
        parentCampaign.setVisibility(View.GONE);
        // Starts hidden. createCampaign or showHeader show it while a campaign runs.
        parent.addView(parentCampaign, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM16, Dimen.s24, Dimen.s24, -1));

        toolbar = new ConstraintLayout(baseActivity);
        toolbar.setId(33);
        toolbar.setBackgroundColor(backgroundColor);
        parent.addView(toolbar, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -parentCampaign.getId(), 0, 0, -1, -1, -1, -1, -1));

        imgMenu = new ImageView(baseActivity);
        imgMenu.setId(20);
        imgMenu.setImageResource(Drawables.icMenu());
        imgMenu.setOnClickListener(onClickListener);
        toolbar.addView(imgMenu, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, 0, 0, -1, 0, Dimen.depricatedM16, Dimen.s24, -1, Theme.depricatedAf(10)));

        // An update of type "y" gets a yellow badge and type "r" a red one. Any other type, or no
        // update, leaves imgUpdateIcon null, which hideHeader and showHeader check for.
        if (AppLoader.haveUpdate) {
            if (AppLoader.updateType.equals("y")) {
                imgUpdateIcon = new ImageView(baseActivity);
                imgUpdateIcon.setImageResource(brarera.learn.english.R.drawable.ic_menu_update);
                imgUpdateIcon.setColorFilter(Colors.icon());
                imgUpdateIcon.setPadding(Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8));
                imgUpdateIcon.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Colors.yellow110()));
                toolbar.addView(imgUpdateIcon, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55), imgMenu.getId(), -1, imgMenu.getId(), -1, -Theme.depricatedAf(12), -1, -Theme.depricatedAf(12), -1));
            } else if (AppLoader.updateType.equals("r")) {
                imgUpdateIcon = new ImageView(baseActivity);
                imgUpdateIcon.setImageResource(brarera.learn.english.R.drawable.ic_menu_update);
                imgUpdateIcon.setColorFilter(Colors.icon());
                imgUpdateIcon.setPadding(Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8), Theme.depricatedAf(8));
                imgUpdateIcon.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Colors.red2()));
                toolbar.addView(imgUpdateIcon, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55), imgMenu.getId(), -1, imgMenu.getId(), -1, -Theme.depricatedAf(12), -1, -Theme.depricatedAf(12), -1));
            }
        }

        parentSelectCourse = new ConstraintLayout(baseActivity);
        parentSelectCourse.setOnClickListener(onClickListener);
        parentSelectCourse.setId(35);
        parentSelectCourse.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        toolbar.addView(parentSelectCourse, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, Dimen.depricatedM48, imgMenu.getId(), -imgMenu.getId(), -1, imgMenu.getId(), -1, Dimen.depricatedM12, -1, -1));

        imgTarget = new ImageView(baseActivity);
        imgTarget.setId(23);
        // The flag may come from cache here. invalidateImage later reloads it with noUseCache.
        ImageLoader.load(baseActivity, LinkGenerator.generateIconCountry(TargetManager.getUserTarget())).into(imgTarget).highPriority().placeHolder().start();
        parentSelectCourse.addView(imgTarget, Param.consParam(Dimen.depricatedM32, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0, 0, Dimen.depricatedM8, -1, 0));

        icArrow = new ImageView(baseActivity);
        icArrow.setId(24);
        icArrow.setImageResource(brarera.learn.english.R.drawable.ic_arrow_down);
        icArrow.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        parentSelectCourse.addView(icArrow, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24, imgTarget.getId(), -imgTarget.getId(), 0, imgTarget.getId(), -1, Dimen.depricatedM8, Dimen.depricatedM8, -1));

        txtKeyNumber = new TextView(baseActivity);
        txtKeyNumber.setId(11);
        txtKeyNumber.setOnClickListener(onClickListener);
        txtKeyNumber.setTypeface(txtKeyNumber.getTypeface(), Typeface.BOLD);
        txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        txtKeyNumber.setTextColor(Colors.keyNumber());
        txtKeyNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        txtKeyNumber.setGravity(Gravity.CENTER);
        txtKeyNumber.setPadding(Dimen.depricatedM10, Theme.depricatedAf(20), Dimen.depricatedM8, Theme.depricatedAf(20));
        txtKeyNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Theme.resizeDrawable(baseActivity, brarera.learn.english.R.drawable.ic_key_home, Dimen.depricatedM32, Dimen.depricatedM32), null);
        txtKeyNumber.setCompoundDrawablePadding(Theme.depricatedAf(13));
        txtKeyNumber.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.fifthBackground()));
        toolbar.addView(txtKeyNumber, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, Dimen.depricatedM48, imgMenu.getId(), -1, 0, imgMenu.getId(), -1, -1, Dimen.s24, -1));

        // Applies the home tab's rule, since home is the first page shown: visible only without a
        // subscription and with the key feature on.
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {
            txtKeyNumber.setVisibility(View.VISIBLE);
        } else {
            txtKeyNumber.setVisibility(View.GONE);
        }

        parentSupport = new ConstraintLayout(baseActivity);
        parentSupport.setOnClickListener(onClickListener);
        parentSupport.setId(36);
        parentSupport.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.fifthBackground()));
        // The support button's margin is read from txtKeyNumber's visibility, so the counter must
        // be added and its visibility set first.
        toolbar.addView(parentSupport, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, imgMenu.getId(), -1, -txtKeyNumber.getId(), imgMenu.getId(), -1, -1, txtKeyNumber.getVisibility() == View.GONE ? Dimen.s24 : Dimen.depricatedM12, -1));

        imgSupport = new ImageView(baseActivity);
        imgSupport.setId(25);
        imgSupport.setImageResource(brarera.learn.english.R.drawable.ic_message);
        imgSupport.setColorFilter(Colors.accountBtnText());
        parentSupport.addView(imgSupport, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, 0, 0, 0, -1, Dimen.depricatedM8, Dimen.depricatedM8, -1));

        // Sent with no callback. The badge stays hidden until setNewMessageCount shows it.
        EmitManager.getInstance(baseActivity).emit("getNewMessageCount", 0, null);

        txtSupportBadge = new TextView(baseActivity);
        txtSupportBadge.setId(26);
        txtSupportBadge.setTypeface(AppLoader.fontFamily500);
        txtSupportBadge.setTextColor(Colors.icon());
        txtSupportBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(24));
        txtSupportBadge.setGravity(Gravity.CENTER);
        txtSupportBadge.setSingleLine();
        txtSupportBadge.setVisibility(View.GONE);
        txtSupportBadge.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.homeBadge()));
        parentSupport.addView(txtSupportBadge, Param.consParam(Theme.depricatedAf(42), Theme.depricatedAf(42), imgSupport.getId(), -1, imgSupport.getId(), -1, -Theme.depricatedAf(15), -1, -Theme.depricatedAf(15), -1));

        txtTitle = new TextView(baseActivity);
        txtTitle.setText(getTitleText());
        txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
        txtTitle.setTextColor(Colors.skipAndSupportBtnText());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);

        // Index 0 matches checked items and index 1 unchecked ones, so the two colour arrays line
        // up by position.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},
        };
        int[] colors = new int[]{
                Colors.selectedBottomBar(),
                Colors.unSelectedBottomBar(),
        };
        ColorStateList navColor = new ColorStateList(states, colors);

        // Reads the horizontal translation flag from the bottom navigation style
        BottomNavigationView newBottomNavigationView = new BottomNavigationView(baseActivity);
        Context context = newBottomNavigationView.getContext();
        int[] attrs = R.styleable.BottomNavigationView;
        int defStyleRes = R.style.Widget_Design_BottomNavigationView;
        TintTypedArray styledAttributes = ThemeEnforcement.obtainTintedStyledAttributes(context, null, attrs, R.attr.bottomNavigationStyle, defStyleRes);
        // Defaults to true when the style does not set the attribute. Recycling returns the typed
        // array after the single read.
        newBottomNavigationView.setItemHorizontalTranslationEnabled(styledAttributes.getBoolean(R.styleable.BottomNavigationView_itemHorizontalTranslationEnabled, true));
        styledAttributes.recycle();
        bottomNavigationView = newBottomNavigationView;
        bottomNavigationView.setId(31);
        // A null tint list keeps each icon's own colours, which createBottomNavigationItems sets
        // per item.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        bottomNavigationView.setBackgroundColor(Colors.bottomSheetBackground());
        bottomNavigationView.setItemTextColor(navColor);
        bottomNavigationView.setElevation(26.0f);
        bottomNavigationView.setOnItemSelectedListener(navigationBarListener);
        // The inflated items are replaced at once, because createBottomNavigationItems clears the
        // menu and adds ids 70 to 74 itself.
        bottomNavigationView.inflateMenu(brarera.learn.english.R.menu.base_menu);

        createBottomNavigationItems();
        parent.addView(bottomNavigationView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, -1, -1, -AppLoader.bottomPadding));

        containerView = new FrameLayout(baseActivity);
        containerView.setId(30);
        parent.addView(containerView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT, 0, -toolbar.getId(), 0, 0, -bottomNavigationView.getId(), -1, -1, -1, -1));

        // The content goes in as the drawer's first child, which DrawerLayout treats as main
        // content, before any menu panel is added.
        drawerLayout.addView(parent);

        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Utils.hasNotificationPermission(baseActivity)) {
                ActivityCompat.requestPermissions(baseActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_PERMISSION_REQUEST_CODE);
            }
        }

        // A fixed literal is stored when myDualAuthorities is empty, Texts.secondUserMenu()
        // otherwise.
        if (AppLoader.myDualAuthorities.isEmpty()) {
            AppLoader.editor.putString("highlight", "\u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9").apply();
        } else {
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        }

        if (!TargetManager.isLangUnknown()) {
            {
                applicationMenu = new ApplicationMenu(baseActivity);
                DrawerLayout.LayoutParams appMenuParams = new DrawerLayout.LayoutParams(Theme.depricatedAf(700), ViewGroup.LayoutParams.MATCH_PARENT);
                // Gravity.LEFT here matches the gravity that onClickListener passes to openDrawer.
                appMenuParams.gravity = Gravity.LEFT;
                drawerLayout.addView(applicationMenu, appMenuParams);
            }
        }

        if (HamyarDatabase.getInstance().lessonNeedLoad()) {
            // Waits until the lessons are loaded before resolving home conflicts
            new Thread(() -> {
                try {
                    // Waiting happens on a plain thread so the UI thread never blocks. An
                    // interrupt skips the wait, and in every case the conflict handling is posted
                    // back to AppLoader.handler.
                    countDownLatch.await();
                } catch (InterruptedException ignored) {
                }
                AppLoader.handler.post(() -> manageHomeConflictsOnSetup());
            }).start();
        } else {
            manageHomeConflictsOnSetup();
        }

        // The preference defaults to true, so notifications are enabled unless it was explicitly
        // stored as false.
        if (AppLoader.sharedPreferences.getBoolean("firebase notification enabled", true)) {
            SettingFragment.enableNotification(baseActivity, null);
        }

        // An empty container means a fresh build, so the home page is added. If a page is already
        // there, only the header is shown or hidden from the current flags.
        if (getFM().findFragmentById(containerView.getId()) == null) {
            parent.setBackgroundColor(backgroundColor);
            FragmentTransaction transaction = getFM().beginTransaction();
            transaction.add(containerView.getId(), homeFragment, null);
            transaction.commit();
        } else {
            if (!isHome && !isBook) {
                if (isProfile || isStudyPlan || isLeitner) {
                    hideHeader();
                }
            } else {
                showHeader();
            }
        }
    }

    public void setNameInMenu() {
        applicationMenu.setNameInMenu();
    }

    public void setProfile() {
        applicationMenu.setProfile();
    }

    /**
     * The banner follows the campaign state and the shared header parts become visible. The key
     * counter is shown only for home or book, under that tab's feature flag and only without a
     * subscription.
     */
    private void showHeader() {
        if (CampaignManager.isCampaignRunning()) {
            parentCampaign.setVisibility(View.VISIBLE);
        } else {
            parentCampaign.setVisibility(View.GONE);
        }
        imgMenu.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        parentSelectCourse.setVisibility(View.VISIBLE);
        parentSupport.setVisibility(View.VISIBLE);
        if (imgUpdateIcon != null) {
            imgUpdateIcon.setVisibility(View.VISIBLE);
        }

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

    public void setUserAsNewUser() {
        newUserFlag = true;
    }

    public void updateLevel() {
        homeFragment.updateLevel();
        if (profileFragment != null) {
            profileFragment.updateLevel();
        }
    }

    /**
     * Reads newUserFlag at call time, which may come well after setupView if it waits for the
     * lesson latch.
     */
    private void manageHomeConflictsOnSetup() {
        HomeConflictManager.getInstance(baseActivity).manageHomeConflicts(newUserFlag);
    }

    /**
     * Handles the response to manageStudyPlan's fetch, and both callbacks act only while the study
     * plan tab is visible. On success the plan is recovered from args[0], and on AppLoader.handler
     * the three-argument loadStudyPlanFragment runs with hideRefreshedPlan before the progress bar
     * is hidden. On failure a retry dialog appears.
     */
    private RequestListener onRefreshStudyPlan = new RequestListener() {
        @Override
        public void onFailure() {
            if (isStudyPlan) {
                FragmentManager shareFragmentManager = getFM();
                if (shareFragmentManager != null) {
                    new FailedConnectionDialog().setup(failedConnectionDialogListener).show(shareFragmentManager, null);
                }
            }
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            if (isStudyPlan) {
                StudyPlanBuilder.recoverStudyPlan(baseActivity, (JSONObject) args[0], () -> {
                    AppLoader.handler.post(() -> {
                        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
                        loadStudyPlanFragment(getFM(), isStudyPlanCreated, hideRefreshedPlan);
                        progressBar.setVisibility(View.GONE);
                    });
                });
            }
        }
    };

    /**
     * Retry for onRefreshStudyPlan failures. Shows the progress bar again before re-emitting.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> {
        progressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onRefreshStudyPlan);
    };

    /**
     * Used by the study plan tab branch, and its response goes to onFetchStudyPlanForTab.
     */
    private void fetchStudyPlan() {
        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onFetchStudyPlanForTab);
    }

    /**
     * Retries on failure through a dialog that re-emits with this same listener, hiding the
     * progress bar while the dialog is up and showing it again for the retry.
     */
    private RequestListener onFetchStudyPlanForTab = new RequestListener() {
        @Override
        public void onFailure() {
            if (isStudyPlan) {
                progressBar.setVisibility(View.GONE);
                FragmentManager shareFragmentManager = getFM();
                if (shareFragmentManager != null) {
                    new FailedConnectionDialog().setup(() -> {
                        progressBar.setVisibility(View.VISIBLE);
                        EmitManager.getInstance(baseActivity).emit("getStudyPlan2", 0, onFetchStudyPlanForTab);
                    }).show(shareFragmentManager, null);
                }
            }
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            if (isStudyPlan) {
                StudyPlanBuilder.recoverStudyPlan(baseActivity, (JSONObject) args[0], () -> {
                    AppLoader.handler.post(() -> {
                        boolean isStudyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
                        if (startStudyPlanFragment != null) {
                            // The old page is removed and cleared before loading, so the
                            // two-argument loadStudyPlanFragment picks a fresh page type from the
                            // recovered plan instead of showing the old page again.
                            FragmentTransaction transaction = getFM().beginTransaction();
                            transaction.remove(startStudyPlanFragment);
                            transaction.commit();
                        }
                        startStudyPlanFragment = null;
                        loadStudyPlanFragment(getFM(), isStudyPlanCreated);
                        progressBar.setVisibility(View.GONE);
                    });
                });
            }
        }
    };

    /**
     * Rebuilds the page only when one already exists and either the plan was created while the
     * start page is shown or the "study plan reset" preference is set. That preference is then
     * cleared. Users without a subscription while payment is on get a start or preview page,
     * depending on whether the stored plan passes isStudyPlanBuiltSafely. Everyone else gets a
     * StudyPlanFragment. Example: subscribed, plan created, start page current, isHide true gives
     * a new StudyPlanFragment that is added and hidden.
     */
    private void loadStudyPlanFragment(FragmentManager fragmentManager, boolean firstCreated, boolean isHide) {
        boolean isStartStudyPlanFragmentShow = startStudyPlanFragment instanceof StartStudyPlanFragment;
        boolean isResetStudyPlan = AppLoader.sharedPreferences.getBoolean("study plan reset", false);
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isPaymentEnabled()) {
            if ((firstCreated && isStartStudyPlanFragmentShow) || isResetStudyPlan) {
                if (startStudyPlanFragment != null) {
                    AppLoader.editor.putBoolean("study plan reset", false).apply();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(startStudyPlanFragment);
                    transaction.commit();

                    StudyPlanModel[] studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
                    if (!StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels)) {
                        startStudyPlanFragment = new StartStudyPlanFragment();
                    } else {
                        BaseFragment previewStudyPlan = new PreviewStudyPlanFragment();
                        startStudyPlanFragment = previewStudyPlan;
                        ((PreviewStudyPlanFragment) startStudyPlanFragment).setStudyPlan(studyPlanModels);
                    }
                    FragmentTransaction recreatedTransaction = fragmentManager.beginTransaction();
                    recreatedTransaction.add(containerView.getId(), startStudyPlanFragment, null);
                    recreatedTransaction.commit();
                }
            }
            // Runs for both a rebuilt page and one left as it was: hidden when isHide is set,
            // otherwise shown with its texts reloaded.
            if (startStudyPlanFragment != null) {
                if (isHide) {
                    startStudyPlanFragment.hideFragment(fragmentManager, true);
                } else {
                    startStudyPlanFragment.showFragment(fragmentManager, true);
                    startStudyPlanFragment.reloadText();
                }
            }
        } else {
            if ((firstCreated && isStartStudyPlanFragmentShow) || isResetStudyPlan) {
                if (startStudyPlanFragment != null) {
                    AppLoader.editor.putBoolean("study plan reset", false).apply();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(startStudyPlanFragment);
                    transaction.commit();

                    BaseFragment studyPlanFragment = new StudyPlanFragment();
                    startStudyPlanFragment = studyPlanFragment;

                    FragmentTransaction recreatedTransaction = fragmentManager.beginTransaction();
                    recreatedTransaction.add(containerView.getId(), startStudyPlanFragment, null);
                    recreatedTransaction.commit();

                    // In this branch a rebuilt page is only hidden on request. When it stays
                    // visible it keeps the state it was added with, and reloadText is not called.
                    if (isHide) {
                        startStudyPlanFragment.hideFragment(fragmentManager, true);
                    }
                }
            } else if (startStudyPlanFragment != null) {
                if (isHide) {
                    startStudyPlanFragment.hideFragment(fragmentManager, true);
                } else {
                    startStudyPlanFragment.showFragment(fragmentManager, true);
                    startStudyPlanFragment.reloadText();
                }
            }
        }
    }

    /**
     * Used when the tab opens. With no page yet it picks one: StudyPlanFragment if the plan was
     * created and the user is subscribed or payment is off; PreviewStudyPlanFragment if created
     * and the stored plan is built safely; StartStudyPlanFragment otherwise. Example: plan
     * created, no subscription, payment on and a safe stored plan gives the preview page. An
     * existing page is only shown again.
     */
    private void loadStudyPlanFragment(FragmentManager fragmentManager, boolean firstCreated) {
        StudyPlanModel[] studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
        if (startStudyPlanFragment == null) {
            if (firstCreated && (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled())) {
                startStudyPlanFragment = new StudyPlanFragment();
            } else if (firstCreated && StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels)) {
                BaseFragment previewStudyPlan = new PreviewStudyPlanFragment();
                startStudyPlanFragment = previewStudyPlan;
                ((PreviewStudyPlanFragment) startStudyPlanFragment).setStudyPlan(studyPlanModels);
            } else {
                startStudyPlanFragment = new StartStudyPlanFragment();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerView.getId(), startStudyPlanFragment, null);
            transaction.commit();
        } else {
            startStudyPlanFragment.showFragment(fragmentManager, true);
        }
        // The status bar follows the page type, and the drawer stays locked closed while the plan
        // is visible.
        handleStudyPlanStatusBarColor();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Start page: default background with the third argument false. Preview: green with true. Full
     * plan: its own background with false, after which the page adjusts further. With no page the
     * default colour is used.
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
        } else {
            Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        }
    }

    /**
     * Rebuilds the bar's items from the feature flags. Icons are collected in the same order as
     * the items because the loop gives the i-th item view drawables.get(i). Example: book off and
     * Leitner on give ids 70, 72, 73 and 74 at orders 0 to 3, with icons home, Leitner, study plan
     * and profile.
     */
    public void createBottomNavigationItems() {
        List<Integer> drawables = new ArrayList<>(5);
        drawables.add(Drawables.icMenuHome());
        if (FeatureManager.isBookSegEnabled()) {
            drawables.add(Drawables.icMenuBook());
        }
        Log.i("TAG", "createBottomNavigationItems: " + FeatureManager.leitnerBox());
        if (FeatureManager.leitnerBox()) {
            drawables.add(Drawables.icLeitner());
        }
        drawables.add(Drawables.icMenuStudyPlan());
        drawables.add(Drawables.icMenuProfile());

        isBookSegEnabled = FeatureManager.isBookSegEnabled();
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.getMenu().add(0, 70, 0, Texts.menuItemHome());
        int lastIndex = 1;
        if (FeatureManager.isBookSegEnabled()) {
            bottomNavigationView.getMenu().add(0, 71, lastIndex, Texts.menuItemBook());
            lastIndex = lastIndex +1;
        }
        if (FeatureManager.leitnerBox()) {
            bottomNavigationView.getMenu().add(0, 72, lastIndex, Texts.leitner());
            lastIndex = lastIndex +1;
        }
        bottomNavigationView.getMenu().add(0, 73, lastIndex, Texts.menuItemStudyPlan());
        lastIndex = lastIndex +1;
        bottomNavigationView.getMenu().add(0, 74, lastIndex, Texts.menuItemProfile());
        bottomNavigationView.setPadding(0, 0, 0, 0);
        // The first child of the bar holds one NavigationBarItemView per item. Padding is cleared
        // and both label views get the app font.
        ViewGroup bottomNavigationMenuView = (ViewGroup) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            NavigationBarItemView iconContainer = (NavigationBarItemView) bottomNavigationMenuView.getChildAt(i);
            iconContainer.setPadding(0, 0, 0, 0);
            TextView smallLabel = iconContainer.findViewById(R.id.navigation_bar_item_small_label_view);
            TextView largeLabel = iconContainer.findViewById(R.id.navigation_bar_item_large_label_view);
            ImageView imageView = iconContainer.findViewById(R.id.navigation_bar_item_icon_view);
            imageView.setImageResource(drawables.get(i));
            smallLabel.setTypeface(AppLoader.fontFamily400);
            largeLabel.setTypeface(AppLoader.fontFamily400);
        }
        // On Android 15 and later, insets are requested again after the bar has been laid out.
        if (AppLoader.mySDK >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            bottomNavigationView.post(() -> {
                bottomNavigationView.requestApplyInsets();
            });
        }
    }

    /**
     * Resets titles by position after the next layout pass. lastIndex ends on the position of the
     * last optional item, so study plan sits at lastIndex + 1 and profile at lastIndex + 2.
     * Example: book and Leitner both on give lastIndex 2 and titles at 0 to 4. Only Leitner on
     * gives lastIndex 1, with study plan at 2 and profile at 3.
     */
    private void reloadBottomNavigationMenuTexts() {
        bottomNavigationView.post(() -> {
            if (bottomNavigationView != null) {
                if (bottomNavigationView.getMenu().size() != 0) {
                    int lastIndex = 0;
                    bottomNavigationView.getMenu().getItem(lastIndex).setTitle(Texts.menuItemHome());
                    if (FeatureManager.isBookSegEnabled()) {
                        bottomNavigationView.getMenu().getItem(lastIndex + 1).setTitle(Texts.menuItemBook());
                        lastIndex = lastIndex +1;
                    }
                    if (FeatureManager.leitnerBox()) {
                        lastIndex = lastIndex + 1;
                        bottomNavigationView.getMenu().getItem(lastIndex).setTitle(Texts.leitner());
                    }

                    bottomNavigationView.getMenu().getItem(lastIndex + 1).setTitle(Texts.menuItemStudyPlan());
                    bottomNavigationView.getMenu().getItem(lastIndex + 2).setTitle(Texts.menuItemProfile());
                }
            }
        });
    }

    /**
     * On success, work is posted to AppLoader.handler: a toast, the new profile link stored in
     * AccountManager, the menu updated, and the profile page refreshed on the fragment registered
     * under the tag "MainFragment" when it has one.
     */
    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {

        @Override
        public void uploadedSuccess(Object... items) {
            AppLoader.handler.post(() -> {
                baseActivity.showToast(Texts.successUpload());
                AccountManager.setProfile(LinkGenerator.generateProfile());
                setProfile();
                FragmentManager fragmentManager = baseActivity.getFM();
                if (fragmentManager != null) {
                    MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag("MainFragment");
                    if (mainFragment != null && mainFragment.profileFragment != null) {
                        mainFragment.profileFragment.setProfile();
                    }
                }
            });

        }

        @Override
        public void uploadFailed() {
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Colour strings go through Color.parseColor, which throws IllegalArgumentException for an
     * unknown format, and textColor must not be null. An empty textColor keeps Colors.icon(). An
     * empty or null gradiant gives a solid rounded background, otherwise a top-to-bottom gradient.
     * Child views are built once and reused by id, and the countdown restarts on every call.
     */
    public void createCampaign(String headerText, String headerBackground, String gradiant, String textColor) {
        int color = Colors.icon();
        if (!textColor.equals("")) {
            color = Color.parseColor(textColor);
        }
        parentCampaign.setVisibility(View.VISIBLE);
        parentCampaign.setOnClickListener(onClickListener);
        parentCampaign.setTag("");

        Drawable drawable;
        if (TextUtils.isEmpty(gradiant)) {
            drawable = Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Color.parseColor(headerBackground));
        } else {
            drawable = Theme.createGradient(Color.parseColor(headerBackground), Color.parseColor(gradiant), Dimen.depricatedR12, GradientDrawable.Orientation.TOP_BOTTOM);
        }
        parentCampaign.setBackground(drawable);
        // findViewById on the banner searches only its own subtree, so toolbar views that also use
        // ids 20 and 11 are not matched.
        ImageView icon = parentCampaign.findViewById(20);
        if (icon == null) {
            icon = new ImageView(baseActivity);
            icon.setId(20);
            icon.setImageResource(brarera.learn.english.R.drawable.ic_crown_filled);
            parentCampaign.addView(icon, Param.consParam(Dimen.depricatedM24, Dimen.depricatedM24, 0, -1, 0, 0, Dimen.depricatedM16, -1, Theme.depricatedAf(40), Dimen.depricatedM16));
        }
        icon.setColorFilter(color);
        TextView text = parentCampaign.findViewById(10);
        if (text == null) {
            text = new TextView(baseActivity);
            text.setId(10);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            text.setTypeface(AppLoader.fontFamily400);
            parentCampaign.addView(text, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -1, -icon.getId(), 0, -1, -1, Theme.depricatedAf(25), -1));
        }
        text.setTextColor(color);
        // The header text is read as HTML, so markup in it styles the banner text.
        Spanned sp = Html.fromHtml(headerText);
        text.setText(sp);

        TextView time = parentCampaign.findViewById(11);
        if (time == null) {
            time = new TextView(baseActivity);
            time.setId(11);
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            time.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(35), Theme.depricatedAf(35), Colors.campaignTimeBackground()));
            time.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(15), Theme.depricatedAf(30), Theme.depricatedAf(15));
            parentCampaign.addView(time, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0, -1, Theme.depricatedAf(40), -1, -1));
        }
        time.setTextColor(color);
        createTimer(time);
    }

    /**
     * Any earlier timer is stopped first so only one countdown runs. Ticks start at once and
     * repeat every 1000 ms on the Timer's own thread. View updates are posted to
     * AppLoader.handler, while the remaining seconds are decremented on the timer thread. Once the
     * campaign stops running, endCampaignRunnable is posted and the tick returns without
     * decrementing.
     */
    private void createTimer(TextView time) {
        stopCampaignTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if(!CampaignManager.isCampaignRunning()) {
                    AppLoader.handler.post(endCampaignRunnable);
                    return;
                }
                AppLoader.handler.post(() -> {
                    // The label is built as hours, minutes and seconds from CampaignDialog's
                    // getters, joined by colons.
                    time.setText(CampaignDialog.getHourRemain() + ":" + CampaignDialog.getMinRemain() + ":" + CampaignDialog.getSecondRemain());
                });
                CampaignManager.remainedTimeInSeconds--;
            }
        }, 0, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and createTimer builds
     * a new one.
     */
    public void stopCampaignTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Hides the banner, lets home refresh its banner and stops the countdown. Nothing happens if
     * the banner was never built.
     */
    Runnable endCampaignRunnable = () -> {
        if (parentCampaign != null) {
            parentCampaign.setVisibility(View.GONE);
            if (homeFragment != null) {
                homeFragment.reloadBanner();
            }
            stopCampaignTimer();
        }
    };

    /**
     * The text view with id 10 exists only after createCampaign, so before then nothing is
     * updated.
     */
    private void reloadCampaignHeader() {
        if (parentCampaign != null && parentCampaign.findViewById(10) != null) {
            ((TextView) parentCampaign.findViewById(10)).setText(Html.fromHtml(CampaignManager.headerText));
        }
    }
}

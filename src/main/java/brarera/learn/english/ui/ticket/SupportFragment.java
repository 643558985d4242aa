/*
 * Lists the support channels as tappable rows and keeps their last-message previews, badges and
 * relative times current. onViewFragmentCreate builds the toolbar, a progress bar and an empty
 * vertical list, then emits getSupportList. SupportListListener fills supportList and
 * dateFromServer from the reply and builds the rows through the static accessors. Live
 * supportListTunnel events go through updateSupport, which patches the matching entries, re-sorts
 * and rebuilds every row. Per-row Timers redraw each time label every minute against
 * dateFromServer, which ServerClockTask advances on serverTimeTimer, and onDestroyView cancels
 * both kinds of timer.
 */
package brarera.learn.english.ui.ticket;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.ticket.SupportModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class SupportFragment extends BaseFragment {

    /**
     * Replaced wholesale by setSupportList on each successful load; row i on screen shows element
     * i - 1, so the list order is the on-screen order.
     */
    private ArrayList<SupportModel> supportList = new ArrayList<>();
    /**
     * Server time as last reported, in the same units as each entry's last message date;
     * ServerClockTask adds 60 every minute so relative labels advance between requests, e.g. a
     * reply of 1000 becomes 1060 one minute later.
     */
    private int dateFromServer;
    /**
     * Cleared on a tap and restored by enableClick after Dimen.DELAY_LOCK_CLICK, so rapid taps
     * open at most one screen or dialog per lock period.
     */
    private boolean clickable = true;
    /**
     * One Timer per row, indexed by the row's list position; setupViews and onDestroyView cancel
     * them all before replacing or dropping the array.
     */
    private Timer[] chatTimer;
    /**
     * Adds 60 to dateFromServer every minute through ServerClockTask, so the relative times
     * keep moving without a new request.
     */
    private Timer serverTimeTimer;

    /**
     * Handles the getSupportList reply; it holds this fragment and writes back through the static
     * accessors below.
     */
    private RequestListener onSupport = new SupportListListener(this);

    /**
     * Row click handler; each tap is gated by the clickable lock, which re-opens after the delay
     * even when nothing ends up being opened.
     */
    private View.OnClickListener onClickListener = view -> {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);
            // Parses back the String.valueOf(type) that setupViews stores on every row.
            int supportType = Integer.parseInt((String) view.getContentDescription());

            // Question chats open only for gold subscribers; everyone else gets one of two dialogs
            // and the handler returns without opening a chat.
            if (supportType == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (AccountManager.getSubscriptionModel().isSubscriptionGold())
                    baseActivity.pushFragment(new ChatFragment().setData(supportType), null, 0, 0);
                else {
                    FragmentManager fm = baseActivity.getFM();
                    // Subscribed but not gold, no campaign can be shown and the store uses this
                    // specific payment method: offer a subscription upgrade with a warning; every
                    // other non-gold case gets the locked-chat dialog with a pay button.
                    if (AccountManager.getSubscriptionModel().hasSubscribed() && !CampaignManager.isShowingCampaignPossible() && StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY) {
                        // When getFM returns null no dialog is shown, but the click lock still
                        // waits out its delay.
                        if (fm != null)
                            UpgradeSubscriptionDialog
                                    .newInstance()
                                    .setShowWarning(true)
                                    .show(fm, null);
                    } else {
                        if (fm != null) {
                            GeneralDialog generalDialog = GeneralDialog.newInstance();
                            generalDialog
                                    .text(Texts.lockChatTitle(), Texts.lockOnlyVipDescription())
                                    .closeIcon(true)
                                    .icon(Drawables.imgLockVip())
                                    .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, payButton -> onPayButtonClick(generalDialog, payButton))
                                    .show(fm, null);
                        }
                    }
                }
                return;
            } else if (supportType == SupportModel.SUPPORT_TYPE_TELEGRAM) {
                // Telegram rows leave the app through a deep link instead of opening a chat
                // screen.
                ImportantIntent.openTelegram(baseActivity, "tg://resolve?domain=ExampleSupport");
                return;
            }
            // Any other type opens a chat screen for that type directly, with no subscription
            // check.
            baseActivity.pushFragment(new ChatFragment().setData(supportType), null, 0, 0);
        }
    };
    /**
     * Retry action for FailedConnectionDialog: shows the progress bar again and re-emits the list
     * request.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = this::loadSupportList;
    private HamyarProgressBar hamyarProgressBar;
    private LinearLayout fragmentParent;

    /**
     * setRetainInstance keeps this instance, and so its fields, across activity recreation, while
     * onViewFragmentCreate rebuilds the views and a fresh serverTimeTimer.
     */
    public SupportFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * When payments are disabled the tap does nothing and the dialog stays open.
     */
    private void onPayButtonClick(GeneralDialog generalDialog, View view) {
        if (FeatureManager.isPaymentEnabled()) {
            generalDialog.dismiss();
            baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
        }
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * Sends the same request as onViewFragmentCreate, but first shows the progress bar again,
     * since onFailure hid it.
     */
    private void loadSupportList() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("getSupportList", 0, onSupport);
    }

    /**
     * Toolbar back arrow; it takes the same path as the system back press below.
     */
    private void onBackClick(View view) {
        if (!isMainFragmentExist()) {
            goHomeAfterNotificationClick();
        } else
            baseActivity.popFragment(true);

    }

    /**
     * Used when BaseActivity.stacks holds no MainFragment: sets BaseActivity.restartApp, pops this
     * fragment with false and starts BaseActivity afresh with the bottom slide animations.
     */
    private void goHomeAfterNotificationClick() {
        BaseActivity.restartApp = true;
        baseActivity.popFragment(false);

        Intent intent = new Intent(baseActivity, BaseActivity.class);
        startActivity(intent);
        baseActivity.overridePendingTransition(R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    @Override
    public void onBackPressed() {
        if (!isMainFragmentExist()) {
            goHomeAfterNotificationClick();
        } else
            baseActivity.popFragment(true);
    }

    /**
     * Builds one row per supportList entry into fragmentParent, with a divider between consecutive
     * rows. Rows get view ids 1 to n, and their children reuse fixed ids (20, 21, 10, 11, 23, 12,
     * 13); constraints resolve among siblings inside the same row's ConstraintLayout.
     */
    private void setupViews() {
        // Cancel the previous rows' timers first so old tasks stop updating labels of removed
        // rows.
        if (chatTimer != null) {
            for (Timer timer : chatTimer) {
                timer.cancel();
                timer.purge();
            }

        }
        chatTimer = new Timer[supportList.size()];
        // The loop is 1-based so i doubles as the row view id; list access always uses i - 1.
        for (int i = 1; i <= supportList.size(); i++) {

            ConstraintLayout itemSupportLayout = new ConstraintLayout(baseActivity);
            itemSupportLayout.setId(i);
            itemSupportLayout.setOnClickListener(onClickListener);
            // A question row for a non-gold subscriber is the locked state: half alpha here, and
            // further down a lock icon, a hidden time label, a hidden seen mark and a hidden
            // badge.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (!AccountManager.getSubscriptionModel().isSubscriptionGold())
                    itemSupportLayout.setAlpha(0.5f);
            }

            itemSupportLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), 0, 0));
            itemSupportLayout.setContentDescription(String.valueOf(supportList.get(i - 1).getType()));

            ImageView imageView = new ImageView(baseActivity);
            imageView.setId(20);
            imageView.setImageResource(supportList.get(i - 1).getIcon());
            itemSupportLayout.addView(imageView, Param.consParam(-2, -2, 0,
                    -1, 0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM24, Dimen.depricatedM16));

            // lock icon, only shown on locked question chats
            ImageView imgLock = new ImageView(baseActivity);
            // imgLock is created for every row but gets id 21 and is added only when locked; its
            // id is read later only in the locked branch.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                    imgLock.setId(21);
                    imgLock.setImageResource(2131231126);
                    imgLock.setColorFilter(Colors.lock());
                    itemSupportLayout.addView(imgLock,
                            Param.consParam(
                                    Theme.depricatedAf(70), Theme.depricatedAf(70),
                                    imageView.getId(), 0,
                                    -1, imageView.getId(),
                                    -1, Dimen.depricatedM24,
                                    -1, -1));
                }
            }


            final TextView txtArticleTitle = new TextView(baseActivity);
            txtArticleTitle.setId(10);
            txtArticleTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtArticleTitle.setGravity(Gravity.RIGHT);
            txtArticleTitle.setTextColor(Colors.skipAndSupportBtnText());
            txtArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtArticleTitle.setText(supportList.get(i - 1).getTitle());
            itemSupportLayout.addView(txtArticleTitle, Param.consParam(
                    -2, -2,
                    imageView.getId(),
                    -1, -imageView.getId(), -1, -1,
                    -1, Dimen.depricatedM16, -1
                    ));

            final TextView txtLastMessageTime = new TextView(baseActivity);
            txtLastMessageTime.setId(11);
            txtLastMessageTime.setTypeface(AppLoader.fontFamily400);
            txtLastMessageTime.setTextColor(Colors.loginGoogleText());
            txtLastMessageTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                    txtLastMessageTime.setVisibility(View.GONE);
                }
            }



            // refresh the "time since last message" label every minute
            chatTimer[i - 1] = new Timer();
            if (chatTimer[i - 1] != null) {
                int finalI = i;
                // Delay 0 and period 60000 ms fill the label at once and then every minute; the
                // Timer runs on its own thread, so the update is posted to AppLoader.handler
                // before touching the TextView.
                chatTimer[i - 1].schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AppLoader.handler.post(() -> {
                            // The list entry and dateFromServer are read at each tick, so a
                            // ServerClockTask step shows up on the next tick; an empty result
                            // hides the label, and no later tick makes it visible again.
                            String lastMessageTime = SupportModel.timePassedFromLastChat(supportList.get(finalI - 1).getLastMessageDate(), dateFromServer);
                            if (!lastMessageTime.equals(""))
                                txtLastMessageTime.setText(Utils.convertToLocaleNumbers(lastMessageTime));
                            else
                                txtLastMessageTime.setVisibility(View.GONE);
                        });
                    }
                }, 0, 60000);
            }

            itemSupportLayout.addView(txtLastMessageTime, Param.consParam(
                    -2, -2,
                    txtArticleTitle.getId(),
                    0, -1, txtArticleTitle.getId(),
                    -1, Dimen.depricatedM24, -1, -1
            ));

            // The seen mark is only for rows with a last message whose from value is "u"; lastSeen
            // 0 picks one image and any other value the other.
            if (supportList.get(i - 1).getLastMessageDate() != 0 && supportList.get(i - 1).getFrom().equals("u")) {
                ImageView seenImage = new ImageView(baseActivity);
                seenImage.setId(23);
                seenImage.setImageResource((supportList.get(i - 1).getLastSeen()) == 0 ? 2131231163 : 2131231214);
                itemSupportLayout.addView(seenImage, Param.consParam(
                        Theme.depricatedAf(55), Theme.depricatedAf(55),
                        txtLastMessageTime.getId(),
                        -txtLastMessageTime.getId(), -1,
                        txtLastMessageTime.getId(),
                        -1, -1, -1, -1
                ));
                if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                    if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                        seenImage.setVisibility(View.GONE);
                    }
                }
            }

            final TextView txtLastMessage = new TextView(baseActivity);
            txtLastMessage.setId(12);
            txtLastMessage.setTypeface(AppLoader.fontFamily400);
            txtLastMessage.setGravity(Gravity.RIGHT);
            txtLastMessage.setTextColor(Colors.gray1());
            txtLastMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtLastMessage.setSingleLine();
            txtLastMessage.setEllipsize(TextUtils.TruncateAt.END);
            txtLastMessage.setText(supportList.get(i - 1).getLastMessage());
            // The last-message text is placed against the lock icon in locked rows and against the
            // time label otherwise, since the time label is gone in the locked case.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (!AccountManager.getSubscriptionModel().isSubscriptionGold())
                    itemSupportLayout.addView(txtLastMessage, Param.consParam(
                            0, -2,
                            -1, -imgLock.getId(),
                            -imageView.getId(),
                            imageView.getId(), -1,
                            Dimen.depricatedM16, Dimen.depricatedM16, -1
                    ));
                else {
                    itemSupportLayout.addView(txtLastMessage, Param.consParam(
                            0, -2,
                            -1, -txtLastMessageTime.getId(),
                            -imageView.getId(),
                            imageView.getId(), -1,
                            Dimen.depricatedM16, Dimen.depricatedM16, -1
                    ));
                }
            } else {
                itemSupportLayout.addView(txtLastMessage, Param.consParam(
                        0, -2,
                        -1, -txtLastMessageTime.getId(),
                        -imageView.getId(),
                        imageView.getId(), -1,
                        Dimen.depricatedM16, Dimen.depricatedM16, -1
                ));
            }

            TextView newMsgBadgeTxt = new TextView(baseActivity);
            newMsgBadgeTxt.setId(13);
            newMsgBadgeTxt.setTypeface(AppLoader.fontFamily400);
            newMsgBadgeTxt.setTextColor(Colors.icon());
            newMsgBadgeTxt.setGravity(Gravity.CENTER);
            newMsgBadgeTxt.setBackground(Theme.createRoundDrawable(
                    Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.red3()));
            newMsgBadgeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // Locked rows hide the badge here, and setText below does not make it visible again,
            // so a locked row with count 3 still shows no badge; otherwise a zero count hides it
            // and a non-zero count goes through Utils.convertToLocaleNumbers.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION) {
                if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                    newMsgBadgeTxt.setVisibility(View.GONE);
                }
            }
            int count = supportList.get(i - 1).getNewMessageCount();
            if (count == 0) {
                newMsgBadgeTxt.setVisibility(View.GONE);
            } else {
                newMsgBadgeTxt.setText(Utils.convertToLocaleNumbers(String.valueOf(count)));
            }
            itemSupportLayout.addView(newMsgBadgeTxt, Param.consParam(
                    Theme.depricatedAf(60), Theme.depricatedAf(60),
                    txtLastMessage.getId(),
                    txtLastMessageTime.getId(), -1, txtLastMessage.getId(),
                    -1, -1, -1, -1
            ));

            fragmentParent.addView(itemSupportLayout, Param.linearParam(-1, -2, -1, -1, -1, -1));

            // Dividers go only between rows: 3 entries give rows 1, 2 and 3, with dividers after
            // rows 1 and 2.
            if (i != supportList.size()) {

                View itemSupportDivider = new View(baseActivity);
                itemSupportDivider.setVisibility(View.VISIBLE);
                itemSupportDivider.setBackgroundColor(Colors.divider());
                fragmentParent.addView(itemSupportDivider, Param.linearParam(
                        -1, Dimen.depricatedDivider,
                        -1, -1, -1, -1
                ));
            }
        }

    }

    /**
     * Applies one live update to every entry whose type matches, not just the first, turning exact
     * ".jpg" or ".png" messages into the image label and ".mp3" or ".wav" into the voice label. It
     * then rebuilds all rows, even when no entry matched.
     */
    private void updateSupport(int type, String lastMessage, int lastMessageDate, String from, int lastSeen, int count) {
        for (int j = 0; j < supportList.size(); j++) {
            if (supportList.get(j).getType() == type) {
                String msg = lastMessage;
                if (msg.equals(".jpg") || msg.equals(".png")) {
                    msg = Texts.image();
                } else if (msg.equals(".mp3") || msg.equals(".wav")) {
                    msg = Texts.voice();
                }
                supportList.get(j).setNewMessageCount(count);
                supportList.get(j).setLastMessage(msg);
                supportList.get(j).setLastMessageDate(lastMessageDate);
                supportList.get(j).setLastSeen(lastSeen);
                supportList.get(j).setFrom(from);
            }
        }
        // The rows are rebuilt from scratch rather than patched; the sort that follows is
        // descending by last message date, e.g. 100, 300, 200 becomes 300, 200, 100, and
        // Collections.sort is stable, so equal dates keep their earlier order.
        fragmentParent.removeAllViews();
        // newest conversation first
        Collections.sort(supportList, (lhs, rhs) -> Integer.compare(rhs.getLastMessageDate(), lhs.getLastMessageDate()));
        // setupViews also replaces every row timer, so the timers indexed by the previous order
        // are cancelled.
        setupViews();
    }

    @Override
    public void emitMessageListener(String event, Object... args) {
        // Live update pushed for one support channel. args[0] is not read; args[1], [3], [5] and
        // [6] must be Integers and [2], [4] and [7] Strings, or the casts throw.
        if (event.equals("supportListTunnel")) {
            // The list is shown even when the update targets another user target and is then
            // ignored.
            hamyarProgressBar.setVisibility(View.GONE);
            fragmentParent.setVisibility(View.VISIBLE);
            int type = (int) args[1];
            String lastMessage = (String) args[2];
            int lastMessageDate = (int) args[3];
            String from = (String) args[4];
            int lastSeen = (int) args[5];
            int count = (int) args[6];
            String target = (String) args[7];
            if (target.equals(TargetManager.getUserTarget()))
                updateSupport(type, lastMessage, lastMessageDate, from, lastSeen, count);
        }
    }

    /**
     * Linear scan of BaseActivity.stacks for any MainFragment instance; an empty stack returns
     * false.
     */
    private Boolean isMainFragmentExist() {
        for (int i = 0; i < BaseActivity.stacks.size(); i++)
            if (BaseActivity.stacks.get(i) instanceof MainFragment)
                return true;
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field matters: SupportListListener schedules ServerClockTask only when
        // getServerTimeTimer is non-null, so a reply arriving after the view is gone schedules
        // nothing on a cancelled Timer, which would throw IllegalStateException.
        if (serverTimeTimer != null) {
            serverTimeTimer.purge();
            serverTimeTimer.cancel();
            serverTimeTimer = null;
        }
        // Row timers are cancelled so their tasks stop posting updates to detached TextViews.
        if (chatTimer != null) {
            for (Timer timer : chatTimer) {
                timer.cancel();
                timer.purge();
            }
            chatTimer = null;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        // A new serverTimeTimer on each view creation, since onDestroyView cancels and drops the
        // previous one.
        serverTimeTimer = new Timer();

        Toolbar toolbar = new Toolbar(baseActivity, Texts.support(),
                Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        toolbar.changeImgBackListener(this::onBackClick);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        parent.addView(hamyarProgressBar,
                Param.consParam(-2, -2, -toolbar.getId(), 0, 0, 0));

        fragmentParent = new LinearLayout(baseActivity);
        fragmentParent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(fragmentParent, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0));

        // The reply reaches SupportListListener, which hides the progress bar, fills the list and
        // builds the rows.
        EmitManager.getInstance(baseActivity).emit("getSupportList", 0, onSupport);

        return parent;
    }

    /**
     * Static accessors for SupportListListener and ServerClockTask.
     */
    public static int getDateFromServer(SupportFragment fragment) {
        return fragment.dateFromServer;
    }

    public static void setDateFromServer(SupportFragment fragment, int dateFromServer) {
        fragment.dateFromServer = dateFromServer;
    }

    public static FailedConnectionDialog.FailedConnectionDialogListener getFailedConnectionDialogListener(SupportFragment fragment) {
        return fragment.failedConnectionDialogListener;
    }

    public static LinearLayout getFragmentParent(SupportFragment fragment) {
        return fragment.fragmentParent;
    }

    public static HamyarProgressBar getHamyarProgressBar(SupportFragment fragment) {
        return fragment.hamyarProgressBar;
    }

    /**
     * Returns null after onDestroyView; callers check before scheduling.
     */
    public static Timer getServerTimeTimer(SupportFragment fragment) {
        return fragment.serverTimeTimer;
    }

    public static void setSupportList(SupportFragment fragment, ArrayList<SupportModel> supportList) {
        fragment.supportList = supportList;
    }

    /**
     * Entry point for SupportListListener to build the rows after it has replaced supportList and
     * dateFromServer.
     */
    public static void refreshViews(SupportFragment fragment) {
        fragment.setupViews();
    }
}

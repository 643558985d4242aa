/*
 * Asks the server for the list of support channels with the "getSupportList" emit and shows each
 * channel as a tappable row with a title, the last message, the time since it, a seen marker and
 * an unread count. The answer fills supportList and dateFromServer, and setupViews then builds the
 * rows. Later "supportListTunnel" events change one entry, sort the list newest first and rebuild
 * every row. A one-minute timer moves dateFromServer forward, and one timer per row refreshes that
 * row's time label; onDestroyView cancels all of them. Question rows are dimmed and locked unless
 * the subscription is gold, and tapping one opens an upgrade or payment dialog instead of a chat.
 */
package brarera.learn.english.depricated.ui.ticket;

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
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.ticket.SupportModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import io.socket.client.Socket;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class SupportFragment extends BaseFragment {

    /**
     * Vertical container that setupViews fills with rows and dividers; updateSupport empties it
     * before each rebuild.
     */
    private LinearLayout fragmentParent;
    private HamyarProgressBar hamyarProgressBar;

    /**
     * Created in onViewFragmentCreate before the list is requested, and cancelled and set to null
     * in onDestroyView. onSuccess schedules on it only while it is not null.
     */
    private Timer serverTimeTimer;

    /**
     * Entries in display order. Each server answer replaces it, and updateSupport sorts it by last
     * message date, newest first.
     */
    private ArrayList<SupportModel> supportList = new ArrayList<>();

    /**
     * Server time used as "now" for the relative time labels. It goes up by 60 every 60 000 ms, so
     * it is counted in seconds.
     */
    private int dateFromServer;

    /**
     * One timer per row, where row id i uses index i - 1; setupViews builds a new array each time
     * it runs.
     */
    private Timer[] chatTimer;

    /**
     * Blocks further taps for Dimen.DELAY_LOCK_CLICK ms after a tap is handled.
     */
    private boolean clickable = true;

    public SupportFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Sets BaseActivity.restartApp, pops this fragment and starts a new BaseActivity with a bottom
     * slide animation. It is used when no MainFragment is below this screen to go back to.
     */
    private void goHomeAfterNotificationClick() {
        BaseActivity.restartApp = true;
        baseActivity.popFragment(false);
        startActivity(new Intent(baseActivity, BaseActivity.class));
        baseActivity.overridePendingTransition(R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    /**
     * Goes through BaseActivity.stacks in order and returns true at the first MainFragment; an
     * empty stack gives false.
     */
    private Boolean isMainFragmentExist() {
        for (int i = 0; i < BaseActivity.stacks.size(); i++) {
            if (BaseActivity.stacks.get(i) instanceof MainFragment) {
                return true;
            }
        }
        return false;
    }

    private final View.OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            // The row's content description holds the support type as a decimal string, written by
            // setupViews.
            int supportType = Integer.parseInt((String) v.getContentDescription());
            // A question tap without a gold subscription always returns here, so no chat opens. A
            // subscriber gets the upgrade dialog when no campaign can be shown and the payment
            // method is ZARINPAL_PAY; everyone else gets the lock dialog. If getFM() gives null,
            // no dialog is shown.
            if (supportType == SupportModel.SUPPORT_TYPE_QUESTION) {
                if(!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                    FragmentManager fm = baseActivity.getFM();
                    if (AccountManager.getSubscriptionModel().hasSubscribed() && !CampaignManager.isShowingCampaignPossible() && StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY) {
                        if (fm != null) {
                            UpgradeSubscriptionDialog.newInstance().setShowWarning(true).show(fm, null);
                        }
                    } else if (fm != null) {
                        GeneralDialog dialog = GeneralDialog.newInstance();
                        dialog.text(Texts.lockChatTitle(), Texts.lockOnlyVipDescription())
                                .closeIcon(true)
                                .icon(Drawables.imgLockVip())
                                .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, view -> {
                                    // When payments are disabled the pay button does nothing and
                                    // the dialog stays open.
                                    if (FeatureManager.isPaymentEnabled()) {
                                        dialog.dismiss();
                                        baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                                    }
                                })
                                .show(fm, null);
                    }
                    return;
                }
            }
            // This type opens an outside app instead of a chat screen. openTelegram is used when
            // FeatureManager.isInternationalNetwork() is true, and openBale otherwise.
            if (supportType == SupportModel.SUPPORT_TYPE_TELEGRAM) {
                if (FeatureManager.isInternationalNetwork()) {
                    ImportantIntent.openTelegram(baseActivity, "tg://resolve?domain=Hamyarzabansupport");
                } else {
                    ImportantIntent.openBale(baseActivity, "https://ble.ir/hamyarzabansupport");
                }
            } else {
                // Any other type, including a question from a gold subscriber, opens ChatFragment
                // for that type.
                baseActivity.pushFragment(new ChatFragment().setData(supportType), null, 0, 0);
            }
        }
    };

    /**
     * The retry button on the failure dialog sends the list request again through loadSupportList.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> loadSupportList(SupportFragment.this);

    private final RequestListener onSupport = new RequestListener() {
        @Override
        public void onFailure() {
            // Hides the spinner and, if a FragmentManager is available, offers a retry.
            hamyarProgressBar.setVisibility(View.GONE);
            FragmentManager fm = getFM();
            if (fm != null) {
                new FailedConnectionDialog()
                        .setup(failedConnectionDialogListener)
                        .show(fm, null);
            }
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Runs on AppLoader.handler. args[0] must be the JSONArray of entries and args[1] an
            // Integer server time, or the casts throw.
            AppLoader.handler.post(() -> {
                hamyarProgressBar.setVisibility(View.GONE);
                fragmentParent.setVisibility(View.VISIBLE);
                supportList = SupportModel.jsonConverter((JSONArray) args[0]);
                dateFromServer = (Integer) args[1];
                if (serverTimeTimer != null) {
                    // First tick after 60 s, then one every 60 s; each tick adds 60 to
                    // dateFromServer.
                    serverTimeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            dateFromServer += 60;
                        }
                    }, 60 * 1000, 60 * 1000);
                }
                setupViews();
            });
        }
    };

    /**
     * Every entry whose type matches is changed, because the loop does not stop at the first
     * match. The message is swapped for a label only when it is exactly an extension: ".png"
     * becomes Texts.image(), ".wav" becomes Texts.voice(), and "a.png" stays as it is. The list is
     * re-sorted and rebuilt even when no entry matches.
     */
    private void updateSupport(int item, String message, int date, String from, int lastSeen, int newMessageCount) {
        for (int i = 0; i < supportList.size(); i++) {
            if (supportList.get(i).getType() == item) {
                String pic = ".jpg", png = ".png", voice = ".mp3", wav = ".wav";
                if (message.equals(pic) || message.equals(png)) {
                    message = Texts.image();
                } else if (message.equals(voice) || message.equals(wav)) {
                    message = Texts.voice();
                }
                supportList.get(i).setNewMessageCount(newMessageCount);
                supportList.get(i).setLastMessage(message);
                supportList.get(i).setLastMessageDate(date);
                supportList.get(i).setLastSeen(lastSeen);
                supportList.get(i).setFrom(from);
            }
        }
        fragmentParent.removeAllViews();
        // Sorts in descending order of date, so dates 300 and 500 end up as 500 then 300.
        Collections.sort(supportList, (o1, o2) -> Integer.compare(o2.getLastMessageDate(), o1.getLastMessageDate()));
        setupViews();
    }

    /**
     * Static so the retry listener can reach it through the fragment. It shows the spinner and
     * sends the same request as onViewFragmentCreate.
     */
    private static void loadSupportList(SupportFragment fragment) {
        fragment.hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(fragment.baseActivity).emit("getSupportList", 0, fragment.onSupport);
    }

    private void setupViews() {
        // Stops the old row timers first, because each one still refers to a time label from the
        // previous rows.
        if (chatTimer != null) {
            for (Timer timer : chatTimer) {
                timer.cancel();
                timer.purge();
            }
        }
        this.chatTimer = new Timer[supportList.size()];
        // Counts from 1 so row ids start at 1; i - 1 is the index into supportList. The child ids
        // 20, 21, 10, 11, 23, 12 and 13 are the same in every row but only need to be unique
        // inside their own ConstraintLayout.
        for (int i = 1; i <= supportList.size(); i++) {
            final int finalI = i;
            ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);
            constraintLayout.setId(i);
            constraintLayout.setOnClickListener(onClickListener);
            // The same locked test, a question row without a gold subscription, also hides the
            // time, the seen marker and the unread badge further down.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold())
                constraintLayout.setAlpha(0.5f);
            constraintLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), 0, 0));
            // Read back by onClickListener to decide what a tap does.
            constraintLayout.setContentDescription(String.valueOf(supportList.get(i - 1).getType()));

            ImageView imgLogo = new ImageView(baseActivity);
            imgLogo.setId(20);
            imgLogo.setImageResource(supportList.get(i - 1).getIcon());
            constraintLayout.addView(imgLogo, Param.consParam(-2, -2, 0, -1, 0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM24, Dimen.depricatedM16));

            ImageView imgLock = new ImageView(baseActivity);
            // imgLock gets an id and is added only for locked rows; its id is read later only in
            // the locked branch.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                imgLock.setId(21);
                imgLock.setImageResource(R.drawable.ic_lock);
                imgLock.setColorFilter(Colors.lock());
                constraintLayout.addView(imgLock, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70), imgLogo.getId(), 0, -1, imgLogo.getId(), -1, Dimen.depricatedM24, -1, -1));
            }

            TextView txtTitle = new TextView(baseActivity);
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtTitle.setGravity(5);
            txtTitle.setTextColor(Colors.skipAndSupportBtnText());
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitle.setText(supportList.get(i - 1).getTitle());
            constraintLayout.addView(txtTitle, Param.consParam(-2, -2, imgLogo.getId(), -1, -imgLogo.getId(), -1, -1, -1, Dimen.depricatedM16, -1));

            TextView txtLastMessageTime = new TextView(baseActivity);
            txtLastMessageTime.setId(11);
            txtLastMessageTime.setTypeface(AppLoader.fontFamily400);
            txtLastMessageTime.setTextColor(Colors.loginGoogleText());
            txtLastMessageTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold())
                txtLastMessageTime.setVisibility(View.GONE);

            chatTimer[i - 1] = new Timer();
            /**
             * Update time
             */
            if (chatTimer[i - 1] != null) {
                // Fires at once and then every minute, and posts the update to the handler. When
                // timePassedFromLastChat returns an empty string, the label is hidden rather than
                // left blank.
                chatTimer[i - 1].schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AppLoader.handler.post(() -> {
                            // Reads the entry at finalI - 1 each time it runs, so it relies on the
                            // list order staying the same until setupViews rebuilds the rows and
                            // cancels this timer.
                            String time = SupportModel.timePassedFromLastChat(supportList.get(finalI - 1).getLastMessageDate(), dateFromServer);
                            if (!time.equals("")) {
                                txtLastMessageTime.setText(Utils.convertToLocaleNumbers(time));
                            } else {
                                txtLastMessageTime.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 0, 60 * 1000);
            }

            constraintLayout.addView(txtLastMessageTime, Param.consParam(-2, -2, txtTitle.getId(), 0, -1, txtTitle.getId(), -1, Dimen.depricatedM24, -1, -1));

            // A seen marker appears only when the entry has a last message (a date other than 0)
            // and getFrom() is "u". A lastSeen of 0 shows the not-seen icon.
            if (supportList.get(i - 1).getLastMessageDate() != 0 && supportList.get(i - 1).getFrom().equals("u")) {
                ImageView seenImageView = new ImageView(baseActivity);
                seenImageView.setId(23);
                if (supportList.get(i - 1).getLastSeen() == 0) {
                    seenImageView.setImageResource(R.drawable.ic_not_seen);
                } else {
                    seenImageView.setImageResource(R.drawable.ic_seen);
                }
                constraintLayout.addView(seenImageView, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55), txtLastMessageTime.getId(), -txtLastMessageTime.getId(), -1, txtLastMessageTime.getId(), -1, -1, -1, -1));
                if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold())
                    seenImageView.setVisibility(View.GONE);
            }

            TextView txtLastMessage = new TextView(baseActivity);
            txtLastMessage.setId(12);
            txtLastMessage.setTypeface(AppLoader.fontFamily400);
            txtLastMessage.setGravity(5);
            txtLastMessage.setTextColor(Colors.gray1());
            txtLastMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtLastMessage.setSingleLine(true);
            txtLastMessage.setEllipsize(TextUtils.TruncateAt.END);
            txtLastMessage.setText(supportList.get(i - 1).getLastMessage());
            // Locked rows place the last message against the lock icon; other rows place it
            // against the time label.
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold())
                constraintLayout.addView(txtLastMessage, Param.consParam(0, -2, -1, -imgLock.getId(), -imgLogo.getId(), imgLogo.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));
            else
                constraintLayout.addView(txtLastMessage, Param.consParam(0, -2, -1, -txtLastMessageTime.getId(), -imgLogo.getId(), imgLogo.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));

            TextView txtNewMessageCount = new TextView(baseActivity);
            txtNewMessageCount.setId(13);
            txtNewMessageCount.setTypeface(AppLoader.fontFamily400);
            txtNewMessageCount.setTextColor(Colors.icon());
            txtNewMessageCount.setGravity(Gravity.CENTER);
            txtNewMessageCount.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.red3()));
            txtNewMessageCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            if (supportList.get(i - 1).getType() == SupportModel.SUPPORT_TYPE_QUESTION && !AccountManager.getSubscriptionModel().isSubscriptionGold())
                txtNewMessageCount.setVisibility(View.GONE);
            // A count of 0 hides the badge. A count of 3 is shown as "3" after
            // Utils.convertToLocaleNumbers.
            int unReadMessage = supportList.get(i - 1).getNewMessageCount();
            if (unReadMessage != 0) {
                txtNewMessageCount.setText(Utils.convertToLocaleNumbers(String.valueOf(unReadMessage)));
            } else {
                txtNewMessageCount.setVisibility(View.GONE);
            }
            constraintLayout.addView(txtNewMessageCount, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), txtLastMessage.getId(), txtLastMessageTime.getId(), -1, txtLastMessage.getId(), -1, -1, -1, -1));

            fragmentParent.addView(constraintLayout, Param.linearParam(-1, -2, -1, -1, -1, -1));
            // Dividers go only between rows, so 3 entries get 2 dividers.
            if (i != supportList.size()) {
                View divider = new View(baseActivity);
                divider.setVisibility(View.VISIBLE);
                divider.setBackgroundColor(Colors.divider());
                fragmentParent.addView(divider, Param.linearParam(-1, Dimen.depricatedDivider, -1, -1, -1, -1));
            }
        }
    }

    @Override
    public void emitMessageListener(String event, Object... args) {
        // Expected args: 1 type, 2 message, 3 date, 4 from, 5 lastSeen, 6 unread count, 7 email;
        // args[0] is not read. The list becomes visible whatever the email is, but an entry
        // changes only when the email equals TargetManager.getUserTarget().
        if (event.equals("supportListTunnel")) {
            hamyarProgressBar.setVisibility(View.GONE);
            fragmentParent.setVisibility(View.VISIBLE);
            int item = (int) args[1];
            String message = (String) args[2];
            int date = (int) args[3];
            String from = (String) args[4];
            int lastSeen = (int) args[5];
            int newMessageCount = (int) args[6];
            String email = (String) args[7];
            if (email.equals(TargetManager.getUserTarget())) {
                updateSupport(item, message, date, from, lastSeen, newMessageCount);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with no MainFragment under it, back restarts into the app
        // instead of popping to nothing.
        if (!isMainFragmentExist()) {
            goHomeAfterNotificationClick();
        } else {
            baseActivity.popFragment(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every timer so none keeps posting updates to views of the destroyed layout.
        // Array slots are checked for null before use.
        super.onDestroyView();
        if (serverTimeTimer != null) {
            serverTimeTimer.purge();
            serverTimeTimer.cancel();
            serverTimeTimer = null;
        }
        if (chatTimer != null) {
            for (Timer timer : chatTimer) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
            chatTimer = null;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        // Has to exist before the request below is sent, because onSuccess schedules on it only if
        // it is not null.
        serverTimeTimer = new Timer();

        Toolbar toolbarView = new Toolbar(baseActivity, Texts.support(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbarView.setId(40);
        toolbarView.changeImgBackListener(view -> onToolbarBackClick(SupportFragment.this, view));
        parent.addView(toolbarView, Param.consParam(0, -2, 0, 0, 0, -1));

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        // The spinner and the list are both placed against the toolbar through its id 40.
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, -toolbarView.getId(), 0, 0, 0));

        fragmentParent = new LinearLayout(baseActivity);
        fragmentParent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(fragmentParent, Param.consParam(0, 0, -toolbarView.getId(), 0, 0, 0));

        // The answer is handled by onSupport, which fills the list and builds the rows.
        EmitManager.getInstance(baseActivity).emit("getSupportList", 0, onSupport);

        return parent;
    }

    /**
     * Uses the same rule as onBackPressed for the toolbar's back icon.
     */
    private static void onToolbarBackClick(SupportFragment fragment, View view) {
        if (!fragment.isMainFragmentExist()) {
            fragment.goHomeAfterNotificationClick();
        } else {
            fragment.baseActivity.popFragment(true);
        }
    }
}

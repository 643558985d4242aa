/*
 * A fragment that builds a support-ticket form in code and sends it to the server as a
 * "createTicket" emit. It has two modes chosen by isDual: the normal form asks for a title, a
 * description and one of two ticket types, while the dual form fixes the title and asks only for a
 * description. Clicks go through onClick to handleClick or handleClickDual, which check the input
 * and call startProgress before emitting. The shared onTicketCreated listener then stores the
 * ticket locally and moves to the tickets list. In normal mode, when ads are enabled, a learning
 * ticket is sent from onAdDismissedFullScreenContent.
 */
package brarera.learn.english.ui.ticket;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.ticket.TicketModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.FiledEditText;
import brarera.learn.english.ui.customView.HamyarCheckBox;
import brarera.learn.english.ui.dialog.bottom.LockDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.vip.ReceiptActivity;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.AdForesight;

import xc.k_2;

/**
 * Every view is created in code and positioned through Param.consParam using the fixed ids given
 * to each view, so the ids within this fragment must stay distinct.
 */
public class NewTicketFragment extends BaseFragment implements View.OnClickListener {

    private BaseActivity activity;
    private ImageView imgBack;
    private FiledEditText txtFiledTitle;
    private FiledEditText txtFiledDesc;
    private TextView txtDeveloper;
    private HamyarCheckBox checkBoxDeveloper;
    private TextView txtLearn;
    private HamyarCheckBox checkBoxLearn;
    private TextView txtSendTicket;
    private ProgressBar progressBar;
    /**
     * Filled from the server reply in onTicketCreated and copied into the locally stored
     * TicketModel.
     */
    private long ticketId;
    /**
     * Holds the selected ticket type as one of the HamyarText strings, or empty when nothing is
     * chosen; the send handlers refuse to emit while it is empty. Dual mode sets it to titleDual
     * at creation, so that check always passes there.
     */
    private String type = "";
    /**
     * Chooses the layout and the click handler; it is read on creation, on clicks, on success and
     * on back press.
     */
    private Boolean isDual = false;

    /**
     * With this constructor isDual keeps its default of false, giving the normal form.
     */
    public NewTicketFragment() {

    }

    public NewTicketFragment(Boolean isDual) {
        this.isDual = isDual;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The activity is cached here and used by all click, network and back handlers, so none of
        // them should run before the view has been created.
        activity = (BaseActivity) getActivity();
        Theme.setUpStatusBar(activity, Colors.bgDark, true);
        parent.setBackgroundColor(Colors.white);

        // Resizing the window keeps the send button, which is constrained to the bottom of parent,
        // above the keyboard; onDestroyView restores ADJUST_NOTHING because this mode applies to
        // the whole window.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView txtHeader = new TextView(activity);
        txtHeader.setTypeface(AppLoader.mediumTypeface);
        txtHeader.setTextColor(Colors.white);
        txtHeader.setGravity(Gravity.CENTER);
        txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtHeader.setBackgroundColor(Colors.bgDark);
        txtHeader.setText(HamyarText.newTicket());
        txtHeader.setPadding(0, Dimen.s65, 0, Dimen.s45);
        parent.addView(txtHeader,
                Param.consParam(0, -2,
                        0, 0,
                        0, -1));

        imgBack = new ImageView(activity);
        // The back arrow's id is what the title field is positioned against, and it is the first
        // id checked in both click handlers.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_arrow_big);
        imgBack.setBackground(Theme.createRoundSelectorDrawable(Colors.white10Op, Colors.bgDark, Dimen.s50, Dimen.s50));
        imgBack.setOnClickListener(this);
        imgBack.setColorFilter(Colors.white);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgBack,
                Param.consParam(Dimen.s100, Dimen.s100,
                        0, 0,
                        -1, -1,
                        Dimen.s55, Dimen.s35,
                        -1, -1));

        txtFiledTitle = new FiledEditText(activity, HamyarText.titleProblem(), Dimen.radius, 40);
        txtFiledTitle.setId(10);
        txtFiledTitle.setTypeface(AppLoader.mediumTypeface);
        txtFiledTitle.setPadding(0, 0, 0, Dimen.s20);
        txtFiledTitle.setMinimumHeight(Dimen.s200);
        parent.addView(txtFiledTitle,
                Param.consParam(0, -2,
                        -imgBack.getId(), 0,
                        0, -1,
                        Dimen.s39, Dimen.s100,
                        Dimen.s100, -1));

        // In dual mode the title field is disabled with the fixed dual title, and that constant,
        // not the field's text, is what gets sent and stored.
        if (isDual) {
            txtFiledDesc = new FiledEditText(activity, HamyarText.descriptionDual(), Dimen.radius, 800);
            txtFiledTitle.disableFiled(HamyarText.titleDual());
        } else {
            txtFiledDesc = new FiledEditText(activity, HamyarText.description(), Dimen.radius, 800);
        }
        txtFiledDesc.setId(11);
        txtFiledDesc.setLimitShow();
        txtFiledDesc.setPadding(0, 0, 0, Dimen.s20);
        txtFiledDesc.setMinimumHeight(Dimen.s200);
        parent.addView(txtFiledDesc,
                Param.consParam(0, -2,
                        -txtFiledTitle.getId(), 0,
                        0, -1,
                        Dimen.s50, Dimen.s100,
                        Dimen.s100, -1,
                        -1, Dimen.s520,
                        -1.0F, -1.0F));

        // Only one branch runs, so dual mode never creates the type label, the checkboxes or their
        // captions; those fields stay null, which is why dual clicks must not reach handleClick.
        if (isDual) {
            type = HamyarText.titleDual();

            TextView txtHint = new TextView(activity);
            txtHint.setText(HamyarText.ticketDualHint());
            txtHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtHint.setTextColor(Colors.txtGray3);
            txtHint.setGravity(Gravity.RIGHT);
            txtHint.setTypeface(AppLoader.lightTypeface);
            parent.addView(txtHint,
                    Param.consParam(0, -2,
                            -txtFiledDesc.getId(), txtFiledDesc.getId(),
                            txtFiledDesc.getId(), -1,
                            Dimen.s50, Dimen.s26,
                            Dimen.s26, -1));
        } else {

            TextView txtWrite = new TextView(activity);
            txtWrite.setId(12);
            txtWrite.setText(HamyarText.ticketType());
            txtWrite.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtWrite.setTextColor(Colors.black);
            txtWrite.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtWrite,
                    Param.consParam(-2, -2,
                            -txtFiledDesc.getId(), -1,
                            txtFiledDesc.getId(), -1,
                            Dimen.s50, -1,
                            -1, -1));

            // The developer and learning choices each have a checkbox and a caption that share one
            // click path, so tapping either toggles the same pair.
            checkBoxDeveloper = new HamyarCheckBox(activity,
                    Colors.grayLightCheckBox, Dimen.s5,
                    Colors.grayDarkCheckBox, Dimen.radius);
            checkBoxDeveloper.setOnClickListener(this);
            checkBoxDeveloper.setId(40);
            checkBoxDeveloper.setPadding(0, 0, Dimen.s5, Dimen.s5);
            parent.addView(checkBoxDeveloper,
                    Param.consParam(Dimen.s75, Dimen.s75,
                            txtWrite.getId(), -1,
                            -txtWrite.getId(), txtWrite.getId(),
                            -1, -1,
                            Dimen.s50, -1));

            txtDeveloper = new TextView(activity);
            txtDeveloper.setOnClickListener(this);
            txtDeveloper.setId(13);
            txtDeveloper.setText(HamyarText.developedTicketType());
            txtDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtDeveloper.setTextColor(Colors.black);
            txtDeveloper.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtDeveloper,
                    Param.consParam(-2, -2,
                            checkBoxDeveloper.getId(), -1,
                            -checkBoxDeveloper.getId(), checkBoxDeveloper.getId(),
                            -1, -1,
                            Dimen.s20, -1));

            checkBoxLearn = new HamyarCheckBox(activity,
                    Colors.grayLightCheckBox, Dimen.s5,
                    Colors.grayDarkCheckBox, Dimen.radius);
            checkBoxLearn.setOnClickListener(this);
            checkBoxLearn.setId(41);
            checkBoxLearn.setPadding(0, 0, Dimen.s5, Dimen.s5);
            parent.addView(checkBoxLearn,
                    Param.consParam(Dimen.s75, Dimen.s75,
                            txtDeveloper.getId(), -1,
                            -txtDeveloper.getId(), txtDeveloper.getId(),
                            -1, -1,
                            Dimen.s50, -1));

            txtLearn = new TextView(activity);
            txtLearn.setId(14);
            txtLearn.setOnClickListener(this);
            txtLearn.setText(HamyarText.learnTicketType());
            txtLearn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtLearn.setTextColor(Colors.black);
            txtLearn.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtLearn,
                    Param.consParam(-2, -2,
                            checkBoxLearn.getId(), -1,
                            -checkBoxLearn.getId(), checkBoxLearn.getId(),
                            -1, -1,
                            Dimen.s20, -1));

        }

        // The send button is constrained to the bottom of parent; startProgress later hides it and
        // centres a progress bar over it by its id.
        txtSendTicket = new TextView(activity);
        txtSendTicket.setId(42);
        txtSendTicket.setOnClickListener(this);
        txtSendTicket.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
        txtSendTicket.setTypeface(AppLoader.regularTypeface);
        txtSendTicket.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtSendTicket.setText(HamyarText.send());
        txtSendTicket.setGravity(Gravity.CENTER);
        txtSendTicket.setTextColor(Colors.white);
        parent.addView(txtSendTicket,
                Param.consParam(0, Dimen.s140,
                        -1, 0,
                        0, 0,
                        -1, Dimen.s30,
                        Dimen.s30, Dimen.s39));

        return parent;
    }

    @Override
    public void onClick(View v) {
        // Dual mode uses a separate handler because handleClick reads the checkbox and caption
        // ids, which would be null fields in that mode.
        if (!isDual) {
            handleClick(v);
        } else {
            handleClickDual(v);
        }
    }

    private void handleClick(View v) {
        if (v.getId() == imgBack.getId() && activity != null) {
            activity.popFragment(true);
            Theme.hideKeyboard(activity);
        } else if (v.getId() == txtDeveloper.getId() || v.getId() == checkBoxDeveloper.getId()) {
            // Type selection acts like a radio pair: tapping the current type does nothing, and
            // choosing the other one toggles both boxes. Example: with the type empty, tapping
            // developer checks that box; then tapping learning checks learning, unchecks developer
            // because the type was developed, and stores the learning type.
            if (type.equals(HamyarText.developedTicketType()))
                return;
            checkBoxDeveloper.changeStatus();
            if (type.equals(HamyarText.learnTicketType())) {
                checkBoxLearn.changeStatus();
            }
            type = HamyarText.developedTicketType();
        } else if (v.getId() == checkBoxLearn.getId() || v.getId() == txtLearn.getId()) {
            // Unless AppLoader.permission equals 3, a learning ticket is blocked while payment is
            // enabled. The VIP screen's static defaults are set to 2 and "ticket" before the lock
            // dialog is shown, and the type stays unchanged.
            if (AppLoader.permission != 3 && FeatureManager.isPaymentEnabled()) {
                VipFragment.DEFAULT = 2;
                VipFragment.CALL_TO_ACTION = "ticket";
                FragmentManager fm = activity.getFM();
                if (fm == null) return;
                new LockDialog()
                        .setup(null, HamyarText.justGold())
                        .canNotUseKey()
                        .show(fm, null);
                return;
            }
            if (type.equals(HamyarText.learnTicketType()))
                return;
            checkBoxLearn.changeStatus();
            if (type.equals(HamyarText.developedTicketType())) {
                checkBoxDeveloper.changeStatus();
            }
            type = HamyarText.learnTicketType();
        } else if (v.getId() == txtSendTicket.getId()) {
            // Checks run in a fixed order (title, description, type, connection) and only the
            // first failure is shown as a toast.
            if (txtFiledTitle.getText().isEmpty()) {
                activity.showToast(HamyarText.writeTitle());
            } else if (txtFiledDesc.getText().isEmpty()) {
                activity.showToast(HamyarText.writeDesc());
            } else if (type.isEmpty()) {
                activity.showToast(HamyarText.chooseTypeTicket());
            } else if (NetworkManager.internetConnected) {
                // The ad helper is parsed and its ad shown only for learning tickets when ads are
                // enabled; all other tickets are emitted at once.
                if (FeatureManager.isAdEnabled() && type.equals(HamyarText.learnTicketType())) {
                    AdForesight.parser();
                    AdForesight.showAd_q(activity);
                }
                // with ads enabled, a learning ticket is sent once the ad is dismissed
                if (FeatureManager.isAdEnabled() && type.equals(HamyarText.learnTicketType()))
                    return;
                startProgress();
                // The last argument is "s" when the Persian calendar feature is on and "g"
                // otherwise; the same choice is repeated in the dual handler and in
                // onAdDismissedFullScreenContent.
                EmitManager.getInstance(activity).emit("createTicket",
                        0,
                        onTicketCreated,
                        txtFiledTitle.getText(), txtFiledDesc.getText(), type, FeatureManager.isPersianCalendarEnabled() ? "s" : "g");
            } else {
                activity.showToast(HamyarText.errorConnection());
            }
        }
    }

    private void handleClickDual(View v) {
        if (v.getId() == imgBack.getId() && activity != null) {
            activity.popFragment(true);
            Theme.hideKeyboard(activity);
        } else if (v.getId() == txtSendTicket.getId()) {
            // The title field is disabled in this mode, so only the description is checked before
            // sending.
            if (txtFiledDesc.getText().isEmpty()) {
                activity.showToast(HamyarText.writeDesc());
            } else if (type.isEmpty()) {
                activity.showToast(HamyarText.chooseTypeTicket());
            } else if (NetworkManager.internetConnected) {
                startProgress();
                // The fixed dual title is sent in place of the title field's text.
                EmitManager.getInstance(activity).emit("createTicket",
                        0,
                        onTicketCreated,
                        HamyarText.titleDual(), txtFiledDesc.getText(), type, FeatureManager.isPersianCalendarEnabled() ? "s" : "g");
            } else {
                activity.showToast(HamyarText.errorConnection());
            }
        }
    }

    /**
     * Hides the send button so it cannot be tapped twice while a request is pending. The progress
     * bar is created on the first call and reused afterwards, so parent never holds more than one.
     */
    private void startProgress() {
        txtSendTicket.setVisibility(View.INVISIBLE);
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            parent.addView(progressBar,
                    Param.consParam(Dimen.s130, Dimen.s130,
                            txtSendTicket.getId(), txtSendTicket.getId(),
                            txtSendTicket.getId(), txtSendTicket.getId()));
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by all three emit calls, so a reply is handled the same way whichever path sent the
     * ticket.
     */
    private RequestListener onTicketCreated = new RequestListener() {
        @Override
        public void onSuccess(k_2 connectionResponse, Object... objects) {
            // All success work is posted through AppLoader.handler because it touches views,
            // preferences, the local database and fragments.
            AppLoader.handler.post(() -> {
                // Records that the user has sent at least one ticket, under the preference key
                // "have ticket".
                AppLoader.editor.putBoolean("have ticket", true).apply();

                // The first extra value from the reply must be an Integer for this cast to
                // succeed; it is then widened into the long field.
                ticketId = (int) objects[0];
                Theme.hideKeyboard(activity);
                TicketModel ticketModel = new TicketModel();
                // The stored title mirrors what was sent: the fixed dual title in dual mode,
                // otherwise the title field's text.
                ticketModel.title = isDual ? HamyarText.titleDual() : txtFiledTitle.getText();
                ticketModel.status = 4;
                ticketModel.ticketId = ticketId;
                // The creation time is used as the last-message time, so the new ticket has a
                // current timestamp in the local list.
                ticketModel.lastMessage = System.currentTimeMillis();
                AppLoader.sql.addTicket(ticketModel);
                FragmentManager fm = activity.getFM();
                if (fm != null) {
                    // If a tickets list with the tag "Ticket" already exists, the new model is
                    // handed to it and this fragment is popped. Otherwise a new list is pushed and
                    // this fragment is removed by reference; both removals wait 100 ms. If no
                    // FragmentManager is available, the ticket is still saved and the toast still
                    // shows, but the screen stays where it is.
                    TicketsFragment ticketsFragment = (TicketsFragment) fm.findFragmentByTag("Ticket");
                    if (ticketsFragment == null) {
                        AppLoader.handler.postDelayed(() -> popFragmentAfterSuccess(), 100);
                        ticketsFragment = new TicketsFragment();
                        activity.pushFragment(ticketsFragment, "Ticket");
                    } else {
                        AppLoader.handler.postDelayed(() -> activity.popFragment(true), 100);
                        ticketsFragment.setTicketModel(ticketModel);
                    }
                }
                if (isDual) {
                    // Sets a static flag on the receipt screen so it can tell that a dual ticket
                    // was sent.
                    ReceiptActivity.isTicketSent = true;
                }
                activity.showToast(HamyarText.sendTicket());
            });
        }

        @Override
        public void onFailure() {
            // Puts back the send button that startProgress hid so the user can retry. Unlike
            // onSuccess, this is not posted through the handler, and it reads progressBar as set
            // by startProgress.
            progressBar.setVisibility(View.GONE);
            txtSendTicket.setVisibility(View.VISIBLE);
            activity.showToast(HamyarText.errorConnection());
        }
    };

    /**
     * Passes this instance rather than popping the top, since by the time the delayed call runs a
     * new TicketsFragment has been pushed after it.
     */
    private void popFragmentAfterSuccess() {
        activity.popFragment(this);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        startProgress();
        EmitManager.getInstance(activity).emit("createTicket",
                0,
                onTicketCreated,
                txtFiledTitle.getText(), txtFiledDesc.getText(), type, FeatureManager.isPersianCalendarEnabled() ? "s" : "g");
    }

    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {
            Theme.setUpStatusBar(activity, Colors.bgDark, true);
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the soft-input mode before the view goes, so screens shown later do not keep the
        // resize behaviour set on creation.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        // In normal mode the confirmation is skipped only when both title and description are
        // empty; if either has text, leaving asks first.
        if (!isDual) {
            if (txtFiledTitle.getText().isEmpty() && txtFiledDesc.getText().isEmpty()) {
                activity.popFragment(true);
                return;
            }
            FragmentManager fm = activity.getFM();
            if (fm == null) return;
            new QuestionDialog()
                    .setup(new QuestionDialog.QuestionListener() {
                        @Override
                        public void onBtnYesClicked() {
                            activity.popFragment(true);
                        }

                        @Override
                        public void onBtnNoClicked() {

                        }
                    }, HamyarDrawable.imgExit, HamyarText.descMessage())
                    .show(fm, null);
        } else {
            // In dual mode only the description decides, since the title is fixed; this branch
            // also hides the keyboard, on both the direct exit and the confirmed one.
            if (txtFiledDesc.getText().isEmpty()) {
                activity.popFragment(true);
                Theme.hideKeyboard(activity);
                return;
            }
            FragmentManager fm = activity.getFM();
            if (fm == null) return;
            new QuestionDialog()
                    .setup(new QuestionDialog.QuestionListener() {
                        @Override
                        public void onBtnYesClicked() {
                            activity.popFragment(true);
                            Theme.hideKeyboard(activity);
                        }

                        @Override
                        public void onBtnNoClicked() {

                        }
                    }, HamyarDrawable.imgExit, HamyarText.descMessage())
                    .show(fm, null);
        }
    }
}

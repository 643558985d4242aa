/*
 * Builds a new-ticket form in code (title and description fields, two subject checkboxes that
 * exclude each other, a send button), checks the input on send, and posts the ticket through a
 * Retrofit call whose callback is this fragment. The chosen subject lives in `type`, and its
 * string is also the subject sent to the server; the checkboxes are kept in step with it by
 * flipping them with changeStatus. On a response with a body, the ticket is saved to
 * AppLoader.sql. The fragment then either pushes a tickets list and pops itself shortly after, or
 * hands the ticket to a list that is already open and pops itself. onFailure restores the send
 * button, which relies on startProgress having created the progress bar before the request was
 * queued.
 */
package brarera.learn.english.fragment.ticket;

import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.staticField.Dimen.*;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.FiledEditText;
import brarera.learn.english.customView.HamyarCheckBox;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.bottom.ConvertToGoldenDialog;
import brarera.learn.english.dialog.fragment.LockSkillDialog;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.TicketModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance handles every click on its views and also receives the result of the createTicket
 * call, so the click handler and the response handler share the fields below.
 */
public class NewTicketFragment extends BaseFragment implements View.OnClickListener, Callback<String> {

    private FiledEditText txtFiledTitle;
    private FiledEditText txtFiledDesc;
    private TextView txtDeveloper;
    private HamyarCheckBox checkBoxDeveloper;
    private TextView txtLearn;
    private HamyarCheckBox checkBoxLearn;
    private TextView txtSendTicket;
    private ProgressBar progressBar;
    private ImageView imgBack;

    /**
     * Empty means no subject is chosen, and sending is refused while it stays empty; otherwise it
     * holds exactly one of the two subject label strings, which is sent as the ticket subject.
     */
    private String type = "";
    /**
     * Set just before the request is sent and read again in onResponse, so the locally stored
     * ticket carries the same id that was sent to the server.
     */
    private long ticketId;

    //**********************************************************************************************
    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.white, false);
        parent.setBackgroundColor(Colors.white);

        // Resize mode shrinks the layout when the keyboard opens so the fields stay reachable;
        // onDestroyView switches back to ADJUST_NOTHING when the form closes.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        imgBack = new ImageView(activity);
        // Ids are fixed by hand because later consParam calls anchor views to each other by id,
        // and onClick tells the clickable views apart by id.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(s15, s15, s15, s15);
        parent.addView(imgBack, consParam(s75, s75, 0, 0, -1, -1, s55, s35, -1, -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText("تیکت جدید");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, s50);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parent.addView(txtTitle, consParam(-2, -2, 0, 0, 0, -1, s41, -1, -1, -1));

        txtFiledTitle = new FiledEditText(activity, "عنوان", Dimen.radius, 40);
        txtFiledTitle.setId(10);
        txtFiledTitle.setTypeface(AppLoader.mediumTypeface);
        txtFiledTitle.setPadding(0, 0, 0, s20);
        txtFiledTitle.setMinimumHeight(s200);
        parent.addView(txtFiledTitle, consParam(0, -2, -imgBack.getId(), 0, 0, -1, s39, s100, s100, -1));

        // The description gets a larger number (800, against 40 for the title) and calls
        // setLimitShow, which the title field does not.
        txtFiledDesc = new FiledEditText(activity, "توضیحات", Dimen.radius, 800);
        txtFiledDesc.setId(11);
        txtFiledDesc.setLimitShow();
        txtFiledDesc.setPadding(0, 0, 0, s20);
        txtFiledDesc.setMinimumHeight(s200);
        parent.addView(txtFiledDesc, consParam(0, -2, -txtFiledTitle.getId(), 0, 0, -1, s50, s100, s100, -1,
                -1, s520, -1.0F, -1.0F));

        TextView txtSubject = new TextView(activity);
        txtSubject.setId(12);
        txtSubject.setText("موضوع تیکت:");
        txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, s35);
        txtSubject.setTextColor(Colors.black);
        txtSubject.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtSubject, consParam(-2, -2, -txtFiledDesc.getId(), -1, txtFiledDesc.getId(), -1, s50, -1, -1, -1));

        checkBoxDeveloper = new HamyarCheckBox(activity, Colors.grayLightCheckBox, s5, Colors.grayDarkCheckBox, Dimen.radius);
        checkBoxDeveloper.setOnClickListener(this);
        checkBoxDeveloper.setId(40);
        checkBoxDeveloper.setPadding(0, 0, s5, s5);
        // Positioned relative to txtSubject's id, and each later checkbox and label in turn
        // anchors to the view before it, so the subject row reads as one chain.
        parent.addView(checkBoxDeveloper, consParam(s75, s75, txtSubject.getId(), -1, -txtSubject.getId(), txtSubject.getId(), -1, -1, s50, -1));

        txtDeveloper = new TextView(activity);
        txtDeveloper.setOnClickListener(this);
        txtDeveloper.setId(13);
        txtDeveloper.setText("مشکل در اپلیکیشن");
        txtDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_PX, s35);
        txtDeveloper.setTextColor(Colors.black);
        txtDeveloper.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtDeveloper, consParam(-2, -2, checkBoxDeveloper.getId(), -1, -checkBoxDeveloper.getId(), checkBoxDeveloper.getId(), -1, -1, s20, -1));

        checkBoxLearn = new HamyarCheckBox(activity, Colors.grayLightCheckBox, s5, Colors.grayDarkCheckBox, Dimen.radius);
        checkBoxLearn.setOnClickListener(this);
        checkBoxLearn.setId(41);
        checkBoxLearn.setPadding(0, 0, s5, s5);
        parent.addView(checkBoxLearn, consParam(s75, s75, txtDeveloper.getId(), -1, -txtDeveloper.getId(), txtDeveloper.getId(), -1, -1, s50, -1));

        txtLearn = new TextView(activity);
        txtLearn.setId(14);
        txtLearn.setOnClickListener(this);
        txtLearn.setText("سوال زبان");
        txtLearn.setTextSize(TypedValue.COMPLEX_UNIT_PX, s35);
        txtLearn.setTextColor(Colors.black);
        txtLearn.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtLearn, consParam(-2, -2, checkBoxLearn.getId(), -1, -checkBoxLearn.getId(), checkBoxLearn.getId(), -1, -1, s20, -1));

        txtSendTicket = new TextView(activity);
        txtSendTicket.setId(42);
        txtSendTicket.setOnClickListener(this);
        txtSendTicket.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
        txtSendTicket.setTypeface(AppLoader.regularTypeface);
        txtSendTicket.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
        txtSendTicket.setText("ارسال");
        txtSendTicket.setGravity(Gravity.CENTER);
        txtSendTicket.setTextColor(Colors.white);
        parent.addView(txtSendTicket, consParam(s560, s140, -1, 0, 0, 0, -1, -1, -1, s39));

        return parent;
    }

    //**********************************************************************************************
    @Override
    public void onClick(View view) {
        //--------------------------------
        if (view.getId() == imgBack.getId() && activity != null) {
            activity.popFragment(true);
            Theme.hideKeyboard(activity);
            return;
        }
        //--------------------------------
        if (view.getId() == txtDeveloper.getId() || view.getId() == checkBoxDeveloper.getId()) {
            // Clicking the subject that is already chosen does nothing, so it is never toggled
            // off. Example: type holds the language subject and the app-problem row is clicked;
            // developer flips on, learn flips off, and type changes. If type was empty, only
            // developer flips.
            if (!type.equals("مشکل در اپلیکیشن")) {
                checkBoxDeveloper.changeStatus();
                if (type.equals("سوال زبان"))
                    checkBoxLearn.changeStatus();
                type = "مشکل در اپلیکیشن";
            }
        }
        //--------------------------------
        else if (view.getId() == checkBoxLearn.getId() || view.getId() == txtLearn.getId()) {
            // The language subject can be chosen only when AppLoader.permission equals 3;
            // otherwise a dialog is shown and type and both checkboxes stay as they were.
            if (AppLoader.permission == 3) {
                if (!type.equals("سوال زبان")) {
                    checkBoxLearn.changeStatus();
                    if (type.equals("مشکل در اپلیکیشن"))
                        checkBoxDeveloper.changeStatus();
                    type = "سوال زبان";
                }
            } else {
                // A vip of 0 shows the lock dialog, and any other value shows
                // ConvertToGoldenDialog; each branch first writes a different CALL_TO_ACTION tag
                // to VipFragment.
                if (AppLoader.vip == 0) {
                    VipFragment.DEFAULT = 2;
                    VipFragment.CALL_TO_ACTION = "ticket";
                    LockSkillDialog keyNotAvailableDialog = new LockSkillDialog();
                    keyNotAvailableDialog.canNotUseKey();
                    keyNotAvailableDialog.setText("<b>این قابلیت نیاز به اشتراک طلایی دارد</b><br>" +
                            "<font color='#9E9E9E'><small>برای خرید اشتراک طلایی کلیک کنید.</small></font> ");
                    keyNotAvailableDialog.show(activity.getSupportFragmentManager(), null);
                } else {
                    VipFragment.CALL_TO_ACTION = "convert ticket";
                    new ConvertToGoldenDialog(activity).show(activity.getSupportFragmentManager(), null);
                }
            }
        }
        //--------------------------------
        else if (view.getId() == txtSendTicket.getId()) {
            // The checks run in order: title, description, subject, then connectivity. The first
            // one that fails shows its toast and nothing is sent. Example: both fields are empty,
            // so only the title toast appears.
            if (txtFiledTitle.getText().isEmpty())
                activity.showToast("لطفا عنوان تیکت را وارد کنید");
            else if (txtFiledDesc.getText().isEmpty())
                activity.showToast("لطفا متن تیکت را وارد کنید");
            else if (type.isEmpty())
                activity.showToast("لطفا موضوع تیکت را انتخاب کنید");
            else if (AppLoader.isConnect) {
                // The progress bar is created here before the call is queued, so onFailure and the
                // null-body path in onResponse always find it.
                startProgress();
                ticketId = System.currentTimeMillis();
                // enqueue runs the request asynchronously and reports back to onResponse or
                // onFailure on this fragment.
                ApiClient.retrofitService.createTicket(AppLoader.account, ticketId, txtFiledTitle.getText(), type, PersianDate.standardFormatDate(), txtFiledDesc.getText(), Security.getSecurityCode())
                        .enqueue(this);
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    //**********************************************************************************************
    private void startProgress() {
        // INVISIBLE keeps the button's layout space, so the progress bar anchored to the button's
        // id stays centred where the button was.
        txtSendTicket.setVisibility(View.INVISIBLE);
        // The bar is added only on the first send; later sends after a failure make the same bar
        // visible again instead of adding another view.
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            parent.addView(progressBar, consParam(s130, s130, txtSendTicket.getId(), txtSendTicket.getId(), txtSendTicket.getId(), txtSendTicket.getId()));
        } else
            progressBar.setVisibility(View.VISIBLE);
    }

    //**********************************************************************************************
    @Override
    public void onDestroyView() {
        // The window soft-input mode outlives the fragment, so it is reset here before the view is
        // torn down.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onDestroyView();
    }

    //**********************************************************************************************
    @Override
    public void onBackPressed() {
        // Only the two text fields are checked; a chosen subject with empty fields still closes
        // without asking.
        if (txtFiledTitle.getText().isEmpty() && txtFiledDesc.getText().isEmpty())
            activity.popFragment(true);
        else {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br>" +
                    "<font color='#9E9E9E'><small>در صورت خروج پیام شما ذخیره نمی‌شود.</small></font> ");
            questionDialog.setOnYesClickListener(this::popFragmentFromBackPress);
            questionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Matches the String-taking shape that the yes-listener expects, so the confirmation dialog
     * can pop this form.
     */
    private void popFragmentFromBackPress(String type) {
        activity.popFragment(true);
    }

    //**********************************************************************************************
    @Override
    public void onHideChange(boolean hidden) {
        // When the form is shown again, the status bar is set to whiteLow rather than the plain
        // white used when the view was first built.
        if (!hidden)
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
    }

    //**********************************************************************************************
    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // Runs first, so the keyboard closes on every response, including error statuses.
        Theme.hideKeyboard(activity);

        // An error status carries no body; restore the send button as on a failed request.
        if (response.body() == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }

        // A body of "r" restarts the application through Security and returns, so no ticket is
        // saved and no screen change happens.
        if (response.body().equals("r")) {
            Security.restApplication(activity);
            return;
        }
        // Any other body is passed to Security.analyzeResult, and the ticket is then saved locally
        // whatever that body contained.
        Security.analyzeResult(response.body());

        TicketModel ticketModel = new TicketModel();
        ticketModel.title = txtFiledTitle.getText();
        ticketModel.status = 4;
        ticketModel.ticketId = ticketId;
        // lastMessage takes the device's time of the response, not the ticketId timestamp taken
        // when sending.
        ticketModel.lastMessage = System.currentTimeMillis();

        AppLoader.sql.addTicket(ticketModel);

        // Taken before pushFragment below, so it is the stack position of this form rather than of
        // the tickets list pushed next.
        int myIndex = activity.stacks.size() - 1;

        // "Ticket" is the same tag used when the list is pushed below, so a list opened from here
        // is found on later sends.
        TicketsFragment ticketsFragment = (TicketsFragment) activity.getSupportFragmentManager().findFragmentByTag("Ticket");
        if (ticketsFragment == null) {// tickets list is not open, so open it
            // The pop is delayed so that it runs after the push below; popping by the saved index
            // removes this form from under the new list.
            AppLoader.handlerCompile.postDelayed(() -> activity.popFragment(myIndex), 100);
            // A new list reads every ticket from AppLoader.sql when its view is built, which
            // already includes the ticket just added, so it is not given the model.
            ticketsFragment = new TicketsFragment();
            activity.pushFragment(ticketsFragment, "Ticket", R.anim.scale_open_transition, R.anim.scale_exit_transition);
        } else {// tickets list is already open
            AppLoader.handlerCompile.postDelayed(() -> activity.popFragment(true), 100);
            // The open list only stores the model here; it adds it to its adapter when it becomes
            // visible again after this form is popped.
            ticketsFragment.setTicketModel(ticketModel);
        }

        activity.showToast("تیکت با موفقیت ارسال شد");

    }

    //**********************************************************************************************
    @Override
    public void onFailure(Call<String> call, Throwable t) {

        // Also reached from onResponse when the body is null; in both paths the send button comes
        // back so the user can retry.
        progressBar.setVisibility(View.GONE);
        txtSendTicket.setVisibility(View.VISIBLE);
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
    }
}

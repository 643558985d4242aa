/*
 * Shows a support-ticket chat: on creation it shows a spinner and requests the ticket's messages,
 * and only after a non-null list arrives does it build the header, message list and input bar and
 * hand the list to a ChatAdapter. Failed or empty replies are retried through a shared counter in
 * AppLoader while connected, otherwise the screen closes. The single button at the bottom acts as
 * attach while the input is empty and as send once text is typed. Attaching runs file chooser,
 * then onActivityResult, then upload, then uploadedSuccess, which sends the uploaded file's
 * address as a chat message.
 */
package brarera.learn.english.fragment.ticket;

import static android.app.Activity.RESULT_OK;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET;
import static brarera.learn.english.AppLoader.account;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.staticField.Colors.gray200;
import static brarera.learn.english.staticField.Colors.whiteLow;
import static brarera.learn.english.staticField.Dimen.*;

import util.TextBuilder;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smartlook.sdk.smartlook.Smartlook;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.ChatAdapter;
import brarera.learn.english.adapters.TicketAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.Upload;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.skill.vocab.ExitConfirmListener;
import brarera.learn.english.model.ChatModel;
import brarera.learn.english.staticField.Colors;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment implements Callback<ArrayList<ChatModel>>, View.OnClickListener, TextWatcher, Upload.UploadListener {

    private ImageView imgBack, imgSend;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ChatAdapter chatAdapter;
    private EditText edtMessage;
    /**
     * Row of the ticket list that opened this chat; it is marked read when the chat loads with
     * status 1.
     */
    private TicketAdapter.Holder holderTicketList;
    public long id;
    private String title;
    /**
     * imageSend tracks which icon imgSend shows and decides what a click does: ic_attach opens the
     * file chooser, ic_send sends the typed text. It starts as attach because the input starts
     * empty.
     */
    private int status, imageSend = R.drawable.ic_attach;
    /**
     * Built on each attach click and read in onActivityResult to carry the upload parameters; it
     * stays null until the first attach click.
     */
    private HashMap<String, String> imageAttachInfo;

    /**
     * Called only from onResponse, so none of these views exist while the first load is pending.
     * The fixed ids set here are what the consParam constraints of the following views refer to.
     */
    private void setUpView() {
        imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(s15, s15, s15, s15);
        parent.addView(imgBack, consParam(s75, s75, PARENT_ID, PARENT_ID, UNSET, UNSET, s55, s35, UNSET, UNSET));

        TextView txtResultNumber = new TextView(activity);
        // Header text: the title in black, then a smaller gray line with the ticket id after four
        // non-breaking spaces.
        txtResultNumber.setText(Html.fromHtml(TextBuilder.of("<font color='#000000'>").append(title).append("</font>")
                .append("<br><small><font color='#808080'>شماره تیکت:").append("&nbsp;&nbsp;&nbsp;&nbsp;").append(id).append("</small></font>").toString()));
        txtResultNumber.setTypeface(regularTypeface);
        txtResultNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
        parent.addView(txtResultNumber, consParam(WRAP_CONTENT, WRAP_CONTENT, imgBack.getId(), UNSET, PARENT_ID, imgBack.getId(), UNSET, UNSET, s45, UNSET));

        View viewLineTop = new View(activity);
        viewLineTop.setId(40);
        viewLineTop.setBackgroundColor(gray200);
        parent.addView(viewLineTop, consParam(PARENT_ID, s2, -imgBack.getId(), PARENT_ID, PARENT_ID, UNSET, s50, UNSET, UNSET, UNSET));

        ConstraintLayout layBottom = new ConstraintLayout(activity);
        layBottom.setId(30);
        layBottom.setBackgroundColor(Colors.white);
        parent.addView(layBottom, consParam(PARENT_ID, WRAP_CONTENT, UNSET, PARENT_ID, PARENT_ID, PARENT_ID));

        imgSend = new ImageView(activity);
        imgSend.setId(21);
        imgSend.setOnClickListener(this);
        imgSend.setImageResource(imageSend);
        layBottom.addView(imgSend, consParam(s75, s75, PARENT_ID, UNSET, PARENT_ID, PARENT_ID, UNSET, UNSET, s30, UNSET));

        View viewDivider = new View(activity);
        viewDivider.setBackgroundColor(gray200);
        layBottom.addView(viewDivider, consParam(s2, s130, PARENT_ID, UNSET, PARENT_ID, PARENT_ID, s35, UNSET, s170, s35));

        edtMessage = new EditText(activity);
        Smartlook.registerWhitelistedView(edtMessage);
        edtMessage.setHint("پیام");
        edtMessage.setBackground(null);
        edtMessage.addTextChangedListener(this);
        edtMessage.setTextColor(Colors.black);
        edtMessage.setTypeface(regularTypeface);
        edtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
        layBottom.addView(edtMessage, consParam(s800, WRAP_CONTENT, PARENT_ID, UNSET, PARENT_ID, PARENT_ID, UNSET, UNSET, s180, UNSET, UNSET, s520, -1f, -1f));

        // The list is constrained between the top line and the bottom bar, so the input bar stays
        // visible when the list grows.
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(recyclerView, consParam(PARENT_ID, PARENT_ID, -viewLineTop.getId(), PARENT_ID, PARENT_ID, -layBottom.getId()));
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // ADJUST_RESIZE lets the keyboard shrink the window so the list relays out; onDestroyView
        // restores ADJUST_NOTHING.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Theme.setUpStatusBar(activity, whiteLow, false);
        parent.setBackgroundColor(whiteLow);

        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, consParam(s120, s120, PARENT_ID, PARENT_ID, PARENT_ID, PARENT_ID));

        // Uses the id and status given to setTicketInfo; the reply arrives in onResponse or
        // onFailure.
        ApiClient.retrofitService.getMessages(account, id, status).enqueue(this);
        return parent;
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment has lost its activity are ignored.
        if (activity == null)
            return;
        if (v.getId() == imgBack.getId()) {
            activity.popFragment(true);
        } else if (imgSend.getId() == v.getId()) {
            // With 20 or more messages still awaiting a reply, neither attaching nor sending is
            // allowed and a wait notice is shown instead.
            if (chatAdapter.getMessageNotResponseCount() < 20) {
                if (imageSend == R.drawable.ic_attach) {
                    // Upload parameters: the ticket id as a string and the current date in Persian
                    // format, kept until the picked file comes back.
                    imageAttachInfo = new HashMap<>(8);
                    imageAttachInfo.put("url", "https://app-server.example/version2.1.7/attach_file.php");
                    imageAttachInfo.put("account", account);
                    imageAttachInfo.put("ticketId", String.valueOf(id));
                    imageAttachInfo.put("date", PersianDate.standardFormatDate());
                    Upload.chooseFile(activity, 7272);
                } else {
                    // Spaces and newlines are removed before the check, so text such as " \n "
                    // counts as empty; other whitespace such as tabs is not removed.
                    if (getMessage().replace(" ", "").replace("\n", "").isEmpty())
                        activity.showToast("شما نمی‌توانید پیام خالی ارسال کنید");
                    else
                        chatAdapter.sendMessage();
                }

            } else {
                activity.showToast("لطفا منتظر پاسخ پشتیبان بمانید");
            }
        }
    }

    @Override
    public void onDestroyView() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onDestroyView();
    }

    @Override
    public void onResponse(Call<ArrayList<ChatModel>> call, Response<ArrayList<ChatModel>> response) {
        // A missing body, for example from an error status, is sent through onFailure with the
        // HTTP code so it uses the same retry path.
        if (response.body() == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        parent.removeView(progressBar);
        setUpView();
        // Resets the shared retry counter on success so the next load starts again at zero.
        AppLoader.request = 0;
        parent.setVisibility(View.VISIBLE);
        final ArrayList<ChatModel> listAllChat = response.body();

        // When status is 1, the unread messages are also marked read both in the local database
        // and on the ticket list row.
        ChatModel.setGraphicParam(listAllChat, status == 1);
        if (status == 1) {
            AppLoader.sql.readNewMassage(id);
            holderTicketList.markMessageAsRead();
        }

        chatAdapter = new ChatAdapter(activity, listAllChat, this);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.scrollToPosition(listAllChat.size() - 1);
        // When the keyboard shrinks the list, scroll back to the last message
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
        {
            // The list got shorter, for example when the keyboard opened. The 100 ms delay lets
            // the new layout settle before scrolling to the last message.
            if (bottom < oldBottom) {
                recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(listAllChat.size() - 1), 100);
            }
        });


    }

    @Override
    public void onFailure(Call<ArrayList<ChatModel>> call, Throwable t) {
        // Retries while connected and the counter is below 3. Counter 0 fails to 1, then 2, then
        // 3, so one load makes at most four requests before a toast and closing the screen.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            ++AppLoader.request;
            ApiClient.retrofitService.getMessages(account, id, status).enqueue(this);
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon changes only when the text crosses between empty and non-empty, not on every
        // keystroke.
        if (s.length() == 0 && imageSend == R.drawable.ic_send) {
            imageSend = R.drawable.ic_attach;
            imgSend.setImageResource(R.drawable.ic_attach);
        } else if (s.length() > 0 && imageSend == R.drawable.ic_attach) {
            imageSend = R.drawable.ic_send;
            imgSend.setImageResource(R.drawable.ic_send);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Must be called before the view is created, because onViewFragmentCreate sends the request
     * with id and status and setUpView shows the title.
     */
    public void setTicketInfo(TicketAdapter.Holder holderTicketList, String resultNumber, long id, int status) {
        this.id = id;
        this.status = status;
        this.holderTicketList = holderTicketList;
        this.title = resultNumber;
    }

    public String getMessage() {
        return edtMessage.getText().toString();
    }

    /**
     * Clearing the input fires onTextChanged, which turns the button back into attach; the list
     * then jumps to position len.
     */
    public void sentMessage(int len) {
        edtMessage.setText("");
        recyclerView.scrollToPosition(len);
    }

    @Override
    public void uploadedSuccess(String data) {
        // The upload reply data is appended to a fixed base address and the result is sent as a
        // normal chat message.
        chatAdapter.sendMessage("https://app-server.example/version2.1.7/attach/" + data);
    }

    @Override
    public void uploadFailed() {
    }

    @Override
    public void onPermissionResult(int code, String[] permission, int[] grantResult) {
        // Opens the chooser again after any permission result, whatever the grant results are.
        Upload.chooseFile(activity, 7272);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // A cancelled pick is ignored; imageAttachInfo keeps its last values.
        if (resultCode == RESULT_OK) {
            String path = ImportantIntent.getPath(activity, data.getData());
            Upload.startUpload(this, activity, path, imageAttachInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // edtMessage is null until the messages have loaded, so back does nothing while the
        // spinner shows.
        if (edtMessage == null)
            return;
        if (edtMessage.getText().toString().isEmpty()) {
            activity.popFragment(true);
        } else {
            // Typed text would be lost on leaving, so a non-empty input asks for confirmation
            // first; on yes, ExitConfirmListener receives this fragment.
            final QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت خروج پیام شما ذخیره نمی‌شود.</small></font> ");
            questionDialog.setOnYesClickListener(new ExitConfirmListener(ChatFragment.this));
            questionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Closes the chat without checking the input again; it is meant for after the user has
     * confirmed leaving.
     */
    public static void exitAfterConfirm(ChatFragment fragment, String path) {
        fragment.activity.popFragment(true);
    }

    /**
     * Smoothly scrolls this fragment's list to the last index of the given list.
     */
    public static void scrollToLastMessage(ChatFragment fragment, ArrayList<ChatModel> listAllChat) {
        fragment.recyclerView.smoothScrollToPosition(listAllChat.size() - 1);
    }

}

/*
 * Shows a chat thread in a RecyclerView, building each row's views in code on every bind, and
 * sends new messages to the server through Retrofit. getItemViewType splits rows by whether the
 * sender equals AppLoader.account; the Holder keeps that type and picks its bubble colours from
 * it, and createViewText rebuilds the row's children so a recycled row never keeps views from its
 * previous message. Sending runs from sendMessage() to an enqueued call with this adapter as
 * callback, then to onResponse or onFailure. onFailure retries while the shared AppLoader.request
 * counter allows, and a successful reply appends the fragment's current text through
 * sendMessage(String).
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.fragment.ticket.ChatFragment;
import brarera.learn.english.model.ChatModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is its own Retrofit callback, so the first send and every retry in this class report
 * back to onResponse and onFailure below.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> implements Callback<String> {

    /**
     * View type for rows whose sender is AppLoader.account; every other sender gets
     * SUPPORT_MESSAGE, and Holder picks its colours from this value.
     */
    public static final int MY_MESSAGE = 0;
    public static final int SUPPORT_MESSAGE = MY_MESSAGE + 1;

    /**
     * Kept by reference from the constructor, so ChatModel.insertChat in sendMessage(String) grows
     * the caller's own list, and its last index is the position reported as inserted.
     */
    private final ArrayList<ChatModel> messages;
    private final BaseActivity activity;
    private final ChatFragment fragment;

    public ChatAdapter(BaseActivity activity, ArrayList<ChatModel> messages, ChatFragment fragment) {
        this.messages = messages;
        this.activity = activity;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row root is an empty ConstraintLayout; its message, date and banner views are added
        // later by createViewText on each bind.
        ViewGroup parentView = new ConstraintLayout(parent.getContext());
        ConstraintLayout.LayoutParams layoutParams = Param.consParam(MATCH_PARENT, WRAP_CONTENT);
        parentView.setLayoutParams(layoutParams);
        return new Holder(parentView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatModel model = messages.get(position);
        // Any message starting with "http" (which covers "https" too) is treated as an image
        // address and loaded, while anything else is shown as text.
        boolean isText = !model.message.startsWith("http");
        // Must run before the lines below, because it creates the txtMessage or imageView they
        // fill; until the first bind those holder fields are null.
        createViewText(model, holder, isText, position);
        if (!isText) {
            ImageLoader.getInstance(holder.parent.getContext()).load(model.message, holder.imageView, 3);
        } else {
            holder.txtMessage.setText(model.message);
        }
        holder.txtDate.setText(model.date);
    }

    @Override
    public int getItemViewType(int position) {
        ChatModel model = messages.get(position);
        // messageFrom must be non-null here, since equals is called on it.
        if (model.messageFrom.equals(AppLoader.account)) {
            return MY_MESSAGE;
        } else {
            return SUPPORT_MESSAGE;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public int getMessageNotResponseCount() {
        int count = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            String from = messages.get(i).messageFrom;
            if (from.equals("@support")) {
                break;
            }
            count++;
        }
        return count;
    }

    private static void createViewText(ChatModel model, Holder holder, boolean isText, int position) {
        // Holders are recycled, so the views of the previous bind are dropped before new ones are
        // added.
        holder.parent.removeAllViews();
        // Stays 0 when there is no unread banner; it is passed negated into the bubble's
        // constraints, so the bubble is tied to the banner only when one exists.
        int idTxtNoRead = 0;
        if (model.isExistNoRead) {
            // Fixed id given to the banner so that the bubble's layout params can refer to it.
            idTxtNoRead = 9845;
            TextView txtNoRead = new TextView(holder.parent.getContext());
            txtNoRead.setId(idTxtNoRead);
            txtNoRead.setGravity(Gravity.CENTER);
            txtNoRead.setText("پیام جدید");
            txtNoRead.setTypeface(AppLoader.regularTypeface);
            txtNoRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtNoRead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_triangle, 0, R.drawable.ic_triangle, 0);
            txtNoRead.setPadding(Dimen.s240, 0, Dimen.s240, 0);
            txtNoRead.setTextColor(Colors.black);
            txtNoRead.setBackgroundColor(Colors.gray300);
            holder.parent.addView(txtNoRead, Param.consParam(MATCH_PARENT, Dimen.s130, 0, 0, 0, -1, Dimen.s10, -1, -1, -1));
        }
        // Text bubbles wrap their content, while image messages get a fixed Dimen.s400 square.
        int height = WRAP_CONTENT;
        int width = WRAP_CONTENT;
        if (!isText) {
            height = Dimen.s400;
            width = Dimen.s400;
        }
        // own messages are anchored to one side, support messages to the other
        int topTo = -1;
        int topView = 0;
        int sideMarginFirst = -1;
        int sideMarginSecond = Dimen.s50;
        // Support rows swap each pair: topTo and topView trade 0 and -1, and the Dimen.s50 side
        // margin moves from the second slot to the first.
        if (holder.type != MY_MESSAGE) {
            topTo = 0;
            topView = -1;
            sideMarginFirst = Dimen.s50;
            sideMarginSecond = -1;
        }
        // The first row gets Dimen.s50 in this margin slot and later rows Dimen.s26; changeSender
        // forces Dimen.s26, so position 0 with changeSender set still gets Dimen.s26.
        int marginStart = position == 0 ? Dimen.s50 : Dimen.s26;
        if (model.changeSender) {
            marginStart = Dimen.s26;
        }
        ConstraintLayout.LayoutParams chatParams = Param.consParam(width, height, -idTxtNoRead, topTo, topView, -1, marginStart,
                sideMarginFirst, sideMarginSecond, -1, Dimen.s800, -1, -1.0F, -1.0F);
        if (isText) {
            // A fresh TextView is made on every bind and stored in the holder for onBindViewHolder
            // to fill; id 47 is shared with the image variant so the date's constraints work for
            // both.
            holder.txtMessage = new TextView(holder.parent.getContext());
            holder.txtMessage.setId(47);
            holder.txtMessage.setBackground(Theme.createRoundDrawable(Dimen.s65, Dimen.s65, holder.backgroundColor));
            holder.txtMessage.setTextColor(holder.textColor);
            holder.txtMessage.setTypeface(AppLoader.regularTypeface);
            holder.txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            holder.txtMessage.setGravity(Gravity.RIGHT | Gravity.TOP);
            holder.txtMessage.setMinimumWidth(Dimen.s200);
            holder.txtMessage.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
            holder.parent.addView(holder.txtMessage, chatParams);
        } else {
            // Every drawable passed to setImageDrawable on this view is wrapped in
            // Theme.ImageRoundDrawable with radius Dimen.s100 before it is shown.
            holder.imageView = new ImageView(holder.parent.getContext()) {
                @Override
                public void setImageDrawable(@Nullable Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s100));
                }
            };
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setId(47);
            holder.parent.addView(holder.imageView, chatParams);
        }
        holder.txtDate = new TextView(holder.parent.getContext());
        holder.txtDate.setTextColor(Colors.gray800);
        holder.txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s26);
        holder.txtDate.setTypeface(AppLoader.regularTypeface);
        // The date is tied to id 47, the bubble, with the side chosen by holder.type so it mirrors
        // the bubble's side.
        holder.parent.addView(holder.txtDate, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -47, holder.type == MY_MESSAGE ? -1 : 47,
                holder.type == MY_MESSAGE ? 47 : -1, 0, Dimen.s20, -1, -1, Dimen.s20));
    }

    /**
     * Adds the message to the local list only; fragment.sentMessage receives the new last index.
     */
    public void sendMessage(String message) {
        ChatModel.insertChat(messages, message);
        notifyItemInserted(messages.size() - 1);
        fragment.sentMessage(messages.size() - 1);
    }

    /**
     * Sends only while AppLoader.isConnect is true; otherwise it closes the progress dialog and
     * shows a toast without calling the server. The text is read from fragment.getMessage() at
     * call time, and so is every retry's.
     */
    public void sendMessage() {
        if (AppLoader.isConnect) {
            activity.showProgressDialog();
            ApiClient.retrofitService.sendMessages(AppLoader.account,
                    PersianDate.standardFormatDate(), fragment.getMessage(),
                    Security.getSecurityCode(), fragment.id).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
        }
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String res = response.body();
        // A response with no body, such as one without a successful status, ends the send with the
        // same toast as a connection failure.
        if (res == null) {
            activity.dismissProgressDialog();
            activity.showToast("\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
            return;
        }
        // The body is analysed before the "r" check, for every response with a body.
        Security.analyzeResult(res);
        // A body of exactly "r" goes to Security.restApplication and appends nothing.
        if (res.equals("r")) {
            Security.restApplication(activity);
        } else {
            // Success resets the shared retry counter, then appends whatever fragment.getMessage()
            // returns now.
            AppLoader.request = 0;
            activity.dismissProgressDialog();
            sendMessage(fragment.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // Retries while connected and the shared counter is below 3, and only a non-"r" reply in
        // onResponse resets it; starting from 0, one send can be enqueued four times before the
        // toast appears.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.sendMessages(AppLoader.account,
                    PersianDate.standardFormatDate(), fragment.getMessage(),
                    Security.getSecurityCode(), fragment.id).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
        }
    }

    /**
     * type and the two colours are fixed when the holder is made, while txtMessage, txtDate and
     * imageView are replaced on every bind by createViewText.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ViewGroup parent;
        public TextView txtMessage, txtDate;
        public ImageView imageView;
        public int textColor, backgroundColor;
        public int type;

        public Holder(ViewGroup parent, int type) {
            super(parent);
            this.parent = parent;
            this.type = type;
            // Own messages get white text on greenDark; support messages get black text on
            // gray300.
            if (type == MY_MESSAGE) {
                textColor = Colors.white;
                backgroundColor = Colors.greenDark;
            } else {
                textColor = Colors.black;
                backgroundColor = Colors.gray300;
            }
        }
    }
}

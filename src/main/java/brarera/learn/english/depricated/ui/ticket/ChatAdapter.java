/*
 * Shows a support chat as a RecyclerView list of ChatModel items of four kinds: date headers,
 * text, image and voice messages, each built in code by its holder. Callers fill the list through
 * setChatList or addMessage, which puts a date header before a message whose day differs from the
 * last item. The edit and delete methods then find items by their date value. onBindViewHolder
 * styles each row by sender and send status and forwards taps to ChatAdapterListener. Two static
 * fields track the active voice player: onVoicePlayRequest sets them, onBindViewHolder reads them
 * to resume that row, and destroyPlayer clears them.
 */
package brarera.learn.english.depricated.ui.ticket;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.model.ticket.ChatModel;
import brarera.learn.english.depricated.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.ticket.view.ExoPlayerManager;
import brarera.learn.english.depricated.ui.ticket.view.SupportVoicePlayer;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.imageview.ShapeableImageView;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private ChatAdapterListener chatAdapterListener;
    /**
     * View-type codes kept in each ChatModel's adapter type; getItemViewType returns that value as
     * is, and onCreateViewHolder gives a TextHolder to anything but 0, 2 and 3.
     */
    public static final int DATE_CHAT = 0;
    public static final int TEXT_CHAT = 1;
    public static final int IMAGE_CHAT = 2;
    public static final int VOICE_CHAT = 3;
    /**
     * Static, so the tracked voice player is shared by every ChatAdapter instance;
     * onBindViewHolder reads its voiceLink to ask ExoPlayerManager for the playback position and
     * state.
     */
    public static SupportVoicePlayer currentVoiceHolder;
    /**
     * -1 means no row is tracked. It is set together with currentVoiceHolder in onVoicePlayRequest
     * and reset with it in destroyPlayer, and it stays -1 when findPosition finds no item.
     */
    public static int currentVoicePlayerPosition = -1;
    /**
     * Headers and messages in display order. setChatList stores the caller's list object itself,
     * so addMessage and deleteMessage then change that list, which must allow add and remove.
     */
    private List<ChatModel> chatList = new ArrayList<>();

    /**
     * Every row is rebound via notifyDataSetChanged; no date headers are added here, so the given
     * list must already hold its DATE_CHAT items in place.
     */
    public void setChatList(List<ChatModel> chatList) {
        this.chatList = chatList;
        notifyDataSetChanged();
    }

    public ChatAdapter(BaseActivity activity, ChatAdapterListener chatAdapterListener) {
        this.activity = activity;
        this.chatAdapterListener = chatAdapterListener;
    }

    /**
     * Appends at the end only, and the day check looks only at the last item, so messages are
     * expected in ascending date order. Example: the last item is on one day and the new chat is
     * on the next: a header is appended at index n and the chat at n + 1, each with its own insert
     * notification. The header's date is the chat's date minus one, so the date lookups below find
     * the message rather than its own header.
     */
    public void addMessage(ChatModel chat) {
        // a date header is inserted before the first message of each day
        if (chatList.size() == 0) {
            ChatModel date = new ChatModel();
            date.setAdapterType(ChatAdapter.DATE_CHAT);
            date.setDate(chat.getDate() - 1);
            chatList.add(date);
            // Called after the add, so getItemCount() - 1 is the index of the item just appended.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // Compares the header strings of the last item, header or message, and of the new
            // chat; two dates on the same day give the same string, and then no header is added.
            if (!ChatModel.getHeaderTime(chatList.get(getItemCount() - 1).getDate()).equals(ChatModel.getHeaderTime(chat.getDate()))) {
                ChatModel date = new ChatModel();
                date.setAdapterType(ChatAdapter.DATE_CHAT);
                date.setDate(chat.getDate() - 1);
                chatList.add(date);
                notifyItemInserted(getItemCount() - 1);
            }
        }
        chatList.add(chat);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Linear scan for the first item whose date equals id; returns -1 if none does. The int date
     * widens to long for the comparison.
     */
    private int findPosition(long id) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == id)
                return i;
        }
        return -1;
    }

    /**
     * Changes only the first item whose date matches, then stops; with no match nothing changes
     * and no notification is sent. Text, sender and seen flag are all overwritten.
     */
    public void editMessage(int date, String message, String from, int seen) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                chatList.get(i).setMessage(message);
                chatList.get(i).setFrom(from);
                chatList.get(i).setSeen(seen);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * A null message, or one made only of spaces, keeps the old text; the status is always
     * replaced. Only the space character is stripped for this check, so a tab or newline counts as
     * text.
     */
    @Deprecated
    public void editMessageAfterSending(int date, ChatModel.ChatStatus status, String message) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                if (message != null && !message.replaceAll(" ", "").isEmpty())
                    chatList.get(i).setMessage(message);
                chatList.get(i).setStatus(status);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Applies the older overload's rule to the link as well. Example: a message of "" and a link
     * of "  " keep both stored values, so only the status changes.
     */
    public void editMessageAfterSending(int date, ChatModel.ChatStatus status, String message, String link) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                if (message != null && !message.replaceAll(" ", "").isEmpty())
                    chatList.get(i).setMessage(message);
                if (link != null && !link.replaceAll(" ", "").isEmpty())
                    chatList.get(i).setLink(link);
                chatList.get(i).setStatus(status);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Removes the first item with this date, then the header above it if that day now has no
     * message. Example: in [H1, m1, H2, m2], deleting m2 at 3 leaves [H1, m1, H2]; i now equals
     * size and item 2 is a header, so H2 goes too. Deleting m1 at 1 instead leaves [H1, H2, m2];
     * items 0 and 1 are both headers, so H1 goes. The i > 0 test skips a message at the top.
     */
    public void deleteMessage(int date) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                chatList.remove(i);
                notifyItemRemoved(i);
                // After the removal, index i - 1 is the item that sat just above the deleted
                // message. If that item is a date header and no message of that day remains, it is
                // removed as well.
                if (i > 0 && chatList.get(i - 1).getAdapterType() == ChatAdapter.DATE_CHAT
                        && (i == chatList.size() || chatList.get(i).getAdapterType() == ChatAdapter.DATE_CHAT)) {
                    chatList.remove(i - 1);
                    notifyItemRemoved(i - 1);
                }
                return;
            }
        }
    }

    /**
     * The view type comes straight from the model's stored adapter type, not from its content.
     */
    @Override
    public int getItemViewType(int position) {
        return chatList.get(position).getAdapterType();
    }

    /**
     * Each branch wraps a new FrameLayout in the matching holder, whose constructor builds the
     * bubble inside it. Date rows get frameParam layout params; the other rows use consParam.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DATE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.frameParam(-1, -2, Dimen.depricatedM16, -1, -1, -1));
            return new DateHolder(frameLayout);
        } else if (viewType == IMAGE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.consParam(-1, -2));
            return new ImageHolder(frameLayout);
        } else if (viewType == VOICE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.consParam(-1, -2));
            return new VoiceHolder(frameLayout);
        } else {
            FrameLayout frameLayout = new FrameLayout(parent.getContext(), null);
            frameLayout.setLayoutParams(Param.consParam(-1, -2));
            return new TextHolder(frameLayout);
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Binds by the holder's view type. Holders are recycled, so each branch first clears or resets
     * listeners, visibility and padding that a previous row may have set.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatModel chat = chatList.get(position);
        switch (holder.getItemViewType()) {
            case TEXT_CHAT:
                TextHolder textHolder = (TextHolder) holder;
                String message = chat.getMessage();
                textHolder.txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // Linkify marks web URLs with URLSpan, and each one is replaced by a
                // CustomClickableSpan on the same range. Its onClick is empty, so a tap opens
                // nothing, but the range still draws underlined in green and onSpanTouch can find
                // it.
                SpannableString spannableString = new SpannableString(message);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                for (URLSpan span : spans) {
                    int start = spannableString.getSpanStart(span);
                    int end = spannableString.getSpanEnd(span);
                    spannableString.setSpan(new CustomClickableSpan(start, end), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.removeSpan(span);
                }
                textHolder.txtMessage.setText(spannableString);
                // LineBreaker's justification constant exists only from API 29 (Q), so older
                // devices keep the default alignment.
                if (AppLoader.mySDK >= Build.VERSION_CODES.Q) textHolder.txtMessage.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                // This listener returns true for events on a link, so the TextView's own touch
                // handling runs only outside links.
                textHolder.txtMessage.setOnTouchListener((v, event) -> onSpanTouch(textHolder, v, event));
                textHolder.txtTime.setText(Utils.convertToLocaleNumbers(getMessageTime(chat.getDate())));
                // Taken by reference: setting gravity below edits the bubble's params in place,
                // placing it at the right or left of the row.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) textHolder.constraintLayout.getLayoutParams();
                textHolder.constraintLayout.setOnClickListener(null);
                textHolder.txtMessage.setOnClickListener(null);
                // Sender "u" gets a right-hand bubble with a status icon; any other sender gets a
                // left-hand one without it. getFrom() must not be null, or the equals call throws.
                if (chat.getFrom().equals("u")) {
                    textHolder.imgSeen.setVisibility(View.VISIBLE);
                    // PENDING shows a clock. FAILED shows a warning and makes the bubble and the
                    // text tappable. Any other status shows the seen or not-seen icon: seen 0
                    // gives not seen, any other value gives seen. The 10-unit padding shrinks the
                    // clock and the warning inside the icon's box.
                    if (chat.getStatus() == ChatModel.ChatStatus.PENDING) {
                        textHolder.imgSeen.setImageResource(R.drawable.ic_clock);
                        textHolder.imgSeen.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                    } else if (chat.getStatus() == ChatModel.ChatStatus.FAILED) {
                        textHolder.imgSeen.setImageResource(R.drawable.ic_warning);
                        textHolder.imgSeen.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                        textHolder.constraintLayout.setOnClickListener(v -> onTextFailedClick(v, textHolder, chat));
                        textHolder.txtMessage.setOnClickListener(v -> onTextFailedClick(v, textHolder, chat));
                    } else {
                        textHolder.imgSeen.setImageResource(chat.getSeen() == 0 ? R.drawable.ic_not_seen : R.drawable.ic_seen);
                        textHolder.imgSeen.setPadding(0, 0, 0, 0);
                    }
                    param.gravity = Gravity.RIGHT;
                    // The one square corner sits in a different argument slot for each sender: (r,
                    // r, r, 0) here and (r, r, 0, r) for others.
                    textHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
                } else {
                    textHolder.imgSeen.setVisibility(View.GONE);
                    param.gravity = Gravity.LEFT;
                    textHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                }
                // Runs after the sender branch, so it takes precedence: a date of 0 hides the time
                // and the status icon and adds bottom padding to the bubble. The else branch shows
                // the time again, leaves the icon as the sender branch set it, and restores the
                // holder's zero bottom padding.
                if (chat.getDate() == 0) {
                    textHolder.txtTime.setVisibility(View.GONE);
                    textHolder.imgSeen.setVisibility(View.GONE);
                    textHolder.constraintLayout.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);
                } else {
                    textHolder.txtTime.setVisibility(View.VISIBLE);
                    textHolder.constraintLayout.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, 0);
                }
                break;
            case IMAGE_CHAT:
                ImageHolder imageHolder = (ImageHolder) holder;
                // The same in-place gravity change as in the text row.
                FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) imageHolder.constraintLayout.getLayoutParams();
                imageHolder.constraintLayout.setOnClickListener(null);
                imageHolder.imgPhoto.setOnClickListener(null);
                // The photo is requested on every bind, so a recycled holder loads the new
                // message's image; polishLink is applied to the stored link first.
                ImageLoader.load(activity, LinkGenerator.polishLink(chat.getLink()))
                        .into(imageHolder.imgPhoto).highPriority().start();
                if (chat.getFrom().equals("u")) {
                    imageHolder.imgSeen.setVisibility(View.VISIBLE);
                    // PENDING shows the progress bar and a cancel button that calls
                    // onCancelClicked. FAILED hides both, sends bubble taps to onFailedChatClicked
                    // and photo taps to onImageClicked. Other statuses hide both, and a photo tap
                    // opens it.
                    if (chat.getStatus() == ChatModel.ChatStatus.PENDING) {
                        imageHolder.imgSeen.setImageResource(R.drawable.ic_clock);
                        imageHolder.imgSeen.setPadding(Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5));
                        imageHolder.imgCancel.setOnClickListener(v -> onImageCancelClick(v, chat));
                        imageHolder.imgCancel.setVisibility(View.VISIBLE);
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                    } else if (chat.getStatus() == ChatModel.ChatStatus.FAILED) {
                        imageHolder.imgSeen.setImageResource(R.drawable.ic_warning);
                        imageHolder.imgSeen.setPadding(Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5));
                        imageHolder.constraintLayout.setOnClickListener(v -> onImageFailedClick(v, imageHolder, chat));
                        imageHolder.imgPhoto.setOnClickListener(v -> onImageTap(v, chat));
                        imageHolder.imgCancel.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.GONE);
                    } else {
                        imageHolder.imgSeen.setImageResource(chat.getSeen() == 0 ? R.drawable.ic_not_seen : R.drawable.ic_seen);
                        imageHolder.imgSeen.setPadding(0, 0, 0, 0);
                        imageHolder.imgPhoto.setOnClickListener(v -> onImageClick(v, chat));
                        imageHolder.imgCancel.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.GONE);
                    }
                    param2.gravity = Gravity.RIGHT;
                    imageHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
                } else {
                    // For other senders the status is not read: progress and cancel are hidden and
                    // the cancel listener is cleared.
                    imageHolder.imgSeen.setVisibility(View.GONE);
                    imageHolder.imgPhoto.setOnClickListener(v -> onImageClick(v, chat));
                    imageHolder.imgCancel.setOnClickListener(null);
                    imageHolder.imgCancel.setVisibility(View.GONE);
                    imageHolder.progressBar.setVisibility(View.GONE);
                    param2.gravity = Gravity.LEFT;
                    imageHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                }
                imageHolder.txtTime.setText(Utils.convertToLocaleNumbers(getMessageTime(chat.getDate())));
                break;

            case VOICE_CHAT:
                VoiceHolder voiceHolder = (VoiceHolder) holder;
                FrameLayout.LayoutParams param3 = (FrameLayout.LayoutParams) voiceHolder.constraintLayout.getLayoutParams();
                voiceHolder.constraintLayout.setOnClickListener(null);
                voiceHolder.voicePlayer.imgCancel.setOnClickListener(null);
                // Stored so that onVoicePlayRequest can find the row again by date; the bind
                // position itself goes stale as items are added or removed.
                voiceHolder.date = chat.getDate();
                // Becomes true only for a FAILED message from "u"; no other sender or status
                // reaches that assignment.
                boolean failed = false;
                if (chat.getFrom().equals("u")) {
                    voiceHolder.imgSeen.setVisibility(View.VISIBLE);
                    if (chat.getStatus() == ChatModel.ChatStatus.PENDING) {
                        voiceHolder.imgSeen.setImageResource(R.drawable.ic_clock);
                        voiceHolder.imgSeen.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                        // Progress and cancel show only while PENDING, and cancel forwards to
                        // onCancelClicked; the other status branches hide both.
                        voiceHolder.voicePlayer.showProgress();
                        voiceHolder.voicePlayer.showCancel();
                        voiceHolder.voicePlayer.imgCancel.setOnClickListener(v -> onVoiceCancelClick(v, chat));
                    } else if (chat.getStatus() == ChatModel.ChatStatus.FAILED) {
                        failed = true;
                        voiceHolder.imgSeen.setImageResource(R.drawable.ic_warning);
                        voiceHolder.imgSeen.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                        voiceHolder.constraintLayout.setOnClickListener(v -> onVoiceFailedClick(v, voiceHolder, chat));
                        voiceHolder.voicePlayer.hideProgress();
                        voiceHolder.voicePlayer.hideProgress();
                        voiceHolder.voicePlayer.hideCancel();
                    } else {
                        voiceHolder.imgSeen.setImageResource(chat.getSeen() == 0 ? R.drawable.ic_not_seen : R.drawable.ic_seen);
                        voiceHolder.imgSeen.setPadding(0, 0, 0, 0);
                        voiceHolder.voicePlayer.hideProgress();
                        voiceHolder.voicePlayer.hideCancel();
                    }
                    param3.gravity = Gravity.RIGHT;
                    voiceHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
                } else {
                    voiceHolder.imgSeen.setVisibility(View.GONE);
                    param3.gravity = Gravity.LEFT;
                    voiceHolder.constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                }
                // Built from the date and the message text; configLink is applied only when this
                // remote link is the one used.
                String voiceLink = LinkGenerator.generateVoiceSupport(chat.getDate(), chat.getMessage());
                // a failed upload still plays from the local uri
                String link = failed ? chat.getUri() : Utils.configLink(voiceLink);
                voiceHolder.voicePlayer.setData(link, chat.getWave());
                voiceHolder.txtTime.setText(Utils.convertToLocaleNumbers(getMessageTime(chat.getDate())));

                // Only the row at the tracked position resumes, with its position and play state
                // read from ExoPlayerManager for the tracked player's voiceLink. Every other voice
                // row is reset with destroy(false).
                if (position != -1 && position == currentVoicePlayerPosition) {
                    voiceHolder.voicePlayer.resume(ExoPlayerManager.getInstance(activity).getCurrentPosition(currentVoiceHolder.voiceLink),
                            ExoPlayerManager.getInstance(activity).isPlayerPlaying(currentVoiceHolder.voiceLink));
                } else voiceHolder.voicePlayer.destroy(false);
                // Replaced on every bind, so the callback always refers to this holder, whose date
                // was set above.
                voiceHolder.voicePlayer.setOneBtnPlayClickCallback((playLink, playing) -> onVoicePlayRequest(voiceHolder, playLink, playing));
                break;


            // The header shows its date's day text, passed through convertToLocaleNumbers.
            case DATE_CHAT:
                ((DateHolder) holder).txtTime.setText(Utils.convertToLocaleNumbers(ChatModel.getHeaderTime(chat.getDate())));
                break;
        }
    }

    /**
     * Formats a time as a two-digit hour and minute: h 9, m 5 gives "09:05", and h 14, m 30 gives
     * "14:30". The 1000L makes the product a long; int arithmetic would overflow once date went
     * past 2,147,483.
     */
    private String getMessageTime(int date) {
        BaseCalendar calendar = CalendarManager.getAppCalendar();
        int h = calendar.getHour(date * 1000L);
        int m = calendar.getMinute(date * 1000L);
        return (h < 10 ? "0" + h
                : String.valueOf(h)) + ":" +
                (m < 10 ? "0" + m
                        : String.valueOf(m));
    }

    /**
     * Calls destroy(true) on the tracked player and clears both static fields; with nothing
     * tracked it does nothing. Because the fields are static, this affects every adapter instance.
     */
    public void destroyPlayer() {
        if (currentVoiceHolder != null) {
            currentVoiceHolder.destroy(true);
            currentVoiceHolder = null;
            currentVoicePlayerPosition = -1;
        }
    }

    /**
     * The private handlers below forward taps here; onFailedChatClicked receives the failed row's
     * bubble view.
     */
    public interface ChatAdapterListener {
        void onFailedChatClicked(ChatModel chat, View view);

        void onCancelClicked(ChatModel chat);

        void onImageClicked(ChatModel chat);
    }

    /**
     * These handlers ignore their View argument. The failed-click ones pass
     * holder.constraintLayout, so the listener always gets the bubble, even when the text view
     * itself was tapped.
     */
    private void onImageClick(View view, ChatModel chat) {
        chatAdapterListener.onImageClicked(chat);
    }

    /**
     * Makes the same call as onImageClick; it is bound to the photo of a failed image.
     */
    private void onImageTap(View view, ChatModel chat) {
        chatAdapterListener.onImageClicked(chat);
    }

    /**
     * Cancel for a pending image; onVoiceCancelClick makes the same call for voice.
     */
    private void onImageCancelClick(View view, ChatModel chat) {
        chatAdapterListener.onCancelClicked(chat);
    }

    private void onImageFailedClick(View v, ImageHolder holder, ChatModel chat) {
        chatAdapterListener.onFailedChatClicked(chat, holder.constraintLayout);
    }

    private void onTextFailedClick(View v, TextHolder holder, ChatModel chat) {
        chatAdapterListener.onFailedChatClicked(chat, holder.constraintLayout);
    }

    private void onVoiceCancelClick(View view, ChatModel chat) {
        chatAdapterListener.onCancelClicked(chat);
    }

    private void onVoiceFailedClick(View v, VoiceHolder holder, ChatModel chat) {
        chatAdapterListener.onFailedChatClicked(chat, holder.constraintLayout);
    }

    // keeps only one voice player active and remembers its list position
    private void onVoicePlayRequest(VoiceHolder holder, String voiceLink, boolean playing) {
        SupportVoicePlayer previous = currentVoiceHolder;
        if (previous != null && playing) {
            previous.destroy(true);
        }
        // Trace: starting A with nothing tracked makes A current. Starting B calls
        // A.destroy(true), and B becomes current. Pausing B (playing false) returns here, so B
        // stays tracked and its row still resumes on rebind. A pause with nothing tracked falls
        // through and tracks that player.
        if (!playing && currentVoiceHolder != null) {
            return;
        }
        currentVoiceHolder = holder.voicePlayer;
        // Looked up by the stored date rather than a position; if the message was deleted this
        // gives -1, and no row resumes.
        currentVoicePlayerPosition = findPosition(holder.date);
    }

    /**
     * A single centered TextView placed in the row's FrameLayout.
     */
    public static class DateHolder extends RecyclerView.ViewHolder {
        private TextView txtTime;

        public DateHolder(@NonNull ViewGroup itemView) {
            super(itemView);

            txtTime = new TextView(itemView.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.CENTER);
            txtTime.setTextColor(Colors.loginGoogleText());
            itemView.addView(txtTime, Param.frameParam(-2, -2, Gravity.CENTER));
        }
    }

    /**
     * Bubble with the message text at the top and the status icon and time anchored to it; the
     * bottom padding starts at 0, and onBindViewHolder changes it when the date is 0.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        private TextView txtMessage;
        private TextView txtTime;
        private ConstraintLayout constraintLayout;
        private ImageView imgSeen;

        public TextHolder(@NonNull ViewGroup itemView) {
            super(itemView);

            constraintLayout = new ConstraintLayout(itemView.getContext());
            constraintLayout.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, 0);
            itemView.addView(constraintLayout, Param.frameParam(-2, -2, Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            txtMessage = new TextView(itemView.getContext());
            // View ids are fixed numbers that only need to be distinct within one holder. The
            // consParam calls refer to siblings by these ids, so changing an id means changing
            // every call that uses it.
            txtMessage.setId(10);
            txtMessage.setTypeface(AppLoader.fontFamily400);
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // setMaxWidth takes pixels, and this 600 does not go through Theme.depricatedAf like
            // the other sizes, so the width cap does not scale with them.
            txtMessage.setMaxWidth(600);
            txtMessage.setTextColor(Colors.bottomSheetTitle());
            // Set here and again on each bind.
            txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
            constraintLayout.addView(txtMessage, Param.consParam(-2, -2, 0, 0, 0, -1, -1, -1, -1, -1));

            imgSeen = new ImageView(itemView.getContext());
            imgSeen.setId(21);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55),
                    -txtMessage.getId(), -1, 0, 0, Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));

            txtTime = new TextView(itemView.getContext());
            txtTime.setId(11);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(-2, -2, -txtMessage.getId(), -1,
                    -imgSeen.getId(), 0, Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));
        }
    }

    /**
     * The date field links the holder back to its message for findPosition; it is a long, while
     * ChatModel dates are passed as int elsewhere in this class.
     */
    public static class VoiceHolder extends RecyclerView.ViewHolder {
        private SupportVoicePlayer voicePlayer;
        private ImageView imgSeen;
        private TextView txtTime;
        private ConstraintLayout constraintLayout;
        private long date;

        public VoiceHolder(@NonNull ViewGroup itemView) {
            super(itemView);
            constraintLayout = new ConstraintLayout(itemView.getContext());
            itemView.addView(constraintLayout, Param.frameParam(-2, -2, Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            voicePlayer = new SupportVoicePlayer(itemView.getContext());
            voicePlayer.setId(40);
            voicePlayer.setup();
            constraintLayout.addView(voicePlayer, Param.consParam(Theme.depricatedAf(670), -2, 0, 0, 0, -1,
                    Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, -1));

            imgSeen = new ImageView(itemView.getContext());
            imgSeen.setId(21);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55), -voicePlayer.getId(), -1,
                    voicePlayer.getId(), 0, -Theme.depricatedAf(15), -1, -1, Theme.depricatedAf(14)));

            txtTime = new TextView(itemView.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(-2, -2, -voicePlayer.getId(), -1,
                    -imgSeen.getId(), 0, -Theme.depricatedAf(15), -1, -1, Theme.depricatedAf(14)));

        }

    }

    /**
     * Photo at a fixed size. The progress bar names the photo in all four anchor arguments, and
     * the cancel button names the progress bar, so both are stacked on the photo.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        private TextView txtTime;
        private ConstraintLayout constraintLayout;
        private ImageView imgSeen;
        private ImageView imgCancel;
        private ProgressBar progressBar;
        private ShapeableImageView imgPhoto;

        public ImageHolder(@NonNull ViewGroup itemView) {
            super(itemView);
            constraintLayout = new ConstraintLayout(itemView.getContext());
            itemView.addView(constraintLayout, Param.frameParam(-2, -2, Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            imgPhoto = new ShapeableImageView(itemView.getContext());
            imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imgPhoto.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
            imgPhoto.setId(20);
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            constraintLayout.addView(imgPhoto, Param.consParam(Theme.depricatedAf(650), Theme.depricatedAf(400), 0, 0, 0, -1,
                    Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), -1));

            progressBar = new ProgressBar(itemView.getContext());
            progressBar.setId(40);
            // Tints the spinner's indeterminate drawable gray; its round background uses the
            // sender's bubble color.
            progressBar.getIndeterminateDrawable().setColorFilter(Colors.gray10(), PorterDuff.Mode.SRC_IN);
            progressBar.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(500), Colors.receiptSuccessBackground()));
            constraintLayout.addView(progressBar, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120),
                    imgPhoto.getId(), imgPhoto.getId(), imgPhoto.getId(), imgPhoto.getId(), -1, -1, -1, -1));

            imgCancel = new ImageView(itemView.getContext());
            imgCancel.setId(21);
            imgCancel.setImageResource(R.drawable.ic_close);
            imgCancel.setColorFilter(Colors.gray10());
            constraintLayout.addView(imgCancel, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60),
                    progressBar.getId(), progressBar.getId(), progressBar.getId(), progressBar.getId(),
                    Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));

            imgSeen = new ImageView(itemView.getContext());
            imgSeen.setId(22);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55),
                    -imgPhoto.getId(), -1, imgPhoto.getId(), 0, Theme.depricatedAf(16), -1, -1, Theme.depricatedAf(14)));

            txtTime = new TextView(itemView.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(-2, -2, -imgPhoto.getId(), -1,
                    -imgSeen.getId(), 0, Theme.depricatedAf(16), -1, Theme.depricatedAf(10), Theme.depricatedAf(14)));

        }
    }

    /**
     * Stores the range given at creation, so setSpanBackgroundColor can mark the same characters
     * in a fresh copy of the text.
     */
    public static class CustomClickableSpan extends ClickableSpan {
        private int start;
        private int end;

        public CustomClickableSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Empty, so tapping a link runs no action.
         */
        @Override
        public void onClick(View widget) {

        }

        /**
         * super applies the default link drawing; the two lines after it override the underline
         * and the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(Colors.green100());
        }

        /**
         * Each call adds a new BackgroundColorSpan over the stored range of the given text; spans
         * added earlier are not removed here.
         */
        public void setSpanBackgroundColor(SpannableString span, int color) {
            span.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // highlights the touched link while it is pressed
    private static boolean onSpanTouch(TextHolder holder, View v, MotionEvent event) {
        TextView widget = (TextView) v;
        // A copy of the current text, so spans set by earlier touches are carried along.
        SpannableString spannable = new SpannableString(holder.txtMessage.getText());
        ChatAdapter.CustomClickableSpan[] links = spannable.getSpans(0,
                spannable.length(),
                ChatAdapter.CustomClickableSpan.class);
        ChatAdapter.CustomClickableSpan link = null;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int off;
        Layout layout = null;
        int line;
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        layout = widget.getLayout();
        line = layout.getLineForVertical(y);
        off = layout.getOffsetForHorizontal(line, x);
        for (ChatAdapter.CustomClickableSpan aSpan : links) {
            link = aSpan;
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            // end counts as inside here, so the offset just past a link still counts as touching
            // it.
            if (off < start || off > end) continue;
            // DOWN sets the hover color, and UP or CANCEL sets a transparent one; MOVE only sets
            // the text again, and every case returns true.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                link.setSpanBackgroundColor(spannable, Colors.blackHover());
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                link.setSpanBackgroundColor(spannable, Color.TRANSPARENT);
            widget.setText(spannable);
            return true;
        }
        // An event outside every link is passed on to the TextView's own handling.
        return false;
    }

}

/*
 * Shows a support chat as RecyclerView rows: date headers, text messages, images and voice clips,
 * all built in code rather than inflated. addMessage appends rows and adds a header row when the
 * day text changes, while deleteMessage, editMessage, editMessageAfterSending and findPosition
 * locate rows by their date value. getItemViewType hands each model's adapterType to
 * onCreateViewHolder, which picks one of four holders, and onBindViewHolder fills it, putting rows
 * whose sender is "u" on the right with a status icon. Voice playback is tracked in two static
 * fields that the play callback sets and destroyPlayer clears, so they are shared by every
 * ChatAdapter instance. Taps go out through ChatAdapterListener by way of three small listener
 * classes.
 */
package brarera.learn.english.ui.ticket;

import util.NumberPadder;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import compat.LegacyTextHelper;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.model.ticket.ChatModel;
import brarera.learn.english.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.ticket.view.ExoPlayerManager;
import brarera.learn.english.ui.ticket.view.SupportVoicePlayer;
import brarera.learn.english.utils.Utils;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row list, headers included. setChatList stores the caller's list object itself, so later
     * adds and removes made by this adapter also change that list.
     */
    private List<ChatModel> chatList = new ArrayList<>();
    /**
     * Player of the row whose play callback last recorded itself, or null. Being static, it
     * outlives a single adapter and is seen by all of them.
     */
    public static SupportVoicePlayer currentVoiceHolder;
    /**
     * Index found for currentVoiceHolder's row at the moment it was recorded, or -1. It is not
     * shifted when rows are later inserted or removed above it.
     */
    public static int currentVoicePlayerPosition = -1;
    /**
     * Used as the context for ImageLoader and for ExoPlayerManager.getInstance.
     */
    private BaseActivity activity;
    /**
     * These must equal the adapterType values kept in ChatModel. addMessage gives headers
     * DATE_CHAT.
     */
    public final static int DATE_CHAT = 0;
    /**
     * onCreateViewHolder returns a TextHolder for this value and for any value other than 0, 2 and
     * 3, but onBindViewHolder fills a TextHolder only when the type is this value.
     */
    public final static int TEXT_CHAT = 1;
    public final static int IMAGE_CHAT = 2;
    public final static int VOICE_CHAT = 3;

    /**
     * Receives every tap the rows report: failed sends, cancel buttons and image opens.
     */
    private ChatAdapterListener chatAdapterListener;

    public interface ChatAdapterListener {
        /**
         * The view passed is always the bubble's ConstraintLayout, not the view that was tapped.
         */
        void onFailedChatClicked(ChatModel chatModel, View view);

        /**
         * Called from the cancel button of a pending image or voice row.
         */
        void onCancelClicked(ChatModel chatModel);

        /**
         * Called when the photo of an image row is tapped, for incoming rows and for own rows that
         * are sent or failed.
         */
        void onImageClicked(ChatModel chatModel);
    }

    public ChatAdapter(BaseActivity context, ChatAdapterListener chatAdapterListener) {
        activity = context;
        this.chatAdapterListener = chatAdapterListener;
    }

    /**
     * Formats a message time as "hour:minute" using the app calendar. unixTime is in seconds and
     * is multiplied by 1000L, a long, so the millisecond value cannot overflow int. Values below
     * 10 go through NumberPadder.pad with "0"; others use String.valueOf directly, e.g. hour 14
     * stays "14".
     */
    private String getMessageTime(int unixTime) {

        BaseCalendar calendar = CalendarManager.getAppCalendar();
        int hour =
                calendar.getHour(unixTime * 1000L);
        int min =
                calendar.getMinute(unixTime * 1000L);

        String time = (hour < 10 ? NumberPadder.pad(hour, "0") : String.valueOf(hour)) + ":" + (min < 10 ?
                NumberPadder.pad(min, "0") : String.valueOf(min));

        return time;
    }

    /**
     * Appends one message and, when needed, a header just before it. A header is always added for
     * the first row; after that, one is added only when the day text from ChatModel.getHeaderTime
     * differs between the last row and the new message. Messages are compared only with the last
     * row, so they are expected in time order.
     */
    public void addMessage(ChatModel chatModel) {
        if (chatList.size() == 0) {
            ChatModel header = new ChatModel();
            header.setAdapterType(DATE_CHAT);
            // The header takes the message's date minus one, so a later lookup by the message's
            // date matches the message row and not its header.
            header.setDate(chatModel.getDate() - 1);
            chatList.add(header);

            // getItemCount is read after the add, so this is the new row's index: a list of 3
            // grows to 4 and index 3 is reported.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // The last row can be a header; its date is one below its message's, which normally
            // gives the same day text.
            String prevDateString = ChatModel.getHeaderTime(chatList.get(getItemCount() - 1).getDate());
            String currentDateString = ChatModel.getHeaderTime(chatModel.getDate());

            if (!prevDateString.equals(currentDateString)) {
                ChatModel header = new ChatModel();
                header.setAdapterType(DATE_CHAT);
                header.setDate(chatModel.getDate() - 1);
                chatList.add(header);

                notifyItemInserted(getItemCount() - 1);
            }
        }

        chatList.add(chatModel);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Linear scan returning the index of the first row whose date equals the given one, or -1.
     * Header rows take part too, since they carry a date. Used by the voice play callback.
     */
    private int findPosition(long date) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date)
                return i;
        }

        return -1;
    }

    /**
     * No headers are inserted here, so the list must already hold DATE_CHAT rows where they are
     * wanted. The whole list is redrawn.
     */
    public void setChatList(List<ChatModel> chatList) {
        this.chatList = chatList;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first row with this date. Then, if the row now just before that index is a
     * date header and no message of that day remains, it is removed as well.
     */
    public void deleteMessage(int date) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                chatList.remove(i);
                // Removal is reported before the header check so that each notification matches
                // the list state at that moment.
                notifyItemRemoved(i);

                // Example: [header(d-1), msg(d), header(e-1), msg(e)] and delete d. Index 1 is
                // removed, leaving [header, header, msg]; index 0 is a header and index 1 is now a
                // header too, so index 0 goes, giving [header(e-1), msg(e)]. If the deleted row
                // was the last one, i equals the size and the header before it is removed.
                if (i > 0 && chatList.get(i - 1).getAdapterType() == DATE_CHAT
                        && (i == chatList.size() || chatList.get(i).getAdapterType() == DATE_CHAT)) {
                    chatList.remove(i - 1);
                    notifyItemRemoved(i - 1);
                }

                break;
            }
        }
    }

    /**
     * Replaces text, sender and seen value of the first row with this date and redraws it. A
     * changed sender can move the bubble to the other side on rebind. No matching row means no
     * change and no notification.
     */
    public void editMessage(int date, String message, String userId, int seen) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                chatList.get(i).setMessage(message);
                chatList.get(i).setFrom(userId);
                chatList.get(i).setSeen(seen);

                notifyItemChanged(i);

                break;
            }
        }
    }

    /**
     * Sets the send status of the first row with this date and, when given, its uploaded text.
     * Only space characters are stripped before the emptiness test: null or "   " keep the old
     * message, while a string of tabs counts as text.
     */
    public void editMessageAfterSending(int date, ChatModel.ChatStatus status, String uploadedMessage) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getDate() == date) {
                if (uploadedMessage != null && !uploadedMessage.replaceAll(" ", "").isEmpty())
                    chatList.get(i).setMessage(uploadedMessage);

                chatList.get(i).setStatus(status);
                notifyItemChanged(i);

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's adapterType decides the holder type; it must match one of the constants for
        // the row to be built and filled.
        return chatList.get(position).getAdapterType();
    }

    /**
     * Stops and forgets the shared player. Since the fields are static, this also clears playback
     * recorded by another ChatAdapter instance. Nothing happens when no player is recorded.
     */
    public void destroyPlayer() {
        if (currentVoiceHolder != null) {
            currentVoiceHolder.destroy(true);
            currentVoiceHolder = null;
            currentVoicePlayerPosition = -1;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatModel chatModel = chatList.get(position);

        switch (holder.getItemViewType()) {
            case DATE_CHAT:
                DateHolder dateHolder = (DateHolder) holder;

                // The header shows the day text of its own date, which is one below its first
                // message's date.
                String date = ChatModel.getHeaderTime(chatModel.getDate());
                DateHolder.getTimeView(dateHolder).setText(Utils.convertToLocaleNumbers(date));

                break;
            case TEXT_CHAT:
                TextHolder textHolder = (TextHolder) holder;

                String message = chatModel.getMessage();

                TextHolder.getMessageView(textHolder).setMovementMethod(LinkMovementMethod.getInstance()); // without LinkMovementMethod, link can not click
                SpannableString s = new SpannableString(message);
                // Links are found by Linkify, then each URLSpan is replaced by a
                // CustomClickableSpan over the same range. The URLSpan is removed, so its own
                // click behaviour no longer applies and a tap on a link runs the empty
                // CustomClickableSpan.onClick.
                Linkify.addLinks(s, Linkify.WEB_URLS);

                // The array is taken before the loop, so removing spans inside it does not change
                // what the loop visits.
                URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
                for (URLSpan urlSpan : spans) { //loop through all urls and add it to our spannable
                    int start = s.getSpanStart(urlSpan);
                    int end = s.getSpanEnd(urlSpan);
                    s.setSpan(new CustomClickableSpan(start, end), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.removeSpan(urlSpan);
                }

                TextHolder.getMessageView(textHolder).setText(s);

                // LegacyTextHelper.applyTo runs only when AppLoader.mySDK is Q (API 29) or higher.
                if (AppLoader.mySDK >= Build.VERSION_CODES.Q)
                    LegacyTextHelper.applyTo(TextHolder.getMessageView(textHolder));

                // Highlights a link while it is pressed; a touch outside every link goes on to the
                // TextView's own handling
                TextHolder.getMessageView(textHolder).setOnTouchListener((messageView, event) -> {
                    TextView widget = (TextView) messageView;
                    // Each touch event works on a new SpannableString copy of the current text.
                    // Highlight spans are added to that copy, which is then set back on the view.
                    SpannableString spannableString = new SpannableString(TextHolder.getMessageView(textHolder)
                            .getText());
                    CustomClickableSpan[] urls = spannableString.getSpans(0,
                            spannableString.length(), CustomClickableSpan.class);

                    // The touch point is turned into layout coordinates: with x 120, total left
                    // padding 40 and scrollX 0, the layout x is 80.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // minus padding
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    //Add scroll position
                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // The line is picked from y, then the character offset on that line from x.
                    // This offset is compared with each link's range.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    for (CustomClickableSpan span : urls) {
                        int spanStart = spannableString.getSpanStart(span);
                        int spanEnd = spannableString.getSpanEnd(span);
                        // Both bounds are inclusive, so an offset equal to the span's end, just
                        // after its last character, counts as on the link.
                        if (off >= spanStart && off <= spanEnd) {
                            // ACTION_DOWN adds a BackgroundColorSpan of Colors.blackHover() over
                            // the link; ACTION_UP or ACTION_CANCEL adds one with color 0. Other
                            // actions on a link only reset the text.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                span.setSpanBackgroundColor(spannableString, Colors.blackHover());
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                span.setSpanBackgroundColor(spannableString, 0);
                            }

                            widget.setText(spannableString);
                            // Returning true consumes the event, so the TextView's own handling,
                            // including LinkMovementMethod, does not see touches on a link.
                            // Touches elsewhere return false and reach it.
                            return true;
                        }
                    }

                    return false;
                });

                String time = getMessageTime(chatModel.getDate());
                TextHolder.getTimeView(textHolder).setText(Utils.convertToLocaleNumbers(time));
                FrameLayout.LayoutParams params;

                // These params are changed in place below and not set back with setLayoutParams.
                params = (FrameLayout.LayoutParams) TextHolder.getConstraintLayout(textHolder).getLayoutParams();

                TextHolder.getConstraintLayout(textHolder).setOnClickListener(null);
                TextHolder.getMessageView(textHolder).setOnClickListener(null);
                // Rows from "u" show the status icon, sit at the right and use the
                // receiptSuccessBackground bubble. All other senders sit at the left, have no icon
                // and use the bottomSheetBackground bubble.
                if (chatModel.getFrom().equals("u")) {
                    TextHolder.getSeenImage(textHolder).setVisibility(View.VISIBLE);

                    // PENDING and FAILED get their own icon with padding from
                    // Theme.depricatedAf(10); any other status shows one icon when getSeen() is 0
                    // and another otherwise, with no padding.
                    if (chatModel.getStatus() == ChatModel.ChatStatus.PENDING) {
                        TextHolder.getSeenImage(textHolder).setImageResource(2131231032);
                        TextHolder.getSeenImage(textHolder).setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                    } else if (chatModel.getStatus() == ChatModel.ChatStatus.FAILED) {
                        TextHolder.getSeenImage(textHolder).setImageResource(2131231290);
                        TextHolder.getSeenImage(textHolder).setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                        // Bubble and text view both get the listener, so a tap on either reports
                        // the failed row with the bubble as its view.
                        TextHolder.getConstraintLayout(textHolder).setOnClickListener(new FailedTextClickListener(textHolder, chatModel));
                        TextHolder.getMessageView(textHolder).setOnClickListener(new FailedTextClickListener(textHolder, chatModel));
                    } else {
                        TextHolder.getSeenImage(textHolder).setImageResource(chatModel.getSeen() == 0 ? 2131231163 : 2131231214);
                        TextHolder.getSeenImage(textHolder).setPadding(0, 0, 0, 0);
                    }

                    params.gravity = Gravity.RIGHT;
                    // Own and other bubbles pass 0 in different radius positions of
                    // Theme.createRoundDrawable, giving each side a different corner.
                    TextHolder.getConstraintLayout(textHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
                } else {
                    TextHolder.getSeenImage(textHolder).setVisibility(View.GONE);
                    params.gravity = Gravity.LEFT;
                    TextHolder.getConstraintLayout(textHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                }

                // Rows with date 0 hide time and status and take full padding on all sides. Other
                // rows show the time and leave the bottom padding at 0.
                if (chatModel.getDate() == 0) {
                    TextHolder.getTimeView(textHolder).setVisibility(View.GONE);
                    TextHolder.getSeenImage(textHolder).setVisibility(View.GONE);
                    TextHolder.getConstraintLayout(textHolder).setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);
                } else {
                    TextHolder.getTimeView(textHolder).setVisibility(View.VISIBLE);
                    TextHolder.getConstraintLayout(textHolder).setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, 0);
                }

                break;
            case IMAGE_CHAT:
                ImageHolder imageHolder = (ImageHolder) holder;
                FrameLayout.LayoutParams imageParams;

                imageParams = (FrameLayout.LayoutParams) ImageHolder.getConstraintLayout(imageHolder)
                        .getLayoutParams();

                ImageHolder.getConstraintLayout(imageHolder).setOnClickListener(null);
                ImageHolder.getPhotoView(imageHolder).setOnClickListener(null);

                // The image link is built from the row's date alone, so the date serves as the
                // image's key.
                ImageLoader.load(activity, LinkGenerator.generateImageSupport(chatModel.getDate()))
                        .into(ImageHolder.getPhotoView(imageHolder))
                        .highPriority()
                        .start();

                if (chatModel.getFrom().equals("u")) {

                    ImageHolder.getSeenImage(imageHolder).setVisibility(View.VISIBLE);
                    if (chatModel.getStatus() == ChatModel.ChatStatus.PENDING) {
                        ImageHolder.getSeenImage(imageHolder).setImageResource(2131231032);
                        ImageHolder.getSeenImage(imageHolder).setPadding(Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5));
                        // A pending image shows progress and a cancel button that reports
                        // IMAGE_CANCEL. Its photo listener stays null from the reset above, so the
                        // photo cannot be opened while pending.
                        ImageHolder.getCancelImage(imageHolder).setOnClickListener(new ChatActionClickListener(ChatActionClickListener.CHAT_TYPE.IMAGE_CANCEL, this, chatModel));
                        ImageHolder.getCancelImage(imageHolder).setVisibility(View.VISIBLE);
                        ImageHolder.getProgressBar(imageHolder).setVisibility(View.VISIBLE);
                    } else if (chatModel.getStatus() == ChatModel.ChatStatus.FAILED) {
                        ImageHolder.getSeenImage(imageHolder).setImageResource(2131231290);
                        ImageHolder.getSeenImage(imageHolder).setPadding(Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5), Theme.depricatedAf(5));
                        // A failed image reports through FailedMediaClickListener, which handles
                        // ImageHolder and VoiceHolder. A tap on the photo itself still opens the image.
                        ImageHolder.getConstraintLayout(imageHolder).setOnClickListener(new FailedMediaClickListener(chatModel, imageHolder));
                        ImageHolder.getPhotoView(imageHolder).setOnClickListener(new ChatActionClickListener(ChatActionClickListener.CHAT_TYPE.IMAGE_OPEN_VIEW, this, chatModel));
                        ImageHolder.getCancelImage(imageHolder).setVisibility(View.GONE);
                        ImageHolder.getProgressBar(imageHolder).setVisibility(View.GONE);
                    } else {
                        ImageHolder.getSeenImage(imageHolder).setImageResource(chatModel.getSeen() == 0 ? 2131231163 : 2131231214);
                        ImageHolder.getSeenImage(imageHolder).setPadding(0, 0, 0, 0);
                        ImageHolder.getPhotoView(imageHolder).setOnClickListener(new ChatActionClickListener(ChatActionClickListener.CHAT_TYPE.IMAGE_OPEN_VIEW, this, chatModel));
                        ImageHolder.getCancelImage(imageHolder).setVisibility(View.GONE);
                        ImageHolder.getProgressBar(imageHolder).setVisibility(View.GONE);
                    }

                    imageParams.gravity = Gravity.RIGHT;
                    ImageHolder.getConstraintLayout(imageHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
                } else {
                    // Only this branch clears the cancel listener. The other non-pending branches
                    // leave it and hide the cancel view instead.
                    ImageHolder.getSeenImage(imageHolder).setVisibility(View.GONE);
                    ImageHolder.getPhotoView(imageHolder).setOnClickListener(new ChatActionClickListener(ChatActionClickListener.CHAT_TYPE.IMAGE_OPEN_VIEW, this, chatModel));
                    ImageHolder.getCancelImage(imageHolder).setOnClickListener(null);
                    ImageHolder.getCancelImage(imageHolder).setVisibility(View.GONE);
                    ImageHolder.getProgressBar(imageHolder).setVisibility(View.GONE);
                    imageParams.gravity = Gravity.LEFT;
                    ImageHolder.getConstraintLayout(imageHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                }

                String imageTime = getMessageTime(chatModel.getDate());
                ImageHolder.getTimeView(imageHolder).setText(Utils.convertToLocaleNumbers(imageTime));
                break;
            case VOICE_CHAT:
                FrameLayout.LayoutParams voiceParams;
                VoiceHolder voiceHolder = (VoiceHolder) holder;

                voiceParams = (FrameLayout.LayoutParams) VoiceHolder.getConstraintLayout(voiceHolder).getLayoutParams();

                VoiceHolder.getConstraintLayout(voiceHolder).setOnClickListener(null);
                // imgCancel is a field of SupportVoicePlayer; its listener is cleared here and set
                // again only for pending rows.
                VoiceHolder.getVoicePlayer(voiceHolder).imgCancel.setOnClickListener(null);

                // The row's date is stored on the holder because the play callback runs later,
                // when the holder's index may have changed; findPosition maps the date back to an
                // index.
                VoiceHolder.setDate(voiceHolder, chatModel.getDate());

                if (chatModel.getFrom().equals("u")) {
                    String voiceLink;
                    // isLocal stays true only for FAILED rows, which play from chatModel.getUri().
                    // Pending and sent rows, like incoming ones, play the server link from
                    // generateVoiceSupport(date, message) passed through Utils.configLink.
                    boolean isLocal = true;

                    VoiceHolder.getSeenImage(voiceHolder).setVisibility(View.VISIBLE);
                    if (chatModel.getStatus() == ChatModel.ChatStatus.PENDING) {
                        VoiceHolder.getSeenImage(voiceHolder).setImageResource(2131231032);
                        VoiceHolder.getSeenImage(voiceHolder).setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));

                        VoiceHolder.getVoicePlayer(voiceHolder).showProgress();
                        VoiceHolder.getVoicePlayer(voiceHolder).showCancel();

                        VoiceHolder.getVoicePlayer(voiceHolder).imgCancel
                                .setOnClickListener(new ChatActionClickListener(ChatActionClickListener.CHAT_TYPE.VOICE_CANCEL, this, chatModel));

                        isLocal = false;
                    } else if (chatModel.getStatus() == ChatModel.ChatStatus.FAILED) {
                        VoiceHolder.getSeenImage(voiceHolder).setImageResource(2131231290);
                        VoiceHolder.getSeenImage(voiceHolder).setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));

                        VoiceHolder.getConstraintLayout(voiceHolder).setOnClickListener(new FailedMediaClickListener(chatModel, voiceHolder));

                        VoiceHolder.getVoicePlayer(voiceHolder).hideProgress();
                        VoiceHolder.getVoicePlayer(voiceHolder).hideProgress();
                        VoiceHolder.getVoicePlayer(voiceHolder).hideCancel();
                    } else {
                        VoiceHolder.getSeenImage(voiceHolder).setImageResource(chatModel.getSeen() == 0 ? 2131231163 : 2131231214);
                        VoiceHolder.getSeenImage(voiceHolder).setPadding(0, 0, 0, 0);

                        VoiceHolder.getVoicePlayer(voiceHolder).hideProgress();
                        VoiceHolder.getVoicePlayer(voiceHolder).hideCancel();

                        isLocal = false;
                    }

                    voiceParams.gravity = Gravity.RIGHT;
                    VoiceHolder.getConstraintLayout(voiceHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                            Dimen.depricatedR12,
                            Dimen.depricatedR12,
                            0,
                            Colors.receiptSuccessBackground()));

                    voiceLink = LinkGenerator.generateVoiceSupport(chatModel.getDate(), chatModel.getMessage());

                    VoiceHolder.getVoicePlayer(voiceHolder).setData(isLocal ? chatModel.getUri() : Utils.configLink(voiceLink), chatModel.getWave());
                } else {
                    VoiceHolder.getSeenImage(voiceHolder).setVisibility(View.GONE);
                    voiceParams.gravity = Gravity.LEFT;
                    VoiceHolder.getConstraintLayout(voiceHolder).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                            Dimen.depricatedR12,
                            0,
                            Dimen.depricatedR12,
                            Colors.bottomSheetBackground()));

                    String voiceLink = LinkGenerator.generateVoiceSupport(chatModel.getDate(), chatModel.getMessage());

                    VoiceHolder.getVoicePlayer(voiceHolder).setData(Utils.configLink(voiceLink), chatModel.getWave());
                }

                String voiceTime = getMessageTime(chatModel.getDate());
                VoiceHolder.getTimeView(voiceHolder).setText(Utils.convertToLocaleNumbers(voiceTime));

                // Only the row at the recorded index resumes, using ExoPlayerManager's position
                // and playing state for the recorded player's voiceLink. Every other row calls
                // destroy(false) so a recycled player does not keep another row's state.
                if (position != -1 && position == currentVoicePlayerPosition) {
                    VoiceHolder.getVoicePlayer(voiceHolder).resume(ExoPlayerManager.getInstance(activity).getCurrentPosition(currentVoiceHolder.voiceLink),
                            ExoPlayerManager.getInstance(activity).isPlayerPlaying(currentVoiceHolder.voiceLink));
                } else {
                    VoiceHolder.getVoicePlayer(voiceHolder).destroy(false);
                }

                // Example: with nothing recorded, the tapped player is recorded. With a player
                // recorded and isOtherPlaying true, the old one is destroyed and the new one
                // recorded. With a player recorded and isOtherPlaying false, the callback returns
                // and nothing changes.
                VoiceHolder.getVoicePlayer(voiceHolder).setOneBtnPlayClickCallback((link, isOtherPlaying) -> {
                    if (currentVoiceHolder != null) {
                        if (isOtherPlaying)
                            currentVoiceHolder.destroy(true);
                    }

                    if (!isOtherPlaying && currentVoiceHolder != null) {
                        return;
                    }


                    currentVoiceHolder = VoiceHolder.getVoicePlayer(voiceHolder);
                    // The index comes from the holder's stored date, not from the position this
                    // bind received.
                    currentVoicePlayerPosition = findPosition(VoiceHolder.getDate(voiceHolder));
                });

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DATE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.frameParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Dimen.depricatedM16,
                    -1, -1, -1));
            return new DateHolder(frameLayout);
        } else if (viewType == IMAGE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ImageHolder(frameLayout);
        } else if (viewType == VOICE_CHAT) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VoiceHolder(frameLayout);
        } else {
            FrameLayout frameLayout = new FrameLayout(parent.getContext(), null);
            frameLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TextHolder(frameLayout);
        }
    }

    /**
     * Text row: a FrameLayout root holding a ConstraintLayout bubble with message, time and status
     * icon. The ids 10, 21 and 11 are anchors for the constraints between these children and need
     * only be unique inside this bubble.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        private TextView txtMessage;
        private TextView txtTime;
        private ImageView imgSeen;

        private ConstraintLayout constraintLayout;

        public TextHolder(ViewGroup parent) {
            super(parent);
            constraintLayout = new ConstraintLayout(parent.getContext());
            constraintLayout.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, 0);
            parent.addView(constraintLayout, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            txtMessage = new TextView(parent.getContext());
            txtMessage.setId(10);
            txtMessage.setTypeface(AppLoader.fontFamily400);
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // The width limit is in pixels, so it does not scale with screen density.
            txtMessage.setMaxWidth(600);
            txtMessage.setTextColor(Colors.bottomSheetTitle());
            // Set here and again at each bind.
            txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
            constraintLayout.addView(txtMessage, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID
                    , ConstraintLayout.LayoutParams.UNSET
                    , ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET
                    , ConstraintLayout.LayoutParams.UNSET));

            imgSeen = new ImageView(parent.getContext());
            imgSeen.setId(21);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55)
                    , -txtMessage.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    Theme.depricatedAf(16),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(14)));

            // The time is constrained against the message and the status icon, with
            // Theme.depricatedAf(16) and (14) as margins.
            txtTime = new TextView(parent.getContext());
            txtTime.setId(11);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, -txtMessage.getId(), ConstraintLayout.LayoutParams.UNSET,
                    -imgSeen.getId(), ConstraintLayout.LayoutParams.PARENT_ID,
                    Theme.depricatedAf(16),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(14)));

        }

        public static ConstraintLayout getConstraintLayout(TextHolder holder) {
            return holder.constraintLayout;
        }

        public static ImageView getSeenImage(TextHolder holder) {
            return holder.imgSeen;
        }

        public static TextView getMessageView(TextHolder holder) {
            return holder.txtMessage;
        }

        public static TextView getTimeView(TextHolder holder) {
            return holder.txtTime;
        }
    }

    /**
     * Header row: one centered TextView in the FrameLayout root, filled with the day text at bind.
     */
    public static class DateHolder extends RecyclerView.ViewHolder {
        private TextView txtTime;

        public DateHolder(ViewGroup parent) {
            super(parent);
            txtTime = new TextView(parent.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.CENTER);
            txtTime.setTextColor(Colors.loginGoogleText());
            parent.addView(txtTime, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Gravity.CENTER));
        }

        public static TextView getTimeView(DateHolder holder) {
            return holder.txtTime;
        }
    }

    /**
     * Image row: a fixed-size rounded photo, a progress bar constrained to the photo on all four
     * sides, a cancel icon constrained the same way to the progress bar, and time and status views
     * below.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {

        private TextView txtTime;
        private ShapeableImageView imgPhoto;
        private ImageView imgSeen;
        private ImageView imgCancel;
        private ProgressBar progressBar;

        private ConstraintLayout constraintLayout;

        public ImageHolder(ViewGroup parent) {
            super(parent);
            constraintLayout = new ConstraintLayout(parent.getContext());
            parent.addView(constraintLayout, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            imgPhoto = new ShapeableImageView(parent.getContext());
            imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imgPhoto.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Dimen.depricatedR12, 0, Colors.receiptSuccessBackground()));
            imgPhoto.setId(20);
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            constraintLayout.addView(imgPhoto, Param.consParam(Theme.depricatedAf(650), Theme.depricatedAf(400),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30),
                    ConstraintLayout.LayoutParams.UNSET));

            progressBar = new ProgressBar(parent.getContext());
            progressBar.setId(40);
            // The indeterminate drawable is tinted with Colors.gray10() using SRC_IN.
            progressBar.getIndeterminateDrawable().setColorFilter(Colors.gray10(), PorterDuff.Mode.SRC_IN);
            progressBar.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(500), Colors.receiptSuccessBackground()));
            constraintLayout.addView(progressBar, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120),
                    imgPhoto.getId(),
                    imgPhoto.getId(),
                    imgPhoto.getId(),
                    imgPhoto.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET));

            // The cancel icon is placed over the progress bar, so both show or hide together at
            // bind.
            imgCancel = new ImageView(parent.getContext());
            imgCancel.setId(21);
            imgCancel.setImageResource(2131231037);
            imgCancel.setColorFilter(Colors.gray10());
            constraintLayout.addView(imgCancel, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60)
                    , progressBar.getId(),
                    progressBar.getId(),
                    progressBar.getId(),
                    progressBar.getId(),
                    Theme.depricatedAf(16),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(14)));

            imgSeen = new ImageView(parent.getContext());
            imgSeen.setId(22);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55), Theme.depricatedAf(55)
                    , -imgPhoto.getId(), ConstraintLayout.LayoutParams.UNSET, imgPhoto.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID, Theme.depricatedAf(16),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(14)));

            txtTime = new TextView(parent.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, -imgPhoto.getId(), ConstraintLayout.LayoutParams.UNSET,
                    -imgSeen.getId(), ConstraintLayout.LayoutParams.PARENT_ID,
                    Theme.depricatedAf(16),
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(10), Theme.depricatedAf(14)));

        }

        public static ConstraintLayout getConstraintLayout(ImageHolder holder) {
            return holder.constraintLayout;
        }

        public static ImageView getCancelImage(ImageHolder holder) {
            return holder.imgCancel;
        }

        public static ShapeableImageView getPhotoView(ImageHolder holder) {
            return holder.imgPhoto;
        }

        public static ImageView getSeenImage(ImageHolder holder) {
            return holder.imgSeen;
        }

        public static ProgressBar getProgressBar(ImageHolder holder) {
            return holder.progressBar;
        }

        public static TextView getTimeView(ImageHolder holder) {
            return holder.txtTime;
        }
    }

    /**
     * Voice row: a SupportVoicePlayer with time and status views inside a ConstraintLayout bubble.
     * The holder also keeps the date of the row last bound to it.
     */
    public static class VoiceHolder extends RecyclerView.ViewHolder {

        private SupportVoicePlayer voicePlayer;
        private TextView txtTime;

        private ImageView imgSeen;

        private ConstraintLayout constraintLayout;

        /**
         * Set on every bind and read by the play callback to find the row's current index.
         */
        private long date;

        public VoiceHolder(ViewGroup itemView) {
            super(itemView);

            constraintLayout = new ConstraintLayout(itemView.getContext());
            itemView.addView(constraintLayout, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM12, -1));

            voicePlayer = new SupportVoicePlayer(itemView.getContext());
            voicePlayer.setId(40);
            // setup() is called before the player is added to the layout.
            voicePlayer.setup();
            constraintLayout.addView(voicePlayer, Param.consParam(Theme.depricatedAf(670),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID
                    , ConstraintLayout.LayoutParams.PARENT_ID
                    , ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM16,
                    Dimen.depricatedM16
                    , Dimen.depricatedM16
                    , ConstraintLayout.LayoutParams.UNSET));

            imgSeen = new ImageView(itemView.getContext());
            imgSeen.setId(21);
            constraintLayout.addView(imgSeen, Param.consParam(Theme.depricatedAf(55)
                    , Theme.depricatedAf(55)
                    , -voicePlayer.getId(), ConstraintLayout.LayoutParams.UNSET, voicePlayer.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID, -Theme.depricatedAf(15),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(14)));

            txtTime = new TextView(itemView.getContext());
            txtTime.setId(10);
            txtTime.setTypeface(AppLoader.fontFamily400);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTime.setGravity(Gravity.RIGHT);
            txtTime.setTextColor(Colors.bottomSheetTitle());
            constraintLayout.addView(txtTime, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, -voicePlayer.getId(), ConstraintLayout.LayoutParams.UNSET,
                    -imgSeen.getId(), ConstraintLayout.LayoutParams.PARENT_ID, -Theme.depricatedAf(15),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(14)));

        }

        public static void setDate(VoiceHolder holder, long date) {
            holder.date = date;
        }

        public static long getDate(VoiceHolder holder) {
            return holder.date;
        }

        public static ConstraintLayout getConstraintLayout(VoiceHolder holder) {
            return holder.constraintLayout;
        }

        public static ImageView getSeenImage(VoiceHolder holder) {
            return holder.imgSeen;
        }

        public static SupportVoicePlayer getVoicePlayer(VoiceHolder holder) {
            return holder.voicePlayer;
        }

        public static TextView getTimeView(VoiceHolder holder) {
            return holder.txtTime;
        }

    }

    /**
     * Link span that keeps its own start and end offsets. setSpanBackgroundColor uses them on
     * whatever SpannableString it is given; in the touch listener that is a copy of the same text,
     * so the offsets line up.
     */
    public static class CustomClickableSpan extends ClickableSpan {
        private int start;
        private int end;

        public CustomClickableSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public void setSpanBackgroundColor(SpannableString spannableString, int color) {
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
            spannableString.setSpan(backgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(Colors.green100());
        }
    }

    /**
     * Click listener for failed text rows; it reports the row's model with the bubble, not the
     * tapped view.
     */
    private class FailedTextClickListener implements View.OnClickListener {

        private TextHolder textHolder;
        private ChatModel chatModel;

        public FailedTextClickListener(TextHolder textHolder, ChatModel chatModel) {
            this.textHolder = textHolder;
            this.chatModel = chatModel;
        }

        @Override
        public void onClick(View view) {
            chatAdapterListener.onFailedChatClicked(chatModel, TextHolder.getConstraintLayout(textHolder));
        }
    }

    /**
     * Failure click listener for voice and image rows, choosing the bubble by holder type. Any
     * other holder type produces no call.
     */
    private class FailedMediaClickListener implements View.OnClickListener {

        private ChatModel chatModel;
        private RecyclerView.ViewHolder holder;

        public FailedMediaClickListener(ChatModel chatModel, RecyclerView.ViewHolder holder) {
            this.chatModel = chatModel;
            this.holder = holder;
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View view) {
            if (holder instanceof VoiceHolder) {
                VoiceHolder voiceHolder = (VoiceHolder) holder;
                chatAdapterListener.onFailedChatClicked(chatModel, VoiceHolder.getConstraintLayout(voiceHolder));
            } else if (holder instanceof ImageHolder) {
                ImageHolder imageHolder = (ImageHolder) holder;
                chatAdapterListener.onFailedChatClicked(chatModel, ImageHolder.getConstraintLayout(imageHolder));
            }

        }
    }

    /**
     * Static, so it holds the adapter explicitly to reach chatAdapterListener. Both cancel types
     * go to onCancelClicked; IMAGE_OPEN_VIEW goes to onImageClicked.
     */
    private static class ChatActionClickListener implements View.OnClickListener {

        private CHAT_TYPE chatType;
        private ChatModel chatModel;
        private ChatAdapter adapter;

        ChatActionClickListener(CHAT_TYPE chatType, ChatAdapter adapter, ChatModel chatModel) {
            this.chatType = chatType;
            this.adapter = adapter;
            this.chatModel = chatModel;
        }

        @Override
        public void onClick(View view) {
            switch (chatType) {
                case IMAGE_CANCEL:
                case VOICE_CANCEL:
                    adapter.chatAdapterListener.onCancelClicked(chatModel);
                    break;
                case IMAGE_OPEN_VIEW:
                    adapter.chatAdapterListener.onImageClicked(chatModel);
                    break;
            }
        }

        enum CHAT_TYPE {
            IMAGE_CANCEL, IMAGE_OPEN_VIEW,
            VOICE_CANCEL
        }
    }
}

/*
 * Runs a support chat screen: it builds a message list and, for every type except
 * SUPPORT_TYPE_MESSAGE, an input bar, loads history with a getChatList emit, and sends text,
 * cropped images and press-and-hold voice clips as supportMessage emits. Outgoing bubbles are
 * added at once as PENDING. Their epoch-second date is passed back to the adapter by the emit
 * callbacks to mark them SUCCESS or FAILED, and failed ones can be resent or removed from a pop-up
 * menu. Incoming supportMessageTunnel, editMessageTunnel and deleteMessageTunnel events update the
 * same adapter. The tag strings on the two input buttons and the message field are shared state
 * that the touch, click and text handlers branch on, and a shared-preferences timestamp list caps
 * sends per minute.
 */
package brarera.learn.english.ui.ticket;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.recorder.AudioRecorder;
import brarera.learn.english.audio.recorder.AudioRecorderListener;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.ticket.ChatModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.ui.ticket.view.CustomPopUpMenu;
import brarera.learn.english.ui.ticket.view.WaveformView;
import brarera.learn.english.utils.ImportantIntent;

import io.socket.client.Socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static brarera.learn.english.model.ticket.ChatModel.jsonConverter;
import static brarera.learn.english.model.ticket.SupportModel.SUPPORT_TYPE_MESSAGE;
import static brarera.learn.english.model.ticket.SupportModel.SUPPORT_TYPE_QUESTION;
import static brarera.learn.english.model.ticket.SupportModel.SUPPORT_TYPE_TICKET;
import static brarera.learn.english.staticField.Colors.StudyListTxtSchedule;
import static brarera.learn.english.staticField.Colors.accountBtnCloseBackground;
import static brarera.learn.english.staticField.Colors.blackToolbarBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetDescription;
import static brarera.learn.english.staticField.Colors.btnTransparentHover;
import static brarera.learn.english.staticField.Colors.coloredToolbarText;
import static brarera.learn.english.staticField.Colors.cropperBorderCornerColor;
import static brarera.learn.english.staticField.Colors.datePickerText;
import static brarera.learn.english.staticField.Colors.divider;
import static brarera.learn.english.staticField.Colors.green100;
import static brarera.learn.english.staticField.Colors.hint;
import static brarera.learn.english.staticField.Colors.icVoiceRecording;
import static brarera.learn.english.staticField.Colors.lightWhite3;
import static brarera.learn.english.staticField.Colors.red5;
import static brarera.learn.english.staticField.Colors.red7;
import static brarera.learn.english.staticField.Colors.scrollBarThumb;
import static brarera.learn.english.staticField.Colors.setGuidelinesColor;
import static brarera.learn.english.staticField.Colors.toolbarBackHover;
import static brarera.learn.english.staticField.Colors.transparent;
import static brarera.learn.english.staticField.Colors.userInput;
import static brarera.learn.english.staticField.Dimen.depricatedDivider;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.staticField.Dimen.depricatedM12;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM8;
import static brarera.learn.english.staticField.Dimen.depricatedR12;
import static brarera.learn.english.staticField.Dimen.depricatedR32;
import static brarera.learn.english.staticField.Drawables.icAttachment;
import static brarera.learn.english.staticField.Drawables.icRecord;
import static brarera.learn.english.staticField.Drawables.icTrash;
import static brarera.learn.english.staticField.Drawables.imgChatBackground;
import static brarera.learn.english.staticField.Drawables.imgExit;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.Theme.depricatedAf;
import static brarera.learn.english.ui.common.Theme.hideKeyboard;
import static brarera.learn.english.ui.common.Theme.setUpStatusBar;
import static brarera.learn.english.utils.Utils.chatSpinner;
import static brarera.learn.english.utils.Utils.convertToLocaleNumbers;
import static brarera.learn.english.utils.Utils.getSupportTitleByType;

public class ChatFragment extends BaseFragment {

    /**
     * Number of wave levels kept for each voice message; optimizeWaveRms resamples the recorded
     * list to exactly this size before stopVoiceRecording joins it into the wave string.
     */
    private static final int RMS_SIZE_LIMIT = 54;

    /**
     * Static, so one value is shared by every ChatFragment and any other code that sets it; the
     * layout manager built in setUpView reads it on each scroll check, so false freezes vertical
     * scrolling of the list.
     */
    public static boolean isScrollViewEnabled = true;

    /**
     * Support type given through setData; it picks the toolbar title, whether an input bar is
     * built, the greeting prepended to history, the rate-limit key and which tunnel events are
     * accepted.
     */
    private int type;

    private Toolbar toolbar;
    private HamyarProgressBar hamyarProgressBar;
    private RecyclerView recyclerView;
    private ImageView imgSendOrRecord, imgAttachmentOrDelete;
    private EditText edtMessage;
    /**
     * message is the trimmed text to send or a marker (.wav after a kept recording, .jpg while a
     * picked image is sent); wave holds the kept recording's levels as a comma list such as 3,5,9,
     * with a trailing comma.
     */
    private String message = "", wave = "";
    private TextView txtVoiceTimer;
    private WaveformView waveformView;
    private Timer timer;
    private AudioRecorder audioRecorder;
    /**
     * Raw rmsdB levels collected during one recording; cleared when a recording starts and when a
     * clip is deleted.
     */
    private ArrayList<Integer> waveRms = new ArrayList<>();
    /**
     * isVoiceRecording guards the timer ticks and the stop on release; clickable is the debounce
     * flag for handleClick.
     */
    private boolean isVoiceRecording = false, clickable = true;
    /**
     * Count of timer ticks in the current recording; the first tick fires at once, so about one
     * second in the value is already 2. It is reset only in stopVoiceRecording.
     */
    private int voiceInSecond = 0;
    /**
     * Path of the .pcm file handed to the recorder; addUserMessageVoice derives the bubble's
     * upload path from it.
     */
    private String voiceLocation;
    /**
     * Request code matched in onPermissionResult to tell the microphone request apart from the
     * storage request 201.
     */
    private final int AUDIO_REQUEST_CODE = 1111;

    private ChatAdapter chatAdapter;
    private CustomPopUpMenu<ChatModel> chatPopUpMenu;
    private View screenView;

    public ChatFragment() {
        // A retained instance keeps fields such as type across configuration changes instead of
        // the fragment being recreated.
        setRetainInstance(true);
        backgroundColor = Colors.grayBackground();
    }

    /**
     * Callback for the getChatList emit sent at the end of onViewFragmentCreate.
     */
    private final RequestListener onChat = new RequestListener() {
        @Override
        public void onFailure() {
            hamyarProgressBar.setVisibility(View.GONE);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // UI work is posted through AppLoader.handler rather than run inside the socket
            // callback.
            AppLoader.handler.post(() -> {
                // The input field is created disabled in setUpView and is enabled only here, once
                // history has arrived; the null check covers the message type, which has no input
                // bar.
                hamyarProgressBar.setVisibility(View.GONE);
                if (edtMessage != null)
                    edtMessage.setEnabled(true);

                LinkedList<ChatModel> chatList = jsonConverter((JSONArray) args[0]);
                // Ticket and question chats get a local greeting at index 0 from sender
                // s@SupportTeam with date 0 and status SUCCESS; the message type gets none, so its
                // list can be empty and the scroll below is then skipped.
                if (type == SUPPORT_TYPE_TICKET || type == SUPPORT_TYPE_QUESTION)
                    chatList.add(0, new ChatModel("s@SupportTeam", 0,
                            type == SUPPORT_TYPE_QUESTION ? Texts.supportQuestionDefaultMessage() : Texts.supportDefaultMessage(),
                            "", "",
                            1, ChatModel.ChatStatus.SUCCESS));
                chatAdapter.setChatList(chatList);
                if (chatList.size() > 0)
                    recyclerView.scrollToPosition(chatList.size() - 1);
            });
        }
    };

    private final ChatAdapter.ChatAdapterListener chatAdapterListener = new ChatAdapter.ChatAdapterListener() {
        // cancelEmit is given only the event name, not the message; the bubble itself is then
        // dropped by its date through deleteMessageFromList.
        @Override
        public void onCancelClicked(ChatModel item) {
            // socket interrupt emit
            EmitManager.getInstance(baseActivity).cancelEmit("supportMessage", true);

            // delete from list
            deleteMessageFromList(item);
        }

        @Override
        public void onFailedChatClicked(ChatModel item, View v) {
            // setObject stores the failed bubble so onMessageActionSelected later receives it
            // together with the chosen label.
            chatPopUpMenu.setVisibility(View.INVISIBLE);
            screenView.setVisibility(View.INVISIBLE);
            chatPopUpMenu.setObject(item);
            showCustomDialog(v);
        }

        @Override
        public void onImageClicked(ChatModel item) {
            // Only the message date is handed to ImageFragment; images sent from this screen were
            // cached under LinkGenerator.generateImageSupport of that same date in cacheImage.
            parent.clearFocus();
            hideKeyboard(baseActivity);
            baseActivity.pushFragment(new ImageFragment().setData(item.getDate()), null);
        }
    };

    /**
     * Method reference wired into the pop-up menu in setUpView.
     */
    private final CustomPopUpMenu.PopUpMenuListener<ChatModel> chatPopUpMenuListener = this::onMessageActionSelected;

    /**
     * Held in a field so the very same instance can be removed with removeCallbacks on ACTION_UP;
     * a lambda written inline at each post could not be cancelled that way.
     */
    private Runnable startVoiceRecordingRunnable = () -> {
        startVoiceRecording();
    };

    /**
     * Set for one second after each ACTION_UP; while it is set, onSendTouch ignores every event
     * and returns false.
     */
    private boolean disableSend = false;
    private void enableSend() {
        disableSend = false;
    }

    /**
     * Builds the list, the pop-up menu with its full-screen overlay and, unless the type is
     * SUPPORT_TYPE_MESSAGE, the bottom input bar. It must run after the toolbar is added, because
     * the list's layout params read toolbar.getId().
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpView() {

        ConstraintLayout inputLayout;
        View inputDivider;

        // Inflated with attachToRoot false and added by hand below, so consParam layout params can
        // be applied.
        recyclerView = (RecyclerView) LayoutInflater.from(baseActivity).inflate(R.layout.support_chat_layout,
                parent, false);

        // canScrollVertically is overridden to read the static isScrollViewEnabled on every call
        // instead of always allowing scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isScrollViewEnabled;
            }
        });
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations take zero time, so a bubble whose status is updated in place redraws
        // without a cross-fade.
        if (animator != null)
            animator.setChangeDuration(0);

        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(true);

        // setVerticalScrollbarTrackDrawable and setVerticalScrollbarThumbDrawable exist only from
        // API 29 (Q); older devices keep the default scrollbar.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
            int r = depricatedR32;
            Drawable line = createRoundDrawable(r, accountBtnCloseBackground());
            recyclerView.setVerticalScrollbarTrackDrawable(line);
            recyclerView.setVerticalScrollbarThumbDrawable(createRoundDrawable(r, scrollBarThumb()));
        }
        recyclerView.setScrollBarSize(depricatedAf(10));
        // With clipToPadding off, the large bottom padding lets the last items scroll up into the
        // padded area instead of being cut off at its edge.
        recyclerView.setPadding(depricatedM12, depricatedAf(15), depricatedM12, depricatedAf(200));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        parent.addView(recyclerView, consParam(0, 0, -toolbar.getId(), 0, 0, 0));

        chatAdapter = new ChatAdapter(baseActivity, chatAdapterListener);
        recyclerView.setAdapter(chatAdapter);

        //region chat pop up menu
        chatPopUpMenu = new CustomPopUpMenu<>(baseActivity,
                chatSpinner(),
                new int[]{2131231208, 2131231271},
                new int[]{userInput(), red7()});
        // Labels come from chatSpinner() and pair by position with the two icon ids and two colors
        // above; onMessageActionSelected treats index 0 as resend and index 1 as delete, so all
        // three arrays must keep that order.
        chatPopUpMenu.setOnSelectedListener(chatPopUpMenuListener);
        // INVISIBLE rather than GONE keeps the menu laid out, so showCustomDialog can read its
        // width and height before placing it.
        chatPopUpMenu.setVisibility(View.INVISIBLE);
        parent.addView(chatPopUpMenu);

        // Full-screen catcher for taps outside the menu: it is shown together with the menu, sits
        // above the other views through Z 1, and its click goes to handleClick, which hides both.
        screenView = new View(baseActivity);
        // Fixed ids (34 here, and 10, 20, 21, 30, 40, 41 elsewhere) must stay distinct, since
        // handleClick and the consParam constraints tell views apart by id.
        screenView.setId(34);
        screenView.setVisibility(View.INVISIBLE);
        screenView.setZ(1f);
        screenView.setOnClickListener(onClickListener);
        parent.addView(screenView, consParam(0, 0, 0, 0, 0, 0));
        //endregion

        if (type == SUPPORT_TYPE_MESSAGE) {
            // The message type gets no input bar, so imgSendOrRecord, edtMessage,
            // imgAttachmentOrDelete, txtVoiceTimer and waveformView all stay null for it.
            ;
        } else {
            inputLayout = new ConstraintLayout(baseActivity);
            inputLayout.setId(30);
            inputLayout.setBackground(createRoundDrawable(depricatedR12, Color.TRANSPARENT, bottomSheetBackground()));
            parent.addView(inputLayout, consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, -1, -1, -1));

            // This button takes touches, not clicks: onSendTouch reads its tag, which starts as
            // record and becomes send through the text watcher or after a kept recording.
            imgSendOrRecord = new ImageView(baseActivity);
            imgSendOrRecord.setId(20);
            imgSendOrRecord.setOnTouchListener(onTouchListener);
            imgSendOrRecord.setTag("record");
            imgSendOrRecord.setColorFilter(datePickerText());
            imgSendOrRecord.setImageResource(icRecord());
            imgSendOrRecord.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgSendOrRecord.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20), depricatedAf(20));
            inputLayout.addView(imgSendOrRecord, consParam(depricatedAf(120), depricatedAf(120), 0, -1, 0, 0,
                    depricatedAf(20), -1, depricatedAf(20), depricatedAf(20)));

            inputDivider = new View(baseActivity);
            inputDivider.setId(41);
            inputDivider.setBackgroundColor(divider());
            inputLayout.addView(inputDivider, consParam(depricatedDivider, 0, imgSendOrRecord.getId(), -1, -imgSendOrRecord.getId(), imgSendOrRecord.getId(),
                    depricatedAf(20), -1, depricatedM8, depricatedAf(20)));

            // Its tag toggles between attachment (open the cropper) and delete (drop the kept
            // recording); handleClick branches on it.
            imgAttachmentOrDelete = new ImageView(baseActivity);
            imgAttachmentOrDelete.setId(21);
            imgAttachmentOrDelete.setOnClickListener(onClickListener);
            imgAttachmentOrDelete.setImageResource(icAttachment());
            imgAttachmentOrDelete.setColorFilter(datePickerText());
            imgAttachmentOrDelete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgAttachmentOrDelete.setTag("attachment");
            ViewStyler.setSelectableItem(60, btnTransparentHover(), transparent(), depricatedAf(60), imgAttachmentOrDelete);
            imgAttachmentOrDelete.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20), depricatedAf(20));
            inputLayout.addView(imgAttachmentOrDelete, consParam(depricatedAf(120), depricatedAf(120), 0, 0, -1, 0,
                    -1, depricatedAf(20), -1, -1));

            // Shows the recording time; it starts with no text and is filled in by the first timer
            // tick in startVoiceRecording.
            txtVoiceTimer = new TextView(baseActivity);
            txtVoiceTimer.setId(10);
            txtVoiceTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            txtVoiceTimer.setTypeface(AppLoader.fontFamily400);
            txtVoiceTimer.setTextColor(bottomSheetDescription());
            inputLayout.addView(txtVoiceTimer, consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), -1, depricatedM16, -1, -1));

            edtMessage = new EditText(baseActivity);
            edtMessage.setHint(Texts.message());
            edtMessage.setHintTextColor(hint());
            edtMessage.setBackground(null);
            edtMessage.setGravity(Gravity.CENTER_VERTICAL);
            edtMessage.setMaxLines(3);
            // Stays disabled until onChat has delivered the history.
            edtMessage.setEnabled(false);
            //region set max input for edittext
            int MAX_LENGTH = 600;
            // Appends a 600-character LengthFilter to the filters the field already has, instead
            // of replacing them.
            InputFilter[] fArray = edtMessage.getFilters();
            InputFilter[] newFilterArray = new InputFilter[fArray.length + 1];
            System.arraycopy(fArray, 0, newFilterArray, 0, fArray.length);
            newFilterArray[fArray.length] = new InputFilter.LengthFilter(MAX_LENGTH);
            edtMessage.setFilters(newFilterArray);
            //endregion
            edtMessage.addTextChangedListener(messageTextWatcher);
            edtMessage.setOnClickListener(onClickListener);
            edtMessage.setOnFocusChangeListener(this::onMessageFocusChanged);
            edtMessage.setTextColor(userInput());
            edtMessage.setTypeface(AppLoader.fontFamily400);
            edtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            inputLayout.addView(edtMessage, consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -imgAttachmentOrDelete.getId(), -inputDivider.getId(), 0, -1, depricatedM16, depricatedM16, -1));

            // Takes the text field's place while recording and while a kept clip waits to be sent.
            waveformView = new WaveformView(baseActivity);
            waveformView.setVisibility(View.INVISIBLE);
            inputLayout.addView(waveformView, consParam(0, 0, 0, -imgAttachmentOrDelete.getId(), -inputDivider.getId(), 0, depricatedM12, depricatedM16, depricatedM16, depricatedM12));
        }
    }

    private final View.OnClickListener onClickListener = this::handleClick;

    private void unlockClick() {
        clickable = true;
    }

    /**
     * The first click locks all three targets (attachment button, text field, overlay) until
     * unlockClick runs after Dimen.DELAY_LOCK_CLICK; clicks in between are dropped, not queued.
     */
    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

            if (imgAttachmentOrDelete.getId() == view.getId()) {
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, older versions for
                // READ_EXTERNAL_STORAGE; request code 201 is answered in onPermissionResult, which
                // opens the same cropper when access is granted.
                String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.READ_EXTERNAL_STORAGE";
                if (imgAttachmentOrDelete.getTag().equals("attachment")) {
                    if (CropImage.isReadExternalStoragePermissionsRequired(baseActivity)) {
                        ActivityCompat.requestPermissions(baseActivity, new String[]{permission}, 201);
                        return;
                    }
                    // The crop result comes back through onActivityResult under
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity("gallery")
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setBorderLineThickness(3f)
                            .setGuidelinesThickness(3f)
                            .setBorderCornerThickness(5f)
                            .setBorderCornerLength(50f)
                            .setBorderCornerOffset(0f)
                            .setBorderCornerColor(cropperBorderCornerColor())
                            .setGuidelinesColor(setGuidelinesColor())
                            .start(baseActivity);
                } else if (imgAttachmentOrDelete.getTag().equals("delete")) {
                    deleteVoice();
                }
            } else if (edtMessage.getId() == view.getId()) {
                // The scroll is posted 100 ms later rather than run at once, so it acts on the
                // list after the click has been handled.
                AppLoader.handler.postDelayed(this::scrollToLatest, 100);
            } else if (screenView.getId() == view.getId()) {
                // Tapping the overlay closes the menu without choosing an action.
                chatPopUpMenu.hide();
                screenView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private final TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any character, even a single space, switches the button to send; the blank check
            // happens only on release in onSendTouch.
            if (charSequence.length() > 0) {
                imgSendOrRecord.setImageResource(2131231215);
                imgSendOrRecord.setBackground(createRoundDrawable(depricatedAf(150), green100()));
                imgSendOrRecord.setColorFilter(lightWhite3());
                imgSendOrRecord.setTag("send");
            } else {
                imgSendOrRecord.setImageResource(icRecord());
                imgSendOrRecord.setTag("record");
                imgSendOrRecord.setColorFilter(datePickerText());
                imgSendOrRecord.setBackground(null);
            }

            // The trimmed text is what gets sent. setText("") elsewhere runs this watcher with an
            // empty sequence, and that is how sending or deleting turns the button back to record.
            message = charSequence.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Press and hold records, tap sends. DOWN on record schedules recording 300 ms later; UP on
     * send sends the text, and UP on record cancels the pending start or ends the recording.
     * Events other than DOWN and UP return false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onSendTouch(View view, MotionEvent motionEvent) {

        if (!disableSend) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Locks the button for one second after each release, so a quick second tap
                    // cannot send the same text twice.
                    disableSend = true;
                    AppLoader.handler.postDelayed(this::enableSend, 1000);

                    if (imgSendOrRecord.getTag().equals("send")) {
                        // The blank check ignores U+200C characters, spaces and newlines; a
                        // message made only of those shows the emptyMessage toast and nothing is
                        // sent.
                        if (!TextUtils.isEmpty(message.replace("\u200c", "").replace(" ", "").replace("\n", ""))) {
                            // The per-minute cap is checked before anything is added to the list.
                            Pair<Boolean, Long> result = canSendMessageAndGetWaitTime(type);

                            if (result.first) {
                                // A message equal to ".mp3" or ".wav" takes the voice path while
                                // a kept recording waits (delete shown); the text is the marker.
                                if ((message.equals(".mp3") || message.equals(".wav"))
                                        && imgAttachmentOrDelete.getTag().equals("delete"))
                                    addUserMessageVoice();
                                else
                                    addUserMessage();
                            } else {
                                // The wait is rounded up by adding one whole second: for 30500 ms,
                                // 30500 / 1000 is 30, plus 1 gives 31 seconds in the toast.
                                String descMessage = Texts.tryLater((int) ((result.second / 1000) + 1));
                                baseActivity.showToast(convertToLocaleNumbers(descMessage));
                            }
                        } else {
                            baseActivity.showToast(Texts.emptyMessage());
                        }
                    } else if (imgSendOrRecord.getTag().equals("record")) {
                        // Removing the pending start means a release within 300 ms of the press
                        // never starts recording; after a longer hold recording has begun and is
                        // stopped here.
                        AppLoader.handler.removeCallbacks(startVoiceRecordingRunnable);
                        if (isVoiceRecording)
                            stopVoiceRecording();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (imgSendOrRecord.getTag().equals("record")) {
                        // The runtime RECORD_AUDIO check applies from API 23 (M); the press is
                        // consumed, and recording starts only on a later press once access is
                        // granted.
                        if (Build.VERSION_CODES.M <= AppLoader.mySDK && ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
                            return true;
                        }

                        // Recording starts only if the finger is still down after 300 ms, because
                        // a release removes this callback.
                        AppLoader.handler.postDelayed(startVoiceRecordingRunnable, 300);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }


        // Returned while disableSend is set, so the event is not consumed.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener onTouchListener = this::onSendTouch;

    /**
     * Adds the text bubble locally as PENDING from sender u, clears the input, then emits
     * supportMessage; the emit callbacks find the bubble again through its date.
     */
    private void addUserMessage() {
        ChatModel chatModel;
        // Epoch seconds as an int; the GMT calendar does not change getTimeInMillis. This value is
        // both the bubble's date and the value passed to editMessageAfterSending to update it.
        int date = (int) (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000);

        chatModel = new ChatModel("u", date,
                message, "", "", 0, ChatModel.ChatStatus.PENDING);
        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        // setText("") runs the text watcher, which resets the button to record.
        edtMessage.setText("");
        message = "";

        EmitManager.getInstance(baseActivity).emit("supportMessage", 0, new RequestListener() {
            @Override
            public void onFailure() {
                // A failed emit, like a false acknowledgement, marks the bubble FAILED and records
                // nothing for the rate limit.
                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> {
                    // args[0] is the send result; an optional String in args[1] is passed on to
                    // editMessageAfterSending as newDate, otherwise null.
                    String newDate = (args.length >= 2) ? (String) args[1] : null;
                    if ((boolean) args[0]) {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                        // Only acknowledged sends are appended to the per-minute list.
                        saveMessageTimestamp(chatModel.getDate(), type);
                    } else {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }
                });
            }
        }, type, chatModel.getMessage(), chatModel.getDate(), chatModel.getUri(), chatModel.getWave());
    }

    /**
     * message is already .jpg here, set by onActivityResult, so the bubble text is the image
     * marker that sendMessageAgain later switches on.
     */
    private void addUserMessageImage(Uri uri) {
        ChatModel chatModel;

        int date = (int) (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000);
        // Copies the picked image into the app cache, under the name LinkGenerator builds from
        // this date, before the upload starts.
        cacheImage(uri, LinkGenerator.generateImageSupport(date));
        chatModel = new ChatModel("u", date,
                message, ImportantIntent.getPath(baseActivity, uri), "", 0, ChatModel.ChatStatus.PENDING);
        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        edtMessage.setText("");
        message = "";

        // The payload is UploadNode.decodeFile of the stored path, the same call sendMessageAgain
        // uses for .jpg resends.
        EmitManager.getInstance(baseActivity).emit("supportMessage", 0, new RequestListener() {
            @Override
            public void onFailure() {
                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                AppLoader.handler.post(() -> {
                    String newDate = (args.length >= 2) ? (String) args[1] : null;
                    if ((boolean) args[0]) {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                        saveMessageTimestamp(chatModel.getDate(), type);
                    } else {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }
                });
            }
        }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.decodeFile(chatModel.getUri()), chatModel.getWave());
    }

    /**
     * Reached only when send is pressed with message .mp3 or .wav while the delete tag is set,
     * that is after stopVoiceRecording kept a clip. The bubble's path swaps .pcm for .wav and
     * carries the wave string.
     */
    private void addUserMessageVoice() {
        ChatModel chatModel;

        int date = (int) (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000);
        chatModel = new ChatModel("u", date,
                message, voiceLocation.replace(".pcm", ".wav"),
                wave, 0, ChatModel.ChatStatus.PENDING);
        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        edtMessage.setText("");
        message = "";

        //region state to main
        if (imgAttachmentOrDelete.getTag().equals("delete")) {
            imgAttachmentOrDelete.setImageResource(icAttachment());
            imgAttachmentOrDelete.setColorFilter(datePickerText());
            imgAttachmentOrDelete.setTag("attachment");
        }
        if (edtMessage.getVisibility() == View.INVISIBLE) {
            edtMessage.setVisibility(View.VISIBLE);
            waveformView.setVisibility(View.INVISIBLE);
        }
        //endregion

        EmitManager.getInstance(baseActivity).emit("supportMessage", 0,
                new RequestListener() {
                    @Override
                    public void onFailure() {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        AppLoader.handler.post(() -> {
                            String newDate = (args.length >= 2) ? (String) args[1] : null;
                            if ((boolean) args[0]) {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                                saveMessageTimestamp(chatModel.getDate(), type);
                            } else {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                            }
                        });
                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.getFileFromCache(chatModel.getUri()), chatModel.getWave());
    }

    /**
     * Resends a FAILED bubble with its stored fields, choosing the payload from the marker text:
     * .jpg decodes the image path again, .mp3 and .wav reload the cached file, and any other text
     * sends an empty payload. Resends skip canSendMessageAndGetWaitTime and saveMessageTimestamp,
     * so they neither wait for the cap nor count toward it.
     */
    private void sendMessageAgain(ChatModel chatModel) {
        // Marked PENDING again before the emit so the bubble shows progress while the resend runs.
        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.PENDING, null);

        switch (chatModel.getMessage()) {
            case ".jpg":
                EmitManager.getInstance(baseActivity).emit("supportMessage", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        AppLoader.handler.post(() -> {
                            String newDate = (args.length >= 2) ? (String) args[1] : null;
                            if ((boolean) args[0]) {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                            } else {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                            }
                        });
                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.decodeFile(chatModel.getUri()), chatModel.getWave());
                break;
            case ".mp3":
            case ".wav":
                EmitManager.getInstance(baseActivity).emit("supportMessage", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        AppLoader.handler.post(() -> {
                            String newDate = (args.length >= 2) ? (String) args[1] : null;
                            if ((boolean) args[0]) {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                            } else {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                            }
                        });
                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.getFileFromCache(chatModel.getUri()), chatModel.getWave());
                break;
            default:
                EmitManager.getInstance(baseActivity).emit("supportMessage", 0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        AppLoader.handler.post(() -> {
                            String newDate = (args.length >= 2) ? (String) args[1] : null;
                            if ((boolean) args[0]) {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.SUCCESS, newDate);
                            } else {
                                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);
                            }
                        });
                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), "", chatModel.getWave());
                break;
        }
    }

    /**
     * Removal is local only: no emit is sent, and the adapter drops the bubble whose date matches.
     */
    private void deleteMessageFromList(ChatModel chatModel) {
        chatAdapter.deleteMessage(chatModel.getDate());
    }

    /**
     * Appends the date to a comma list in shared preferences; the ticket type has its own key and
     * every other type shares the question key. For example "100,130" becomes "100,130,170".
     */
    private void saveMessageTimestamp(long date, int type) {
        String limitKey = type == SUPPORT_TYPE_TICKET ? "limit message ticket" : "limit message question";

        String timestamps = AppLoader.sharedPreferences.getString(limitKey, "");
        String updatedTimestamps = timestamps.isEmpty() ? String.valueOf(date) : timestamps + "," + date;
        AppLoader.editor.putString(limitKey, updatedTimestamps).apply();
    }

    /**
     * Allows at most seven recorded sends in a window that starts at the oldest stored timestamp.
     * Returns (true, 0) when sending is allowed, otherwise (false, milliseconds until that window
     * ends).
     */
    public Pair<Boolean, Long> canSendMessageAndGetWaitTime(int type) {
        boolean send = false;
        long waitTime = 0;

        String limitKey = type == SUPPORT_TYPE_TICKET ? "limit message ticket" : "limit message question";
        String timestamps = AppLoader.sharedPreferences.getString(limitKey, "");
        // An empty stored string splits to one empty element, so size is 1 and first becomes
        // Long.MAX_VALUE; the difference is then negative and the size < 7 branch allows the send.
        String[] array = timestamps.split(",");
        long currentTimestamp = System.currentTimeMillis() / 1000;

        int size = array.length;
        long first = (size > 0) && !array[0].isEmpty() ? Long.parseLong(array[0]) : Long.MAX_VALUE;
        // Once more than 60 s have passed since the oldest entry, the whole list is cleared even
        // if later entries are recent: entries 100,150 at now 161 are wiped and the send is
        // allowed.
        if ((currentTimestamp - first > 60) || size == 0) {
            AppLoader.editor.putString(limitKey, "").apply();
            send = true;
        } else if (size < 7) {
            send = true;
        } else {
            // Example: seven entries with first 1000 and now 1030 give (1000 + 60 - 1030) * 1000 =
            // 30000 ms.
            waitTime = (first + 60 - currentTimestamp) * 1000;
        }

        return new Pair<>(send, waitTime);
    }

    /**
     * Reads the whole image into memory, then writes it under AppLoader.cachePath with every slash
     * removed from fileName. Any failure is swallowed, and DownloadManager.addToCache is still
     * called with fileName unchanged, slashes included.
     */
    private void cacheImage(Uri uri, String fileName) {
        try {
            InputStream inputStream = new ByteArrayInputStream(getByteArrayFromUri(uri));

            File cachedImageFile = new File(AppLoader.cachePath, fileName.replaceAll("/", ""));
            try (OutputStream outputStream = new FileOutputStream(cachedImageFile)) {
                // Copies in 8 KB chunks and writes only bytesRead bytes of the last, partly filled
                // buffer.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
        } catch (Exception ignored) {
        }

        DownloadManager.getInstance(baseActivity).addToCache(fileName);
    }

    /**
     * Copies the content stream into memory in 1 KB chunks; the stream is closed in finally even
     * when a read throws, and the IOException goes to the caller.
     */
    private byte[] getByteArrayFromUri(Uri uri) throws IOException {
        InputStream inputStream = baseActivity.getContentResolver().openInputStream(uri);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;

        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Used when leaving a chat that is alone on the stack with no MainFragment in it: sets
     * BaseActivity.restartApp, pops this fragment and starts a new BaseActivity with a slide
     * animation.
     */
    private void goHomeAfterNotificationClick() {
        BaseActivity.restartApp = true;
        baseActivity.popFragment(false);
        Intent intent = new Intent(baseActivity, BaseActivity.class);
        startActivity(intent);
        baseActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds the screen in order: background, toolbar, progress bar, then setUpView, which reads
     * the toolbar id, and finally requests history. setData must be called first, since type
     * drives the title, the input bar and the emit.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        // Resize mode lets the keyboard shrink the window's content so the input bar stays above
        // it; onDestroyView sets ADJUST_NOTHING again.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setUpStatusBar(baseActivity, blackToolbarBackground(), true);

        //region background
        ImageView imgBg = new ImageView(baseActivity);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBg.setImageResource(imgChatBackground());
        parent.addView(imgBg, consParam(AppLoader.widthScreen, AppLoader.heightScreen + depricatedAf(50)));
        //endregion

        //region toolbar
        toolbar = new Toolbar(baseActivity,
                getSupportTitleByType(type),
                coloredToolbarText(), blackToolbarBackground(), toolbarBackHover());
        toolbar.setId(40);
        // Back arrow uses onBackClick, which leaves without the unsent-text check that
        // onBackPressed makes.
        toolbar.changeImgBackListener(v -> onBackClick(v));
        parent.addView(toolbar, consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1));
        //endregion

        //region hamyarProgressBar
        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        // Elevation draws the progress bar above the list while history loads.
        hamyarProgressBar.setElevation(2);
        parent.addView(hamyarProgressBar, consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -toolbar.getId(), 0, 0, 0));
        //endregion

        setUpView();

        // History arrives in onChat; the input field stays disabled until then.
        EmitManager.getInstance(baseActivity).emit("getChatList", 0, onChat, type);

        return parent;
    }

    /**
     * Same exit rule as onBackPressed, but never asks about unsent text.
     */
    private void onBackClick(View v) {
        if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1)
            goHomeAfterNotificationClick();
        else
            baseActivity.popFragment(true);
    }

    /**
     * Scans the static BaseActivity.stacks for any MainFragment instance.
     */
    private Boolean isMainFragmentExist() {
        for (int i = 0; i < BaseActivity.stacks.size(); i++) {
            if (BaseActivity.stacks.get(i) instanceof MainFragment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Stops audio playback in the adapter each time the screen pauses.
        if (chatAdapter != null)
            chatAdapter.destroyPlayer();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when message is empty and otherwise asks first; message is also non-empty
        // after a kept recording (.wav), so a waiting clip brings up the dialog too.
        if (TextUtils.isEmpty(message)) {
            if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1)
                goHomeAfterNotificationClick();
            else
                baseActivity.popFragment(true);
        } else {
            FragmentManager fm = baseActivity.getFM();
            // Without a FragmentManager the back press is ignored and the screen stays open.
            if (fm == null)
                return;

            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);
            questionDialog.setData(imgExit(), Texts.descMessage());
            questionDialog.show(fm, null);
        }
    }

    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            // Confirming leaves by the same rule as an empty-message back press.
            if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1)
                goHomeAfterNotificationClick();
            else
                baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
            ;
        }
    };

    private void scrollToLatest() {
        // Jumps to the newest item; with an empty adapter the position is -1.
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * On focus the list is scrolled at once and again 250 ms later, so a later change in list
     * height still ends at the newest item.
     */
    private void onMessageFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollToBottom();
            AppLoader.handler.postDelayed(this::scrollToLatest, 250);
        }
    }

    private void scrollToBottom() {
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Places the pop-up next to the tapped bubble using its screen position and shows the overlay
     * behind it.
     */
    private void showCustomDialog(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewX = location[0];
        int anchorViewY = location[1];

        // The menu is shown before it is placed; because it was kept INVISIBLE and not GONE, its
        // width and height are already measured for the math below.
        chatPopUpMenu.show();
        screenView.setVisibility(View.VISIBLE);

        // Set position relative to anchor view
        chatPopUpMenu.setX(anchorViewX - (chatPopUpMenu.getWidth() - anchorView.getWidth()));
        // X right-aligns the menu with the anchor: anchor x 300, anchor width 200 and menu width
        // 250 give 300 - (250 - 200) = 250, so both right edges sit at 500. Y starts
        // depricatedAf(110) above the anchor's bottom; if the menu would then pass the list's
        // height it goes to the anchor's top instead.
        int posY = (anchorViewY + anchorView.getHeight()) - depricatedAf(110);

        if ((posY + chatPopUpMenu.getHeight()) > recyclerView.getHeight())
            chatPopUpMenu.setY(anchorViewY);
        else
            chatPopUpMenu.setY(posY);
    }

    /**
     * The label is matched against chatSpinner() text, so that array's order decides resend versus
     * delete; the overlay is hidden first either way.
     */
    private void onMessageActionSelected(String selectedActions, ChatModel chatModel) {
        screenView.setVisibility(View.INVISIBLE);

        String[] chatArray = chatSpinner();
        if (selectedActions.equals(chatArray[0])) {
            sendMessageAgain(chatModel);
        } else if (selectedActions.equals(chatArray[1])) {
            deleteMessageFromList(chatModel);
        }
    }

    //region voice recording

    private void startVoiceRecording() {
        // Runs from the delayed runnable after a 300 ms hold: switches the bar into recording
        // mode, starts the recorder on a new cache .pcm path, and starts a one-second timer.
        isVoiceRecording = true;
        waveRms.clear();
        imgSendOrRecord.setImageResource(2131231150);
        imgSendOrRecord.setColorFilter(StudyListTxtSchedule());
        imgSendOrRecord.setBackground(createRoundDrawable(depricatedAf(150), icVoiceRecording()));

        imgAttachmentOrDelete.setVisibility(View.INVISIBLE);
        edtMessage.setVisibility(View.INVISIBLE);
        waveformView.setVisibility(View.VISIBLE);
        txtVoiceTimer.setVisibility(View.VISIBLE);

        // A fresh path per recording, so a deleted or sent clip never shares a file with the next
        // one.
        voiceLocation = getFilePath();

        audioRecorder = new AudioRecorder(baseActivity);
        audioRecorder.startRecording(voiceLocation);
        waveformView.resetWaves();
        final long[] time = {System.currentTimeMillis()};
        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onStartListening() {

            }

            @Override
            public void onRmsChanged(int rmsdB, int rms) {

                time[0] = System.currentTimeMillis();
                // The raw level goes into waveRms for the stored wave string, while the waveform
                // gets it divided by 1000: 2500 becomes 2.5.
                float amplitude = rmsdB / 1000f;
                waveRms.add(rmsdB);
                // Posted through AppLoader.handler so the waveform view is updated there rather
                // than inside the recorder callback.
                AppLoader.handler.post(() -> waveformView.addAmplitude(amplitude));
            }

            @Override
            public void onStoppedTalking(int rms) {

            }

            @Override
            public void onStopListening() {

            }
        });

        // Ticks every 1000 ms from time 0; each tick shows the count and then increments it, so
        // the display runs 00:00, 00:01 and so on. At a count of 60 it shows 01:00 and stops,
        // capping a clip at about one minute.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLoader.handler.post(() -> {
                    // A tick that was already posted when recording stopped is dropped here.
                    if (!isVoiceRecording)
                        return;
                    if (voiceInSecond >= 60) {
                        txtVoiceTimer.setText("01:00");
                        stopVoiceRecording();
                        return;
                    } else {
                        if (voiceInSecond < 10)
                            txtVoiceTimer.setText("00:0" + voiceInSecond);
                        else
                            txtVoiceTimer.setText("00:" + voiceInSecond);
                    }
                    voiceInSecond++;
                });
            }
        }, 0, 1000);
    }

    /**
     * Ends recording from a release or the one-minute cap. Clips with fewer than two ticks are
     * discarded; otherwise the bar switches to a kept-clip state with the trash and send buttons
     * and message set to .wav.
     */
    private void stopVoiceRecording() {
        isVoiceRecording = false;
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (audioRecorder != null)
            audioRecorder.stopRecording();
        // Resampled before the wave string is built, so a kept recording with any levels stores
        // exactly RMS_SIZE_LIMIT levels.
        optimizeWaveRms();

        txtVoiceTimer.setVisibility(View.GONE);
        // A count below 2 means at most one tick ran, under about a second of recording, so the
        // clip is deleted and the bar returns to text mode.
        if (voiceInSecond < 2) {
            deleteVoice();
            voiceInSecond = 0;
            return;
        }
        voiceInSecond = 0;

        imgAttachmentOrDelete.setVisibility(View.VISIBLE);
        imgAttachmentOrDelete.setImageResource(icTrash());
        imgAttachmentOrDelete.setColorFilter(red5());
        imgAttachmentOrDelete.setTag("delete");

        imgSendOrRecord.setImageResource(2131231215);
        imgSendOrRecord.setBackground(createRoundDrawable(depricatedAf(150), green100()));
        imgSendOrRecord.setColorFilter(lightWhite3());
        imgSendOrRecord.setTag("send");

        // The .wav marker, together with the delete tag, routes the next send in onSendTouch to
        // addUserMessageVoice.
        message = ".wav";
        wave = "";
        // Joins the resampled levels with a comma after each: [3, 5] becomes "3,5,".
        StringBuilder stringBuilder = new StringBuilder(100);
        for (int i = 0; i < waveRms.size(); i++) {
            stringBuilder.append(waveRms.get(i));
            stringBuilder.append(',');
        }
        wave = stringBuilder.toString();
    }

    /**
     * Removes the recorder's file and returns the bar to text mode; it is reached from the trash
     * button and from clips that are too short. The setText call runs the watcher, which turns the
     * send button back to record.
     */
    private void deleteVoice() {
        if (audioRecorder != null)
            audioRecorder.removeFile();
        audioRecorder = null;
        waveRms.clear();

        edtMessage.setText("");
        message = "";

        imgAttachmentOrDelete.setVisibility(View.VISIBLE);
        imgAttachmentOrDelete.setImageResource(icAttachment());
        imgAttachmentOrDelete.setColorFilter(datePickerText());
        imgAttachmentOrDelete.setTag("attachment");
        edtMessage.setVisibility(View.VISIBLE);

        waveformView.resetWaves();
        waveformView.setVisibility(View.INVISIBLE);
    }

    private String getFilePath() {
        // Cache file named from the account and the current epoch second, with a .pcm extension
        // that addUserMessageVoice later swaps for .wav.
        return AppLoader.cachePath + "/" + AccountManager.getAccount() + "_" + (System.currentTimeMillis() / 1000) + ".pcm";
    }

    // Resamples the recorded levels to exactly RMS_SIZE_LIMIT values by merging or interpolating neighbours
    private void optimizeWaveRms() {
        // Recursion stops only at exactly RMS_SIZE_LIMIT; an empty list is left as it is. Positions
        // are picked at random, so the same recording can give different bars on each run.
        if (waveRms.size() == RMS_SIZE_LIMIT || waveRms.isEmpty())
            return;

        // A single level is duplicated, so there are two neighbours to interpolate between.
        if (waveRms.size() == 1)
            waveRms.add(waveRms.get(0));

        // After the bump from 0, random falls in 1 to size - 2; with size 2, nextInt(1) is always
        // 0, so it becomes 1.
        int random = new Random().nextInt(waveRms.size() - 1);
        if (random == 0)
            random++;

        if (waveRms.size() > RMS_SIZE_LIMIT) {
            // The shrink step needs index random - 2, so random is at least 2. It removes the
            // entries at random - 1 and random, then overwrites the entry that was at random + 1
            // with its mean with the entry before: for 56 levels and random 3, entries 2 and 3 go
            // and old entry 4 becomes (old 1 + old 4) / 2, leaving 54.
            if (random == 1)
                random++;
            waveRms.remove(random);
            waveRms.remove(random - 1);
            int temp = (waveRms.get(random - 2) + waveRms.get(random - 1)) / 2;
            waveRms.set(random - 1, temp);
            optimizeWaveRms();
        } else {
            // The grow step inserts the integer mean of two neighbours between them: [4, 8] with
            // random 1 becomes [4, 6, 8]. Each call shrinks by two or grows by one, so 55 levels
            // go to 53 and then 54.
            int temp = (waveRms.get(random) + waveRms.get(random - 1)) / 2;
            waveRms.add(random, temp);
            optimizeWaveRms();
        }
    }

    //endregion

    @Override
    public void onHideChange(boolean isHidden) {
        // The status bar colour is window-wide, so it is set again whenever this screen is shown
        // again.
        if (!isHidden)
            setUpStatusBar(baseActivity, blackToolbarBackground(), true);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {

        // Handles the cropper result: files over UploadNode.MAX_PROFILE_SIZE are refused with a
        // toast; otherwise message becomes .jpg and the image is sent if the per-minute cap
        // allows.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImageView.CropResult result = CropImage.getActivityResult(data);

            switch (resultCode) {
                case Activity.RESULT_OK:

                    long result_size = UploadNode.getFileSizeFromIntent(baseActivity, result.getUri());
                    if (result_size > UploadNode.MAX_PROFILE_SIZE) {
                        baseActivity.showToast(Texts.ERROR_BIG_FILE());
                        return;
                    }

                    Uri imageUri = result.getUri();
                    // addUserMessageImage takes its bubble text from this field, so it has to be
                    // set before that call.
                    message = ".jpg";

                    Pair<Boolean, Long> sendCheck = canSendMessageAndGetWaitTime(type);

                    if (sendCheck.first) {
                        addUserMessageImage(imageUri);
                    } else {
                        String descMessage = Texts.tryLater((int) ((sendCheck.second / 1000) + 1));
                        baseActivity.showToast(convertToLocaleNumbers(descMessage));
                    }
                    break;
                case 204:
                    result.getError();
                    break;
            }
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String permissionName[], int[] results) {
        // A denied microphone request only shows a toast; a granted one starts nothing, so the
        // user presses and holds again.
        if (requestCode == AUDIO_REQUEST_CODE && (results.length > 0) && (results[0] != PackageManager.PERMISSION_GRANTED)) {
            baseActivity.showToast(Texts.errorPermissionRecord());
        }
        // 201 is the storage request from handleClick; on grant the same cropper opens as there,
        // otherwise a long toast is shown.
        if (requestCode == 201) {
            if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
                CropImage.activity("gallery")
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setBorderLineThickness(3f)
                        .setGuidelinesThickness(3f)
                        .setBorderCornerThickness(5f)
                        .setBorderCornerLength(50f)
                        .setBorderCornerOffset(0)
                        .setBorderCornerColor(cropperBorderCornerColor())
                        .setGuidelinesColor(setGuidelinesColor())
                        .start(baseActivity);
            } else {
                Toast.makeText(baseActivity, R.string.permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void emitMessageListener(String name, Object... args) {
        // supportMessageTunnel args: [1] type, [2] message JSON, [4] target compared with
        // TargetManager.getUserTarget(); events for other types or targets are ignored.
        if (name.equals("supportMessageTunnel") && (int) args[1] == type) {
            if (((String) args[4]).equals(TargetManager.getUserTarget())) {
                ChatModel chatModel = jsonConverter((JSONObject) args[2]);

                // Messages from u are skipped, because this screen already added its own bubbles
                // when sending them.
                if (chatModel.getFrom().equals("u"))
                    return;

                chatModel.setStatus(ChatModel.ChatStatus.SUCCESS);
                chatAdapter.addMessage(chatModel);
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                // Every accepted incoming message is followed by a sendSeenForUser emit with no
                // callback.
                EmitManager.getInstance(baseActivity).emit("sendSeenForUser", 0, null, type);
            }
        }

        // editMessageTunnel args: [2] index, [3] text, [4] extra, [5] status, [7] target; the edit
        // is applied only for this type and target.
        if (name.equals("editMessageTunnel") && (int) args[1] == type) {
            int index = (int) args[2];
            String message = (String) args[3];
            String extra = (String) args[4];
            int status = (int) args[5];

            if (((String) args[7]).equals(TargetManager.getUserTarget()))
                chatAdapter.editMessage(index, message, extra, status);
        }

        // deleteMessageTunnel args: [2] index and [4] target; the delete is applied only for this
        // type and target.
        if (name.equals("deleteMessageTunnel") && (int) args[1] == type) {
            int index = (int) args[2];

            if (((String) args[4]).equals(TargetManager.getUserTarget()))
                chatAdapter.deleteMessage(index);
        }
    }

    @Override
    public void onDestroyView() {
        // Sets ADJUST_NOTHING in place of the resize mode chosen in onViewFragmentCreate.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (chatAdapter != null)
            chatAdapter.destroyPlayer();

        //region pcm remover & timer

        if (timer != null) {
            // A timer left running by a recording still in progress is cancelled so no tick
            // reaches the torn-down views.
            timer.purge();
            timer.cancel();
            timer = null;
        }
        // A recording still in progress when the view goes away is stopped and its file removed.
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder.removeFile();
        }
        audioRecorder = null;
        //endregion

        super.onDestroyView();
    }

    /**
     * Returns this for chaining; call it before the fragment is shown, since onViewFragmentCreate
     * and the send paths read type.
     */
    public ChatFragment setData(int type) {
        this.type = type;
        return this;
    }
}

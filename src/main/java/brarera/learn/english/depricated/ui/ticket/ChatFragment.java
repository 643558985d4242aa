/*
 * Runs a support chat screen for one support type: it loads the conversation with a "getChatList"
 * emit, shows it in a RecyclerView through ChatAdapter, and lets the user send text, a cropped
 * gallery image or a voice clip of up to one minute through "supportMessage2" emits. Each sent
 * message is added locally as PENDING, keyed by its send time in whole seconds, and that key is
 * later used to mark it SUCCESS or FAILED, to retry it, cancel it or delete it. Successful sends
 * append their time to a shared-preferences list that canSendMessageAndGetWaitTime reads to allow
 * at most seven sends per minute. Send mode and the left button's role are tracked by the view
 * tags "send"/"record" and "attachment"/"delete" together with the message field, which holds the
 * trimmed input, or ".wav" or ".jpg" for attachments. Socket tunnel events for the same type and
 * user target add, edit or remove rows as the other side changes them.
 */
package brarera.learn.english.depricated.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.recorder.AudioRecorder;
import brarera.learn.english.depricated.audio.recorder.AudioRecorderListener;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.UploadNode;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.ticket.ChatModel;
import brarera.learn.english.depricated.model.ticket.SupportModel;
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
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.depricated.ui.ticket.view.CustomPopUpMenu;
import brarera.learn.english.depricated.ui.ticket.view.WaveformView;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;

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

import androidx.core.content.ContextCompat;
import unnamed.ViewUtils;

/**
 * This fragment control messages between operator and user.
 */
public class ChatFragment extends BaseFragment {

    /**
     * Number of RMS samples a recorded voice's waveform is resampled to by optimizeWaveRms before
     * it is joined into the wave string.
     */
    private static final int RMS_SIZE_LIMIT = 54;
    /**
     * Static, so it is shared by every instance; the layout manager in setUpView reads it each
     * time to decide whether the list may scroll vertically.
     */
    public static boolean isScrollViewEnabled = true;
    /**
     * Request code passed with the RECORD_AUDIO permission request and matched again in
     * onPermissionResult.
     */
    private final int AUDIO_REQUEST_CODE = 1111;
    private String voiceLocation; // path of the recorded voice file
    /**
     * wave is built in stopVoiceRecording as each sample followed by a comma, so the samples [3,
     * 5] give "3,5,"; message is the trimmed input text, or ".wav"/".jpg" once a voice or image is
     * ready, and it decides what the send button does.
     */
    private String wave = "", message = ""; // comma separated rms values, message text
    /**
     * Support type set through setData before the view is built; it picks the toolbar title,
     * whether the input bar exists, the rate-limit key and which tunnel events are accepted.
     */
    private int type;
    private EditText edtMessage;
    private RecyclerView recyclerView;
    private ImageView imgSendOrRecord, imgAttachmentOrDelete; // a btn is used for sending or record, if message exist we send else send audio message
    private AudioRecorder audioRecorder;
    private TextView txtVoiceTimer;
    private Toolbar toolbar;
    private ArrayList<Integer> waveRms = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private RequestListener onChat;
    /**
     * isVoiceRecording is true from startVoiceRecording until stopVoiceRecording; clickable is the
     * debounce flag that handleViewClick clears and re-arms after Dimen.DELAY_LOCK_CLICK.
     */
    private boolean isVoiceRecording = false, clickable = true;
    private View screenView;
    /**
     * Ticks once a second while recording; it is cancelled and set to null in stopVoiceRecording
     * and onDestroyView.
     */
    private Timer timer;
    /**
     * Counts timer ticks of the current recording; it is read to enforce the one-minute cap and
     * the two-second minimum, and reset to 0 when recording stops.
     */
    private int voiceInSecond = 0;
    private WaveformView waveformView;
    private HamyarProgressBar hamyarProgressBar;

    public ChatFragment() {
        // Listener for the initial "getChatList" emit; it is created in the constructor so it
        // exists before onViewFragmentCreate sends that emit.
        onChat = new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {

                // The success work touches views, so it is posted to AppLoader.handler like every
                // other view update from a callback in this class.
                AppLoader.handler.post(() -> {

                    hamyarProgressBar.setVisibility(View.GONE);
                    // The input box is created disabled in setUpView and only becomes usable once
                    // the history has arrived; it is null for SUPPORT_TYPE_MESSAGE, where no input
                    // bar is built, hence the check.
                    if (edtMessage != null)
                        edtMessage.setEnabled(true);
                    LinkedList<ChatModel> chatModels = ChatModel.jsonConverter((JSONArray) args[0]);

                    if (type == SupportModel.SUPPORT_TYPE_TICKET || type == SupportModel.SUPPORT_TYPE_QUESTION) {

                        // Ticket and question chats open with a local greeting from the support
                        // side, put at index 0 with date 0 so it sorts before every real message.
                        chatModels.add(0, new ChatModel("s@SupportTeam", 0, type == SupportModel.SUPPORT_TYPE_QUESTION ? Texts.supportQuestionDefaultMessage() : Texts.supportDefaultMessage(), "", "", 1, ChatModel.ChatStatus.SUCCESS));

                    }

                    // Replaces the whole list, then jumps to the newest entry; an empty list skips
                    // the scroll because its last index would be -1.
                    chatAdapter.setChatList(chatModels);
                    if (chatModels.size() > 0) {
                        recyclerView.scrollToPosition(chatModels.size() - 1);
                    }

                });
            }

            @Override
            public void onFailure() {

                // Unlike onSuccess, this runs directly in the callback without posting to
                // AppLoader.handler.
                hamyarProgressBar.setVisibility(View.GONE);
                baseActivity.showToast(Texts.errorConnection());

            }
        };
        // setRetainInstance keeps this object, with its fields, listeners and type, alive across
        // configuration changes of the host activity.
        backgroundColor = Colors.grayBackground();
        setRetainInstance(true);
    }

    /**
     * Set type of support we are controlled with it.
     * @param type type of support
     * @return current fragment
     */
    public ChatFragment setData(int type) {

        // Returns this so a caller can create and configure the fragment in one expression before
        // pushing it.
        this.type = type;
        return this;

    }

    /**
     * Send a text message to the backend.
     */
    private void addUserMessage() {

        // Send time in whole UTC seconds; it becomes the message's date, which every later lookup
        // in the adapter uses as its key.
        long currentTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L;
        // Sender "u" marks the local user's messages; emitMessageListener ignores tunnel messages
        // with that sender because they are already in the list.
        ChatModel chatModel = new ChatModel("u", (int) currentTimeStamp, message, "", "", 0, ChatModel.ChatStatus.PENDING);

        // The row appears as PENDING before the emit, so the user sees it at once and can cancel
        // or retry it.
        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        // Clearing the box also runs messageTextWatcher, which switches the button back to record
        // mode; message is cleared here as well.
        edtMessage.setText("");
        message = "";

        // Arguments after the listener are the support type, text, date, attachment and wave; a
        // plain text message passes the model's uri and wave as given, which are both empty here.
        EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
            @Override
            public void onFailure() {

                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

            }

            @Override
            public void onSuccess(Socket socket, Object... args) {

                // true records the send time for the rate limit if the server reports success.
                setOnChatResponse((JSONObject) args[0], chatModel.getDate(), true);

            }
        }, type, chatModel.getMessage(), chatModel.getDate(), chatModel.getUri(), chatModel.getWave());

    }

    /**
     * Send image message to the server.
     * @param imageUri uri of the cropped image
     */
    private void addUserMessageImage(Uri imageUri) {

        long currentTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L;
        // The model keeps the local file path resolved from the crop result, while the emit sends
        // UploadNode.decodeFile of that path.
        ChatModel chatModel = new ChatModel("u", (int) currentTimeStamp, message, ImportantIntent.getPath(baseActivity, imageUri), "", 0, ChatModel.ChatStatus.PENDING);

        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        edtMessage.setText("");
        message = "";

        EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
            @Override
            public void onFailure() {

                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

            }

            @Override
            public void onSuccess(Socket socket, Object... args) {

                // Handled inline rather than through setOnChatResponse, because on success the
                // picked image is also copied into the cache under the returned link.
                final JSONObject jsonObject = (JSONObject) args[0];

                AppLoader.handler.post(() -> {

                    String ms = jsonObject.optString("message", null), link = jsonObject.optString("link", null);
                    // A missing or false "result" counts as FAILED.
                    ChatModel.ChatStatus status = jsonObject.optBoolean("result") ? ChatModel.ChatStatus.SUCCESS : ChatModel.ChatStatus.FAILED;

                    // Only successful image sends record a timestamp for the rate limit.
                    if (status != ChatModel.ChatStatus.SUCCESS) {
                        ms = null;
                    } else {
                        saveMessageTimestamp(chatModel.getDate(), type);
                    }

                    // On failure the link is dropped; on success the local image is cached under
                    // that link so it need not be downloaded again.
                    if (status != ChatModel.ChatStatus.SUCCESS) {
                        link = null;
                    } else {
                        cacheImage(imageUri, link);
                    }

                    // Updates the PENDING row found by its date with the final status, the server
                    // text and link.
                    chatAdapter.editMessageAfterSending(chatModel.getDate(), status, ms, link);

                });

            }
        }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.decodeFile(chatModel.getUri()), chatModel.getWave());

    }

    /**
     * Save image to the cache directory.
     * @param imageUri image uri
     * @param url      image url
     */
    private void cacheImage(Uri imageUri, String url) {

        try {

            InputStream inputStream;

            // Reads the whole image into memory first; a null or unreadable uri throws and lands
            // in the catch below.
            byte[] bytes = getByteArrayFromUri(imageUri);

            inputStream = new ByteArrayInputStream(bytes);
            // Slashes are removed from the link to make a single file name inside
            // AppLoader.cachePath, e.g. "img/a/b.jpg" gives "imgab.jpg".
            File cacheFile = new File(AppLoader.cachePath, url.replaceAll("/", ""));
            try (OutputStream output = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[8 * 1024];
                int read;

                // Copies in 8 KB chunks; the try-with-resources closes the output stream even if a
                // write fails.
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.flush();
            }

        } catch (Exception ignore) {
        }

        // Runs after the try, so the url is registered with DownloadManager whether the copy
        // succeeded or any exception was ignored.
        DownloadManager.getInstance(baseActivity).addToCache(url);

    }

    /**
     * Record message timestamp to save and check it for the limitations later.
     * @param time time of sending message
     * @param type type of message
     */
    private void saveMessageTimestamp(long time, int type) {

        // Only the ticket type has its own key; every other type, including SUPPORT_TYPE_MESSAGE,
        // shares the question key. canSendMessageAndGetWaitTime uses the same rule.
        String string = type == SupportModel.SUPPORT_TYPE_TICKET ? "limit message ticket" : "limit message question";
        String json = AppLoader.sharedPreferences.getString(string, "");
        // Appends to a comma-separated list, e.g. "" becomes "100" and "100" becomes "100,130".
        json = "" + json + (json.isEmpty() ? time : "," + time);

        AppLoader.editor.putString(string, json).apply();

    }

    /**
     * Send voice to the server.
     */
    private void addUserMessageVoice() {

        long currentTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000L;
        // The recorder writes to the .pcm path from getFilePath; the model refers to the same name
        // with .wav, and UploadNode.getFileFromCache reads that path when the emit is built.
        ChatModel chatModel = new ChatModel("u", (int) currentTimeStamp, message, voiceLocation.replace(".pcm", ".wav"), wave, 0, ChatModel.ChatStatus.PENDING);

        chatAdapter.addMessage(chatModel);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        edtMessage.setText("");
        message = "";

        // After a ready voice, the left button is in delete mode; it is switched back to the
        // attachment picker for the next message.
        if (imgAttachmentOrDelete.getTag().equals("delete")) {
            imgAttachmentOrDelete.setImageResource(Drawables.icAttachment());
            imgAttachmentOrDelete.setColorFilter(Colors.datePickerText());
            imgAttachmentOrDelete.setTag("attachment");
        }

        // The waveform replaced the text box during recording; sending restores the text box.
        if (edtMessage.getVisibility() == View.INVISIBLE) {
            edtMessage.setVisibility(View.VISIBLE);
            waveformView.setVisibility(View.INVISIBLE);
        }

        // Same emit as a text message, but the attachment is the cached audio file and the wave
        // string goes along with it.
        EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
            @Override
            public void onFailure() {

                chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

            }

            @Override
            public void onSuccess(Socket socket, Object... args) {

                setOnChatResponse((JSONObject) args[0], chatModel.getDate(), true);

            }
        }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.getFileFromCache(chatModel.getUri()), chatModel.getWave());

    }

    /**
     * Remove a message added from chat list.
     * @param chatModel message model
     */
    private void deleteMessageFromList(ChatModel chatModel) {

        // Removal is by date, the same key used when the row was added.
        chatAdapter.deleteMessage(chatModel.getDate());

    }

    /**
     * Reset the values of the views for just writing message like the first time.
     */
    private void deleteVoice() {

        // remove cached file
        if (audioRecorder != null) {
            // Deletes the recorded file before the recorder reference is dropped; with no recorder
            // there is nothing on disk to remove.
            audioRecorder.removeFile();
        }
        audioRecorder = null;

        // Clears the samples so a later recording starts from an empty waveform.
        waveRms.clear();

        // change views like initial view
        edtMessage.setText("");
        message = "";
        // Brings back the attachment button that startVoiceRecording hid, in attachment mode
        // again.
        imgAttachmentOrDelete.setVisibility(View.VISIBLE);
        imgAttachmentOrDelete.setImageResource(Drawables.icAttachment());
        imgAttachmentOrDelete.setColorFilter(Colors.datePickerText());
        imgAttachmentOrDelete.setTag("attachment");
        edtMessage.setVisibility(View.VISIBLE);
        // Clears the drawn bars as well as hiding the view, so the next recording does not show
        // the old waveform.
        waveformView.resetWaves();
        waveformView.setVisibility(View.INVISIBLE);

    }

    /**
     * Convert image uri to byte array.
     * @param uri image path
     * @return array of bytes of image
     * @throws IOException if reading the image fails
     */
    private byte[] getByteArrayFromUri(Uri uri) throws IOException {

        // Opens the uri through the activity's ContentResolver and copies it in 1 KB chunks into a
        // growing in-memory buffer.
        InputStream stream = baseActivity.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024]; // 1kb buffer size
        int x;
        try {
            while ((x = stream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, x);
            }
        } finally {
            // The finally closes the input even when a read throws; the exception still goes on to
            // the caller.
            stream.close();
        }

        return byteArrayOutputStream.toByteArray();

    }

    /**
     * Get the path of cached file.
     * @return complete path of the cache
     */
    private String getFilePath() {
        // Builds cachePath/<account>_<seconds>.pcm, so each recording gets a new name per account
        // and second.
        return AppLoader.cachePath + "/" + AccountManager.getAccount() + "_" + System.currentTimeMillis() / 1000L + ".pcm";
    }

    /**
     * Go to home from chat fragment.
     */
    private void goHomeAfterNotificationClick() {

        // Sets BaseActivity.restartApp, pops this fragment without animation and starts a fresh
        // BaseActivity with the bottom open/exit transition.
        BaseActivity.restartApp = true;
        baseActivity.popFragment(false);
        startActivity(new Intent(baseActivity, BaseActivity.class));
        baseActivity.overridePendingTransition(R.anim.translate_bottom_open, R.anim.translate_bottom_exit);

    }

    /**
     * Check main fragment is pushed into the stack.
     * @return true if main fragment is in then stack and else false
     */
    private Boolean isMainFragmentExist() {
        // Scans the shared back stack from the bottom and stops at the first MainFragment.
        for (int i = 0; i < BaseActivity.stacks.size(); i++) {
            if (BaseActivity.stacks.get(i) instanceof MainFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decide what to execute when videw is clicked.
     * @param view view that listener is watching over it
     */
    private void handleViewClick(View view) {

        if (clickable) { // click delayed handler

            // Debounce: any click in the next Dimen.DELAY_LOCK_CLICK milliseconds is ignored,
            // whichever of the three views it hits.
            clickable = false;

            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            if (imgAttachmentOrDelete.getId() == view.getId()) {

                // image chooser

                if (imgAttachmentOrDelete.getTag().equals("attachment")) {

                    // Opens the gallery cropper with a rectangular crop and guidelines; its result
                    // comes back through onActivityResult with request code 203.
                    CropImage.activity("gallery")
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setBorderLineThickness(3)
                            .setGuidelinesThickness(3)
                            .setBorderCornerThickness(5)
                            .setBorderCornerLength(50)
                            .setBorderCornerOffset(0)
                            .setBorderCornerColor(Colors.cropperBorderCornerColor())
                            .setGuidelinesColor(Colors.setGuidelinesColor())
                            .start(baseActivity);

                    // delete voice

                } else if (imgAttachmentOrDelete.getTag().equals("delete")) {

                    // In delete mode the same button discards the recorded voice and restores text
                    // input.
                    deleteVoice();

                }

            } else if (edtMessage.getId() == view.getId()) {

                // scroll to the last message

                AppLoader.handler.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 100);

            } else if (screenView.getId() == view.getId()) {

                // screenView is the full-screen layer shown under the popup; tapping it closes the
                // popup and hides the layer again.
                chatPopUpMenu.hide();
                screenView.setVisibility(View.INVISIBLE);

            }

        }

    }

    // android properties ---------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // While disableSend is set the touch is not consumed, so presses in the second after a
            // release are ignored.
            if (!disableSend) {

                switch (event.getAction()) {
                    // ACTION_DOWN has to be consumed (the true at the end of the switch) or the
                    // view would not get the matching ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        // In send mode a press does nothing here; the send happens on release.
                        if (imgSendOrRecord.getTag().equals("record")) {
                            // On API 23 and above, recording first needs RECORD_AUDIO at runtime;
                            // the request's answer comes back to onPermissionResult and this press
                            // does not start a recording.
                            if (23 <= AppLoader.mySDK && ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
                            } else {
                                // Recording starts only after the button has been held for 300 ms;
                                // a release before then removes this runnable in the record branch
                                // below.
                                AppLoader.handler.postDelayed(startVoiceRecordingRunnable, 300);
                            }
                        }

                        break;
                    // Release locks sending for one second, which together with the check above
                    // stops a double send.
                    case MotionEvent.ACTION_UP:
                        disableSend = true;
                        AppLoader.handler.postDelayed(() -> disableSend = false, 1000);

                        // send message to backend, if message or audio is exist

                        if (imgSendOrRecord.getTag().equals("send")) {

                            // Text made only of spaces, newlines and zero-width non-joiner
                            // characters counts as empty and is not sent.
                            if (TextUtils.isEmpty(message.replace("\u200c", "").replace(" ", "").replace("\n", ""))) {

                                baseActivity.showToast(Texts.emptyMessage());

                            } else {

                                // Checks the per-minute limit before anything is added to the
                                // list.
                                Pair<Boolean, Long> canSend = canSendMessageAndGetWaitTime(type);

                                if (canSend.first) {
                                    // A ready voice is marked by message ".wav" (".mp3" is also
                                    // accepted) and the left button being in delete mode; anything
                                    // else is sent as text.
                                    if ((message.equals(".mp3") || message.equals(".wav"))
                                            && imgAttachmentOrDelete.getTag().equals("delete")) {
                                        addUserMessageVoice();
                                    } else {
                                        addUserMessage();
                                    }
                                } else {
                                    // The wait is given in milliseconds and shown as whole seconds
                                    // rounded up by adding one, e.g. 5000 ms gives 6.
                                    baseActivity.showToast(Utils.convertToLocaleNumbers(Texts.tryLater((int) (canSend.second / 1000L + 1))));
                                }

                            }

                            // stop recording, if you want to record a voice

                        } else if (imgSendOrRecord.getTag().equals("record")) {
                            // A release within 300 ms cancels the pending start; a longer hold
                            // ends the recording now in progress.
                            AppLoader.handler.removeCallbacks(startVoiceRecordingRunnable);

                            if (isVoiceRecording) {
                                stopVoiceRecording();
                            }
                        }

                        break;
                    // Other actions such as ACTION_MOVE are not consumed.
                    default:
                        return false;
                }

                return true;

            }

            return false;

        }
    };

    /**
     * Disable send btn click listener for 1 second.
     */
    private boolean disableSend = false;

    private TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any character switches the button to send mode; an empty box returns it to record
            // mode with no background.
            if (s.length() > 0) {

                imgSendOrRecord.setImageResource(R.drawable.ic_send);
                imgSendOrRecord.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(150), Colors.green100()));
                imgSendOrRecord.setColorFilter(Colors.lightWhite3());
                imgSendOrRecord.setTag("send");

            } else {

                imgSendOrRecord.setImageResource(Drawables.icRecord());
                imgSendOrRecord.setTag("record");
                imgSendOrRecord.setColorFilter(Colors.datePickerText());
                imgSendOrRecord.setBackground(null);

            }

            // message holds the trimmed text, so a box with only spaces still shows send mode but
            // is stopped by the empty check on release.
            message = s.toString().trim();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
    /**
     * One listener for the attachment button, the text box and screenView; handleViewClick tells
     * them apart by view id.
     */
    private View.OnClickListener onClickListener = this::handleViewClick;

    private void startVoiceRecording() {

        // Set before the timer starts so its first tick, which runs immediately, is not dropped by
        // the isVoiceRecording check.
        isVoiceRecording = true;

        waveRms.clear();

        // recording ui

        imgSendOrRecord.setImageResource(R.drawable.ic_microphone_recording);
        imgSendOrRecord.setColorFilter(Colors.StudyListTxtSchedule());
        imgSendOrRecord.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(150), Colors.icVoiceRecording()));
        imgAttachmentOrDelete.setVisibility(View.INVISIBLE);
        // The text box is hidden and the waveform takes its place for the length of the recording.
        edtMessage.setVisibility(View.INVISIBLE);
        waveformView.setVisibility(View.VISIBLE);
        txtVoiceTimer.setVisibility(View.VISIBLE);

        // recording audio

        voiceLocation = getFilePath();
        // A new recorder per recording; deleteVoice and onDestroyView drop it and remove its file.
        audioRecorder = new AudioRecorder(baseActivity);
        audioRecorder.startRecording(voiceLocation);

        // values of bars

        waveformView.resetWaves();

        final long[] time = {System.currentTimeMillis()};
        audioRecorder.setOnWaveListener(new AudioRecorderListener() {
            @Override
            public void onStartListening() {

            }

            @Override
            public void onStoppedTalking(int rms) {

            }

            @Override
            public void onRmsChanged(int rmsdB, int minValue) {

                long newTime = System.currentTimeMillis();
                time[0] = newTime;

                // The raw value is kept in waveRms for the wave string, while a value divided by
                // 1000 is drawn on the waveform through AppLoader.handler.
                float value = rmsdB / 1000f;
                waveRms.add(rmsdB);

                AppLoader.handler.post(() -> waveformView.addAmplitude(value));

            }

            @Override
            public void onStopListening() {

            }
        });

        // change ui for recording voice

        timer = new Timer();
        // Fires at once and then every 1000 ms; each tick posts its view work to
        // AppLoader.handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                AppLoader.handler.post(() -> {
                    // A tick posted after stopVoiceRecording has run finds isVoiceRecording false
                    // and changes nothing.
                    if (!isVoiceRecording)
                        return;

                    // The timer shows the count before incrementing it, so the sixty-first tick
                    // shows "01:00" and stops the recording.
                    if (voiceInSecond >= 60) { // a minute limit
                        txtVoiceTimer.setText("01:00");
                        ChatFragment.this.stopVoiceRecording();
                        return;
                    } else if (voiceInSecond < 10) { // pad single digit seconds

                        txtVoiceTimer.setText("00:0" + voiceInSecond);

                    } else {

                        txtVoiceTimer.setText("00:" + voiceInSecond);
                    }

                    // Counts ticks, not measured time: the first tick shows 00:00 and leaves 1,
                    // the second shows 00:01 and leaves 2.
                    voiceInSecond++;
                });

            }
        }, 0, 1000);

    }

    /**
     * Kept as a field so the same Runnable instance can be removed from the handler on a quick
     * release.
     */
    private Runnable startVoiceRecordingRunnable = this::startVoiceRecording;
    /**
     * Scroll list view recycler view to bottom if scrollbar is not in the bottom.
     */
    private View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {

        // Scrolls once now and again after 250 ms, so the last message is still in view after the
        // keyboard resizes the window.
        if (hasFocus) {

            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            AppLoader.handler.postDelayed(() -> recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1), 250);

        }

    };
    /**
     * Menu actions arrive as item text; they are compared with the same Utils.chatSpinner array
     * used to build the menu, where index 0 is retry and index 1 is delete.
     */
    private CustomPopUpMenu.PopUpMenuListener<ChatModel> chatPopUpMenuListener = (item, chatModel) -> {

        screenView.setVisibility(View.INVISIBLE);
        // Local name chatSpinner for the strings returned by Utils.chatSpinner.
        String chatSpinner[] = Utils.chatSpinner();

        if (item.equals(chatSpinner[0])) {
            sendMessageAgain(chatModel);
            return;
        }

        if (item.equals(chatSpinner[1])) {
            deleteMessageFromList(chatModel);
        }

    };
    private CustomPopUpMenu<ChatModel> chatPopUpMenu;
    /**
     * Callbacks from ChatAdapter rows: retry/delete menu for failed rows, cancelling a pending
     * row, and opening an image.
     */
    private ChatAdapter.ChatAdapterListener chatAdapterListener = new ChatAdapter.ChatAdapterListener() {
        @Override
        public void onFailedChatClicked(ChatModel model, View view) {

            // The popup is hidden and reset with the tapped model before showCustomDialog shows it
            // next to the tapped view.
            chatPopUpMenu.setVisibility(View.INVISIBLE);
            screenView.setVisibility(View.INVISIBLE);
            chatPopUpMenu.setObject(model);
            showCustomDialog(view);

        }

        @Override
        public void onCancelClicked(ChatModel model) {

            // Cancels the "supportMessage2" emit through EmitManager and removes the row by its
            // date.
            EmitManager.getInstance(baseActivity).cancelEmit("supportMessage2", true);
            chatAdapter.deleteMessage(model.getDate());

        }

        @Override
        public void onImageClicked(ChatModel model) {

            // Focus and keyboard are dropped before the full-screen image fragment is pushed with
            // the message's link.
            parent.clearFocus();
            Theme.hideKeyboard(baseActivity);
            baseActivity.pushFragment(new ImageFragment().setData(model.getLink()), null);

        }
    };
    /**
     * Back arrow: when the stack holds only this screen and no MainFragment, the app restarts into
     * BaseActivity instead of popping to an empty stack.
     */
    private View.OnClickListener toolbarClickListener = view -> {

        if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1) {
            goHomeAfterNotificationClick();
        } else {
            baseActivity.popFragment(true);
        }

    };

    /**
     * Used by the confirm dialog from onBackPressed; "yes" leaves the screen the same way as the
     * toolbar back arrow, "no" keeps the unsent input.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {

            if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1) {
                goHomeAfterNotificationClick();
            } else {
                baseActivity.popFragment(true);
            }

        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // Only request code 203 is read, as a CropImage result.
        if (requestCode == 203) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {

                // Files larger than UploadNode.MAX_PROFILE_SIZE are rejected before any row is
                // added.
                if (UploadNode.getFileSizeFromIntent(baseActivity, result.getUri()) > UploadNode.MAX_PROFILE_SIZE) {
                    baseActivity.showToast(Texts.ERROR_BIG_FILE());
                    return;
                }

                Uri resultUri = result.getUri();
                // ".jpg" marks the message as an image; sendMessageAgain switches on this same
                // text to rebuild the attachment on retry.
                message = ".jpg";

                // Images go through the same per-minute limit as text and voice.
                Pair<Boolean, Long> canSend = canSendMessageAndGetWaitTime(type);

                if (canSend.first) {
                    addUserMessageImage(resultUri);
                } else {
                    baseActivity.showToast(Utils.convertToLocaleNumbers(Texts.tryLater((int) (canSend.second / 1000L + 1))));
                }

            } else if (resultCode == 204) {
                result.getError();
            }

        }
    }

    /**
     * Handle results of permission requests.
     * @param requestCode request-code of the permission request
     * @param grantResult results from user in-request
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResult) {
        // Only a denial is reported; on a grant the user has to press the record button again to
        // start.
        if (requestCode == AUDIO_REQUEST_CODE && grantResult.length > 0 && grantResult[0] != PackageManager.PERMISSION_GRANTED) {
            baseActivity.showToast(Texts.errorPermissionRecord());
        }

        // A grant for code 201 reopens the cropper with the same settings used in handleViewClick.
        if (requestCode == 201) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {

                CropImage.activity("gallery")
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setBorderLineThickness(3)
                        .setGuidelinesThickness(3)
                        .setBorderCornerThickness(5)
                        .setBorderCornerLength(50)
                        .setBorderCornerOffset(0)
                        .setBorderCornerColor(Colors.cropperBorderCornerColor())
                        .setGuidelinesColor(Colors.setGuidelinesColor())
                        .start(baseActivity);

            } else {
                Toast.makeText(baseActivity, R.string.crop_image_activity_no_permissions, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        // set up activity's view
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        ImageView imgBackground = new ImageView(baseActivity);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBackground.setImageResource(Drawables.imgChatBackground());

        // The background image is made 50 scaled units taller than the screen, so the resized
        // window keeps it covering the area.
        parent.addView(imgBackground, Param.consParam(AppLoader.widthScreen, AppLoader.heightScreen + Theme.depricatedAf(50)));

        // set up toolbar
        toolbar = new Toolbar(baseActivity, Utils.getSupportTitleByType(type), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // Fixed ids let the other views be constrained to the toolbar through Param.consParam.
        toolbar.setId(40);
        toolbar.changeImgBackListener(toolbarClickListener);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        // progress bar

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        // Elevation keeps the spinner drawn above the list; onChat hides it on both success and
        // failure.
        hamyarProgressBar.setElevation(2f);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, -toolbar.getId(), 0, 0, 0));

        // set UI on view
        setUpView();

        // send emit to server
        EmitManager.getInstance(baseActivity).emit("getChatList", 0, onChat, type);

        // The history request is sent after setUpView, so chatAdapter, recyclerView and edtMessage
        // exist when onChat's posted work uses them.
        return parent;

    }

    @Override
    public void onPause() {

        // Audio playback in the adapter's rows is released whenever the screen pauses.
        if (chatAdapter != null) {
            chatAdapter.destroyPlayer();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Restores the soft input mode set when the view was created.
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (chatAdapter != null) {
            chatAdapter.destroyPlayer();
        }

        // Stops the recording timer and any recording still running, deleting its file, so nothing
        // keeps writing after the view is gone.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder.removeFile();
            audioRecorder = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onHideChange(boolean hide) {
        // The status bar colour is set again each time this fragment becomes visible.
        if (!hide) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }

    }

    @Override
    public void onBackPressed() {

        // With nothing typed or attached the screen closes right away; otherwise a confirm dialog
        // asks first, and questionListener closes the screen on "yes".
        if (TextUtils.isEmpty(message)) {

            if (!isMainFragmentExist() && BaseActivity.stacks.size() == 1) {
                goHomeAfterNotificationClick();
            } else {
                baseActivity.popFragment(true);
            }

        } else {

            // No dialog is shown when the activity gives no FragmentManager, so back then does
            // nothing.
            FragmentManager fragmentManager = baseActivity.getFM();
            if (fragmentManager != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(questionListener);
                questionDialog.setData(Drawables.imgExit(), Texts.descMessage());
                questionDialog.show(fragmentManager, null);
            }

        }

    }

    // normal methods -------------------------------------------------------------

    private void setOnChatResponse(JSONObject jsonObject, Integer date, boolean saveTimestamp) {
        // Shared by text, voice and retry sends; the result is applied on AppLoader.handler to the
        // row found by date.
        AppLoader.handler.post(() -> {

            String ms = jsonObject.optString("message", null), link = jsonObject.optString("link", null);
            ChatModel.ChatStatus status = jsonObject.optBoolean("result") ? ChatModel.ChatStatus.SUCCESS : ChatModel.ChatStatus.FAILED;

            // The server's message text is kept only on success; the timestamp is recorded only
            // for first sends, not for retries.
            if (status != ChatModel.ChatStatus.SUCCESS) {
                ms = null;
            } else if (saveTimestamp) {
                saveMessageTimestamp(date, type);
            }

            // A failed send also drops the link.
            if (status != ChatModel.ChatStatus.SUCCESS) {
                link = null;
            }

            chatAdapter.editMessageAfterSending(date, status, ms, link);

        });
    }

    /**
     * Initialize view to show it into the screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setUpView() {

        recyclerView = (RecyclerView) LayoutInflater.from(baseActivity).inflate(R.layout.vertical_recycler_view, parent, false);
        // The vertical layout manager asks the static isScrollViewEnabled flag each time it
        // decides whether to scroll.
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return isScrollViewEnabled;
            }
        });
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Zero change duration makes status updates on existing rows redraw at once instead of
            // cross-fading.
            itemAnimator.setChangeDuration(0);
        }
        recyclerView.setClipToPadding(false);
        recyclerView.setVerticalScrollBarEnabled(true);
        if (AppLoader.mySDK >= 29) {
            recyclerView.setVerticalScrollbarTrackDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground()));
            recyclerView.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
        }
        recyclerView.setScrollBarSize(Theme.depricatedAf(10));
        // The large bottom padding with clipToPadding false leaves room past the last message
        // while still drawing rows inside the padding.
        recyclerView.setPadding(Dimen.depricatedM12, Theme.depricatedAf(15), Dimen.depricatedM12, Theme.depricatedAf(200));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        parent.addView(recyclerView, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0));

        // The adapter reports row actions back through chatAdapterListener.
        chatAdapter = new ChatAdapter(baseActivity, chatAdapterListener);
        recyclerView.setAdapter(chatAdapter);

        // set chat spinner

        chatPopUpMenu = new CustomPopUpMenu<>(baseActivity, Utils.chatSpinner(), new int[]{R.drawable.ic_retry, R.drawable.ic_trash}, new int[]{Colors.userInput(), Colors.red7()});
        // The popup starts hidden and is placed and shown for a failed row by showCustomDialog.
        chatPopUpMenu.setOnSelectedListener(chatPopUpMenuListener);
        chatPopUpMenu.setVisibility(View.INVISIBLE);
        parent.addView(chatPopUpMenu);

        // screen view to choose

        screenView = new View(baseActivity);
        // screenView has a Z of 1 so it sits above the list and catches the tap that closes the
        // popup.
        screenView.setId(34);
        screenView.setVisibility(View.INVISIBLE);
        screenView.setZ(1.0f);
        screenView.setOnClickListener(onClickListener);
        parent.addView(screenView, Param.consParam(0, 0, 0, 0, 0, 0));

        // just show voice or text box when type is not normal message

        if (type != SupportModel.SUPPORT_TYPE_MESSAGE) {

            // The input bar is built only for types other than SUPPORT_TYPE_MESSAGE; for that type
            // imgSendOrRecord, imgAttachmentOrDelete, txtVoiceTimer, edtMessage and waveformView
            // stay null.
            ConstraintLayout sendMessageLayout = new ConstraintLayout(baseActivity);
            sendMessageLayout.setId(30);
            sendMessageLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, 0, Colors.bottomSheetBackground()));
            parent.addView(sendMessageLayout, Param.consParam(0, -2, -1, 0, 0, 0, -1, -1, -1, -1));

            // set up send-view

            imgSendOrRecord = new ImageView(baseActivity);
            imgSendOrRecord.setId(20);
            // A touch listener instead of a click listener, because recording depends on press and
            // release.
            imgSendOrRecord.setOnTouchListener(onTouchListener);
            // Starts in record mode; the tag is changed by messageTextWatcher and by
            // stopVoiceRecording.
            imgSendOrRecord.setTag("record");
            imgSendOrRecord.setColorFilter(Colors.datePickerText());
            imgSendOrRecord.setImageResource(Drawables.icRecord());
            imgSendOrRecord.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgSendOrRecord.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            sendMessageLayout.addView(imgSendOrRecord, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, -1, 0, 0, Theme.depricatedAf(20), -1, Theme.depricatedAf(20), Theme.depricatedAf(20)));

            // set up divider view

            View divider = new View(baseActivity);
            divider.setId(41);
            divider.setBackgroundColor(Colors.divider());
            sendMessageLayout.addView(divider, Param.consParam(Dimen.depricatedDivider, 0, imgSendOrRecord.getId(), -1, -imgSendOrRecord.getId(), imgSendOrRecord.getId(), Theme.depricatedAf(20), -1, Dimen.depricatedM8, Theme.depricatedAf(20)));

            // set up image delete or attachment

            imgAttachmentOrDelete = new ImageView(baseActivity);
            imgAttachmentOrDelete.setId(21);
            // The same click listener handles attachment and delete, chosen by this view's tag.
            imgAttachmentOrDelete.setOnClickListener(onClickListener);
            imgAttachmentOrDelete.setImageResource(Drawables.icAttachment());
            imgAttachmentOrDelete.setColorFilter(Colors.datePickerText());
            imgAttachmentOrDelete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgAttachmentOrDelete.setTag("attachment");

            ViewUtils.setHoverBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgAttachmentOrDelete);

            imgAttachmentOrDelete.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            sendMessageLayout.addView(imgAttachmentOrDelete, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, 0, -1, Theme.depricatedAf(20), -1, -1));

            // set up voice timer

            txtVoiceTimer = new TextView(baseActivity);
            txtVoiceTimer.setId(10);
            txtVoiceTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtVoiceTimer.setTypeface(AppLoader.fontFamily400);
            txtVoiceTimer.setTextColor(Colors.bottomSheetDescription());
            sendMessageLayout.addView(txtVoiceTimer, Param.consParam(-2, -2, imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), imgAttachmentOrDelete.getId(), -1, Dimen.depricatedM16, -1, -1));

            // set up edittext for message

            edtMessage = new EditText(baseActivity);
            edtMessage.setHint(Texts.message());
            edtMessage.setHintTextColor(Colors.hint());
            edtMessage.setBackground(null);
            edtMessage.setGravity(Gravity.CENTER_VERTICAL);
            edtMessage.setMaxLines(3);
            // Disabled until onChat has loaded the history.
            edtMessage.setEnabled(false);

            // Adds a 600-character LengthFilter after any filters the EditText already has,
            // instead of replacing them.
            InputFilter[] v;
            InputFilter[] oldFilters = edtMessage.getFilters();
            v = new InputFilter[oldFilters.length + 1];
            System.arraycopy(oldFilters, 0, v, 0, oldFilters.length);
            v[oldFilters.length] = new InputFilter.LengthFilter(600);
            edtMessage.setFilters(v);
            edtMessage.addTextChangedListener(messageTextWatcher);
            edtMessage.setOnClickListener(onClickListener);
            // Focus scrolls the list to the end; see onFocusChangeListener.
            edtMessage.setOnFocusChangeListener(onFocusChangeListener);
            edtMessage.setTextColor(Colors.userInput());
            edtMessage.setTypeface(AppLoader.fontFamily400);
            edtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            sendMessageLayout.addView(edtMessage, Param.consParam(0, -2, 0, -imgAttachmentOrDelete.getId(), -divider.getId(), 0, -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));

            // waveform view

            waveformView = new WaveformView(baseActivity);
            // Shares the text box's place in the bar and is only shown while recording.
            waveformView.setVisibility(View.INVISIBLE);
            sendMessageLayout.addView(waveformView, Param.consParam(0, 0, 0, -imgAttachmentOrDelete.getId(), -divider.getId(), 0, Dimen.depricatedM12, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM12));

        }

    }

    /**
     * Show chat custom dialog on the screen with the given view for setting view at the top.
     * @param view used view
     */
    private void showCustomDialog(View view) {

        // Screen position of the tapped row view, read just before the popup is placed.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x = loc[0], y = loc[1];

        chatPopUpMenu.show();
        screenView.setVisibility(View.VISIBLE);
        // Lines up the popup's right edge with the view's right edge, e.g. x 100, view width 300
        // and popup width 200 give 100 + 100 = 200.
        chatPopUpMenu.setX(x - (chatPopUpMenu.getWidth() - view.getWidth()));

        // h places the popup near the bottom of the tapped view, moved up by 110 scaled units.
        int h = y + view.getHeight() - Theme.depricatedAf(110);
        // When the popup would reach past the list's height it is placed at the view's top
        // instead.
        if (h + chatPopUpMenu.getHeight() > recyclerView.getHeight()) {
            chatPopUpMenu.setY(y);
        } else {
            chatPopUpMenu.setY(h);
        }

    }

    /**
     * Stop recording the voice.
     * A voice shorter than two seconds is deleted, a longer one is made ready to send.
     */
    private void stopVoiceRecording() {

        // reset some stuff

        isVoiceRecording = false;

        // remove timer

        if (timer != null) {
            // purge and cancel stop further ticks; a tick already posted is dropped by its
            // isVoiceRecording check.
            timer.purge();
            timer.cancel();
            timer = null;
        }

        // stop the recorder

        if (audioRecorder != null) {
            // The recorder is kept after stopping so its file can still be sent or removed by
            // deleteVoice.
            audioRecorder.stopRecording();
        }

        // optimize rms to fit the limitations

        optimizeWaveRms();

        // change UI views for ready-to-send like, voice-buttons and optimize wave for sending

        txtVoiceTimer.setVisibility(View.GONE);
        // Fewer than two ticks counts as an accidental press: the clip is discarded and the bar
        // goes back to text input.
        if (voiceInSecond < 2) {
            deleteVoice();
            voiceInSecond = 0;
        } else {

            // Reset before the next recording, since the timer lambda only ever increments it.
            voiceInSecond = 0;

            imgAttachmentOrDelete.setVisibility(View.VISIBLE);
            imgAttachmentOrDelete.setImageResource(Drawables.icTrash());
            imgAttachmentOrDelete.setColorFilter(Colors.red5());
            // Delete mode plus message ".wav" is what the release handler checks to send this clip
            // as voice.
            imgAttachmentOrDelete.setTag("delete");

            imgSendOrRecord.setImageResource(R.drawable.ic_send);
            imgSendOrRecord.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(150), Colors.green100()));
            imgSendOrRecord.setColorFilter(Colors.lightWhite3());
            imgSendOrRecord.setTag("send");

            // Set directly rather than through the text box, so onBackPressed also sees pending
            // input and asks before leaving.
            message = ".wav";

            // get rms values of audio

            {

                // Joins the resampled values with a comma after each, trailing one included.
                StringBuilder stringBuilder = new StringBuilder(100);
                wave = "";
                for (int i = 0; i < waveRms.size(); i++) {

                    stringBuilder.append(waveRms.get(i));
                    stringBuilder.append(',');

                }

                // save audio waves, if we passed the 2-second limit

                wave = stringBuilder.toString();

            }

        }

    }

    /**
     * Fill the gap if waveform does not have 54 elements.
     * 54 is a limit number for waveform rms values.
     */
    private void optimizeWaveRms() {

        // Keeps a non-empty waveRms at exactly RMS_SIZE_LIMIT values by random resampling, one small step per
        // recursive call. Each call changes the size by one or two, so recursion depth grows with
        // how far the count is from 54.
        if (waveRms.size() == RMS_SIZE_LIMIT || waveRms.isEmpty()) {
            // An empty list stays empty, since there is nothing to resample from.
            return;
        } else if (waveRms.size() == 1) {
            // A single value is doubled so there are two neighbours to average.
            waveRms.add(waveRms.get(0));
        }

        // n is a random index from 1 to size - 2, because 0 is moved up to 1.
        int n = new Random().nextInt(waveRms.size() - 1);
        if (n == 0) n++;

        // Too many values: two neighbours are removed and the value now at n - 1 becomes their
        // left neighbour's average, shrinking the list by two per call; e.g. 55 gives 53, and the
        // next call grows it to 54.
        if (waveRms.size() > RMS_SIZE_LIMIT) {

            // n of at least 2 keeps n - 2 a valid index after both removals.
            if (n == 1) n++;

            waveRms.remove(n);
            waveRms.remove(n - 1);

            int v = (waveRms.get(n - 2) + waveRms.get(n - 1)) / 2;
            waveRms.set(n - 1, v);

            optimizeWaveRms();

        } else {

            // Too few: the average of the values at n - 1 and n is inserted at n, growing the list
            // by one per call, so 50 values need four more calls to reach 54.
            int v = (waveRms.get(n) + waveRms.get(n - 1)) / 2;
            waveRms.add(n, v);

            optimizeWaveRms();

        }

    }

    /**
     * Send a failed message again.
     * @param chatModel model used in adapter
     */
    private void sendMessageAgain(ChatModel chatModel) {

        // The failed row is shown as pending again before the emit is repeated.
        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.PENDING, null);

        // The attachment is rebuilt from the message text: ".jpg" decodes the stored image path,
        // ".mp3"/".wav" read the cached audio, and anything else is sent with an empty attachment.
        switch (chatModel.getMessage()) {

            case ".jpg":

                EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
                    @Override
                    public void onFailure() {

                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {

                        // false: retries do not add a timestamp to the rate-limit list.
                        setOnChatResponse((JSONObject) args[0], chatModel.getDate(), false);

                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.decodeFile(chatModel.getUri()), chatModel.getWave());

                break;

            case ".mp3":
            case ".wav":

                EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
                    @Override
                    public void onFailure() {

                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {

                        setOnChatResponse((JSONObject) args[0], chatModel.getDate(), false);

                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), UploadNode.getFileFromCache(chatModel.getUri()), chatModel.getWave());

                break;

            default:

                EmitManager.getInstance(baseActivity).emit("supportMessage2", 0, new RequestListener() {
                    @Override
                    public void onFailure() {

                        chatAdapter.editMessageAfterSending(chatModel.getDate(), ChatModel.ChatStatus.FAILED, null);

                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {

                        setOnChatResponse((JSONObject) args[0], chatModel.getDate(), false);

                    }
                }, type, chatModel.getMessage(), chatModel.getDate(), "", chatModel.getWave());

                break;
        }

    }

    /**
     * A pair of boolean and long, which returns true if a new message can be sent and false in opposite.
     * @return true with zero if sending a new message is permitted, false with the waiting time in milliseconds if not.
     */
    public Pair<Boolean, Long> canSendMessageAndGetWaitTime(int type) {

        // if message can not be sent, a limitation is reached and you have to wait in order to be able to send a message
        // like: numbers of sent-message per minute

        String string = type == SupportModel.SUPPORT_TYPE_TICKET ? "limit message ticket" : "limit message question";
        // Reads the comma-separated send times saved by saveMessageTimestamp, using the same key
        // rule.
        String[] prevTimes = AppLoader.sharedPreferences.getString(string, "").split(",");
        long currTime = System.currentTimeMillis() / 1000L;
        // firstOpTime is the oldest stored time; with nothing stored it is Long.MAX_VALUE, so
        // currTime minus it is negative and the first branch is taken.
        long firstOpTime = prevTimes.length > 0 && !prevTimes[0].isEmpty() ? Long.parseLong(prevTimes[0]) : Long.MAX_VALUE;

        // At most seven sends are allowed within 60 seconds of the oldest stored one.
        int limitLength = 7;
        long limitSecond = 60;

        if (currTime - firstOpTime <= limitSecond && prevTimes.length != 0) {

            // Example: seven stored times starting at 100, now 155: 55 seconds have passed, so the
            // wait is (100 + 60 - 155) * 1000 = 5000 ms.
            if (prevTimes.length >= limitLength) {
                return new Pair<>(false, (firstOpTime + limitSecond - currTime) * 1000); // return false with waiting time
            } else {
                // Inside the window but under the count, sending is allowed and the list is kept.
                return new Pair<>(true, 0L);
            }

        } else {

            // Once the oldest time is more than 60 seconds old the list is cleared, starting a new
            // window with the next successful send.
            AppLoader.editor.putString(string, "").apply();
            return new Pair<>(true, 0L);

        }

    }

    // socket listeners ------------------------------------------------------

    @Override
    public void emitMessageListener(String eventName, Object... args) {

        // 1. ticket type
        // 2. message object
        // 4. user-code

        if (eventName.equals("supportMessageTunnel")) {

            // This local type shadows the field and is compared with this.type; args[4] must equal
            // the current user target.
            int type = (int) args[1];

            if (type == this.type && ((String) args[4]).equals(TargetManager.getUserTarget())) {

                ChatModel chatModel = ChatModel.jsonConverter((JSONObject) args[2]);

                // The user's own messages are skipped, since they were already added locally when
                // sent.
                if (chatModel.getFrom().equals("u")) {
                    return;
                }

                chatModel.setStatus(ChatModel.ChatStatus.SUCCESS);
                chatAdapter.addMessage(chatModel);
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                // An operator message that is shown is acknowledged at once with "sendSeenForUser"
                // for this type.
                EmitManager.getInstance(baseActivity).emit("sendSeenForUser", 0, null, type);

            }

        }

        // 1. ticket type
        // 2. message date
        // 3. message text
        // 4. link or image
        // 5. is seen
        // 7. user-code

        if (eventName.equals("editMessageTunnel")) {

            int type = (int) args[1];

            if (type == this.type) {
                // The edited row is found by its date; text, link and seen flag are replaced only
                // when the user code in args[7] matches the current target.
                int date = (int) args[2];
                String text = (String) args[3], link = (String) args[4];
                int isSeen = (int) args[5];
                String code = (String) args[7];

                if (code.equals(TargetManager.getUserTarget())) {
                    chatAdapter.editMessage(date, text, link, isSeen);
                }

            }

        }

        // 1. ticket type
        // 2. message date
        // 4. user code

        if (eventName.equals("deleteMessageTunnel")) {

            int type = (int) args[1];

            if (type == this.type) {
                int date = (int) args[2];
                // A row is removed by date only when args[4] is the current user target.
                if (((String) args[4]).equals(TargetManager.getUserTarget()))
                    chatAdapter.deleteMessage(date);
            }

        }

    }

}

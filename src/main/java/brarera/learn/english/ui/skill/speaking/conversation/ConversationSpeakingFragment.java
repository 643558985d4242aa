/*
 * Runs a two-person spoken dialogue lesson: it fetches the dialogue with a socket emit, plays
 * every line in order as a listening pass, then lets the learner take one speaker's role and say
 * that speaker's lines while the other speaker's audio plays between them. The speakingResult
 * listener builds the Speaking2Model and the layout, onAdDismissedFullScreenContent starts the
 * listening pass through setUpRecyclerViewAdapter, and after that the ExoPlayer's ended events in
 * onPlaybackStateChanged and the RecordAudioDialog buttons move numberPlayed forward through
 * chatModels. RecordAudioDialog scores each spoken line either with the Speech recognizer or by
 * uploading a WAV recording. It then calls back into the fragment to colour the sentence and move
 * on. Once the learner has picked a role twice, reaching the last line opens ResultFragment.
 */
package brarera.learn.english.ui.skill.speaking.conversation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.recorder.AudioRecorder;
import brarera.learn.english.audio.recorder.AudioRecorderListener;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.common.customAnimation.SpeechAnimationV2;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.ChoosePersonDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.SpeakingSettingDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.ResultFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Also acts as the ExoPlayer listener. setLesson must be called before the view is created,
 * because onViewFragmentCreate reads lessonModel.key and later steps read the level, lesson and
 * skill key.
 */
public class ConversationSpeakingFragment extends BaseFragment implements Player.Listener {

    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    /**
     * Built in onViewFragmentCreate, then released and nulled in onDestroyView. Every use checks
     * for null because delayed handler callbacks can still run after the release.
     */
    private ExoPlayer simpleExoPlayer;
    public RecyclerView recyclerView;
    private ImageView imgBack;
    private ImageView imgTranslation;
    /**
     * Toggled together with the adapter's own translation state on each tap. Nothing else in this
     * file reads it.
     */
    private boolean showTranslate;
    private ColoredButton btnExam;
    /**
     * Also serves as a liveness flag. onDestroyView nulls it, and the delayed steps in
     * onAdDismissedFullScreenContent return early when it is null.
     */
    private TextView txtWait = null;
    /**
     * Debounce flag for onClickListener. It is cleared for Dimen.DELAY_LOCK_CLICK ms after each
     * accepted click.
     */
    private boolean clickable = true;
    /**
     * One entry per audio link, filled by setUpRecyclerViewAdapter. Bubbles are always added in
     * order to an adapter that starts empty, so an index here also equals that bubble's adapter
     * position.
     */
    private ArrayList<Speaking2Model.ChatModel> chatModels = new ArrayList<>(7);
    public int numberPerson;//0=>All,1=>First,2=>Second
    /**
     * In the listening pass this is one past the line whose audio is playing. In a role pass it is
     * the index of the line most recently added to the list.
     */
    private int numberPlayed;
    /**
     * Counts role picks and is incremented by each ChoosePersonDialog choice. When the dialogue
     * ends, a value of 2 opens ResultFragment; any other value offers the role picker again.
     */
    private int numberCounterPlay;
    /**
     * Name of the speaker the learner voices. A line whose name matches it becomes a recording
     * turn instead of being played.
     */
    private String nameSelected;
    private RecordAudioDialog recordAudioDialog;
    private ConversationSpeakingAdapter adapter;
    private HamyarProgressBar progressBar;

    /**
     * Handles the reply to the getSpeaking2 emit made in onViewFragmentCreate. Success builds the
     * model and view; failure leaves the lesson.
     */
    private RequestListener speakingResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... data) {
            // Expects a JSONObject in data[0]. optString turns missing text keys into empty
            // strings, and the voices array is only filled when audioLinks is present.
            JSONObject jo = (JSONObject) data[0];

            speakingModel = new Speaking2Model();
            speakingModel.firstSentence = jo.optString("firstDialogOriginal");
            speakingModel.firstSentenceMeaning = jo.optString("firstDialogLocale");
            speakingModel.secondSentence = jo.optString("secondDialogOriginal");
            speakingModel.secondSentenceMeaning = jo.optString("secondDialogLocale");
            speakingModel.firstName = jo.optString("firstNameOriginal");
            speakingModel.firstNameMeaning = jo.optString("firstNameLocale");
            speakingModel.secondName = jo.optString("secondNameOriginal");
            speakingModel.secondNameMeaning = jo.optString("secondNameLocale");
            speakingModel.title = jo.optString("title");
            speakingModel.firstProfile = jo.optString("firstPersonProfileLink");
            speakingModel.secondProfile = jo.optString("secondPersonProfileLink");
            JSONArray arrays = jo.optJSONArray("audioLinks");
            if (arrays != null) {
                speakingModel.voices = new String[arrays.length()];
                for (int i = 0; i < arrays.length(); i++) {
                    speakingModel.voices[i] = arrays.optString(i);
                }
            }
            // setUpRecyclerViewAdapter reads the per-line arrays firstSentences, secondSentences
            // and their meanings, and nothing in this file assigns them. analyze is called on the
            // new model before that method runs.
            speakingModel.analyze(baseActivity, lessonModel.level, lessonModel.lesson);
            // The line count is the number of audio links, stored in a shared static that
            // setUpRecyclerViewAdapter loops to. For example, 6 links give 6 chat items, 3 per
            // speaker.
            ParentExam.numberAllQuestion = speakingModel.voices.length;
            // View work is posted to the main handler. The progress bar added in
            // onViewFragmentCreate is removed before the real layout is built. Posting order
            // matters: this runnable is queued before setUpRecyclerViewAdapter posts its first
            // adapter.add, so adapter and recyclerView exist by the time it runs.
            AppLoader.handler.post(() -> {
                parent.removeView(progressBar);
                setUpView();
            });

            // With ads turned off, or with neither an interstitial nor a rewarded ad ready, the
            // lesson starts at once. In any other case this listener does not call
            // onAdDismissedFullScreenContent itself.
            if (FeatureManager.isAdEnabled() == false) {
                ConversationSpeakingFragment.this.onAdDismissedFullScreenContent();
            } else {
                if (AdHelper.getInstance(baseActivity).isInterstitialAdReady() == false &&
                        AdHelper.getInstance(baseActivity).isRewardedAdReady() == false) {
                    ConversationSpeakingFragment.this.onAdDismissedFullScreenContent();
                }
            }
        }

        @Override
        public void onFailure() {
            // A failed request closes the fragment and shows a connection error.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };
    private Speaking2Model speakingModel;
    private ChoosePersonDialog.ChoosePersonDialogListener choosePersonDialogListener
            = new ChoosePersonDialog.ChoosePersonDialogListener() {
        @Override
        public void firstPersonClicked() {
            adapter.clear();

            numberPlayed = 0;
            numberCounterPlay++;
            numberPerson = 1;
            adapter.add(chatModels.get(numberPlayed), recyclerView, 0);
            selectSentence();
            nameSelected = speakingModel.firstName;
        }

        @Override
        public void secondPersonClicked() {
            adapter.clear();

            numberPlayed = 0;
            numberCounterPlay++;
            numberPerson = 2;
            adapter.add(chatModels.get(numberPlayed), recyclerView, -1);
            playSentence(speakingModel.voices[numberPlayed], 1300);
            nameSelected = speakingModel.secondName;
        }
    };

    /**
     * Shared by the close, translation and start buttons. One click locks all three for
     * Dimen.DELAY_LOCK_CLICK ms.
     */
    private View.OnClickListener onClickListener = view -> {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        if (view.getId() == imgBack.getId()) {
            baseActivity.popFragment(true);
        } else if (view.getId() == imgTranslation.getId()) {
            // Measures whether the list sits at its bottom before the translation toggle changes
            // item heights. For example, offset 900, range 2000 and extent 1100 give 900*100/900 =
            // 100, so the list is kept on the last item. When the content fits, range minus extent
            // is 0 and the float result is not a number, which never equals 100.
            int scrollOffset = recyclerView.computeVerticalScrollOffset();
            int scrollExtent = recyclerView.computeVerticalScrollExtent();
            int scrollRange = recyclerView.computeVerticalScrollRange();
            Parcelable state = recyclerView.getLayoutManager().onSaveInstanceState();
            recyclerView.getLayoutManager().onRestoreInstanceState(state);
            float scrollPercent = scrollOffset * 100.0f / (scrollRange - scrollExtent);

            showTranslate = !showTranslate;
            adapter.changeShowTranslate();

            // stay at the end of the list when it was scrolled to the bottom
            if (scrollPercent == 100.0f) {
                // Posted so the scroll runs after the current layout pass has applied the toggled
                // item content.
                recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
            }
        } else if (btnExam.getId() == view.getId()) {
            // The start button hides itself and opens the role picker. Here -1 is passed as the
            // last argument, where the end-of-dialogue paths pass 1 or 2 for the role just played.
            btnExam.setVisibility(View.INVISIBLE);
            FragmentManager fm = getFM();
            if (fm != null)
                new ChoosePersonDialog()
                        .setup(choosePersonDialogListener, speakingModel, -1)
                        .show(fm, null);
        }
    };

    /**
     * setRetainInstance keeps this instance, with its lesson and progress fields, across
     * configuration changes.
     */
    public ConversationSpeakingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Opens a recording turn. All bubbles are disabled and the record panel is shown, which sets
     * the isShow flag that onPlaybackStateChanged checks.
     */
    private void selectSentence() {
        adapter.allDisable(recyclerView);
        recordAudioDialog.show();
    }

    /**
     * Interleaves the two speakers. Even indexes take the first speaker's line i/2 and odd indexes
     * take the second speaker's, so i = 0, 1, 2, 3 map to first[0], second[0], first[1],
     * second[1]. Voice i always stays paired with line i.
     */
    private void setUpRecyclerViewAdapter() {
        chatModels.clear();
        for (int i = 0; i < ParentExam.numberAllQuestion; i++) {
            Speaking2Model.ChatModel chatModel = new Speaking2Model.ChatModel();
            chatModel.voice = speakingModel.voices[i];

            if (i % 2 == 0) {
                chatModel.text = speakingModel.firstSentences[i / 2];
                chatModel.meaning = speakingModel.firstSentencesMeaning[i / 2];
                chatModel.name = speakingModel.firstName;
                chatModel.profile = speakingModel.firstProfile;
            } else {
                chatModel.text = speakingModel.secondSentences[i / 2];
                chatModel.meaning = speakingModel.secondSentencesMeaning[i / 2];
                chatModel.name = speakingModel.secondName;
                chatModel.profile = speakingModel.secondProfile;
            }
            chatModels.add(chatModel);
        }
        // With no audio links there is nothing to play, and the listening pass never starts.
        if (chatModels.size() == 0)
            return;

        AppLoader.handler.post(() -> {
            adapter.add(chatModels.get(0), recyclerView, -1);
            numberPlayed++;
            playSentence(speakingModel.voices[0], 1300);
        });
    }

    /**
     * Builds the layout once the model exists. It creates adapter, recordAudioDialog and
     * recyclerView, which every later step uses without null checks.
     */
    private void setUpView() {
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        imgBack = new ImageView(baseActivity);
        // Fixed ids let sibling views constrain to this one through Param.consParam.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ViewStyler.applyRoundSelectorBackground(100, Colors.btnSkillHover(), Colors.transparent(),
                Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));

        imgTranslation = new ImageView(baseActivity);
        imgTranslation.setId(21);
        imgTranslation.setImageResource(R.drawable.ic_translate_book_dis);
        imgTranslation.setOnClickListener(onClickListener);
        imgTranslation.setColorFilter(Colors.icon());
        imgTranslation.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(),
                Colors.speakingToolbarLighter(),
                Dimen.depricatedR12, Dimen.depricatedR12));

        parent.addView(imgTranslation, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110),
                imgBack.getId(), -1, 0, imgBack.getId(), -1, -1,
                Theme.depricatedAf(45), -1));

        // Panel under the header that holds the background art, the start button, the record panel
        // and the list.
        ConstraintLayout bottomParent = new ConstraintLayout(baseActivity);
        bottomParent.setPadding(0, 0, 0,
                Theme.depricatedAf(60));
        bottomParent.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(100)));
        bottomParent.setBackgroundColor(Colors.secondBackground());
        parent.addView(bottomParent, Param.consParam(0, 0, -imgBack.getId(), 0,
                0, 0, Theme.depricatedAf(25), -1, -1, -Theme.depricatedAf(60)));

        ImageView imgBackground = new ImageView(baseActivity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);

        bottomParent.addView(imgBackground, Param.consParam(0, 0, 0, 0,
                0, 0));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(10);
        txtTitle.setText(speakingModel.title);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.icon());
        txtTitle.setMaxLines(2);
        txtTitle.setGravity(Gravity.CENTER);

        parent.addView(txtTitle, Param.consParam(0, -2, imgBack.getId(), 0,
                0, imgBack.getId(), -1, Theme.depricatedAf(175), Theme.depricatedAf(205), -1));

        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(53);
        btnExam.setElevation(Theme.depricatedAf(2));
        // Hidden until the listening pass has played every line. onPlaybackStateChanged then makes
        // it visible.
        btnExam.setVisibility(View.GONE);
        btnExam.setup(Texts.start(), Colors.btnLoginEnabledText(),
                Colors.btnLoginHover(), Colors.green100(),
                Dimen.depricatedFontSize18, 0, false, onClickListener);

        bottomParent.addView(btnExam, Param.consParam(0, -2, -1, 0,
                0, 0, 0, Theme.depricatedAf(45), Theme.depricatedAf(45),
                Dimen.depricatedM40));

        adapter = new ConversationSpeakingAdapter(this);

        // The record panel is built hidden and is shown only by selectSentence.
        recordAudioDialog = new RecordAudioDialog(this, lessonModel);
        recordAudioDialog.setId(40);
        bottomParent.addView(recordAudioDialog, Param.consParam(0, -2, -1, 0,
                0, 0));

        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Bottom padding combined with clipToPadding false lets items draw into the padding, so
        // the last bubble can scroll clear of the bottom edge.
        recyclerView.setPadding(0, 0, 0, Theme.depricatedAf(260));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        bottomParent.addView(recyclerView, Param.consParam(0, 0,
                0, 0, 0, -recordAudioDialog.getId(), -1, -1, -1, -1));
    }

    /**
     * Returns the target sentence for the current recording turn, which is the line at
     * numberPlayed.
     */
    public String getTextItemSelected() {
        return chatModels.get(numberPlayed).text;
    }

    /**
     * Replaces the current bubble's sentence with the coloured HTML from the check. If no holder
     * is bound at that position, for example because it is scrolled off, nothing changes.
     */
    public void setTextItemSelected(Spanned fromHtml) {
        ConversationSpeakingAdapter.Holder holder = (ConversationSpeakingAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder == null)
            return;
        else
            holder.txtSentence.setText(fromHtml);
    }

    public void unSelectSentence() {
        if (numberPlayed < chatModels.size() - 1) {
            recordAudioDialog.dismiss();
            adapter.allEnable(recyclerView);
            numberPlayed++;
            if (nameSelected.equals(chatModels.get(numberPlayed).name)) {
                adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
            } else {
                adapter.add(chatModels.get(numberPlayed), recyclerView, -1);
            }

            AppLoader.handler.postDelayed(() -> {
                playSentence(speakingModel.voices[numberPlayed], 0);
            }, 1000);

        } else {
            // numberCounterPlay reaches 2 only after two role picks have each been started,
            // whether the same role or different ones.
            if (numberCounterPlay == 2) {
                baseActivity.popFragment(false);

                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel);
                baseActivity.pushFragment(resultFragment, null);

            } else {
                recordAudioDialog.dismiss();
                adapter.allEnable(recyclerView);
                // The value is 1 when the learner just voiced the first speaker and 2 otherwise.
                // It is passed to ChoosePersonDialog.setup.
                int age = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                FragmentManager fm = getFM();

                if (fm != null)
                    new ChoosePersonDialog()
                            .setup(choosePersonDialogListener, speakingModel, age)
                            .show(fm, null);
            }
        }
    }

    /**
     * Yes stops playback before leaving the lesson. No leaves everything running.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            if (simpleExoPlayer != null)
                simpleExoPlayer.pause();
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    /**
     * Asks for confirmation before leaving. The description differs between the listening pass
     * (numberPerson 0) and a role pass.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);

            if (numberPerson == 0) {
                questionDialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
            } else {
                questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
            }
            questionDialog.show(fm, null);
        }
    }

    /**
     * Tears down everything that could call back into a destroyed view: the speech engine, the
     * player, the pending wait-message steps (through txtWait), the record panel and a
     * still-pending getSpeaking2 emit.
     */
    @Override
    public void onDestroyView() {
        Speech.getInstance().shutdown();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        txtWait = null;
        if (recordAudioDialog != null)
            recordAudioDialog.dismiss();
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking2", false);
        super.onDestroyView();
    }

    @Override
    public void onHideChange(boolean isHide) {
        if (!isHide) {
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey),
                    true);
        }
    }

    /**
     * Unused Player.Listener callbacks. Among the listener methods, only onPlaybackStateChanged
     * has a body.
     */
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    @Deprecated
    public void onCues(List list) {
    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    /**
     * Pauses audio that is still playing when the fragment goes to the background. Playback does
     * not resume on its own.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.pause();
        }
    }

    /**
     * Only reacts to the microphone request made with code 11102, and only to show a refusal.
     * Nothing here starts recording after a grant; the learner taps the microphone again.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11102) {
            if (grantResults.length > 0 && !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * The only player event this class uses. 4 is Player.STATE_ENDED, so everything below runs
     * when a line's audio finishes, and only while the player is still alive.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == 4 && simpleExoPlayer != null) {
            if (numberPerson == 0) {
                if (numberPlayed != chatModels.size()) {
                    Speaking2Model.ChatModel chatModel = chatModels.get(numberPlayed);
                    adapter.add(chatModel, recyclerView, -1);
                    playSentence(speakingModel.voices[numberPlayed], 1300);
                    numberPlayed++;
                } else {
                    int l = chatModels.size();
                    btnExam.setVisibility(View.VISIBLE);
                }
            } else {
                // Role pass: if the line just played belongs to the other speaker and is not the
                // last, wait 500 ms, advance to the learner's next line and open a recording turn.
                if (numberPlayed < chatModels.size() - 1
                        && !nameSelected.equals(chatModels.get(numberPlayed).name)) {

                    AppLoader.handler.postDelayed(() -> {
                        numberPlayed++;
                        adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
                        selectSentence();
                    }, 500);
                } else {
                    // Otherwise, once the final line has played and no recording turn is open, the
                    // dialogue is finished, with the same ending as in unSelectSentence.
                    if (numberPlayed >= chatModels.size() - 1 && recordAudioDialog.isShow == false) {
                        if (numberCounterPlay == 2) {
                            baseActivity.popFragment(false);
                            baseActivity.pushFragment(new ResultFragment()
                                    .setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel), null);
                        } else {
                            int age = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                            FragmentManager fm = getFM();

                            if (fm != null)
                                new ChoosePersonDialog()
                                        .setup(choosePersonDialogListener, speakingModel, age)
                                        .show(fm, null);
                        }
                    }
                }

            }

        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * If a take was in progress when the fragment paused, sendResultListening is issued on return.
     * This is the same call the microphone button uses to end a recognizer take.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recordAudioDialog != null && recordAudioDialog.isRecording) {
            Speech.getInstance().sendResultListening();
        }
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    /**
     * Starts the lesson once any ad has finished, or directly from speakingResult when no ad is
     * shown.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        // The wait message appears on the first three runs only. The stored count goes from 0, 1,
        // 2 to 1, 2, 3, and from 3 onward the pass starts immediately.
        int count = AppLoader.sharedPreferences.getInt("show desc speaking type 2", 0);
        if (count < 3) {
            AppLoader.editor.putInt("show desc speaking type 2", count + 1).apply();

            // Timeline from this call: the message scales in at 300 ms, starts scaling out at 300
            // + 1800 = 2100 ms, and the listening pass begins at 300 + 2600 = 2900 ms.
            AppLoader.handler.postDelayed(() -> {
                txtWait = new TextView(baseActivity);
                txtWait.setText(Texts.waitForDialog());
                txtWait.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Dimen.depricatedFontSize20);
                txtWait.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
                txtWait.setTextColor(Colors.txtWaitConversationSpeaking());

                HamyarAnimation.scaleVisible(txtWait, 700);
                parent.addView(txtWait, Param.consParam(-2, -2, 0, 0,
                        0, 0));

                AppLoader.handler.postDelayed(() -> {
                    // txtWait is null once the view has been destroyed, so these late steps do
                    // nothing then.
                    if (txtWait == null)
                        return;
                    HamyarAnimation.scaleGone(txtWait, 700);
                }, 1800L);

                AppLoader.handler.postDelayed(() -> {
                    if (txtWait == null)
                        return;
                    setUpRecyclerViewAdapter();
                }, 2300 + 300L);
            }, 300);

        } else {
            setUpRecyclerViewAdapter();
        }
    }

    /**
     * Requests the dialogue with lessonModel.key and prepares speech, optional ads and the player.
     * It shows a progress bar until speakingResult builds the real view.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        EmitManager.getInstance(baseActivity).emit("getSpeaking2", 0, speakingResult, lessonModel.key);
        Speech.init(this);

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        // An existing player on the retained instance is reused. After onDestroyView has nulled
        // it, a new player is built and this fragment is registered as its listener.
        if (simpleExoPlayer == null) {
            ExoPlayer player = new ExoPlayer.Builder(baseActivity).build();
            simpleExoPlayer = player;

            player.addListener(this);
        }
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(),
                !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0,
                0, 0));

        Speech.init(this);
        return parent;
    }

    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onCues(CueGroup cues) {
    }

    /**
     * Reads the panel's recording flag, so the panel must already exist.
     */
    public Boolean isRecording() {
        return recordAudioDialog.isRecording;
    }

    /**
     * Marks the current bubble as right or wrong. Like setTextItemSelected, it does nothing when
     * the holder at numberPlayed is not bound.
     */
    public void setCorrectStatus(boolean correctStatus) {
        ConversationSpeakingAdapter.Holder holder = (ConversationSpeakingAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null) {
            if (correctStatus) {
                holder.showCorrectStatus();
            } else {
                holder.showInCorrectStatus();
            }
        }
    }

    /**
     * Stores the lesson and skill and returns this, so the call can be chained when the fragment
     * is created.
     */
    public ConversationSpeakingFragment setLesson(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;

        return this;
    }

    /**
     * Called by the record panel before a take starts, so prompt audio is not playing while the
     * learner speaks.
     */
    public void pauseExo() {
        if (simpleExoPlayer != null)
            simpleExoPlayer.pause();
    }

    /**
     * Loads the url through Utils.configLink and prepares it paused, then starts it after delay
     * ms; a delay of 0 plays as soon as the handler runs. The second null check covers a release
     * during the delay. The ended state of this item is what onPlaybackStateChanged reacts to.
     */
    public void playSentence(String url, int delay) {
        if (simpleExoPlayer == null) {
            return;
        }
        url = Utils.configLink(url);
        MediaItem mediaItem = MediaItem.fromUri(url);
        simpleExoPlayer.setMediaItem(mediaItem);
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.prepare();
        AppLoader.handler.postDelayed(() -> {
            if (simpleExoPlayer != null)
                simpleExoPlayer.play();
        }, delay);
    }

    public static class RecordAudioDialog extends ConstraintLayout implements View.OnClickListener {

        private final ImageView imgRecording;
        private final ConversationSpeakingFragment fragment;
        private final TextView txtTitle;
        private final ColoredButton btnTryAgain;
        private final ColoredButton btnIDoNotKnow;
        /**
         * Set by show and cleared by dismiss. onPlaybackStateChanged reads it to avoid ending the
         * dialogue while a recording turn is open.
         */
        public boolean isShow;
        private ImageView imgSetting;
        private String location;
        /**
         * 0 selects the recognizer and 1 selects recording and upload. The value comes from the
         * speaking system preference and is updated live by the settings dialog.
         */
        private int speakingSystem;
        private AudioRecorder audioRecorder;
        private View animation1;
        private View animation2;
        private ColoredButton btnNext;
        /**
         * True between the start tap and the stop tap of a take, so the second tap stops instead
         * of starting again.
         */
        private boolean isRecording = false;
        protected LessonModel lessonModel;
        /**
         * One-second lock on the microphone button so a double tap does not start and stop a take
         * at once.
         */
        private boolean canClick = true;
        private HamyarProgressBar recordingProgressbar;
        SpeakingSettingDialog.OnSettingChangeListener onSettingChangeListener = new SpeakingSettingDialog.OnSettingChangeListener() {
            @Override
            public void onChangeSpeakingSystem(int system) {
                speakingSystem = system;
            }
        };
        /**
         * Receives the result of the speechToText upload. A failure scores an empty transcript
         * through the usual path and shows a connection toast. Success is posted to the main
         * handler; data[0] is the status, and data[1] holds the text only when the status is ok.
         */
        private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
            @Override
            public void uploadFailed() {
                imgRecording.setVisibility(VISIBLE);
                recordingProgressbar.setVisibility(INVISIBLE);
                handleResultForAi("");
                fragment.baseActivity.showToast(Texts.errorConnection());
            }

            @Override
            public void uploadedSuccess(Object... data) {
                AppLoader.handler.post(() -> {
                    imgRecording.setVisibility(VISIBLE);
                    recordingProgressbar.setVisibility(INVISIBLE);
                    String status = (String) data[0];
                    if (status.equals("ok")) {
                        String result = (String) data[1];
                        handleResultForAi(result);
                    } else {
                        handleResultForAi("");
                    }
                });
            }
        };

        public RecordAudioDialog(ConversationSpeakingFragment fragment, LessonModel lessonModel) {
            super(fragment.baseActivity);

            this.lessonModel = lessonModel;
            setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0,
                    Colors.bottomSheetBackground()));
            this.fragment = fragment;

            // Devices without a speech recognizer are switched to the upload engine by storing 1
            // before the preference is read.
            if (!SpeechRecognizer.isRecognitionAvailable(fragment.baseActivity)) {
                AppLoader.editor.putInt("speaking system", 1).apply();
            }

            speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", 0);
            // One WAV per lesson, overwritten by each take. For example, level 2 and lesson 5 give
            // <external files dir>/speakingLevel;2_lesson;5.wav.
            location = getFilePath(fragment.baseActivity, "speakingLevel;" + lessonModel.level + "_lesson;" + lessonModel.lesson);
            txtTitle = new TextView(fragment.baseActivity);
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.fontFamily400);
            txtTitle.setText(Texts.hintStartListening());
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    Dimen.depricatedFontSize18);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitle.setTextColor(Colors.datePickerSelectedText());

            addView(txtTitle, Param.consParam(-2, -2, 0, 0,
                    0, -1, Dimen.depricatedM40, -1, -1, -1));

            imgSetting = new ImageView(fragment.baseActivity);
            imgSetting.setId(21);
            ViewStyler.applyRoundSelectorBackground(300, Colors.btnSkillHover(), Colors.transparent(),
                    Theme.depricatedAf(300), imgSetting);
            imgSetting.setImageResource(R.drawable.ic_menu_settings);
            imgSetting.setColorFilter(Colors.btnClose());
            imgSetting.setOnClickListener(this);
            imgSetting.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                    Theme.depricatedAf(20), Theme.depricatedAf(20));

            addView(imgSetting, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                    0, -1, 0, -1, Dimen.depricatedM24, -1, Theme.depricatedAf(25), -1));

            imgRecording = new ImageView(fragment.baseActivity);
            imgRecording.setId(22);
            imgRecording.setElevation(5);
            imgRecording.setOnClickListener(this);
            imgRecording.setTag("microphone");

            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                    Colors.recordingPurple()));

            imgRecording.setImageResource(R.drawable.ic_microphone);
            imgRecording.setColorFilter(Colors.recordingIconTint());
            imgRecording.setPadding(Dimen.depricatedM24, Dimen.depricatedM24,
                    Dimen.depricatedM24, Dimen.depricatedM24);

            addView(imgRecording, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                    -txtTitle.getId(), 0, 0, 0, Theme.depricatedAf(140), -1, -1,
                    Theme.depricatedAf(160)));

            recordingProgressbar = new HamyarProgressBar(fragment.baseActivity);
            recordingProgressbar.setVisibility(View.GONE);
            addView(recordingProgressbar, Param.consParam(-2, -2, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            animation2 = new View(fragment.baseActivity);
            animation2.setVisibility(View.GONE);
            animation2.setAlpha(Theme.isLight ? 0.9f : 0.6f);
            animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                    Theme.depricatedAf(1000), Colors.recordingPurpleAnimations2()));

            addView(animation2, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                    imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            animation1 = new View(fragment.baseActivity);
            animation1.setVisibility(View.GONE);
            animation1.setAlpha(Theme.isLight ? 0.9f : 0.6f);
            animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),
                    Theme.depricatedAf(1000), Colors.recordingPurpleAnimations1()));
            addView(animation1, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270),
                    imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            btnNext = new ColoredButton(fragment.baseActivity);
            btnNext.setId(54);
            btnNext.setVisibility(GONE);
            btnNext.setup(Texts.next(), Colors.btnLoginEnabledText(),
                    Colors.btnLoginHover(), Colors.green100(),
                    Dimen.depricatedFontSize18, 0, false, this);

            addView(btnNext, Param.consParam(0, -2, -imgRecording.getId(), 0,
                    0, 0, Theme.depricatedAf(120), Theme.depricatedAf(45),
                    Theme.depricatedAf(45), Dimen.depricatedM40));

            btnTryAgain = new ColoredButton(fragment.baseActivity);
            btnTryAgain.setId(55);
            btnTryAgain.setVisibility(GONE);
            btnTryAgain.setup(Texts.tryAgain(), Colors.btnLoginEnabledText(),
                    Colors.btnLoginHover(), Colors.green100(),
                    Dimen.depricatedFontSize18, 0, false, this);

            addView(btnTryAgain, Param.consParam((int) ((AppLoader.widthScreen - (Dimen.depricatedM40 * 2))
                            * 0.65), -2, -imgRecording.getId(), -1, 0,
                    0, Theme.depricatedAf(120), -1,
                    Theme.depricatedAf(45), Dimen.depricatedM40));

            btnIDoNotKnow = new ColoredButton(fragment.baseActivity);
            btnIDoNotKnow.setId(56);
            btnIDoNotKnow.setVisibility(GONE);
            btnIDoNotKnow.setup(Texts.iDoNotKnow(), Colors.accountBtnText(),
                    Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(),
                    Dimen.depricatedFontSize18, 0, false, this);
            addView(btnIDoNotKnow, Param.consParam((int) ((AppLoader.widthScreen - (Dimen.depricatedM40 * 2))
                            * 0.35), -2, -imgRecording.getId(), 0, -1,
                    0, Theme.depricatedAf(120), Theme.depricatedAf(45), -1, Dimen.depricatedM40));

            // Starts hidden; the fragment's selectSentence shows it.
            setVisibility(GONE);
        }


        /**
         * When external storage is unavailable, the path falls back to the bare file name.
         */
        private String getFilePath(Context context, String name) {
            File externalFilesDir = context.getExternalFilesDir(null);

            String path = externalFilesDir == null ? "" : externalFilesDir.getAbsolutePath() + "/";
            return path + name + ".wav";
        }

        /**
         * Scores a single server transcript exactly as handleResult scores recognizer output,
         * after wrapping it in a one-item list.
         */
        private void handleResultForAi(String result) {
            ArrayList<String> data = new ArrayList<>();
            data.add(result);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            // -1 is ConstraintLayout's UNSET and drops the microphone's bottom constraint while a
            // result is shown. resetDialog sets it back to 0, the parent.
            params.bottomToBottom = -1;
            imgRecording.setLayoutParams(params);
            // Disabling the microphone and clearing isRecording ends the take. The result buttons
            // shown next decide what follows.
            imgRecording.setEnabled(false);
            isRecording = false;

            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);

            if (btnNext != null) {
                btnNext.setVisibility(GONE);
            }
            if (btnIDoNotKnow != null) {
                btnIDoNotKnow.setVisibility(GONE);
            }
            if (btnTryAgain != null) {
                btnTryAgain.setVisibility(GONE);
            }

            String textItemSelected = fragment.getTextItemSelected();
            boolean correct = Speech.checkResult(data, textItemSelected,
                    lessonModel.level, lessonModel.lesson);
            String textColor = Speech.getColorText(data, fragment.getTextItemSelected(),
                    correct, lessonModel.level, lessonModel.lesson);
            fragment.setTextItemSelected(Html.fromHtml(textColor));

            if (correct) {
                showCorrectViews();
            } else {
                showInCorrectViews();
            }
        }

        /**
         * Turns the microphone into a check mark. The tag change makes onClick ignore taps on it,
         * so Next is the only way to continue, and a correct sound is played.
         */
        private void showCorrectViews() {
            imgRecording.setElevation(0);
            imgRecording.setTag("correct");
            imgRecording.setColorFilter(Colors.statusCorrect());
            imgRecording.setImageResource(R.drawable.ic_check_correct);
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                    Colors.backgroundStatusCorrect()));
            txtTitle.setText(Texts.correctComplete());
            txtTitle.setTextColor(Colors.correctAnswerGreen());
            btnNext.setVisibility(View.VISIBLE);

            fragment.setCorrectStatus(true);

            ParentExam.MediaLoader.startC(fragment.baseActivity);
        }

        private void showInCorrectViews() {
            imgRecording.setElevation(0);
            imgRecording.setTag("inCorrect");
            imgRecording.setColorFilter(Colors.statusWrong());
            imgRecording.setImageResource(R.drawable.ic_close);
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                    Colors.backgroundStatusWrong()));
            txtTitle.setText(Texts.unCorrectAnswer());
            txtTitle.setTextColor(Colors.wrongAnswerRed());
            btnIDoNotKnow.setVisibility(View.VISIBLE);
            btnTryAgain.setVisibility(View.VISIBLE);

            fragment.setCorrectStatus(false);

            ParentExam.MediaLoader.startW(fragment.baseActivity);

        }

        /**
         * Recognizer engine: pause the prompt audio, then start Speech with a delegate that drives
         * the two ring animations from RMS levels. The final result is scored 500 ms after it
         * arrives, once the animations have been ended.
         */
        private void startListeningForGoogle() {
            fragment.pauseExo();
            SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
            SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);

            animation1.setVisibility(INVISIBLE);

            final long[] lastSpeechTime = {System.currentTimeMillis()};

            // Speech is initialised again when getInstance returns null. If it is still null
            // afterwards, a recognition error toast is shown instead.
            if (Speech.getInstance() == null)
                Speech.init(fragment);

            if (Speech.getInstance() != null)
                Speech.getInstance().startListening(new SpeechDelegate() {
                    @Override
                    public void onSpeechPartialResults(ArrayList<String> results) {
                    }

                    @Override
                    public void onSpeechResult(ArrayList<String> result) {
                        speechAnimationView1.endAnimation();
                        speechAnimationView2.endAnimation();
                        AppLoader.handler.postDelayed(() -> handleResult(result), 500);
                    }

                    @Override
                    public void onSpeechRmsChanged(float value, float max) {
                        long currentTime = System.currentTimeMillis();
                        lastSpeechTime[0] = currentTime;
                        speechAnimationView1.performAnimation(value, max);
                        speechAnimationView2.performAnimation(value, max);
                    }

                    @Override
                    public void onStartOfSpeech() {
                        // resetDialog returns the panel to the microphone state before the title
                        // switches to listening.
                        resetDialog();
                        txtTitle.setText(Texts.listening());
                    }

                    @Override
                    public void onEndOfSpeech() {
                    }

                });
            else {
                ToastBuilder.build(fragment.baseActivity)
                        .text(Texts.errorInSpeechRecognition())
                        .show();
            }
        }

        /**
         * Upload engine: a new AudioRecorder writes to location and reports levels for the ring
         * animations. Nothing is scored until the second tap calls stopRecordingForAI.
         */
        private void startRecordingForAI() {
            fragment.pauseExo();
            audioRecorder = new AudioRecorder(fragment.baseActivity);
            audioRecorder.startRecording(location);
            txtTitle.setText(Texts.listening());

            SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
            SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);

            audioRecorder.setOnWaveListener(new AudioRecorderListener() {
                @Override
                public void onStoppedTalking(int speakingDuration) {

                }

                @Override
                public void onRmsChanged(int value, int maxValue) {
                    speechAnimationView1.performAnimation(value, maxValue);
                    speechAnimationView2.performAnimation(value, maxValue);
                }

                @Override
                public void onStartListening() {
                }

                @Override
                public void onStopListening() {
                    speechAnimationView1.endAnimation();
                    speechAnimationView2.endAnimation();
                }
            });
        }

        /**
         * Swaps the microphone for a spinner and uploads the WAV 200 ms after stopping.
         * uploadListener then restores the microphone and scores the transcript.
         */
        private void stopRecordingForAI() {
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
            }
            animation1.setVisibility(INVISIBLE);
            animation2.setVisibility(INVISIBLE);
            txtTitle.setText(Texts.checking());
            imgRecording.setVisibility(INVISIBLE);
            recordingProgressbar.setVisibility(VISIBLE);

            AppLoader.handler.postDelayed(() -> {
                UploadNode.sendSpeaking1ForAI(uploadListener, fragment.baseActivity, "speechToText", location);
            }, 200);
        }

        /**
         * Hides the panel between turns and discards any recorder and its file, so a take that was
         * started but never stopped does not carry over to the next line.
         */
        public void dismiss() {
            resetDialog();
            setVisibility(GONE);
            isShow = false;
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
                audioRecorder.removeFile();
                audioRecorder = null;
            }
        }

        /**
         * Scores the recognizer's alternatives against the current line with Speech.checkResult
         * and colours the sentence with Speech.getColorText. It then shows the correct or wrong
         * state, which also marks the bubble through fragment.setCorrectStatus.
         */
        public void handleResult(ArrayList<String> result) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            params.bottomToBottom = -1;
            imgRecording.setLayoutParams(params);
            imgRecording.setEnabled(false);
            isRecording = false;
            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);
            if (btnNext != null) {
                btnNext.setVisibility(GONE);
            }
            if (btnIDoNotKnow != null) {
                btnIDoNotKnow.setVisibility(GONE);
            }
            if (btnTryAgain != null) {
                btnTryAgain.setVisibility(GONE);
            }

            String textItemSelected = fragment.getTextItemSelected();
            boolean correct = Speech.checkResult(result, textItemSelected,
                    lessonModel.level, lessonModel.lesson);
            String textColor = Speech.getColorText(result, fragment.getTextItemSelected(),
                    correct, lessonModel.level, lessonModel.lesson);
            fragment.setTextItemSelected(Html.fromHtml(textColor));

            if (correct) {
                showCorrectViews();
            } else {
                showInCorrectViews();
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == btnNext.getId()) {
                ParentExam.numberCorrect++;
                fragment.unSelectSentence();
                // Re-enabled after unSelectSentence because handleResult disabled the microphone.
                imgRecording.setEnabled(true);
            } else if (v.getId() == btnTryAgain.getId()) {
                // Try again only restores the microphone state. No counter changes and the same
                // line stays current.
                resetDialog();
            } else if (v.getId() == btnIDoNotKnow.getId()) {
                ParentExam.numberIncorrect++;
                fragment.unSelectSentence();
                imgRecording.setEnabled(true);
            } else if (v.getId() == imgSetting.getId()) {
                FragmentManager fm = fragment.getFM();
                if (fm != null) {
                    SpeakingSettingDialog speakingSettingDialog = new SpeakingSettingDialog();
                    speakingSettingDialog.setOnSettingChangeListener(onSettingChangeListener);
                    speakingSettingDialog.show(fm, null);
                }
            } else if (imgRecording.getId() == v.getId()) {
                // Taps act only while the tag is microphone; the result states set other tags.
                String tag = (String) imgRecording.getTag();

                if (tag.equals("microphone")) {
                    if (canClick) {
                        // On API 23 and above, a missing RECORD_AUDIO grant triggers a permission
                        // request with code 11102 instead of recording. onPermissionResult reports
                        // a refusal.
                        if (23 <= AppLoader.mySDK
                                && PackageManager.PERMISSION_GRANTED
                                != ContextCompat.checkSelfPermission(fragment.baseActivity,
                                        Manifest.permission.RECORD_AUDIO)) {
                            fragment.baseActivity.requestPermissions(new String[]
                                    {Manifest.permission.RECORD_AUDIO}, 11102);
                        } else {
                            // The first tap starts a take with the chosen engine. The second tap
                            // ends it: the recognizer is asked for its result, or the recording is
                            // stopped and uploaded.
                            if (!isRecording) {
                                isRecording = true;
                                if (speakingSystem == 0) {
                                    startListeningForGoogle();
                                } else if (speakingSystem == 1) {
                                    startRecordingForAI();
                                }
                            } else {
                                isRecording = false;
                                if (speakingSystem == 0) {
                                    Speech.getInstance().sendResultListening();
                                } else if (speakingSystem == 1) {
                                    stopRecordingForAI();
                                }
                            }
                        }
                        // The one-second lock follows every microphone tap, including one that
                        // only asked for permission.
                        canClick = false;
                        AppLoader.handler.postDelayed(() -> canClick = true, 1000);
                    }
                }
            }
        }

        /**
         * Puts the panel back to its microphone state: enabled, tagged microphone, bottom
         * constraint reattached to the parent, hint title, and animations and result buttons
         * hidden.
         */
        public void resetDialog() {
            imgRecording.setEnabled(true);
            imgRecording.setElevation(5);
            imgRecording.setTag("microphone");
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200),
                    Colors.recordingPurple()));
            imgRecording.setImageResource(R.drawable.ic_microphone);
            imgRecording.setColorFilter(Colors.recordingIconTint());

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            params.bottomToBottom = 0;
            imgRecording.setLayoutParams(params);

            txtTitle.setText(Texts.hintStartListening());
            txtTitle.setTextColor(Colors.datePickerSelectedText());
            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);
            if (btnNext != null) {
                btnNext.setVisibility(GONE);
            }
            if (btnIDoNotKnow != null) {
                btnIDoNotKnow.setVisibility(GONE);
            }
            if (btnTryAgain != null) {
                btnTryAgain.setVisibility(GONE);
            }
        }

        /**
         * Makes the panel visible and sets isShow, which holds back the end-of-dialogue check in
         * onPlaybackStateChanged.
         */
        public void show() {
            setVisibility(VISIBLE);
            isShow = true;
        }
    }

}

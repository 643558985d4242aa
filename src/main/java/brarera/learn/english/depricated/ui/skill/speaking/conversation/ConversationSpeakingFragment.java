/*
 * Runs a two-person spoken dialogue lesson: it requests the dialogue over a socket, plays each
 * line's audio with an ExoPlayer, then lets the learner take one role and speak that role's lines
 * into a recording panel that scores them. Control moves in a loop: playSentence starts audio,
 * onPlaybackStateChanged reacts when a line ends by adding the next chat row or opening the panel,
 * and the panel's Next or I-don't-know buttons call unSelectSentence to move on. numberPlayed is
 * the shared index into chatModels and speakingModel.voices that each step reads and advances.
 * setLesson must be called before the view is created, since the request and the recording file
 * name use the lesson. After two role rounds the fragment replaces itself with a ResultFragment.
 */
package brarera.learn.english.depricated.ui.skill.speaking.conversation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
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
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.recorder.AudioRecorder;
import brarera.learn.english.depricated.audio.recorder.AudioRecorderListener;
import brarera.learn.english.depricated.audio.speech.Speech;
import brarera.learn.english.depricated.audio.speech.SpeechDelegate;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.connectionManager.UploadNode;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.common.customAnimation.SpeechAnimationV2;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.ChoosePersonDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SpeakingSettingDialog;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.ResultFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.AdHelper;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.DeviceInfo;
import unnamed.ImageStyler;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import unnamed.PermissionUtils;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

/**
 * Acts as its own ExoPlayer listener; only onPlaybackStateChanged carries logic, and the other
 * Player.Listener callbacks are empty.
 */
public class ConversationSpeakingFragment extends BaseFragment implements Player.Listener {

    /**
     * Set through setLesson; its key, level and lesson feed the socket request, the answer
     * checking and the recording file name.
     */
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    private ImageView imgBack, imgTranslation;
    private ColoredButton btnExam;
    /**
     * Name of the speaker the learner chose, compared with each ChatModel.name to tell the
     * learner's lines from the partner's.
     */
    private String nameSelected;
    /**
     * Created in onViewFragmentCreate and released and nulled in onDestroyView, so every use
     * checks it for null first.
     */
    private ExoPlayer simpleExoPlayer;
    private HamyarProgressBar progressBar;
    /**
     * Non-null only between showWaitText and onDestroyView; setUpRecyclerViewAdapterIfWaiting
     * relies on that to skip building the chat once the view is gone.
     */
    private TextView txtWait = null;
    private ConversationSpeakingAdapter adapter;
    public RecyclerView recyclerView;
    private RecordAudioDialog recordAudioDialog;
    /**
     * clickable is a short lock against repeated taps, restored after Dimen.DELAY_LOCK_CLICK;
     * showTranslate mirrors the adapter's translation toggle.
     */
    private boolean clickable = true, showTranslate;
    /**
     * Filled by setUpRecyclerViewAdapter with one entry per audio link, alternating first and
     * second speaker.
     */
    private ArrayList<Speaking2Model.ChatModel> chatModels = new ArrayList<>(7);
    /**
     * numberPlayed indexes both chatModels and speakingModel.voices for the line in play.
     * numberCounterPlay counts role rounds started from the person chooser; a round that ends
     * while it is 2 opens the results.
     */
    private int numberPlayed, numberCounterPlay;
    /**
     * 0 while the whole dialogue is previewed, then 1 or 2 once the learner picks the first or
     * second speaker; onPlaybackStateChanged and onBackPressed branch on it.
     */
    public int numberPerson;
    private Speaking2Model speakingModel;

    /**
     * Receives the getSpeaking2 reply; args[0] is cast to a JSONObject whose fields fill a new
     * Speaking2Model.
     */
    private RequestListener speakingResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            JSONObject jsonObject = (JSONObject) args[0];
            speakingModel = new Speaking2Model();
            speakingModel.firstSentence = jsonObject.optString("firstDialogOriginal");
            speakingModel.firstSentenceMeaning = jsonObject.optString("firstDialogLocale");
            speakingModel.secondSentence = jsonObject.optString("secondDialogOriginal");
            speakingModel.secondSentenceMeaning = jsonObject.optString("secondDialogLocale");
            speakingModel.firstName = jsonObject.optString("firstNameOriginal");
            speakingModel.firstNameMeaning = jsonObject.optString("firstNameLocale");
            speakingModel.secondName = jsonObject.optString("secondNameOriginal");
            speakingModel.secondNameMeaning = jsonObject.optString("secondNameLocale");
            speakingModel.title = jsonObject.optString("title");
            speakingModel.firstProfile = jsonObject.optString("firstPersonProfileLink");
            speakingModel.secondProfile = jsonObject.optString("secondPersonProfileLink");
            JSONArray voiceArray = jsonObject.optJSONArray("audioLinks");
            // Without an audioLinks array, voices keeps whatever value the model starts with.
            if (voiceArray != null) {
                speakingModel.voices = new String[voiceArray.length()];
                for (int i = 0; i < voiceArray.length(); i++) {
                    speakingModel.voices[i] = voiceArray.optString(i);
                }
            }
            // setUpRecyclerViewAdapter later reads firstSentences, secondSentences and their
            // meanings from this model by index i / 2.
            speakingModel.analyze(baseActivity, lessonModel.level, lessonModel.lesson);
            // The number of audio links is both the number of chat lines and the question total
            // kept in ParentExam.
            ParentExam.numberAllQuestion = speakingModel.voices.length;
            // Posted to AppLoader.handler; setUpRecyclerViewAdapter later posts
            // addFirstChatAndPlay to the same handler, so that runs after setUpView has created
            // the adapter and the list.
            AppLoader.handler.post(this::runRemoveLoaderAndSetUp);


            // When an interstitial or rewarded ad is ready, the chat setup is not started here and
            // waits for onAdDismissedFullScreenContent to be called for that ad; otherwise it is
            // called at once.
            if (FeatureManager.isAdEnabled()) {
                if (AdHelper.getInstance(baseActivity).isInterstitialAdReady() || AdHelper.getInstance(baseActivity).isRewardedAdReady())
                    return;
            }
            onAdDismissedFullScreenContent();
        }

        @Override
        public void onFailure() {
            // A failed request closes this screen and then reports a connection error.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        private void runRemoveLoaderAndSetUp() {
            parent.removeView(progressBar);
            setUpView();
        }

    };

    private View.OnClickListener onClickListener = this::handleClick;

    /**
     * setRetainInstance keeps this fragment instance, with its player and state fields, across
     * configuration changes instead of recreating it.
     */
    public ConversationSpeakingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    private void enableClickable() {
        clickable = true;
    }

    /**
     * Used after the translation toggle to keep a list that was scrolled to its end pinned there.
     */
    private void scrollToLastItem() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * All three buttons share this handler; the clickable flag drops taps until enableClickable
     * runs after Dimen.DELAY_LOCK_CLICK.
     */
    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClickable, Dimen.DELAY_LOCK_CLICK);
            if (view.getId() == imgBack.getId()) {
                baseActivity.popFragment(true);
            } else if (view.getId() == imgTranslation.getId()) {
                // Offset, range and extent are read before toggling, because showing or hiding
                // translations changes the row heights.
                int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                int verticalScrollRange = recyclerView.computeVerticalScrollRange();
                int verticalScrollExtent = recyclerView.computeVerticalScrollExtent();
                Parcelable recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                // Percentage scrolled. Example: offset 600, range 1000, extent 400 gives 600 * 100
                // / 600 = 100, the bottom. When the content fits, range minus extent is 0 and the
                // float division yields NaN or infinity, never exactly 100, so no scroll is
                // posted.
                float scrollPosition = (verticalScrollOffset * 100f) / (verticalScrollRange - verticalScrollExtent);
                // Both branches flip the flag and call changeShowTranslate, so the adapter toggles
                // in step with showTranslate.
                if (!showTranslate) {
                    showTranslate = true;
                    adapter.changeShowTranslate();
                } else {
                    showTranslate = false;
                    adapter.changeShowTranslate();
                }
                // Posting the scroll lets the list relayout with the new row heights before
                // jumping to the last row.
                if (scrollPosition == 100)
                    recyclerView.post(this::scrollToLastItem);
            } else if (btnExam.getId() == view.getId()) {
                // The start button only appears after the preview ends; hiding it keeps a second
                // chooser from being opened by another tap.
                btnExam.setVisibility(View.INVISIBLE);
                FragmentManager fm = getFM();
                if (fm != null) {
                    // -1 is passed where later rounds pass the person number just played, 1 or 2.
                    new ChoosePersonDialog().setup(choosePersonDialogListener, speakingModel, -1).show(fm, null);
                }
            }
        }
    }

    private void hideWaitText() {
        if (txtWait == null) return;
        HamyarAnimation.scaleGone(txtWait, 700);
    }

    /**
     * Runs 2600 ms after showWaitText; a null txtWait means onDestroyView has run, so the chat is
     * not built.
     */
    private void setUpRecyclerViewAdapterIfWaiting() {
        if (txtWait == null) return;
        setUpRecyclerViewAdapter();
    }

    /**
     * The hint scales in over 700 ms, starts scaling out at 1800 ms, and the chat is built at 2600
     * ms, after the 700 ms exit animation has ended at 2500 ms.
     */
    private void showWaitText() {
        txtWait = new TextView(baseActivity);

        txtWait.setText(Texts.waitForDialog());
        txtWait.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtWait.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtWait.setTextColor(Colors.txtWaitConversationSpeaking());

        HamyarAnimation.scaleVisible(txtWait, 700);

        parent.addView(txtWait, Param.consParam(-2, -2, 0, 0, 0, 0));

        AppLoader.handler.postDelayed(this::hideWaitText, 1800);

        AppLoader.handler.postDelayed(this::setUpRecyclerViewAdapterIfWaiting, 2600);
    }

    /**
     * Runs 500 ms after a partner line finishes: moves to the next line, which is the learner's
     * because speakers alternate, adds it with its index and opens the recording panel.
     */
    private void advanceChat() {
        numberPlayed++;
        adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
        selectSentence();
    }

    /**
     * Rechecks the player because onDestroyView may have released and cleared it during the posted
     * delay.
     */
    private void playExo() {
        if (simpleExoPlayer != null)
            ((ExoPlayer) simpleExoPlayer).setPlayWhenReady(true);
    }

    private final ChoosePersonDialog.ChoosePersonDialogListener choosePersonDialogListener = new ChoosePersonDialog.ChoosePersonDialogListener() {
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

    private void addFirstChatAndPlay() {
        adapter.add(chatModels.get(0), recyclerView, -1);
        numberPlayed++;
        playSentence(speakingModel.voices[0], 1300);
    }

    /**
     * Plays the line at numberPlayed with no delay; unSelectSentence schedules it 1000 ms after
     * adding the next row.
     */
    private void replayCurrentSentence() {
        playSentence(speakingModel.voices[numberPlayed], 0);
    }

    /**
     * Disables every row while the learner records and shows the panel; unSelectSentence
     * re-enables the rows.
     */
    private void selectSentence() {
        adapter.allDisable(recyclerView);
        recordAudioDialog.show();
    }

    /**
     * Rebuilds the list from scratch on each call, one ChatModel per audio link, using
     * ParentExam.numberAllQuestion as the count.
     */
    private void setUpRecyclerViewAdapter() {
        chatModels.clear();
        for (int i = 0; i < ParentExam.numberAllQuestion; i++) {
            Speaking2Model.ChatModel chatModel = new Speaking2Model.ChatModel();
            chatModel.voice = speakingModel.voices[i];
            // Even i takes the first speaker's sentence i / 2 and odd i the second's, so four
            // links give first[0], second[0], first[1], second[1].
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
        // With no lines nothing is played and the preview never starts.
        if (chatModels.size() == 0) return;
        // Posted so it runs after runRemoveLoaderAndSetUp, which was queued earlier on the same
        // handler and creates the adapter.
        AppLoader.handler.post(this::addFirstChatAndPlay);

    }

    /**
     * Backs the exit confirmation from onBackPressed; yes stops the audio before leaving, no keeps
     * the lesson running.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            if (simpleExoPlayer != null)
                ((ExoPlayer) simpleExoPlayer).setPlayWhenReady(false);
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    /**
     * Builds the screen once the dialogue has arrived; adapter, recordAudioDialog and recyclerView
     * exist only after this runs, and the playback and panel code depends on them.
     */
    private void setUpView() {
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        imgBack = new ImageView(baseActivity);
        // Fixed ids let later views constrain themselves to the close button through getId.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ImageStyler.applyRoundSelector(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));

        imgTranslation = new ImageView(baseActivity);
        imgTranslation.setId(21);
        imgTranslation.setImageResource(R.drawable.ic_translate_book_dis);
        imgTranslation.setOnClickListener(onClickListener);
        imgTranslation.setColorFilter(Colors.icon());
        imgTranslation.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.speakingToolbarLighter(), Dimen.depricatedR12, Dimen.depricatedR12));
        parent.addView(imgTranslation, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Theme.depricatedAf(45), -1));

        ConstraintLayout conversationContainer = new ConstraintLayout(baseActivity);
        conversationContainer.setPadding(0, 0, 0, Theme.depricatedAf(60));
        conversationContainer.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(100)));
        conversationContainer.setBackgroundColor(Colors.secondBackground());
        parent.addView(conversationContainer, Param.consParam(0, 0, -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(25), -1, -1, -Theme.depricatedAf(60)));

        ImageView imgStrip = new ImageView(baseActivity);
        imgStrip.setImageResource(R.drawable.background_line_skill);
        imgStrip.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
        imgStrip.setScaleType(ImageView.ScaleType.FIT_XY);
        conversationContainer.addView(imgStrip, Param.consParam(0, 0, 0, 0, 0, 0));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(10);
        txtTitle.setText(speakingModel.title);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.icon());
        txtTitle.setMaxLines(2);
        txtTitle.setGravity(Gravity.CENTER);
        parent.addView(txtTitle, Param.consParam(0, -2,
                imgBack.getId(), 0, 0, imgBack.getId(), -1,
                Theme.depricatedAf(175), Theme.depricatedAf(205), -1));

        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(53);
        btnExam.setElevation(Theme.depricatedAf(2));
        // Stays hidden until onPlaybackStateChanged finds the preview of the whole dialogue has
        // ended.
        btnExam.setVisibility(View.GONE);
        btnExam.setup(Texts.start(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        conversationContainer.addView(btnExam, Param.consParam(0, -2, -1, 0, 0, 0, 0, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40));

        adapter = new ConversationSpeakingAdapter(this);

        // The panel keeps this fragment and calls back into getTextItemSelected,
        // setTextItemSelected, setCorrectStatus and unSelectSentence.
        recordAudioDialog = new RecordAudioDialog(this, lessonModel);
        recordAudioDialog.setId(40);
        conversationContainer.addView(recordAudioDialog, Param.consParam(0, -2, -1, 0, 0, 0));

        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // A large bottom padding with clipToPadding off lets the last rows scroll up past the
        // bottom area while still drawing inside the padding.
        recyclerView.setPadding(0, 0, 0, Theme.depricatedAf(260));
        recyclerView.setOverScrollMode(ImageView.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        conversationContainer.addView(recyclerView, Param.consParam(0, 0, 0, 0, 0, -recordAudioDialog.getId(), -1, -1, -1, -1));

    }

    @Override
    public void onHideChange(boolean isHidden) {
        // Restores the skill-colored status bar whenever this fragment is shown again.
        if (!isHidden)
            Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The request goes out before any view exists; speakingResult builds the rest of the
        // screen when the reply arrives.
        EmitManager.getInstance(baseActivity).emit("getSpeaking2", 0, speakingResult, lessonModel.key);
        Speech.init(this);

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        // Built only when the field is null, as onDestroyView nulls it after release; this
        // fragment is registered to receive its state changes.
        if (simpleExoPlayer == null) {
            ExoPlayer player = new ExoPlayer.Builder(baseActivity).build();
            simpleExoPlayer = player;
            player.addListener(this);
        }
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // Shown until runRemoveLoaderAndSetUp removes it once the dialogue has arrived.
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
        Speech.init(this);
        return parent;
    }

    /**
     * Reached directly from speakingResult when no ad is ready. A stored counter counts visits:
     * below 3 it is raised and the wait hint is shown, which builds the chat afterwards; from then
     * on the chat is built at once. Example: stored 2 becomes 3 and the hint shows; the next visit
     * reads 3 and skips it.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        int showDialogNumber = AppLoader.sharedPreferences.getInt("show desc speaking type 2", 0);
        if (showDialogNumber < 3) {
            AppLoader.editor.putInt("show desc speaking type 2", showDialogNumber+1).apply();
            AppLoader.handler.postDelayed(this::showWaitText, 300);
        } else {
            setUpRecyclerViewAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);
            // Before a role is chosen the dialog shows the speaking-2 description; during a role
            // it shows the general skill text.
            if (numberPerson == 0)
                questionDialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
            else questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
            questionDialog.show(fm, null);
        }
    }

    public void pauseExo() {
        if (simpleExoPlayer != null)
            ((ExoPlayer) simpleExoPlayer).setPlayWhenReady(false);
    }

    /**
     * Loads the link and prepares it with playback held, then starts it after delay ms; reaching
     * the ended state calls onPlaybackStateChanged, which drives the next step of the dialogue.
     */
    public void playSentence(String link, int delay) {
        ExoPlayer exoPlayer = simpleExoPlayer;
        if (exoPlayer != null) {
            MediaItem mediaItem = MediaItem.fromUri(Utils.configLink(link));
            ((ExoPlayer) exoPlayer).setMediaItem(mediaItem);
            ((ExoPlayer) exoPlayer).setPlayWhenReady(false);
            ((ExoPlayer) exoPlayer).prepare();
            AppLoader.handler.postDelayed(() -> playExo(), delay);
        }
    }

    @Override
    public void onDestroyView() {
        Speech.getInstance().shutdown();
        if (simpleExoPlayer != null) {
            ((ExoPlayer) simpleExoPlayer).release();
            simpleExoPlayer = null;
        }
        txtWait = null;
        if (recordAudioDialog != null)
            recordAudioDialog.dismiss();
        EmitManager.getInstance(baseActivity).cancelEmit("getSpeaking2", false);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            if (((ExoPlayer) simpleExoPlayer).isPlaying())
                ((ExoPlayer) simpleExoPlayer).setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the panel was mid-recording, sendResultListening is called on Speech, the same call
        // the microphone button uses to end Google listening.
        if (recordAudioDialog != null)
            if (recordAudioDialog.isRecording) {
                Speech.getInstance().sendResultListening();
            }
    }

    /**
     * The expected sentence for the line at numberPlayed, which the panel scores the spoken answer
     * against.
     */
    public String getTextItemSelected() {
        return chatModels.get(numberPlayed).text;
    }

    public void setTextItemSelected(Spanned html) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and then
        // the colored text is not applied.
        ConversationSpeakingAdapter.Holder holder = (ConversationSpeakingAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null) {
            holder.txtSentence.setText(html);
        }
    }

    public void setCorrectStatus(boolean isCorrect) {
        // Marks the current row correct or wrong, under the same null rule as setTextItemSelected.
        ConversationSpeakingAdapter.Holder holder = (ConversationSpeakingAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null) {
            if (isCorrect)
                holder.showCorrectStatus();
            else holder.showInCorrectStatus();
        }
    }

    /**
     * Must be called before the fragment creates its view; returns this so it can be chained.
     */
    public ConversationSpeakingFragment setLesson(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        return this;
    }

    /**
     * Runs each time a line's audio finishes and decides what comes next; the dialogue's steps
     * after playback are scheduled from here.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // 4: playback ended
        if (state == 4) {
            if (simpleExoPlayer != null) {
                if (numberPerson == 0) {
                    if (numberPlayed != chatModels.size()) {
                        Speaking2Model.ChatModel chatModel = chatModels.get(numberPlayed);
                        adapter.add(chatModel, recyclerView, -1);
                        // voices[numberPlayed] is read before the increment, so the audio matches
                        // the row just added.
                        playSentence(speakingModel.voices[numberPlayed], 1300);
                        numberPlayed++;
                    } else {
                        btnExam.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Role mode: a partner line that is not the last one hands over to
                    // advanceChat, which opens the learner's next line.
                    if (numberPlayed < chatModels.size() - 1 && !nameSelected.equals(chatModels.get(numberPlayed).name)) {
                        AppLoader.handler.postDelayed(this::advanceChat, 500);
                    } else {
                        if (numberPlayed >= chatModels.size() - 1) {
                            if (!recordAudioDialog.isShow) {
                                // The round that ends while the counter is 2 replaces this screen
                                // with the results; otherwise the chooser reopens with the person
                                // just played, 1 or 2.
                                if (numberCounterPlay == 2) {
                                    baseActivity.popFragment(false);
                                    ResultFragment resultFragment = new ResultFragment();
                                    baseActivity.pushFragment(resultFragment.setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel), null);
                                } else {
                                    int namePersonNumber = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                                    FragmentManager fm = getFM();
                                    if (fm != null) {
                                        new ChoosePersonDialog().setup(choosePersonDialogListener, speakingModel, namePersonNumber).show(fm, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; only the playback-ended state in onPlaybackStateChanged is acted on.
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Called by the panel's Next and I-don't-know buttons after a learner line. If lines remain,
     * it closes the panel, re-enables rows, advances numberPlayed and plays that line after 1000
     * ms; with alternating speakers this is the partner's line, whose end leads back to the
     * learner.
     */
    public void unSelectSentence() {
        if (numberPlayed < chatModels.size() - 1) {
            recordAudioDialog.dismiss();
            adapter.allEnable(recyclerView);
            numberPlayed++;
            // Rows of the chosen speaker get their index and partner rows get -1, the same split
            // used by the other add calls.
            if (nameSelected.equals(chatModels.get(numberPlayed).name)) {
                adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
            } else {
                adapter.add(chatModels.get(numberPlayed), recyclerView, -1);
            }
            AppLoader.handler.postDelayed(this::replayCurrentSentence, 1000);
        } else {
            // The learner's line was the last one: a round ending while the counter is 2 goes to
            // the results, otherwise the chooser reopens with the role just played.
            if (numberCounterPlay == 2) {
                baseActivity.popFragment(false);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setLevel(lessonModel.level, skillModel.skillKey, lessonModel.lesson, lessonModel);
                baseActivity.pushFragment(resultFragment, null);
            } else {
                recordAudioDialog.dismiss();
                adapter.allEnable(recyclerView);
                int namePersonNumber = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                FragmentManager fm = getFM();
                if (fm != null) {
                    new ChoosePersonDialog().setup(choosePersonDialogListener, speakingModel, namePersonNumber).show(fm, null);
                }
            }
        }
    }

    /**
     * Boxes the panel's flag; recordAudioDialog exists only after setUpView has run.
     */
    public Boolean isRecording() {
        return recordAudioDialog.isRecording;
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 11102 is the request code the panel passes to requestPermissions. Only a denial is
        // handled, with a toast; on grant nothing starts, so the learner taps the microphone
        // again.
        if (requestCode == 11102)
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                baseActivity.showToast(Texts.errorPermissionRecord());
    }

    /**
     * Recording panel placed under the chat list. It stays hidden until show, records the current
     * line through one of two systems, scores the result against getTextItemSelected and reports
     * back to the fragment. The microphone view's tag, microphone, correct or inCorrect, holds the
     * panel's state and gates microphone taps.
     */
    public static class RecordAudioDialog extends ConstraintLayout implements View.OnClickListener {

        private final TextView txtTitle;
        private final ColoredButton btnNext, btnIDoNotKnow, btnTryAgain;
        private HamyarProgressBar recordingProgressbar;
        private final ImageView imgRecording;
        private ImageView imgSetting;
        private AudioRecorder audioRecorder;
        private View animation1;
        private View animation2;
        /**
         * Path of the wav file that the AI path records into and uploads.
         */
        private String location;
        /**
         * Read by onPlaybackStateChanged so a round is not ended while the panel is open.
         */
        public boolean isShow;
        protected LessonModel lessonModel;
        /**
         * True between the first and second accepted microphone tap; the second tap ends listening
         * or recording.
         */
        private boolean isRecording = false;
        private boolean canClick = true;
        /**
         * 0 selects the platform SpeechRecognizer flow and 1 the record-and-upload flow; the
         * settings dialog can change it for this panel.
         */
        private int speakingSystem;
        private final ConversationSpeakingFragment fragment;
        SpeakingSettingDialog.OnSettingChangeListener onSettingChangeListener = new SpeakingSettingDialog.OnSettingChangeListener() {
            @Override
            public void onChangeSpeakingSystem(int systemIndex) {
                speakingSystem = systemIndex;
            }
        };

        /**
         * Places the file in the app's external files directory; when that is null the path is
         * just the file name plus .wav.
         */
        private String getFilePath(Context context, String fileName) {
            File fileDir = context.getExternalFilesDir(null);
            return (fileDir == null ? "" : fileDir.getAbsolutePath() + "/") + fileName + ".wav";
        }

        public RecordAudioDialog(ConversationSpeakingFragment fragment, LessonModel lessonModel) {
            super(fragment.baseActivity);

            this.lessonModel = lessonModel;

            setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
            this.fragment = fragment;

            // When the device has no speech recognizer or the feature flag does not make Google
            // the default, the stored choice is forced to 1 before being read.
            if (!SpeechRecognizer.isRecognitionAvailable(fragment.baseActivity) || !FeatureManager.isGoogleSpeakingDefault())
                AppLoader.editor.putInt("speaking system", 1).apply();
            speakingSystem = AppLoader.sharedPreferences.getInt("speaking system", 0);
            // One file per lesson: level 2, lesson 5 gives speakingLevel;2_lesson;5.wav.
            String fileName = "speakingLevel;" + lessonModel.level + "_lesson;" + lessonModel.lesson;
            location = getFilePath(fragment.baseActivity, fileName);
            txtTitle = new TextView(fragment.baseActivity);
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.fontFamily400);
            txtTitle.setText(Texts.hintStartListening());
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitle.setTextColor(Colors.datePickerSelectedText());
            addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM40, -1, -1, -1));

            imgSetting = new ImageView(fragment.baseActivity);
            imgSetting.setId(21);
            ImageStyler.applyRoundSelector(300, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(300), imgSetting);
            imgSetting.setImageResource(R.drawable.ic_menu_settings);
            imgSetting.setColorFilter(Colors.btnClose());
            imgSetting.setOnClickListener(this);
            imgSetting.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            addView(imgSetting, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Dimen.depricatedM24, -1, Theme.depricatedAf(25), -1));

            imgRecording = new ImageView(fragment.baseActivity);
            imgRecording.setId(22);
            imgRecording.setElevation(5.0f);
            imgRecording.setOnClickListener(this);
            imgRecording.setTag("microphone");
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.recordingPurple()));
            imgRecording.setImageResource(R.drawable.ic_microphone);
            imgRecording.setColorFilter(Colors.recordingIconTint());
            imgRecording.setPadding(Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24);
            addView(imgRecording, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270), -txtTitle.getId(), 0, 0, 0, Theme.depricatedAf(140), -1, -1, Theme.depricatedAf(160)));

            this.recordingProgressbar = new HamyarProgressBar(fragment.baseActivity);
            this.recordingProgressbar.setVisibility(View.GONE);
            addView(this.recordingProgressbar, Param.consParam(-2, -2, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            // Two ring views behind the microphone that SpeechAnimationV2 scales from the input
            // level while listening.
            animation2 = new View(fragment.baseActivity);
            animation2.setVisibility(GONE);
            animation2.setAlpha(Theme.isLight ? 0.9f : 0.6f);
            animation2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations2()));
            addView(animation2, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270), imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            animation1 = new View(fragment.baseActivity);
            animation1.setVisibility(GONE);
            animation1.setAlpha(Theme.isLight ? 0.9f : 0.6f);
            animation1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.recordingPurpleAnimations1()));
            addView(animation1, Param.consParam(Theme.depricatedAf(270), Theme.depricatedAf(270), imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            btnNext = new ColoredButton(fragment.baseActivity);
            btnNext.setId(54);
            btnNext.setVisibility(View.GONE);
            btnNext.setup(Texts.next(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            addView(btnNext, Param.consParam(0, -2, -imgRecording.getId(), 0, 0, 0, Theme.depricatedAf(120), Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40));

            btnTryAgain = new ColoredButton(fragment.baseActivity);
            btnTryAgain.setId(55);
            btnTryAgain.setVisibility(View.GONE);
            btnTryAgain.setup(Texts.tryAgain(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            addView(btnTryAgain, Param.consParam((int) ((AppLoader.widthScreen - (Dimen.depricatedM40 * 2)) * 0.65), -2, -imgRecording.getId(), -1, 0, 0, Theme.depricatedAf(120), -1, Theme.depricatedAf(45), Dimen.depricatedM40));

            btnIDoNotKnow = new ColoredButton(fragment.baseActivity);
            btnIDoNotKnow.setId(56);
            btnIDoNotKnow.setVisibility(View.GONE);
            btnIDoNotKnow.setup(Texts.iDoNotKnow(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize18, 0, false, this);
            addView(btnIDoNotKnow, Param.consParam((int) ((AppLoader.widthScreen - (Dimen.depricatedM40 * 2)) * 0.35), -2, -imgRecording.getId(), 0, -1, 0, Theme.depricatedAf(120), Theme.depricatedAf(45), -1, Dimen.depricatedM40));

            // Starts hidden; the fragment calls show when a learner line is ready.
            setVisibility(GONE);

        }

        private void enableClick() {
            canClick = true;
        }

        /**
         * Uploads the wav at location for speech-to-text; the answer arrives in uploadListener.
         */
        private void sendRecordingForAi() {
            UploadNode.sendSpeaking1ForAI(uploadListener, fragment.baseActivity, "speechToText", location);
        }

        private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
            @Override
            public void uploadedSuccess(Object... args) {
                // Success is moved onto AppLoader.handler before the views are touched.
                AppLoader.handler.post(() -> invokeUploadSuccess(args));
            }

            private void invokeUploadSuccess(Object[] args) {
                imgRecording.setVisibility(View.VISIBLE);
                recordingProgressbar.setVisibility(View.INVISIBLE);
                // args[0] equal to ok means args[1] holds the transcript; any other status is
                // scored as an empty answer.
                boolean isCorrect = ((String) args[0]).equals("ok");
                if (isCorrect)
                    handleResultForAi((String) args[1]);
                else handleResultForAi("");
            }

            // Brings the microphone back, scores an empty answer and reports a connection error.
            @Override
            public void uploadFailed() {
                imgRecording.setVisibility(View.VISIBLE);
                recordingProgressbar.setVisibility(View.INVISIBLE);
                handleResultForAi("");
                fragment.baseActivity.showToast(Texts.errorConnection());
            }
        };

        /**
         * Same scoring as handleResult, with the single uploaded transcript wrapped in a list.
         */
        private void handleResultForAi(String result) {
            ArrayList<String> results = new ArrayList<>();
            results.add(result);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            // Clearing bottomToBottom frees the microphone from the panel's bottom so the result
            // buttons, constrained below it, have room; resetDialog sets it back to 0.
            params.bottomToBottom = -1;
            imgRecording.setLayoutParams(params);
            imgRecording.setEnabled(false);
            isRecording = false;
            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);
            if (btnNext != null)
                btnNext.setVisibility(GONE);
            if (btnIDoNotKnow != null)
                btnIDoNotKnow.setVisibility(GONE);
            if (btnTryAgain != null)
                btnTryAgain.setVisibility(GONE);
            // The expected text is the current line; getColorText turns the comparison into HTML
            // that replaces the row's sentence.
            boolean isCorrect = Speech.checkResult(results, fragment.getTextItemSelected(), lessonModel.level, lessonModel.lesson);
            String formatText = Speech.getColorText(results, fragment.getTextItemSelected(), isCorrect, lessonModel.level, lessonModel.lesson);
            fragment.setTextItemSelected(Html.fromHtml(formatText));
            if (isCorrect) {
                //Correct options
                showCorrectViews();
            } else {
                //In correct options
                showInCorrectViews();
            }
        }

        /**
         * The correct tag makes microphone taps do nothing until resetDialog restores the
         * microphone tag; only Next is offered.
         */
        private void showCorrectViews() {
            imgRecording.setElevation(0.0f);
            imgRecording.setTag("correct");
            imgRecording.setColorFilter(Colors.statusCorrect());
            imgRecording.setImageResource(R.drawable.ic_check_correct);
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.backgroundStatusCorrect()));
            txtTitle.setText(Texts.correctComplete());
            txtTitle.setTextColor(Colors.correctAnswerGreen());
            btnNext.setVisibility(View.VISIBLE);
            fragment.setCorrectStatus(true);
            ParentExam.MediaLoader.startC(fragment.baseActivity);
        }

        private void showInCorrectViews() {
            imgRecording.setElevation(0.0f);
            imgRecording.setTag("inCorrect");
            imgRecording.setColorFilter(Colors.statusWrong());
            imgRecording.setImageResource(R.drawable.ic_close);
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.backgroundStatusWrong()));
            txtTitle.setText(Texts.unCorrectAnswer());
            txtTitle.setTextColor(Colors.wrongAnswerRed());
            btnIDoNotKnow.setVisibility(View.VISIBLE);
            btnTryAgain.setVisibility(View.VISIBLE);
            fragment.setCorrectStatus(false);
            ParentExam.MediaLoader.startW(fragment.baseActivity);
        }

        /**
         * Google path: pauses the line audio first, then feeds input levels to the two ring
         * animations with different scale settings.
         */
        private void startListeningForGoogle() {
            fragment.pauseExo();
            final SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
            final SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);
            animation1.setVisibility(INVISIBLE);

            long[] randomTime = new long[1];
            randomTime[0] = System.currentTimeMillis();

            // Speech is initialised when it has no instance; if it still has none, a toast reports
            // the failure and nothing listens.
            if (Speech.getInstance() == null)
                Speech.init(fragment);

            if (Speech.getInstance() != null) {
                Speech.getInstance().startListening(new SpeechDelegate() {
                    @Override
                    public void onStartOfSpeech() {
                        // Clears any earlier verdict before the title switches to listening.
                        resetDialog();
                        txtTitle.setText(Texts.listening());
                    }

                    @Override
                    public void onSpeechRmsChanged(float rmsDB, float audioVolume) {
                        randomTime[0] = System.currentTimeMillis();
                        speechAnimationView1.performAnimation(rmsDB, audioVolume);
                        speechAnimationView2.performAnimation(rmsDB, audioVolume);
                    }

                    @Override
                    public void onSpeechPartialResults(ArrayList<String> results) {

                    }

                    @Override
                    public void onSpeechResult(ArrayList<String> results) {
                        speechAnimationView1.endAnimation();
                        speechAnimationView2.endAnimation();
                        // Scoring is posted 500 ms after the ring animations are told to end.
                        AppLoader.handler.postDelayed(() -> handleResult(results), 500);
                    }

                    @Override
                    public void onEndOfSpeech() {

                    }

                });
            } else {
                ToastBuilder.build(fragment.baseActivity).text(Texts.errorInSpeechRecognition()).show();
            }
        }

        /**
         * AI path: a new recorder writes to location, and its level callbacks drive the same ring
         * animations as the Google path.
         */
        private void startRecordingForAI() {
            fragment.pauseExo();
            audioRecorder = new AudioRecorder(fragment.baseActivity);
            audioRecorder.startRecording(location);
            txtTitle.setText(Texts.listening());
            final SpeechAnimationV2 speechAnimationView1 = new SpeechAnimationV2(animation1, 1.1f, 1.35f, 1.02f, 115);
            final SpeechAnimationV2 speechAnimationView2 = new SpeechAnimationV2(animation2, 1.1f, 1.65f, 1.05f, 95);
            audioRecorder.setOnWaveListener(new AudioRecorderListener() {
                @Override
                public void onStartListening() {

                }

                @Override
                public void onStoppedTalking(int messageDuration) {

                }

                @Override
                public void onStopListening() {
                    speechAnimationView1.endAnimation();
                    speechAnimationView2.endAnimation();
                }

                @Override
                public void onRmsChanged(int rmsdB, int rawBytesLen) {
                    speechAnimationView1.performAnimation(rmsdB, rawBytesLen);
                    speechAnimationView2.performAnimation(rmsdB, rawBytesLen);
                }
            });

        }

        /**
         * Swaps the microphone for a progress bar while checking; the upload is posted 200 ms
         * after stopRecording is called.
         */
        private void stopRecordingForAI() {
            if (audioRecorder != null)
                audioRecorder.stopRecording();
            animation1.setVisibility(INVISIBLE);
            animation2.setVisibility(INVISIBLE);
            txtTitle.setText(Texts.checking());
            imgRecording.setVisibility(INVISIBLE);
            recordingProgressbar.setVisibility(VISIBLE);
            AppLoader.handler.postDelayed(this::sendRecordingForAi, 200);
        }

        /**
         * Called 500 ms after Google returns its candidate results; the whole candidate list is
         * passed to the scoring.
         */
        public void handleResult(ArrayList<String> results) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            params.bottomToBottom = -1;
            imgRecording.setLayoutParams(params);
            imgRecording.setEnabled(false);
            isRecording = false;
            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);
            if (btnNext != null)
                btnNext.setVisibility(GONE);
            if (btnIDoNotKnow != null)
                btnIDoNotKnow.setVisibility(GONE);
            if (btnTryAgain != null)
                btnTryAgain.setVisibility(GONE);

            boolean isCorrect = Speech.checkResult(results, fragment.getTextItemSelected(), lessonModel.level, lessonModel.lesson);
            String formatText = Speech.getColorText(results, fragment.getTextItemSelected(), isCorrect, lessonModel.level, lessonModel.lesson);
            fragment.setTextItemSelected(Html.fromHtml(formatText));
            if (isCorrect) {
                //Correct options
                showCorrectViews();
            } else {
                //In correct options
                showInCorrectViews();
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == btnNext.getId()) {
                ParentExam.numberCorrect++;
                fragment.unSelectSentence();
                imgRecording.setEnabled(true);
            } else if (view.getId() == btnTryAgain.getId()) {
                resetDialog();
            } else if (view.getId() == btnIDoNotKnow.getId()) {
                ParentExam.numberIncorrect++;
                fragment.unSelectSentence();
                imgRecording.setEnabled(true);
            } else if (view.getId() == imgSetting.getId()) {
                FragmentManager fm = fragment.getFM();
                if (fm != null) {
                    SpeakingSettingDialog dialog = new SpeakingSettingDialog();
                    dialog.setOnSettingChangeListener(onSettingChangeListener);
                    dialog.show(fm, null);
                }
            } else if (imgRecording.getId() == view.getId()) {
                // Taps count only in the microphone state and outside the one-second lock.
                if (imgRecording.getTag().equals("microphone") && canClick) {
                    // On Android M and later without record permission, the system prompt is
                    // requested and nothing starts.
                    if (Build.VERSION_CODES.M <= AppLoader.mySDK
                            && PermissionUtils.checkSelfPermission(fragment.baseActivity, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                        fragment.baseActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11102);
                    } else if (!isRecording) {
                        // The first tap starts the chosen system and the second stops it: Google
                        // delivers its result through onSpeechResult, while the AI path uploads
                        // the file.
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
                    // The lock is set after every accepted tap, including one that only requested
                    // permission.
                    canClick = false;
                    AppLoader.handler.postDelayed(this::enableClick, 1000);
                }
            }
        }

        /**
         * Returns the panel to its idle microphone state, re-enabling taps and re-pinning the
         * microphone to the panel's bottom.
         */
        public void resetDialog() {
            imgRecording.setEnabled(true);
            imgRecording.setElevation(5.0f);
            imgRecording.setTag("microphone");
            imgRecording.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.recordingPurple()));
            imgRecording.setImageResource(R.drawable.ic_microphone);
            imgRecording.setColorFilter(Colors.recordingIconTint());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRecording.getLayoutParams();
            params.bottomToBottom = 0;
            imgRecording.setLayoutParams(params);

            txtTitle.setText(Texts.hintStartListening());
            txtTitle.setTextColor(Colors.datePickerSelectedText());

            animation1.setVisibility(GONE);
            animation2.setVisibility(GONE);
            if (btnNext != null)
                btnNext.setVisibility(GONE);
            if (btnIDoNotKnow != null)
                btnIDoNotKnow.setVisibility(GONE);
            if (btnTryAgain != null)
                btnTryAgain.setVisibility(GONE);
        }

        public void show() {
            setVisibility(VISIBLE);
            isShow = true;
        }

        /**
         * Besides hiding, stops any AI recording, deletes its file and drops the recorder.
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
    }

    /**
     * Like the other empty callbacks here, left without behavior; the fragment reacts only to
     * playback state.
     */
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    public void onVolumeChanged(float volume) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }
}

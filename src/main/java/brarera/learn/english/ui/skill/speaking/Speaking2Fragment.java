/*
 * Runs a two-speaker spoken-dialogue exercise: it fetches the dialogue, plays every line aloud as
 * a demo, and then has the learner take one role while the other role's lines are played back.
 * Control starts in onViewFragmentCreate, which sends the "getSpeaking2" request; speakingResult
 * fills speakingModel and builds the views, and onAdDismissedFullScreenContent turns the model
 * into the chatModels list. After that, playback-end events in onPlaybackStateChanged, learner
 * actions in the nested RecordAudioDialog, and the role choice in onDismissAction advance
 * numberPlayed through the lines. The fields numberPerson, numberPlayed, numberCounterPlay and
 * nameSelected are shared by all of these paths. After the second role round, the fragment
 * replaces itself with a ResultFragment.
 */
package brarera.learn.english.ui.skill.speaking;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.fragment.ChoosePersonDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.ResultFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import t4.a1_2;
import t4.c1;
import t4.d0_2;
import t4.d1_2;
import t4.e_2;
import t4.p1_2;
import t4.p_2;
import t4.q0_2;
import t4.q1_2;
import t4.r0_2;

/**
 * Passes itself to the player in onViewFragmentCreate and to ChoosePersonDialog. onDismissAction
 * receives the dismissed dialog's tag, and "first" selects the first speaker's role.
 */
public class Speaking2Fragment extends BaseFragment
        implements View.OnClickListener, d1_2.c_2, DismissDialogListener {
    /**
     * Stays 0 while the automatic demo plays, and becomes 1 or 2 once onDismissAction assigns the
     * learner a role. onPlaybackStateChanged and onBackPressed branch on this value.
     */
    public int numberPerson;
    private Speaking2Adapter adapter;
    private p_2 simpleExoPlayer;
    private RecordAudioDialog recordAudioDialog;
    public ImageView imgBack;
    private View tintView;
    private ConstraintLayout parentTranslate;
    /**
     * Replaced with a new object whenever the list is resized. RecordAudioDialog.show and dismiss
     * edit it in place and reapply it to recyclerView.
     */
    public ConstraintLayout.b_2 recycleParam;
    public RecyclerView recyclerView;
    private TextView txtShowTranslate;
    private TextView txtTitle;
    public LessonModel lessonModel;
    private TextView btnExam;
    private boolean showTranslate;
    /**
     * Set to null in onDestroyView so that the delayed hide and adapter-setup callbacks started by
     * showWaitTextView return early after the view is gone.
     */
    private TextView txtWait = null;
    /**
     * Counts the role rounds started in onDismissAction. When a round ends with this at 2, the
     * result screen replaces the fragment; otherwise the role dialog is shown again.
     */
    private int numberCounterPlay;
    private Speaking2Model speakingModel;
    /**
     * Built once from speakingModel in setUpRecyclerViewAdapter. Even indexes hold first-speaker
     * lines and odd indexes hold second-speaker lines, each paired with voices at the same index.
     */
    private final ArrayList<Speaking2Model.ChatModel> chatModels = new ArrayList<>(7);
    /**
     * In the demo, this counts the lines already added to the adapter. In a role round, it is the
     * index of the line currently being played or spoken, and it is reset to 0 by onDismissAction.
     */
    private int numberPlayed;
    private ProgressBar progressBar;
    /**
     * The speaker name of the learner's role. It is compared with ChatModel.name to decide whether
     * a line is played by the app or spoken by the learner.
     */
    public String nameSelected;

    // listener
    private final RequestListener speakingResult = new RequestListener() {
        @Override
        public void onSuccess(xc.k_2 connectionResponse, Object... dataObjects) {
            // The reply's first data object is expected to be the JSON body; each optString call
            // returns an empty string when a key is absent.
            JSONObject jsonObject = (JSONObject) dataObjects[0];

            speakingModel = new Speaking2Model();

            speakingModel.firstSentence = jsonObject.optString("first_person_talk");
            speakingModel.firstSentenceMeaning = jsonObject.optString("first_person_talk_meaning");
            speakingModel.secondSentence = jsonObject.optString("second_person_talk");
            speakingModel.secondSentenceMeaning = jsonObject.optString("second_person_talk_meaning");
            speakingModel.firstInfo = jsonObject.optString("firstName");
            speakingModel.secondInfo = jsonObject.optString("secondName");
            speakingModel.title = jsonObject.optString("title");

            // setUpRecyclerViewAdapter later reads voices, the first and second sentence arrays,
            // names and profiles from this model, so they must be set by this point.
            speakingModel.analyze(activity, lessonModel.level, lessonModel.number);

            // The length of voices fixes how many chat lines are built, one per voice.
            ParentExam.numberAllQuestion = speakingModel.voices.length;

            // Posted before anything that reaches addFirstChatAndPlay through the same handler.
            // Messages run in posting order, so adapter and recyclerView exist when the first line
            // is added.
            AppLoader.handler.post(Speaking2Fragment.this::initViewForFragment);

            int numberShowTooltipTwo = AppLoader.sharedPreferences.getInt("show desc speaking type 2", 0);
            // without a ready ad, continue right away
            if (FeatureManager.isAdEnabled()) {
                // When an ad is ready, the flow pauses here and resumes only through
                // onAdDismissedFullScreenContent once the ad closes.
                if (!AdHelper.getInstance(activity).isInterstitialAdReady() && !AdHelper.getInstance(activity).isRewardedAdReady())
                    onAdDismissedFullScreenContent();
            } else
                onAdDismissedFullScreenContent();

            // Posted after initViewForFragment, so txtTitle has been created before it is set.
            AppLoader.handler.post(
                    () -> {
                        // remove progress bar
                        parent.removeView(progressBar);
                        txtTitle.setText(speakingModel.title);
                    });
        }

        @Override
        public void onFailure() {
            activity.showToast(HamyarText.errorConnection());
            // Exits because the fragment cannot run without speakingModel.
            activity.popFragment(true);
        }
    };
    /**
     * The back-press confirmation dialog. Yes calls g() on the player, if one exists, and pops the
     * fragment; No leaves the exercise running.
     */
    private final QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            if (simpleExoPlayer != null)
                ((e_2) simpleExoPlayer).g();
            activity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    /**
     * Runs 2600 ms after showWaitTextView, 800 ms after the text starts hiding. It skips setup
     * when onDestroyView has cleared txtWait.
     */
    private void setUpAdapterAfterWaitNow() {
        if (txtWait == null)
            return;

        setUpRecyclerViewAdapter();
    }

    private void advanceToNextSentence() {
        adapter.add(chatModels.get(numberPlayed + 1), recyclerView, ++numberPlayed);
        selectSentence();
    }

    /**
     * Ends the one-second click lock that onPermissionResult sets on the record button.
     */
    private void enableRecordingDialog() {
        recordAudioDialog.isClickable = true;
    }

    /**
     * Scheduled by playSentence after its delay. It resets the record panel's listening state
     * without setting the idle background, then calls d() on the player. It does nothing after
     * onDestroyView has cleared the player.
     */
    private void stopPlaybackAndRecording() {
        if (simpleExoPlayer != null) {
            recordAudioDialog.stopRecording(false);
            ((e_2) simpleExoPlayer).d();
        }
    }

    /**
     * Shown for the first three visits only, as counted in onAdDismissedFullScreenContent. It
     * appears with a 700 ms scale animation and is scaled away at 1800 ms; the dialogue list is
     * built at 2600 ms.
     */
    private void showWaitTextView() {
        txtWait = new TextView(activity);
        txtWait.setText(HamyarText.waitForDialog());
        txtWait.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
        txtWait.setTypeface(AppLoader.regularTypeface);
        txtWait.setTextColor(Colors.black);
        HamyarAnimation.scaleVisible(txtWait, 700);
        parent.addView(txtWait, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0));
        AppLoader.handler.postDelayed(this::hideWaitTextView, 1800);
        AppLoader.handler.postDelayed(this::setUpAdapterAfterWaitNow, 2600);
    }

    private void startRecordListeningNow() {
        recordAudioDialog.startListening();
    }

    private void addFirstChatAndPlay() {
        adapter.add(chatModels.get(0), recyclerView, -1);
        numberPlayed += 1;

        playSentence(speakingModel.voices[0], 1300);
    }

    /**
     * Plays the line that unSelectSentence has just advanced to, with no extra delay, since
     * unSelectSentence already waits 1000 ms.
     */
    private void playNextVoiceSentence() {
        playSentence(speakingModel.voices[numberPlayed], 0);
    }

    private void showTintViewNow() {
        tintView.setVisibility(VISIBLE);
    }

    private void hideWaitTextView() {
        if (txtWait == null)
            return;

        HamyarAnimation.scaleGone(txtWait, 700);
    }

    /**
     * Targets the last adapter item, used after toggling translation to keep a list that was at
     * its end still at its end.
     */
    private void scrollToBottomNow() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Sends the request first, then builds only the progress bar. The full view is built later by
     * speakingResult once data arrives.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        EmitManager.getInstance(activity).emit("getSpeaking2", 0, speakingResult, lessonModel.level, lessonModel.number, AppLoader.course);

        // Shows an ad at once only when ads are enabled and the key feature is not.
        if (!FeatureManager.isKeyEnabled())
            if (FeatureManager.isAdEnabled()) {
                AdForesight.parser();
                AdForesight.showAd_l(activity);
            }

        Theme.setUpStatusBar(activity, Colors.whiteLow, false);

        parent.setBackgroundColor(Colors.whiteLow);

        // Creates the player only once per instance and passes this fragment to it. onDestroyView
        // releases it and sets it back to null.
        if (simpleExoPlayer == null) {
            simpleExoPlayer = new p_2.b_2(activity).a();
            ((d0_2) simpleExoPlayer).I(this);
        }

        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, 0));

        // Must run before RecordAudioDialog uses Speech.getInstance(). onDestroyView shuts it
        // down.
        Speech.init(this);

        return parent;
    }

    /**
     * Builds the whole screen in code. Views are placed with Param.consParam constraints that
     * refer to one another by id, so the fixed ids set here must be unique within parent.
     */
    private void initViewForFragment() {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.background_line_skill);
        imageView.setColorFilter(Colors.paper);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imageView, Param.consParam(MATCH_PARENT, MATCH_PARENT));

        imgBack = new ImageView(activity);
        // imgBack, parentTranslate and btnExam are told apart in onClick by these ids. txtTitle
        // and the translate row are constrained to imgBack's id.
        imgBack.setId(20);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s55, Dimen.s35, -1, -1));

        parentTranslate = new ConstraintLayout(activity);
        parentTranslate.setOnClickListener(this);
        parentTranslate.setId(30);
        parentTranslate.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray100, Dimen.radius, Dimen.radius));
        parent.addView(parentTranslate, Param.consParam(Dimen.s340, Dimen.s130, imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Dimen.s41, -1));

        ImageView imageTranslate = new ImageView(activity);
        imageTranslate.setId(22);
        imageTranslate.setImageResource(R.drawable.ic_translate);
        parentTranslate.addView(imageTranslate, Param.consParam(Dimen.s50, Dimen.s50, 0, -1, 0, 0, -1, -1, Dimen.s35, -1));

        txtShowTranslate = new TextView(activity);
        txtShowTranslate.setText(HamyarText.showTranslate());
        txtShowTranslate.setTypeface(AppLoader.regularTypeface);
        txtShowTranslate.setTextSize(COMPLEX_UNIT_PX, Dimen.s35);
        txtShowTranslate.setTextColor(Colors.black);
        parentTranslate.addView(txtShowTranslate, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -imageTranslate.getId(), 0, -1, -1, -1, -1));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(lessonModel.name);
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        txtTitle.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, Param.consParam(0, WRAP_CONTENT, imgBack.getId(), -imgBack.getId(), -parentTranslate.getId(), imgBack.getId(), -1, Dimen.s41, Dimen.s41, -1));

        // Added after the header views and before btnExam, recyclerView and the record panel, so
        // when shown it covers the header but not the views added later. selectSentence shows it
        // while the learner speaks.
        tintView = new View(activity);
        tintView.setVisibility(GONE);
        tintView.setBackgroundColor(Colors.blackLowOpacity);
        parent.addView(tintView, Param.consParam(MATCH_PARENT, MATCH_PARENT));

        btnExam = new TextView(activity);
        btnExam.setId(11);
        // Hidden until the demo finishes. onPlaybackStateChanged then shows it, and clicking it
        // opens the role dialog.
        btnExam.setVisibility(GONE);
        btnExam.setGravity(Gravity.CENTER);
        btnExam.setOnClickListener(this);
        btnExam.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
        btnExam.setText(HamyarText.start);
        btnExam.setTextSize(COMPLEX_UNIT_PX, Dimen.s50);
        btnExam.setTextColor(Colors.white);
        btnExam.setTypeface(AppLoader.mediumTypeface);
        parent.addView(btnExam, Param.consParam(0, Dimen.s135, -1, 0, 0, 0, -1, Dimen.s150, Dimen.s150, Dimen.s26));

        recyclerView = new RecyclerView(activity);
        adapter = new Speaking2Adapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(75);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Sized from the screen height less Dimen.s260 while the header and demo are visible.
        // onDismissAction and the demo's end replace it with other heights.
        recycleParam = Param.consParam(0, WRAP_CONTENT, -imgBack.getId(), 0, 0, -btnExam.getId(), Dimen.s35, -1, -1, Dimen.s50, -1, AppLoader.heightScreen - Dimen.s260, 1f, -1f);
        parent.addView(recyclerView, recycleParam);

        // The record panel is created hidden and is added last, so it sits above the list and the
        // tint when selectSentence shows it.
        recordAudioDialog = new RecordAudioDialog(this, lessonModel);
        recordAudioDialog.setId(40);
        recordAudioDialog.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));
        parent.addView(recordAudioDialog, Param.consParam(MATCH_PARENT, Dimen.s700, -1, 0, 0, 0));
    }

    @Override
    public void onDismissAction(String tag) {
        // The list's layout is replaced only before the first round, when it still has the
        // demo-end size; later rounds keep it.
        if (numberCounterPlay == 0) {
            recycleParam = Param.consParam(0, WRAP_CONTENT, -imgBack.getId(), 0, 0, -btnExam.getId(), Dimen.s35, -1, -1, Dimen.s50, -1, AppLoader.heightScreen - Dimen.s285 - Dimen.s10, 1f, -1f);
            recyclerView.setLayoutParams(recycleParam);
        }

        adapter.clear();
        numberPlayed = 0;
        ++numberCounterPlay;

        if (tag.equals("first")) {
            numberPerson = 1;
            // The learner's own lines are added with their index as the position, while lines the
            // app plays are added with -1, as in unSelectSentence.
            adapter.add(chatModels.get(numberPlayed), recyclerView, 0);
            selectSentence();

            nameSelected = speakingModel.firstName;
        } else {
            numberPerson = 2;
            adapter.add(chatModels.get(numberPlayed), recyclerView, -1);

            playSentence(speakingModel.voices[numberPlayed], 1300);

            nameSelected = speakingModel.secondName;
        }
    }

    /**
     * Builds one ChatModel per voice, alternating speakers. Example: index 3 is odd, so it takes
     * secondSentences[3 / 2] = secondSentences[1] and the second name and profile. Nothing is
     * played when there are no voices.
     */
    private void setUpRecyclerViewAdapter() {
        for (int index = 0; index < ParentExam.numberAllQuestion; index++) {
            Speaking2Model.ChatModel chatModel = new Speaking2Model.ChatModel();

            chatModel.voice = speakingModel.voices[index];
            // Index / 2 maps each pair of turns to one entry of each speaker's array, so index 4
            // takes firstSentences[2].
            chatModel.text = index % 2 == 0 ? speakingModel.firstSentences[index / 2] : speakingModel.secondSentences[index / 2];
            chatModel.meaning = index % 2 == 0 ? speakingModel.firstSentencesMeaning[index / 2] : speakingModel.secondSentencesMeaning[index / 2];
            chatModel.name = index % 2 == 0 ? speakingModel.firstName : speakingModel.secondName;
            chatModel.profile = index % 2 == 0 ? speakingModel.firstProfile : speakingModel.secondProfile;

            chatModels.add(chatModel);
        }

        if (chatModels.size() == 0)
            return;

        // Posted so that the adapter is touched on the handler's thread and after
        // initViewForFragment has run.
        AppLoader.handler.post(this::addFirstChatAndPlay);
    }

    /**
     * On return, when t() on the player reports false and the record panel exists, recording is
     * stopped with the idle background restored and d() is called on the player.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (simpleExoPlayer != null) {
            if (!((e_2) simpleExoPlayer).t() && recordAudioDialog != null) {
                recordAudioDialog.stopRecording(true);
                ((e_2) simpleExoPlayer).d();
            }
        }
    }

    /**
     * Calls g() on the player when t() reports true.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            if (((e_2) simpleExoPlayer).t())
                ((e_2) simpleExoPlayer).g();
        }
    }

    /**
     * Shuts down Speech and releases the player. Clearing the field turns the delayed playSentence
     * and stopPlaybackAndRecording callbacks into no-ops, and clearing txtWait stops the pending
     * wait callbacks.
     */
    @Override
    public void onDestroyView() {
        Speech.getInstance().shutdown();

        if (simpleExoPlayer != null) {
            ((d0_2) simpleExoPlayer).D0();

            simpleExoPlayer = null;
        }

        txtWait = null;

        super.onDestroyView();
    }

    /**
     * Dispatches by view id among the close button, the translate toggle and the start button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == imgBack.getId())
            activity.popFragment(true);
        else if (v.getId() == parentTranslate.getId()) {
            int verticalOffset = recyclerView.computeVerticalScrollOffset();
            int verticalExtend = recyclerView.computeVerticalScrollExtent();
            int verticalRange = recyclerView.computeVerticalScrollRange();
            Parcelable parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
            // Computes how far the list is scrolled, as a percentage. Example: range 2000, extent
            // 800 and offset 1200 give 1200 * 100 / 1200 = 100, meaning the list is at its end.
            float status = verticalOffset * 100f / (verticalRange - verticalExtend);

            // Each click flips showTranslate, asks the adapter to switch between sentence and
            // meaning, and swaps the label to the opposite action.
            if (!showTranslate) {
                showTranslate = true;
                adapter.changeShowTranslate();
                txtShowTranslate.setText(HamyarText.showMainText());
            } else {
                showTranslate = false;
                adapter.changeShowTranslate();
                txtShowTranslate.setText(HamyarText.showTranslate());
            }

            // keep the list at its end when it was scrolled to the bottom
            if (status == 100f)
                recyclerView.post(this::scrollToBottomNow);
        } else if (btnExam.getId() == v.getId()) {
            // Hidden while the role dialog is open. Passing -1 to the dialog marks that no role
            // has been played yet.
            btnExam.setVisibility(INVISIBLE);

            FragmentManager fragmentManager = getFM();
            if (fragmentManager != null)
                new ChoosePersonDialog().setup(Speaking2Fragment.this, speakingModel, -1).show(fragmentManager, null);
        }
    }

    public void unSelectSentence() {
        if (numberPlayed < chatModels.size() - 1) {
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);

            recordAudioDialog.dismiss();
            adapter.allEnable(recyclerView);

            tintView.setVisibility(GONE);

            // The holder is null when the row is not laid out, in which case the recolouring is
            // skipped.
            Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
            if (holder != null)
                holder.txtSentence.setTextColor(Colors.black);

            // The increment happens inside the lookup, so numberPlayed already points at the new
            // line when it is added and played. Lines of the other speaker get -1 as the position.
            if (!nameSelected.equals(chatModels.get(++numberPlayed).name))
                adapter.add(chatModels.get(numberPlayed), recyclerView, -1);
            else
                adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);

            // The one-second wait gives the panel's dismiss animation and the list change time
            // before the next voice starts.
            AppLoader.handler.postDelayed(this::playNextVoiceSentence, 1000);
        } else {
            // This branch ends the round when the last line is the learner's.
            // onPlaybackStateChanged ends it when the last line is played by the app.
            if (numberCounterPlay == 2) {
                activity.popFragment(false);
                ResultFragment resultFragment = new ResultFragment();
                resultFragment.setLevel(lessonModel.level, "s", lessonModel.number);
                activity.pushFragment(resultFragment, null);
            } else {
                recordAudioDialog.dismiss();
                adapter.allEnable(recyclerView);
                // Tells the role dialog which role was just played: 1 for the first speaker,
                // otherwise 2.
                int numberDialog = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null)
                    new ChoosePersonDialog().setup(Speaking2Fragment.this, speakingModel, numberDialog).show(fragmentManager, null);
            }
        }
    }

    /**
     * The expected text of the current line, which Speech compares with the recognised results.
     */
    public String getTextItemSelected() {
        return chatModels.get(numberPlayed).text;
    }

    public void setSpeakerStatus() {
        // The holder is null when the current row is off screen or not yet laid out, and the
        // update is then dropped. setTextItemSelected and setCorrectStatus follow the same rule.
        Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null)
            holder.setSpeakerStatus();
    }

    public void setTextItemSelected(Spanned text) {
        Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null)
            holder.txtSentence.setText(text);
    }

    /**
     * Completes a record-button tap that had to ask for microphone permission. It uses the same
     * request code as RecordAudioDialog.onClick and repeats that method's start or stop toggle.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 11102) {
            // An empty grantResults array means the prompt was cancelled and counts as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                activity.showToast(HamyarText.errorPermissionRecord());
            else {
                FragmentManager fragmentManager = activity.getFM();
                if (fragmentManager != null) {
                    // The 100 ms delay lets the permission prompt close before listening starts.
                    if (!recordAudioDialog.isRecording) {
                        recordAudioDialog.isRecording = true;
                        AppLoader.handler.postDelayed(this::startRecordListeningNow, 100);
                    } else {
                        recordAudioDialog.stopRecording(false);
                        recordAudioDialog.showRetry();

                        recordAudioDialog.isRecording = false;
                    }

                    // Locks the record button for one second, matching the debounce in
                    // RecordAudioDialog.onClick.
                    recordAudioDialog.isClickable = false;

                    AppLoader.handler.postDelayed(this::enableRecordingDialog, 1000);
                }
            }
        }
    }

    /**
     * Restores the light status bar when b is false.
     */
    @Override
    public void onHideChange(boolean b) {
        if (!b)
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
    }

    /**
     * Continues the start-up begun in speakingResult, either right away or after an ad closes. The
     * stored counter lets the wait message appear on three visits only: 0, 1 and 2 show it and
     * store the next value, and from 3 on the list is built at once.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        int numberShowTooltipTwo = AppLoader.sharedPreferences.getInt("show desc speaking type 2", 0);
        if (numberShowTooltipTwo < 3) {
            AppLoader.editor.putInt("show desc speaking type 2", numberShowTooltipTwo + 1).apply();
            AppLoader.handler.postDelayed(this::showWaitTextView, 300);
        } else
            setUpRecyclerViewAdapter();
    }

    /**
     * Of the on... methods from here to onEvents, and the other unannotated ones below, only
     * onPlaybackStateChanged has a body; the rest are empty.
     */
    @Override
    public void onAvailableCommandsChanged(d1_2.a_2 availableCommands) {

    }

    @Override
    public void onTimelineChanged(p1_2 timeline, int reason) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onTracksChanged(q1_2 trackGroups) {
    }

    @Override
    public void onMediaItemTransition(q0_2 mediaItem, int reason) {

    }

    @Override
    public void onMediaMetadataChanged(r0_2 mediaMetadata) {

    }

    public void onPlaylistMetadataChanged(r0_2 mediaMetadata) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Drives the exercise forward each time a line finishes playing: in the demo it plays the next
     * line, and in a role round it hands the turn to the learner or ends the round.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4 is the player's ended state
        if (playbackState == 4 && simpleExoPlayer != null)
            if (numberPerson == 0) {
                if (numberPlayed != chatModels.size()) {
                    Speaking2Model.ChatModel chatModel = chatModels.get(numberPlayed);
                    adapter.add(chatModel, recyclerView, -1);

                    playSentence(speakingModel.voices[numberPlayed], 1300);

                    // Incremented after the call, so voices[numberPlayed] refers to the line just
                    // added.
                    numberPlayed += 1;
                } else {
                    int numberAll = chatModels.size();

                    // Shows the start button and shrinks the list, based on the screen height less
                    // Dimen.s380, so that it ends above the button.
                    btnExam.setVisibility(VISIBLE);

                    recycleParam = Param.consParam(0, WRAP_CONTENT, -imgBack.getId(), 0, 0, -btnExam.getId(), -1, -1, -1, Dimen.s20, -1, AppLoader.heightScreen - Dimen.s380, 1f, -1f);
                    recyclerView.setLayoutParams(recycleParam);
                }
            } else {
                // A line of the other speaker has finished and another line follows, so after 500
                // ms the learner's next line is added and the record panel opens.
                if (numberPlayed < chatModels.size() - 1 && !nameSelected.equals(chatModels.get(numberPlayed).name))
                    AppLoader.handler.postDelayed(this::advanceToNextSentence, 500);
                else if (numberPlayed >= chatModels.size() - 1 && !recordAudioDialog.isShow) {
                    if (numberCounterPlay == 2) {
                        activity.popFragment(false);
                        activity.pushFragment(new ResultFragment().setLevel(lessonModel.level, "s", lessonModel.number), null);
                    } else {
                        // This local shadows the field and only chooses the number passed to the
                        // role dialog.
                        int numberPerson = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                        FragmentManager fragmentManager = getFM();
                        if (fragmentManager != null)
                            new ChoosePersonDialog().setup(Speaking2Fragment.this, speakingModel, numberPerson).show(fragmentManager, null);
                    }
                }
            }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlayerError(a1_2 error) {

    }

    @Override
    public void onPlayerErrorChanged(a1_2 error) {

    }

    @Override
    public void onPositionDiscontinuity(d1_2.d_2 oldPosition,
                                        d1_2.d_2 newPosition, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(c1 playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    @Deprecated
    public void onSeekProcessed() {

    }

    @Override
    public void onTrackSelectionParametersChanged(p6.l_2 parameters) {

    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onCues(f6.c_2 cueGroup) {

    }

    @Override
    public void onMetadata(l5.a_2 metadata) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    public void onAudioSessionIdChanged(int i) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    public void onAudioAttributesChanged(v4.d_2 audioAttributes) {

    }

    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoSizeChanged(t6.q_2 videoSize) {

    }

    @Override
    public void onDeviceInfoChanged(t4.n_2 deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {

    }

    @Override
    public void onEvents(d1_2 player, d1_2.b_2 events) {

    }

    /**
     * Must be called before the fragment is shown, since onViewFragmentCreate and speakingResult
     * read lessonModel.
     */
    public Speaking2Fragment setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        return this;
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Asks for confirmation before leaving. The message depends on whether the demo is still
     * running, shown by numberPerson being 0, or a role round has started.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = activity.getFM();
        if (fragmentManager == null)
            return;

        if (numberPerson == 0)
            new QuestionDialog().setup(questionListener, HamyarDrawable.imgExit, HamyarText.descSpeaking2()).show(fragmentManager, null);
        else
            new QuestionDialog().setup(questionListener, HamyarDrawable.imgExit, HamyarText.descSkill()).show(fragmentManager, null);
    }

    /**
     * Opens the learner's turn: dark status bar, record panel slid in, list items disabled, and
     * the tint shown 50 ms later.
     */
    private void selectSentence() {
        Theme.setUpStatusBar(activity, Colors.blackLowOpacity, true);

        recordAudioDialog.show();

        adapter.allDisable(recyclerView);

        AppLoader.handler.postDelayed(this::showTintViewNow, 50);
    }

    /**
     * Loads the voice link through Utils.configLink and calls d0, B0(false) and b on the player.
     * After delayTime it runs stopPlaybackAndRecording. It does nothing once the player has been
     * released.
     */
    public void playSentence(String voice, int delayTime) {
        if (simpleExoPlayer != null) {
            q0_2 mediaItem = q0_2.c(Utils.configLink(voice));
            ((e_2) simpleExoPlayer).d0(mediaItem);
            ((d0_2) simpleExoPlayer).B0(false);
            ((d0_2) simpleExoPlayer).b();

            AppLoader.handler.postDelayed(this::stopPlaybackAndRecording, delayTime);
        }
    }

    /**
     * Marks the current line right or wrong in its row; the mark is dropped when the row is not
     * laid out.
     */
    public void setCorrectStatus(boolean isTrue) {
        Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null) {
            if (isTrue)
                holder.setCorrectStatus();
            else
                holder.setUnCorrectStatus();
        }
    }

    /**
     * Called by RecordAudioDialog.startListening before recognition begins.
     */
    public void pauseExo() {
        if (simpleExoPlayer != null)
            ((e_2) simpleExoPlayer).g();
    }

    public static class RecordAudioDialog extends ConstraintLayout implements View.OnClickListener {
        private final Speaking2Fragment fragment;

        private final Drawable disableRecord;
        private final Drawable enableRecord;
        private final Drawable correctDrawable;
        private final Drawable inCorrectDrawable;
        private final Animation ovalOneAnimation;
        private final Animation ovalTwoAnimation;
        private final Animation ovalThreeAnimation;
        public LessonModel lessonModel;
        public boolean isShow;
        private final TextView txtTitle;
        private final ImageView imgRecording;
        public final View imgOvalOne;
        public final View imgOvalTwo;
        public final View imgOvalThree;
        private final HamyarButton btnNext;
        private final TextView btnTryAgain;
        private final TextView txtIDoNotKnow;
        /**
         * Toggled by each record tap. It is cleared before stopRecording in handleResult so that
         * Speech.sendResultListening is not called again.
         */
        private boolean isRecording;
        /**
         * Cleared after each record tap and set back after one second, which drops double taps.
         */
        private boolean isClickable = true;
        /**
         * Reset by startListening and set once a result has been handled, so onEndOfSpeech can
         * tell whether speech ended without a result.
         */
        private boolean haveResult = false;
        /**
         * Starts at 1. onEndOfSpeech raises it to 2 when it shows the retry state and sets it back
         * to 1 right afterwards.
         */
        private int numberOfOnEndPlayed = 1;

        public RecordAudioDialog(Speaking2Fragment fragment, LessonModel lessonModel) {
            super(fragment.activity);

            setBackground(Theme.createRoundDrawable(Dimen.s30, 0, Colors.white));

            this.lessonModel = lessonModel;

            disableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha);
            enableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperShadow);
            correctDrawable = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.whiteGreen);
            inCorrectDrawable = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.redAlpha);

            this.fragment = fragment;
            ovalOneAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_one);
            ovalTwoAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_two);
            ovalThreeAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_three);

            txtTitle = new TextView(fragment.activity);
            txtTitle.setId(10);
            txtTitle.setText(HamyarText.hintStartListening_en);
            txtTitle.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            txtTitle.setTextColor(Colors.gray500);
            addView(txtTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

            imgRecording = new ImageView(fragment.activity);
            imgRecording.setId(21);
            // The tag "inCorrect" blocks record taps in onClick until rest sets it back to an
            // empty string.
            imgRecording.setTag("");
            imgRecording.setBackground(disableRecord);
            imgRecording.setImageResource(R.drawable.ic_recording);
            imgRecording.setOnClickListener(this);
            imgRecording.setPadding(Dimen.s80, Dimen.s80, Dimen.s80, Dimen.s80);
            addView(imgRecording, Param.consParam(Dimen.s300, Dimen.s300, -txtTitle.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

            imgOvalOne = new View(fragment.activity);
            imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
            imgOvalOne.setVisibility(GONE);
            // Each oval is inserted two places from the end. With title and record image present,
            // the first oval goes to index 0, the second to 1 and the third to 2, so all three are
            // drawn beneath the title and the record image. All four sides are constrained to the
            // record image, which centres them on it.
            addView(imgOvalOne, getChildCount() - 2, Param.consParam(Dimen.s340, Dimen.s340, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            imgOvalTwo = new ImageView(fragment.activity);
            imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
            imgOvalTwo.setVisibility(GONE);
            addView(imgOvalTwo, getChildCount() - 2, Param.consParam(Dimen.s380, Dimen.s380, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            imgOvalThree = new ImageView(fragment.activity);
            imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
            imgOvalThree.setVisibility(GONE);
            addView(imgOvalThree, getChildCount() - 2, Param.consParam(Dimen.s300, Dimen.s300, imgRecording.getId(), imgRecording.getId(), imgRecording.getId(), imgRecording.getId()));

            btnNext = new HamyarButton(fragment.activity, RecordAudioDialog.this, Dimen.s41, Dimen.s30, Colors.greenDark, true);
            btnNext.setId(30);
            btnNext.setUpImage(Dimen.s45, Dimen.s50, Colors.white);
            btnNext.setVisibility(GONE);
            btnNext.setText(HamyarText.nextEn, Dimen.s55, Colors.white, AppLoader.regularTypeface, false);
            btnNext.setOnClickListener(this);
            addView(btnNext, Param.consParam(0, Dimen.s155, -1, 0, 0, 0, -1, Dimen.s65, Dimen.s65, Dimen.s65));

            btnTryAgain = new TextView(fragment.activity);
            btnTryAgain.setId(12);
            btnTryAgain.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.s30, Dimen.s30));
            btnTryAgain.setGravity(Gravity.CENTER);
            btnTryAgain.setText(HamyarText.retryEn);
            btnTryAgain.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
            btnTryAgain.setTextColor(Colors.white);
            btnTryAgain.setOnClickListener(this);
            btnTryAgain.setVisibility(GONE);
            addView(btnTryAgain, Param.consParam(Dimen.s520, Dimen.s130, -1, -1, 0, 0, -1, -1, Dimen.s80, Dimen.s65));

            txtIDoNotKnow = new TextView(fragment.activity);
            txtIDoNotKnow.setId(13);
            txtIDoNotKnow.setTypeface(AppLoader.regularTypeface);
            txtIDoNotKnow.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            txtIDoNotKnow.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
            txtIDoNotKnow.setOnClickListener(this);
            txtIDoNotKnow.setTextColor(Colors.black);
            txtIDoNotKnow.setTextSize(COMPLEX_UNIT_PX, Dimen.s45);
            txtIDoNotKnow.setText(HamyarText.iDoNotKnow);
            txtIDoNotKnow.setVisibility(GONE);
            addView(txtIDoNotKnow, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, btnTryAgain.getId(), 0, -1, btnTryAgain.getId(), -1, Dimen.s80, -1, -1));

            // Stays hidden until the fragment's selectSentence calls show.
            setVisibility(GONE);
        }

        /**
         * Runs when Speech reports the start of speech. It shows the listening label and starts
         * the three oval animations, which stopRecording hides and clears.
         */
        public void configStartView() {
            txtTitle.setText(HamyarText.listening);
            txtTitle.setTextColor(Colors.paper);

            imgOvalOne.setVisibility(VISIBLE);
            imgOvalOne.startAnimation(ovalOneAnimation);

            imgOvalTwo.setVisibility(VISIBLE);
            imgOvalTwo.startAnimation(ovalTwoAnimation);

            imgOvalThree.setVisibility(VISIBLE);
            imgOvalThree.startAnimation(ovalThreeAnimation);

            imgRecording.setBackground(enableRecord);
        }

        /**
         * Handles recognised speech. It stops recording and disables the record image, asks Speech
         * whether the results match the current line, and writes the coloured comparison under the
         * speaker's name into the list row.
         */
        public void handleResult(ArrayList<String> results) {
            isRecording = false;
            stopRecording(true);

            imgRecording.setEnabled(false);
            boolean isCorrect = Speech.checkResult(
                    results,
                    fragment.getTextItemSelected(),
                    lessonModel.level,
                    lessonModel.number
            );

            String accordingTextHTML = Speech.getColorText(results, fragment.getTextItemSelected(), isCorrect, lessonModel.level, lessonModel.number);
            fragment.setTextItemSelected(Html.fromHtml("<font color ='#A535DE'>" + fragment.nameSelected + "</font><br>" + accordingTextHTML));

            if (isCorrect) {
                imgRecording.setColorFilter(Colors.greenDark, PorterDuff.Mode.SRC_ATOP);
                imgRecording.setBackground(correctDrawable);
                imgRecording.setImageResource(R.drawable.ic_tick_main);
                txtTitle.setText(HamyarText.correctComplete);
                txtTitle.setTextColor(Colors.greenDark);
                btnNext.setVisibility(VISIBLE);
                fragment.setCorrectStatus(true);
                ParentExam.MediaLoader.startC(fragment.activity);
            } else {
                imgRecording.setColorFilter(Colors.red600, PorterDuff.Mode.SRC_ATOP);
                imgRecording.setBackground(inCorrectDrawable);
                imgRecording.setImageResource(R.drawable.ic_cross_main);
                imgRecording.setTag("inCorrect");
                txtTitle.setText(HamyarText.unCorrectAnswer);
                txtTitle.setTextColor(Colors.red600);
                txtIDoNotKnow.setVisibility(VISIBLE);
                btnTryAgain.setVisibility(VISIBLE);
                fragment.setCorrectStatus(false);
                ParentExam.MediaLoader.startW(fragment.activity);
            }
        }

        /**
         * Dispatches by view id. The record image reacts only when it is not tagged "inCorrect"
         * and the one-second lock is off.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == btnNext.getId()) {
                ParentExam.numberCorrect++;

                fragment.unSelectSentence();
                imgRecording.setEnabled(true);
            } else if (v.getId() == btnTryAgain.getId()) {
                // Try again keeps the same line: rest clears the wrong-answer state and restores
                // the plain sentence text.
                rest(true);
            } else if (v.getId() == txtIDoNotKnow.getId()) {
                ++ParentExam.numberUnCorrect;

                fragment.unSelectSentence();
                imgRecording.setEnabled(true);
            } else if (imgRecording.getId() == v.getId() && !imgRecording.getTag().equals("inCorrect") && isClickable) {
                // On API 23 and above without microphone permission, it asks for it with request
                // code 11102, and the fragment's onPermissionResult then does the toggle.
                // Otherwise the toggle happens here.
                if (AppLoader.mySDK >= 23 && g0.a_2.checkSelfPermission(fragment.activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    fragment.activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11102);
                else {
                    if (!isRecording) {
                        isRecording = true;

                        startListening();
                    } else {
                        stopRecording(false);

                        showRetry();

                        isRecording = false;
                    }
                }

                // The lock is applied whether recording was started, stopped or a permission
                // prompt was requested.
                isClickable = false;

                AppLoader.handler.postDelayed(() -> isClickable = true, 1000);
            }
        }

        /**
         * Pauses the player so that playback does not compete with recognition, then starts Speech
         * with a delegate that updates this panel.
         */
        private void startListening() {
            fragment.pauseExo();

            haveResult = false;

            Speech.getInstance().startListening(new SpeechDelegate() {
                @Override
                public void onStartOfSpeech() {
                    configStartView();
                }

                @Override
                public void onSpeechRmsChanged(float value) {

                }

                @Override
                public void onSpeechPartialResults(ArrayList<String> results) {

                }

                @Override
                public void onSpeechResult(ArrayList<String> results) {
                    handleResult(results);

                    haveResult = true;
                }

                // If speech ends before any result was handled, recording is stopped and the retry
                // state shown.
                @Override
                public void onEndOfSpeech() {
                    if (!haveResult && numberOfOnEndPlayed == 1) {
                        stopRecording(false);
                        showRetry();

                        ++numberOfOnEndPlayed;

                        haveResult = false;
                    }

                    // Sets the counter back to 1 straight after the retry branch raises it to 2.
                    if (numberOfOnEndPlayed == 2)
                        numberOfOnEndPlayed = 1;
                }
            });
        }

        /**
         * Shows the same wrong-answer state as handleResult, and also hides Next. It is used when
         * recording is stopped by hand or ends without a result.
         */
        private void showRetry() {
            imgRecording.setColorFilter(Colors.red600, PorterDuff.Mode.SRC_ATOP);
            imgRecording.setBackground(inCorrectDrawable);
            imgRecording.setImageResource(R.drawable.ic_cross_main);
            imgRecording.setTag("inCorrect");
            btnNext.setVisibility(GONE);
            txtTitle.setText(HamyarText.unCorrectAnswer);
            txtTitle.setTextColor(Colors.red600);
            txtIDoNotKnow.setVisibility(VISIBLE);
            btnTryAgain.setVisibility(VISIBLE);
            fragment.setCorrectStatus(false);
            ParentExam.MediaLoader.startW(fragment.activity);
        }

        /**
         * Returns the panel to its ready state. fromBtnTryAgain also asks the current row to show
         * its speaker status.
         */
        private void rest(boolean fromBtnTryAgain) {
            imgRecording.setTag("");

            if (fromBtnTryAgain)
                fragment.setSpeakerStatus();

            imgRecording.setEnabled(true);

            View viewShow = txtIDoNotKnow.getVisibility() == VISIBLE ? btnTryAgain : btnNext;
            viewShow.setVisibility(GONE);
            txtIDoNotKnow.setVisibility(GONE);
            txtTitle.setText(HamyarText.hintStartListening_en);
            txtTitle.setTextColor(Colors.gray500);
            // Rewrites the row as the coloured speaker name over the plain expected text,
            // replacing the coloured comparison from handleResult.
            fragment.setTextItemSelected(Html.fromHtml("<font color='#A535DE'>" + fragment.nameSelected + "</font><br>" + fragment.getTextItemSelected()));
            imgRecording.setBackground(disableRecord);
            imgRecording.setColorFilter(null);
            imgRecording.setImageResource(R.drawable.ic_recording);
        }

        /**
         * Slides the panel up from Dimen.s700 and subtracts Dimen.s600 from recycleParam.Q.
         * dismiss adds the same amount back, so the two calls must stay paired to keep the list's
         * layout unchanged.
         */
        public void show() {
            setVisibility(VISIBLE);

            isShow = true;

            HamyarAnimation.translateInY(this, Dimen.s700, 0);
            fragment.recycleParam.k = -1;
            fragment.recycleParam.j = fragment.imgBack.getId();
            fragment.recycleParam.Q -= Dimen.s600;
            fragment.recyclerView.setLayoutParams(fragment.recycleParam);
        }

        /**
         * Clears the answer state through rest before hiding, then reverses the changes made by
         * show.
         */
        public void dismiss() {
            rest(false);

            setVisibility(GONE);

            isShow = false;

            HamyarAnimation.translateInY(this, 0, Dimen.s700);
            fragment.recycleParam.k = -1;
            fragment.recycleParam.j = fragment.imgBack.getId();
            fragment.recycleParam.Q += Dimen.s600;
            fragment.recyclerView.setLayoutParams(fragment.recycleParam);
        }

        /**
         * Ends listening and its animations. The listening label is replaced only if it is still
         * showing. Speech is asked for its result only while isRecording is true. setDialog also
         * restores the idle background of the record image.
         */
        public void stopRecording(boolean setDialog) {
            if (txtTitle.getText().toString().equals(HamyarText.listening)) {
                txtTitle.setText(HamyarText.hintStartListening_en);
                txtTitle.setTextColor(Colors.gray500);
            }

            if (isRecording)
                Speech.getInstance().sendResultListening();

            isRecording = false;

            imgOvalOne.setVisibility(GONE);
            imgOvalTwo.setVisibility(GONE);
            imgOvalThree.setVisibility(GONE);
            imgOvalOne.clearAnimation();
            imgOvalTwo.clearAnimation();
            imgOvalThree.clearAnimation();

            if (setDialog)
                imgRecording.setBackground(disableRecord);
        }
    }
}

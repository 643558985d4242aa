/*
 * Runs a two-speaker spoken-dialogue lesson. It downloads the lesson through Retrofit, then plays
 * each line in turn with ExoPlayer while adding it to a RecyclerView chat, and shows a Start
 * button at the end. In the exam phase the user picks a role through ChoosePersonDialog. The
 * partner's clips are played, and for the user's lines the nested RecordAudioDialog slides up,
 * captures speech through the Speech engine and compares it with the expected sentence. The
 * counters numberPlayed, numberPerson and numberCounterPlay are shared by playback-end events,
 * sheet buttons and role choices, which read and advance them. When numberCounterPlay is 2 at the
 * end of a conversation, the fragment is replaced by a ResultFragment; answer tallies go to
 * ParentExam's static counters.
 */
package brarera.learn.english.fragment.skill.speaking;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.adapters.Speaking2Adapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.ApiService;
import brarera.learn.english.connection.ApiServiceAnalyze;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.fragment.ChoosePersonDialog;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.exam.ResultFragment;
import brarera.learn.english.listener.DismissDialogListener;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.model.Speaking1Model;
import brarera.learn.english.model.Speaking2Model;
import brarera.learn.english.speech.Speech;
import brarera.learn.english.speech.SpeechDelegate;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is its own click listener, Retrofit callback, ExoPlayer event listener and
 * role-choice listener, so the lesson moves forward through callbacks into this one object rather
 * than through one linear method.
 */
public class Speaking2Fragment extends BaseFragment implements View.OnClickListener, Callback<Speaking2Model>, Player.EventListener, DismissDialogListener {
    /**
     * Lesson payload, null until onResponse stores it.
     */
    private Speaking2Model speakingModel;
    public LessonModel lessonModel;
    private TextView txtTitle, btnExam, txtShowTranslate;
    private View tintView;
    private ImageView imgBack;
    private SimpleExoPlayer simpleExoPlayer;
    private RecyclerView recyclerView;
    private Speaking2Adapter adapter;
    private ConstraintLayout parentTranslate;
    private ConstraintLayout.LayoutParams recycleParam;
    /**
     * 0 during the first listen-through, then 1 or 2 once the user has taken the first or second
     * role; onPlaybackStateChanged and onBackPressed branch on it.
     */
    public int numberPerson;
    /**
     * One entry per voice clip, filled once by setUpRecyclerViewAdapter with the two speakers
     * alternating; 7 is only the initial capacity.
     */
    private final ArrayList<Speaking2Model.ChatModel> chatModels = new ArrayList<>(7);
    /**
     * Index into chatModels. In the listening phase it runs one ahead of the clip that is playing;
     * in the exam phase it points at the current line.
     */
    private int numberPlayed;
    /**
     * Number of role choices made so far. 0 means the list has not yet been re-anchored for the
     * exam, and 2 makes the end of a conversation open the results.
     */
    private int numberCounterPlay;
    /**
     * Speaker name of the user's role, compared with ChatModel.name to tell the user's lines from
     * the partner's.
     */
    public String nameSelected;
    private boolean showTranslate;
    private RecordAudioDialog recordAudioDialog;
    /**
     * Held as fields so onDestroyView can remove these exact instances from
     * AppLoader.handlerCompile; removal matches by identity, and a fresh method reference would be
     * a different object.
     */
    private final Runnable showListenFirstRunnable = this::showListenFirstText;
    private final Runnable setUpAdapterRunnable = this::setUpRecyclerViewAdapter;

    /**
     * Called with the chosen role; it restarts the conversation from its first line in exam mode.
     */
    @Override
    public void onDismissAction(String person) {
        // Only on the first role choice is the list re-anchored below the close button and its
        // maximum height reduced by Dimen.s520; running this again on the second round would
        // subtract s520 a second time.
        if (numberCounterPlay == 0) {
            recycleParam.bottomToTop = -1;
            recycleParam.topToBottom = imgBack.getId();
            recycleParam.matchConstraintMaxHeight -= Dimen.s520;
            recyclerView.setLayoutParams(recycleParam);
        }
        // Empties the chat shown during listening and resets the index, so chatModels.get(0) below
        // is the opening line.
        adapter.clear();
        numberPlayed = 0;
        numberCounterPlay++;
        // "first" means the user speaks the opening line, so the record sheet opens at once.
        // Otherwise the partner's opening clip plays after 1300 ms, and onPlaybackStateChanged
        // continues from its end.
        if (person.equals("first")) {
            numberPerson = 1;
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
     * Bottom sheet built in code that records one spoken answer, judges it and offers Next, Retry
     * or I Don't Know. It reports back through the owning fragment's public methods and through
     * ParentExam's static counters.
     */
    public static class RecordAudioDialog extends ConstraintLayout implements View.OnClickListener {

        private final TextView txtTitle;
        private final HamyarButton btnNext;
        private final ImageView imgRecord;//background recorder
        private final TextView txtIDoNotKnow, btnTryAgain;
        private final Drawable enableRecord, disableRecord, correctDrawable, inCorrectDrawable;
        public LessonModel lessonModel;
        private final Speaking2Fragment fragment;
        /**
         * Toggle state for the record button; the fragment's onResume also clears it.
         */
        private boolean isRecording;
        public final View imgOvalOne, imgOvalTwo, imgOvalThree;
        /**
         * Read by onPlaybackStateChanged, which skips the end-of-conversation step while the sheet
         * is open.
         */
        public boolean isShow;
        private final Animation ovalOneAnimation, ovalTwoAnimation, ovalThreeAnimation;
        /**
         * Copied from the fragment when the sheet is constructed and passed to
         * Speaking1Model.encode; as an int copy, it does not follow the fragment's own counter.
         */
        private int numberPlayed;

        public RecordAudioDialog(Speaking2Fragment fragment, LessonModel lessonModel, int numberPlayed) {
            super(fragment.activity);
            this.numberPlayed = numberPlayed;
            setBackground(Theme.createRoundDrawable(Dimen.s30, 0, Colors.white));
            this.lessonModel = lessonModel;
            //drawable
            disableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperAlpha);
            enableRecord = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.paperShadow);
            correctDrawable = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.whiteGreen);
            inCorrectDrawable = Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.redAlpha);

            this.fragment = fragment;
            ovalOneAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_one);
            ovalTwoAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_two);
            ovalThreeAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.oval_three);
            txtTitle = new TextView(fragment.activity);
            // The fixed ids 10, 20, 30, 12 and 13 let onClick tell the children apart and let
            // constraints refer to them, so they must stay distinct within this layout.
            txtTitle.setId(10);
            txtTitle.setText("Tap and say the dialogue");
            txtTitle.setTextSize(0, Dimen.s45);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            txtTitle.setTextColor(Colors.gray500);
            int s41 = Dimen.s41;
            addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1, s41, -1, -1, -1));

            imgRecord = new ImageView(fragment.activity);
            imgRecord.setId(20);
            imgRecord.setBackground(disableRecord);
            imgRecord.setImageResource(R.drawable.ic_recording);
            imgRecord.setOnClickListener(this);
            int s80 = Dimen.s80;
            imgRecord.setPadding(s80, s80, s80, s80);
            int s300 = Dimen.s300;
            addView(imgRecord, Param.consParam(s300, s300, -txtTitle.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

            //imgOvalOne
            imgOvalOne = new View(fragment.activity);
            imgOvalOne.setBackgroundResource(R.drawable.background_oval_one);
            imgOvalOne.setVisibility(GONE);
            // With txtTitle and imgRecord already added, getChildCount() - 2 is 0 here, then 1 and
            // 2 for the next two ovals. The final order is therefore ovalOne, ovalTwo, ovalThree,
            // txtTitle, imgRecord.
            addView(imgOvalOne, getChildCount() - 2, Param.consParam(Dimen.s340, Dimen.s340, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));
            //imgOvalTwo
            imgOvalTwo = new ImageView(fragment.activity);
            imgOvalTwo.setBackgroundResource(R.drawable.background_oval_two);
            imgOvalTwo.setVisibility(GONE);
            addView(imgOvalTwo, getChildCount() - 2, Param.consParam(Dimen.s380, Dimen.s380, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));
            //imgOvalThree
            imgOvalThree = new ImageView(fragment.activity);
            imgOvalThree.setBackgroundResource(R.drawable.background_oval_three);
            imgOvalThree.setVisibility(GONE);
            //ovals are inserted below the recording button so it stays drawn on top
            addView(imgOvalThree, getChildCount() - 2, Param.consParam(s300, s300, imgRecord.getId(), imgRecord.getId(), imgRecord.getId(), imgRecord.getId()));
            btnNext = new HamyarButton(fragment.activity, this, s41, Dimen.s30, Colors.greenDark, true);
            btnNext.setId(30);
            btnNext.setUpImage(Dimen.s45, Dimen.s50, Colors.white);
            btnNext.setVisibility(GONE);
            btnNext.setText("Next", Dimen.s55, Colors.white, AppLoader.regularTypeface, false);
            btnNext.setOnClickListener(this);
            addView(btnNext, Param.consParam(0, Dimen.s155, -1, 0, 0, 0, -1, Dimen.s65, Dimen.s65, Dimen.s65));
            int s30 = Dimen.s30;
            btnTryAgain = new TextView(fragment.activity);
            btnTryAgain.setId(12);
            btnTryAgain.setBackground(Theme.createRoundDrawable(s30, s30, Colors.greenDark));
            btnTryAgain.setGravity(Gravity.CENTER);
            btnTryAgain.setText("Retry");
            btnTryAgain.setTextSize(0, Dimen.s45);
            btnTryAgain.setTextColor(Colors.white);
            btnTryAgain.setOnClickListener(this);
            btnTryAgain.setVisibility(GONE);
            addView(btnTryAgain, Param.consParam(Dimen.s520, Dimen.s130, -1, -1, 0, 0, -1, -1, s80, Dimen.s65));

            txtIDoNotKnow = new TextView(fragment.activity);
            txtIDoNotKnow.setId(13);
            txtIDoNotKnow.setTypeface(AppLoader.regularTypeface);
            txtIDoNotKnow.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            int s5 = Dimen.s5;
            txtIDoNotKnow.setPadding(s5, s5, s5, s5);
            txtIDoNotKnow.setOnClickListener(this);
            txtIDoNotKnow.setTextColor(Colors.black);
            txtIDoNotKnow.setTextSize(0, Dimen.s45);
            txtIDoNotKnow.setText("I Don`t Know");
            txtIDoNotKnow.setVisibility(GONE);
            addView(txtIDoNotKnow, Param.consParam(-2, -2, btnTryAgain.getId(), 0, -1, btnTryAgain.getId(), -1, s80, -1, -1));

            // Starts hidden. show() and dismiss() toggle it with a vertical slide of Dimen.s700,
            // which is also the height the fragment gives it.
            setVisibility(GONE);
        }

        /**
         * Returns the sheet to its waiting state. The button pair to hide is chosen from
         * txtIDoNotKnow's visibility: a wrong answer shows Retry and I Don't Know, while a right
         * one shows only Next.
         */
        private void rest() {
            imgRecord.setEnabled(true);
            if (txtIDoNotKnow.getVisibility() == VISIBLE) {
                txtIDoNotKnow.setVisibility(GONE);
                btnTryAgain.setVisibility(GONE);
            } else {
                btnNext.setVisibility(GONE);
            }
            txtTitle.setText("Tap and say the dialogue");
            txtTitle.setTextColor(Colors.gray500);
            // Rebuilds the current chat row from the model text, as the speaker name in purple
            // above the plain sentence. This undoes any marked-up comparison text that onResult
            // put in the row.
            fragment.setTextItemSelected(Html.fromHtml("<font color='#A535DE'>" + fragment.nameSelected + "</font><br>" + fragment.getTextItemSelected()));
            imgRecord.setBackground(disableRecord);
            imgRecord.setColorFilter(null);
            imgRecord.setImageResource(R.drawable.ic_recording);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (view.getId() == btnNext.getId()) {
                ParentExam.numberCorrect++;
                fragment.unSelectSentence();
                imgRecord.setEnabled(true);
            } else {
                if (view.getId() == btnTryAgain.getId()) {
                    rest();
                } else if (view.getId() == txtIDoNotKnow.getId()) {
                    ParentExam.numberUnCorrect++;
                    fragment.unSelectSentence();
                    imgRecord.setEnabled(true);
                } else if (imgRecord.getId() == view.getId()) {
                    if (!isRecording) {
                        isRecording = true;
                        startListening();
                    } else {
                        stopRecording();
                        isRecording = false;
                    }
                }
            }
        }

        //start listening and translate my voice to text(user answer)
        @SuppressLint("SetTextI18n")
        private void startListening() {
            //stop audio
            fragment.pauseExo();
            // Only onSpeechResult is used: the final recognised text goes straight to onResult,
            // and the other callbacks are left empty.
            Speech.getInstance().startListening(new SpeechDelegate() {
                @Override
                public void onStartOfSpeech() {
                }

                @Override
                public void onSpeechRmsChanged(float value) {
                }

                @Override
                public void onSpeechPartialResults(List<String> results) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onSpeechResult(final String result) {
                    onResult(result);
                }
            });
            txtTitle.setText("Listening...");
            txtTitle.setTextColor(Colors.paper);
            //start animation
            imgOvalOne.setVisibility(VISIBLE);
            imgOvalOne.startAnimation(ovalOneAnimation);
            imgOvalTwo.setVisibility(VISIBLE);
            imgOvalTwo.startAnimation(ovalTwoAnimation);
            imgOvalThree.setVisibility(VISIBLE);
            imgOvalThree.startAnimation(ovalThreeAnimation);
            //ImgRecording color
            imgRecord.setBackground(enableRecord);
        }

        /**
         * Judges one recognised answer. The expected sentence and the spoken text are both
         * stripped of signs by Speaking1Model.deleteSign, then run through Speaking1Model.encode
         * with the same line index, lesson number and level.
         */
        public void onResult(String result) {
            // isRecording is cleared before stopRecording, so stopRecording does not call
            // Speech.stopListening on this path.
            isRecording = false;
            stopRecording();
            // The record button stays disabled until Next, Retry or I Don't Know re-enables it, so
            // no new capture can start before the user picks one of them.
            imgRecord.setEnabled(false);
            String operation = fragment.getTextItemSelected();
            String statement = Speaking1Model.deleteSign(operation);

            String question = Speaking1Model.encode(statement, numberPlayed, lessonModel.number, lessonModel.level);
            String userAnswer = Speaking1Model.encode(Speaking1Model.deleteSign(result), numberPlayed, lessonModel.number, lessonModel.level);
            // Every \s+ run is removed before the case-insensitive match, so two strings that
            // differ only in spacing or letter case count as the same answer.
            boolean isAnswerCorrect = userAnswer.replaceAll("\\s+", "").equalsIgnoreCase(question.replaceAll("\\s+", ""));
            if (!isAnswerCorrect) {
                String explanation = fragment.getTextItemSelected();
                // On a mismatch, the row is replaced by the markup from
                // Speaking2Model.returnResult, built from the encoded answer, the encoded
                // sentence, the speaker name and the original text.
                fragment.setTextItemSelected(Speaking2Model.returnResult(userAnswer, question, fragment.nameSelected, explanation));
            }
            if (isAnswerCorrect) {
                imgRecord.setColorFilter(Colors.greenDark, PorterDuff.Mode.SRC_ATOP);
                imgRecord.setBackground(correctDrawable);
                imgRecord.setImageResource(R.drawable.ic_tick_main);
                txtTitle.setText("Your answer is correct");
                txtTitle.setTextColor(Colors.greenDark);
                btnNext.setVisibility(VISIBLE);
                fragment.setCorrectStatus(true);
                ParentExam.MediaLoader.getInstance(fragment.activity).startC();
            } else {
                imgRecord.setColorFilter(Colors.red600, PorterDuff.Mode.SRC_ATOP);
                imgRecord.setBackground(inCorrectDrawable);
                imgRecord.setImageResource(R.drawable.ic_cross_main);
                txtTitle.setText("Your answer is incorrect");
                txtTitle.setTextColor(Colors.red600);
                txtIDoNotKnow.setVisibility(VISIBLE);
                btnTryAgain.setVisibility(VISIBLE);
                fragment.setCorrectStatus(false);
                ParentExam.MediaLoader.getInstance(fragment.activity).startW();
                ApiServiceAnalyze apiService = ApiClientAnalyze.retrofitService;
                // A wrong answer is also posted to the analysis service with the account, level,
                // lesson number, line text, recognised text and signless sentence; VoidRequestS
                // receives the reply.
                apiService.addSpeakingError(AppLoader.account, lessonModel.level, lessonModel.number, fragment.getTextItemSelected(), result, statement, result, PersianDate.standardFormatDate()).enqueue(new VoidRequestS());
            }
        }

        /**
         * Resets the listening visuals. The title is reset only while it still reads Listening...,
         * so a verdict already shown by onResult survives later calls from resumeExo or onResume.
         * The speech engine is told to stop only while isRecording is set.
         */
        public void stopRecording() {
            if (txtTitle.getText().toString().equals("Listening...")) {
                txtTitle.setText("Tap and say the dialogue");
                txtTitle.setTextColor(Colors.gray500);
            }
            if (isRecording) {
                Speech.getInstance().stopListening();
            }
            imgOvalOne.setVisibility(GONE);
            imgOvalTwo.setVisibility(GONE);
            imgOvalThree.setVisibility(GONE);
            imgOvalOne.clearAnimation();
            imgOvalTwo.clearAnimation();
            imgOvalThree.clearAnimation();
            imgRecord.setBackground(disableRecord);
        }

        /**
         * Slides in from Dimen.s700 below its resting place; isShow is the flag
         * onPlaybackStateChanged checks.
         */
        public void show() {
            setVisibility(VISIBLE);
            isShow = true;
            HamyarAnimation.translateInY(this, Dimen.s700, 0);
        }

        /**
         * Calls rest() first, so the sheet's text rebuild hits the line just answered;
         * unSelectSentence relies on this by calling dismiss before it advances numberPlayed.
         */
        public void dismiss() {
            rest();
            setVisibility(GONE);
            isShow = false;
            HamyarAnimation.translateInY(this, 0, Dimen.s700);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of leaving at once. One of two messages is shown,
        // depending on whether a role has been chosen (numberPerson non-zero); confirming runs
        // releaseAndPop.
        QuestionDialog questionDialog = new QuestionDialog();
        if (numberPerson == 0) {
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>شما هر زمان که بخواهید می‌توانید دوباره وارد این مهارت شوید.</small></font> ");
        } else {
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی‌شود.</small></font> ");
        }
        questionDialog.setOnYesClickListener(this::releaseAndPop);
        questionDialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Receives the string the dialog passes to its yes listener but does not use it. It only
     * pauses the player; release happens in onDestroyView.
     */
    private void releaseAndPop(String person) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        activity.popFragment(true);
    }

    @Override
    public void onClick(View view) {
        // The close button pops the fragment straight away, without the confirmation used by
        // onBackPressed.
        if (view.getId() == imgBack.getId()) {
            activity.popFragment(true);
        } else if (view.getId() == parentTranslate.getId()) {
            // Each tap flips showTranslate, asks the adapter to toggle its translation display,
            // and switches the label to match.
            if (!showTranslate) {
                showTranslate = true;
                adapter.changeShowTranslate();
                txtShowTranslate.setText("متن اصلی");
            } else {
                showTranslate = false;
                adapter.changeShowTranslate();
                txtShowTranslate.setText("نمایش ترجمه");

            }
        } else if (btnExam.getId() == view.getId()) {
            // Start is hidden while the role dialog is up. The end of a round calls the same setup
            // with 1 or 2, taken from the role just played, in place of -1.
            btnExam.setVisibility(View.INVISIBLE);
            ChoosePersonDialog choosePersonDialog = new ChoosePersonDialog();
            choosePersonDialog.setup(this, speakingModel, -1);
            choosePersonDialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Shuts down the speech engine, removes the two stored runnables from the shared handler, then
     * stops and releases the player. The player is nulled so the null checks in the other player
     * methods skip it afterwards.
     */
    @Override
    public void onDestroyView() {
        Speech.getInstance().shutdown();
        AppLoader.handlerCompile.removeCallbacks(showListenFirstRunnable);
        AppLoader.handlerCompile.removeCallbacks(setUpAdapterRunnable);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop(false);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onFailure(@NonNull Call<Speaking2Model> call, @NonNull Throwable t) {
        // Retries the same request while AppLoader reports a connection and the shared
        // AppLoader.request counter is below 3. From 0, this allows three retries (0→1, 1→2, 2→3);
        // after that the progress dialog closes, a toast appears and the fragment pops.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiService retrofitService = ApiClient.retrofitService;
            retrofitService.getSpeaking2(lessonModel.level, lessonModel.number).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }
    }

    /**
     * Re-applies the light status bar when the fragment becomes visible again, since
     * selectSentence darkens it.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        }
    }

    /**
     * Pauses a playing clip; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    private static void hideViewScaled(TextView v) {
        HamyarAnimation.scaleGone(v, 700);
    }

    /**
     * Hint shown to users who have opened this screen fewer than three times. It scales in a
     * centred text and starts hiding it at 1800 ms; the 700 ms scale-out ends at 2500 ms, just
     * before the conversation starts at 2600 ms.
     */
    private void showListenFirstText() {
        TextView showListenFirst = new TextView(activity);
        showListenFirst.setText("لطفا ابتدا مکالمه را گوش دهید");
        showListenFirst.setTextSize(0, Dimen.s45);
        showListenFirst.setTypeface(AppLoader.regularTypeface);
        showListenFirst.setTextColor(Colors.black);
        HamyarAnimation.scaleVisible(showListenFirst, 700);
        parent.addView(showListenFirst, Param.consParam(-2, -2, 0, 0, 0, 0));
        AppLoader.handlerCompile.postDelayed(() -> hideViewScaled(showListenFirst), 1800);
        //start the conversation
        AppLoader.handlerCompile.postDelayed(setUpAdapterRunnable, 2600);
    }

    /**
     * Forwards to the older onLoadingChanged callback, which is empty here.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only STATE_ENDED is acted on: each finished clip decides the next step.
        if (state == Player.STATE_ENDED && simpleExoPlayer != null) {
            if (numberPerson == 0) {
                if (numberPlayed != chatModels.size()) {
                    Speaking2Model.ChatModel chatModel = chatModels.get(numberPlayed);
                    adapter.add(chatModel, recyclerView, -1);
                    playSentence(speakingModel.voices[numberPlayed], 1300);
                    numberPlayed++;
                } else {
                    if (state == Player.STATE_ENDED && numberPlayed == chatModels.size()) {
                        btnExam.setVisibility(View.VISIBLE);
                    }
                }
            } else if (numberPlayed < chatModels.size() - 1 && !nameSelected.equals(chatModels.get(numberPlayed).name))
                AppLoader.handlerCompile.postDelayed(this::advanceSentence, 500);
            else if (numberPlayed >= chatModels.size() - 1 && !recordAudioDialog.isShow) {//end conversation
                if (numberCounterPlay == 2) {//end exam
                    activity.popFragment(false);
                    activity.pushFragment(new ResultFragment().setLevel(lessonModel.level, "s", lessonModel.number), null);
                } else {
                    int person = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                    ChoosePersonDialog choosePersonDialog = new ChoosePersonDialog();
                    choosePersonDialog.setup(this, speakingModel, person);
                    choosePersonDialog.show(getChildFragmentManager(), null);
                }
            }
        }
    }

    /**
     * Runs after playSentence's delay. It resets any listening state through stopRecording before
     * starting the clip.
     */
    private void resumeExo() {
        if (simpleExoPlayer != null) {
            recordAudioDialog.stopRecording();
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Builds chatModels from the parallel arrays, alternating speakers by index parity: i = 0, 1,
     * 2, 3 take firstSentences[0], secondSentences[0], firstSentences[1], secondSentences[1]. The
     * bound is ParentExam.numberAllQuestion, set to voices.length in onResponse, so n voices need
     * (n+1)/2 first and n/2 second sentences in integer division (7 voices need 4 and 3).
     */
    private void setUpRecyclerViewAdapter() {
        for (int i = 0; i < ParentExam.numberAllQuestion; i++) {
            Speaking2Model.ChatModel chatModel = new Speaking2Model.ChatModel();
            chatModel.voice = speakingModel.voices[i];
            if (i % 2 == 0) {//first name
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
        //first item
        adapter.add(chatModels.get(0), recyclerView, -1);
        numberPlayed++;
        playSentence(speakingModel.voices[0], 1300);
    }

    @Override
    public void onResponse(@NonNull Call<Speaking2Model> call, @NonNull Response<Speaking2Model> response) {
        // An empty body is treated like a network failure, so it goes through the same retry path.
        if (response.body() == null) {
            onFailure(call, new Throwable("HTTP " + response.code()));
            return;
        }
        this.speakingModel = response.body();
        speakingModel.analyze(activity);
        activity.dismissProgressDialog();
        parent.setVisibility(View.VISIBLE);
        // Sets the shared total that setUpRecyclerViewAdapter loops over.
        ParentExam.numberAllQuestion = speakingModel.voices.length;
        // A preference counter limits the hint to the first three visits. Stored values 0, 1 and 2
        // are incremented and show the hint; from 3 on, the conversation starts at once.
        int numberSaw = AppLoader.sharedPreferences.getInt("show desc speaking type 2", 0);
        if (numberSaw < 3) {
            AppLoader.editor.putInt("show desc speaking type 2", ++numberSaw).apply();
            AppLoader.handlerCompile.postDelayed(showListenFirstRunnable, 300);
        } else {
            setUpRecyclerViewAdapter();
        }
        txtTitle.setText(response.body().title);
    }

    /**
     * Resumes a clip stopped by onPause. Any capture in progress is reset first, including
     * isRecording, so the next tap on the record button starts a fresh capture.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (simpleExoPlayer != null && !simpleExoPlayer.isPlaying()) {
            recordAudioDialog.stopRecording();
            recordAudioDialog.isRecording = false;
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Builds the whole screen in code, hidden behind a progress dialog, then sends the lesson
     * request; onResponse later reveals the screen. Speech.init runs here, before any record tap
     * can reach the speech engine.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        FirebaseAnalytics.getInstance(activity).logEvent("speaking2", null);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        activity.showProgressDialog();
        parent.setBackgroundColor(Colors.whiteLow);
        parent.setVisibility(View.GONE);
        //init speech recognition engine
        Speech.init(activity, activity.getPackageName());
        ImageView imgBackGround = new ImageView(activity);
        imgBackGround.setImageResource(R.drawable.background_line_skill);
        imgBackGround.setColorFilter(Colors.paper);
        imgBackGround.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackGround, Param.consParam(-1, -1));
        int s15 = Dimen.s15;
        imgBack = new ImageView(activity);
        // Ids 20, 30, 10 and 11 serve both as constraint anchors and for the id checks in onClick,
        // so they must stay unique among parent's children.
        imgBack.setId(20);
        imgBack.setPadding(s15, s15, s15, s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(s15, s15, s15, s15);
        parent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s55, Dimen.s35, -1, -1));
        parentTranslate = new ConstraintLayout(activity);
        parentTranslate.setOnClickListener(this);
        parentTranslate.setId(30);
        parentTranslate.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.gray100));
        parent.addView(parentTranslate, Param.consParam(Dimen.s340, Dimen.s130, imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Dimen.s41, -1));
        ImageView imgTranslate = new ImageView(activity);
        imgTranslate.setId(View.generateViewId());
        imgTranslate.setImageResource(R.drawable.ic_translate);
        parentTranslate.addView(imgTranslate, Param.consParam(Dimen.s50, Dimen.s50, 0, -1, 0, 0, -1, -1, Dimen.s35, -1));
        txtShowTranslate = new TextView(activity);
        txtShowTranslate.setText("نمایش ترجمه");
        txtShowTranslate.setTypeface(AppLoader.regularTypeface);
        txtShowTranslate.setTextSize(0, Dimen.s35);
        txtShowTranslate.setTextColor(Colors.black);
        parentTranslate.addView(txtShowTranslate, Param.consParam(-2, -2, 0, 0, -imgTranslate.getId(), 0, -1, Dimen.s35, -1, -1));

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(lessonModel.name);
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        txtTitle.setTextSize(0, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        int s41 = Dimen.s41;
        parent.addView(txtTitle, Param.consParam(0, -2, imgBack.getId(), -imgBack.getId(), -parentTranslate.getId(), imgBack.getId(), -1, s41, s41, -1));

        // Dimming layer shown while the user answers. It is added before btnExam, the list and the
        // record sheet, so those draw above it.
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        tintView.setBackgroundColor(Colors.blackLowOpacity);
        parent.addView(tintView, Param.consParam(-1, -1));
        //btnExam
        btnExam = new TextView(activity);
        btnExam.setId(11);
        btnExam.setVisibility(View.GONE);
        btnExam.setGravity(Gravity.CENTER);
        btnExam.setOnClickListener(this);
        btnExam.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.greenDark));
        btnExam.setText("Start");
        btnExam.setTextSize(0, Dimen.s50);
        btnExam.setTextColor(Colors.white);
        btnExam.setTypeface(AppLoader.mediumTypeface);
        parent.addView(btnExam, Param.consParam(Dimen.s650, Dimen.s140, -1, 0, 0, 0, -1, -1, -1, Dimen.s26));
        recyclerView = new RecyclerView(activity);
        adapter = new Speaking2Adapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(75);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Kept as a field because onDismissAction later edits these same params and reapplies
        // them.
        recycleParam = Param.consParam(0, -2, -imgBack.getId(), 0, 0, -btnExam.getId(), Dimen.s35, -1, -1, Dimen.s50, -1, AppLoader.heightScreen - Dimen.s400 - Dimen.s10, 1.0f, -1f);
        parent.addView(recyclerView, recycleParam);
        //recordAudioDialog
        recordAudioDialog = new Speaking2Fragment.RecordAudioDialog(Speaking2Fragment.this, lessonModel, numberPlayed);
        recordAudioDialog.setId(40);
        recordAudioDialog.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white));
        parent.addView(recordAudioDialog, Param.consParam(-1, Dimen.s700, -1, 0, 0, 0));

        ApiService retrofitService = ApiClient.retrofitService;
        // The result arrives at this fragment's onResponse or onFailure.
        retrofitService.getSpeaking2(lessonModel.level, lessonModel.number).enqueue(this);

        return parent;
    }

    //public Method
    public Speaking2Fragment setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        return this;
    }

    /**
     * Creates the player on first use and registers this fragment as its listener. It then loads
     * the clip paused and starts it only after delay ms via resumeExo: 1300 ms before opening
     * lines, 0 for replays.
     */
    public void playSentence(String voice, int delay) {
        if (simpleExoPlayer == null) {
            simpleExoPlayer = new SimpleExoPlayer.Builder(activity).build();
            simpleExoPlayer.addListener(this);
        }
        // Prepare the player with the source.
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(Utils.configLink(voice)));
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.prepare();
        AppLoader.handlerCompile.postDelayed(this::resumeExo, delay);
    }

    /**
     * Called by the record sheet so the clip stops while the microphone listens.
     */
    public void pauseExo() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Writes into the on-screen row at numberPlayed. When that row has no bound view holder,
     * findViewHolderForAdapterPosition returns null and nothing changes.
     */
    public void setTextItemSelected(Spanned text) {
        Speaking2Adapter.Holder myHolder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (myHolder != null) {
            myHolder.txtSentence.setText(text);
        }
    }

    /**
     * Enters answer mode: darkens the status bar, slides up the record sheet and disables list
     * rows, then shows the tint 50 ms later.
     */
    private void selectSentence() {
        Theme.setUpStatusBar(activity, Colors.blackLowOpacity, true);
        recordAudioDialog.show();
        adapter.allDisable(recyclerView);
        AppLoader.handlerCompile.postDelayed(this::showTintView, 50);
    }

    /**
     * Returns the model text, not what the row displays, so callers get the plain sentence even
     * after onResult has put marked-up text in the row.
     */
    public String getTextItemSelected() {
        return chatModels.get(numberPlayed).text;
    }

    /**
     * Leaves answer mode after Next or I Don't Know. While lines remain, it closes the sheet,
     * restores the list, moves to the next line (adding it with its index when it is the user's,
     * -1 otherwise) and replays that line's clip after 1000 ms. On the last line it ends the round
     * the same way onPlaybackStateChanged does.
     */
    public void unSelectSentence() {
        if (numberPlayed < chatModels.size() - 1) {
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
            recordAudioDialog.dismiss();
            adapter.allEnable(recyclerView);
            tintView.setVisibility(View.GONE);
            Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
            if (holder != null) {
                holder.txtSentence.setTextColor(Colors.black);
            }
            // Incremented only after the sheet is dismissed and the row recoloured, because both
            // of those target the line just answered.
            numberPlayed++;
            if (nameSelected.equals(chatModels.get(numberPlayed).name)) {
                adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
            } else {
                adapter.add(chatModels.get(numberPlayed), recyclerView, -1);
            }

            AppLoader.handlerCompile.postDelayed(this::replaySentence, 1000);
        } else {
            if (numberCounterPlay == 2) {
                activity.popFragment(false);
                activity.pushFragment(new ResultFragment().setLevel(lessonModel.level, "s", lessonModel.number), null);
            } else {
                recordAudioDialog.dismiss();
                adapter.allEnable(recyclerView);
                int person = nameSelected.equals(speakingModel.firstName) ? 1 : 2;
                ChoosePersonDialog choosePersonDialog = new ChoosePersonDialog();
                choosePersonDialog.setup(this, speakingModel, person);
                choosePersonDialog.show(getChildFragmentManager(), null);
            }
        }
    }

    /**
     * Marks the current row right or wrong; nothing happens when the row has no view holder.
     */
    public void setCorrectStatus(boolean isCorrect) {
        Speaking2Adapter.Holder holder = (Speaking2Adapter.Holder) recyclerView.findViewHolderForAdapterPosition(numberPlayed);
        if (holder != null) {
            if (isCorrect) {
                holder.setCorrectStatus();
            } else {
                holder.setUnCorrectStatus();
            }
        }
    }

    /**
     * Moves to the next line after a partner clip and opens the sheet. The caller checks
     * numberPlayed < size - 1, so the incremented index stays within chatModels.
     */
    private void advanceSentence() {
        numberPlayed++;
        adapter.add(chatModels.get(numberPlayed), recyclerView, numberPlayed);
        selectSentence();
    }

    private void showTintView() {
        tintView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the current line's clip with no added delay, since unSelectSentence has already waited
     * 1000 ms.
     */
    private void replaySentence() {
        playSentence(speakingModel.voices[numberPlayed], 0);
    }

    /**
     * Like most of the listener callbacks below, this does nothing; the lesson's flow depends on
     * onPlaybackStateChanged.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    }

    @Override
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    /**
     * Delegates to the interface default; the three-argument overload below is left empty.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onSeekProcessed() {
    }
}

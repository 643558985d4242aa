/*
 * Shows a lesson's vocabulary, or the saved vocab box, as a swipeable pager with one
 * ChildVocabFragment page per WordModel, plus a stories-style progress bar, next and previous
 * buttons, and a settings dialog. For lesson words, onViewFragmentCreate emits getVocab.
 * onReceiveVocab then hands the parsed words to handleDataAndUi, which builds the screen through
 * setupView and inserts the first batch of pages. For the vocab box, words come from
 * HamyarDatabase and every page is inserted at once. Pages are added five at a time as Next
 * reaches the last inserted page, and for lessons above 0 each batch end opens a
 * SkillExamFragment. The static playWordAudio uses recorded files when they exist and
 * text-to-speech otherwise, and it reads the static settings that onViewFragmentCreate loads from
 * shared preferences.
 */
package brarera.learn.english.ui.skill.vocabulary;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.HamyarPagerAdapter;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.HamyarViewPager;
import brarera.learn.english.ui.customView.ViewTooltip;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.VocabSettingBottomDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.main.vocabBox.WordAlphabetKey;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ParentVocabFragment extends BaseFragment {
    /**
     * Selects where the words come from. VOCAB_PARENT fetches a lesson's words from the server.
     * VOCAB_BOX reads saved words from HamyarDatabase and opens the pager directly on the page
     * given by setVocabPosition.
     */
    public enum FragmentSource {
        VOCAB_PARENT, VOCAB_BOX
    }

    /**
     * Static, so it outlives this instance: once the exit dialog's Yes sets it, later back presses
     * pop without asking. Nothing in this class sets it back to false.
     */
    public static boolean isDialogClosed;
    /**
     * Loaded from the "state translate" preference. The value 1 makes playWordAudio and
     * isWordAudioLinkAvailable include the definition audio for words whose source is not
     * DICTIONARY. It is static so those static helpers can read it.
     */
    public static int stateTranslate;
    /**
     * Loaded from "state phonetic" (default false). Changes made in the settings dialog reach the
     * pages through onChangePhonetic instead.
     */
    public static boolean statePhonetic;
    /**
     * Loaded from "auto play word" (default true). When false, none of the automatic playback
     * paths (page change, first word, ad dismissal) start audio.
     */
    public static boolean autoPlay;
    public FragmentSource source;
    protected HamyarViewPager viewPager;
    private ImageView imgSetting;
    private ImageView btnPrevious;
    private ColoredButton btnNext;
    private HamyarProgressBar progressBar;
    /**
     * Words in display order, so page i of the adapter shows wordModels[i]. It stays null until
     * the getVocab response or the database read fills it.
     */
    private WordModel[] wordModels;
    private StoriesProgressView storiesProgressView;
    private ViewTooltip viewTooltip;
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    protected HamyarPagerAdapter adapter;
    /**
     * Click debounce. onButtonClick clears it, and unlockClick sets it again after
     * Dimen.DELAY_LOCK_CLICK, so taps in between are ignored.
     */
    public boolean clickable = true;
    /**
     * Number of word pages inserted into the adapter so far. It starts at one batch of 5, grows by
     * 5 per loaded batch up to the word count, and is set to the full word count for "va"/"vd"
     * skills and for the vocab box.
     */
    private int end = 5;
    /**
     * Counts the exams pushed from this fragment. onBackPressed uses it to decide whether leaving
     * needs confirmation.
     */
    private int examNumber = 0;

    /**
     * Total word count. It sizes the adapter and the stories progress bar, and it caps end.
     */
    private int numberMaxWord = 0;
    /**
     * Index the stories progress bar currently shows. onPageSelected moves it by exactly one so it
     * stays in step with the pager.
     */
    private int numberShow = 0;
    /**
     * Page to start on, set by setVocabPosition. The autoplay helpers also play the word at this
     * index.
     */
    private int position = 0;
    /**
     * Receives the getVocab reply. On success it stores the words and builds the screen; on
     * failure it closes the fragment.
     */
    private RequestListener onReceiveVocab = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // args[0] is parsed as the JSON array of words. An empty array leaves numberMaxWord at
            // 0.
            wordModels = (WordModel[]) WordModel.fromJsonArray((JSONArray) args[0]).toArray(new WordModel[0]);
            numberMaxWord = wordModels.length;
            // For the va and vd skills every word is paged in at once instead of in batches. Next
            // therefore reaches its end handling only on the very last word.
            if (skillModel.skillKey.equals("va") || skillModel.skillKey.equals("vd"))
                end = numberMaxWord;
            // The screen building is posted to AppLoader.handler, the same handler this class uses
            // for every delayed UI step.
            AppLoader.handler.post(() -> handleReceivedVocab());
        }

        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        private void handleReceivedVocab() {
            handleDataAndUi();
        }
    };

    /**
     * setRetainInstance(true) keeps this instance across configuration changes. wordModels then
     * survives, and onViewFragmentCreate rebuilds from it with handleDataAndUi instead of fetching
     * again.
     */
    public ParentVocabFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * For VOCAB_PARENT this must be called before the view is created, because
     * onViewFragmentCreate reads lessonModel.key and skillModel.skillKey to request the words.
     */
    public void setLessonInfo(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }

    /**
     * Sets the starting page and the progress index together. The initial jump to this page in
     * setupView then reaches onPageSelected with no one-step difference and returns early there.
     * For example, position 4 gives numberShow 4, and onPageSelected(4) returns at once.
     */
    public void setVocabPosition(int position) {
        this.position = position;
        numberShow = position;
    }

    public void setSource(FragmentSource source) {
        this.source = source;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Playing audio and speech are stopped before the new page may start its own.
            AudioPlayer.getInstance(baseActivity).pause();
            TextToSpeechEngine.getInstance(baseActivity).pause();
            // only single-step page changes move the stories progress
            if (numberShow == position - 1) {
                numberShow++;
                storiesProgressView.next();
            } else if (numberShow == position + 1) {
                numberShow--;
                storiesProgressView.previous();
            } else {
                return;
            }
            // Animations are paused on every inserted page, not only the page just left, before
            // the selected word's audio starts 400 ms later.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((ChildVocabFragment) adapter.getItem(i)).pauseVocabAnimation();
                ((ChildVocabFragment) adapter.getItem(i)).pauseExampleAnimation();
            }
            AppLoader.handler.postDelayed(() -> playPageAudio(position), 400);
            // The Next label depends on whether the selected page is the last inserted one. With
            // end 5, page 4 shows End for the vocab box or for lessons at or below 0, and Exam
            // otherwise. Any earlier page shows Next.
            if (position + 1 == end) {
                if ((source == FragmentSource.VOCAB_BOX) || lessonModel.lesson <= 0)
                    btnNext.changeText(Texts.end());
                else
                    btnNext.changeText(Texts.exam());
            } else {
                btnNext.changeText(Texts.next());
                btnNext.setVisibility(View.VISIBLE);
            }
            // Previous is hidden on page 0 and shown again on page 1. Only one-step moves get this
            // far, so reaching a higher page means page 1 was passed.
            if (position == 0)
                btnPrevious.setVisibility(View.INVISIBLE);
            else if (position == 1)
                btnPrevious.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Starts the selected word's vocab animation while its audio plays; the callback passed to
     * playWordAudio pauses the animation when playback completes.
     */
    private void playPageAudio(int position) {
        if (autoPlay) {
            Runnable audioCallback = ((ChildVocabFragment) adapter.getItem(position))::pauseVocabAnimation;
            playWordAudio(baseActivity, ((ChildVocabFragment) adapter.getItem(position)).getWordModel(), audioCallback);
            ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
        }
    }

    /**
     * Shared by the settings icon, Previous and Next. onButtonClick tells them apart by view ID.
     */
    private View.OnClickListener onClickListener = this::onButtonClick;
    /**
     * Pushes setting changes to every inserted page. A phonetic change sets visibility directly. A
     * translate change makes each page redraw its word data; the type argument itself is not used
     * here.
     */
    private VocabSettingBottomDialog.OnSettingChangeListener onSettingChangeListener = new VocabSettingBottomDialog.OnSettingChangeListener() {
        @Override
        public void onChangePhonetic(boolean visible) {
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                ((ChildVocabFragment) adapter.getItem(i)).changeVisibilityPhonetic(visible);
            }
        }

        @Override
        public void onChangeTranslate(int type) {
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                ((ChildVocabFragment) adapter.getItem(i)).setWordData();
            }
        }
    };

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Scheduled after the exam for the final word is pushed, so this fragment is removed from
     * behind the exam.
     */
    private void popSelf() {
        baseActivity.popFragment(this);
    }

    /**
     * Vocab box path. Every word is paged in at once, so end equals the word count and the batch
     * loading in onButtonClick never runs. The first word's audio is scheduled 500 ms later. An
     * empty box inserts no pages and schedules no audio.
     */
    private void readFromLocalDataBase() {
        end = numberMaxWord;
        if (wordModels != null && numberMaxWord > 0) {
            insertFragment(0, numberMaxWord, wordModels);
            AppLoader.handler.postDelayed(this::playFirstWordAudio, 500);
        }
    }

    /**
     * Yes sets the static isDialogClosed and closes the fragment. No leaves the pager open.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            isDialogClosed = true;
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    /**
     * Requests word id's image with a placeholder ahead of its page. The returned load is not
     * attached to any view in this class.
     */
    private void loadImage(int id) {
        ImageLoader.load(baseActivity, wordModels[id].getImageLink()).placeHolder().start();
    }

    /**
     * The dialog gets -1 for the vocab box and the lesson number otherwise. When getFM() returns
     * null, no dialog is shown.
     */
    private void changeTranslateType() {
        FragmentManager fm = getFM();
        if (fm != null) {
            VocabSettingBottomDialog settingBottomDialog;
            if (source == FragmentSource.VOCAB_BOX) {
                settingBottomDialog = new VocabSettingBottomDialog().setup(baseActivity, Texts.setting(), -1);
            } else {
                settingBottomDialog = new VocabSettingBottomDialog().setup(baseActivity, Texts.setting(), lessonModel.lesson);
            }
            settingBottomDialog.setOnSettingChangeListener(onSettingChangeListener);
            settingBottomDialog.show(fm, null);
        }
    }

    /**
     * Appends one page per word, from start inclusive to end exclusive. Ranges must be inserted in
     * increasing order so page i keeps matching wordModels[i]. A null adapter, left when getFM was
     * null at creation, closes the fragment with a connection error instead.
     */
    private void insertFragment(int start, int end, WordModel[] wordModels) {
        if (adapter == null) {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
            return;
        }
        for (int i = start; i < end; i++) {
            ChildVocabFragment childFragment = new ChildVocabFragment();
            childFragment.setWordModel(wordModels[i]);
            adapter.insertFragment(childFragment);
        }
    }

    /**
     * Records completion of a skill whose rate is still 0. It updates the SkillFragment registered
     * under the tag SkillFragment, then emits insertRateLesson with the lesson key, "vr" and
     * false. When the rate is not 0, nothing happens.
     */
    private void insertRateForLessonZero() {
        if (skillModel.rate == 0) {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                SkillFragment skillFragment = ((SkillFragment) fm.findFragmentByTag("SkillFragment"));
                skillFragment.increaseRate(skillModel.skillKey);
                skillFragment.increaseRateForZeroInMain(skillModel.skillKey);
            }
            EmitManager.getInstance(baseActivity).emit("insertRateLesson", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... args) {
                    // On success the rate is also saved locally against the course level returned
                    // by TargetManager.getCourseLevel(0).
                    HamyarDatabase.getInstance().saveRate(TargetManager.getCourseLevel(0), 0, skillModel.skillKey);

                    AppLoader.handler.post(() -> {
                        checkPlanProgress();
                    });

                    // When at least 3 lesson rates are stored and the user has no subscription,
                    // retargetEvent is emitted. The check repeats on every successful emit, so it
                    // can fire again after later lessons.
                    if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3 && !AccountManager.getSubscriptionModel().hasSubscribed()) {
                        EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 3);
                    }
                }

                @Override
                public void onFailure() {
                }

                // A plan progress of 100 or more turns off notifications for the current target
                // and course, keyed as target_course. For example, target "en" with course "x"
                // gives "en_x".
                private void checkPlanProgress() {
                    int planProgress = HamyarDatabase.getInstance().getPlanProgress();
                    if (planProgress >= 100) {
                        disableNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
                    }
                }
            }, new Object[]{lessonModel.key, "vr", Boolean.FALSE});
        }
    }

    /**
     * Plays a word either from recorded files or by text-to-speech. onComplete, which may be null,
     * is meant to run when playback ends.
     */
    public static void playWordAudio(BaseActivity activity, WordModel word, Runnable onComplete) {
        Locale l;
        // The stored "VoiceGender" string must be a Gender constant name; without a stored value,
        // MIX is used.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        if (isWordAudioLinkAvailable(word)) {
            // For non-dictionary words with stateTranslate 1, the word audio and then the
            // definition audio are played together. Every other case plays the word audio alone.
            if (word.getSource() != WordSource.DICTIONARY && stateTranslate == 1) {
                AudioPlayer.getInstance(activity).play(onComplete, null, word.getWordAudio(gender), word.getDefinitionAudio(gender));
                return;
            }
            AudioPlayer.getInstance(activity).play(onComplete, null, word.getWordAudio(gender));
        } else {
            // An "en" target gets the US region; any other target uses the language alone,
            // lowercased. For example, "FR" becomes fr.
            if (TargetManager.getUserTarget().equals("en"))
                l = new Locale(TargetManager.getUserTarget().toLowerCase(), "US");
            else
                l = new Locale(TargetManager.getUserTarget().toLowerCase());
            TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);
            // If the engine is not available for the user's target, nothing is spoken and
            // onComplete is not called.
            if (textToSpeechEngine.isAvailableForUserTarget()) {
                // A new listener is added on every call. Both completion and error run onComplete.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (onComplete != null)
                            onComplete.run();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (onComplete != null)
                            onComplete.run();
                    }
                });
                // A speak call that does not return SUCCESS runs onComplete at once, so the caller
                // is not left waiting for an utterance callback.
                if (textToSpeechEngine.speak(word.getWord(), l) != TextToSpeech.SUCCESS) {
                    if (onComplete != null)
                        onComplete.run();
                }
            }
        }
    }

    /**
     * Mirrors the branch in playWordAudio: the word-plus-definition case needs both files, and
     * every other case needs only the word audio.
     */
    public static boolean isWordAudioLinkAvailable(final WordModel word) {
        if (word.getSource() != WordSource.DICTIONARY && stateTranslate == 1) {
            return word.hasWordAudio() && word.hasDefinitionAudio();
        } else {
            return word.hasWordAudio();
        }
    }

    /**
     * True when either recorded audio or text-to-speech for the user's target language can play
     * this word.
     */
    public static boolean isPlayingWordAudioPossible(final BaseActivity activity, final WordModel word) {
        return isWordAudioLinkAvailable(word) || TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget();
    }

    /**
     * Re-reads the vocab box with the same ordering rules as onViewFragmentCreate and updates
     * wordModels and numberMaxWord before notifying the adapter. Lesson words are left unchanged.
     */
    public void refreshVocabBoxData() {
        if (source == FragmentSource.VOCAB_BOX) {
            wordModels = HamyarDatabase.getInstance().readVocabBox();
            List<WordModel> vocabBox = new ArrayList<>();
            int filterOption = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
            // Filter 3 is stored back as 0 and handled as 0 from then on.
            if (filterOption == 3) {
                AppLoader.editor.putInt("vocab box last filter", 0).apply();
                filterOption = 0;
            }
            // 0 reverses the database order, 1 keeps it, and 2 sorts by WordAlphabetKey. Any other
            // stored value matches no case, leaving the list and therefore wordModels empty.
            switch (filterOption) {
                case 1:
                    vocabBox.addAll(Arrays.asList(wordModels));
                    break;
                case 2:
                    vocabBox.addAll(Arrays.asList(wordModels));
                    vocabBox.sort(Comparator.comparing(new WordAlphabetKey()));
                    break;
                case 0:
                    for (int i = wordModels.length - 1; i >= 0; i--) {
                        vocabBox.add(wordModels[i]);
                    }
                    break;
            }
            wordModels = vocabBox.toArray(new WordModel[0]);
            numberMaxWord = wordModels.length;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a va or vd skill with back counts as finishing it, so the rate is recorded
        // first.
        if (skillModel != null && (skillModel.skillKey.equals("va") || skillModel.skillKey.equals("vd")))
            insertRateForLessonZero();
        // examNumber stays 0 until an exam has been pushed from here, and then back closes without asking.
        // Afterwards the exit dialog appears unless a Yes has set the static isDialogClosed.
        if (examNumber == 0) baseActivity.popFragment(true);
        else if (!isDialogClosed) {
            FragmentManager fragmentManager = baseActivity.getFM();
            if (fragmentManager != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(questionListener);
                questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
                questionDialog.show(fragmentManager, null);
            }
        } else {
            baseActivity.popFragment(true);
        }
    }

    /**
     * For VOCAB_PARENT, the fetch or rebuild starts before the preferences are read. The audio
     * that handleDataAndUi schedules is delayed by 400 ms, so it sees the freshly loaded autoPlay.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        if (source == FragmentSource.VOCAB_PARENT) {
            progressBar = new HamyarProgressBar(baseActivity);
            // A missing or empty word list triggers a fetch, with the progress bar shown until
            // onReceiveVocab answers. A retained list goes straight to building pages.
            if (wordModels == null || wordModels.length == 0) {
                parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
                EmitManager.getInstance(baseActivity).emit("getVocab", 0, onReceiveVocab, lessonModel.key, skillModel.skillKey);
            } else {
                handleDataAndUi();
            }

            Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
            parent.setBackgroundColor(Colors.secondBackground());
        }

        stateTranslate = AppLoader.sharedPreferences.getInt("state translate", 0);
        statePhonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        autoPlay = AppLoader.sharedPreferences.getBoolean("auto play word", true);
        // The adapter is created before readFromLocalDataBase inserts pages into it. setupView
        // then attaches it to the pager and jumps to position.
        if (source == FragmentSource.VOCAB_BOX) {
            wordModels = HamyarDatabase.getInstance().readVocabBox();
            List<WordModel> vocabBox = new ArrayList<>();
            int filterOption = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
            if (filterOption == 3) {
                AppLoader.editor.putInt("vocab box last filter", 0).apply();
                filterOption = 0;
            }
            switch (filterOption) {
                case 1:
                    vocabBox.addAll(Arrays.asList(wordModels));
                    break;
                case 2:
                    vocabBox.addAll(Arrays.asList(wordModels));
                    vocabBox.sort(Comparator.comparing(new WordAlphabetKey()));
                    break;
                case 0:
                    for (int i = wordModels.length - 1; i >= 0; i--) {
                        vocabBox.add(wordModels[i]);
                    }
                    break;
            }
            wordModels = vocabBox.toArray(new WordModel[0]);
            numberMaxWord = wordModels.length;
            FragmentManager fragmentManager = getFM();
            if (fragmentManager != null) {
                adapter = new HamyarPagerAdapter(fragmentManager, numberMaxWord);
            }
            readFromLocalDataBase();
            setupView();
        }
        return parent;
    }

    /**
     * Builds the whole screen in code. The fixed view IDs set here serve both as constraint
     * anchors and as the values onButtonClick compares clicks against.
     */
    private void setupView() {
        parent.setBackgroundColor(skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab());
        Theme.setUpStatusBar(baseActivity, skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab(), true);
        ImageView leave = new ImageView(baseActivity);
        leave.setId(21);
        leave.setImageResource(R.drawable.ic_close);
        leave.setColorFilter(Colors.icon());
        leave.setOnClickListener(this::onBackClick);
        ViewStyler.applySelectorBackground(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), leave);
        leave.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(leave, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(25), Theme.depricatedAf(25), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(20);
        ViewStyler.applySelectorBackground(300, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(300), imgSetting);
        imgSetting.setImageResource(R.drawable.ic_menu_settings);
        imgSetting.setColorFilter(Colors.white());
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgSetting, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), leave.getId(), ConstraintLayout.LayoutParams.UNSET, 0, leave.getId(), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(25), ConstraintLayout.LayoutParams.UNSET));
        // The settings icon is hidden for lesson 0, and the tooltip below is skipped for it too.
        if (lessonModel != null && lessonModel.lesson == 0)
            imgSetting.setVisibility(View.INVISIBLE);

        // The progress bar is created with the word count and the one-based starting index
        // numberShow + 1.
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), numberMaxWord, numberShow + 1);
        storiesProgressView.setId(41);
        parent.addView(storiesProgressView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Theme.depricatedAf(24), leave.getId(), -leave.getId(), -imgSetting.getId(), leave.getId(), Theme.depricatedAf(19), Theme.depricatedAf(15), Theme.depricatedAf(20), ConstraintLayout.LayoutParams.UNSET));

        // The settings tooltip appears once ever, tracked by "first enter vocab", and only for
        // lessons other than 0. With ads enabled it is held back while a full-screen ad is ready,
        // and onAdDismissedFullScreenContent shows it instead.
        if (FeatureManager.isAdEnabled()) {
            if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady()) {
                if (lessonModel != null && lessonModel.lesson != 0) {
                    if (AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                        viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
                        viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
                        AppLoader.editor.putBoolean("first enter vocab", false).apply();
                    }
                }
            }
        } else {
            if (lessonModel != null && lessonModel.lesson != 0) {
                if (AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                    viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
                    viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
                    AppLoader.editor.putBoolean("first enter vocab", false).apply();
                }
            }
        }

        ConstraintLayout footer = new ConstraintLayout(baseActivity);
        footer.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(80), 0, Colors.secondBackground()));
        parent.addView(footer, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, -leave.getId(), 0, 0, 0, Theme.depricatedAf(25), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        ImageView imgReportBookShadow = new ImageView(baseActivity);
        imgReportBookShadow.setImageResource(R.drawable.background_line_skill);
        imgReportBookShadow.setColorFilter(skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab());
        imgReportBookShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        footer.addView(imgReportBookShadow, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, 0, 0));

        btnPrevious = new ImageView(baseActivity);
        btnPrevious.setId(22);
        if (numberShow == 0) btnPrevious.setVisibility(View.INVISIBLE);
        btnPrevious.setImageResource(R.drawable.ic_arrow_left_dark);
        btnPrevious.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        btnPrevious.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnPrevious.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35));
        btnPrevious.setOnClickListener(onClickListener);
        footer.addView(btnPrevious, Param.consParam(Dimen.depricatedM64, Dimen.depricatedM64, ConstraintLayout.LayoutParams.UNSET, 0, ConstraintLayout.LayoutParams.UNSET, 0, ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(55), ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM40));

        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(54);
        btnNext.setup(Texts.next(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
        // The width is the screen width minus two outer depricatedM40 margins, the depricatedM16
        // gap and the depricatedM64 width of Previous.
        footer.addView(btnNext, Param.consParam(AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Dimen.depricatedM16 + Dimen.depricatedM64), Dimen.depricatedM64, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, 0, 0, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(55), Dimen.depricatedM40));
        // With a single word no page change will ever update the label, so End is set here.
        if (numberMaxWord == 1)
            btnNext.changeText(Texts.end());

        viewPager = new HamyarViewPager(baseActivity);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setId(18496544);
        viewPager.setSpeedViewPager(700);
        viewPager.noFullOnPage(baseActivity);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Only the vocab box attaches the adapter here. The lesson path attaches it in
        // handleDataAndUi after its first pages are inserted.
        if (source == FragmentSource.VOCAB_BOX) {
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position, 700);
            if (position > 0)
                btnPrevious.setVisibility(View.VISIBLE);
            // Starting on the last inserted page shows End right away, because the initial jump is
            // ignored by onPageSelected.
            if (position + 1 == end)
                btnNext.changeText(Texts.end());

        }

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }
        footer.addView(viewPager, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, 0, -btnNext.getId(), Theme.depricatedAf(24), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(24)));
    }

    /**
     * Shared by the fresh-fetch and retained paths. setupView must run before insertFragment and
     * setAdapter, because it creates viewPager and btnNext.
     */
    private void handleDataAndUi() {

        // preload the images of the following words, one per second
        for (int i = 1; i < wordModels.length; i++) {
            final int index = i;
            // Word i loads at i seconds plus 1.5 s. For example, word 1 loads at 2.5 s and word 3
            // at 4.5 s, while word 0 is left to its own page.
            AppLoader.handler.postDelayed(() -> loadImage(index), i * 1000L + 1500L);
        }

        FragmentManager fragmentManager = getFM();
        if (fragmentManager != null) {
            adapter = new HamyarPagerAdapter(fragmentManager, numberMaxWord);

        }
        // Without ads the first word plays after 400 ms. With ads it plays only when no
        // interstitial or rewarded ad is ready; otherwise onAdDismissedFullScreenContent plays it
        // when the ad closes.
        if (!FeatureManager.isAdEnabled()) {
            AppLoader.handler.postDelayed(this::playAutoAudioAfterPage, 400);
        } else {
            if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady()) {
                AppLoader.handler.postDelayed(this::playAutoAudio, 400);
            }
        }
        parent.removeView(progressBar);
        setupView();
        // Keeps the first batch within the word count. For example, 3 words with end 5 give end 3.
        end = Math.min(end, numberMaxWord);
        insertFragment(0, end, wordModels);
        btnNext.setVisibility(View.VISIBLE);

        viewPager.setAdapter(adapter);
    }

    /**
     * Used by the vocab box. Any exception, such as no page at position, is swallowed so the
     * delayed call cannot crash.
     */
    private void playFirstWordAudio() {
        try {
            Runnable audioCallback = ((ChildVocabFragment) adapter.getItem(position))::pauseVocabAnimation;
            if (autoPlay) {
                playWordAudio(baseActivity, wordModels[position], audioCallback);
                ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Plays the word at position but starts the animation on page 0. It checks adapter for null
     * only after using it for the callback.
     */
    private void playAutoAudio() {
        if (autoPlay) {
            Runnable audioCallback = ((ChildVocabFragment) adapter.getItem(position))::pauseVocabAnimation;
            playWordAudio(baseActivity, wordModels[position], audioCallback);
            if (adapter != null)
                ((ChildVocabFragment) adapter.getItem(0)).playVocabAnimation();
        }
    }

    /**
     * Plays the word at position and animates that same page.
     */
    private void playAutoAudioAfterPage() {
        if (autoPlay) {
            Runnable audioCallback = ((ChildVocabFragment) adapter.getItem(position))::pauseVocabAnimation;
            playWordAudio(baseActivity, wordModels[position], audioCallback);
            if (adapter != null)
                ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
        }
    }

    private void unlockClick() {
        clickable = true;
    }

    private void resetNextText() {
        btnNext.changeText(Texts.next());
    }

    private void enableImgSetting() {
        imgSetting.setEnabled(true);
    }

    private void enableNextButton() {
        btnNext.setEnabled(true);
    }

    /**
     * Runs only when the debounce flag allows it. Next either advances one page or, on the last
     * inserted page, loads more pages and decides between exam, close and rate recording.
     */
    private void onButtonClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == btnNext.getId()) {
                // Only the last inserted page leads to batch loading or the exam; any earlier page
                // just advances.
                if (viewPager.getCurrentItem() == end - 1) {
                    if (viewTooltip != null)
                        viewTooltip.destroy();
                    // True only on the very last word, for example page 11 of 12.
                    boolean divideSix = viewPager.getCurrentItem() + 1 == numberMaxWord;
                    // Loads the next batch for lessons other than 0 when online and not on the
                    // final word. With 12 words and end 5, tapping Next on page 4 inserts pages 5
                    // to 9 and end becomes 10; the batch after that stops at 12.
                    if (lessonModel != null && lessonModel.lesson != 0 && viewPager.getCurrentItem() != wordModels.length - 1 && NetworkManager.internetConnected) {
                        insertFragment(end, Math.min(end + 5, numberMaxWord), wordModels);
                        adapter.notifyDataSetChanged();
                        end = Math.min(end + 5, numberMaxWord);
                        AppLoader.handler.postDelayed(this::resetNextText, 500);
                    }
                    // Lessons above 0 open an exam at each batch end, and only when online.
                    // Lessons at or below 0 close and record the rate only at the final word, and
                    // the vocab box simply closes.
                    if (source != FragmentSource.VOCAB_BOX && lessonModel != null) {
                        if (lessonModel.lesson > 0) {
                            if (NetworkManager.internetConnected) {
                                // Next is disabled for 1 s and audio is paused, so a second tap
                                // cannot push another exam and playback does not run under the
                                // exam.
                                btnNext.setEnabled(false);
                                AudioPlayer.getInstance(baseActivity).pause();
                                TextToSpeechEngine.getInstance(baseActivity).pause();
                                AppLoader.handler.postDelayed(this::enableNextButton, 1000);
                                SkillExamFragment skillExamFragment = new SkillExamFragment();
                                // examNumber is incremented before use, so the first exam gets 1. The last
                                // argument is the word count divided by 5, e.g. 23 words give 4.
                                skillExamFragment.setUp(lessonModel, skillModel, ++examNumber, wordModels.length / 5);
                                baseActivity.pushFragment(skillExamFragment, null);
                                if (divideSix)
                                    AppLoader.handler.postDelayed(this::popSelf, 300);
                            } else
                                baseActivity.showToast(Texts.errorConnection());
                        } else {
                            if (divideSix) {
                                baseActivity.popFragment(true);
                                insertRateForLessonZero();
                            }
                        }
                    } else baseActivity.popFragment(true);
                } else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, 700);
            } else if (v.getId() == btnPrevious.getId())
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, 700);
            else if (v.getId() == imgSetting.getId()) {
                // The icon is disabled for 500 ms so repeated taps do not stack dialogs.
                imgSetting.setEnabled(false);
                AppLoader.handler.postDelayed(this::enableImgSetting, 500);
                changeTranslateType();
            }
        }
    }

    /**
     * Sets "notify" on the stored course plans whose "target" equals target, then writes the array
     * back to preferences.
     */
    private static void updateNotify(String target, boolean notify) {
        JSONArray allCoursesPlansJsonObject;
        String allCoursesPlansJson;
        allCoursesPlansJson = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        // An empty or unparsable stored string becomes an empty array, and that empty array is
        // what gets written back.
        if (allCoursesPlansJson.isEmpty())
            allCoursesPlansJsonObject = new JSONArray();
        else {
            try {
                allCoursesPlansJsonObject = new JSONArray(allCoursesPlansJson);
            } catch (JSONException e) {
                e.printStackTrace();
                allCoursesPlansJsonObject = new JSONArray();
            }
        }
        // Every entry with a matching target is updated, not just the first one.
        for (int i = 0; i < allCoursesPlansJsonObject.length(); i++) {
            if (allCoursesPlansJsonObject.optJSONObject(i).optString("target").equals(target)) {
                try {
                    allCoursesPlansJsonObject.optJSONObject(i).put("notify", notify);
                } catch (JSONException ignore) {
                }
            }
        }
        AppLoader.editor.putString("allCoursesPlansJson", allCoursesPlansJsonObject.toString()).apply();
    }

    public static void disableNotify(String target) {
        updateNotify(target, false);
    }

    @Override
    public void onDestroyView() {
        // Releases the progress bar and the shared AudioPlayer, and asks EmitManager to cancel
        // getVocab so no reply is handled for a view that is gone.
        super.onDestroyView();
        if (storiesProgressView != null) {
            storiesProgressView.freeMemory();
            storiesProgressView = null;
        }
        AudioPlayer.getInstance(baseActivity).destroy();
        EmitManager.getInstance(baseActivity).cancelEmit("getVocab", false);
    }

    @Override
    public void onPause() {
        // Audio and speech stop and the tooltip is removed whenever the fragment pauses. The
        // tooltip is cleared so it is not destroyed twice.
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
        if (viewTooltip != null) {
            viewTooltip.destroy();
            viewTooltip = null;
        }
        super.onPause();
    }

    @Override
    public void onHideChange(boolean show) {
        // When hidden, the status bar is reset to the skill color. Audio pauses either way.
        if (!show)
            Theme.setUpStatusBar(baseActivity, skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab(), false);
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
    }

    /*ad Methods*/
    @Override
    public void onAdDismissedFullScreenContent() {
        // Performs the two steps held back while a full-screen ad was ready: the one-time settings
        // tooltip and the first autoplay of the word at position.
        super.onAdDismissedFullScreenContent();
        if (lessonModel != null && lessonModel.lesson != 0) {
            if (AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
                viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
                AppLoader.editor.putBoolean("first enter vocab", false).apply();
            }
        }
        if (autoPlay) {
            Runnable audioCallback = ((ChildVocabFragment) adapter.getItem(position))::pauseVocabAnimation;
            playWordAudio(baseActivity, wordModels[position], audioCallback);
            ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
        }
    }
}

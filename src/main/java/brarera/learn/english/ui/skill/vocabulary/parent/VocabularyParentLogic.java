/*
 * Drives a paged vocabulary screen. It gets the word list either from the local vocab box or from
 * the server, builds one VocabularyItemFragment page per word through VocabularyParentUi, and
 * keeps the story progress, the previous button and the next-button label in step with the current
 * page. With exams active, pages are added in batches of examStepSize, and the next button at the
 * end of each batch opens a SkillExamFragment before the next batch is appended. freeMemory clears
 * ui and wordModels, after which the methods that check them return early.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.VocabSettingBottomDialog;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.main.vocabBox.WordAlphabetKey;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.ui.skill.vocabulary.item.TranslationState;
import brarera.learn.english.ui.skill.vocabulary.item.VocabularyItemFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.NumberPadder;

class VocabularyParentLogic implements VocabularyParentNavigator {

    private final BaseActivity activity;
    @Nullable
    private VocabularyParentUi ui;

    private final FragmentManager childFragmentManager;
    /**
     * Null until beginMainFlow or the load listener sets it, and null again after freeMemory.
     */
    private List<WordModel> wordModels;
    @Nullable
    private final LessonModel lessonModel;
    @Nullable
    private final LessonModel.SkillModel skillModel;
    private final int startIndex;
    private final VocabularyParentFragment.FragmentType fragmentType;
    /**
     * Index of the shown page; it starts at startIndex and is changed afterwards only in
     * onPageInViewPagerSelected.
     */
    private int currentPagePosition;
    /**
     * Exclusive end of the pages inserted so far; the page at threshold minus one is where the
     * next button switches to EXAM or END.
     */
    private int nextExamThreshold;
    private boolean isExamActive;
    /**
     * Words per exam batch; startExam also divides the page index by it to get the exam number.
     */
    private final int examStepSize;

    public VocabularyParentLogic(BaseActivity activity, FragmentManager childFragmentManager, int startIndex,
                                 @Nullable LessonModel lessonModel, @Nullable LessonModel.SkillModel skillModel, VocabularyParentFragment.FragmentType fragmentType, boolean isExamActive, int examStepSize) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.fragmentType = fragmentType;
        this.childFragmentManager = childFragmentManager;
        this.isExamActive = isExamActive;
        this.examStepSize = examStepSize;

        this.currentPagePosition = startIndex;
        // The ui is built here before any word data exists; pages are added later by
        // buildUiWithData.
        ui = new VocabularyParentUi(this, activity);
        ui.initializeUi();
    }

    public void beginMainFlow() {
        if (ui == null) {
            return;
        }

        // Vocab box words are read from the local database at once, so the UI is built right away;
        // other types show a spinner and build when VocabularyLoadListener gets the getVocab
        // reply.
        if (fragmentType == VocabularyParentFragment.FragmentType.VOCAB_BOX) {
            wordModels = fetchVocabBoxData();
            buildUiWithData();
        } else {
            ui.createScreenProgressBar();
            loadVocabularySkillData(new VocabularyLoadListener(this));
        }
    }

    private void preLoadImages() {
        if (wordModels == null) {
            return;
        }
        // Starts at 1, skipping the first word; word i is posted after 1500 + 1000·i ms, so word 1
        // loads at 2.5 s and word 2 at 3.5 s, spreading the image loads out.
        for (int i = 1; i < wordModels.size(); i++) {
            AppLoader.handler.postDelayed(new ImagePreloadRunnable(i),
                    (i * 1000L) + 1500L);
        }
    }

    private void loadVocabularySkillData(RequestListener listener) {
        if (lessonModel == null || skillModel == null) {
            throw new NullPointerException("In VocabularySkill mode, lessonModel or skillModel must not be null");
        }
        // lessonModel.key and skillModel.skillKey select the words; the reply goes to the given
        // listener.
        EmitManager.getInstance(activity).emit("getVocab", 0, 15000, 250, listener, lessonModel.key, skillModel.skillKey);
    }

    private void preloadImageAt(int index) {
        if (wordModels == null) {
            return;
        }
        // Runs later from ImagePreloadRunnable; the null check covers freeMemory having run before
        // the delayed post fires.
        ImageLoader.load(activity, wordModels.get(index).getImageLink()).start();
    }

    private void buildUiWithData() {
        if (wordModels == null) {
            throw new NullPointerException("buildUiWithData should not be called when wordModels is empty.");
        }
        if (ui == null) {
            throw new NullPointerException("buildUiWithData should not be called when ui is null.");
        }

        preLoadImages();

        int wordModelSize = wordModels.size();
        // Lesson 0, or no lesson at all, is treated as the vocab box, which gets no settings view.
        boolean isVocabBox = lessonModel == null || lessonModel.lesson == 0;

        ui.setupHeaderTheme();
        ui.createBackView();
        ui.createStoryProgressView(wordModelSize, startIndex);
        if (!isVocabBox) {
            ui.createSettingView();
            // The settings tooltip shows only on the first entry outside the vocab box; the flag
            // is then stored as false.
            if (AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                ui.createTooltipOnSettingView();
                AppLoader.editor.putBoolean("first enter vocab", false).apply();
            }
        }
        ui.createContentContainer(wordModelSize, childFragmentManager);

        // The previous button starts hidden only when the screen opens on the first page; the next
        // button reads END when it opens on the last word.
        if (currentPagePosition == 0) {
            ui.setPreviousButtonVisibility(View.INVISIBLE);
        }
        if (currentPagePosition == (wordModels.size() - 1)) {
            ui.setNextButtonText(NextButtonState.END);
        } else {
            ui.setNextButtonText(NextButtonState.NEXT);
        }

        // With exams off every word is inserted at once. With exams on only the first batch is: 20
        // words and a step of 5 insert pages 0–4, 4 words insert pages 0–3.
        if (!isExamActive) {
            nextExamThreshold = wordModelSize;
        } else {
            nextExamThreshold = Math.min(examStepSize, wordModelSize);
        }
        insertVocabularyItemFragments(0, nextExamThreshold, wordModels);
        // The pager moves to startIndex and plays its audio only after the pages have been
        // inserted.
        ui.setCurrentPagerItem(startIndex);
        ui.autoPlay(startIndex);
    }

    /**
     * Sets notify to false on every course plan whose target matches, in the JSON array kept in
     * shared preferences. An empty stored string is read as an empty array. If parsing or a put
     * throws, an empty array is written back, so the stored plans become [].
     */
    private static void updateNotify(String target) {
        String json = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        JSONArray jsonArray;
        try {
            if (json.isEmpty()) {
                json = "[]";
            }
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject courseJsonObject = jsonArray.optJSONObject(i);
                if (target.equals(courseJsonObject.optString("target"))) {
                    courseJsonObject.put("notify", false);
                }
            }
        } catch (JSONException e) {
            jsonArray = new JSONArray();
        }
        AppLoader.editor.putString("allCoursesPlansJson", jsonArray.toString()).apply();
    }

    /**
     * Filter 0 or 3 reverses the database order and stores 0 back; filter 2 sorts alphabetically
     * by WordAlphabetKey; any other value keeps the order as read. Arrays.asList gives a
     * fixed-size list, which still allows reverse and sort in place.
     */
    private static List<WordModel> fetchVocabBoxData() {
        List<WordModel> vocabList = Arrays.asList(HamyarDatabase.getInstance().readVocabBox());
        int sortStatus = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
        if (sortStatus == 3 || sortStatus == 0) {
            AppLoader.editor.putInt("vocab box last filter", 0).apply();
            Collections.reverse(vocabList);
        } else if (sortStatus == 2) {
            vocabList.sort(Comparator.comparing(new WordAlphabetKey()));
        }
        return vocabList;
    }

    private void insertVocabularyItemFragments(int start, int end, List<WordModel> wordModels) {
        if (ui == null) {
            return;
        }

        // Inserts pages from start up to but not including end, then applies the adapter changes
        // once for the whole batch.
        for (int i = start; i < end; i++) {
            VocabularyItemFragment fragment = new VocabularyItemFragment(
                    activity,
                    wordModels.get(i),
                    null);
            ui.insertVocabItemToFragment(fragment);
        }
        ui.applyAdapterChanges();
    }

    @Override
    public void onPageInViewPagerSelected(int newPositionIndex) {
        // The old position is saved before it is overwritten so the story progress can move one
        // step back or forward; a jump of several pages still moves it by only one step.
        int oldPagePosition = currentPagePosition;
        this.currentPagePosition = newPositionIndex;

        if (ui != null && wordModels != null) {
            if (oldPagePosition > newPositionIndex) {
                ui.previousStoryProgress();
            } else if (oldPagePosition < newPositionIndex) {
                ui.nextStoryProgress();
            }

            if (currentPagePosition == 0) {
                ui.setPreviousButtonVisibility(View.INVISIBLE);
            } else if (currentPagePosition > 0) {
                ui.setPreviousButtonVisibility(View.VISIBLE);
            }

            // On the last inserted page, EXAM shows if more words remain and exams are on, END
            // otherwise: with 20 words and a step of 5, page 4 gives EXAM and page 19 gives END.
            if (currentPagePosition == (nextExamThreshold - 1)) {
                if (currentPagePosition != (wordModels.size() - 1) && isExamActive) {
                    ui.setNextButtonText(NextButtonState.EXAM);
                } else {
                    ui.setNextButtonText(NextButtonState.END);
                }
            } else {
                ui.setNextButtonText(NextButtonState.NEXT);
            }
        }
        // Autoplay runs whenever the ui exists, even if wordModels is null.
        if (ui != null) {
            ui.autoPlay(newPositionIndex);
        }
    }

    @Override
    public void onSettingClicked() {
        VocabSettingBottomDialog settingBottomDialog;
        // The vocab box passes -1 as the lesson to the dialog; skill mode passes the lesson number
        // and needs a lesson.
        if (fragmentType == VocabularyParentFragment.FragmentType.VOCAB_BOX) {
            settingBottomDialog = new VocabSettingBottomDialog().setup(activity,
                    Texts.setting(),
                    -1);
        } else {
            if (lessonModel == null) {
                throw new NullPointerException("When calling the onSettingClicked in VOCAB_SKILL mode, lesson must not be null.");
            }
            settingBottomDialog = new VocabSettingBottomDialog().setup(activity,
                    Texts.setting(),
                    lessonModel.lesson);
        }
        settingBottomDialog.setOnSettingChangeListener(new VocabSettingBottomDialog.OnSettingChangeListener() {
            @Override
            public void onChangePhonetic(boolean isOpen) {
                if (VocabularyParentLogic.this.ui != null) {
                    VocabularyParentLogic.this.ui.notifyPhoneticSettingChanged(isOpen);
                }
            }

            @Override
            public void onChangeTranslate(int TranslateState) {
                if (VocabularyParentLogic.this.ui != null) {
                    TranslationState state;
                    // Dialog value 1 maps to TO_TARGET, 2 to NONE, and any other value, including
                    // 0, to TO_LOCALE.
                    switch (TranslateState) {
                        case 1: {
                            state = TranslationState.TO_TARGET;
                            break;
                        }
                        case 2: {
                            state = TranslationState.NONE;
                            break;
                        }
                        default: {
                            state = TranslationState.TO_LOCALE;
                            break;
                        }
                    }
                    VocabularyParentLogic.this.ui.notifyTranslateSettingChanged(state);
                }
            }
        });

        // The current page's audio is paused before the dialog opens.
        if (ui != null) {
            ui.pauseAudio(currentPagePosition);
        }
        settingBottomDialog.show(activity.getFM(), null);
    }

    private void startExam() {
        if (wordModels == null || !isExamActive) {
            return;
        }
        // Without a connection only a toast shows and no exam is pushed.
        if (NetworkManager.internetConnected) {
            AudioPlayer.getInstance(activity).pause();
            TextToSpeechEngine.getInstance(activity).pause();
            SkillExamFragment fragment = new SkillExamFragment();
            // The exam number is the batch index plus one: with a step of 5, page 4 gives 1 and
            // page 9 gives 2. The last argument is the word count divided by 5, so 20 words give
            // 4.
            fragment.setUp(lessonModel,
                    skillModel,
                    (currentPagePosition / examStepSize) + 1,
                    wordModels.size() / 5);
            activity.pushFragment(fragment, null);
        } else {
            ToastBuilder.build(activity).text(Texts.errorConnection()).show();
        }
    }

    private void popStackFragment() {
        Fragment stackFragment = (Fragment) NumberPadder.getFromEnd(2, BaseActivity.stacks);
        activity.popFragment(stackFragment);
    }

    private void insertRateForLessonZero() {
        if (skillModel == null || lessonModel == null) {
            throw new NullPointerException("If skillModel or lessonModel is null, insertRateForLessonZero should not be called.");
        }
        // Only an unrated skill gets a rate. The SkillFragment counters are raised at once if that
        // fragment is found by its tag, and the server insert follows, whose reply
        // LessonRateListener handles.
        if (skillModel.rate == 0) {
            SkillFragment skillFragment = (SkillFragment) activity.getFM().findFragmentByTag("SkillFragment");
            if (skillFragment != null) {
                skillFragment.increaseRate(skillModel.skillKey);
                skillFragment.increaseRateForZeroInMain(skillModel.skillKey);
            }
            EmitManager.getInstance(activity).emit("insertRateLesson", 0, new LessonRateListener(this),
                    lessonModel.key, "vr", false);
        }
    }

    /**
     * Static accessors used by the VocabularyLoadListener and LessonRateListener listeners.
     */
    public static BaseActivity getActivity(VocabularyParentLogic logic) {
        return logic.activity;
    }

    public static LessonModel.SkillModel getSkillModel(VocabularyParentLogic logic) {
        return logic.skillModel;
    }

    public static VocabularyParentUi getUi(VocabularyParentLogic logic) {
        return logic.ui;
    }

    public static void setWordModels(VocabularyParentLogic logic, List wordModels) {
        logic.wordModels = wordModels;
    }

    public static void buildUi(VocabularyParentLogic logic) {
        logic.buildUiWithData();
    }

    public static void updateTargetNotify(String target) {
        updateNotify(target);
    }

    /**
     * Holds its own index so each delayed post preloads a different word.
     */
    private class ImagePreloadRunnable implements Runnable {

        private int position;

        public ImagePreloadRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            preloadImageAt(this.position);
        }
    }

    /**
     * Yes leaves the vocabulary screen; No does nothing here.
     */
    private class ExitQuestionListener implements QuestionDialog.QuestionListener {
        @Override
        public void onBtnYesClicked() {
            activity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    }

    /**
     * Appends the next batch: threshold 5 becomes 10 and pages 5–9 are inserted; with 12 words,
     * threshold 10 becomes 12. The button resets because the current page is no longer the batch's
     * last.
     */
    private void loadNextExamBatch() {
        if (ui == null || wordModels == null) {
            return;
        }
        ui.setNextButtonText(NextButtonState.NEXT);
        // The start must be read before the threshold grows, so the new batch begins right after
        // the old one.
        int start = nextExamThreshold;
        nextExamThreshold = Math.min(nextExamThreshold + examStepSize, wordModels.size());
        insertVocabularyItemFragments(start, nextExamThreshold, wordModels);
    }

    public ViewGroup getParenView() {
        // Returns null once freeMemory has cleared the ui.
        return ui == null ? null : ui.getParentView();
    }

    @Override
    public void onNextButtonClicked() {
        if (ui == null || wordModels == null) {
            return;
        }
        // The action follows the label the ui shows, not a fresh check of the page position.
        NextButtonState state = ui.getNextButtonState();
        if (state == null) {
            return;
        }

        switch (state) {
            case NEXT: {
                ui.setCurrentPagerItem(currentPagePosition + 1);
                break;
            }
            case EXAM: {
                // The next batch is appended 300 ms later whether or not startExam actually pushes
                // the exam, for example when there is no connection.
                AppLoader.handler.postDelayed(this::loadNextExamBatch, 300);
                if (ui != null) {
                    ui.pauseAudio(currentPagePosition);
                }
                startExam();
                break;
            }
            case END: {
                if (isExamActive) {
                    // The stack fragment is popped on the handler 300 ms later, after startExam
                    // below has already pushed the exam.
                    AppLoader.handler.postDelayed(this::popStackFragment, 300);
                    if (ui != null) {
                        ui.pauseAudio(currentPagePosition);
                    }
                    startExam();
                } else {
                    activity.popFragment(true);
                }
                break;
            }
        }
    }

    @Override
    public void onPreviousButtonClicked() {
        if (ui != null) {
            ui.setCurrentPagerItem(currentPagePosition - 1);
        }
    }

    @Override
    public void onBackButtonClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onPhoneBackClicked() {
        // Lesson 0 counts as having no earlier lesson, so in skill mode the rate is recorded when
        // the device back key is pressed.
        boolean havePreLesson = false;
        if (lessonModel != null && lessonModel.lesson != 0) {
            havePreLesson = true;
        }
        if (skillModel != null && !havePreLesson) {
            insertRateForLessonZero();
        }
        if (!isExamActive) {
            activity.popFragment(true);
        } else {
            // The exit dialog appears only once a batch beyond the first has been added, that is
            // after the user has reached an exam; before that, back leaves at once.
            if (nextExamThreshold > examStepSize) {
                QuestionDialog dialog = new QuestionDialog();
                dialog.setListener(new ExitQuestionListener());
                dialog.setData(Drawables.imgExit(), Texts.descSkill());
                dialog.show(activity.getFM(), null);
            } else {
                activity.popFragment(true);
            }
        }
    }

    public void onPause() {
        if (ui != null) {
            ui.pauseUi();
        }
    }

    /**
     * Nulls ui and wordModels so delayed image preloads and batch loads return early, and cancels
     * the getVocab emit through EmitManager.
     */
    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
        wordModels = null;
        AudioPlayer.getInstance(activity).destroy();
        EmitManager.getInstance(activity).cancelEmit("getVocab", false);
    }
}

/*
 * Drives the vocabulary pager screen for either a skill lesson or the saved vocab box.
 * beginMainFlow gets the words, from the local database for the vocab box or from the server for a
 * skill, and buildUiWithData builds the header, progress bar and one page fragment per word. With
 * exams on, pages are added in chunks of examStepSize. nextExamThreshold marks the end of the
 * pages added so far, and its last page turns Next into an exam button. freeMemory nulls ui and
 * wordModels, so the methods that use them check for null first.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.VocabSettingBottomDialog;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.depricated.ui.skill.SkillFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.TranslationState;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.VocabularyItemFragment;
import brarera.learn.english.main.utils.taskManager.ThreadManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DebugLog;
import unnamed.ImageStyler;
import unnamed.VocabBoxSortKey;

class VocabularyParentLogic implements VocabularyParentNavigator {

    /**
     * Package-visible so the listener classes can pop fragments and show toasts through it.
     */
    final BaseActivity activity;
    /**
     * Set to null by freeMemory; anything that runs late must check it before use.
     */
    VocabularyParentUi ui;
    private final FragmentManager childFragmentManager;
    final LessonModel.SkillModel skillModel;
    private final VocabularyParentFragment.FragmentType fragmentType;
    private final LessonModel lessonModel;
    private final int startIndex;
    /**
     * Filled either by fetchVocabBoxData or by the word request listener; null until then and
     * after freeMemory.
     */
    List<WordModel> wordModels;
    private boolean isExamActive;
    /**
     * Number of words shown between two exams.
     */
    private final int examStepSize;
    /**
     * Starts at startIndex and afterwards changes only in onPageInViewPagerSelected.
     */
    private int currentPagePosition;
    /**
     * Exclusive end index of the pages inserted so far, so its last inserted page is
     * nextExamThreshold - 1.
     */
    private int nextExamThreshold;

    // Constructor
    public VocabularyParentLogic(BaseActivity activity, FragmentManager childFragmentManager,
                                 int startIndex, LessonModel lessonModel, LessonModel.SkillModel skillModel,
                                 VocabularyParentFragment.FragmentType fragmentType,
                                 boolean isExamActive, int examStepSize) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.fragmentType = fragmentType;
        this.childFragmentManager = childFragmentManager;
        this.isExamActive = isExamActive;
        this.examStepSize = examStepSize;
        this.currentPagePosition = startIndex;

        // For a skill whose lesson is missing or numbered 0, the zero rate is recorded through
        // insertRateForLessonZero, 250 ms later on the UI thread.
        boolean noLessonModel = (lessonModel == null || lessonModel.lesson == 0);
        if (skillModel != null && noLessonModel)
            ThreadManager.getInstance().executeTaskOnUiThread(250, () -> insertRateForLessonZero());

        // The UI is created last, after every field it may read through this logic has been set.
        this.ui = new VocabularyParentUi(this, activity);
        ui.initializeUi();
    }

    void buildUiWithData() {
        if (wordModels == null) {
            DebugLog.log("buildUiWithData should not be called when wordModels is empty.");
            return;
        }
        if (ui == null) {
            DebugLog.log("buildUiWithData should not be called when ui is null.");
            return;
        }
        // Requires both the word list and the UI; otherwise nothing is built.
        preLoadImages();

        int size = wordModels.size();
        boolean noLessonModel = (lessonModel == null || lessonModel.lesson == 0);

        // Build UI
        ui.setupHeaderTheme();
        ui.createBackView();
        ui.createStoryProgressView(size, startIndex);
        // The settings button appears only for a real lesson. Its tooltip is shown once, because
        // the first-enter flag is then stored as false.
        if (!noLessonModel) {
            ui.createSettingView();
            boolean isFirstTime = AppLoader.sharedPreferences.getBoolean("first enter vocab", true);
            if (isFirstTime) {
                ui.createTooltipOnSettingView();
                AppLoader.editor.putBoolean("first enter vocab", false).apply();
            }
        }
        ui.createContentContainer(size, childFragmentManager);

        // Covers starting on the first or last word; later pages update these buttons in
        // onPageInViewPagerSelected.
        if (currentPagePosition == 0) ui.setPreviousButtonVisibility(View.INVISIBLE);
        if (currentPagePosition == wordModels.size() - 1)
            ui.setNextButtonText(NextButtonState.END);
        else ui.setNextButtonText(NextButtonState.NEXT);

        // Without exams, every word is added now. With exams, only indices 0 to examStepSize-1 are
        // added, or fewer if the lesson is shorter. For example, 12 words with step 5 gives pages 0..4.
        if (!isExamActive) nextExamThreshold = size;
        else nextExamThreshold = Math.min(examStepSize, size);
        insertVocabularyItemFragments(0, nextExamThreshold, wordModels);
        ui.setCurrentPagerItem(startIndex);

        ui.autoPlay(startIndex);
    }

    /**
     * Fetch the vocab box words
     */
    private static List<WordModel> fetchVocabBoxData() {
        // Filter values 0 and 3 are both stored back as 0 and reverse the stored order. Value 2
        // sorts by VocabBoxSortKey, and any other value keeps the order as read. The list is
        // backed by the array, which still allows reversing and sorting in place.
        WordModel[] wordModelArray = HamyarDatabase.getInstance().readVocabBox();

        List<WordModel> wordModels = Arrays.asList(wordModelArray);

        int lastFilter = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
        if (lastFilter == 3 || lastFilter == 0) {
            AppLoader.editor.putInt("vocab box last filter", 0).apply();
            Collections.reverse(wordModels);
        } else if (lastFilter == 2)
            wordModels.sort(Comparator.comparing(new VocabBoxSortKey()));
        return wordModels;
    }

    /**
     * Adds one page per word for indices from start up to but not including end, then applies the
     * adapter changes once for the whole batch; an empty range only applies the changes.
     */
    private void insertVocabularyItemFragments(int start, int end, List<WordModel> fullWordModelList){
        if (ui == null) return;
        for (int i = start; i < end; i++){
            VocabularyItemFragment fragment = new VocabularyItemFragment(activity, fullWordModelList.get(i), null);
            ui.insertVocabItemToFragment(fragment);
        }
        ui.applyAdapterChanges();
    }

    /**
     * Called after construction. The vocab box builds at once, while a skill shows a progress bar
     * and builds later from the request listener.
     */
    public void beginMainFlow() {
        // Check data
        if (ui == null) return;

        // When details opened from VOCAB_BOX, we have all the data we need
        if (fragmentType == VocabularyParentFragment.FragmentType.VOCAB_BOX) {
            wordModels = fetchVocabBoxData();
            buildUiWithData();
            return;
        }

        // When details opened from SKILL, we must get the data from the server first.
        ui.createScreenProgressBar();
        loadVocabularySkillData(new VocabularyParentLogic$1(this));
    }

    /**
     * Marks the skill as done with a zero rate when it has no rate yet.
     */
    private void insertRateForLessonZero() {
        if (skillModel == null || lessonModel == null) {
            DebugLog.log("If skillModel or lessonModel is null, insertRateForLessonZero should not be called.");
            return;
        }
        // Only an unrated skill is rated, so a skill that already has a rate is not sent again.
        if (skillModel.rate == 0) {
            // 1. Show the new rate in the UI
            SkillFragment skillFragment = (SkillFragment) activity.getFM()
                    .findFragmentByTag("SkillFragment");
            if (skillFragment != null){
                skillFragment.increaseRate(skillModel.skillKey);
                skillFragment.increaseRateForZeroInMain(skillModel.skillKey);
            }

            // 2. Save rates in server db, then in local db
            EmitManager.getInstance(activity).emit("insertRateLesson", 0,
                    new VocabularyParentLogic$3(this), lessonModel.key, "vr", false);
        }
    }

    /**
     * Load vocabulary data (a list of words) from remote
     */
    private void loadVocabularySkillData(RequestListener listener) {
        // The reply is handed to listener; the request carries the lesson key followed by the
        // skill key.
        if (lessonModel == null || skillModel == null) {
            DebugLog.log("In VocabularySkill mode, lessonModel or skillModel must not be null");
            return;
        }
        // Load data
        int timeout = 15000;
        int failedAttemptCount = 250;
        EmitManager.getInstance(activity).emit("getVocab", 0, timeout,
                failedAttemptCount, listener,
                lessonModel.key, skillModel.skillKey);
    }

    private void preLoadImages() {
        if (wordModels == null) return;
        // Each image from index 1 is loaded later than the one before it, at 1500 + 1000 × i ms,
        // e.g. index 1 at 2.5 s and index 3 at 4.5 s. The lambda checks the list again because
        // freeMemory may have nulled it by then.
        for (int i = 1; i < wordModels.size(); i++) {
            final int finalI = i;
            AppLoader.handler.postDelayed(() -> {
                if (wordModels == null) return;
                ImageLoader.load(activity,wordModels.get(finalI).getImageLink()).start();
            }, 1500 + (1000L * finalI));
        }
    }

    //################################// USER INTERACTION LISTENERS //##############################


    @Override
    public void onBackButtonClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onNextButtonClicked() {
        // What the button does depends on the state last set by buildUiWithData or
        // onPageInViewPagerSelected.
        if (ui == null || wordModels == null) return;
        NextButtonState state = ui.getNextButtonState();
        if (state == null) return;

        switch (state){
            case END:
                // In exam mode the last page starts the final exam. 300 ms later a fragment taken
                // from BaseActivity.stacks is popped; without exams the screen just closes.
                if (isExamActive){
                    AppLoader.handler.postDelayed(
                            () -> activity.popFragment((Fragment) ImageStyler.getFromEnd(BaseActivity.stacks, 2)), 300);
                    if (ui != null) ui.pauseAudio(currentPagePosition);
                    startExam();
                } else activity.popFragment(true);
                break;
            case NEXT:
                // currentPagePosition is not changed here; it follows when
                // onPageInViewPagerSelected reports the new page.
                ui.setCurrentPagerItem(currentPagePosition + 1);
                break;
            // The exam is pushed now, and the next chunk is added 300 ms later. For 12 words with
            // step 5, the threshold goes from 5 to 10, adding pages 5 to 9, and then to min(15,
            // 12) = 12, adding pages 10 and 11.
            case EXAM:
                AppLoader.handler.postDelayed(() -> {
                    // Add the next chunk of words after the exam
                    if (ui == null || wordModels == null) return;
                    ui.setNextButtonText(NextButtonState.NEXT);
                    int chunkStart = nextExamThreshold;
                    nextExamThreshold = Math.min(nextExamThreshold + examStepSize, wordModels.size());
                    insertVocabularyItemFragments(chunkStart, nextExamThreshold, wordModels);
                }, 300);
                if (ui != null) ui.pauseAudio(currentPagePosition);
                startExam();
                break;
        }
    }

    @Override
    public void onPreviousButtonClicked() {
        if (ui == null) return;
        // The previous button is hidden on page 0 by the page selection handler.
        ui.setCurrentPagerItem(currentPagePosition - 1);
    }

    @Override
    public void onSettingClicked() {
        VocabSettingBottomDialog dialog;
        // The vocab box has no lesson, so -1 is passed where a skill passes its lesson number.
        if (fragmentType == VocabularyParentFragment.FragmentType.VOCAB_BOX) {
            dialog = new VocabSettingBottomDialog()
                    .setup(activity, Texts.setting(), -1);
        } else {
            // Error checks
            if (lessonModel == null) {
                DebugLog.log("When calling the onSettingClicked in VOCAB_SKILL mode, lesson must not be null.");
                return;
            }
            dialog = new VocabSettingBottomDialog()
                    .setup(activity, Texts.setting(), lessonModel.lesson);
        }
        dialog.setOnSettingChangeListener(new VocabSettingBottomDialog.OnSettingChangeListener() {
            @Override
            public void onChangePhonetic(boolean value) {
                if (ui == null) return;
                ui.notifyPhoneticSettingChanged(value);
            }

            @Override
            public void onChangeTranslate(int position) {
                if (ui == null) return;
                TranslationState translationState;
                // Position 1 maps to TO_TARGET and 2 to NONE; 0 and any other value map to
                // TO_LOCALE.
                switch (position){
                    case 1 : translationState = TranslationState.TO_TARGET;
                        break;
                    case 2 : translationState = TranslationState.NONE;
                        break;
                    case 0 : default: translationState = TranslationState.TO_LOCALE;
                }
                ui.notifyTranslateSettingChanged(translationState);
            }
        });
        if (ui != null) {
            // Audio is paused before the dialog covers the page.
            ui.pauseAudio(currentPagePosition);
        }
        dialog.show(activity.getFM(), null);
    }

    private void startExam(){
        // Runs only in exam mode with loaded words. Without a connection it shows a toast and
        // pushes nothing.
        if (wordModels == null || !isExamActive) return;
        if (NetworkManager.internetConnected) {
            AudioPlayer.getInstance(activity).pause();
            TextToSpeechEngine.getInstance(activity).pause();
            SkillExamFragment fragment = new SkillExamFragment();
            // The exam number is the chunk of the current page plus one: with step 5, position 4
            // gives 1 and position 11 gives 3.
            fragment.setUp(lessonModel, skillModel,
                    (currentPagePosition / examStepSize) + 1,
                    wordModels.size() / 5);
            activity.pushFragment(fragment, null);
        } else
            ToastBuilder.build(activity).text(Texts.errorConnection()).show();
    }

    @Override
    public void onPageInViewPagerSelected(int currentPosition) {
        // Determine view_story_progress change direction
        int previousPosition = currentPagePosition;
        currentPagePosition = currentPosition;

        if (ui != null && wordModels != null) {
            if (previousPosition > currentPosition)
                ui.previousStoryProgress();
            else if (previousPosition < currentPosition)
                ui.nextStoryProgress();

            // Hide previous button if on the first page, show otherwise
            if (currentPagePosition == 0)
                ui.setPreviousButtonVisibility(View.INVISIBLE);
            else if (currentPagePosition > 0)
                ui.setPreviousButtonVisibility(View.VISIBLE);

            // Change Next button text based on currentPagePosition
            if (currentPagePosition == nextExamThreshold - 1){
                if (currentPagePosition != wordModels.size() - 1 && isExamActive){
                    ui.setNextButtonText(NextButtonState.EXAM);
                } else {
                    ui.setNextButtonText(NextButtonState.END);
                }
            } else
                ui.setNextButtonText(NextButtonState.NEXT);
        }

        // Start auto-play audio and animation for the current page and stop for others
        if (ui != null) ui.autoPlay(currentPosition);
    }

    @Override
    public void onPhoneBackClicked() {
        if (isExamActive){
            // Confirmation is asked only after the first exam has added another chunk. With step
            // 5, a threshold of 5 pops at once and 10 asks first; a lesson shorter than one step
            // never asks.
            if (nextExamThreshold > examStepSize){
                // Ask before leaving the exam
                QuestionDialog dialog = new QuestionDialog();
                dialog.setListener(new QuestionDialog.QuestionListener() {
                    @Override
                    public void onBtnYesClicked() {
                        activity.popFragment(true);
                    }

                    @Override
                    public void onBtnNoClicked() {}
                });
                dialog.setData(Drawables.imgExit(), Texts.descSkill());
                dialog.show(activity.getFM(), null);
            } else activity.popFragment(true);
        } else activity.popFragment(true);
    }

    public void freeMemory() {
        // Destroys the view before nulling it, and cancels the getVocab request sent by
        // loadVocabularySkillData.
        if (ui != null) ui.destroyView();
        ui = null;
        wordModels = null;
        AudioPlayer.getInstance(activity).destroy();
        EmitManager.getInstance(activity).cancelEmit("getVocab", false);
    }

    /**
     * Pause logic for logic components. Currently UI is the only thing that needs to be
     * paused
     */
    public void onPause(){
        // Does nothing once freeMemory has nulled the UI.
        if (ui != null) ui.pauseUi();
    }

    @Nullable
    public ViewGroup getParenView() {
        // Returns null once freeMemory has run.
        if (ui == null) return null;
        return ui.getParentView();
    }
}

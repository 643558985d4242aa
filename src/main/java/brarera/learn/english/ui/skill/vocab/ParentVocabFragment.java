/*
 * Shows a lesson's words, or the words saved in the local vocab box, one per page in a pager, with
 * a story-style progress bar, word audio and a Next button. With source VOCAB_PARENT the words
 * come from a socket "getVocab" request handled by onReceiveVocab, and then handleDataAndUi builds
 * the pages in batches. With source VOCAB_BOX they are read from HamyarDatabase, ordered by the
 * saved filter, and turned into pages all at once. setSource, setLessonInfo and setVocabPosition
 * must be called before the view is created, since onViewFragmentCreate and setupView read source,
 * lessonModel, skillModel and position. The static autoPlay, statePhonetic and stateTranslate are
 * reloaded from shared preferences on each view creation and are read by the static playWordAudio
 * helpers.
 */
package brarera.learn.english.ui.skill.vocab;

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
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.WordModel;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.skill.LessonModel;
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
import brarera.learn.english.ui.main.vocabBox.VocabSortKey;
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

/**
 * Next on the last inserted page either appends the next batch of words, opens a
 * SkillExamFragment, or closes the screen. Which one depends on the lesson number, the source and
 * the network state.
 */
public class ParentVocabFragment extends BaseFragment {

    /**
     * Selects the loading path in onViewFragmentCreate. When it is null, neither branch runs and
     * only the empty parent is returned.
     */
    public FragmentSource source;
    protected HamyarViewPager viewPager;
    /**
     * Holds one ChildVocabFragment per inserted word, and many methods cast its items back to that
     * type. It stays null when no FragmentManager is available.
     */
    protected HamyarPagerAdapter adapter;
    private HamyarProgressBar progressBar;
    private StoriesProgressView storiesProgressView;
    private ColoredButton btnNext;
    private ImageView btnPrevious, imgSetting;
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    /**
     * Words in page order. Page i of the adapter shows wordModels[i], because pages are always
     * inserted in index order.
     */
    private WordModel[] wordModels;
    /**
     * Static, so it is shared by every instance. Once the user confirms the exit question it stays
     * true, and later back presses close without asking again.
     */
    public static boolean isDialogClosed;
    private ViewTooltip viewTooltip;
    public static boolean autoPlay;
    public static boolean statePhonetic;
    public static int stateTranslate;
    public boolean clickable = true;
    /**
     * end is the exclusive index of the last inserted page and starts at the batch size of five.
     * examCount counts the exams opened so far. numberShow is the page the progress bar currently
     * marks, and position is the page to start on.
     */
    private int end = 5, examCount = 0, numberMaxWord = 0, numberShow = 0, position = 0;

    /**
     * setRetainInstance(true) keeps this instance, and with it wordModels, across configuration
     * changes. A recreated view then takes the handleDataAndUi branch instead of requesting the
     * words again.
     */
    public ParentVocabFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        if (source == FragmentSource.VOCAB_PARENT) {

            progressBar = new HamyarProgressBar(baseActivity);
            // If no words are held yet, a spinner is shown and the words are requested by lesson
            // key and skill key. A retained list is rebuilt into views directly.
            if (wordModels == null || wordModels.length == 0) {
                parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
                EmitManager.getInstance(baseActivity).emit("getVocab", 0, onReceiveVocab, lessonModel.key, skillModel.skillKey);
            } else
                handleDataAndUi();

            Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
            parent.setBackgroundColor(Colors.secondBackground());
        }

        // Re-read on every view creation, with defaults of translate mode 0, phonetic off and
        // autoplay on. playWordAudio and isWordAudioLinkAvailable depend on these static values.
        stateTranslate = AppLoader.sharedPreferences.getInt("state translate", 0);
        statePhonetic = AppLoader.sharedPreferences.getBoolean("state phonetic", false);
        autoPlay = AppLoader.sharedPreferences.getBoolean("auto play word", true);

        if (source == FragmentSource.VOCAB_BOX) {

            wordModels = HamyarDatabase.getInstance().readVocabBox();

            List<WordModel> list = new ArrayList<>();

            // Filter 3 is reset to 0 and saved, so it gets the default order. Filter 0 reverses
            // the order returned by readVocabBox, 1 keeps it, and 2 sorts by VocabSortKey. Any
            // other stored value leaves the list empty, which gives zero pages.
            int filter = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
            if (filter == 3) {
                AppLoader.editor.putInt("vocab box last filter", 0).apply();
                filter = 0;
            }
            switch (filter) {
                case 0:
                    for (int i = wordModels.length - 1; i >= 0; i--)
                        list.add(wordModels[i]);
                    break;
                case 1:
                    list.addAll(Arrays.asList(wordModels));
                    break;
                case 2:
                    list.addAll(Arrays.asList(wordModels));
                    list.sort(Comparator.comparing(new VocabSortKey()));
                    break;
            }

            wordModels = list.toArray(new WordModel[0]);
            numberMaxWord = wordModels.length;

            // Without a FragmentManager the adapter stays null, and the insertFragment call inside
            // readFromLocalDataBase then closes the screen with a connection error toast.
            FragmentManager fm = getFM();
            if (fm != null)
                adapter = new HamyarPagerAdapter(fm, numberMaxWord);

            // Pages are inserted before setupView, because setupView attaches the adapter to the
            // pager for this source and jumps to position.
            readFromLocalDataBase();
            setupView();
        }

        return parent;
    }

    private RequestListener onReceiveVocab = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // args[0] is expected to be the JSON array of words.
            wordModels = WordModel.fromJsonArray((JSONArray) args[0]);
            numberMaxWord = wordModels.length;
            // Skills "va" and "vd" load every word at once, with no exam batches. Other skills
            // start with the first five, or with all words when there are fewer.
            if (skillModel.skillKey.equals("va") || skillModel.skillKey.equals("vd") || numberMaxWord < end)
                end = numberMaxWord;
            // View building is posted to AppLoader.handler instead of running inside the socket
            // callback.
            AppLoader.handler.post(() -> handleDataAndUi());
        }

        @Override
        public void onFailure() {
            // A failed request closes this screen and shows a connection error.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Only triggers a load of the word's image link with a placeholder. Nothing here keeps the
     * result or attaches it to a view.
     */
    private void loadImage(int position) {
        ImageLoader.load(baseActivity, wordModels[position].getImageLink()).placeHolder().start();
    }

    /**
     * Reads the stored course-plan JSON array, sets "notify" to false on each entry whose "target"
     * equals the argument, and writes the array back. An empty or unparsable stored string becomes
     * an empty array, so "[]" is what gets saved. The argument is built as user target plus "_"
     * plus user course.
     */
    static void disableNotify(String target) {
        String json = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        JSONArray jsonArray;
        if (json.isEmpty())
            jsonArray = new JSONArray();
        else
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = new JSONArray();
            }
        for (int i = 0; i < jsonArray.length(); i++)
            if (jsonArray.optJSONObject(i).optString("target").equals(target))
                try {
                    jsonArray.optJSONObject(i).put("notify", false);
                } catch (JSONException ignore) {
                }
        AppLoader.editor.putString("allCoursesPlansJson", jsonArray.toString()).apply();
    }

    /**
     * Runs only while the skill's rate is 0. It first raises the rate in the SkillFragment found
     * under the tag "SkillFragment", then sends "insertRateLesson" with the lesson key, "vr" and
     * false.
     */
    private void insertRateForLessonZero() {
        if (skillModel.rate == 0) {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                SkillFragment fragment = (SkillFragment) fm.findFragmentByTag("SkillFragment");
                fragment.increaseRate(skillModel.skillKey);
                fragment.increaseRateForZeroInMain(skillModel.skillKey);
            }
            EmitManager.getInstance(baseActivity).emit("insertRateLesson", 0, new RequestListener() {
                @Override
                public void onSuccess(Socket socket, Object... args) {
                    // On success the rate is stored locally at course level 0, and plan progress
                    // is checked on the handler.
                    HamyarDatabase.getInstance().saveRate(TargetManager.getCourseLevel(0), 0, skillModel.skillKey);
                    AppLoader.handler.post(() -> checkPlanProgress());
                    // Once at least three lesson rates are stored and the user has no
                    // subscription, a "retargetEvent" is emitted with 3.
                    if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3 && !AccountManager.getSubscriptionModel().hasSubscribed())
                        EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 3);
                }

                @Override
                public void onFailure() {
                }

                // Turns off plan notifications for the current target and course once stored plan
                // progress reaches 100 or more.
                private void checkPlanProgress() {
                    if (HamyarDatabase.getInstance().getPlanProgress() >= 100)
                        disableNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
                }
            }, lessonModel.key, "vr", false);
        }
    }

    /**
     * Schedules the image loads, builds the adapter and autoplay, removes the spinner, builds the
     * views, inserts the first batch of pages, and only then attaches the adapter.
     */
    private void handleDataAndUi() {

        // Image loads are staggered one second apart and start at index 1: i=1 runs at 2500 ms,
        // i=2 at 3500 ms. Index 0 is not prefetched here.
        for (int i = 1; i < wordModels.length; i++) {
            int finalI = i;
            long delay = 1500 + (i * 1000);
            AppLoader.handler.postDelayed(() -> loadImage(finalI), delay);
        }

        FragmentManager fm = getFM();

        if (fm != null)
            adapter = new HamyarPagerAdapter(fm, numberMaxWord);

        // With ads enabled, autoplay is scheduled only when neither an interstitial nor a rewarded
        // ad is ready. Otherwise onAdDismissedFullScreenContent starts playback after the ad.
        if (FeatureManager.isAdEnabled()) {
            if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady())
                AppLoader.handler.postDelayed(this::autoPlayFirstWord, 400);
        } else
            AppLoader.handler.postDelayed(this::autoPlayWithFirstAnimation, 400);

        parent.removeView(progressBar);
        setupView();

        // The pages are inserted before setAdapter, so the pager sees the first batch when it is
        // attached. Example: end 5 gives pages 0 to 4.
        insertFragment(0, end, wordModels);

        btnNext.setVisibility(View.VISIBLE);
        viewPager.setAdapter(adapter);
    }

    /**
     * Plays the word at position and starts that page's animation. clickExampleAudio runs when the
     * word audio finishes.
     */
    private void autoPlayWithFirstAnimation() {
        if (autoPlay) {
            playWordAudio(baseActivity, wordModels[position], ((ChildVocabFragment) adapter.getItem(position))::clickExampleAudio);
            if (adapter != null)
                ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
        }
    }

    /**
     * Same as autoPlayWithFirstAnimation, except the animation is always started on page 0.
     */
    private void autoPlayFirstWord() {
        if (autoPlay) {
            playWordAudio(baseActivity, wordModels[position], ((ChildVocabFragment) adapter.getItem(position))::clickExampleAudio);
            if (adapter != null)
                ((ChildVocabFragment) adapter.getItem(0)).playVocabAnimation();
        }
    }

    /**
     * Adds one ChildVocabFragment for each index in [start, end). Example: start 5 and end 10
     * append pages 5 to 9. A null adapter means no FragmentManager was available, so the screen
     * closes with an error instead.
     */
    private void insertFragment(int start, int end, WordModel[] wordModels) {

        if (adapter == null) {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
            return;
        }

        for (int i = start; i < end; i++) {
            ChildVocabFragment childVocabFragment = new ChildVocabFragment();
            childVocabFragment.setWordModel(wordModels[i]);
            adapter.insertFragment(childVocabFragment);
        }
    }

    /**
     * The settings dialog receives -1 as the lesson for the vocab box, and the lesson number
     * otherwise.
     */
    private void changeTranslateType() {
        FragmentManager fm = getFM();
        if (fm != null) {

            VocabSettingBottomDialog dialog;

            if (source == FragmentSource.VOCAB_BOX)
                dialog = new VocabSettingBottomDialog().setup(baseActivity, Texts.setting(), -1);
            else
                dialog = new VocabSettingBottomDialog().setup(baseActivity, Texts.setting(), lessonModel.lesson);

            dialog.setOnSettingChangeListener(onSettingChangeListener);
            dialog.show(fm, null);
        }
    }

    private VocabSettingBottomDialog.OnSettingChangeListener onSettingChangeListener = new VocabSettingBottomDialog.OnSettingChangeListener() {

        @Override
        public void onChangeTranslate(int translate_position) {
            // A translate change makes every inserted page refresh its word data. Pages of later
            // batches are created afterwards and are not affected here.
            int count = adapter.getCount();
            for (int i = 0; i < count; i++)
                ((ChildVocabFragment) adapter.getItem(i)).setWordData();
        }

        @Override
        public void onChangePhonetic(boolean isOn) {
            // Applies the phonetic visibility to every page inserted so far.
            int count = adapter.getCount();
            for (int i = 0; i < count; i++)
                ((ChildVocabFragment) adapter.getItem(i)).changeVisibilityPhonetic(isOn);
        }
    };

    @Override
    public void onPause() {
        // Stops both audio sources and removes the tooltip, so nothing keeps playing or stays
        // shown over another screen.
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
        if (viewTooltip != null) {
            viewTooltip.destroy();
            viewTooltip = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // For the "va" and "vd" skills, leaving the screen counts as finishing it.
        // insertRateForLessonZero then records the rate, but only while it is still 0.
        if (skillModel != null && (skillModel.skillKey.equals("va") || skillModel.skillKey.equals("vd")))
            insertRateForLessonZero();

        // Before any exam has been opened, back closes directly. After one, a confirmation dialog
        // is shown, unless the user has already confirmed once.
        if (examCount == 0)
            baseActivity.popFragment(true);
        else if (!isDialogClosed) {
            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(questionListener);
                questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
                questionDialog.show(fm, null);
            }
        } else
            baseActivity.popFragment(true);
    }

    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            // Remembers the confirmation so later back presses close without asking, then closes.
            isDialogClosed = true;
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    /**
     * The vocab box inserts every word at once, and end equals the word count so the last page
     * gets the End label. Autoplay waits 500 ms so the pages exist first.
     */
    private void readFromLocalDataBase() {
        end = numberMaxWord;
        if (wordModels != null && numberMaxWord > 0) {
            insertFragment(0, numberMaxWord, wordModels);
            AppLoader.handler.postDelayed(this::autoPlayFromLocal, 500);
        }
    }

    private void autoPlayFromLocal() {
        // Any exception, such as from an empty box or a missing adapter, is dropped, and autoplay
        // simply does not happen.
        try {
            Runnable onFinished = ((ChildVocabFragment) adapter.getItem(position))::clickExampleAudio;
            if (autoPlay) {
                playWordAudio(baseActivity, wordModels[position], onFinished);
                ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
            }
        } catch (Exception ignore) {
        }
    }

    private void setupView() {

        // Uses the skill's color when a skill is set, otherwise the default vocab skill color. The
        // same rule applies to the status bar and the bottom background image.
        parent.setBackgroundColor(skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab());
        Theme.setUpStatusBar(baseActivity, skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab(), true);

        ImageView btnBack = new ImageView(baseActivity);
        // Fixed view ids serve as constraint anchors for the settings icon, the progress bar and
        // the bottom container.
        btnBack.setId(21);
        btnBack.setImageResource(2131231036);
        btnBack.setColorFilter(Colors.icon());
        btnBack.setOnClickListener(v -> handleBack(v));
        ViewStyler.apply(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), btnBack);
        btnBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(btnBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(20);
        ViewStyler.apply(300, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(300), imgSetting);
        imgSetting.setImageResource(2131231143);
        imgSetting.setColorFilter(Colors.white());
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgSetting, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), btnBack.getId(), -1, 0, btnBack.getId(), -1, -1, Theme.depricatedAf(25), -1));

        // The settings icon is hidden for lesson 0 but still takes its space, since the progress
        // bar is constrained to its id.
        if (lessonModel != null && lessonModel.lesson == 0)
            imgSetting.setVisibility(View.INVISIBLE);

        // One progress segment per word, with numberShow + 1 segments marked. Example:
        // setVocabPosition(3) with 10 words starts with 4 of 10 segments marked.
        storiesProgressView = new StoriesProgressView(baseActivity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), numberMaxWord, numberShow + 1);
        storiesProgressView.setId(41);
        parent.addView(storiesProgressView, Param.consParam(0, Theme.depricatedAf(24), btnBack.getId(), -btnBack.getId(), -imgSetting.getId(), btnBack.getId(), Theme.depricatedAf(19), Theme.depricatedAf(15), Theme.depricatedAf(20), -1));

        // The settings tooltip is shown only on the first visit to a lesson with a non-zero
        // number, and the preference flag is then cleared. When an ad is ready, the tooltip waits
        // for onAdDismissedFullScreenContent.
        if (FeatureManager.isAdEnabled()) {
            if (!AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady()) {
                if (lessonModel != null && lessonModel.lesson != 0 && AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                    viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
                    viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
                    AppLoader.editor.putBoolean("first enter vocab", false).apply();
                }
            }
        } else {
            if (lessonModel != null && lessonModel.lesson != 0 && AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
                viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
                viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
                AppLoader.editor.putBoolean("first enter vocab", false).apply();
            }
        }

        ConstraintLayout consBottom = new ConstraintLayout(baseActivity);
        consBottom.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(80), 0, Colors.secondBackground()));
        parent.addView(consBottom, Param.consParam(0, 0, -btnBack.getId(), 0, 0, 0, Theme.depricatedAf(25), -1, -1, -1));

        ImageView imgBackground = new ImageView(baseActivity);
        imgBackground.setImageResource(2131230860);
        imgBackground.setColorFilter(skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab());
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        consBottom.addView(imgBackground, Param.consParam(0, 0, 0, 0, 0, 0));

        btnPrevious = new ImageView(baseActivity);
        btnPrevious.setId(22);
        // Previous stays hidden while the first shown word is index 0.
        if (numberShow == 0)
            btnPrevious.setVisibility(View.INVISIBLE);
        btnPrevious.setImageResource(2131231001);
        btnPrevious.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        btnPrevious.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnPrevious.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35));
        btnPrevious.setOnClickListener(onClickListener);
        consBottom.addView(btnPrevious, Param.consParam(Dimen.depricatedM64, Dimen.depricatedM64, -1, 0, -1, 0, -1, Theme.depricatedAf(55), -1, Dimen.depricatedM40));

        btnNext = new ColoredButton(baseActivity);
        btnNext.setId(54);
        btnNext.setup(Texts.next(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
        // Next gets the screen width minus the two 40 margins, the 16 gap and the 64-wide Previous
        // button, so both fit on one row.
        consBottom.addView(btnNext, Param.consParam(AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Dimen.depricatedM16 + Dimen.depricatedM64), Dimen.depricatedM64, -1, -1, 0, 0, -1, -1, Theme.depricatedAf(55), Dimen.depricatedM40));

        // With a single word there is nothing to advance to, so Next reads End at once.
        if (numberMaxWord == 1)
            btnNext.changeText(Texts.end());

        viewPager = new HamyarViewPager(baseActivity);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setId(18496544);
        viewPager.setSpeedViewPager(700);
        viewPager.noFullOnPage(baseActivity);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // Only the vocab box attaches the adapter here and jumps to the start page. For a lesson,
        // handleDataAndUi attaches it after inserting the first batch.
        if (source == FragmentSource.VOCAB_BOX) {
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position, 700);
            if (position > 0)
                btnPrevious.setVisibility(View.VISIBLE);
            // Starting on the last word shows End right away.
            if (position + 1 == end)
                btnNext.changeText(Texts.end());
        }

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        // The pager fills the bottom container above the Next button.
        consBottom.addView(viewPager, Param.consParam(0, 0, 0, 0, 0, -btnNext.getId(), Theme.depricatedAf(24), -1, -1, Theme.depricatedAf(24)));
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stops the audio of the page being left before anything else happens.
            AudioPlayer.getInstance(baseActivity).pause();
            TextToSpeechEngine.getInstance(baseActivity).pause();
            // numberShow moves by one step only. Example: with numberShow 2, selecting 3 advances
            // the bar and selecting 1 moves it back. Any other jump returns early, leaving the
            // progress, audio and buttons as they were.
            if (numberShow == position - 1) {
                numberShow++;
                storiesProgressView.next();
            } else if (numberShow == position + 1) {
                numberShow--;
                storiesProgressView.per();
            } else
                return;
            // Pauses the animations on every inserted page so only the new page animates.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((ChildVocabFragment) adapter.getItem(i)).pauseVocabAnimation();
                ((ChildVocabFragment) adapter.getItem(i)).pauseExampleAnimation();
            }
            // The new page's word audio and animation start after 400 ms. The page's example audio
            // follows once the word audio finishes.
            AppLoader.handler.postDelayed(() -> {
                if (autoPlay) {
                    playWordAudio(baseActivity, ((ChildVocabFragment) adapter.getItem(position)).getWordModel(), ((ChildVocabFragment) adapter.getItem(position))::clickExampleAudio);
                    ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
                }
            }, 400);

            // On the last inserted page, Next reads End for the vocab box or lessons up to 0, and
            // Exam for other lessons, because pressing it there opens an exam.
            if (position + 1 == end) {
                if (source == FragmentSource.VOCAB_BOX || lessonModel.lesson <= 0)
                    btnNext.changeText(Texts.end());
                else
                    btnNext.changeText(Texts.exam());
            } else {
                btnNext.changeText(Texts.next());
                btnNext.setVisibility(View.VISIBLE);
            }
            // Previous is shown from the second page on.
            if (position == 0)
                btnPrevious.setVisibility(View.INVISIBLE);
            else if (position == 1)
                btnPrevious.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        // Shows the deferred first-visit tooltip and starts the playback that handleDataAndUi or
        // setupView skipped while the ad was ready.
        if (lessonModel != null && lessonModel.lesson != 0 && AppLoader.sharedPreferences.getBoolean("first enter vocab", true)) {
            viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
            viewTooltip.align(ViewTooltip.ALIGN.CENTER).position(ViewTooltip.Position.BOTTOM).text(Texts.tooltipVocabSetting()).show();
            AppLoader.editor.putBoolean("first enter vocab", false).apply();
        }

        if (autoPlay) {
            playWordAudio(baseActivity, wordModels[position], ((ChildVocabFragment) adapter.getItem(position))::clickExampleAudio);
            ((ChildVocabFragment) adapter.getItem(position)).playVocabAnimation();
        }
    }

    /**
     * Plays the word's recorded audio when isWordAudioLinkAvailable allows it, otherwise uses
     * text-to-speech in the user's target language. The runnable runs after playback, and also
     * when text-to-speech fails or reports an error. When neither route is available, nothing
     * plays and the runnable never runs.
     */
    public static void playWordAudio(BaseActivity baseActivity, WordModel wordModel, Runnable runnable) {

        // The stored voice gender name defaults to MIX. Gender.valueOf throws for a name that is
        // not an enum constant.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        if (isWordAudioLinkAvailable(wordModel)) {
            // In translate mode 1, words that do not come from the dictionary play the word and
            // then the definition audio.
            if (wordModel.getSource() != WordSource.DICTIONARY && stateTranslate == 1)
                AudioPlayer.getInstance(baseActivity).play(runnable, null, wordModel.getWordAudio(gender), wordModel.getDefinitionAudio(gender));
            else
                AudioPlayer.getInstance(baseActivity).play(runnable, null, wordModel.getWordAudio(gender));
        } else {

            // Example: target "en" gives the en_US locale, while a target such as "fr" gives a
            // language-only locale with no country.
            Locale locale = TargetManager.getUserTarget().equals("en") ? new Locale(TargetManager.getUserTarget().toLowerCase(), "US") : new Locale(TargetManager.getUserTarget().toLowerCase());
            TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(baseActivity);
            if (textToSpeechEngine.isAvailableForUserTarget()) {

                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {

                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (runnable != null) runnable.run();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (runnable != null) runnable.run();
                    }
                });

                int val = textToSpeechEngine.speak(wordModel.getWord(), locale);
                // A speak call that does not return SUCCESS calls the runnable at once, so a
                // chained example still plays.
                if (val != TextToSpeech.SUCCESS && runnable != null)
                    runnable.run();
            }
        }
    }

    /**
     * True when either recorded audio or text-to-speech for the user's target can play the word.
     */
    public static boolean isPlayingWordAudioPossible(BaseActivity baseActivity, WordModel wordModel) {
        return isWordAudioLinkAvailable(wordModel) || TextToSpeechEngine.getInstance(baseActivity).isAvailableForUserTarget();
    }


    /**
     * Mirrors the branch in playWordAudio: in translate mode 1 a non-dictionary word needs both
     * the word link and the definition link.
     */
    public static boolean isWordAudioLinkAvailable(WordModel wordModel) {
        if (wordModel.getSource() != WordSource.DICTIONARY && stateTranslate == 1)
            return wordModel.hasWordAudio() && wordModel.hasDefinitionAudio();
        return wordModel.hasWordAudio();
    }

    private void handleNavigation(View v) {
        // Clicks are locked for Dimen.DELAY_LOCK_CLICK after each accepted click, so rapid taps
        // cannot skip pages or open screens twice.
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> enableClickable(), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == btnNext.getId()) {
                if (viewPager.getCurrentItem() == end - 1) {
                    if (viewTooltip != null)
                        viewTooltip.destroy();

                    // Computed before any batch is appended, so it reflects whether the whole list
                    // is done. Example: page 11 of 12 words is the last word.
                    boolean lastWord = viewPager.getCurrentItem() + 1 == numberMaxWord;
                    // More words are added in batches of five only for non-zero lessons, when not
                    // on the last word and while online. A batch stops at
                    // wordModels.length.
                    if (lessonModel != null && lessonModel.lesson != 0 && (viewPager.getCurrentItem() != wordModels.length - 1) && NetworkManager.internetConnected) {
                        // Example: end 5 with 12 words inserts pages 5 to 9 and sets end to 10.
                        // The next time it inserts 10 and 11 and sets end to 12.
                        insertFragment(end, Math.min(end + 5, wordModels.length), wordModels);
                        adapter.notifyDataSetChanged();
                        // end moves past the appended pages.
                        end = Math.min(end + 5, wordModels.length);
                        // Resets the label from Exam back to Next, because more pages now follow.
                        AppLoader.handler.postDelayed(this::changeNextText, 500);
                    }
                    // The vocab box, or a screen with no lesson set, simply closes at the end.
                    if (source == FragmentSource.VOCAB_BOX || lessonModel == null)
                        baseActivity.popFragment(true);
                    else {
                        // For lessons above 0 and online, Next is disabled for a second and audio
                        // is paused. Then an exam is pushed with the incremented exam count and
                        // the word count divided by 5, for example 12 words give 2.
                        if (lessonModel.lesson > 0) {
                            if (NetworkManager.internetConnected) {
                                btnNext.setEnabled(false);
                                AudioPlayer.getInstance(baseActivity).pause();
                                TextToSpeechEngine.getInstance(baseActivity).pause();
                                AppLoader.handler.postDelayed(this::enableNext, 1000);
                                SkillExamFragment skillExamFragment = new SkillExamFragment();
                                skillExamFragment.setUp(lessonModel, skillModel, ++examCount, wordModels.length / 5);
                                baseActivity.pushFragment(skillExamFragment, null);
                                // After the last word, this fragment is removed 300 ms after the
                                // exam is pushed.
                                if (lastWord) AppLoader.handler.postDelayed(this::popFragment, 300);
                            } else
                                baseActivity.showToast(Texts.errorConnection());
                        } else if (lastWord) {
                            baseActivity.popFragment(true);
                            insertRateForLessonZero();
                        }
                    }
                } else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, 700);

            } else if (v.getId() == btnPrevious.getId())
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, 700);

            else if (v.getId() == imgSetting.getId()) {
                // The settings icon is locked for 500 ms so a double tap opens only one dialog.
                imgSetting.setEnabled(false);
                AppLoader.handler.postDelayed(this::enableSetting, 500);
                changeTranslateType();
            }
        }
    }

    /**
     * Removes this specific fragment rather than whatever is on top, which is the exam pushed just
     * before.
     */
    private void popFragment() {
        baseActivity.popFragment(this);
    }

    private void enableSetting() {
        imgSetting.setEnabled(true);
    }

    private void enableNext() {
        btnNext.setEnabled(true);
    }

    private void changeNextText() {
        btnNext.changeText(Texts.next());
    }

    private void enableClickable() {
        clickable = true;
    }

    private void handleBack(View v) {
        onBackPressed();
    }

    /**
     * Sets the start page and the progress bar's marked count together. Call it before the view is
     * created.
     */
    public void setVocabPosition(int position) {
        this.position = position;
        numberShow = position;
    }

    /**
     * Both values are read in onViewFragmentCreate and setupView, so set them before the view is
     * created.
     */
    public void setLessonInfo(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (storiesProgressView != null) {
            // Releases the progress view, destroys the shared audio player, and cancels any
            // pending getVocab request.
            storiesProgressView.freeMemory();
            storiesProgressView = null;
        }
        AudioPlayer.getInstance(baseActivity).destroy();
        EmitManager.getInstance(baseActivity).cancelEmit("getVocab", false);
    }

    /**
     * Shared by Next, Previous and the settings icon. handleNavigation tells them apart by view
     * id.
     */
    private View.OnClickListener onClickListener = v -> handleNavigation(v);

    public void setSource(FragmentSource source) {
        this.source = source;
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Restores the skill-colored status bar when shown again, and pauses audio on any
        // visibility change.
        if (!hidden)
            Theme.setUpStatusBar(baseActivity, skillModel != null ? Utils.getSkillColor(skillModel.skillKey) : Colors.skillColorVocab(), false);
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
    }

    /**
     * Selects between the server-loaded lesson words and the locally saved vocab box.
     */
    public enum FragmentSource {
        VOCAB_PARENT, VOCAB_BOX
    }

    /**
     * Re-reads and reorders the vocab box with the same filter rules used at creation, then
     * updates the word count and refreshes the adapter. Page fragments and end are not rebuilt
     * here.
     */
    public void refreshVocabBoxData() {
        if (source != FragmentSource.VOCAB_BOX)
            return;
        wordModels = HamyarDatabase.getInstance().readVocabBox();

        List<WordModel> list = new ArrayList<>();

        int filter = AppLoader.sharedPreferences.getInt("vocab box last filter", 0);
        if (filter == 3) {
            AppLoader.editor.putInt("vocab box last filter", 0).apply();
            filter = 0;
        }
        switch (filter) {
            case 0:
                for (int i = wordModels.length - 1; i >= 0; i--)
                    list.add(wordModels[i]);
                break;
            case 1:
                list.addAll(Arrays.asList(wordModels));
                break;
            case 2:
                list.addAll(Arrays.asList(wordModels));
                list.sort(Comparator.comparing(new VocabSortKey()));
                break;
        }

        wordModels = list.toArray(new WordModel[0]);
        numberMaxWord = wordModels.length;
        adapter.notifyDataSetChanged();
    }
}

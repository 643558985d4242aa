package brarera.learn.english.ui.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.R;
import brarera.learn.english.Views;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.PlayPauseButton;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.DeleteLeitnerWordDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.ui.skill.vocabulary.ParentVocabFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;

/**
 * The skills of a lesson as the user reaches them: signed in, the lesson row on the home list, the
 * skill on the lesson's screen. Content comes from the backend stand-in (stubs/backend/data).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillsTest {

    /** The skills' indexes in the lesson (v, g, r, l, s), which their images carry as description. */
    private static final int VOCABULARY = 0, GRAMMAR = 1, READING = 2;

    @Test
    public void readingShowsTheTextAndLooksUpAWord() {
        ReadingFragment reading = openReading();
        BaseActivity activity = (BaseActivity) reading.requireActivity();
        assertTrue(shows(reading.getView(), "Sara goes to school every day. She reads a book and drinks water. She is happy."));

        tapWord(reading.tvText, "book");
        assertTrue(AppRun.runUntil(() -> shows(Views.dialog(activity, DictionaryDialog.class), "کتاب"), 10000));
    }

    /** The screen turns while a word's meaning shows: the app is built again and shows the meaning. */
    @Test
    public void screenTurnsWhileAWordsMeaningShows() {
        ReadingFragment reading = openReading();
        BaseActivity activity = (BaseActivity) reading.requireActivity();
        tapWord(reading.tvText, "book");
        assertTrue(AppRun.runUntil(() -> shows(Views.dialog(activity, DictionaryDialog.class), "کتاب"), 10000));
        activity.recreate();
        AppRun.runUntil(() -> false, 2000);
        BaseActivity turned = (BaseActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertTrue(AppRun.runUntil(() -> shows(Views.dialog(turned, DictionaryDialog.class), "کتاب"), 10000));
    }

    /** The screen turns while the dictionary's sheet that saves the word shows: the app is built again and goes on. */
    @Test
    public void screenTurnsWhileTheSaveWordSheetShows() {
        turnWhileTheWordsSheetShows(SaveWordDialog.class);
    }

    /** The same while the sheet that asks to delete the word from Leitner box 2 shows. */
    @Test
    public void screenTurnsWhileTheDeleteWordSheetShows() {
        turnWhileTheWordsSheetShows(DeleteLeitnerWordDialog.class);
    }

    /** The dictionary sheet closed at once, before its delayed setup runs, closes cleanly. */
    @Test
    public void aDictionaryClosedAtOnceClosesCleanly() {
        ReadingFragment reading = openReading();
        BaseActivity activity = (BaseActivity) reading.requireActivity();
        tapWord(reading.tvText, "book");
        activity.getFM().executePendingTransactions();
        DictionaryDialog dictionary = (DictionaryDialog) activity.getFM().getFragments().stream()
                .filter(f -> f instanceof DictionaryDialog).findFirst().orElseThrow();
        dictionary.dismiss();
        activity.getFM().executePendingTransactions();
        AppRun.runUntil(() -> false, 500);
        assertNull(Views.dialog(activity, DictionaryDialog.class));
    }

    /** "Show translation" fades the text out, puts the translation in once and fades it back in. */
    @Test
    public void readingShowsTheTranslationOnce() {
        ReadingFragment reading = openReading();
        int[] changes = new int[1];
        reading.tvText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                changes[0]++;
            }
        });
        AppRun.click((BaseActivity) reading.requireActivity(), 53);

        AppRun.runUntil(() -> false, 2000);
        assertTrue(shows(reading.getView(), "یک روز در مدرسه"));
        assertTrue(reading.tvText.getText().toString().startsWith("سارا هر روز به مدرسه"));
        assertEquals(1, changes[0]);
        assertEquals(1f, reading.tvText.getAlpha(), 0f);
    }

    /** The reading's voice waits paused, and its button shows the play icon until tapped. */
    @Test
    public void readingsPausedVoiceShowsThePlayIcon() {
        ReadingFragment reading = openReading();
        PlayPauseButton button = (PlayPauseButton) Views.find(reading.getView(), v -> v instanceof PlayPauseButton);
        assertEquals(PlayPauseButton.State.PAUSE, button.getState());
        assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void grammarShowsTheLesson() {
        BaseActivity activity = openLesson(1);
        openSkill(activity, GRAMMAR);
        GrammarFragment grammar = AppRun.await(activity, GrammarFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(grammar.getView(), "The verb 'to be'"), 10000));
        assertTrue(AppRun.runUntil(() -> shows(grammar.getView(), "I am happy. She is a student. They are at home."), 5000));
    }

    @Test
    public void vocabularyShowsTheFirstWord() {
        BaseActivity activity = openLesson(1);
        openSkill(activity, VOCABULARY);
        VocabularyParentFragment vocabulary = AppRun.await(activity, VocabularyParentFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(vocabulary.getView(), "hello"), 10000));

        // the word's save icon, the Leitner box (the first option), the dialog's button
        Views.find(vocabulary.getView(), v -> v instanceof ImageView && v.isLongClickable()).performClick();
        ViewGroup[] options = new ViewGroup[1];
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, SaveWordDialog.class) != null
                && (options[0] = Views.dialog(activity, SaveWordDialog.class).findViewById(40)) != null
                && options[0].getChildCount() > 0, 10000));
        options[0].getChildAt(0).performClick();
        AppRun.runUntil(() -> false, 500);
        Views.dialog(activity, SaveWordDialog.class).findViewById(54).performClick();
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> account.leitner.stream().anyMatch(w -> "hello".equals(w.get("word"))), 10000));
    }

    /**
     * The older vocab box pager keeps its pages when an add reads the box again; a word removed
     * before then must not shift the words played on swiping to the last page.
     */
    @Test
    public void aReReadVocabBoxPlaysEachPagesWord() throws Exception {
        BaseActivity activity = AppRun.signIn();
        HamyarDatabase.getInstance().createVocabBoxDatabase(new JSONArray("[{\"key\":\"k1\",\"vocab\":\"one\"},"
                + "{\"key\":\"k2\",\"vocab\":\"two\"},{\"key\":\"k3\",\"vocab\":\"three\"}]"));
        ParentVocabFragment box = new ParentVocabFragment();
        box.setSource(ParentVocabFragment.FragmentSource.VOCAB_BOX);
        activity.pushFragment(box, null);
        AppRun.await(activity, ParentVocabFragment.class);
        HamyarDatabase.getInstance().removeFromVocabBox("k3", "three");
        box.refreshVocabBoxData();
        ViewPager pager = box.getView().findViewById(18496544);
        pager.setCurrentItem(1);
        AppRun.runUntil(() -> false, 600);
        pager.setCurrentItem(2);
        AppRun.runUntil(() -> false, 600);
        assertEquals(2, pager.getCurrentItem());
    }

    /** Lesson 0's vocabulary has no exam: leaving it rates the skill, and the backend keeps the rate. */
    @Test
    public void leavingLessonZerosVocabularyRatesIt() {
        BaseActivity activity = openLesson(0);
        openSkill(activity, VOCABULARY);
        VocabularyParentFragment vocabulary = AppRun.await(activity, VocabularyParentFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(vocabulary.getView(), "hello"), 10000));
        activity.onBackPressed();

        AppRun.await(activity, SkillFragment.class);
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> account.lessonRates.containsKey("en_g_A1_0")
                && account.lessonRates.get("en_g_A1_0").containsKey("v"), 10000));
    }

    /**
     * The lesson's screen lists its skills. A locked one (lesson 2 of a free account) opens with
     * one of the day's keys: the backend counts the key against the lesson's skill, the skill's
     * image loses its grey and the skill opens.
     */
    @Test
    public void aKeyOpensALockedSkill() {
        BaseActivity activity = openLesson(2);
        List<String> texts = AppRun.texts(activity.getCurrentFragment().getView());
        assertTrue(texts.toString(), texts.contains("Lesson 2"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Vocabulary", "Grammar", "Reading", "Listening", "Speaking")));
        ImageView image = (ImageView) skillImage(activity, VOCABULARY);
        assertNotNull(image.getColorFilter());
        image.performClick();
        View[] useKey = new View[1];
        assertTrue(AppRun.runUntil(() -> (useKey[0] = Views.find(Views.dialog(activity, GeneralDialog.class),
                v -> v instanceof BasicButtonModule)) != null, 5000));
        AppRun.runUntil(() -> false, 500);
        useKey[0].performClick();

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> account.keysUsedToday() == 1 && image.getColorFilter() == null, 10000));
        assertEquals(1, account.lessonRates.get("en_g_A1_2").get("key:v"));
        AppRun.runUntil(() -> false, Dimen.DELAY_LOCK_CLICK + 100);
        openSkill(activity, VOCABULARY);
        AppRun.await(activity, VocabularyParentFragment.class);
    }

    // ---- the way there ----

    /** Signs in and clicks the row of the given lesson of the first level on the home list. */
    static BaseActivity openLesson(int lesson) {
        BaseActivity activity = AppRun.signIn();
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        View[] row = new View[1];
        assertTrue("no row of lesson " + lesson, AppRun.runUntil(() -> (row[0] = lessonRow(main.homeFragment.recyclerView, lesson)) != null, 15000));
        AppRun.runUntil(() -> false, 1000);
        row[0].performClick();
        AppRun.await(activity, SkillFragment.class);
        AppRun.runUntil(() -> false, 1000);
        return activity;
    }

    /** Taps "book" in the reading, then the dictionary's save icon, and turns the screen while the sheet shows. */
    private static void turnWhileTheWordsSheetShows(Class<? extends DialogFragment> sheet) {
        ReadingFragment reading = openReading();
        BaseActivity activity = (BaseActivity) reading.requireActivity();
        if (sheet == DeleteLeitnerWordDialog.class)
            BackendServer.store().account(AccountManager.getAccount()).leitner.add(new LinkedHashMap<>(Map.of(
                    "wordId", "book", "word", "book", "translation", "کتاب", "leitnerBoxNumber", 2, "learned", false)));
        tapWord(reading.tvText, "book");
        Views.tapInDialog(activity, DictionaryDialog.class, 22);
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, sheet) != null, 10000));
        activity.recreate();
        AppRun.runUntil(() -> false, 2000);
        // the sheet made again has lost its word and closes
        Activity again = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNull(Views.dialog((BaseActivity) again, sheet));
    }

    /** Opens lesson 1's reading and waits for its title. */
    private static ReadingFragment openReading() {
        BaseActivity activity = openLesson(1);
        openSkill(activity, READING);
        ReadingFragment reading = AppRun.await(activity, ReadingFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(reading.getView(), "A day at school"), 10000));
        return reading;
    }

    private static View lessonRow(RecyclerView list, int lesson) {
        if (list == null)
            return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(11);
            if (name != null && List.of(name.getText().toString().split("\n")).contains("Lesson " + lesson))
                return list.getChildAt(i);
        }
        return null;
    }

    /** Clicks the image of the skill on the lesson screen, as the user taps it. */
    static void openSkill(BaseActivity activity, int skill) {
        skillImage(activity, skill).performClick();
        AppRun.runUntil(() -> false, Dimen.DELAY_LOCK_CLICK + 100);
    }

    static View skillImage(BaseActivity activity, int skill) {
        return Views.find(activity.getCurrentFragment().getView(),
                Views.description(String.valueOf(skill)).and(View::hasOnClickListeners));
    }

    static boolean shows(View root, String text) {
        return root != null && AppRun.texts(root).contains(text);
    }

    /** Taps the first occurrence of the word in the text view, as a finger lifted on it. */
    private static void tapWord(UnderlinedTextView view, String word) {
        int offset = view.getText().toString().indexOf(word) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}

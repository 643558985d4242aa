package brarera.learn.english.ui.skill;

import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import java.util.List;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;

/**
 * The skills of a lesson as the user reaches them: signed in, the lesson row on the home list, the
 * skill on the lesson's screen. Content comes from the backend stand-in (stubs/backend/data).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillsTest {

    /** The app installs its Picasso once a process; Robolectric creates the app again for each test. */
    @After
    public void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Skill image ids on the lesson screen: 24 + the skill's index (v, g, r, l, s). */
    private static final int VOCABULARY = 24, GRAMMAR = 25, READING = 26;

    @Test
    public void lessonScreenListsItsSkills() {
        BaseActivity activity = openLesson(1);
        List<String> texts = AppRun.texts(activity.getCurrentFragment().getView());
        assertTrue(texts.toString(), texts.contains("Lesson 1"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Vocabulary", "Grammar", "Reading", "Listening", "Speaking")));
    }

    @Test
    public void readingShowsTheTextAndLooksUpAWord() {
        BaseActivity activity = openLesson(1);
        AppRun.click(activity, READING);
        ReadingFragment reading = AppRun.await(activity, ReadingFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(reading.getView(), "A day at school"), 10000));
        assertTrue(shows(reading.getView(), "Sara goes to school every day. She reads a book and drinks water. She is happy."));

        tapWord(reading.tvText, "book");
        assertTrue(AppRun.runUntil(() -> shows(activity.getWindow().getDecorView(), "کتاب")
                || dialogShows(activity, "کتاب"), 10000));
    }

    @Test
    public void grammarShowsTheLesson() {
        BaseActivity activity = openLesson(1);
        AppRun.click(activity, GRAMMAR);
        GrammarFragment grammar = AppRun.await(activity, GrammarFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(grammar.getView(), "The verb 'to be'"), 10000));
        assertTrue(AppRun.runUntil(() -> shows(grammar.getView(), "I am happy. She is a student. They are at home."), 5000));
    }

    @Test
    public void vocabularyShowsTheFirstWord() {
        BaseActivity activity = openLesson(1);
        AppRun.click(activity, VOCABULARY);
        VocabularyParentFragment vocabulary = AppRun.await(activity, VocabularyParentFragment.class);
        assertTrue(AppRun.runUntil(() -> shows(vocabulary.getView(), "hello"), 10000));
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

    private static View lessonRow(RecyclerView list, int lesson) {
        if (list == null)
            return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(11);
            if (name != null && name.getText().toString().startsWith("Lesson " + lesson + "\n"))
                return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return root != null && AppRun.texts(root).contains(text);
    }

    private static boolean dialogShows(BaseActivity activity, String text) {
        for (androidx.fragment.app.Fragment f : activity.getFM().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && shows(f.getView(), text))
                return true;
        return false;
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

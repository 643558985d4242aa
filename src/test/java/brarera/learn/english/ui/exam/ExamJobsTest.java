package brarera.learn.english.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.PlacementDialog;
import brarera.learn.english.ui.dialog.bottom.ShowReadingTextDialog;
import brarera.learn.english.ui.dialog.bottom.feedback.FeedbackDialog;
import brarera.learn.english.ui.dialog.bottom.rate.RateDialog;
import brarera.learn.english.ui.skill.ReadingFragment;
import brarera.learn.english.ui.skill.SkillFragment;

/** The placement exam and the skill exams, through the app against the backend stand-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamJobsTest {

    /**
     * Placement: four right answers pass the first batch (A1); two wrong ones in the second batch
     * end the exam there, so the level is A2, kept by the backend and shown on the result.
     */
    @Test
    public void placementExamSetsTheLevel() {
        BaseActivity activity = AppRun.signIn();
        activity.pushFragment(new PlacementFragment(), null);
        AppRun.await(activity, PlacementFragment.class);
        AppRun.runUntil(() -> false, 500);
        AppRun.click(activity, 53);
        AppRun.await(activity, ExamPlacementFragment.class);
        choose(activity, "She ___ a student.", "is");
        choose(activity, "I ___ water every day.", "drink");
        choose(activity, "They ___ happy.", "are");
        choose(activity, "This is ___ apple.", "an");
        choose(activity, "Yesterday we ___ to the park.", "go");
        choose(activity, "He is ___ than his brother.", "tall");

        ResultPlacementFragment result = AppRun.await(activity, ResultPlacementFragment.class);
        assertTrue(AppRun.texts(result.getView()).contains("A2"));
        assertEquals("A2", AccountManager.getGeneralLevel());
        assertEquals("A2", account().level);
    }

    /** Placement: two "I don't know" in the first batch end the exam at the first level. */
    @Test
    public void placementEndsAtTheFirstLevelAfterTwoUnknownAnswers() {
        BaseActivity activity = AppRun.signIn();
        activity.pushFragment(new PlacementFragment(), null);
        AppRun.await(activity, PlacementFragment.class);
        AppRun.runUntil(() -> false, 500);
        AppRun.click(activity, 53);
        AppRun.await(activity, ExamPlacementFragment.class);
        for (String question : new String[]{"She ___ a student.", "I ___ water every day."}) {
            View[] doNotKnow = new View[1];
            assertTrue(AppRun.runUntil(() -> AppRun.texts(activity.getCurrentFragment().getView()).contains(question)
                    && (doNotKnow[0] = find(activity.getCurrentFragment().getView(), Texts.iDoNotKnow())) != null
                    && doNotKnow[0].isShown() && doNotKnow[0].isEnabled(), 15000));
            doNotKnow[0].performClick();
            AppRun.runUntil(() -> false, 400);
        }

        ResultPlacementFragment result = AppRun.await(activity, ResultPlacementFragment.class);
        assertTrue(AppRun.texts(result.getView()).contains("A1"));
        assertEquals("A1", account().exams.get(account().exams.size() - 1).get("level"));
    }

    /** Placement, for a user whose level is set: a sheet tells what a new test does before it starts. */
    @Test
    public void placementAsksAUserWithALevelFirst() {
        BaseActivity activity = AppRun.signIn(AppRun.returningUser("A2"));
        activity.pushFragment(new PlacementFragment(), null);
        AppRun.await(activity, PlacementFragment.class);
        AppRun.runUntil(() -> false, 500);
        AppRun.click(activity, 53);

        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, PlacementDialog.class) != null, 10000));
        View dialog = Views.dialog(activity, PlacementDialog.class);
        String description = Html.fromHtml(Texts.placementDialogText()).toString();
        assertFalse(description.trim().isEmpty());
        assertEquals(description, ((TextView) dialog.findViewById(10)).getText().toString());
        assertTrue(AppRun.texts(dialog).contains(Texts.startExam()));
    }

    /**
     * Listening, lesson 1: both questions answered right after their audio; the result passes and,
     * on leaving it, the listening rate is kept by the backend. The app then asks for its rate; the
     * feedback sheet that one star opens is shown when the screen turns, and the app goes on.
     */
    @Test
    public void listeningExamIsPassedAndRated() {
        BaseActivity activity = AppRun.signIn();
        openLesson(activity, "Lesson 1");
        AppRun.click(activity, 27);
        AppRun.await(activity, SkillExamFragment.class);
        choose(activity, "What does Tom drink?", "tea");
        AppRun.runUntil(() -> AppRun.view(activity, 31).isShown(), 5000);
        AppRun.click(activity, 31);
        choose(activity, "Where is Sara?", "at school");
        AppRun.runUntil(() -> AppRun.view(activity, 31).isShown(), 5000);
        AppRun.click(activity, 31);

        ResultFragment result = AppRun.await(activity, ResultFragment.class);
        assertEquals(2, ParentExam.numberCorrect);
        result.onBackPressed();
        assertTrue(AppRun.runUntil(() -> account().lessonRates.getOrDefault("en_g_A1_1", Map.of()).containsKey("l"), 10000));

        Views.tapInDialog(activity, RateDialog.class, 53);
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, FeedbackDialog.class) != null, 10000));
        activity.recreate();
        AppRun.runUntil(() -> false, 2000);
    }

    /**
     * Listening, lesson 1, when the first question comes without its transcript: it is answered
     * and the exam goes on to the next question.
     */
    @Test
    public void listeningQuestionWithoutTranscriptGoesOn() {
        BaseActivity activity = AppRun.signIn();
        openLesson(activity, "Lesson 1");
        AppRun.click(activity, 27);
        SkillExamFragment exam = AppRun.await(activity, SkillExamFragment.class);
        assertTrue(AppRun.runUntil(() -> exam.questionModels != null, 10000));
        exam.questionModels[0].voiceText = "";
        choose(activity, "What does Tom drink?", "tea");
        next(activity);
        choose(activity, "Where is Sara?", "at school");
        assertEquals(2, ParentExam.numberCorrect);
    }

    /**
     * Grammar, lesson 1: the skill exam after the grammar text, with a question of each kind
     * (multiple choice, true/false, scrambled words, matching), all answered right: the result
     * passes with five of five and the grammar rate is kept by the backend.
     */
    @Test
    public void grammarExamTakesEveryKindOfQuestion() {
        BaseActivity activity = AppRun.signIn();
        openLesson(activity, "Lesson 1");
        AppRun.click(activity, 25);
        AppRun.await(activity, brarera.learn.english.ui.skill.grammar.GrammarFragment.class);
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment().getView().findViewById(53) != null, 10000));
        AppRun.runUntil(() -> false, 500);
        AppRun.click(activity, 53);
        AppRun.await(activity, SkillExamFragment.class);
        choose(activity, "She ___ a student.", "is");
        next(activity);
        choose(activity, "They ___ happy.", "are");
        next(activity);
        choose(activity, "'I am a student' is right.", "True");
        next(activity);
        for (String word : new String[]{"I", "am", "a", "student"})
            tap(activity, word);
        next(activity);
        next(activity);
        for (String word : new String[]{"big", "small", "hot", "cold", "happy", "sad"})
            tap(activity, word);
        next(activity);

        ResultFragment result = AppRun.await(activity, ResultFragment.class);
        assertEquals(5, ParentExam.numberCorrect);
        assertEquals(0, ParentExam.numberIncorrect);
        result.onBackPressed();
        assertTrue(AppRun.runUntil(() -> account().lessonRates.getOrDefault("en_g_A1_1", Map.of()).containsKey("g"), 10000));
    }

    /**
     * Reading, lesson 1: the exam's text sheet, made again by the system without its reading (as
     * after the process was ended), shows the text and, on translate, the translated title.
     */
    @Test
    public void readingTextSheetMadeAgainShowsTheText() {
        BaseActivity activity = AppRun.signIn();
        openLesson(activity, "Lesson 1");
        AppRun.click(activity, 26);
        AppRun.await(activity, ReadingFragment.class);
        AppRun.click(activity, 54);
        AppRun.await(activity, SkillExamFragment.class);
        AppRun.click(activity, 30);
        FragmentManager fm = activity.getFM();
        fm.executePendingTransactions();
        Fragment shown = fm.getFragments().stream().filter(f -> f instanceof ShowReadingTextDialog).findFirst().orElseThrow();
        Fragment.SavedState state = fm.saveFragmentInstanceState(shown);
        ((ShowReadingTextDialog) shown).dismiss();
        ShowReadingTextDialog again = new ShowReadingTextDialog();
        again.setInitialSavedState(state);
        again.show(fm, null);

        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ShowReadingTextDialog.class) != null && AppRun.texts(Views.dialog(activity, ShowReadingTextDialog.class))
                .contains("Sara goes to school every day. She reads a book and drinks water. She is happy."), 5000));
        Views.tapInDialog(activity, ShowReadingTextDialog.class, 53);
        assertTrue(AppRun.texts(Views.dialog(activity, ShowReadingTextDialog.class)).contains("یک روز در مدرسه"));
    }

    /** Waits for the exam's next (or check) button and taps it. */
    static void next(BaseActivity activity) {
        assertTrue(AppRun.runUntil(() -> AppRun.view(activity, 31).isShown() && AppRun.view(activity, 31).isEnabled(), 5000));
        AppRun.click(activity, 31);
        AppRun.runUntil(() -> false, 400);
    }

    /** Taps the word's key or item in the body of the current question. */
    static void tap(BaseActivity activity, String word) {
        View[] item = new View[1];
        assertTrue("no " + word, AppRun.runUntil(() -> {
            View body = activity.getCurrentFragment().getView().findViewById(34);
            View text = body == null ? null : find(body, word);
            item[0] = text == null ? null : (View) text.getParent();
            return item[0] != null && item[0].isShown();
        }, 10000));
        item[0].performClick();
        AppRun.runUntil(() -> false, 400);
    }

    /** Waits for the question on the top card and taps the choice with the answer. */
    static void choose(BaseActivity activity, String question, String answer) {
        View[] choice = new View[1];
        assertTrue("no question " + question + " with " + answer, AppRun.runUntil(() -> {
            View root = activity.getCurrentFragment().getView();
            View body = root.findViewById(34);
            View text = body == null || !AppRun.texts(root).contains(question) ? null : find(body, answer);
            choice[0] = text == null ? null : clickable((ViewGroup) text.getParent());
            return choice[0] != null && choice[0].isShown();
        }, 10000));
        choice[0].performClick();
        AppRun.runUntil(() -> false, 400);
    }

    private static View clickable(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i).hasOnClickListeners())
                return row.getChildAt(i);
        return row;
    }

    /** Taps the lesson's row on the home screen and waits for its skills. */
    static SkillFragment openLesson(BaseActivity activity, String lesson) {
        View row = find(activity.getCurrentFragment().getView(), lesson);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        SkillFragment skills = AppRun.await(activity, SkillFragment.class);
        // the activity takes no new screen for 400 ms after a push
        AppRun.runUntil(() -> false, 500);
        return skills;
    }

    /** The text view whose text, or its first line, is the text. */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().split("\n")[0].equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static Store.Account account() {
        return BackendServer.store().account(AccountManager.getAccount());
    }
}

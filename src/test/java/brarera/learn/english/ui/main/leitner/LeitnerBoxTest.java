/*
 * Drives the Leitner tab through its views as a signed-in user would, and checks each outcome
 * twice: in the account record the backend holds and in the text on screen. Views are reached by
 * id, by text, or by the drawable resource of an image, and the helpers at the end search any
 * showing dialog window before the activity's own window, so a sheet's controls are found ahead of
 * the screen beneath it. Each step is followed by AppRun.runUntil polling with a timeout, because
 * backend calls and fragment changes finish later than the click. Two tests put words into the
 * account's list directly before opening the tab, so the dashboard meets them when it first loads.
 * The @After hook clears Picasso's static instance between tests.
 */
package brarera.learn.english.ui.main.leitner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.squareup.picasso.Picasso;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting.LeitnerSettingDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.leitner.learnedWord.LearnedWordFragment;
import brarera.learn.english.ui.main.leitner.learningWord.LearningWordFragment;
import brarera.learn.english.ui.main.leitner.result.ReviewResultFragment;
import brarera.learn.english.ui.main.leitner.review.LeitnerReviewFragment;
import brarera.learn.english.ui.main.leitner.review.component.card.LeitnerCardListView;
import brarera.learn.english.ui.main.leitner.review.component.card.LeitnerCardView;

/**
 * The Leitner box as a signed-in user works it: the dashboard tab of the main screen, the add-word
 * sheet, a review of the due words with its result, the learning-words list with its view, edit
 * and delete sheets, and the free word limit. Each job goes to the backend stand-in and is checked
 * there and on screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeitnerBoxTest {

    /** The Leitner tab of the main screen's bottom bar. */
    private static final int LEITNER_TAB = 72;
    /** The dashboard's learned-words box. */
    private static final int LEARNED_BOX = 42;
    /** The dashboard's learning-words box. */
    private static final int LEARNING_BOX = 44;
    /** The dashboard's add icon. */
    private static final int ADD_ICON = 2131230993;
    /** The dashboard's settings icon. */
    private static final int SETTING_ICON = 2131231144;
    /** The dashboard's guide icon. */
    private static final int GUIDE_ICON = 2131231108;

    /** The app installs its Picasso once a process; Robolectric creates the app again for each test. */
    @After
    public void forgetPicasso() throws Exception {
        // Picasso keeps its instance in a private static field named singleton; setting it to null
        // by reflection lets the app that Robolectric creates for the next test install a fresh
        // one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void addWordFromDashboard() {
        BaseActivity activity = openDashboard();
        addWord(activity, "apple", "سیب");

        // word() searches the account's leitner list by the word text, so this map is the
        // backend's own record, not what the screen shows.
        Map<String, Object> word = word("apple");
        assertNotNull("the backend keeps the word", word);
        assertEquals("سیب", word.get("translation"));
        // A word added from the sheet starts in box 1.
        assertEquals(1, word.get("leitnerBoxNumber"));
        // Polled because the count on the learning box changes only after the add has gone
        // through.
        assertTrue("the learning box counts it", AppRun.runUntil(() -> shows(activity, Texts.countWord(1)), 3000));
    }

    @Test
    public void reviewMovesWordsBetweenBoxes() {
        BaseActivity activity = openDashboard();
        addWord(activity, "apple", "سیب");
        addWord(activity, "pear", "گلابی");

        clickText(activity, Texts.startReview());
        AppRun.await(activity, LeitnerReviewFragment.class);
        // The first card is answered known and the second unknown; the box checks below take the
        // first card to be apple, the word added first.
        answer(activity, true);
        answer(activity, false);
        AppRun.await(activity, ReviewResultFragment.class);
        AppRun.click(activity, 53);

        // lastReview holds one entry per answered card, so a size of 2 means both answers reached
        // the backend.
        assertTrue("the review is sent", AppRun.runUntil(() -> account().lastReview.size() == 2, 10000));
        assertEquals("a known word moves up a box", 2, word("apple").get("leitnerBoxNumber"));
        assertEquals("an unknown word stays in the first box", 1, word("pear").get("leitnerBoxNumber"));
        // Both conditions are polled together, since the switch back to MainFragment and the
        // schedule text can land at different moments.
        assertTrue("the dashboard shows the next review tomorrow", AppRun.runUntil(() ->
                activity.getCurrentFragment() instanceof MainFragment
                        && shows(activity, Texts.reviewScheduleText(Texts.tomorrow())), 10000));
    }

    /** Back pressed just after the first tap on a card, while the review's tutorial waits to start. */
    @Test
    public void leavingReviewAsTutorialStarts() {
        BaseActivity activity = openDashboard();
        addWord(activity, "apple", "سیب");

        clickText(activity, Texts.startReview());
        AppRun.await(activity, LeitnerReviewFragment.class);
        assertTrue("the card shows", AppRun.runUntil(() -> find(activity, v -> v instanceof LeitnerCardView) != null, 5000));
        LeitnerCardListView list = (LeitnerCardListView) find(activity, v -> v instanceof LeitnerCardListView);
        // The last child of the card list is tapped, the same card answer() treats as the current
        // one.
        tap(list.getChildAt(list.getChildCount() - 1));
        activity.onBackPressed();
        // The condition is always false, so this just runs the app's queued work for the full
        // second; any delayed start of the tutorial gets its chance to fire before the check.
        AppRun.runUntil(() -> false, 1000);

        // isShown is true only when the box and all of its ancestors are visible, so a dashboard
        // hidden behind another screen fails here.
        assertTrue("the dashboard shows again", activity.getCurrentFragment() instanceof MainFragment
                && activity.findViewById(LEARNING_BOX).isShown());
    }

    @Test
    public void editAndDeleteWord() {
        BaseActivity activity = openDashboard();
        // The misspelt word is added so the edit below has something to change.
        addWord(activity, "tabel", "میز");
        AppRun.view(activity, LEARNING_BOX).performClick();
        AppRun.await(activity, LearningWordFragment.class);

        clickText(activity, "tabel");
        clickText(activity, Texts.edit());
        AppRun.runUntil(() -> find(activity, v -> v.getId() == 12 && v.isShown()) != null, 3000);
        // Field 40 takes the word here just as it does in submitWord, where field 41 takes the
        // translation.
        typeInto(activity, 40, "table");
        click(activity, v -> v.getId() == 12 && v.isShown());
        // A record found under the new spelling shows the backend renamed the word rather than
        // adding a second one.
        assertTrue("the backend keeps the edit", AppRun.runUntil(() -> word("table") != null, 10000));
        assertTrue("the list shows it", AppRun.runUntil(() -> shows(activity, "table"), 3000));

        clickText(activity, "table");
        click(activity, v -> v.getId() == 14 && v.isShown());
        // The account held only this word, so an empty list means the delete went through.
        assertTrue("the backend drops the word", AppRun.runUntil(() -> account().leitner.isEmpty(), 10000));
        assertTrue("the list drops it", AppRun.runUntil(() -> !shows(activity, "table"), 3000));
    }

    @Test
    public void freeBoxLimit() {
        BaseActivity activity = AppRun.signIn();
        Store.Account account = account();
        // Days since the epoch in UTC, 86,400,000 ms a day; for example 172,800,000 ms gives day
        // 2. Seeding nextReview as today + 1 means none of these words is due yet.
        int today = (int) (System.currentTimeMillis() / 86_400_000L);
        // 49 seeded words plus the one added below make 50, the limit the title is checked
        // against.
        for (int i = 0; i < 49; i++) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("wordId", "w" + i);
            w.put("word", "word" + i);
            w.put("translation", "t" + i);
            w.put("leitnerBoxNumber", 1);
            w.put("learned", false);
            w.put("nextReview", today + 1);
            account.leitner.add(w);
        }
        openTab(activity);
        addWord(activity, "last", "آخر");
        // The add at 49 words is accepted, so the limit lets the fiftieth word in.
        assertEquals(50, account.leitner.size());

        // the dashboard counts the added word: the box is full and the add icon offers a subscription
        click(activity, v -> ADD_ICON == imageOf(v));
        assertTrue(AppRun.runUntil(() -> shows(activity, Texts.leitnerFreemiumLimitTitle(50)), 5000));
        assertEquals("nothing paid: the account stays free", 0, account.permission);
    }

    @Test
    public void learnedWordsList() {
        BaseActivity activity = AppRun.signIn();
        // One word starts with a capital and one is all lower case, so the lower-case search below
        // has to match regardless of case, and the other word is left to show what a non-matching
        // search looks like.
        for (String word : new String[]{"River", "rain"}) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("wordId", word);
            w.put("word", word);
            w.put("translation", "t");
            // Box 5 with learned set to true, so both words belong in the learned box.
            w.put("leitnerBoxNumber", 5);
            w.put("learned", true);
            account().leitner.add(w);
        }
        openTab(activity);
        AppRun.view(activity, LEARNED_BOX).performClick();
        AppRun.await(activity, LearnedWordFragment.class);
        assertTrue("the learned word is listed", AppRun.runUntil(() -> shows(activity, "River"), 5000));

        EditText search = (EditText) AppRun.view(activity, 60);
        search.requestFocus();
        // Focus is requested first, then setting the text filters the list.
        search.setText("riv");
        AppRun.runUntil(() -> false, 1000);
        assertTrue("the found word keeps its capital", shows(activity, "River"));
        clickText(activity, "River");
        clickText(activity, Texts.delete());
        clickText(activity, Texts.yesSure());
        assertTrue("the backend drops the word", AppRun.runUntil(() -> word("River") == null, 10000));
        // The search text still holds, and the remaining word does not match it, so the list falls
        // back to the not-found text.
        assertTrue("other words remain: the search finds nothing", AppRun.runUntil(() -> shows(activity, Texts.notFoundSearch()), 3000));
    }

    @Test
    public void settingsSheetShowsItsTexts() {
        BaseActivity activity = openDashboard();
        click(activity, v -> SETTING_ICON == imageOf(v));
        assertShown(activity, Texts.leitnerSettingTitle(), Texts.autoPronunciation(), Texts.displayCard(),
                Texts.firstTargetLanguage(), Texts.reviewReminder());
    }

    /** A rotation while the settings sheet shows: the fragment manager makes the sheet again. */
    @Test
    public void settingsSheetCanBeMadeAgainOnRotation() {
        // FragmentFactory.instantiate creates the class by reflection through its public
        // no-argument constructor, the same way the fragment manager rebuilds a dialog after a
        // rotation.
        assertNotNull(new FragmentFactory().instantiate(LeitnerSettingDialog.class.getClassLoader(),
                LeitnerSettingDialog.class.getName()));
    }

    @Test
    public void guideShowsItsTexts() {
        BaseActivity activity = openDashboard();
        click(activity, v -> GUIDE_ICON == imageOf(v));
        assertShown(activity, Texts.leitnerGuide(), Texts.introductionLeitnerTitle(), Texts.introductionLeitnerDescription(),
                Texts.reviewStepTitle(), Texts.reviewStepDescription(), Texts.understand());
    }

    // ---- the user's steps ----

    private static BaseActivity openDashboard() {
        BaseActivity activity = AppRun.signIn();
        openTab(activity);
        return activity;
    }

    private static void openTab(BaseActivity activity) {
        activity.findViewById(LEITNER_TAB).performClick();
        // The dashboard counts as loaded once the learning box exists in the window.
        assertTrue("the dashboard loads", AppRun.runUntil(() -> activity.findViewById(LEARNING_BOX) != null, 10000));
    }

    /** Adds a word through the dashboard's add sheet and waits for the backend to keep it. */
    private static void addWord(BaseActivity activity, String word, String translation) {
        submitWord(activity, word, translation);
        // The word goes into the backend before the sheet closes, so the backend is checked first.
        assertTrue("the backend keeps " + word, AppRun.runUntil(() -> word(word) != null, 10000));
        // Then the wait for field 41 to leave the screen, meaning the add sheet has closed, keeps
        // the next step from finding controls in the old sheet; the result is not asserted.
        AppRun.runUntil(() -> find(activity, v -> v.getId() == 41 && v.isShown()) == null, 3000);
    }

    private static void submitWord(BaseActivity activity, String word, String translation) {
        // The add icon has no stable id to look up, so it is matched by the resource its drawable
        // was made from.
        click(activity, v -> ADD_ICON == imageOf(v));
        assertTrue("the add sheet opens", AppRun.runUntil(() -> find(activity, v -> v.getId() == 41 && v.isShown()) != null, 3000));
        typeInto(activity, 40, word);
        typeInto(activity, 41, translation);
        // The shown view with id 12 is the sheet's confirm control, the same one the edit sheet
        // uses.
        click(activity, v -> v.getId() == 12 && v.isShown());
    }

    /** Taps the current card until the answer buttons show, then answers. */
    private static void answer(BaseActivity activity, boolean known) {
        String button = known ? Texts.known() : Texts.unknown();
        assertTrue("the card shows", AppRun.runUntil(() -> find(activity, v -> v instanceof LeitnerCardView) != null, 5000));
        // At most four taps; the loop stops as soon as the wanted button shows, and a missing
        // button then fails in clickText.
        for (int i = 0; i < 4 && !shows(activity, button); i++) {
            LeitnerCardListView list = (LeitnerCardListView) find(activity, v -> v instanceof LeitnerCardListView);
            tap(list.getChildAt(list.getChildCount() - 1));
            AppRun.runUntil(() -> shows(activity, button), 1500);
        }
        clickText(activity, button);
        // Gives the next card time to appear before the caller answers again.
        AppRun.runUntil(() -> false, 600);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own space because the events go straight to the view; the
        // centre avoids its edges.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share one down time, with the up 50 ms later, which reads as a short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Dispatch is finished, so the events go back to MotionEvent's pool.
        down.recycle();
        up.recycle();
    }

    private static void typeInto(BaseActivity activity, int fieldId, String text) {
        View field = find(activity, v -> v.getId() == fieldId && v.isShown());
        assertNotNull("field " + fieldId, field);
        // The matched id may belong to a container, so first() descends to the EditText inside it,
        // or returns the view itself if it is one.
        EditText edit = (EditText) first(field, v -> v instanceof EditText);
        edit.setText(text);
    }

    private static void clickText(BaseActivity activity, String text) {
        // The match is by substring, and the first matching view in search order is clicked.
        click(activity, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** Clicks the shown view that matches, or its nearest ancestor that takes clicks. */
    private static void click(BaseActivity activity, Predicate<View> match) {
        // runUntil keeps no result, so the view is looked up again once it is known to exist.
        assertTrue("a view to click", AppRun.runUntil(() -> find(activity, match) != null, 5000));
        View view = find(activity, match);
        // Walks up to the nearest ancestor that has a click listener, stopping at the root, whose
        // parent is not a View; with no listener anywhere, the root gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
        // Leaves half a second for the click's effects before the next step.
        AppRun.runUntil(() -> false, 500);
    }

    // ---- what the screens and the backend hold ----

    private static Store.Account account() {
        // The backend's account for whoever AccountManager holds as signed in.
        return BackendServer.store().account(AccountManager.getAccount());
    }

    private static Map<String, Object> word(String word) {
        // Iterates over a copy, so the list can change while the loop runs without breaking the
        // iteration; returns the first record with that word, or null.
        for (Map<String, Object> w : new ArrayList<>(account().leitner))
            if (word.equals(w.get("word")))
                return w;
        return null;
    }

    /** Each text is one the backend gave (not empty) and shows. */
    private static void assertShown(BaseActivity activity, String... texts) {
        for (String text : texts) {
            // An empty text would be contained in every TextView and pass trivially, so it is
            // rejected before the search.
            assertFalse("a text is empty", text.trim().isEmpty());
            assertTrue(text, AppRun.runUntil(() -> shows(activity, text), 5000));
        }
    }

    private static boolean shows(BaseActivity activity, String text) {
        return find(activity, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    private static int imageOf(View view) {
        // Robolectric's shadow records the resource id a drawable was created from; anything that
        // is not an ImageView gives 0, which no icon constant matches.
        return view instanceof android.widget.ImageView
                ? org.robolectric.Shadows.shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() : 0;
    }

    /** The first shown view that matches, in the open sheets first, then on the screen. */
    private static View find(BaseActivity activity, Predicate<View> match) {
        List<View> roots = new ArrayList<>();
        // Only dialogs that currently show are searched, and their windows go first, so a sheet
        // wins over the screen behind it.
        for (Fragment f : activity.getFM().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            // The isShown check is added here, so hidden or collapsed views never match whatever
            // the predicate says.
            View found = first(root, v -> v.isShown() && match.test(v));
            if (found != null)
                return found;
        }
        return null;
    }

    private static View first(View view, Predicate<View> match) {
        // Depth-first, parent before children in child order, so the first match in that order is
        // returned.
        if (match.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }
}

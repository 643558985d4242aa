/*
 * Exercises books and stories through the running app. A test signs in, taps bottom-bar item 71 to
 * show MainFragment's book tab, opens a book's season list, and works with its rows, the story
 * screen and the key dialog. Results are read in three places: the views, the Store account's
 * bookProgress and usedBookKeys (strings such as "1,2"), and HamyarDatabase's local list of read
 * seasons. The helpers poll with AppRun.runUntil, because lists and dialogs fill later, and pause
 * after taps. AppProcess.end runs after every test, so static state from one app does not reach
 * the next.
 */
package brarera.learn.english.ui.main.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.AppProcess;
import brarera.learn.english.ui.main.MainFragment;

/**
 * Books and stories as a signed-in user reaches them: the book tab of the main screen, a book's
 * seasons, a season's story, and the keys and progress the backend keeps for them.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookJobsTest {

    @After
    public void endApp() throws ReflectiveOperationException {
        AppProcess.end();
    }

    @Test
    public void bookTabListsTheBackendsBooksAndOpensABooksSeasons() {
        BaseActivity activity = openBookTab();
        // "more" of the easy books opens their category
        AppRun.click(activity, 80);
        AppRun.await(activity, BookCategoryFragment.class);
        assertTrue(AppRun.texts(activity.getCurrentFragment().getView()).contains("First steps"));

        // The category's list is id 41; its first row is a book, and tapping it opens that book's
        // seasons.
        clickRow((RecyclerView) AppRun.view(activity, 41), 0);
        AppRun.await(activity, SeasonFragment.class);
        RecyclerView list = seasonList(activity);
        // Position 0 is the book's own row, where the progress percentage shows later. The two
        // seasons sit at positions 1 and 2, so the adapter counts three.
        assertEquals(3, list.getAdapter().getItemCount());
        // the first season is open, the second locked until a key opens it
        assertNull(row(list, 1).findViewById(20));
        assertNotNull(row(list, 2).findViewById(20));
    }

    /** The screen turns on a category: the app is built again, the kept category with its books. */
    @Test
    public void aCategoryIsBuiltAgainWhenTheScreenTurns() {
        BaseActivity activity = openBookTab();
        AppRun.click(activity, 80);
        BookCategoryFragment category = AppRun.await(activity, BookCategoryFragment.class);
        // The book count is taken before the rebuild so it can be compared after it.
        int books = ((RecyclerView) AppRun.view(activity, 41)).getAdapter().getItemCount();
        activity.recreate();
        // The test expects the same BookCategoryFragment object to get a new view with a filled
        // list after recreate.
        assertTrue(AppRun.runUntil(() -> category.getView() != null && category.getView().findViewById(41) != null, 5000));
        assertEquals(books, ((RecyclerView) category.getView().findViewById(41)).getAdapter().getItemCount());
    }

    @Test
    public void readingASeasonShowsItsStoryAndKeepsTheProgress() {
        BaseActivity activity = openBook(0);
        // Position 1 is the first season, which is open without a key.
        clickRow(seasonList(activity), 1);
        StoryFragment story = AppRun.await(activity, StoryFragment.class);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(story.getView()).contains("Tom wakes up early."), 10000));
        assertTrue(AppRun.texts(story.getView()).contains("He opens the window."));

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        // The backend keeps the read season as "1,1". The local database then lists season 1 under
        // book "1".
        assertTrue(AppRun.runUntil(() -> account.bookProgress.contains("1,1"), 10000));
        assertEquals(List.of(1), HamyarDatabase.getInstance().getSeasonReadBook("1"));

        // back on the book, its progress counts the season
        ViewGroup toolbar = story.getView().findViewById(40);
        // Every clickable image in the story's toolbar, id 40, is tapped as the way back to the
        // book.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageView && toolbar.getChildAt(i).hasOnClickListeners()) toolbar.getChildAt(i).performClick();
        // The season screen is found by its tag, not as the current fragment. With one of the
        // book's two seasons read, its header row, id 13, must read 50%.
        SeasonFragment seasons = (SeasonFragment) activity.getFM().findFragmentByTag("SeasonFragment");
        RecyclerView list = find(seasons.getView(), RecyclerView.class);
        assertTrue(AppRun.runUntil(() -> !seasons.isHidden() && "50%".equals(((TextView) row(list, 0).findViewById(13)).getText().toString()), 5000));
    }

    /** The season is marked read one second after it opens, unless the user has left by then. */
    @Test
    public void leavingASeasonAtOnceLeavesItUnread() {
        BaseActivity activity = openBook(0);
        // The story is taken as soon as it shows, so the back tap below lands inside its first
        // second.
        StoryFragment story = openSeasonQuickly(activity);
        ViewGroup toolbar = story.getView().findViewById(40);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageView && toolbar.getChildAt(i).hasOnClickListeners()) toolbar.getChildAt(i).performClick();
        // Two seconds is past the one-second mark, so a mark that had not been stopped would have
        // reached the backend by now.
        AppRun.runUntil(() -> false, 2000);

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertFalse(account.bookProgress.contains("1,1"));
        assertTrue(HamyarDatabase.getInstance().getSeasonReadBook("1").isEmpty());
    }

    @Test
    public void stayingAfterTheExitQuestionStillMarksTheSeasonRead() {
        BaseActivity activity = openBook(0);
        openSeasonQuickly(activity);
        // Back on a fresh season raises the exit question instead of leaving.
        activity.onBackPressed();
        // "No": the user keeps reading
        Views.tapInDialog(activity, QuestionDialog.class, 55);

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        // Staying means the one-second mark still fires, both remotely and in the local database.
        assertTrue(AppRun.runUntil(() -> account.bookProgress.contains("1,1"), 10000));
        assertTrue(AppRun.runUntil(() -> HamyarDatabase.getInstance().getSeasonReadBook("1").contains(1), 5000));
    }

    @Test
    public void aKeyOpensALockedSeason() {
        BaseActivity activity = openBook(0);
        // The key count is read before spending, so it can be checked as one less afterwards.
        int keys = AccountManager.getCountOfKeys();
        // Position 2 is the locked season; tapping it opens a GeneralDialog in place of the story.
        clickRow(seasonList(activity), 2);
        GeneralDialog dialog = dialog(activity);
        // the first button spends a key
        ViewGroup buttons = buttonRow((ViewGroup) dialog.getView());
        buttons.getChildAt(0).performClick();

        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        RecyclerView list = seasonList(activity);
        // The lock mark leaving row 2 shows the app applied the backend's answer.
        assertTrue(AppRun.runUntil(() -> row(list, 2).findViewById(20) == null, 10000));
        assertTrue(account.usedBookKeys.contains("1,2"));
        assertEquals(keys - 1, AccountManager.getCountOfKeys());
    }

    @Test
    public void theStorysNextSeasonButtonSpendsAKeyOnTheLockedSeason() {
        BaseActivity activity = openBook(0);
        clickRow(seasonList(activity), 1);
        StoryFragment story = AppRun.await(activity, StoryFragment.class);
        RecyclerView text = story.getView().findViewById(41);
        assertTrue(AppRun.runUntil(() -> text.getAdapter() != null, 10000));
        // The last item of the story holds the next-season button, id 53. It has to be scrolled to
        // and bound before row() can return it.
        int last = text.getAdapter().getItemCount() - 1;
        text.scrollToPosition(last);
        assertTrue(AppRun.runUntil(() -> text.findViewHolderForAdapterPosition(last) != null, 5000));
        row(text, last).findViewById(53).performClick();
        // The next season is locked, so the key dialog comes up. Its first button spends the key.
        buttonRow((ViewGroup) dialog(activity).getView()).getChildAt(0).performClick();

        assertTrue(AppRun.runUntil(() -> AppRun.texts(story.getView()).contains("Tom walks to the park."), 10000));
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(account.usedBookKeys.contains("1,2"));
        assertTrue(AppRun.runUntil(() -> account.bookProgress.contains("1,2"), 5000));
    }

    @Test
    public void keysAndProgressKeptByTheBackendOpenAndMarkSeasons() {
        BaseActivity activity = AppRun.signIn();
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        // State is seeded straight into the Store before the tab opens. Season 2 of book 2 is
        // unlocked, and both of its seasons are read.
        account.usedBookKeys.add("2,2");
        account.bookProgress.add("2,1");
        account.bookProgress.add("2,2");
        AppRun.click(activity, 71);
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(main.getView()).contains("City stories"), 15000));
        // the middle books' list
        clickRow((RecyclerView) main.bookFragment.getView().findViewById(5), 0);
        AppRun.await(activity, SeasonFragment.class);
        RecyclerView list = seasonList(activity);
        assertNull(row(list, 2).findViewById(20));
        // Two of two seasons read gives 100%.
        assertTrue(AppRun.texts(list).contains("100%"));
    }

    // ---- the way there ----

    private static BaseActivity openBookTab() {
        BaseActivity activity = AppRun.signIn();
        AppRun.click(activity, 71);
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        // The tab counts as ready only when all three category titles show, so the book lists have
        // been filled.
        assertTrue(AppRun.runUntil(() -> main.bookFragment != null && main.bookFragment.getView() != null
                && AppRun.texts(main.bookFragment.getView()).containsAll(List.of("First steps", "City stories", "The long road")), 15000));
        return activity;
    }

    /** The book tab, then the first book of the given category (0 easy, 1 middle, 2 advanced). */
    private static BaseActivity openBook(int category) {
        BaseActivity activity = openBookTab();
        MainFragment main = (MainFragment) activity.getCurrentFragment();
        // The three book lists have ids 4, 5 and 6. For example, category 1, the middle books,
        // gives 4 + 1 = 5.
        clickRow((RecyclerView) main.bookFragment.getView().findViewById(4 + category), 0);
        AppRun.await(activity, SeasonFragment.class);
        return activity;
    }

    /** Opens the first season and returns its story as soon as it shows, within its first second. */
    private static StoryFragment openSeasonQuickly(BaseActivity activity) {
        RecyclerView list = seasonList(activity);
        // Row 1 must be bound before row() can reach it.
        assertTrue(AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 10000));
        row(list, 1).performClick();
        // No fixed pause follows the tap, unlike clickRow's 600 ms, which would use up part of the
        // season's first second.
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment() instanceof StoryFragment
                && activity.getCurrentFragment().getView() != null, 10000));
        return (StoryFragment) activity.getCurrentFragment();
    }

    private static RecyclerView seasonList(BaseActivity activity) {
        RecyclerView[] list = new RecyclerView[1];
        // The list is stored as a side effect of the condition. More than one child means the
        // header and at least one season are laid out.
        assertTrue(AppRun.runUntil(() -> (list[0] = find(activity.getCurrentFragment().getView(), RecyclerView.class)) != null
                && list[0].getChildCount() > 1, 10000));
        return list[0];
    }

    private static View row(RecyclerView list, int position) {
        // The position must already be bound. Otherwise findViewHolderForAdapterPosition gives
        // null and reading itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        assertTrue(AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000));
        row(list, position).performClick();
        // The 600 ms pause after each tap gives the next screen time to come up before the caller
        // goes on.
        AppRun.runUntil(() -> false, 600);
    }

    private static GeneralDialog dialog(BaseActivity activity) {
        GeneralDialog[] dialog = new GeneralDialog[1];
        assertTrue(AppRun.runUntil(() -> {
            // Only dialogs in the current fragment's child manager are searched. A dialog counts
            // only once it has a view, and the last match in the list wins.
            for (Fragment f : activity.getCurrentFragment().getChildFragmentManager().getFragments())
                if (f instanceof GeneralDialog && f.getView() != null) dialog[0] = (GeneralDialog) f;
            return dialog[0] != null;
        }, 5000));
        return dialog[0];
    }

    /**
     * The first LinearLayout child of the dialog's root is taken as the button row. If there is
     * none, the test fails with an AssertionError.
     */
    private static ViewGroup buttonRow(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof LinearLayout) return (ViewGroup) root.getChildAt(i);
        throw new AssertionError("no button row");
    }

    /**
     * A depth-first search that returns the first match, children in order, and the root itself if
     * it matches. It gives null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}

/*
 * Restores the book screen after a key request and, when the request succeeds, applies the key. On
 * failure it shows the hidden views again and a connection error toast. On success it shows the
 * views again, records the key for the next season in the local database and lowers the local key
 * count. It then refreshes the key count shown on the main and season fragments and opens the next
 * season. Both paths read StoryFragment's views and book model through its static accessors, so
 * the fragment must still hold them when the reply comes.
 */
package brarera.learn.english.ui.main.book;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.main.MainFragment;

import io.socket.client.Socket;

/**
 * Handles the "useBookKey" reply and restores the views that requestUseKey hid.
 */
class UseBookKeyReplyListener implements RequestListener {
    /**
     * The fragment whose views are restored and whose book model gives the book id and season.
     */
    final StoryFragment storyFragment;

    public UseBookKeyReplyListener(StoryFragment storyFragment) {
        this.storyFragment = storyFragment;
    }

    @Override
    public void onFailure() {
        // Only GONE is undone; a parent left INVISIBLE stays hidden.
        if (this.storyFragment.parent.getVisibility() == View.GONE)
            this.storyFragment.parent.setVisibility(View.VISIBLE);
        StoryFragment.getHamyarProgressBar(this.storyFragment).setVisibility(View.GONE);
        // The player view may be absent, so it is shown only when present.
        if (StoryFragment.getBookPlayerView(this.storyFragment) != null) StoryFragment.getBookPlayerView(this.storyFragment).visible();
        StoryFragment.getRecyclerBook(this.storyFragment).setVisibility(View.VISIBLE);
        this.storyFragment.baseActivity.showToast(Texts.errorConnection());
    }

    @Override
    public void onSuccess(Socket socket, Object... objects) {
        // The view changes and database writes run through AppLoader.handler rather than on the
        // thread that delivered the reply.
        AppLoader.handler.post(new Runnable() {
            @Override
            public void run() {
                if (storyFragment.parent.getVisibility() == View.GONE)
                    storyFragment.parent.setVisibility(View.VISIBLE);
                StoryFragment.getHamyarProgressBar(storyFragment).setVisibility(View.GONE);
                if (StoryFragment.getBookPlayerView(storyFragment) != null) StoryFragment.getBookPlayerView(storyFragment).visible();
                StoryFragment.getRecyclerBook(storyFragment).setVisibility(View.VISIBLE);
                // The key is saved before showNextSeason, so its "bookId,season+1" key check
                // passes.
                HamyarDatabase.getInstance().addKeyInBook(String.valueOf(StoryFragment.getBookModel(storyFragment).bookId), String.valueOf(StoryFragment.getBookModel(storyFragment).season + 1));
                // Only the local count is lowered here.
                AccountManager.setCountOfKeys(AccountManager.getCountOfKeys() - 1);
                // With no FragmentManager nothing below runs, so the count text and the season
                // list are left as they were.
                FragmentManager fm = storyFragment.baseActivity.getFM();
                if (fm != null) {
                    MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                    if (mainFragment != null) {
                        // Reads the count after the decrement, so 5 keys before the reply shows 4.
                        mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                    }
                    SeasonFragment seasonFragment = (SeasonFragment) fm.findFragmentByTag("SeasonFragment");
                    if (seasonFragment != null) {
                        seasonFragment.changeText(String.valueOf(AccountManager.getCountOfKeys()));
                        // Marks season + 1 as opened by a key; for a book model on season 2 this
                        // is season 3, matching the key saved above.
                        seasonFragment.useKeyUpdate(StoryFragment.getBookModel(storyFragment).season + 1);
                    }
                    // Reached only when a FragmentManager exists; otherwise the next season is not
                    // opened.
                    storyFragment.showNextSeason();
                }
            }
        });
    }
}

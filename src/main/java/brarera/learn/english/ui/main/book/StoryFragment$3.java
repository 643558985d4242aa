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
class StoryFragment$3 implements RequestListener {
    final StoryFragment this$0;

    public StoryFragment$3(StoryFragment storyFragment) {
        this.this$0 = storyFragment;
    }

    @Override
    public void onFailure() {
        if (this.this$0.parent.getVisibility() == View.GONE)
            this.this$0.parent.setVisibility(View.VISIBLE);
        StoryFragment.getHamyarProgressBar(this.this$0).setVisibility(View.GONE);
        if (StoryFragment.getBookPlayerView(this.this$0) != null) StoryFragment.getBookPlayerView(this.this$0).visible();
        StoryFragment.getRecyclerBook(this.this$0).setVisibility(View.VISIBLE);
        this.this$0.baseActivity.showToast(Texts.errorConnection());
    }

    @Override
    public void onSuccess(Socket socket, Object... objects) {
        AppLoader.handler.post(new Runnable() {
            @Override
            public void run() {
                if (this$0.parent.getVisibility() == View.GONE)
                    this$0.parent.setVisibility(View.VISIBLE);
                StoryFragment.getHamyarProgressBar(this$0).setVisibility(View.GONE);
                if (StoryFragment.getBookPlayerView(this$0) != null) StoryFragment.getBookPlayerView(this$0).visible();
                StoryFragment.getRecyclerBook(this$0).setVisibility(View.VISIBLE);
                // The key is saved before showNextSeason, so its "bookId,season+1" key check
                // passes.
                HamyarDatabase.getInstance().addKeyInBook(String.valueOf(StoryFragment.getBookModel(this$0).bookId), String.valueOf(StoryFragment.getBookModel(this$0).season + 1));
                // Only the local count is lowered here.
                AccountManager.setCountOfKeys(AccountManager.getCountOfKeys() - 1);
                FragmentManager fm = this$0.baseActivity.getFM();
                if (fm != null) {
                    MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                    if (mainFragment != null) {
                        mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                    }
                    SeasonFragment seasonFragment = (SeasonFragment) fm.findFragmentByTag("SeasonFragment");
                    if (seasonFragment != null) {
                        seasonFragment.changeText(String.valueOf(AccountManager.getCountOfKeys()));
                        seasonFragment.useKeyUpdate(StoryFragment.getBookModel(this$0).season + 1);
                    }
                    // Reached only when a FragmentManager exists; otherwise the next season is not
                    // opened.
                    this$0.showNextSeason();
                }
            }
        });
    }
}

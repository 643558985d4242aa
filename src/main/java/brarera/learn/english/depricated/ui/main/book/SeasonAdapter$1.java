/*
 * Handles the server reply to spending a key on a locked season. On success it stores the unlock
 * locally, lowers the key count by one, animates the counter, marks the season open and refreshes
 * the row and MainFragment's counter. It uses the position and holder SeasonAdapter saved when the
 * lock was clicked.
 */
package brarera.learn.english.depricated.ui.main.book;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.main.MainFragment;

import io.socket.client.Socket;

class SeasonAdapter$1 implements RequestListener {
    final SeasonAdapter adapter;

    public SeasonAdapter$1(SeasonAdapter seasonAdapter) {
        adapter = seasonAdapter;
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        // The reply arrives through the socket callback, so the view work is posted to
        // AppLoader.handler.
        AppLoader.handler.post(() -> runOnSuccess());
    }

    @Override
    public void onFailure() {
        // Closes the progress dialog that onUsed opened before emitting.
        SeasonAdapter.getFragment(adapter).baseActivity.dismissProgressDialog();
        SeasonAdapter.getFragment(adapter).baseActivity.showToast(Texts.errorConnection());
    }

    private void runOnSuccess() {
        SeasonAdapter.getFragment(adapter).baseActivity.dismissProgressDialog();
        HamyarDatabase.getInstance().addKeyInBook(String.valueOf(SeasonAdapter.getBookModel(adapter).bookId), String.valueOf(SeasonAdapter.getPosition(adapter)));
        int countOfKeysTemp = AccountManager.getCountOfKeys();
        AccountManager.setCountOfKeys(countOfKeysTemp - 1);
        SeasonAdapter.getTxtKeyNumber(adapter).animate().alpha(0f).setDuration(130);
        // Both animate() calls share the view's single ViewPropertyAnimator, so this listener
        // fires once when the fade and slide-up end.
        SeasonAdapter.getTxtKeyNumber(adapter).animate().translationY(-30f).setDuration(140).setListener(new SeasonAdapter$1$1(this));

        // change holder
        SeasonAdapter.getModes(adapter)[SeasonAdapter.getPosition(adapter) - 1] = "open";
        // The saved holder may have been recycled for another row since the click, so it is
        // restyled only if it still shows that position.
        if (SeasonAdapter.getHolderSeason(adapter).getAbsoluteAdapterPosition() == SeasonAdapter.getPosition(adapter)) {
            SeasonAdapter.HolderSeason.getView(SeasonAdapter.getHolderSeason(adapter)).setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, 0, Dimen.depricatedR12, 0, Colors.green110()));
            SeasonAdapter.HolderSeason.getParent(SeasonAdapter.getHolderSeason(adapter)).removeView(SeasonAdapter.HolderSeason.getImgLock(SeasonAdapter.getHolderSeason(adapter)));
            SeasonAdapter.getHolderSeason(adapter).createTxtRead();
        }

        // update key count on main
        FragmentManager manager = SeasonAdapter.getFragment(adapter).baseActivity.getFM();
        // With no FragmentManager the main counter is left unchanged; the database, count and row
        // are already updated.
        if (manager == null) return;

        MainFragment mainFragment = (MainFragment) manager.findFragmentByTag("MainFragment");
        if (mainFragment != null) {
            mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
        }
    }
}

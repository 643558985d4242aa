/*
 * Receives the reply to the "getBookKeyAndProgress" request that SeasonFragment emits while its
 * progress bar is showing. On success it stores the first reply value through BookModel and sets
 * the "bookKeyIsSetup" preference, which SeasonFragment checks so it can skip the request later.
 * On failure it closes the fragment and shows a connection error toast.
 */
package brarera.learn.english.depricated.ui.main.book;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Texts;

import io.socket.client.Socket;

class BookKeyListener implements RequestListener {
    final SeasonFragment seasonFragment;

    public BookKeyListener(SeasonFragment seasonFragment) {
        this.seasonFragment = seasonFragment;
    }

    @Override
    public void onSuccess(Socket socket, Object... data) {
        AppLoader.editor.putBoolean("bookKeyIsSetup", true).apply();
        BookModel.setUpKeyAndProgressBook(data[0]);
        // View changes are posted to AppLoader.handler instead of being made inside the socket
        // callback; the progress bar removed here is the one SeasonFragment added before emitting.
        AppLoader.handler.post(() -> {
            seasonFragment.parent.removeView(SeasonFragment.getHamyarProgressBar(seasonFragment));
            SeasonFragment.refreshSeasonView(seasonFragment);
        });
    }

    @Override
    public void onFailure() {
        seasonFragment.baseActivity.popFragment(true);
        seasonFragment.baseActivity.showToast(Texts.errorConnection());
    }
}

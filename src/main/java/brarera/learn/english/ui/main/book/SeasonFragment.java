/*
 * Shows a book's seasons as a list under a toolbar, marking each season open or locked. When the
 * view is built it cancels any pending "getBookKeyAndProgress" emit, then takes one of three
 * paths. If a key dialog exists, it schedules the dialog and builds the list at once. If keys and
 * progress were never loaded (the "bookKeyIsSetup" preference), it shows a progress bar, sends the
 * request and builds the list only after the reply. Otherwise it builds the list directly.
 * setSeason must be called before the view is built, because setUpView pops the fragment with a
 * connection error when bookModel is null. The books array is handed to the adapter, and
 * useKeyUpdate changes an entry and then notifies the adapter.
 */
package brarera.learn.english.ui.main.book;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.KeyDialogFactory;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;

import io.socket.client.Socket;

import java.util.ArrayList;

public class SeasonFragment extends BaseFragment {
    public static final String TYPE_LOCK = "lock";
    public static final String TYPE_OPEN = "open";
    private SeasonAdapter adapter;
    private BookModel bookModel;
    private String[] books;
    private HamyarProgressBar hamyarProgressBar;
    private Toolbar toolbar;
    /**
     * On success it sets the flag so later openings skip the request, stores the reply through
     * BookModel, and posts the view work to AppLoader.handler. On failure it leaves the screen and
     * shows a connection error.
     */
    private RequestListener onGetBookKey = new RequestListener() {

        @Override
        public void onSuccess(Socket socket, Object... response) {
            AppLoader.editor.putBoolean("bookKeyIsSetup", true).apply();
            BookModel.setUpKeyAndProgressBook(response[0]);
            AppLoader.handler.post(() -> removeProgressAndSetUpView());
        }

        private void removeProgressAndSetUpView() {
            // Removes the spinner added in onViewFragmentCreate before the toolbar and list are
            // added in its place.
            parent.removeView(hamyarProgressBar);
            setUpView();
        }

        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    public SeasonFragment() {
        backgroundColor = Colors.secondBackground();
        // Retaining the instance keeps bookModel, set through setSeason, across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Shows the dialog first, then resets the key model the dialog was created from.
     */
    private static void showKeyDialog(GeneralDialog keyDialog, FragmentManager fragmentManager) {
        keyDialog.show(fragmentManager, null);
        AccountManager.getKeyModel().reset();
    }

    private void setUpView() {
        if (bookModel == null) {
            baseActivity.popFragment(this);
            ToastBuilder.build(baseActivity).text(Texts.errorConnection()).show();
            return;
        }

        toolbar = new Toolbar(baseActivity, Texts.bookSeasons(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The list's layout params below refer to this id as -toolbar.getId(), so the two must
        // stay in step.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled())
            toolbar.createTxtKeyNumber();
        RecyclerView recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, Dimen.depricatedM24);
        parent.addView(recyclerView, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        // The first season is always open; later ones are locked unless subscribed or unlocked with a key
        books = new String[bookModel.numberSeason];
        books[0] = TYPE_OPEN;
        ArrayList<String> keysBook = HamyarDatabase.getInstance().getKeysBook();
        // Stored keys have the form "bookId,seasonNumber" with 1-based season numbers, so index i
        // checks i + 1. For example, bookId 7 and i = 2 look up "7,3". Every season is open when
        // neither keys nor payment are enabled.
        for (int i = 1; i < bookModel.numberSeason; i++) {
            if (AccountManager.getSubscriptionModel().hasSubscribed() ||
                    keysBook.contains(bookModel.bookId + "," + (i + 1)) ||
                    (!FeatureManager.isGeneralCourseKeyEnabled() && !FeatureManager.isPaymentEnabled()))
                books[i] = TYPE_OPEN;
            else
                books[i] = TYPE_LOCK;
        }
        recyclerView.setAdapter(adapter = new SeasonAdapter(this, toolbar.getTxtKeyNumber(), books, bookModel));
    }

    /**
     * Only valid after setUpView has created the toolbar.
     */
    public void changeText(String text) {
        toolbar.changeTxtKeyNumberText(text);
    }

    @Override
    public void onBackPressed() {
        if (baseActivity == null) return;
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hide) {
        if (!hide) {
            // The adapter exists only after setUpView, so both checks are needed when the fragment
            // is shown again before the list is built.
            if (adapter != null && adapter.holderHeader != null)
                adapter.holderHeader.changeProgress();
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);
        EmitManager.getInstance(baseActivity).cancelEmit("getBookKeyAndProgress", false);
        GeneralDialog keyDialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);
        FragmentManager fm = baseActivity.getFM();

        if (keyDialog != null && fm != null) {
            // The dialog appears 500 ms later, while the list is built right away.
            AppLoader.handler.postDelayed(() -> showKeyDialog(keyDialog, fm), 500);
            setUpView();
        } else if (!AppLoader.sharedPreferences.getBoolean("bookKeyIsSetup", false)) {
            hamyarProgressBar = new HamyarProgressBar(baseActivity);
            parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
            EmitManager.getInstance(baseActivity).emit("getBookKeyAndProgress", 0, onGetBookKey);
        } else {
            setUpView();
        }

        return parent;
    }

    public void setSeason(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    public void setSeasonAsRead(int position) {
        adapter.setSeasonAsRead(position);
    }

    /**
     * The adapter position is one ahead of the books index. Position 3 opens books[2] and redraws
     * row 3.
     */
    public void useKeyUpdate(int position) {
        books[position - 1] = TYPE_OPEN;
        adapter.notifyItemChanged(position);
    }
}

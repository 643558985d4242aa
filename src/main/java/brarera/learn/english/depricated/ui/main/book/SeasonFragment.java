/*
 * Shows the seasons of one book as a list under a toolbar, marking each season open or locked. The
 * BookModel must be given through setSeason before the view is built. On creation the fragment
 * cancels any pending book-key request, then takes one of three paths: it shows a key dialog after
 * a delay, it builds the list from stored keys, or, when keys were never loaded, it shows a
 * progress bar and requests them so that BookKeyListener builds the list when the reply comes. The
 * books array it fills goes to SeasonAdapter, and useKeyUpdate changes an entry and tells the
 * adapter to redraw that item.
 */
package brarera.learn.english.depricated.ui.main.book;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.KeyDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

import java.util.ArrayList;

public class SeasonFragment extends BaseFragment {
    /**
     * Values set per season in the books array handed to SeasonAdapter.
     */
    public static final String TYPE_LOCK = "lock";
    public static final String TYPE_OPEN = "open";


    private Toolbar toolbar;
    private SeasonAdapter adapter;
    private String[] books;
    private BookModel bookModel;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Created with the fragment so the same listener receives the reply to the request emitted in
     * onViewFragmentCreate.
     */
    private RequestListener onGetBookKey = new BookKeyListener(this);

    /**
     * setRetainInstance keeps this instance across activity recreation, and with it the bookModel
     * set through setSeason.
     */
    public SeasonFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    public static void showKeyDialog(GeneralDialog generalDialog, FragmentManager fm) {
        showKeyDialogAndReset(generalDialog, fm);
    }

    /**
     * Static accessors that let BookKeyListener reach the progress bar and rebuild the view.
     */
    public static HamyarProgressBar getHamyarProgressBar(SeasonFragment fragment) {
        return fragment.hamyarProgressBar;
    }

    public static void refreshSeasonView(SeasonFragment fragment) {
        fragment.setUpView();
    }

    /**
     * Shows the dialog, then resets the AccountManager key model, which is the same model
     * onViewFragmentCreate passed to KeyDialogFactory.createKeyDialog.
     */
    private static void showKeyDialogAndReset(GeneralDialog generalDialog, FragmentManager fm) {
        generalDialog.show(fm, null);
        AccountManager.getKeyModel().reset();
    }


    /**
     * Builds the toolbar and season list, or closes the fragment with a connection error when no
     * bookModel was set. It runs either directly from onViewFragmentCreate or from BookKeyListener
     * after the keys arrive.
     */
    private void setUpView() {
        if (bookModel == null) {
            baseActivity.popFragment(this);
            ToastBuilder.build(baseActivity).text(Texts.errorConnection()).show();
            return;
        }
        toolbar = new Toolbar(baseActivity, Texts.bookSeasons(), Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The list's layout params are built from -toolbar.getId(), so this id is set before
        // either view is added.
        toolbar.setId(40);

        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        // The key counter appears only for users without a subscription when course keys are
        // enabled; toolbar.getTxtKeyNumber() is later passed to the adapter.
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isGeneralCourseKeyEnabled())
            toolbar.createTxtKeyNumber();
        RecyclerView rvSeason = new RecyclerView(baseActivity, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        rvSeason.setLayoutManager(linearLayoutManager);
        rvSeason.setClipToPadding(false);
        rvSeason.setPadding(0, 0, 0, Dimen.depricatedM24);
        parent.addView(rvSeason, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        // The first season is always open; the others are locked unless subscribed or unlocked with a key
        books = new String[bookModel.numberSeason];
        books[0] = TYPE_OPEN;
        ArrayList<String> keysBook = HamyarDatabase.getInstance().getKeysBook();
        // From the second season on, a season is locked only when all three hold: no subscription,
        // no stored key for it, and keys or payment enabled. Stored keys read "bookId,season" with
        // 1-based seasons, so for bookId 7 and i = 2 the key checked is "7,3".
        for (int i = 1; i < bookModel.numberSeason; i++) {
            if (!AccountManager.getSubscriptionModel().hasSubscribed() && !(keysBook.contains(bookModel.bookId + "," + (i + 1))) && (FeatureManager.isGeneralCourseKeyEnabled() || FeatureManager.isPaymentEnabled()))
                books[i] = TYPE_LOCK;
            else
                books[i] = TYPE_OPEN;
        }

        adapter = new SeasonAdapter(this, toolbar.getTxtKeyNumber(), books, bookModel);
        rvSeason.setAdapter(adapter);
    }

    public void changeText(String text) {
        toolbar.changeTxtKeyNumberText(text);
    }

    @Override
    public void onBackPressed() {
        if (baseActivity == null)
            return;
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // When the fragment shows again, the header progress is refreshed if the adapter has a
        // header holder, and the status bar colour is set again.
        if (!hidden) {
            if (adapter.holderHeader != null)
                adapter.holderHeader.changeProgress();
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        parent.setBackgroundColor(backgroundColor);

        // Any pending "getBookKeyAndProgress" request is cancelled before a new one may be emitted
        // below with onGetBookKey.
        EmitManager.getInstance(baseActivity).cancelEmit("getBookKeyAndProgress", false);

        GeneralDialog generalDialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);
        final FragmentManager fm = baseActivity.getFM();

        // With a key dialog available, the list is built at once and the dialog appears 500 ms
        // later. Otherwise the list is built directly when "bookKeyIsSetup" is set; if not, a
        // progress bar is shown and BookKeyListener builds the list when the reply arrives.
        if (generalDialog != null && fm != null) {
            AppLoader.handler.postDelayed(() -> showKeyDialog(generalDialog, fm), 500L);
            setUpView();
        } else {
            if (!AppLoader.sharedPreferences.getBoolean("bookKeyIsSetup", false)) {

                hamyarProgressBar = new HamyarProgressBar(baseActivity);

                parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));


                EmitManager.getInstance(baseActivity).emit("getBookKeyAndProgress", 0, onGetBookKey);
            } else
                setUpView();
        }

        return parent;
    }

    public void setSeason(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    /**
     * Forwards to the adapter, so setUpView must already have run.
     */
    public void setSeasonAsRead(int seasonSelect) {
        adapter.setSeasonAsRead(seasonSelect);
    }

    /**
     * seasonSelect is a 1-based season number: season 3 opens books[2], and the adapter is
     * notified at item 3.
     */
    public void useKeyUpdate(int seasonSelect) {
        books[seasonSelect - 1] = TYPE_OPEN;
        adapter.notifyItemChanged(seasonSelect);
    }
}

/*
 * A full-screen page that lists the books of one category in a two-column grid under a toolbar.
 * setBookList must be given a non-empty array before the view is built, because the toolbar title
 * is looked up from the first book's level.
 */
package brarera.learn.english.ui.main.book;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.utils.Utils;

public class BookCategoryFragment extends BaseFragment {

    public BookCategoryFragment() {
        backgroundColor = Colors.secondBackground();
        // The instance is retained with its bookList, so the view is built again from the same
        // list after the activity is recreated.
        setRetainInstance(true);
    }

    private BookModel[] bookList;

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        parent.setBackgroundColor(backgroundColor);

        // Level is 1-based: level 1 selects index 0 of bookCategoryNames, while level 0 or an
        // empty bookList throws an index exception.
        Toolbar toolbar = new Toolbar(baseActivity,
                Utils.bookCategoryNames()[bookList[0].level - 1],
                Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(),
                Colors.toolbarBackHover()
        );
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1));


        RecyclerView rvAll = new RecyclerView(baseActivity, null);
        rvAll.setId(41);

        // A span count of 2 places two cards in each row, laid out with the category-mode params
        // from BookAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(baseActivity, 2);
        rvAll.setLayoutManager(layoutManager);

        BookAdapter bookAdapter = new BookAdapter(baseActivity, bookList, true);
        rvAll.setAdapter(bookAdapter);

        rvAll.setPadding(Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM24);
        // With clipping off, the cards scroll through the padding area instead of being cut off at
        // its edge.
        rvAll.setClipToPadding(false);

        // The recycler's constraints name the toolbar's id 40, so the grid sits below the toolbar.
        parent.addView(rvAll, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0, -1, -1, -1, -1));

        return parent;
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }


    public void setBookList(BookModel[] bookList) {
        this.bookList = bookList;
    }


    @Override
    public void onDestroy() {

        // Drops the array reference when the fragment goes away; a rebuilt view still needs it.
        bookList = null;

        super.onDestroy();
    }
}

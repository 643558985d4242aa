/*
 * Shows the book home screen. It requests the book list with a socket emit, then builds, inside a
 * scroll view, an optional banner slider with a page indicator and three category rows, each with
 * a header, a "more" button and a horizontal book list. The reply arrives in
 * BookListResultListener, which stores the JSON array in booksArray and posts the layout work to
 * AppLoader.handler; handleCategoryClick and reloadColor later read that same array by index.
 * While the banner feature is on, a Timer steps the slider back one page every five seconds.
 * onResume, onHideChange and the list result start it, and onPause, hiding and destroyTimer stop
 * it.
 */
package brarera.learn.english.ui.main.book;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.HamyarPagerAdapter;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.HamyarViewPager;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.customView.indicator.PageIndicatorView;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class BookFragment extends BaseFragment {

    /**
     * Books that have a sliderUrl, in pager page order after the reversal in runSuccessSetup.
     * clickSlider indexes it with the pager's current item, so the two orders must match. The
     * capacity of 3 is only an initial size.
     */
    private final ArrayList<BookModel> sliderList = new ArrayList<>(3);
    private HamyarProgressBar hamyarProgressBar;
    private ConstraintLayout parentBook;
    private BookModel[] bookModels;
    protected HamyarViewPager viewPager;
    protected PageIndicatorView indicator;
    /**
     * Cleared by a category click and set again by unlockClick after Dimen.DELAY_LOCK_CLICK, so a
     * quick double tap pushes only one fragment.
     */
    protected boolean clickable = true;
    /**
     * Set on the first successful reply and never reset here. onHideChange uses it to choose
     * between requesting the list again and restarting the slider.
     */
    private boolean infoLoaded = false;

    /**
     * Raw reply whose entries 0 to 2 are the three categories. It is null until the first success;
     * reloadColor swallows the resulting exceptions, and the category buttons only exist after it
     * has been set.
     */
    private JSONArray booksArray;

    public BookFragment() {
        backgroundColor = Colors.secondBackground();
        // Retaining the instance keeps the loaded list and the built views in these fields across
        // configuration changes instead of requesting again.
        setRetainInstance(true);
    }

    private final RequestListener onBookResult = new BookListResultListener();
    /**
     * On success this stores the flag that setupKeyBook checks, so the key request is sent only
     * until it first succeeds. Failure leaves the flag false, so the request is tried again after
     * the next list result.
     */
    private RequestListener onGetBookKey = new RequestListener() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.editor.putBoolean("bookKeyIsSetup", true).apply();
            BookModel.setUpKeyAndProgressBook(args[0]);
        }
    };

    /**
     * Maps the visible pager page to a book through sliderList. Before pushing SeasonFragment it
     * checks only the NetworkManager.internetConnected flag; otherwise it shows a connection error
     * toast.
     */
    private void clickSlider() {
        int currentItem = viewPager.getCurrentItem();
        BookModel bookModel = sliderList.get(currentItem);
        if (NetworkManager.internetConnected) {
            SeasonFragment fragment = new SeasonFragment();
            fragment.setSeason(bookModel);
            baseActivity.pushFragment(fragment, "SeasonFragment");
        } else {
            baseActivity.showToast(Texts.errorConnection());
        }
    }

    private Timer timer;

    /**
     * Purging before cancelling drops queued tasks, and nulling the field makes repeated calls
     * harmless and lets timerChangeSlid start fresh.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Category index to header text: 0 is simple, 1 is intermittent, and any other value gives
     * advance. Callers pass j - 4, so j = 6 gives index 2.
     */
    private String getTitle(int i) {
        if (i == 0) {
            return Texts.simpleBook();
        }
        if (i == 1) {
            return Texts.intermittentBook();
        }
        return Texts.advanceBook();
    }

    private final View.OnClickListener onClickListener = this::handleCategoryClick;
    /**
     * Retry from the failure dialog goes through requestBookList, which shows the progress bar
     * again before emitting.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = this::requestBookList;

    private void requestBookList() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Button ids are j * 20 from runSuccessSetup. For example, id 100 comes from j = 5 and loads
     * booksArray.opt(1). An id outside 80, 100 and 120 pushes a BookCategoryFragment with no list
     * set.
     */
    private void handleCategoryClick(View view) {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        BookCategoryFragment bookCategoryFragment = new BookCategoryFragment();
        if (view.getId() == 80) {
            bookCategoryFragment.setBookList(BookModel.jsonConvert(booksArray.opt(0)));
        } else if (view.getId() == 100) {
            bookCategoryFragment.setBookList(BookModel.jsonConvert(booksArray.opt(1)));
        } else if (view.getId() == 120) {
            bookCategoryFragment.setBookList(BookModel.jsonConvert(booksArray.opt(2)));
        }
        baseActivity.pushFragment(bookCategoryFragment, null);
    }

    private void setupKeyBook() {
        boolean inited = AppLoader.sharedPreferences.getBoolean("bookKeyIsSetup", false);
        if (!inited) {
            EmitManager.getInstance(baseActivity).emit("getBookKeyAndProgress", 0, onGetBookKey);
        }
    }

    /**
     * destroyTimer runs first, so only one timer is ever live. The first tick comes after 5000 ms,
     * then one every 5000 ms. Each tick reads the page on the timer thread and posts the change to
     * the main handler. Paging runs backwards and wraps: with 3 slides it goes 2, 1, 0, then back
     * to 2.
     */
    private void timerChangeSlid() {
        destroyTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks before the first list result find no pager and do nothing. This matters
                // because onResume may start the timer before any data arrives.
                if (viewPager != null) {
                    @SuppressWarnings("ConstantConditions")
                    final int currentItem = viewPager.getCurrentItem();
                    AppLoader.handler.post(() -> {
                        if (currentItem == 0) {
                            viewPager.setCurrentItem(sliderList.size() - 1, 700);
                        } else {
                            viewPager.setCurrentItem(currentItem - 1, 700);
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 5000, 5000);
    }

    @Override
    public void onHideChange(boolean hide) {
        // Hiding the fragment drops a pending list request and stops the slider. Showing it
        // requests again only if no list has arrived yet, otherwise it restarts the slider.
        if (hide) {
            EmitManager.getInstance(baseActivity).cancelEmit("bookList", false);
            destroyTimer();
        } else if (!infoLoaded)
            EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);
        else if (FeatureManager.isBookBannerEnabled())
            timerChangeSlid();
    }

    /**
     * The slider stops whenever the fragment pauses; onResume restarts it only if the banner
     * feature is enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureManager.isBookBannerEnabled()) timerChangeSlid();
    }

    /**
     * The list is requested before the views are built. The progress bar stays up and parentBook
     * stays GONE until applyPagerAdapter runs after a successful reply. parent is wrapped in the
     * returned scroll view, which becomes the fragment's root.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);

        // Returning zero bottom strength leaves only the top edge faded.
        ScrollView scrollView = new ScrollView(baseActivity) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        scrollView.setFadingEdgeLength(50);
        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(parent);

        // region ProgressBar
        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        parentBook = new ConstraintLayout(baseActivity);
        parentBook.setVisibility(View.GONE);
        parent.addView(parentBook, Param.consParam(-1, -1, 0, 0, 0, 0,
                -1, -1, -1, Theme.depricatedAf(55)));
        // endregion

        return scrollView;
    }

    /**
     * Reapplies colors by finding views through their fixed ids. Before the first reply has built
     * them, the lookups fail inside the try blocks and nothing changes.
     */
    @Override
    public void reloadColor() {

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        if (parent != null) parent.setBackgroundColor(Colors.secondBackground());


        try {
            //noinspection ConstantConditions
            ((TransparentButton) parentBook.findViewById(80))
                    .setup(Texts.txtMore(), Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500
                            , " ", Drawables.icArrowLeft(), false, onClickListener);
            //noinspection ConstantConditions
            ((TransparentButton) parentBook.findViewById(100))
                    .setup(Texts.txtMore(), Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500
                            , " ", Drawables.icArrowLeft(), false, onClickListener);
            //noinspection ConstantConditions
            ((TransparentButton) parentBook.findViewById(120))
                    .setup(Texts.txtMore(), Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500
                            , " ", Drawables.icArrowLeft(), false, onClickListener);
        } catch (Exception ignored) {
        }

        if (indicator != null) indicator.changeColor(Colors.yellow100(), Colors.unselectedIndicator());
        // Recyclers use ids 4 to 6 and read category j - 4. If one lookup or adapter fails, break
        // skips the remaining rows.
        for (int j = 4; j < 7; j++) {
            try {
                //noinspection ConstantConditions
                ((RecyclerView) parentBook.findViewById(j)).setAdapter(
                        new BookAdapter(baseActivity, BookModel.jsonConvert(booksArray.opt(j - 4)), false));
            } catch (Exception ignored) {
                break;
            }
        }

        // Header ids are j * 10, so 40, 50 and 60 map to title indexes 0, 1 and 2.
        for (int j = 4; j < 7; j++) {
            try {
                //noinspection ConstantConditions
                ((TextView) parentBook.findViewById(j * 10)).setText(Html.fromHtml(getTitle(j - 4)));
                //noinspection ConstantConditions
                ((TextView) parentBook.findViewById(j * 10)).setTextColor(Colors.introDescription());
            } catch (Exception ignored) {
                break;
            }
        }
    }

    /**
     * Toggles only visibility and does nothing before the first reply creates the pager and
     * indicator. It does not start or stop the slider timer.
     */
    @Override
    public void reloadFeatures() {
        if (viewPager != null && indicator != null) {
            if (!FeatureManager.isBookBannerEnabled()) {
                viewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    // region Listener
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        // The indicator follows only scroll state changes, not onPageSelected. Pages at index 3 or
        // higher leave it on its last set position.
        @Override
        public void onPageScrollStateChanged(int state) {

            if (viewPager.getCurrentItem() >= 3) return;

            indicator.setSelection(viewPager.getCurrentItem());
        }
    };

    // endregion

    class BookListResultListener implements RequestListener {
        @Override
        public void onFailure() {
            // Hides the spinner and offers a retry dialog, but only when getFM returns a fragment
            // manager; otherwise the failure is dropped silently.
            AppLoader.handler.post(this::hideProgressBar);

            FragmentManager fragmentManager = getFM();
            if (fragmentManager != null) {
                new FailedConnectionDialog()
                        .setup(failedConnectionDialogListener).show(fragmentManager, null);
            }
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            infoLoaded = true;

            AppLoader.handler.post(() -> runSuccessSetup(args));
        }

        /**
         * Expects args[0] to be the categories JSONArray and args[1] the slider count as an
         * Integer. Everything in parentBook is removed and rebuilt, so a repeat reply replaces the
         * earlier layout, and the old pager loses its page listener.
         */
        private void runSuccessSetup(Object[] args) {
            booksArray = (JSONArray) args[0];

            sliderList.clear();
            // The slider count sizes the adapter and the indicator width (45 scaled units per dot)
            // independently of how many books sliderList actually collects.
            int sliderCount = (Integer) args[1];

            FragmentManager fragmentManager = getFM();
            final HamyarPagerAdapter hamyarPagerAdapter = new HamyarPagerAdapter(fragmentManager, sliderCount);

            parentBook.removeAllViews();
            if (viewPager != null) viewPager.removeOnPageChangeListener(onPageChangeListener);
            viewPager = new HamyarViewPager(baseActivity);
            // The fixed id lets the indicator's layout params reference the pager.
            viewPager.setId(569459);
            viewPager.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.transparent()));
            viewPager.setOnItemClickListener(this::onSliderTapped);
            parentBook.addView(viewPager, Param.consParam(0, Theme.depricatedAf(450), 0, 0, 0,
                    -1, Theme.depricatedAf(40), Dimen.s24, Dimen.s24, -1)
            );

            indicator = new PageIndicatorView(baseActivity, sliderCount
                    , Colors.yellow100(), Colors.unselectedIndicator(), 2);
            indicator.setId(3);
            parentBook.addView(indicator, Param.consParam(Theme.depricatedAf(45) * sliderCount, Theme.depricatedAf(30)
                    , -1, viewPager.getId(), viewPager.getId()
                    , viewPager.getId(), -1, -1, -1
                    , Theme.depricatedAf(24)));

            viewPager.addOnPageChangeListener(onPageChangeListener);

            if (!FeatureManager.isBookBannerEnabled()) {
                viewPager.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            }

            // The one-time key request runs 500 ms after the list result.
            AppLoader.handler.postDelayed(BookFragment.this::setupKeyBook, 500);

            // Each j builds one category from booksArray.opt(j - 4), with derived ids: header j *
            // 10, button j * 20, recycler j. For example, j = 5 gives header 50, button 100,
            // recycler 5 and category 1.
            for (int j = 4; j < 7; j++) {
                bookModels = BookModel.jsonConvert(booksArray.opt(j - 4));
                for (BookModel bookModel : bookModels) {
                    // Slider books are collected in category order, and null entries are skipped.
                    if (bookModel != null && bookModel.sliderUrl != null) sliderList.add(bookModel);
                }

                //region category
                parentBook.removeView(parentBook.findViewById(j * 10));
                TextView txtHeader = new TextView(baseActivity);
                txtHeader.setId(j * 10);
                txtHeader.setText(Html.fromHtml(getTitle(j - 4)));
                txtHeader.setTextColor(Colors.introDescription());
                txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
                txtHeader.setLineSpacing(1.4f, 1);
                txtHeader.setTypeface(AppLoader.fontFamily500);
                parentBook.addView(txtHeader, Param.consParam(-2, -2, -(j - 1), -1, 0, -1
                        , Theme.depricatedAf(55), Dimen.s24, Dimen.s24, -1));
                // An empty category hides its header, its button and its row.
                if (bookModels.length == 0) txtHeader.setVisibility(View.GONE);
                //endregion

                //region txtMore
                parentBook.removeView(parentBook.findViewById(j * 20));
                TransparentButton buttonTxtMore = new TransparentButton(baseActivity);
                buttonTxtMore.setId(j * 20);
                buttonTxtMore.setup(Texts.txtMore(), Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500
                        , " ", Drawables.icArrowLeft(), false,onClickListener);
                buttonTxtMore.changeIconPadding(Theme.depricatedAf(10));
                parentBook.addView(buttonTxtMore, Param.consParam(-2, -2, txtHeader.getId(), 0,
                        -1, txtHeader.getId(), -1, Theme.depricatedAf(25),
                        Dimen.s24, -1));
                if (bookModels.length == 0) buttonTxtMore.setVisibility(View.GONE);
                //endregion

                //region recycler
                parentBook.removeView(parentBook.findViewById(j));
                RecyclerView recyclerView = new RecyclerView(baseActivity, null);
                recyclerView.setId(j);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(Theme.depricatedAf(25), 0, Dimen.s24, 0);

                // A horizontal list with reverseLayout set to true.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, true);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new BookAdapter(baseActivity, bookModels, false));
                parentBook.addView(recyclerView, Param.consParam(0, -2, -txtHeader.getId(), 0
                        , 0, -1, Theme.depricatedAf(40), -1, -1, -1));
                if (bookModels.length == 0) recyclerView.setVisibility(View.GONE);
                //endregion
            }
            // Reversing means the books A, B, C become C, B, A. The pager then starts on the last
            // index (A), and the timer steps down toward C before wrapping.
            Collections.reverse(sliderList);
            if (FeatureManager.isBookBannerEnabled()) {
                destroyTimer();
                indicator.setSelection(sliderList.size() - 1);
                timerChangeSlid();

                // Slider pages are added only when the banner is enabled, so otherwise the adapter
                // has no fragments.
                for (int i = 0; i < sliderList.size(); i++) {
                    SliderFragment sliderFragment = new SliderFragment();
                    final BookModel bookModel = sliderList.get(i);
                    sliderFragment.setUpSlider(bookModel.sliderUrl);
                    hamyarPagerAdapter.insertFragment(sliderFragment);
                }
            }
            // The adapter is attached in a later post. moveToLastSlide is queued 50 ms after it on
            // the same handler, so it runs once the adapter is set.
            AppLoader.handler.post(() -> applyPagerAdapter(hamyarPagerAdapter));
            AppLoader.handler.postDelayed(this::moveToLastSlide, 50);
        }

        private void hideProgressBar() {
            hamyarProgressBar.setVisibility(View.GONE);
        }

        private void applyPagerAdapter(HamyarPagerAdapter hamyarPagerAdapter) {
            // The progress bar is removed from parent rather than hidden, and parentBook is shown
            // in the same step.
            parent.removeView(hamyarProgressBar);
            parentBook.setVisibility(View.VISIBLE);
            viewPager.setAdapter(hamyarPagerAdapter);
        }

        private void moveToLastSlide() {
            viewPager.setCurrentItem(sliderList.size() - 1, 700);
        }

        /**
         * The tapped index is ignored; clickSlider reads the pager's current item instead.
         */
        private void onSliderTapped(int i) {
            clickSlider();
        }
    }
}

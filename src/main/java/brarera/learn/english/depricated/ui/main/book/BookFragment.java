/*
 * Shows the book home screen: a banner slider plus three book sections, each a list with a title
 * and a "more" button, filled from a "bookList" socket request. The view built here holds only a
 * progress bar and a hidden container. BookResultListener receives the reply and builds the pager,
 * indicator and sections inside that container through the static accessors below. Slide
 * auto-advance runs on a java.util.Timer whose ticks are posted back to AppLoader.handler; it
 * starts and stops with resume, pause and visibility changes. Section views are later found again
 * by id when colors reload or a more button is clicked.
 */
package brarera.learn.english.depricated.ui.main.book;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.HamyarViewPager;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.customView.indicator.PageIndicatorView;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import unnamed.BookClickListener;
import unnamed.ClockValueChangeListener;
import unnamed.FragmentRunnable;
import androidx.viewpager.widget.ViewPager;

public class BookFragment extends BaseFragment {

    /**
     * Holds the slider and the three sections; it stays GONE until a successful reply makes it
     * visible.
     */
    private ConstraintLayout parentBook;
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Set through markInfoLoaded when a reply succeeds; while it is false, becoming visible again
     * re-sends the request.
     */
    private boolean infoLoaded = false;
    protected HamyarViewPager viewPager;
    protected PageIndicatorView indicator;
    /**
     * Overwritten once per section while building, so after a full build it holds the third
     * section's models.
     */
    private BookModel[] bookModels;
    /**
     * Auto-slide timer, null when stopped; timerChangeSlid always destroys the old one first, so
     * at most one runs.
     */
    private Timer timer;
    /**
     * Lock for category clicks: onCategoryClick clears it and only unlockClick sets it back.
     */
    protected boolean clickable = true;
    /**
     * Raw reply with one entry per section; entries 0 to 2 belong to the sections with ids 4 to 6.
     */
    private JSONArray booksArray;
    /**
     * Books that have a slider URL, in the order the pager shows them, so a pager position indexes
     * this list directly.
     */
    private final ArrayList<BookModel> sliderList = new ArrayList<>(3);

    /**
     * Retained so the fragment and its loaded data outlive configuration changes.
     */
    public BookFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * One listener shared by every "bookList" emit from this fragment.
     */
    private final RequestListener onBookResult = new BookResultListener(this);

    /* Manage Onscreen - Offscreen */
    @Override
    public void onHideChange(boolean hidden) {
        // Hiding cancels the pending request and stops the timer; showing again re-sends the
        // request only if no reply has succeeded yet.
        if (hidden){
            EmitManager.getInstance(baseActivity).cancelEmit("bookList",false);
            destroyTimer();
        }else {
            if (!infoLoaded)EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timer restarts only while the banner feature is on, so a disabled banner never
        // auto-slides.
        if (FeatureManager.isBookBannerEnabled())timerChangeSlid();//Resume timer
    }

    /* Manage Onscreen - Offscreen */

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        // The request goes out as soon as the view is built; the reply arrives through
        // onBookResult.
        EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);

        // Returning 0 for the bottom strength leaves only the top fading edge visible.
        ScrollView scrollView = new ScrollView(baseActivity) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0f;
            }
        };
        scrollView.setFadingEdgeLength(50);
        scrollView.setFillViewport(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(parent);


        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        parentBook = new ConstraintLayout(baseActivity);
        parentBook.setVisibility(View.GONE);
        parent.addView(parentBook, Param.consParam(-1, -1, 0, 0, 0, 0,
                -1, -1, -1, Theme.depricatedAf(55)));


        return scrollView;
    }

    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        if (parent != null) parent.setBackgroundColor(Colors.secondBackground());
        try {
            // All three buttons share one try; if the sections are not built yet, the first
            // missing button throws and the rest are skipped.
            TransparentButton transparentButton = parentBook.findViewById(4 * 20);
            transparentButton.setup(Texts.txtMore(),
                    Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", Drawables.icArrowLeft(),
                    false, onClickListener);
            transparentButton = parentBook.findViewById(5 * 20);
            transparentButton.setup(Texts.txtMore(),
                    Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", Drawables.icArrowLeft(),
                    false, onClickListener);
            transparentButton = parentBook.findViewById(6 * 20);
            transparentButton.setup(Texts.txtMore(),
                    Colors.bottomSheetTitle(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", Drawables.icArrowLeft(),
                    false, onClickListener);

        } catch (Exception ignored) {
        }

        if (indicator != null) indicator.changeColor(Colors.yellow100(), Colors.unselectedIndicator());

        // Rebuilds each section's adapter so the items pick up new colors; a missing view or a
        // null booksArray throws and stops the loop at that section.
        for (int i = 4; i < 7; i++) {
            try {
                RecyclerView recyclerView = parentBook.findViewById(i);
                recyclerView.setAdapter(new BookAdapter(baseActivity, BookModel.jsonConvert(booksArray.opt(i - 4)), false));

            } catch (Exception ignored) {
                break;
            }
        }
        // Title ids are i * 10 (40, 50, 60); the loop stops at the first missing title.
        for (int i = 4; i < 7; i++) {
            try {
                TextView textView = parentBook.findViewById(i * 10);
                textView.setText(Html.fromHtml(getTitle(i - 4)));
                textView.setTextColor(Colors.introDescription());
            } catch (Exception ignored) {
                break;
            }
        }
    }


    /**
     * Makes the progress bar visible again and re-sends the request, which suits a retry.
     */
    private void loadBookList() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("bookList", 0, onBookResult);
    }


    /**
     * These static bridges let helper classes in other files reach this fragment's private
     * members.
     */
    public static void handleSliderClick(BookFragment o) {
        o.clickSlider();
    }

    private void clickSlider() {
        int pos = viewPager.getCurrentItem();
        // Relies on the pager pages and sliderList being built from the same list in the same
        // order.
        BookModel truePos = sliderList.get(pos);
        // Opens the book's seasons only when online; otherwise it shows a connection error toast.
        if (NetworkManager.internetConnected) {
            SeasonFragment seasonFragment = new SeasonFragment();
            seasonFragment.setSeason(truePos);
            baseActivity.pushFragment(seasonFragment, "SeasonFragment");
        } else
            baseActivity.showToast(Texts.errorConnection());
    }


    public static void stopSliderTimer(BookFragment o) {
        o.destroyTimer();
    }

    public static void restartSliderTimer(BookFragment o) {
        o.timerChangeSlid();
    }

    /**
     * purge and cancel drop every scheduled tick; nulling the field lets the next start create a
     * fresh Timer.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Moves the slider one page back every 5 s and wraps from page 0 to the last page. With 3
     * slides the pages go 2, 1, 0, 2. Because sliderList is reversed, this shows the slides in the
     * order they were collected.
     */
    private void timerChangeSlid() {
        destroyTimer();

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                if (viewPager != null) {
                    // The position is read on the timer thread, but the page change is posted so
                    // it runs on the handler's thread.
                    int pos = viewPager.getCurrentItem();
                    AppLoader.handler.post(() -> {
                        if (pos == 0) viewPager.setCurrentItem(sliderList.size() - 1, 700);
                        else viewPager.setCurrentItem(pos - 1, 700);
                    });
                }
            }
        };
        timer.schedule(timerTask, 5000, 5000);// start in 5 seconds and repeat every 5 seconds.
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The indicator follows only positions 0 to 2; on any higher page the selection stays
            // unchanged.
            if (viewPager.getCurrentItem() >= 3) {
                return;
            }
            indicator.setSelection(viewPager.getCurrentItem());

        }
    };


    public static void loadBookList(BookFragment o) {
        o.loadBookList();
    }

    /**
     * Index 0 and 1 map to the first two titles; any other index gives the advanced title.
     */
    private String getTitle(int pos) {
        if (pos == 0) return Texts.simpleBook();
        if (pos == 1) return Texts.intermittentBook();
        else return Texts.advanceBook();
    }

    public static String getTitle(BookFragment o, int pos) {
        return o.getTitle(pos);
    }

    private RequestListener onGetBookKey = new RequestListener() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess(Socket socket, Object... o) {

            // The flag is saved before the reply is converted, so setupKeyBook will not request
            // again even if the conversion fails.
            AppLoader.editor.putBoolean("bookKeyIsSetup", true).apply();

            BookModel.setUpKeyAndProgressBook(o[0]);
        }
    };

    private void setupKeyBook() {
        // Requests the key and progress only while the stored flag is still false.
        if (!AppLoader.sharedPreferences.getBoolean("bookKeyIsSetup", false))
            EmitManager.getInstance(baseActivity).emit("getBookKeyAndProgress", 0, onGetBookKey);
    }

    public static void setupBookKey(BookFragment o) {
        o.setupKeyBook();
    }


    public static void setBooksArray(BookFragment o, JSONArray array) {
        o.booksArray = array;
    }

    public static JSONArray getBooksArray(BookFragment o) {
        return o.booksArray;
    }

    public static BookModel[] getBookModels(BookFragment o) {
        return o.bookModels;
    }

    public static void setBookModels(BookFragment o, BookModel[] bookModels) {
        o.bookModels = bookModels;
    }

    public static ArrayList getSliderList(BookFragment o) {
        return o.sliderList;
    }

    public static ConstraintLayout getParentBook(BookFragment o) {
        return o.parentBook;
    }

    public static HamyarProgressBar getProgressBar(BookFragment o) {
        return o.hamyarProgressBar;
    }

    public static void markInfoLoaded(BookFragment o) {
        o.infoLoaded = true;
    }

    public static void unlockClick(BookFragment o) {
        o.unlockClick();
    }

    public static void onCategoryClick(BookFragment o, View view) {
        o.onCategoryClick(view);
    }

    public static ViewPager.OnPageChangeListener getOnPageChangeListener(BookFragment o) {
        return o.onPageChangeListener;
    }

    public static View.OnClickListener getOnClickListener(BookFragment o) {
        return o.onClickListener;
    }

    public static FailedConnectionDialog.FailedConnectionDialogListener getFailedConnectionDialogListener(BookFragment o) {
        return o.failedConnectionDialogListener;
    }

    private final View.OnClickListener onClickListener = new BookClickListener(this,5);

    private void unlockClick() {
        clickable = true;
    }

    /**
     * A second click is ignored until unlockClick runs, which the delayed FragmentRunnable is
     * posted to trigger after DELAY_LOCK_CLICK.
     */
    private void onCategoryClick(View view) {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(new FragmentRunnable(this, 0), Dimen.DELAY_LOCK_CLICK);

        BookCategoryFragment rankFragment = new BookCategoryFragment();
        // Button ids 80, 100 and 120 pick sections 0, 1 and 2; any other view id pushes the
        // fragment with no list set.
        if (view.getId() == (4 * 20))
            rankFragment.setBookList(BookModel.jsonConvert(booksArray.opt(0)));
        else if (view.getId() == (5 * 20))
            rankFragment.setBookList(BookModel.jsonConvert(booksArray.opt(1)));
        else if (view.getId() == (6 * 20))
            rankFragment.setBookList(BookModel.jsonConvert(booksArray.opt(2)));
        baseActivity.pushFragment(rankFragment, null);
    }

    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = new ClockValueChangeListener(this, 2);

    @Override
    public void reloadFeatures() {
        // Toggles the banner only once the pager and indicator exist; before the first reply it
        // does nothing.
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
}

/*
 * Builds a scrollable book screen with a slider pager at the top and four horizontal book rows,
 * all filled from one Retrofit getBooks call. onViewFragmentCreate lays out hidden views and
 * starts the request when connected; onResponse sorts the returned models into slider pages and
 * rows and reveals the content. onFailure retries up to a shared limit and then shows an error
 * panel whose retry button repeats the request. A Timer started in onResume, stopped in onPause
 * and toggled by onHideChange advances the slider every 5 seconds through SliderTimerTask.
 */
package brarera.learn.english.fragment.main.book;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.BookAdapter;
import brarera.learn.english.adapters.HamyarPagerAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.HamyarViewPager;
import brarera.learn.english.customView.indicator.PageIndicatorView;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookFragment extends BaseFragment implements View.OnClickListener, Callback<ArrayList<BookModel>> {

    public HamyarViewPager viewPager;
    /**
     * Count of slider pages added in onResponse; SliderTimerTask reads it to wrap from the last
     * page back to the first.
     */
    public int sliderSize;

    private ProgressBar progressBar;
    private TextView btnRetry;
    private FrameLayout parentError;
    private Timer timer;
    private ConstraintLayout parentBook;
    /**
     * Values of BookModel.place that choose a row; any other place, or null, puts the model in no
     * row.
     */
    private static final String ADVANCE_LEVEL = "advance", MIDDLE_LEVEL = "middle", SAMPLE_LEVEL = "sample", ONE_LANGUAGE = "one";

    /**
     * The model is taken by the pager's current item, which indexes sliders in the same order the
     * slider pages were inserted. Models without name_meaning ignore clicks, and offline clicks
     * only show a toast.
     */
    private void clickSlider(ViewPager viewPager, BaseActivity activity, ArrayList<BookModel> sliders) {
        BookModel model = sliders.get(viewPager.getCurrentItem());
        if (model.name_meaning != null) {
            if (AppLoader.isConnect) {
                SeasonFragment season = new SeasonFragment();
                season.setSeason(model);
                activity.pushFragment(season, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
            } else {
                this.activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            }
        }
    }

    /**
     * Does nothing when no timer exists; clearing the field lets timerChangeSlid start a fresh
     * one.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    private void handleSliderClick(ArrayList sliderModels, int position) {
        clickSlider(viewPager, activity, sliderModels);
    }

    /**
     * The panel is built on first use and afterwards only made visible again.
     */
    private void showErrorConnection() {
        if (parentError == null) {
            parentError = new FrameLayout(activity);
            parent.addView(parentError, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.s560, 0, 0, 0, 0, 0.4F, -1.0f));

            ImageView noInternet = new ImageView(activity);
            noInternet.setImageResource(R.drawable.ic_no_connection);
            parentError.addView(noInternet, Param.frameParam(Dimen.s180, Dimen.s180, Gravity.CENTER_HORIZONTAL, Dimen.s39, 0, 0, 0));

            TextView textError = new TextView(activity);
            textError.setText("از اتصال اینترنت خود مطمئن شوید");
            textError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            textError.setTextColor(Colors.black);
            textError.setTypeface(AppLoader.regularTypeface);
            parentError.addView(textError, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, Dimen.s39, 0, 0, 0));

            btnRetry = new TextView(activity);
            btnRetry.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.s20, Dimen.s20));
            // onClick recognises the retry button by this id.
            btnRetry.setId(10);
            btnRetry.setOnClickListener(this);
            btnRetry.setText("تلاش مجدد");

            btnRetry.setGravity(Gravity.CENTER);
            btnRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            btnRetry.setTextColor(Colors.white);
            btnRetry.setTypeface(AppLoader.regularTypeface);
            parentError.addView(btnRetry, Param.frameParam(Dimen.s480, Dimen.s130, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Dimen.s39, 0, 0, 0));
        } else {
            parentError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any running timer is cancelled first, so this fragment drives the slider with at most one
     * timer; the first tick comes after 5 seconds, then one every 5 seconds on the Timer's own
     * thread.
     */
    private void timerChangeSlid() {
        destroyTimer();
        timer = new Timer();
        timer.schedule(new SliderTimerTask(this), 5000, 5000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnRetry.getId()) {
            if (AppLoader.isConnect) {
                progressBar.setVisibility(View.VISIBLE);
                parentError.setVisibility(View.GONE);
                // The retry goes through the same onResponse and onFailure callbacks as the first
                // request.
                ApiClient.retrofitService.getBooks().enqueue(this);
            } else {
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            }
        }
    }

    @Override
    public void onFailure(Call<ArrayList<BookModel>> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        if (AppLoader.isConnect) {
            // AppLoader.request is shared and this class only increments it: starting from 0,
            // three failures each send a new request and the fourth shows the error panel. When
            // offline no retry is made.
            if (AppLoader.request < 3) {
                AppLoader.request++;
                ApiClient.retrofitService.getBooks().enqueue(this);
                return;
            }
        }
        showErrorConnection();
    }

    @Override
    public void onHideChange(boolean isShow) {
        // The timer stops when isShow is true and runs when it is false.
        if (isShow) {
            destroyTimer();
        } else {
            timerChangeSlid();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    @Override
    public void onResponse(Call<ArrayList<BookModel>> call, Response<ArrayList<BookModel>> response) {
        FragmentManager manager;
        // getChildFragmentManager throws IllegalStateException when the fragment is no longer
        // attached to a host, so a response arriving then is dropped.
        try {
            manager = getChildFragmentManager();
        } catch (IllegalStateException illegalStateException) {
            return;
        }

        ArrayList<BookModel> models = response.body();
        // Retrofit gives a null body for unsuccessful responses; these show the error panel
        // without any retry.
        if (models == null) {
            progressBar.setVisibility(View.GONE);
            showErrorConnection();
            return;
        }
        parent.removeView(parentError);
        progressBar.setVisibility(View.GONE);
        parentBook.setVisibility(View.VISIBLE);

        HamyarPagerAdapter pagerAdapter = new HamyarPagerAdapter(manager, 3);

        ArrayList<BookModel> arrayFamily = new ArrayList<>(5);
        ArrayList<BookModel> arrayFriend = new ArrayList<>(4);
        ArrayList<BookModel> arrayWork = new ArrayList<>(5);
        ArrayList<BookModel> arrayTrip = new ArrayList<>(3);

        ArrayList<BookModel> sliderModels = new ArrayList<>(3);

        for (int j = 0, size = models.size(); j < size; j++) {
            BookModel model = models.get(j);
            // Any model whose slider is not "no", null included, becomes a slider page in list
            // order, and the same model can also be placed in a row below.
            if (!"no".equals(model.slider)) {
                sliderModels.add(model);
                sliderSize++;
                SliderFragment sliderFragment = new SliderFragment();
                sliderFragment.setUpSlider(model.slider);
                pagerAdapter.insertFragment(sliderFragment);
            }
            switch (model.place != null ? model.place : "") {
                case ADVANCE_LEVEL: {
                    arrayWork.add(model);
                    break;
                }
                case MIDDLE_LEVEL: {
                    arrayFriend.add(model);
                    break;
                }
                case SAMPLE_LEVEL: {
                    arrayFamily.add(model);
                    break;
                }
                case ONE_LANGUAGE: {
                    arrayTrip.add(model);
                    break;
                }
            }
        }

        ((RecyclerView) parentBook.getChildAt(2)).setAdapter(new BookAdapter(activity, arrayFamily));
        ((RecyclerView) parentBook.getChildAt(4)).setAdapter(new BookAdapter(activity, arrayFriend));
        ((RecyclerView) parentBook.getChildAt(6)).setAdapter(new BookAdapter(activity, arrayWork));
        ((RecyclerView) parentBook.getChildAt(8)).setAdapter(new BookAdapter(activity, arrayTrip));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnItemClickListener(position -> handleSliderClick(sliderModels, position));
        PageIndicatorView indicatorView = new PageIndicatorView(activity, sliderModels.size());
        indicatorView.setId(31);

        // The indicator's width is Dimen.s50 per adapter page, so three pages give 3 * Dimen.s50.
        parentBook.addView(indicatorView, Param.consParam(viewPager.getAdapter().getCount() * Dimen.s50, Dimen.s30, -1, 3, 3, 3, -1, -1, -1, Dimen.s50));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Syncing on every scroll-state change covers both swipes and page changes made by
                // the timer.
                indicatorView.setSelection(viewPager.getCurrentItem());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        timerChangeSlid();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);

        // parent is wrapped here and the ScrollView, not parent, is returned; fillViewport
        // stretches parent to at least the visible height.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
        scrollView.addView(parent);

        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, Param.consParam(Dimen.s130, Dimen.s130, 0, 0, 0, 0));

        parentBook = new ConstraintLayout(activity);
        // Stays hidden until onResponse has filled the rows.
        parentBook.setVisibility(View.GONE);
        parent.addView(parentBook, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, -1, -1, -1, Dimen.s30));

        viewPager = new HamyarViewPager(activity);
        viewPager.setId(3);
        parentBook.addView(viewPager, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Dimen.s520, 0, 0, 0, -1, Dimen.s45, Dimen.s45, Dimen.s45, -1));

        String[] titles = new String[]{"کتاب های سطح ساده", "کتاب های سطح متوسط", "کتاب های سطح پیشرفته", "کتاب های تک زبانه"};

        // Each pass adds a title and then its list after the pager at child 0, so the lists sit at
        // children 2, 4, 6 and 8, which onResponse casts to RecyclerView; changing the order of
        // these addView calls breaks those casts.
        for (int j = 4; j < 8; j++) {
            TextView textView_slider = new TextView(activity);
            textView_slider.setId(j * 10);
            textView_slider.setText(titles[j - 4]);
            textView_slider.setTextColor(Colors.gray800);
            textView_slider.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            textView_slider.setTypeface(AppLoader.mediumTypeface);
            // -(j - 1) is minus the id of the view added just before, the pager's 3 for the first
            // title and then list ids 4 to 6; -j * 10 in the list's params is minus its own
            // title's id.
            parentBook.addView(textView_slider, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -(j - 1), -1, 0, -1, Dimen.s45, -1, Dimen.s45, -1));

            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setId(j);
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true));
            parentBook.addView(recyclerView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT, -j * 10, 0, 0, -1, Dimen.s45, -1, -1, -1));
        }


        // Offline, no request is made and the error panel appears at once.
        if (AppLoader.isConnect) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.retrofitService.getBooks().enqueue(this);
        } else {
            showErrorConnection();
        }

        return scrollView;
    }
}

/*
 * Runs the onboarding intro: a ViewPager of four pages built by setUpAdapter, a PageIndicatorView,
 * a Skip label and a Next button. Page changes arrive in onPageSelected. It moves the indicator,
 * records the page in mPosition and, on entering or leaving index 3, animates Next between widths
 * s160 and s160 × 2.5 through changeStateNextBtn and updateNextBtnWidth. onClick reads mPosition
 * to either advance the pager or call intent(), which replaces this fragment with
 * SignInManagerFragment. While the views are built, lesson icons and backgrounds read from the
 * database are passed to ImageLoader through AppLoader.executor.
 */
package brarera.learn.english.fragment.intro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.HamyarPagerAdapter;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.indicator.PageIndicatorView;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.signIn.SignInManagerFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

/**
 * The fragment listens to its own pager and to clicks on both Skip and Next, telling the two apart
 * by view id in onClick.
 */
public class IntroFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private PageIndicatorView indicator;

    /**
     * Index of the last page reported by onPageSelected. It starts at 0, the first page, and
     * onClick and the shrink check both compare it with 3.
     */
    private int mPosition;
    /**
     * Kept as a field so the width animation can change and reapply the same params object.
     * intent() sets it to null.
     */
    private ConstraintLayout.LayoutParams btnNextParam;

    public TextView btnNext, txtSkip;

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);

        // report to the server that the intro was seen
        ApiClientAnalyze.retrofitService.addSeeIntro().enqueue(new VoidRequest());

        viewPager = new ViewPager(activity);
        // Fixed ids let other views be constrained to these ones, such as txtSkip to the
        // indicator. They also let onClick tell btnNext from txtSkip.
        viewPager.setId(30);
        viewPager.addOnPageChangeListener(this);
        // The pages are nested fragments, so the adapter gets this fragment's child
        // FragmentManager.
        viewPager.setAdapter(setUpAdapter(getChildFragmentManager()));
        parent.addView(viewPager, Param.consParam(0, 0, 0, 0, 0, 0));
        HamyarAnimation.translateXAndAlphaAnimation(viewPager, Dimen.s180, 0, 0, 1, 600);

        // Sized from the adapter count, which is 4: one Dimen.s50 slot per page gives a width of 4
        // × s50.
        indicator = new PageIndicatorView(activity, viewPager.getAdapter().getCount());
        indicator.setId(31);
        parent.addView(indicator, Param.consParam(Dimen.s50 * viewPager.getAdapter().getCount(), Dimen.s30, 0, 0, -1, -1, Dimen.s80, Dimen.s80, -1, -1));

        txtSkip = new TextView(activity);
        txtSkip.setId(10);
        txtSkip.setText("Skip");
        txtSkip.setTypeface(AppLoader.regularTypeface);
        txtSkip.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtSkip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtSkip.setTextColor(Colors.gray800);
        txtSkip.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
        txtSkip.setOnClickListener(this);
        // This is constrained to indicator.getId(), which is why the indicator needs its id before
        // this line.
        parent.addView(txtSkip, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, indicator.getId(), -1, 0, indicator.getId(), -1, -1, Dimen.s80, -1));

        btnNext = new TextView(activity);
        btnNext.setId(11);
        btnNext.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        btnNext.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray300, Dimen.s300, Dimen.s300));
        btnNext.setBackgroundResource(R.drawable.ic_next_intro);
        btnNext.setOnClickListener(this);
        btnNext.setTextColor(Colors.white);
        btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        btnNext.setGravity(Gravity.CENTER);
        // Next starts at Dimen.s160 wide, the narrow width that changeStateNextBtn grows from and
        // returns to.
        btnNextParam = Param.consParam(Dimen.s160, Dimen.s160, -1, 0, 0, 0, -1, -1, -1, Dimen.s140);
        parent.addView(btnNext, btnNextParam);

        // The preload is handed to AppLoader.executor instead of running inline while the views
        // are built.
        cacheLessonIconAndBackground(activity);

        return parent;
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelection(position);

        // Index 3 is the last of the 4 pages. Entering it widens Next from s160 to s160 × 2.5 (a
        // width of 160 becomes 400). Leaving it shrinks the button back. If the page count
        // changes, update this check and the one in onClick.
        if (position == 3) {
            changeStateNextBtn(0, "Let's Go", Dimen.s160, (int) (Dimen.s160 * 2.5f));
        } else if (mPosition == 3)
            changeStateNextBtn(R.drawable.ic_next_intro, "", (int) (Dimen.s160 * 2.5f), Dimen.s160);

        // This is updated only after the checks above, so the else-if sees the previous page.
        // Moving from 3 to 2 gives position 2 with mPosition still 3, and the button shrinks.
        mPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void changeStateNextBtn(final int backgroundRes, final String textNext, int widthFirst, int widthLast) {
        // The width runs from widthFirst to widthLast over 200 ms, and each frame is passed to
        // updateNextBtnWidth.
        final ValueAnimator animator = ValueAnimator.ofInt(widthFirst, widthLast);
        animator.setDuration(200);
        animator.addUpdateListener(IntroFragment.this::updateNextBtnWidth);
        animator.start();

        // Going to the last page: no need to wait for the width animation
        if (backgroundRes == 0) {
            btnNext.setBackground(Theme.createRoundDrawable(Dimen.s120, Dimen.s120, Colors.greenDark));
            btnNext.setText(textNext);
        } else
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // When leaving the last page, the ic_next_intro background and empty text
                    // return only once the shrink ends. The wide green look therefore lasts
                    // through the whole animation.
                    btnNext.setBackgroundResource(backgroundRes);
                    btnNext.setText(textNext);
                }
            });
    }

    @Override
    public void onClick(View v) {
        // Next either moves one page forward with smooth scrolling or, on index 3, leaves the
        // intro the same way Skip does.
        if (v.getId() == btnNext.getId()) {
            if (mPosition == 3)
                intent();
            else
                viewPager.setCurrentItem(mPosition + 1, true);
        } else if (v.getId() == txtSkip.getId())
            intent();
    }

    private void intent() {
        // Clearing btnNext and btnNextParam makes updateNextBtnWidth ignore any frame from a width
        // animation that is still running.
        btnNext = null;
        btnNextParam = null;
        txtSkip = null;

        // Stops any animation still attached to the pager before the reference is dropped.
        viewPager.clearAnimation();
        viewPager = null;

        // Popping comes before pushing, so the pop applies to the intro and not to the
        // SignInManagerFragment pushed next.
        activity.popFragment(false);
        activity.pushFragment(new SignInManagerFragment(), null);
    }

    private static void cacheLessonIconAndBackground(Context context) {
        // The method is static and takes a Context, so the background task captures only the
        // activity passed in, not the fragment.
        AppLoader.executor.execute(() -> loadLessonIcons(context));
    }

    static private void loadLessonIcons(Context context) {
        // Each string returned by readLessonIconAdnBackground goes to ImageLoader.load with 1. An
        // empty result loads nothing.
        for (String s : AppLoader.sql.readLessonIconAdnBackground())
            ImageLoader.getInstance(context).load(s, 1);
    }

    private void updateNextBtnWidth(ValueAnimator valueAnimator) {
        // Both references are null after intent(), and an animation frame can still arrive then.
        // Skipping it avoids a NullPointerException.
        if (!(btnNextParam == null || btnNext == null)) {
            // The animator was built with ofInt, so getAnimatedValue() holds an Integer that the
            // cast unboxes. setLayoutParams is what makes the new width take effect in layout.
            btnNextParam.width = (int) valueAnimator.getAnimatedValue();
            btnNext.setLayoutParams(btnNextParam);
        }
    }

    private static HamyarPagerAdapter setUpAdapter(FragmentManager manager) {
        // The 4 passed here matches the four insertFragment calls below and the last-page index 3
        // used in onPageSelected and onClick.
        final HamyarPagerAdapter pagerAdapter = new HamyarPagerAdapter(manager, 4);

        CircleIntroSlider first = new CircleIntroSlider();
        // Each CircleIntroSlider gets both setup calls before insertion, because its view reads
        // these fields only when it is created.
        first.setUpCircle(Dimen.s240, Dimen.s170, Dimen.s180, Dimen.s600, 0.81f, 0.3f);
        first.setUpImageAndImage(R.drawable.img_zero_to_hundred_intro, Dimen.s520, Dimen.s650, Dimen.s300, Html.fromHtml("<b><big>\u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u06f0 \u062a\u0627 \u06f1\u06f0\u06f0 \u0632\u0628\u0627\u0646 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc</b></big><br>" +
                "\u062d\u062a\u06cc \u0627\u06af\u0647 \u0627\u0644\u0641\u0628\u0627\u06cc \u0632\u0628\u0627\u0646 \u0631\u0648 \u0647\u0645 \u0628\u0644\u062f \u0646\u06cc\u0633\u062a\u06cc \u0645\u06cc\u200c\u062a\u0648\u0646\u06cc \u0628\u0627 \u0646\u0648\u0627\u0644\u06cc\u0646\u06af\u0648 \u0634\u0631\u0648\u0639 \u06a9\u0646\u06cc."));
        pagerAdapter.insertFragment(first);

        // The second page needs no setup; its whole layout is fixed inside CarrouselIntroSlider.
        pagerAdapter.insertFragment(new CarrouselIntroSlider());

        CircleIntroSlider three = new CircleIntroSlider();
        three.setUpCircle(Dimen.s300, Dimen.s170, Dimen.s180, Dimen.s700, 0.5f, 0.81f);
        three.setUpImageAndImage(R.drawable.img_book_intro, Dimen.s650, Dimen.s800, Dimen.s180, Html.fromHtml("<b><big>\u06a9\u062a\u0627\u0628 \u062f\u0627\u0633\u062a\u0627\u0646</b></big><br>" +
                "\u062a\u0648 \u0628\u062e\u0634 Book \u0645\u06cc\u200c\u062a\u0648\u0646\u06cc \u06a9\u0644\u06cc \u06a9\u062a\u0627\u0628 \u062f\u0627\u0633\u062a\u0627\u0646 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0628\u0647 \u0647\u0645\u0631\u0627\u0647 \u062a\u0631\u062c\u0645\u0647 \u0641\u0627\u0631\u0633\u06cc \u0628\u062e\u0648\u0646\u06cc."));
        pagerAdapter.insertFragment(three);

        CircleIntroSlider four = new CircleIntroSlider();
        four.setUpCircle(Dimen.s240, Dimen.s140, Dimen.s180, Dimen.s520, 0.65f, 0.27f);
        four.setUpImageAndImage(R.drawable.img_study_plan_intro, Dimen.s650, Dimen.s800, Dimen.s180, Html.fromHtml("<b><big>\u0633\u06cc\u0633\u062a\u0645 \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0631\u06cc\u0632\u06cc \u0647\u0648\u0634\u0645\u0646\u062f</b></big><br>" +
                "\u0628\u0631 \u0627\u0633\u0627\u0633 \u0632\u0645\u0627\u0646 \u0648 \u0647\u062f\u0641\u06cc \u06a9\u0647 \u062f\u0627\u0631\u06cc\u060c \u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0631\u06cc\u0632\u06cc \u0645\u062e\u0635\u0648\u0635 \u062e\u0648\u062f\u062a \u0631\u0648 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u06cc\u200c\u06a9\u0646\u06cc."));

        pagerAdapter.insertFragment(four);

        return pagerAdapter;
    }
}

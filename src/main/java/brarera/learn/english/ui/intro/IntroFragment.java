/*
 * Shows the intro: a ViewPager of four IntroSliderFragment slides, each set up with an animation,
 * a sound and a text, plus a page indicator, a skip button and a next button. Selecting a page
 * moves the indicator, pauses the animation of the page being left and resumes the new one. It
 * also widens the next button on the last page and shrinks it when that page is left. Both buttons
 * share one click handler that either advances a page or replaces this fragment with
 * LoginMethodsFragment. Two flags, cleared again by delayed handler posts, throttle clicks and
 * button state changes.
 */
package brarera.learn.english.ui.intro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.FirebaseLogger;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.HamyarPagerAdapter;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.button.LetsGoButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.customView.indicator.PageIndicatorView;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;

import java.util.ArrayList;

public class IntroFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    /**
     * False for 200 ms after a state change. During that time changeStateNextBtn still animates
     * the width but skips the text show or hide.
     */
    private boolean canChange;
    private ViewPager viewPager;
    private PageIndicatorView indicator;
    private TransparentButton btnSkip;
    private LetsGoButton btnNext;
    /**
     * Shared by btnSkip and btnNext; handleNextClick tells them apart by view id.
     */
    private final View.OnClickListener onClickListener;
    private HamyarPagerAdapter pagerAdapter;
    /**
     * Kept as a field so applyNextButtonWidth changes this same parameter object on every
     * animation frame.
     */
    private ConstraintLayout.LayoutParams btnNextParam;
    /**
     * False for Dimen.DELAY_LOCK_CLICK ms after a handled click, and clicks in that window are
     * dropped.
     */
    private boolean clickable;
    /**
     * Last selected page, starting at 0. onPageSelected reads it before overwriting it, to find
     * the page being left.
     */
    private int mPosition;
    private int fragmentsSize;
    /**
     * Null until onViewFragmentCreate, which lets onPause and onResume skip slider calls before
     * any slide exists.
     */
    ArrayList<Fragment> fragments;

    public IntroFragment()
    {
        canChange = true;
        clickable = true;
        fragmentsSize = 4;
        onClickListener = this::handleNextClick;
        backgroundColor = Colors.firstBackground();
        // The retained instance keeps fields such as mPosition and fragments when the activity is
        // re-created.
        setRetainInstance(true);
    }

    /**
     * The order of adds fixes the page indices used by mPosition and fragmentsSize. This needs
     * pagerAdapter to exist first, which onViewFragmentCreate ensures.
     */
    private void setupFragments()
    {
        this.fragments.add(new IntroSliderFragment().setup(R.raw.zero_to_hundred_intro_lottie,
                R.raw.zero_to_hundred_intro_sound_effect, Theme.depricatedAf(708), Theme.depricatedAf(632)
                , Theme.depricatedAf(50), Theme.depricatedAf(148), Texts.zeroToHundredIntro()));
        this.fragments.add(new IntroSliderFragment().setup(R.raw.five_skill_intro_lottie,
                R.raw.five_skill_intro_sound_effect, Theme.depricatedAf(835), Theme.depricatedAf(750)
                , 0, 0, Texts.skillIntro()));
        this.fragments.add(new IntroSliderFragment().setup(R.raw.book_intro_lottie,
                R.raw.book_intro_sound_effect, Theme.depricatedAf(765), Theme.depricatedAf(630)
                , Theme.depricatedAf(50), 0, Texts.bookIntro()));
        this.fragments.add(new IntroSliderFragment().setup(R.raw.study_plan_intro_lottie,
                R.raw.study_plan_intro_effect, Theme.depricatedAf(830), Theme.depricatedAf(700)
                , -Theme.depricatedAf(20), Theme.depricatedAf(190), Texts.studyPlanIntro()));
        this.pagerAdapter.setFragments(this.fragments);
    }

    /**
     * Mode 0 shows the button text when the width animation ends. Any other mode, 8 in practice,
     * prepares and then hides it. The width animates from `from` to `to` in 200 ms whatever the
     * mode.
     */
    private void changeStateNextBtn(int mode, int from, int to)
    {
        ValueAnimator moveV = ValueAnimator.ofInt(from, to);
        moveV.setDuration(200);
        moveV.addUpdateListener(this::applyNextButtonWidth);
        moveV.start();
        btnNext.beforeShowText();
        if (canChange)
        {
            if (mode == 0)
                moveV.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        btnNext.showText();
                    }
                });
            else
            {
                btnNext.beforeHideText();
                moveV.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        btnNext.hideText();
                    }
                });
            }
            // The 200 ms lock matches the animation length. A second page change inside it resizes
            // the button but leaves its text state alone.
            canChange = false;
            AppLoader.handler.postDelayed(this::unlockStateChange, 200);
        }
    }


    @Override
    public ViewGroup onViewFragmentCreate()
    {
        fragments = new ArrayList<>();
        FirebaseLogger.logSignupRateEvent(baseActivity, "4-view_intro");
        FragmentManager fragmentManager = getFM();
        if (fragmentManager == null) return null;
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        viewPager = new ViewPager(baseActivity);
        viewPager.setId(30);
        viewPager.addOnPageChangeListener(this);
        // The assignment inside the argument resets fragmentsSize to 4, keeping the adapter,
        // indicator and last-page checks in step.
        pagerAdapter = new HamyarPagerAdapter(fragmentManager, fragmentsSize = 4);
        setupFragments();
        viewPager.setAdapter(pagerAdapter);
        parent.addView(viewPager, Param.consParam(0, 0, 0, 0, 0, 0));
        HamyarAnimation.translateXAndAlphaAnimation(viewPager, Theme.depricatedAf(180), 0, 0, 1, 600);
        indicator = new PageIndicatorView(baseActivity, fragmentsSize, Colors.green100(),
                Colors.unselectedIndicator());
        indicator.setId(31);
        // The indicator width grows with the page count, 45 scaled units per page, which is 180
        // for four pages.
        parent.addView(indicator, Param.consParam(Theme.depricatedAf(45) * fragmentsSize, Theme.depricatedAf(30), -1, 0, 0, 0, -1, -1, -1,
                Theme.depricatedAf(450)));
        btnSkip = new TransparentButton(baseActivity);
        btnSkip.setId(53);
        btnSkip.setup(Texts.skip(), Colors.skipAndSupportBtnText(), Dimen.depricatedFontSize20,
                AppLoader.fontFamily500, "",
                0, false, onClickListener);
        parent.addView(btnSkip, Param.consParam(-2, -2, -1, 0, -1, 0, -1, Theme.depricatedAf(100), -1, Theme.depricatedAf(150)));
        btnNext = new LetsGoButton(baseActivity);
        btnNext.setId(54);
        btnNext.setup(Colors.icon(), Dimen.depricatedFontSize18, onClickListener);
        // Starts 130 wide, the small size that changeStateNextBtn animates from and back to.
        btnNextParam = Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), btnSkip.getId(), -1, 0, btnSkip.getId(), -1, -1, Theme.depricatedAf(100), -1);
        parent.addView(btnNext, btnNextParam);
        return parent;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Guards against a pause that comes before the slides are built. The delayed call then
        // pauses whichever page mPosition names when it runs.
        if (null != fragments)
         AppLoader.handler.postDelayed(this::pauseCurrentSlider, 200);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (null != fragments)
         AppLoader.handler.postDelayed(this::resumeCurrentSlider, 200);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }


    @Override
    public void onPageSelected(int position)
    {
        // mPosition still holds the old page here. Going from page 2 to 3 widens the button from
        // 130 to 400, and going from 3 back to 2 shrinks it again.
        indicator.setSelection(position);
        if (position == fragmentsSize - 1)
            changeStateNextBtn(0, Theme.depricatedAf(130), Theme.depricatedAf(400));
        else if (mPosition == fragmentsSize - 1)
            changeStateNextBtn(8, Theme.depricatedAf(400), Theme.depricatedAf(130));
        // Exceptions from pausing or resuming a slide are swallowed, so mPosition is still
        // updated.
        try
        {
            ((IntroSliderFragment) fragments.get(mPosition)).pauseLottie();
        } catch (Exception e)
        {

        }
        mPosition = position;
        try
        {
            ((IntroSliderFragment) fragments.get(position)).resumeLottie();
        } catch (Exception ignored)
        {

        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    private void handleNextClick(View view)
    {
        // A double tap within DELAY_LOCK_CLICK is handled only once.
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClicks, Dimen.DELAY_LOCK_CLICK);
        // Next on pages 0 to 2 scrolls forward. Next on the last page, or skip on any page, pops
        // this fragment and pushes LoginMethodsFragment.
        if (view.getId() == btnNext.getId() && mPosition < fragmentsSize - 1)
            viewPager.setCurrentItem(mPosition + 1, true);
        else
        {
            baseActivity.popFragment(false);
            baseActivity.pushFragment(new LoginMethodsFragment(), null);
        }
    }

    /**
     * Uses mPosition as it stands when the delayed post runs, not when it was scheduled.
     */
    private void resumeCurrentSlider()
    {
        ((IntroSliderFragment) fragments.get(mPosition)).resumeLottie();
    }

    private void pauseCurrentSlider()
    {
        ((IntroSliderFragment) fragments.get(mPosition)).pauseLottie();
    }


    private void unlockStateChange()
    {
        canChange = true;
    }

    private void unlockClicks()
    {
        clickable = true;
    }

    /**
     * Writes each animated int into the shared btnNextParam and sets it again, so the button is
     * laid out at the new width every frame.
     */
    private void applyNextButtonWidth(ValueAnimator animator)
    {
        btnNextParam.width = (int) animator.getAnimatedValue();
        btnNext.setLayoutParams(btnNextParam);
    }

}

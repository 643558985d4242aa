/*
 * Builds the onboarding screen in code and keeps its controls in step with the pager. createView
 * lays out a top bar (close button, progress bar, page counter), a bottom row of previous and next
 * buttons, and a ViewPager2 stretched between them. A page-change callback then updates button
 * visibility, row weights, the next label, the progress position and the counter for each selected
 * page. Taps go out through the navigator, which calls back into gotoNextPage or gotoPreviousPage.
 * destroyView clears the references, so those calls then do nothing.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding;

import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.button.SupperButton;
import brarera.learn.english.main.designSystem.component.button.SupperButtonStyle;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.component.storiesprogressview.StoriesProgressView;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.modules.leitner.guide.onboarding.adapter.LeitnerOnboarderAdapter;
import brarera.learn.english.main.utils.commen.NumericUtils;

import java.util.ArrayList;

import androidx.viewpager2.widget.ViewPager2;

final class LeitnerOnboardingUi {

    /**
     * Page total shared by the counter text, the progress bar and the last-page checks in the
     * callback and gotoNextPage; with 7 pages, the last index is 6.
     */
    private static final int PAGE_COUNT = 7;

    private final BaseActivity activity;
    private final LeitnerOnboardingNavigator navigator;

    private ScreenLayout parent;
    private ViewPager2 viewPager2;

    public LeitnerOnboardingUi(BaseActivity activity, LeitnerOnboardingNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    private SupperButton createButton(SupperButtonStyle style, SpannableStringBuilder text, View.OnClickListener clickListener) {
        SupperButton button = new SupperButton(activity);
        button.setStyle(style);
        button.setOnClickListener(clickListener);
        button.setText(text);
        return button;
    }

    private ImageView createCloseButton() {
        ImageView closeButton = new ImageView(activity);
        // A generated id lets the counter, the progress bar and the pager constrain against this
        // button.
        closeButton.setId(View.generateViewId());
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setColorFilter(AppColors.textWhite());
        closeButton.setOnClickListener(v -> closeClicked(v));
        closeButton.setPadding(
            Size.af(3),
            Size.af(3),
            Size.af(3),
            Size.af(3)
        );
        return closeButton;
    }

    private ViewPager2 createSlider() {
        ViewPager2 slider = new ViewPager2(activity);
        slider.setOverScrollMode(View.OVER_SCROLL_NEVER);
        slider.setAdapter(new LeitnerOnboarderAdapter());
        return slider;
    }

    private TextView createTvCounter() {
        TextView tvCounter = new TextView(activity);
        tvCounter.setId(View.generateViewId());
        tvCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));
        tvCounter.setGravity(Gravity.CENTER);
        tvCounter.setTextColor(AppColors.textWhite());
        // Starts at page 1 to match the pager's initial item; later updates come from the
        // page-change callback.
        tvCounter.setText(NumericUtils.convertToLocaleNumbers(Texts.counter(1, PAGE_COUNT)));
        tvCounter.setTypeface(Font.getIran700());
        return tvCounter;
    }

    private void closeClicked(View view) {
        navigator.onCloseClicked();
    }

    private void previousClicked(View v) {
        navigator.onPreviousClicked();
    }

    private void nextClicked(View v) {
        navigator.onNextClicked();
    }

    /**
     * Must run before getParentView returns anything. Each call builds a new tree and replaces
     * parent and viewPager2.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(AppColors.surfaceInverseBackground());

        ImageView btnClose = createCloseButton();
        parent.addView(btnClose, new ConstraintParams(
            Size.af(44),
            Size.af(44)
        ).gravity(Gravity.TOP | Gravity.LEFT)
            .margin(Size.af(18), Size.af(14), 0, 0));

        TextView tvCounter = createTvCounter();
        parent.addView(tvCounter, new ConstraintParams(
            Size.af(40),
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToTop(btnClose.getId())
            .rightToRight(0)
            .bottomToBottom(btnClose.getId())
            .margin(0, 0, Size.af(18), 0));

        StoriesProgressView storiesProgressView = new StoriesProgressView(
            activity,
            AppColors.textWhite(),
            AppColors.textWhite(),
            AppColors.textSoft(),
            PAGE_COUNT,
            1
        );
        // Width 0 with left and right constraints lets the bar span the gap between the close
        // button and the counter.
        parent.addView(storiesProgressView, new ConstraintParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToTop(btnClose.getId())
            .leftToRight(btnClose.getId())
            .rightToLeft(tvCounter.getId())
            .bottomToBottom(btnClose.getId())
            .margin(Size.af(6), 0, Size.af(6), 0));

        // Row holding both buttons; its id is needed so the pager can end above it.
        LinearLayout buttonParent = new LinearLayout(activity);
        buttonParent.setId(View.generateViewId());
        buttonParent.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 1 matches page 0, where only the next button (weight 1) is shown and so
        // fills the row.
        buttonParent.setWeightSum(1);
        parent.addView(buttonParent, new ConstraintParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
            .margin(
                Size.af(24),
                0,
                Size.af(24),
                Size.af(24)
            ));

        SpannableStringBuilder textSpannable = new SpanBuilder()
            .append(Texts.leitnerOnboardingPreviousButton())
            .append(
                R.drawable.ic_arrow_medium_left,
                AppColors.textBlack(),
                Size.af(20),
                Size.af(20),
                Size.af(4)
            )
            .build();
        final SupperButton btnPrevious = createButton(
            SupperButtonStyle.SECONDARY,
            textSpannable,
            v -> previousClicked(v)
        );
        // Hidden at first because the pager starts on page 0, where there is nothing to go back
        // to.
        btnPrevious.setVisibility(View.GONE);
        buttonParent.addView(btnPrevious, new LinearParams(
            0,
            Size.af(48),
            1.0F
        ).margin(0, 0, Size.af(24), 0));

        // The next label puts the arrow before the text, while the previous label puts the text
        // before the arrow; the callback rebuilds this same order.
        SpannableStringBuilder nextTextSpannable = new SpanBuilder()
            .append(
                R.drawable.ic_arrow_medium_right,
                AppColors.surfaceOnPrimary(),
                Size.af(20),
                Size.af(20),
                Size.af(4)
            )
            .append(Texts.next())
            .build();
        final SupperButton btnNext = createButton(
            SupperButtonStyle.PRIMARY,
            nextTextSpannable,
            v -> nextClicked(v)
        );
        buttonParent.addView(btnNext, new LinearParams(
            0,
            Size.af(48),
            1.0F
        ));

        // The pager fills the vertical space between the close button and the button row, with
        // Size.af(20) gaps above and below.
        viewPager2 = createSlider();
        parent.addView(viewPager2, new ConstraintParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        ).gravity(Gravity.CENTER_HORIZONTAL)
            .topToBottom(btnClose.getId())
            .bottomToTop(buttonParent.getId())
            .margin(0, Size.af(20), 0, Size.af(20)));


        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Example: position 0 hides previous and sets weight sum 1 so next fills the row.
                // Position 3 shows previous and sets weight sum 2, giving each weight-1 button
                // half the width, with previous keeping its right margin.
                if (position == 0) {
                    buttonParent.setWeightSum(1);
                    btnPrevious.setVisibility(View.GONE);
                } else {
                    buttonParent.setWeightSum(2);
                    btnPrevious.setVisibility(View.VISIBLE);
                }

                // The next label is rebuilt on every selection because its text depends on the
                // position.
                SpanBuilder nextButtonTextSpan = new SpanBuilder()
                    .append(
                        R.drawable.ic_arrow_medium_right,
                        AppColors.surfaceOnPrimary(),
                        Size.af(20),
                        Size.af(20),
                        Size.af(4)
                    );
                // On the last page (position 6 of 7) the label switches to the enter-Leitner text,
                // because gotoNextPage closes the screen on that page instead of advancing.
                if (position == PAGE_COUNT - 1) {
                    nextButtonTextSpan.append(Texts.leitnerOnboardingEnterLeitnerButton());
                } else {
                    nextButtonTextSpan.append(Texts.next());
                }
                btnNext.setText(nextButtonTextSpan.build());

                storiesProgressView.goTo(position);

                // The counter is one-based: position 2 shows the counter for 3 of 7, converted to
                // locale digits.
                tvCounter.setText(NumericUtils.convertToLocaleNumbers(Texts.counter(position + 1, PAGE_COUNT)));
            }
        };
        // register the page change callback with the pager
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);

    }

    /**
     * Views are removed and references cleared; afterwards getParentView returns null and both
     * goto methods return early.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
        viewPager2 = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * On the last item a next tap pops the fragment, so the final page acts as the exit; otherwise
     * the pager advances by one and the callback updates the controls.
     */
    public void gotoNextPage() {
        if (viewPager2 == null) return;
        if (viewPager2.getCurrentItem() == PAGE_COUNT - 1) {
            activity.popFragment(true);
        } else {
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
        }
    }

    /**
     * Moves back one item; the previous button that leads here is hidden on page 0.
     */
    public void gotoPreviousPage() {
        if (viewPager2 == null) return;
        viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
    }

}

/*
 * Builds the static content of the Leitner guide bottom sheet: a close icon, a title, a vertical
 * column with two heading-and-description pairs, and an Understand button. createView adds these
 * to a new ScreenLayout in a fixed order, because the button is placed against the id of the
 * column. Both the close icon and the Understand button call navigator.onCloseClicked, so either
 * one dismisses the sheet. destroyView empties and drops both containers, after which
 * getParentView returns null.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerGuide;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

class LeitnerGuideUi {

    private final LeitnerGuideNavigator navigator;
    private final BaseActivity activity;

    public LeitnerGuideUi(LeitnerGuideNavigator navigator, BaseActivity activity) {

        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Root view of the sheet; it is null before createView and after destroyView.
     */
    private ScreenLayout parent;
    /**
     * Holds the four text blocks; its id 30 is the anchor for the Understand button.
     */
    private LinearLayout linearLayout;

    /**
     * Adds the round close icon with id 20 and 16-unit margins; its click goes to the navigator.
     */
    private void createCloseView() {

        if (parent == null)
            throw new NullPointerException("You want create close view but page that has been destroyed");

        ImageView ivClose = new ImageView(activity);
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setOnClickListener(this::onCloseClick);
        ivClose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
        ivClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);


        parent.addView(
                ivClose,
                Param.consParam(
                        Dimen.af(48),
                        Dimen.af(48), 0, -1,
                        0, -1,
                        Dimen.af(16),
                        -1, Dimen.af(16), -1
                )
        );
    }

    /**
     * Creates the column and then fills it. The column's children are aligned to the right by its
     * gravity. Spacing is set by top margins: 12 between each heading and its description, and 24
     * before the second heading.
     */
    private void createDescription() {

        if (parent == null)
            throw new NullPointerException("You want create description view But first, a desc view must be created.");

        linearLayout = new LinearLayout(activity);
        linearLayout.setId(30);
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        parent.addView(
                linearLayout,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                        0, 0,
                        -1, Dimen.af(83),
                        Dimen.af(40), Dimen.af(40),
                        0
                )
        );

        {

            TextView tvTitle = createText(Texts.introductionLeitnerTitle(),
                    AppLoader.fontFamily500,
                    Colors.black3(),
                    Dimen.af(16));

            linearLayout.addView(
                    tvTitle,
                    Param.linearParam(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0, 0, 0, 0
                    )
            );
        }

        {

            TextView tvTitle = createText(Texts.introductionLeitnerDescription(),
                    AppLoader.fontFamily400,
                    Colors.btnGoBackPlacementResultTxt(),
                    Dimen.af(16));

            linearLayout.addView(
                    tvTitle,
                    Param.linearParam(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            Dimen.af(12), 0, 0, 0
                    )
            );
        }

        {

            TextView tvTitle = createText(Texts.reviewStepTitle(),
                    AppLoader.fontFamily500,
                    Colors.black3(),
                    Dimen.af(16));

            linearLayout.addView(
                    tvTitle,
                    Param.linearParam(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            Dimen.af(24), 0, 0, 0
                    )
            );
        }

        {

            TextView tvTitle = createText(Texts.reviewStepDescription(),
                    AppLoader.fontFamily400,
                    Colors.btnGoBackPlacementResultTxt(),
                    Dimen.af(16));

            linearLayout.addView(
                    tvTitle,
                    Param.linearParam(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            Dimen.af(12), 0, 0, 0
                    )
            );
        }
    }

    /**
     * Shared factory for the column's text views. The size is taken as raw pixels, so callers pass
     * a value that is already scaled with Dimen.af.
     */
    private TextView createText(String text, Typeface typeface, int textColor, int textSizeDimen) {

        TextView tvTitle = new TextView(activity);
        tvTitle.setTextColor(textColor);
        tvTitle.setText(text);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDimen);
        tvTitle.setTypeface(typeface);

        return tvTitle;
    }

    /**
     * Adds the bold guide title with an 18-unit text size and a 20-unit top margin.
     */
    private void createTitle() {

        if (parent == null)
            throw new NullPointerException("You want create title view but page that has been destroyed");

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(Texts.leitnerGuide());
        tvTitle.setTextColor(Colors.black3());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        tvTitle.setTypeface(AppLoader.fontFamily700);

        parent.addView(
                tvTitle,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0, 0, -1,
                        Dimen.af(20), 0, 0, 0
                )
        );
    }

    private void onCloseClick(View view) {

        navigator.onCloseClicked();
    }

    /**
     * Requires linearLayout, because the button is placed using the negated id of the column; it
     * must be created after createDescription.
     */
    private void createUnderstandButton() {

        if (parent == null) throw new NullPointerException("You want create title view but page that has been destroyed");
        if (linearLayout == null) throw new NullPointerException("You want create understand button but page that has been destroyed");

        BasicButtonModule itsBtnGetStartedQuiz = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY)
                .text(Texts.understand())
                .build();

        // The click listener is set on the built button rather than through the builder.
        itsBtnGetStartedQuiz.setOnClickListener(this::onUnderstandClick);

        parent.addView(
                itsBtnGetStartedQuiz,
                Param.consParam(
                        0,
                        Dimen.af(64), -linearLayout.getId(),
                        0, 0,
                        0, Dimen.af(40),
                        Dimen.af(40), Dimen.af(40),
                        Dimen.af(32)
                )
        );
    }

    /**
     * Understand closes the sheet through the same navigator call as the close icon.
     */
    private void onUnderstandClick(View view) {
        navigator.onCloseClicked();
    }

    /**
     * The order is required: close icon, title, column, then the button anchored to the column.
     */
    public void createView() {

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.lowGreenBackground()));
        // The root gets match-parent width and wrap-content height, so the sheet grows with its
        // text.
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        createCloseView();
        createTitle();
        createDescription();
        createUnderstandButton();
    }

    /**
     * Empties the root and then the column, and drops both references, so the views can be built
     * again with createView.
     */
    public void destroyView() {

        if (parent != null)
            parent.removeAllViews();

        parent = null;

        if (linearLayout != null)
            linearLayout.removeAllViews();

        linearLayout = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }
}

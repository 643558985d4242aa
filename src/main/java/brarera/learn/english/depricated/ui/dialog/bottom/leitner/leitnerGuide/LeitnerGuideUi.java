/*
 * Builds and owns the view tree of the Leitner guide sheet. createView makes a ScreenLayout root
 * and fills it with a close icon, a title, a vertical block of two headings with descriptions, and
 * a primary button; both the icon and the button report through the navigator's onCloseClicked.
 * The private builders need createView to have set parent first, and the button also needs the
 * description block, so their call order matters. destroyView empties and drops both containers,
 * after which getParentView returns null.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerGuide;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.ScreenLayout;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

class LeitnerGuideUi {
    private final LeitnerGuideNavigator navigator;
    private final BaseActivity activity;
    /**
     * Root of the sheet; null before createView and after destroyView.
     */
    private ScreenLayout parent;
    /**
     * Kept as a field because createUnderstandButton reads its id to place the button.
     */
    private LinearLayout linearLayout;

    public LeitnerGuideUi(LeitnerGuideNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    // create view
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.lowGreenBackground()));
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // The description must be built before the button, whose builder throws if linearLayout is
        // still null.
        createCloseView();
        createTitle();
        createDescription();
        createUnderstandButton();
    }
    private void createTitle() {
        // Fails fast if the root is missing, as it is before createView or after destroyView.
        if (parent == null) {
            throw new NullPointerException("You want create title view but page that has been destroyed");
        }

        TextView tv = new TextView(activity);
        tv.setText(Texts.leitnerGuide());
        tv.setTextColor(Colors.black3());
        // The size is applied as raw pixels, so the value from Dimen.af is not scaled again by the
        // text view.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        tv.setTypeface(AppLoader.fontFamily700);

        parent.addView(tv, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0,
                0, -1,
                Dimen.af(20), 0, 0, 0
        ));
    }
    private void createDescription() {
        if (parent == null) {
            throw new NullPointerException("You want create description view But first, a desc view must be created.");
        }

        linearLayout = new LinearLayout(activity);
        // This id is read back by createUnderstandButton to anchor the button.
        linearLayout.setId(30);
        // Gravity.RIGHT is absolute, so the texts align to the right edge whatever the text
        // direction.
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        parent.addView(linearLayout, Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0,
                0, -1,
                Dimen.af(83), Dimen.af(40), Dimen.af(40), 0
        ));


        // Headings use the 500 weight font in black, and descriptions use the 400 weight font and
        // a second colour. All four texts share the same size.
        TextView header1 = createText(Texts.introductionLeitnerTitle(), AppLoader.fontFamily500, Colors.black3(), Dimen.af(16));
        linearLayout.addView(header1, Param.linearParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0,0,0,0
        ));
        TextView description1 = createText(Texts.introductionLeitnerDescription(), AppLoader.fontFamily400, Colors.btnGoBackPlacementResultTxt(), Dimen.af(16));
        linearLayout.addView(description1, Param.linearParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Dimen.af(12),0,0,0
        ));

        TextView header2 = createText(Texts.reviewStepTitle(), AppLoader.fontFamily500, Colors.black3(), Dimen.af(16));
        linearLayout.addView(header2, Param.linearParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Dimen.af(24),0,0,0
        ));
        TextView description2 = createText(Texts.reviewStepDescription(), AppLoader.fontFamily400, Colors.btnGoBackPlacementResultTxt(), Dimen.af(16));
        linearLayout.addView(description2, Param.linearParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Dimen.af(12),0,0,0
        ));

    }
    /**
     * Shared factory for the four block texts; the size is in pixels, like the title's.
     */
    private TextView createText(String value, Typeface font, int color, int fontSize) {
        TextView out = new TextView(activity);
        out.setTextColor(color);
        out.setText(value);
        out.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        out.setTypeface(font);
        return out;
    }
    private void createUnderstandButton() {
        if (parent == null) {
            throw new NullPointerException("You want create title view but page that has been destroyed");
        }
        // The button is positioned relative to the description block's id, so it cannot be added
        // before that block exists.
        if (linearLayout == null) {
            throw new NullPointerException("You want create understand button but page that has been destroyed");
        }

        View btn = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY)
                .text(Texts.understand())
                .build();

        // Clicks go through closeFromUnderstandButton, which only forwards to the navigator, the
        // same as the close icon.
        btn.setOnClickListener(this::closeFromUnderstandButton);

        // a negative id places the button below the description block
        parent.addView(btn, Param.consParam(
                0, Dimen.af(64),
                -linearLayout.getId(), 0,
                0, 0,
                Dimen.af(40), Dimen.af(40), Dimen.af(40), Dimen.af(32)
        ));
    }
    private void createCloseView() {
        if (parent == null) {
            throw new NullPointerException("You want create close view but page that has been destroyed");
        }

        ImageView view = new ImageView(activity);
        view.setId(20);
        view.setImageResource(2131231042);
        view.setOnClickListener(this::closeFromCloseView);
        view.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.af(100)));
        // The same padding on all four sides keeps the icon centred inside its round selector
        // background.
        int g = Dimen.s8;
        view.setPadding(g,g,g,g);

        parent.addView(view, Param.consParam(
                Dimen.af(48), Dimen.af(48),
                0, -1,
                0, -1,
                Dimen.af(16), -1, Dimen.af(16), -1
        ));
    }


    // public
    public void destroyView() {
        // Children are removed before the references are dropped. Both null checks mean a second
        // call, or a call before createView, does not throw.
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        linearLayout = null;


    }
    /**
     * Returns null until createView has run, and again after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }
    private void closeFromCloseView(View view) {
        navigator.onCloseClicked();
    }
    private void closeFromUnderstandButton(View view) {
        navigator.onCloseClicked();
    }
}

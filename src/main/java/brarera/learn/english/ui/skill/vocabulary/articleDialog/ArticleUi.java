/*
 * Builds the article sheet's views in code. A ScreenLayout root holds a header (close icon,
 * centred title, one-pixel separator). Below the header is a height-capped ScrollView wrapping a
 * vertical LinearLayout, which gets one ArticleCardView per article. The close icon reports
 * through the navigator. Calls must go in order: createView, then addArticleCardView, then
 * destroyView. Otherwise the cards are silently skipped, because their container does not exist
 * yet.
 */
package brarera.learn.english.ui.skill.vocabulary.articleDialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.common.params.LinearParams;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.skill.vocabulary.articleDialog.component.ArticleCardView;

import java.util.ArrayList;

class ArticleUi {
    /**
     * Visual side inset. The close button's right margin is reduced by the button's own 6-unit
     * padding, so its icon sits sideMargin from the edge. For example, with sideMargin 16 the
     * margin is 10, and the padding adds the other 6.
     */
    private final int sideMargin;

    /*
    necessary
     */
    private final ArticleNavigator navigator;
    private final BaseActivity activity;

    /*
    views
     */
    private ScreenLayout parent;
    private LinearLayout secondParent;
    private View viewLine;

    public ArticleUi(ArticleNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
        sideMargin = Dimen.s16;
    }

    /**
     * Does nothing if createView has not run, since secondParent is still null. An empty list
     * throws. Each card fills the width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT) and gets 12 of
     * space above and 24 at each side.
     */
    public void addArticleCardView(ArrayList<Article> articles) {

        if (secondParent != null) {

            if (articles.isEmpty()) {
                throw new RuntimeException("Article Ui | Articles must contain more than 0 elements!");
            }

            for (int i = 0; i < articles.size(); i++) {

                ArticleCardView articleCardView = new ArticleCardView(activity, articles.get(i));

                secondParent.addView(articleCardView, new LinearParams(-1, -2)
                        .marginTop(Dimen.s12).marginLeft(Dimen.s24).marginRight(Dimen.s24));
            }
        }
    }

    /**
     * headerView must fill viewLine first, because the scroll area is constrained to the
     * separator's id.
     */
    public void createView() {

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));

        /*
        header: close button, title and separator line
         */
        headerView();

        // If the header was not built, there is nothing to anchor the scroll area to, so the list
        // container is never created.
        if (viewLine == null) {
            return;
        }

        /*
        maximum height of the scroll area:
        screen height minus margins, header views and status bar
         */
        int marginBottomParent = Dimen.s24;
        int marginTopParent = Dimen.s24;
        int handleSizeParent = Dimen.scaleByDiameter(3);
        int marginSizeSecondParent = Dimen.s24;
        int cameraSizeParent = Dimen.scaleByDiameter(40);
        // For instance, take a 2000 px screen, dimensions equal to their numbers and a 60 px
        // status bar. The cap is 2000 - 24 - 24 - 3 - 24 - 40 - 60 = 1825 px.
        int amountCalculate = AppLoader.heightScreen - marginBottomParent - marginTopParent - handleSizeParent -
                marginSizeSecondParent - cameraSizeParent - Theme.getStatusBarHeight(activity);

        /*
        secondParent layout
        this layout is parent of some extra views
         */
        ScrollView scrollView = new ScrollView(activity);
        // The scroll area hangs 4 below the separator and is pinned to both sides and to the
        // bottom with a 24 margin. A wrap-content height keeps short lists short, and
        // amountCalculate goes in through clip as the cap for long ones.
        parent.addView(scrollView, new ConstraintParams(-1, -2)
                .topToBottom(viewLine.getId()).leftToLeft(0).rightToRight(0)
                .bottomToBottom(0)
                .bottomMargin(marginBottomParent)
                .topMargin(Dimen.s4)
                .clip(-1, amountCalculate));

        // Assigned last. Its being non-null is the signal addArticleCardView checks.
        secondParent = new LinearLayout(activity);
        secondParent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(secondParent);
    }

    public void destroyView() {

        // Only the root is dropped. getParentView returns null afterwards.
        if (parent != null) {
            parent.removeAllViews();
        }

        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Needs the root from createView, so it returns quietly if called earlier. Each view gets a
     * generated id so that later constraints can refer to it.
     */
    public void headerView() {

        if(parent == null) {
            return;
        }

        ImageView btnClose = new ImageView(activity);
        btnClose.setId(View.generateViewId());
        btnClose.setOnClickListener(view -> navigator.onCloseIconClicked());
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        btnClose.setPadding(Dimen.scaleByDiameter(6), Dimen.scaleByDiameter(6),
                Dimen.scaleByDiameter(6), Dimen.scaleByDiameter(6));
        btnClose.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                Colors.transparent(), Dimen.scaleByDiameter(60), Dimen.scaleByDiameter(60)));
        // A 40-square button with 6 padding per side leaves a 28-square icon area, placed in the
        // top right corner 24 below the top.
        parent.addView(btnClose, new ConstraintParams(Dimen.scaleByDiameter(40), Dimen.scaleByDiameter(40))
                .topToTop(0).rightToRight(0)
                .topMargin(Dimen.s24)/*vertical space*/
                .rightMargin(sideMargin - Dimen.scaleByDiameter(6)));

        TextView title = new TextView(activity);
        title.setId(View.generateViewId());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        title.setTypeface(AppLoader.fontFamily600);
        title.setTextColor(Colors.userInput());
        title.setText(Texts.restOfArticles());
        // A zero width between both parent edges makes the title span the full width and centre
        // its text. Tying top and bottom to the button centres the title vertically on it.
        parent.addView(title, new ConstraintParams(0, -2)
                .topToTop(btnClose.getId()).bottomToBottom(btnClose.getId())
                .rightToRight(0).leftToLeft(0));

        /*
        line separator
         */
        viewLine = new View(activity);
        viewLine.setBackgroundColor(Colors.line());
        viewLine.setId(View.generateViewId());
        // A full-width line, one scaled unit high, placed 24 below the title. createView checks
        // this field before adding the scroll area.
        parent.addView(viewLine, new ConstraintParams(-1, Dimen.scaleByDiameter(1))
                .topMargin(Dimen.s24)
                .topToBottom(title.getId()));
    }

}

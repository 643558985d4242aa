/*
 * Builds the article sheet's view tree in code: a ScreenLayout root with a header of close icon,
 * centred title and divider, followed by a ScrollView whose vertical LinearLayout receives one
 * ArticleCardView per article. createView must run first, because it creates the root that
 * headerView needs and the container that addArticleCardView fills. The close icon reports through
 * ArticleNavigator, and destroyView empties and drops the root.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog.component.ArticleCardView;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

import java.util.ArrayList;

import unnamed.Log2;

class ArticleUi
{

    //--------------------------------------------------------------------------------------
    //------------------------------------ Properties --------------------------------------
    private final int sideMargin;
    private ScreenLayout parent;
    private View viewLine;
    private LinearLayout secondParent;

    private final BaseActivity activity;
    private final ArticleNavigator navigator;

    //--------------------------------------------------------------------------------------
    //------------------------------------ Constructor -------------------------------------
    public ArticleUi(ArticleNavigator navigator, BaseActivity activity) {
        this.navigator=navigator;
        this.activity=activity;

        // Horizontal inset for the header; the close icon's right margin is derived from it.
        sideMargin = Dimen.s16;
    }
    //--------------------------------------------------------------------------------------
    //------------------------------------ Public -------------------------------------

    public void addArticleCardView(ArrayList<Article> articles){
        // Returns quietly if createView has not built the card container.
        if (secondParent==null) return;

        if (articles.isEmpty()){Log2.error("Article Ui | Articles must contain more than 0 elements!");return;}
        for (int i=0;i<articles.size();i++){
            ArticleCardView cardView= new ArticleCardView(activity,articles.get(i));
            // Cards stack top to bottom in list order, each full width minus 24 on both sides,
            // with 12 above each card.
            secondParent.addView(cardView,new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    .marginTop(Dimen.s12)
                    .marginLeft(Dimen.s24)
                    .marginRight(Dimen.s24)
            );
        }
    }

    //--------------------------------------------------------------------------------------
    //------------------------------------ View -------------------------------------
    public void createView() {
        //---------- parent ----------
        parent=new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16,0,Colors.bottomSheetBackground()));

        headerView();

        // Without the divider the scroll area has no anchor, so the card container is never
        // created and later card additions are skipped.
        if (viewLine==null) return;//if headerView method is not successful!

        // Screen height minus the header and the margins around the scroll area: two 24 top
        // margins, the 40 icon height, a 3-unit amount, the 24 bottom margin and the status bar.
        // With, say, a 1000 px screen, unit scale 1 and a 50 px status bar: 1000 - 24 - 24 - 3 -
        // 40 - 24 - 50 = 835 px.
        int maxArticleParentHeight=AppLoader.heightScreen - Dimen.s24 - Dimen.s24 - Dimen.scaleByDiameter(3) - Dimen.scaleByDiameter(40) - Dimen.s24
                - Theme.getStatusBarHeight(activity);//for safe area look
        ScrollView articleParent = new ScrollView(activity);
        // The scroll area hangs below the divider with a 4 top margin and a 24 bottom margin, and
        // the computed height goes to clip together with a full width.
        ConstraintParams articleParentParam = new ConstraintParams(ConstraintParams.MATCH_PARENT,ConstraintParams.WRAP_CONTENT)
                .topToBottom(viewLine.getId())
                .leftToLeft(ConstraintParams.PARENT_ID)
                .rightToRight(ConstraintParams.PARENT_ID)
                .bottomToBottom(ConstraintParams.PARENT_ID)
                .bottomMargin(Dimen.s24)
                .topMargin(Dimen.s4)
                .clip(ConstraintParams.MATCH_PARENT,maxArticleParentHeight);
        parent.addView(articleParent,articleParentParam);

        secondParent = new LinearLayout(activity);
        secondParent.setOrientation(LinearLayout.VERTICAL);
        articleParent.addView(secondParent);
    }
    public void destroyView(){
        // Removes the children and drops the root, so the views are no longer held here;
        // getParentView then returns null.
        if (parent!=null) parent.removeAllViews();
        parent=null;
    }
    public ViewGroup getParentView(){return parent;}
    //------------------------ Header -----------------------------
    public void headerView(){
        // Needs the root from createView; otherwise no header is built and viewLine stays null.
        if (parent==null) return;

        //---------- close icon ----------
        ImageView close = new ImageView(activity);
        // Generated ids let the title's constraints refer to the icon.
        close.setId(View.generateViewId());
        close.setOnClickListener(v->navigator.onCloseIconClicked());
        close.setImageResource(R.drawable.ic_close);
        close.setColorFilter(Colors.btnClose());
        close.setPadding(Dimen.scaleByDiameter(6),Dimen.scaleByDiameter(6),
                Dimen.scaleByDiameter(6),Dimen.scaleByDiameter(6));
        close.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnTransparentHover(),Colors.transparent(),
                Dimen.scaleByDiameter(60),Dimen.scaleByDiameter(60)
        ));
        // The icon's 6 padding is taken back from the right margin so the drawn glyph lines up
        // with sideMargin: with 16 and 6, the box sits 10 from the edge and the glyph sits 16 from
        // it.
        parent.addView(close,new ConstraintParams(Dimen.scaleByDiameter(40),Dimen.scaleByDiameter(40))
                .topToTop(ConstraintParams.PARENT_ID)
                .rightToRight(ConstraintParams.PARENT_ID)
                .topMargin(Dimen.s24)
                .rightMargin(sideMargin - Dimen.scaleByDiameter(6))
        );
        //---------- title ----------
        TextView title=new TextView(activity);
        title.setId(View.generateViewId());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s18);
        title.setTypeface(AppLoader.fontFamily600);
        title.setTextColor(Colors.userInput());
        title.setText(Texts.restOfArticles());
        // The title spans the full width with centred gravity and is tied to the icon's top and
        // bottom, so it is centred on the icon's row.
        parent.addView(title,new ConstraintParams(ConstraintParams.MATCH_CONSTRAINT,ConstraintParams.WRAP_CONTENT)
                .topToTop(close.getId())
                .bottomToBottom(close.getId())
                .rightToRight(ConstraintParams.PARENT_ID)
                .leftToLeft(ConstraintParams.PARENT_ID)
        );

        //---------- line ----------
        viewLine=new View(activity);
        viewLine.setBackgroundColor(Colors.line());
        viewLine.setId(View.generateViewId());
        // A one-unit divider 24 below the title; its id anchors the scroll area in createView.
        parent.addView(viewLine,new ConstraintParams(ConstraintParams.MATCH_PARENT,Dimen.scaleByDiameter(1))
                .topMargin(Dimen.s24)
                .topToBottom(title.getId())
        );
    }
}

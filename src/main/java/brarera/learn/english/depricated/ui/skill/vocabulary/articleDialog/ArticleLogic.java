/*
 * Connects the article dialog to its view: it builds ArticleUi, fills it with cards, and turns the
 * close-icon event into the dismiss action supplied by the dialog.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog;

import android.view.ViewGroup;

import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.util.ArrayList;

class ArticleLogic implements ArticleNavigator {
    //---------------------------------------- Property ----------------------------------------
    private ArticleUi ui;

    private final Runnable dismissAction;
    //---------------------------------------- Constructors ----------------------------------------
    public ArticleLogic(BaseActivity activity, Runnable dismissAction, ArrayList<Article> articles) {
        this.dismissAction=dismissAction;

        ui=new ArticleUi(this,activity);
        // createView must run before addArticleCardView, which does nothing until the scrolling
        // card container exists.
        ui.createView();
        ui.addArticleCardView(articles);
    }

    //----------------------------------------------- Public -----------------------------------------------
    public void freeMemory(){
        if (ui!=null) ui.destroyView();
        // After this, getParenView returns null.
        ui=null;
    }

    //----------------------------------------------- Get -----------------------------------------------
    public ViewGroup getParenView(){
        return ui!=null?ui.getParentView():null;
    }

    //----------------------------------------------- Event -----------------------------------------------
    @Override
    public void onCloseIconClicked() {
        // Runs whatever the dialog passed in; the logic itself never touches the fragment.
        dismissAction.run();//goto ArticleDialog.onCreateView method
    }
}

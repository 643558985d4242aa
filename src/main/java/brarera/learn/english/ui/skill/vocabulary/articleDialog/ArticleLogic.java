/*
 * Sits between the dialog and ArticleUi. The constructor builds the whole view tree and its cards
 * at once. Close-icon taps come back through ArticleNavigator and run the dialog's dismiss
 * callback.
 */
package brarera.learn.english.ui.skill.vocabulary.articleDialog;

import android.view.ViewGroup;

import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.ui.common.BaseActivity;

import java.util.ArrayList;

class ArticleLogic implements ArticleNavigator {

    private final Runnable dismissAction;
    private ArticleUi ui;

    public ArticleLogic(BaseActivity activity, Runnable dismissAction, ArrayList<Article> articles) {
        this.dismissAction = dismissAction;

        ui = new ArticleUi(this, activity);
        // createView must run before addArticleCardView, because the cards go into a container
        // that createView makes.
        ui.createView();
        ui.addArticleCardView(articles);
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    /**
     * Returns null once freeMemory has run.
     */
    public ViewGroup getParenView() {
        if(ui != null) {
            return ui.getParentView();
        }

        return null;
    }

    @Override
    public void onCloseIconClicked() {
        dismissAction.run();
    }
}

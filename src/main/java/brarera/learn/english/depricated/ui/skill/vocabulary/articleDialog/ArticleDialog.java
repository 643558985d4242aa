/*
 * Shows a list of articles in a modal bottom sheet. The fragment checks its host and data, hands
 * view building to ArticleLogic together with a close action, and posts a delayed task aimed at
 * expanding the sheet. ArticleLogic owns ArticleUi, which builds the header and one card per
 * article, and the close icon calls back through ArticleNavigator into that action. onDestroyView
 * releases the logic, so the views are rebuilt on the next onCreateView.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.Log2;
import unnamed.DialogRunnable;

public class ArticleDialog extends BottomSheetDialogFragment {
    //---------------------------------------- Properties ----------------------------------------
    private ArticleLogic logic;

    private final ArrayList<Article> articles;
    //---------------------------------------- Constructors ----------------------------------------
    public ArticleDialog(ArrayList<Article> articles) {
        // An empty list is rejected at construction: the error is logged, and throwing null raises
        // a NullPointerException.
        if (articles.isEmpty()){Log2.error("ArticleDialog | Articles must contain more than 0 elements!");throw null;}
        this.articles = articles;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so a restored dialog
     * has no articles and dismisses itself in onCreateView.
     */
    public ArticleDialog() {
        articles = null;
    }

    //---------------------------------------- Static ----------------------------------------
    public static void expandSheet(ArticleDialog dialog){
        // Lets outside code trigger the private expansion, but only once the dialog exists, since
        // expandBottomSheet reads getDialog() without a null check.
        dialog.expandBottomSheet();
    }

    //---------------------------------------- Basic Override ----------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*---------- check activity on this fragment ----------*/
        BaseActivity activity=(BaseActivity) getActivity();
        if (activity==null)return null;
        // Without articles there is nothing to show, so the sheet closes and no view is returned.
        if (articles==null){dismiss();return null;}

        /*--- if it is instance bottom sheet fragment dialog ---*/
        if (getDialog()!=null && getDialog().getWindow()!=null){
            //**********----- for manage status bar and navigation bar -----**********//
            Theme.fixSystemNavigationBar(activity,getDialog().getWindow());
            /*--- for expand bottom sheet if sheet is in collapse mode  ---*/
            AppLoader.handler.postDelayed(new DialogRunnable(this,0),50);
        }

        setCancelable(true);

        logic=new ArticleLogic(activity,new DialogRunnable(this,1),articles);
        return logic.getParenView();
    }
    @Override
    public void onDestroyView() {
        //---------- free memory ----------
        if (logic!=null) logic.freeMemory();
        logic=null;

        super.onDestroyView();
    }

    //---------------------------------------- Private ----------------------------------------
    /*----- to expand modal bottom sheet if sheet is in collapse mode -----*/
    private void expandBottomSheet(){
        //---------- Get bottom sheet view ----------
        FrameLayout bottomSheet=getDialog().findViewById(R.id.design_bottom_sheet);

        //---------- Set state bottom sheet ----------
        BottomSheetBehavior sheetBehavior=BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.A(BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.D=true;
    }
}

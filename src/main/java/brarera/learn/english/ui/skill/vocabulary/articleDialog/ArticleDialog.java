/*
 * Shows a list of articles in a bottom sheet and closes itself when the sheet's close icon is
 * tapped. onCreateView builds an ArticleLogic from the stored list, handing it the activity and a
 * dismiss callback, and returns the root view that ArticleLogic builds. onDestroyView tells the
 * logic to release its views and drops it. About 50 ms after the view is created, a posted task
 * expands the sheet fully.
 */
package brarera.learn.english.ui.skill.vocabulary.articleDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class ArticleDialog extends BottomSheetDialogFragment {

    private final ArrayList<Article> articles;
    private ArticleLogic logic;


    /**
     * Rejects an empty list with a RuntimeException, and a null list fails at isEmpty. The list is
     * kept by reference, not copied.
     */
    public ArticleDialog(ArrayList<Article> articles) {

        if (articles.isEmpty()) {
            throw new RuntimeException("ArticleDialog | Articles must contain more than 0 elements!");
        }

        this.articles = articles;
    }

    /**
     * Leaves articles null, so a dialog made through this constructor dismisses itself in
     * onCreateView and shows nothing.
     */
    public ArticleDialog() {
        articles = null;
    }

    /**
     * Static entry point used by the delayed task in onCreateView to expand the sheet.
     */
    public static void expandBottomSheet(ArticleDialog articleDialog) {
        articleDialog.setExpandedState();
    }

    private void setExpandedState() {
        // The delayed task can run after the dialog is gone, so a missing dialog is a quiet no-op.
        if (getDialog() == null) {
            return;
        }
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior
                .from((FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Skipping the collapsed state means a drag down from expanded hides the sheet instead of
        // stopping halfway.
        bottomSheetBehavior.setSkipCollapsed(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // Without a BaseActivity there is nothing to build the views with, so no view is returned.
        if (baseActivity == null) {
            return null;
        }
        if (articles == null) {
            dismiss();
            return null;
        }

        // Both the dialog and its window must exist before the navigation bar can be themed and
        // the expand can be scheduled.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(baseActivity, getDialog().getWindow());

            /*
            expand the bottom sheet shortly after it is shown
            */
            AppLoader.handler.postDelayed(() -> expandBottomSheet(this),50);
        }

        setCancelable(true);

        logic = new ArticleLogic(baseActivity, this::dismiss, articles);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null) {
            logic.freeMemory();
        }

        // Cleared so that a later onCreateView builds a fresh ArticleLogic instead of reusing
        // released views.
        logic = null;

        super.onDestroyView();
    }
}

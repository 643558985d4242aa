/*
 * Builds the review result screen in code: a toolbar, a card with the total plus successful and
 * failed rows, a word list and, when editing is allowed, a submit button. It also manages two
 * progress bars and a connection-failure dialog. Calls must follow the order createView, then
 * createOverviewCard, then createWordList, because each later step returns early unless the views
 * created by earlier steps exist in the shared fields. Button clicks and the dialog's action go to
 * the ReviewResultNavigator. destroyView empties and nulls the view fields, after which the
 * guarded methods do nothing and getParentView returns null.
 */
package brarera.learn.english.depricated.ui.main.leitner.result;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.y;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.leitner.result.component.reviewResultView.ResultDetailModel;
import brarera.learn.english.depricated.ui.main.leitner.result.component.reviewResultView.ResultDetailView;
import brarera.learn.english.depricated.ui.main.leitner.result.component.wordListAdapter.LeitnerReviewListAdapter;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

class ReviewResultUi {

    /**
     * Root layout. It is null before createView and after destroyView, and the other methods test
     * this to decide whether to do anything.
     */
    private ScreenLayout parent;
    private ConstraintLayout parentCard;
    private Toolbar toolbar;
    private BasicButtonModule btnSubmit;
    /**
     * Both are created on first show and then reused; destroyView releases them.
     */
    private HamyarProgressBar progressBarSubmit, progressBarRequest;
    private final ReviewResultNavigator navigator;
    private final BaseActivity activity;

    public ReviewResultUi(ReviewResultNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Stacks one ResultDetailView per model, each with the same height and margins, and adds a
     * thin divider after every row except the one at index 2. With the three models from
     * generateResultDetailModels this gives five children: row, divider, row, divider, row, so the
     * last row has no divider under it. A longer list would also get dividers after rows past
     * index 2.
     */
    private LinearLayout createItemsLayout(ArrayList<ResultDetailModel> resultModels) {
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < resultModels.size(); i++) {
            ResultDetailView child = new ResultDetailView(activity, resultModels.get(i));
            int height = Dimen.scaleByDiameter(26);
            int horizontalMargin = Dimen.s12;
            int verticalMargin = Dimen.s4;
            LinearLayout.LayoutParams childParam
                    = Param.linearParam(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height,
                    horizontalMargin, verticalMargin, verticalMargin, 0
            );
            parent.addView(child, childParam);
            // Divider
            if (i != 2) {
                View divider = new View(activity);
                divider.setBackgroundColor(Colors.line());
                parent.addView(divider, Param.linearParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Dimen.scaleByDiameter(1),
                        horizontalMargin, 0, 0, 0
                ));
            }
        }
        return parent;
    }

    /**
     * Returns the rows in display order: total, successful, failed. The total row gets a null
     * percentage, which makes ResultDetailView print only its count; the other two rows show both
     * count and percentage.
     */
    private ArrayList<ResultDetailModel> generateResultDetailModels(
            int total, int succeeded, int succeededPercent, int failed, int failedPercent) {
        ArrayList<ResultDetailModel> list = new ArrayList<>();
        list.add(new ResultDetailModel(Texts.reviewItemTotal(), Colors.boxGray(), total, null));
        list.add(new ResultDetailModel(Texts.reviewItemSuccessful(), Colors.green250(), succeeded, succeededPercent));
        list.add(new ResultDetailModel(Texts.reviewItemFailed(), Colors.yellow120(), failed, failedPercent));
        return list;
    }

    public void createOverviewCard(int totalWordCount,
                                   int succeeded, int succeededPercent,
                                   int failed, int failedPercent
    ) {
        // Does nothing unless createView has run and destroyView has not, because the card is
        // placed using the toolbar's id.
        if (parent == null || toolbar == null) return;
        // Background Card
        parentCard = new ConstraintLayout(activity);
        // createWordList reads this id back to position the list, so it must be set before that
        // call. An unset id would make getId return View.NO_ID.
        int parentId = 30;
        parentCard.setId(parentId);
        int strokeColor = Colors.border();
        int backColor = Colors.firstBackground1();
        int cornerRadius = Dimen.s20;
        Drawable backgroundDrawable = Theme.createBorderRoundDrawable(strokeColor, backColor, cornerRadius);
        parentCard.setBackground(backgroundDrawable);
        int padding = Dimen.s24;
        int verticalPadding = Dimen.s20;
        // The top uses the smaller verticalPadding; the other three sides use padding.
        parentCard.setPadding(padding, verticalPadding, padding, padding);
        parent.addView(parentCard, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -toolbar.getId(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                -1,
                padding,
                padding,
                padding,
                padding
        ));
        // Total Count Words
        TextView tvTotal = new TextView(activity);
        // Set so the detail rows can be constrained to this view through tvTotal.getId().
        int tvTotalId = 10;
        tvTotal.setId(tvTotalId);
        tvTotal.setTextColor(Colors.green120());
        tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        tvTotal.setTypeface(AppLoader.fontFamily500);
        tvTotal.setText(Texts.reviewTotalCount(totalWordCount));
        tvTotal.setGravity(Gravity.START);
        int tvTotalHorizontalMargin = Dimen.s4;
        parentCard.addView(tvTotal, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                -1,
                -1,
                tvTotalHorizontalMargin,
                tvTotalHorizontalMargin,
                -1
        ));
        ArrayList<ResultDetailModel> resultModels
                = generateResultDetailModels(totalWordCount, succeeded, succeededPercent, failed, failedPercent);
        LinearLayout resultDetailParent = createItemsLayout(resultModels);
        // The top margin is the card's vertical padding minus s12, which brings the rows closer to
        // the total line than the card's own top padding.
        parentCard.addView(resultDetailParent, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -tvTotal.getId(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                -1,
                verticalPadding - Dimen.s12,
                0,
                0,
                0
        ));
    }

    /**
     * Must run first, because it creates the root and toolbar that every other builder method
     * checks for.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());

        toolbar = new Toolbar(
                activity,
                Texts.reviewStatus(),
                Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(),
                Colors.toolbarBackHover()
        );
        // Read back through toolbar.getId() when the card and the request progress bar are
        // positioned.
        int toolbarId = 40;
        toolbar.setId(toolbarId);
        parent.addView(toolbar, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                -1
        ));
    }

    public void createWordList(
            ArrayList<WordModel> matchedWords,
            ArrayList<WordModel> otherWords,
            boolean canEdit
    ) {
        // Needs both the root and the overview card, since the list is positioned relative to the
        // card; otherwise nothing is added.
        if (parent == null || parentCard == null) return;

        // The submit button exists only when editing is allowed. Without it btnSubmit stays null,
        // and showProgressBarSubmit returns early.
        if (canEdit) {
            btnSubmit = BasicButtonModule.newInstance(activity)
                    .fontFamily(AppLoader.fontFamily500)
                    .textSize(Dimen.s18)
                    .text(Texts.endReview())
                    .style(ButtonStyle.PRIMARY)
                    .radius(Dimen.s12)
                    .onClickListener(view -> navigator.onBtnSubmitClicked())
                    .build();
            int btnSubmitHeight = Dimen.s64;
            int horizontalMargin = Dimen.s24;
            // Read back when the list and the submit progress bar are positioned against the
            // button.
            btnSubmit.setId(53);
            parent.addView(btnSubmit, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    btnSubmitHeight,
                    -1,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    -1,
                    horizontalMargin,
                    horizontalMargin,
                    Dimen.s40
            ));
        }
        // RecyclerView
        RecyclerView rv = new RecyclerView(activity, null) {
            // Returning zero turns off the bottom fade, so with vertical fading enabled below,
            // only the top edge fades.
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0F;
            }
        };
        rv.setId(44);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv.setFadingEdgeLength(Dimen.scaleByDiameter(5));
        rv.setVerticalFadingEdgeEnabled(true);
        // With clipping off, the bottom padding adds space after the last item, while items still
        // draw through the padding area as they scroll.
        rv.setClipToPadding(false);
        int itemBottomSpace = Dimen.s16;
        rv.setPadding(0, 0, 0, itemBottomSpace);
        int previewHorizontalMargin = Dimen.s24;
        int bottomMargin = Dimen.s12;
        // Inserting at child index 1 instead of appending places the list early in drawing order,
        // so children at later indices draw over it. The ternaries read btnSubmit only when
        // canEdit is true, so the null button is never dereferenced. The top margin is the usual
        // s24 margin minus itemBottomSpace.
        parent.addView(rv, 1, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                -parentCard.getId(),
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                canEdit ? -btnSubmit.getId() : 0,
                previewHorizontalMargin - itemBottomSpace,
                previewHorizontalMargin,
                previewHorizontalMargin,
                canEdit ? -bottomMargin : -1
        ));
        rv.setAdapter(new LeitnerReviewListAdapter(matchedWords, otherWords));
    }

    /**
     * Empties each container and clears the view fields, so the null-guarded methods do nothing
     * until createView runs again. btnSubmit is only nulled; it leaves the screen when the root's
     * children are removed.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
        if (parentCard != null) parentCard.removeAllViews();
        parentCard = null;
        if (toolbar != null) toolbar.removeAllViews();
        toolbar = null;
        if (progressBarSubmit != null) progressBarSubmit.removeAllViews();
        progressBarSubmit = null;
        if (progressBarRequest != null) progressBarRequest.removeAllViews();
        progressBarRequest = null;
        btnSubmit = null;
    }

    /**
     * Null before createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }

    public void hideProgressBarRequest() {
        if (progressBarRequest != null) progressBarRequest.setVisibility(View.GONE);
    }

    /**
     * Reverses showProgressBarSubmit: the button is shown again and the spinner is hidden, each
     * only if it exists.
     */
    public void hideProgressBarSubmit() {
        if (btnSubmit != null) btnSubmit.setVisibility(View.VISIBLE);
        if (progressBarSubmit != null) progressBarSubmit.setVisibility(View.GONE);
    }

    /**
     * The dialog is shown only when getFM returns a non-null y; otherwise the call does nothing.
     * The dialog's button action is forwarded to the navigator, and the dialog is shown with a
     * null tag.
     */
    public void showFailedConnectionDialog() {
        y fm = activity.getFM();
        if (fm != null) {
            FailedConnectionDialog dialog = new FailedConnectionDialog();
            dialog.setup(navigator::onBtnFailedConnectionClicked);
            dialog.show(fm, null);
        }
    }

    /**
     * Needs the root and the toolbar. The spinner is created and added only once; later calls just
     * change its visibility.
     */
    public void showProgressBarRequest() {
        if (parent == null || toolbar == null) return;
        if (progressBarRequest == null) {
            progressBarRequest = new HamyarProgressBar(activity);
            parent.addView(progressBarRequest, Param.consParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -toolbar.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    Dimen.depricatedM40, 0, 0, 0
            ));
        }
        progressBarRequest.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the submit button, so it does nothing on a screen built with canEdit false.
     */
    public void showProgressBarSubmit() {
        if (parent == null || btnSubmit == null) return;
        // INVISIBLE, unlike GONE, keeps the button's bounds in the layout, so the list constrained
        // to it and the spinner anchored to it stay where they are.
        btnSubmit.setVisibility(View.INVISIBLE);
        if (progressBarSubmit == null) {
            progressBarSubmit = new HamyarProgressBar(activity);
            // Every anchor is the button's id, which ties the spinner's position to the hidden
            // button.
            parent.addView(progressBarSubmit, Param.consParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    btnSubmit.getId(),
                    btnSubmit.getId(),
                    btnSubmit.getId(),
                    btnSubmit.getId(), Dimen.depricatedM40, 0, 0, 0
            ));
        }
        progressBarSubmit.setVisibility(View.VISIBLE);
    }
}

/*
 * Builds the review result screen in code, exposes show and hide calls for its spinners, button
 * and error dialog, and reports clicks to the navigator. Calls must come in order: createView
 * makes the root layout and toolbar, createOverviewCard adds the summary card, and createWordList
 * adds the word list and an optional submit button. Each step returns silently while the views it
 * anchors to are null, so a call made out of order draws nothing. destroyView empties the view
 * fields, and after that the null checks turn later calls into no-ops.
 */
package brarera.learn.english.ui.main.leitner.result;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.main.leitner.result.component.reviewResultView.ResultDetailModel;
import brarera.learn.english.ui.main.leitner.result.component.reviewResultView.ResultDetailView;
import brarera.learn.english.ui.main.leitner.result.component.wordListAdapter.LeitnerReviewListAdapter;

import java.util.ArrayList;

class ReviewResultUi {
    private final ReviewResultNavigator navigator;
    private final BaseActivity activity;
    /**
     * Both spinners are created on first show and then reused, so repeated show calls never add a
     * second copy.
     */
    private HamyarProgressBar progressBarSubmit, progressBarRequest;
    private ScreenLayout parent;
    private Toolbar toolbar;
    private BasicButtonModule btnSubmit;
    /**
     * Set by createOverviewCard; createWordList places the list by this card's id and does nothing
     * while it is null.
     */
    private ConstraintLayout parentCard;

    public ReviewResultUi(ReviewResultNavigator navigator, BaseActivity baseActivity) {
        this.navigator = navigator;
        this.activity = baseActivity;
    }

    /**
     * Stacks one ResultDetailView per model vertically, each row 26 units tall, with one-unit
     * lines between rows.
     */
    private LinearLayout createItemsLayout(ArrayList<ResultDetailModel> list) {
        final LinearLayout itemsContainer = new LinearLayout(activity);
        itemsContainer.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < list.size(); i++) {
            ResultDetailView resultDetailView = new ResultDetailView(activity, list.get(i));
            itemsContainer.addView(resultDetailView,
                    Param.linearParam(
                            -1, Dimen.af(26),
                            Dimen.s12, Dimen.s4, Dimen.s4, 0
                    ));
            // divider
            if (i != 2) {
                // A divider is skipped only at index 2. With the three models from
                // generateResultDetailModels the children run item, divider, item, divider, item,
                // so no line follows the last row. A longer list would get a divider after every
                // row past index 2.
                View divider = new View(activity);
                divider.setBackgroundColor(Colors.line());
                itemsContainer.addView(divider,
                        Param.linearParam(
                                -1, Dimen.af(1),
                                Dimen.s12, 0, 0, 0
                        ));
            }
        }

        return itemsContainer;
    }

    /**
     * Builds three rows in a fixed order: total, successful, failed. The total row passes a null
     * percentage, so ResultDetailView shows its count without a percent figure.
     */
    private ArrayList<ResultDetailModel> generateResultDetailModels(int set, int andishmand, int andishmandPercent, int darsNakardane, int darsNakardanePercent) {
        ArrayList<ResultDetailModel> list = new ArrayList<>();
        list.add(
                new ResultDetailModel(Texts.reviewItemTotal(), Colors.boxGray(), set, null)
        );
        list.add(
                new ResultDetailModel(Texts.reviewItemSuccessful(), Colors.green250(), andishmand, andishmandPercent)
        );
        list.add(
                new ResultDetailModel(Texts.reviewItemFailed(), Colors.yellow120(), darsNakardane, darsNakardanePercent)
        );
        return list;
    }


    public void createOverviewCard(
            int set,
            int andishmand, int andishmandPercent, int darsNakardane, int darsNakardanePercent
    ) {
        // Requires createView to have run, because the card is constrained using the toolbar's id.
        if (parent == null || toolbar == null)
            return;

        parentCard = new ConstraintLayout(activity);
        // createWordList uses this literal id to constrain the list to the card.
        parentCard.setId(30);
        parentCard.setBackground(
                Theme.createBorderRoundDrawable(
                        Colors.border(), Colors.firstBackground1(), Dimen.s20
                )
        );
        parentCard.setPadding(
                Dimen.s24, Dimen.s20,
                Dimen.s24, Dimen.s24
        );

        parent.addView(
                parentCard,
                Param.consParam(
                        0, -2,
                        -toolbar.getId(), 0, 0, -1,
                        Dimen.s24, Dimen.s24, Dimen.s24, Dimen.s24
                )
        );


        TextView totalCountText = new TextView(activity);
        totalCountText.setId(10);
        totalCountText.setTextColor(Colors.green120());
        totalCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        totalCountText.setTypeface(AppLoader.fontFamily500);
        totalCountText.setText(Texts.reviewTotalCount(set));
        totalCountText.setGravity(Gravity.START);
        parentCard.addView(totalCountText,
                Param.consParam(
                        0, -2,
                        0, 0, 0, -1,
                        -1, Dimen.s4, Dimen.s4, -1
                ));

        LinearLayout itemsLayout = createItemsLayout(
                generateResultDetailModels(set, andishmand, andishmandPercent, darsNakardane, darsNakardanePercent)
        );
        // The top margin subtracts Dimen.s12 from Dimen.s20; s12 is the amount each item row also
        // passes as its first margin to linearParam.
        parentCard.addView(itemsLayout, Param.consParam(
                0, -2,
                -totalCountText.getId(), 0, 0, -1,
                Dimen.s20 - Dimen.s12, 0, 0, 0
        ));
    }

    /**
     * Must run first: it creates the root layout that getParentView returns and the toolbar that
     * the card and the request spinner anchor to.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());


        toolbar = new Toolbar(activity,
                Texts.reviewStatus(),
                Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(),
                Colors.toolbarBackHover()
        );
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(
                0, -2,
                0, 0, 0, -1
        ));

    }

    public void createWordList(ArrayList<WordModel> red, ArrayList<WordModel> green, boolean canSubmit) {
        if (parent == null || parentCard == null)
            return;

        // The button is built only when canSubmit is true. Its click goes to the navigator, and
        // showProgressBarSubmit later swaps it for a spinner.
        if (canSubmit) {
            btnSubmit = BasicButtonModule.newInstance(activity)
                    .fontFamily(AppLoader.fontFamily500)
                    .textSize(Dimen.s18)
                    .text(Texts.endReview())
                    .style(ButtonStyle.PRIMARY)
                    .radius(Dimen.s12)
                    .onClickListener(view -> this.navigator.onBtnSubmitClicked())
                    .build();
            btnSubmit.setId(53);
            parent.addView(btnSubmit, Param.consParam(
                    0, Dimen.s64, -1, 0, 0, 0,
                    -1, Dimen.s24, Dimen.s24, Dimen.s40
            ));
        }

        // Returning zero for the bottom fade strength leaves only the top edge faded, even though
        // vertical fading is enabled below.
        RecyclerView recyclerView = new RecyclerView(activity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0f;
            }
        };
        recyclerView.setId(44);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        recyclerView.setFadingEdgeLength(Dimen.af(5));
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // With clipping off, rows scroll through the bottom padding instead of stopping above it.
        recyclerView.setClipToPadding(false);
        final int padding = Dimen.s16;
        recyclerView.setPadding(0, 0, 0, padding);

        // Inserted at child index 1 rather than appended, so children that end up after it, such
        // as the card added earlier, draw over the list. btnSubmit is read only when canSubmit is
        // true, and in that case it was just assigned above.
        parent.addView(
                recyclerView, 1,
                Param.consParam(
                        0, 0,
                        -parentCard.getId(), 0, 0, canSubmit ? -btnSubmit.getId() : 0,
                        Dimen.s24 - padding, Dimen.s24, Dimen.s24, canSubmit ? -Dimen.s12 : -1
                )
        );

        recyclerView.setAdapter(new LeitnerReviewListAdapter(red, green));
    }

    /**
     * Detaches all children and nulls every view field. Afterwards createOverviewCard,
     * createWordList and both show methods return without effect until createView runs again.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (parentCard != null)
            parentCard.removeAllViews();
        parentCard = null;
        if (toolbar != null)
            toolbar.removeAllViews();
        toolbar = null;
        if (progressBarSubmit != null)
            progressBarSubmit.removeAllViews();
        progressBarSubmit = null;
        if (progressBarRequest != null)
            progressBarRequest.removeAllViews();
        progressBarRequest = null;
        // btnSubmit was a child of parent, so the first step already detached it and only the
        // reference is cleared here.
        btnSubmit = null;
    }


    public ViewGroup getParentView() {
        return parent;
    }

    public void hideProgressBarRequest() {
        if (progressBarRequest != null)
            progressBarRequest.setVisibility(View.GONE);
    }

    /**
     * Undoes showProgressBarSubmit by bringing the button back and hiding the spinner; each step
     * is skipped when its view is null.
     */
    public void hideProgressBarSubmit() {
        if (btnSubmit != null)
            btnSubmit.setVisibility(View.VISIBLE);

        if (progressBarSubmit != null)
            progressBarSubmit.setVisibility(View.GONE);
    }

    public void showFailedConnectionDialog() {
        // The dialog is shown only when the activity returns a fragment manager, and its retry
        // action goes to the navigator.
        FragmentManager fragmentManager = activity.getFM();
        if (fragmentManager != null) {
            FailedConnectionDialog current = new FailedConnectionDialog();
            current.setup(this.navigator::onBtnFailedConnectionClicked);
            current.show(fragmentManager, null);
        }
    }

    public void showProgressBarRequest() {
        if (parent == null || toolbar == null)
            return;

        // Created once under the toolbar on the first call; later calls only make it visible
        // again.
        if (progressBarRequest == null) {
            progressBarRequest = new HamyarProgressBar(activity);
            parent.addView(
                    progressBarRequest,
                    Param.consParam(
                            -2, -2, -toolbar.getId(), 0, 0, 0,
                            Dimen.depricatedM40, 0, 0, 0
                    )
            );
        }
        progressBarRequest.setVisibility(View.VISIBLE);

    }

    public void showProgressBarSubmit() {
        if (parent == null)
            return;

        // Does nothing when createWordList ran with canSubmit false. INVISIBLE rather than GONE
        // keeps the button's space, so the list above it and the spinner tied to its id on all
        // four sides stay in place.
        if (btnSubmit != null) {
            btnSubmit.setVisibility(View.INVISIBLE);
            if (progressBarSubmit == null) {
                progressBarSubmit = new HamyarProgressBar(activity);
                parent.addView(
                        progressBarSubmit,
                        Param.consParam(-2, -2, btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(),
                                Dimen.depricatedM40, 0, 0, 0)
                );
            }
            progressBarSubmit.setVisibility(View.VISIBLE);
        }
    }

}

/*
 * Supplies a fixed set of seven full-size onboarding pages to a RecyclerView, one distinct holder
 * class per page. Each position is also its view type, so onCreateViewHolder picks the page's
 * holder class from the position. It wraps each page in a new ConstraintLayout sized to fill the
 * list. Every holder builds its whole page in its constructor, so binding has nothing to do.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Log2;
import unnamed.Strings;

public final class LeitnerOnboarderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must equal the number of TYPE_*_PAGE cases below (0 to 6), because positions double as view
     * types.
     */
    private static final int ITEM_COUNT = 7;

    private static final int TYPE_ONE_PAGE = 0;
    private static final int TYPE_TWO_PAGE = 1;
    private static final int TYPE_THREE_PAGE = 2;
    private static final int TYPE_FOUR_PAGE = 3;
    private static final int TYPE_FIVE_PAGE = 4;
    private static final int TYPE_SIX_PAGE = 5;
    private static final int TYPE_SEVEN_PAGE = 6;


    @Override
    public int getItemCount() {
        return ITEM_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position gets its own type, so RecyclerView recycles a holder only for the same
        // page, never for another one.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        ConstraintLayout root = new ConstraintLayout(parent.getContext());
        // MATCH_PARENT on both sides, so each page fills the list.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // viewType here is the position returned by getItemViewType, so TYPE_ONE_PAGE (0) is the
        // first page and TYPE_SEVEN_PAGE (6) the last.
        switch (viewType) {
            case TYPE_ONE_PAGE:
                return new PageOneHolder(root);
            case TYPE_TWO_PAGE:
                return new PageTwoHolder(root);
            case TYPE_THREE_PAGE:
                return new PageThreeHolder(root);
            case TYPE_FOUR_PAGE:
                return new PageFourHolder(root);
            case TYPE_FIVE_PAGE:
                return new PageFiveHolder(root);
            case TYPE_SIX_PAGE:
                return new PageSixHolder(root);
            case TYPE_SEVEN_PAGE:
                return new PageSevenHolder(root);
        }
        Log2.log(Strings.concat(viewType, "Unknown viewType: "));
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}

/*
 * Binds a list of medals into RecyclerView rows whose views are built in code inside a
 * ConstraintLayout. Each row shows the medal image, HTML text and, for received medals, a check
 * icon. A medal with call-to-action text also gets a button that passes the medal's action string
 * to MedalListener; if it has a partial progress, a counter and a five-segment bar are added too.
 * Received and unreceived medals use separate view types, so each type keeps its own background.
 * Holders are recycled, so each bind strips the previous medal's optional views before adding the
 * current ones.
 */
package brarera.learn.english.ui.main.profile;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.account.MedalModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.SegmentedProgressBar;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.utils.Utils;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.Holder> {
    private final List<MedalModel> medalModels;
    private final MedalListener listener;
    private final BaseActivity activity;
    /**
     * Click lock shared by every row: one tap closes it for Dimen.DELAY_LOCK_CLICK, so a quick
     * double tap reaches the listener only once.
     */
    private boolean clickable = true;

    public MedalAdapter(List<MedalModel> medalModels, MedalListener listener, BaseActivity activity) {
        this.medalModels = medalModels;
        this.listener = listener;
        this.activity = activity;
    }

    private void enableClicks() {
        clickable = true;
    }

    private void handleMedalClick(MedalModel medalModel, View v) {
        if (!clickable)
            return;

        clickable = false;
        // Reopened from the app handler after the delay; until then, further taps on any medal
        // return early.
        AppLoader.handler.postDelayed(
                this::enableClicks,
                Dimen.DELAY_LOCK_CLICK
        );

        listener.onMedalClicked(medalModel.action);
    }

    @Override
    public int getItemCount() {
        // With payment off, the last medal in the list is never shown, so 6 medals give a count of
        // 5. In that mode the list must hold at least one medal, since an empty one would give -1.
        if (FeatureManager.isPaymentEnabled())
            return medalModels.size();
        else
            return medalModels.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for received medals and 2 otherwise; onCreateViewHolder picks the background from
        // this, and RecyclerView only rebinds a holder to positions of the same type.
        if (medalModels.get(position).isReceived)
            return 1;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MedalModel medalModel = medalModels.get(position);
        ImageLoader.load(activity, medalModel.image)
                .into(holder.imgMedal)
                .start();
        // Medal text is HTML and is rendered as styled text.
        holder.txtMedal.setText(Html.fromHtml(medalModel.text));
        // Must run before anything is added, because the holder may still carry the button,
        // counter and bar of the medal it showed before.
        holder.clearAction();
        // callToActionText must not be null; an empty string means the medal gets no button.
        if (!medalModel.callToActionText.isEmpty())
            holder.addAction(medalModel.callToActionText);

        // A value of -1 marks a medal with no progress, and 5 or more shows no bar, so only values
        // below 5 appear; for example, 3 shows as 3/5. The bar is also skipped when no button was
        // added, since addSegmentedProgressBar returns early without one.
        if (medalModel.progress != -1 && medalModel.progress < 5)
            holder.addSegmentedProgressBar(medalModel.progress);

        // btnAction is set only after addAction has run for this medal.
        if (holder.btnAction != null)
            holder.btnAction.setOnClickListener(v -> handleMedalClick(medalModel, v));

        // Only received medals reach this call, and their holders are never rebound to unreceived
        // medals because the view type differs, so the check icon never needs hiding again.
        if (medalModel.isReceived)
            holder.showReceived();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout;
        // Type 2, unreceived: a filled rounded background; received rows get a rounded green
        // border instead.
        if (viewType == 2) {
            layout = new ConstraintLayout(parent.getContext());
            layout.setBackground(
                    Theme.createRoundDrawable(
                            Dimen.depricatedR8,
                            Dimen.depricatedR8,
                            Colors.medalBackground()
                    )
            );
        } else {
            layout = new ConstraintLayout(parent.getContext());
            layout.setBackground(
                    Theme.createBorderRoundDrawable(
                            Colors.green100(),
                            Colors.firstBackground(),
                            Dimen.depricatedR8
                    )
            );
        }

        // ViewGroups skip their own onDraw by default; this clears that flag.
        layout.setWillNotDraw(false);
        layout.setLayoutParams(
                Param.consParam(
                        -1,
                        -2,
                        -1,
                        -1,
                        -1,
                        -1,
                        Theme.depricatedAf(20),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(20)
                )
        );

        return new Holder(layout, listener, activity);

    }

    /**
     * Receives the medal's action string when its call-to-action button is tapped.
     */
    public interface MedalListener {
        void onMedalClicked(String action);
    }

    /**
     * Holds one row's ConstraintLayout. The image, text and check icon are created once in the
     * constructor, while the button, counter and bar are added on each bind and removed by
     * clearAction.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private ImageView imgMedal;
        private ImageView imgReceived;
        private TextView txtMedal;
        private MedalListener listener;
        /**
         * Null whenever the bound medal has no call to action; onBindViewHolder and
         * addSegmentedProgressBar both test it.
         */
        protected TransparentButton btnAction;
        private ConstraintLayout parent;
        protected BaseActivity activity;
        protected ProgressBar progressBar;


        public Holder(@NonNull ViewGroup viewGroup, MedalListener listener, BaseActivity activity) {
            super(viewGroup);

            this.parent = (ConstraintLayout) viewGroup;
            this.activity = activity;
            this.listener = listener;
            imgMedal = new ImageView(parent.getContext());
            // These fixed ids serve as constraint anchors between views of the same row, so they
            // only need to differ within this one layout.
            imgMedal.setId(20);
            parent.addView(
                    imgMedal,
                    Param.consParam(
                            Theme.depricatedAf(130),
                            Theme.depricatedAf(130),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            Theme.depricatedAf(50),
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(50)
                    )
            );


            txtMedal = new TextView(parent.getContext());
            txtMedal.setId(10);


            txtMedal.setTextColor(Colors.bottomSheetDescription());
            txtMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            txtMedal.setTypeface(AppLoader.fontFamily500);
            txtMedal.setLineSpacing(1f, 1.1f);

            parent.addView(
                    txtMedal,
                    Param.consParam(
                            -2,
                            -2,
                            imgMedal.getId(),
                            ConstraintSet.UNSET,
                            -imgMedal.getId(),
                            imgMedal.getId(),
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(40),
                            ConstraintSet.UNSET
                    )
            );

            imgReceived = new ImageView(parent.getContext());
            // Hidden until showReceived; it has no id because no other view is constrained to it.
            imgReceived.setVisibility(View.GONE);
            imgReceived.setImageResource(R.drawable.ic_check_medal_received);
            parent.addView(
                    imgReceived,
                    Param.consParam(
                            Theme.depricatedAf(50),
                            Theme.depricatedAf(50),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(60),
                            Theme.depricatedAf(40),
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET
                    )
            );
        }

        /***
         * dynamic add call to action button to medal item
         */
        public void addAction(String actionText) {
            // Expects clearAction to have run in this bind, so at most one button with id 53
            // exists in the row.
            btnAction = new TransparentButton(parent.getContext());
            btnAction.setId(53);
            btnAction.setup(
                    actionText,
                    Colors.green110(),
                    Dimen.depricatedFontSize14,
                    AppLoader.fontFamily500,
                    " ",
                    R.drawable.ic_arrow_left_circle,
                    false,
                    null);
            parent.addView(
                    btnAction,
                    Param.consParam(
                            -2,
                            -2,
                            -txtMedal.getId(),
                            ConstraintSet.UNSET,
                            txtMedal.getId(),
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET,
                            -Theme.depricatedAf(25),
                            ConstraintSet.UNSET
                    )
            );

            // The image's layout values are changed by removing and re-adding it. Its last value
            // goes from 50 in clearAction to 130 here, and to 240 once a progress bar is added.
            parent.removeView(imgMedal);
            parent.addView(
                    imgMedal,
                    Param.consParam(
                            Theme.depricatedAf(130),
                            Theme.depricatedAf(130),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            Theme.depricatedAf(50),
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(130)
                    )
            );

        }


        public void addSegmentedProgressBar(int currentSegment) {
            // The counter is constrained to the button, so without one nothing is added.
            if (btnAction == null) return;

            TextView txtSegment = new TextView(parent.getContext());
            txtSegment.setId(11);
            txtSegment.setTypeface(AppLoader.fontFamily400);
            txtSegment.setTextColor(Colors.bottomSheetDescription());
            // Builds a text such as 3/5, with both numbers passed through
            // Utils.convertToLocaleNumbers; the 5 matches the bar's segment count.
            txtSegment.setText(Utils.convertToLocaleNumbers(String.valueOf(currentSegment)) + "/" + Utils.convertToLocaleNumbers(String.valueOf(5)));
            txtSegment.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);

            parent.addView(
                    txtSegment,
                    Param.consParam(
                            -2,
                            -2,
                            -btnAction.getId(),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(10),
                            Theme.depricatedAf(40),
                            ConstraintSet.UNSET,
                            ConstraintSet.UNSET
                    )
            );

            SegmentedProgressBar segmentedProgressBar = new SegmentedProgressBar(parent.getContext());
            // Five segments with currentSegment filled; onBindViewHolder only passes values below
            // 5.
            segmentedProgressBar.changeMaxSegments(5);
            segmentedProgressBar.changeCurrentSegment(currentSegment);

            parent.addView(
                    segmentedProgressBar,
                    Param.consParam(
                            -1,
                            Theme.depricatedAf(10),
                            -txtSegment.getId(),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(10),
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(40),
                            ConstraintSet.UNSET
                    )
            );

            // Re-added once more so the image takes the layout for a row that has both a button
            // and a bar.
            parent.removeView(imgMedal);
            parent.addView(
                    imgMedal,
                    Param.consParam(
                            Theme.depricatedAf(130),
                            Theme.depricatedAf(130),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            Theme.depricatedAf(50),
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(240)
                    )
            );

        }

        private void clearAction() {
            // Walks backward so removing a child does not shift the index of children not yet
            // visited.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                // Only the three views built in the constructor survive; the button, counter and
                // bar from any earlier bind are removed.
                if (child != imgMedal && child != txtMedal && child != imgReceived)
                    parent.removeView(child);
            }
            // Reset so the new medal's click listener is never attached to a stale button.
            btnAction = null;
            parent.removeView(imgMedal);
            // Back to the base layout, with last value 50, used by rows without a button.
            parent.addView(
                    imgMedal,
                    Param.consParam(
                            Theme.depricatedAf(130),
                            Theme.depricatedAf(130),
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.UNSET,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.PARENT_ID,
                            Theme.depricatedAf(50),
                            ConstraintSet.UNSET,
                            Theme.depricatedAf(40),
                            Theme.depricatedAf(50)
                    )
            );
        }

        public void showReceived() {
            // Never set back to GONE; the view-type split in onBindViewHolder keeps received
            // holders apart.
            imgReceived.setVisibility(View.VISIBLE);
        }
    }
}

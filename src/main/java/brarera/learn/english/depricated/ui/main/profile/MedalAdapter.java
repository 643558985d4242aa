/*
 * Fills a RecyclerView with medal rows whose views are built in code rather than inflated.
 * onCreateViewHolder builds an empty ConstraintLayout, and the Holder constructor lays out the
 * divider, medal image, received check, text column, progress count and segmented bar inside it.
 * onBindViewHolder then sets each of those views for one MedalModel, including visibility and
 * click wiring. A tap on a row or its action button is handed to MedalListener with the medal's
 * action string. The clickable flag blocks further taps until enableClick resets it; a delayed
 * runnable is posted at the same moment the flag is cleared.
 */
package brarera.learn.english.depricated.ui.main.profile;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.account.MedalModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.SegmentedProgressBar;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;

import java.util.List;

import unnamed.BringCardsToFrontRunnable;
import unnamed.ConnectClickListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.ResourceCompat;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.Holder> {

    /**
     * Action value of the one medal whose whole row, not only its action button, responds to taps.
     */
    private static final String REFERRAL_ACTION = "ReferralCodeFragment";
    private final BaseActivity activity;
    private final MedalListener listener;
    private final List<MedalModel> medalModels;
    /**
     * Shared by every row, so one accepted tap blocks taps on all medals, not only the one
     * pressed.
     */
    private boolean clickable = true;

    public MedalAdapter(List<MedalModel> medalModels, MedalListener listener, BaseActivity activity) {
        this.medalModels = medalModels;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Static entry point that clears the tap lock from outside the adapter, since enableClick is
     * private.
     */
    public static void unlockClick(MedalAdapter medalAdapter) {
        medalAdapter.enableClick();
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * Static entry point into the private click handler, taking the medal and the tapped view.
     */
    public static void onMedalClick(MedalAdapter medalAdapter, MedalModel item, View view) {
        medalAdapter.handleMedalClick(item, view);
    }

    /**
     * Taps that arrive while clickable is false are dropped without reaching the listener. The
     * flag is cleared before the delayed runnable is posted and before the listener runs, so a
     * second tap during that work is already ignored.
     */
    private void handleMedalClick(MedalModel item, View view) {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 1), Dimen.DELAY_LOCK_CLICK);
        listener.onMedalClicked(item.action);
    }

    /**
     * The count drives both what is shown and the last-row test in onBindViewHolder. For example,
     * 5 medals with payments disabled show 4 rows, and the medal at index 4 is never bound.
     */
    @Override
    public int getItemCount() {
        if (FeatureManager.isPaymentEnabled())
            return medalModels.size();
        // Without payments the last medal is not shown
        return medalModels.size() - 1;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MedalModel medal = medalModels.get(position);

        // An empty callToActionText means the medal has no button. A progress of -1 is the marker
        // for medals with no progress bar.
        boolean hasAction = !medal.callToActionText.isEmpty();
        boolean hasProgress = medal.progress != -1;

        // The first row has no divider above it. Because holders are recycled, every other row
        // sets VISIBLE again explicitly.
        Holder.getDivider(holder).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Every row except the last displayed one gets a bottom gap of Size.af(20). With 5 medals
        // and payments off, getItemCount() is 4, so the row at position 3 gets 0 padding.
        Holder.getRootLayout(holder).setPadding(0, 0, 0, position == getItemCount() - 1 ? 0 : Size.af(20));

        ImageLoader.load(activity, medal.image).into(Holder.getMedalImage(holder)).start();

        // Sets both the check icon and the grayed or full-colour look of the medal in one call.
        holder.setReceived(medal.isReceived);

        Holder.getTitleText(holder).setText(medal.title);
        Holder.getDescriptionText(holder).setText(medal.description);

        // An empty description is hidden so that it adds no empty line to the text column.
        Holder.getDescriptionText(holder).setVisibility(medal.description.isEmpty() ? View.GONE : View.VISIBLE);

        // One listener instance carries this medal and is reused by the action button and, for the
        // referral medal, by the whole row.
        var medalClickListener = new ConnectClickListener(8, this, medal);

        if (hasAction) {
            Holder.getActionButton(holder).setText(medal.callToActionText);
            Holder.getActionButton(holder).setVisibility(View.VISIBLE);
            Holder.getActionButton(holder).setOnClickListener(medalClickListener);
        } else {
            Holder.getActionButton(holder).setVisibility(View.GONE);
            Holder.getActionButton(holder).setOnClickListener(null);
        }

        if (REFERRAL_ACTION.equals(medal.action)) {
            Holder.getRootLayout(holder).setOnClickListener(medalClickListener);
        } else {
            // Android's setOnClickListener makes a view clickable even when passed null. The flag
            // is therefore cleared afterwards so that a recycled row bound earlier to the referral
            // medal stops taking taps.
            Holder.getRootLayout(holder).setOnClickListener(null);
            Holder.getRootLayout(holder).setClickable(false);
        }

        if (hasProgress) {
            // The count and the bar share one maximum taken from AccountManager. With progress 3
            // and a required count of 5, the text reads "3/5" in locale digits and the bar shows 5
            // segments with 3 filled.
            int requiredCount = AccountManager.getReferralMedalRequiredCount();
            Holder.getProgressText(holder).setText(Utils.convertToLocaleNumbers(String.valueOf(medal.progress)) + "/" + Utils.convertToLocaleNumbers(String.valueOf(requiredCount)));
            Holder.getSegmentedProgressBar(holder).changeMaxSegments(requiredCount);
            Holder.getSegmentedProgressBar(holder).changeCurrentSegment(medal.progress);
            Holder.getProgressText(holder).setVisibility(View.VISIBLE);
            Holder.getSegmentedProgressBar(holder).setVisibility(View.VISIBLE);
        } else {
            Holder.getProgressText(holder).setVisibility(View.GONE);
            Holder.getSegmentedProgressBar(holder).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row has the same layout. WRAP_CONTENT height lets each
        // row grow with its description and button.
        ConstraintLayout root = new ConstraintLayout(parent.getContext());
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new Holder(root);
    }

    /**
     * Owns the views of one row. The static getters give the adapter access to them, and
     * setReceived switches the received look.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private final ConstraintLayout parent;
        private final View divider;
        private final LinearLayout textParent;
        private final ImageView imgMedal;
        private final ImageView imgReceived;
        private final TextView txtTitle;
        private final TextView txtDescription;
        private final TextView btnAction;
        private final TextView txtProgress;
        private final SegmentedProgressBar segmentedProgressBar;

        public Holder(ConstraintLayout root) {
            super(root);
            // Must be assigned before any createText call, because createText takes its Context
            // from parent.
            this.parent = root;

            divider = new View(root.getContext());
            divider.setId(View.generateViewId());
            divider.setBackgroundColor(AppColors.surfaceDivider());
            root.addView(divider, new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Size.af(1))
                    .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                    .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID));

            textParent = new LinearLayout(root.getContext());
            // The id is set before imgMedal and imgReceived are constrained to it, even though
            // textParent is only added to the layout later.
            textParent.setId(View.generateViewId());
            textParent.setOrientation(LinearLayout.VERTICAL);
            textParent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textParent.setMinimumHeight(Size.af(60));

            imgMedal = new ImageView(root.getContext());
            imgMedal.setId(View.generateViewId());
            // The medal sits at the right edge and is vertically centred on the text column by
            // constraining both its top and its bottom to it.
            var imgMedalParam = new ConstraintParams(Size.af(60), Size.af(60))
                    .topToTop(textParent.getId())
                    .bottomToBottom(textParent.getId())
                    .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID);
            root.addView(imgMedal, imgMedalParam);

            imgReceived = new ImageView(root.getContext());
            imgReceived.setId(View.generateViewId());
            // The check is pinned to the top-left, opposite the medal image.
            imgReceived.setImageResource(R.drawable.ic_received_check);
            var imgReceivedParam = new ConstraintParams(Size.af(30), Size.af(30))
                    .topToTop(textParent.getId())
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID);
            root.addView(imgReceived, imgReceivedParam);

            txtTitle = createText(Font.getIran700(), 18, 1.7f, AppColors.textStrong());
            textParent.addView(txtTitle, new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

            txtDescription = createText(Font.getIran600(), 15, 1.7f, AppColors.textNormal());
            var txtDescriptionParam = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            txtDescriptionParam.topMargin = Size.af(4);
            textParent.addView(txtDescription, txtDescriptionParam);

            btnAction = createText(Font.getIran600(), 18, 1.7f, Colors.green100());
            btnAction.setGravity(Gravity.CENTER_VERTICAL);
            btnAction.setPadding(0, Size.af(4), 0, Size.af(4));

            // mutate() gives this row its own drawable state, so the green tint does not spread to
            // other users of the same resource.
            Drawable drawable = ResourceCompat.getDrawable(root.getContext(), R.drawable.ic_arrow_left_medal).mutate();
            drawable.setTint(Colors.green100());
            // setCompoundDrawables draws with the bounds already set on the drawable, so a 25 by
            // 25 af size is set here first.
            drawable.setBounds(0, 0, Size.af(25), Size.af(25));
            btnAction.setCompoundDrawables(drawable, null, null, null);
            btnAction.setCompoundDrawablePadding(Size.af(4));
            var txtActionParam = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            txtActionParam.topMargin = Size.af(8);
            txtActionParam.gravity = Gravity.RIGHT;
            textParent.addView(btnAction, txtActionParam);

            // The text column fills the space between the received check on the left and the medal
            // on the right, below the divider.
            var textParentParam = new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    .topToBottom(divider.getId())
                    .leftToRight(imgReceived.getId())
                    .rightToLeft(imgMedal.getId())
                    .margin(Size.af(8), Size.af(20), Size.af(12), 0);
            // When the divider (first row) or the received check (medal not received) is GONE, the
            // margin toward it falls to 0 instead of keeping its normal value.
            textParentParam.goneTopMargin = 0;
            textParentParam.goneLeftMargin = 0;
            root.addView(textParent, textParentParam);

            txtProgress = createText(Font.getIran400(), 20, 1.75f, AppColors.textSoft());
            // Needs an id because the segmented bar is constrained below it. The title and
            // description need none because the LinearLayout positions them.
            txtProgress.setId(View.generateViewId());
            var txtProgressParam = new ConstraintParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    .topToBottom(textParent.getId())
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                    .topMargin(Size.af(4));
            root.addView(txtProgress, txtProgressParam);

            segmentedProgressBar = new SegmentedProgressBar(root.getContext());
            segmentedProgressBar.setId(View.generateViewId());
            // Segments are split by gaps of Size.af(4). The filled ones use green and the rest
            // surfaceGray.
            segmentedProgressBar.changeSegmentGap(Size.af(4));
            segmentedProgressBar.changeColors(Colors.green100(), AppColors.surfaceGray());
            var segmentedProgressBarParam = new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Size.af(2))
                    .topToBottom(txtProgress.getId())
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                    .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                    .topMargin(Size.af(6));
            root.addView(segmentedProgressBar, segmentedProgressBarParam);
        }

        /**
         * Text size is given in pixels as Size.af(fontSize), and line height is that size times
         * lineHeightRatio, rounded. For instance, if Size.af(18) gave 54 px, the title's line
         * height would be round(91.8) = 92 px.
         */
        private TextView createText(Typeface typeface, int fontSize, float lineHeightRatio, int textColor) {
            var txt = new TextView(parent.getContext());
            txt.setGravity(Gravity.RIGHT);
            txt.setTypeface(typeface);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(fontSize));
            txt.setTextColor(textColor);
            EdgeToEdgeHelper.setLineHeightPx(txt, Math.round(Size.af(fontSize) * lineHeightRatio));
            return txt;
        }

        /**
         * Static getters let the outer adapter reach the private views of a given holder.
         */
        public static ConstraintLayout getRootLayout(Holder holder) {
            return holder.parent;
        }

        public static ImageView getMedalImage(Holder holder) {
            return holder.imgMedal;
        }

        public static SegmentedProgressBar getSegmentedProgressBar(Holder holder) {
            return holder.segmentedProgressBar;
        }

        public static TextView getDescriptionText(Holder holder) {
            return holder.txtDescription;
        }

        public static TextView getActionButton(Holder holder) {
            return holder.btnAction;
        }

        public static TextView getProgressText(Holder holder) {
            return holder.txtProgress;
        }

        public static TextView getTitleText(Holder holder) {
            return holder.txtTitle;
        }

        public static View getDivider(Holder holder) {
            return holder.divider;
        }

        /**
         * Both branches set every property, so a recycled holder never keeps the gray filter or
         * the faded alpha from an earlier medal.
         */
        public void setReceived(boolean received) {
            imgReceived.setVisibility(received ? View.VISIBLE : View.GONE);
            if (received) {
                imgMedal.clearColorFilter();
                imgMedal.setImageAlpha(255);
            } else {
                // Not received yet: show the medal grayed out and faded
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the image grayscale, and alpha 102 of 255 draws it at about
                // 40% opacity.
                matrix.setSaturation(0f);
                imgMedal.setColorFilter(new ColorMatrixColorFilter(matrix));
                imgMedal.setImageAlpha(102);
            }
        }
    }

    /**
     * Receives the action string of the tapped medal, such as REFERRAL_ACTION for the referral
     * row.
     */
    public interface MedalListener {
        void onMedalClicked(String action);
    }
}

/*
 * Builds a horizontal row of VIP plan cards and keeps one of them highlighted. The constructor
 * makes a CreateVipView for each VipModel; each adds its own card to this layout and tags it with
 * id index+1, and the card at defaultPlan is highlighted. Every card shares one click listener.
 * onItemClick turns the card id back into an index, tells the OnChangeListener, highlights the new
 * card and plain-styles the one in lastSelected. A click lock, released through AppLoader.handler,
 * drops taps that arrive within Dimen.DELAY_LOCK_CLICK of the last accepted one.
 */
package brarera.learn.english.ui.vip.component;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.vip.VipModel;
import brarera.learn.english.utils.Utils;

public class HamyarListVipView extends LinearLayout {

    /**
     * Holds the cards by zero-based index and has room for three, matching the weight sum of 9
     * with weight 3 per card.
     */
    private CreateVipView[] createVipViews;
    /**
     * lastSelected is the index of the highlighted card, the one onItemClick plain-styles when
     * another card is picked.
     */
    private int defaultPlan, lastSelected;
    private OnChangeListener onChange;
    /**
     * False between an accepted tap and the delayed enableClickable call, and onItemClick returns
     * at once while it is false.
     */
    private boolean clickable = true;

    /**
     * One listener instance serves every card, so onItemClick tells the cards apart only by their
     * view ids.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    };


    public HamyarListVipView(Context context, VipModel[] vipModels, int defaultPlan, OnChangeListener onChange) {
        super(context);
        setWeightSum(9);

        this.onChange = onChange;

        createVipViews = new CreateVipView[3];
        int i = 0;
        for (VipModel newVipModel : vipModels) {
            CreateVipView createVipView = new CreateVipView(HamyarListVipView.this, newVipModel);
            // create adds the card to this layout itself. The id i+1 (1, 2 or 3) is what
            // onItemClick subtracts 1 from to find the card's index.
            createVipView.create(i + 1, defaultPlan).setId(i + 1);
            // Only the default card starts raised and bordered in its plan colour, replacing the
            // border that create chose for it.
            if (i == defaultPlan) {
                createVipView.enableVipCard();
            }
            createVipViews[i] = createVipView;
            i++;
        }

        this.lastSelected = defaultPlan;
        this.defaultPlan = defaultPlan;
    }

    /**
     * Builds one plan card inside the parent row and switches it between highlighted and plain
     * looks. parentVipView exists only after create has run, so enableVipCard and disableVipCard
     * must come after create.
     */
    public static class CreateVipView {

        protected HamyarListVipView parent;
        private final VipModel vipModel;
        private ConstraintLayout parentVipView;
        private int radius = Theme.depricatedAf(20);
        private TextView txtDetail;

        public CreateVipView(HamyarListVipView parent, VipModel vipModel) {
            this.parent = parent;
            this.vipModel = vipModel;
        }

        /**
         * vipPlan is one-based and defaultPlan is zero-based, so vipPlan - 1 == defaultPlan marks
         * the default card. With defaultPlan 1, the card with vipPlan 2 gets a silver border and
         * the other cards get a plain rounded background. A defaultPlan outside 0 to 2 leaves
         * every card plain here.
         */
        public ConstraintLayout create(int vipPlan, int defaultPlan) {
            parentVipView = new ConstraintLayout(parent.getContext());
            if ((defaultPlan == 0 && (vipPlan - 1) == 0)) {
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze(), Colors.bottomSheetBackground(), radius));
            } else if ((defaultPlan == 1 && (vipPlan - 1) == 1)) {
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver(), Colors.bottomSheetBackground(), radius));
            } else if ((defaultPlan == 2 && (vipPlan - 1) == 2)) {
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.gold(), Colors.bottomSheetBackground(), radius));
            } else {
                parentVipView.setBackground(Theme.createRoundDrawable(radius, radius, Colors.bottomSheetBackground()));
            }
            // Clicks go to the parent's shared listener, which identifies this card by the id that
            // is set after create returns.
            parentVipView.setOnClickListener(parent.onClickListener);

            ImageView icVip = new ImageView(parent.getContext());
            // The id lets the detail text below be laid out against the icon.
            icVip.setId(20);
            icVip.setImageResource(VipModel.getPlanIcon(Math.abs(vipModel.getType(false))));
            parentVipView.addView(icVip, Param.consParam(Theme.depricatedAf(144),
                    Theme.depricatedAf(144), 0, 0, 0, -1,
                    Theme.depricatedAf(49),
                    Theme.depricatedAf(49),
                    Theme.depricatedAf(49),
                    -1));

            txtDetail = new TextView(parent.getContext());
            txtDetail.setGravity(Gravity.CENTER);
            txtDetail.setTextColor(Colors.skipAndSupportBtnText());
            txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtDetail.setLineSpacing(0.0f, 0.38f);
            txtDetail.setTypeface(AppLoader.fontFamily500);
            // The text is a bold title with the month count in locale digits, then three line
            // breaks, then the plan name in the card detail colour.
            txtDetail.setText(Html.fromHtml(((("<b>" + Texts.vip()
                    + " " + Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()))
                    + " " + Texts.month()) + "</b><br><br><br>") + ("<font color='" + Colors.vipCardsDetailTxt() + "'>"
                    + vipModel.getName()) + "</font>")));
            parentVipView.addView(txtDetail, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    -icVip.getId(), 0, 0, -1,
                    Theme.depricatedAf(27),
                    -1,
                    -1,
                    -1));
            // Width 0 with weight 3 lets the parent's weight sum of 9 split the row evenly among
            // three cards.
            parent.addView(parentVipView, Param.linearParam(0,
                    Theme.depricatedAf(360),
                    3.0f,
                    Theme.depricatedAf(40),
                    Theme.depricatedAf(13),
                    Theme.depricatedAf(13),
                    Theme.depricatedAf(13)));

            return parentVipView;


        }

        /**
         * Undoes enableVipCard by resetting the vertical offset, restoring the plain background
         * and detaching the animation.
         */
        public void disableVipCard() {
            parentVipView.setTranslationY(0);
            parentVipView.setBackground(Theme.createRoundDrawable(radius, radius, Colors.bottomSheetBackground()));
            parentVipView.setAnimation(null);
        }

        /**
         * Borders the card in its plan's colour and starts a vertical animation from 0 to
         * -Theme.depricatedAf(14), which lifts the card above the others.
         */
        public void enableVipCard() {
            parentVipView.setBackground(Theme.createBorderRoundDrawable(VipModel.getPlanColor(Math.abs(vipModel.getType(false))), Colors.bottomSheetBackground(), radius));
            parentVipView.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0.0f, -Theme.depricatedAf(14), 650));
        }
    }


    /**
     * select vip plan with translateY
     */
    private void onItemClick(View v) {
        if (!clickable) return;
        clickable = false;
        // The lock is released after Dimen.DELAY_LOCK_CLICK ms, even when the tap hit the card
        // that was already selected.
        AppLoader.handler.postDelayed(this::enableClickable, Dimen.DELAY_LOCK_CLICK);
        // Card ids run from 1 to 3, so tapping the card with id 3 gives index 2.
        int selected = v.getId() - 1;
        // Tapping the highlighted card again restyles nothing and does not call the listener.
        if (lastSelected != selected) {
            if (onChange != null) {
                // The listener receives the new zero-based index before the cards are restyled.
                onChange.onChangeVip(selected);
            }
            createVipViews[selected].enableVipCard();
            createVipViews[lastSelected].disableVipCard();
            lastSelected = selected;
        }

    }

    private void enableClickable() {
        clickable = true;
    }

    /**
     * Receives the zero-based index of the newly picked card, and only when it differs from the
     * previous one.
     */
    public interface OnChangeListener {
        void onChangeVip(int selectedPlan);
    }
}

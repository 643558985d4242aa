/*
 * Builds a row of VIP plan cards inside a LinearLayout and lets the user pick one of them. The
 * constructor makes one CreateVipView per model. Each CreateVipView builds its card, adds it to
 * this row and keeps the card's views so it can be restyled later. The default plan's card starts
 * highlighted. Every card shares one onClickListener, and handleVipCardClick is the static path by
 * which a tapped card view reaches onVipCardClick. That method reports the new index to
 * OnChangeListener, swaps the highlight and locks further taps until unlockClick is called.
 */
package brarera.learn.english.depricated.ui.vip.component;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.vip.VipModel;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.BookClickListener;
import unnamed.ClickUnlockTask;

public class HamyarListVipView extends LinearLayout {
    private OnChangeListener onChange;
    /**
     * Index of the card that is currently highlighted; it starts at defaultPlan, and it is the
     * card that disableVipCard is called on when another card is picked.
     */
    private int lastSelected;
    private int defaultPlan;
    /**
     * Three slots indexed like vipModels; onVipCardClick looks cards up here by the index it
     * recovers from the view id.
     */
    private CreateVipView[] createVipViews;
    /**
     * False while taps are locked out; only resetClickable sets it back to true.
     */
    private boolean clickable = true;
    /**
     * One listener instance that CreateVipView.create sets on every card, so all cards share the
     * same click path.
     */
    private View.OnClickListener onClickListener = new BookClickListener(this, 29);

    public HamyarListVipView(Context context, VipModel[] vipModels, int defaultPlan, OnChangeListener changeListener) {
        super(context);
        // Each card is added in create with a weight argument of 3f, so against a sum of 9 three
        // cards split the row equally.
        this.setWeightSum(9f);
        this.onChange = changeListener;

        createVipViews = new CreateVipView[3];

        for (int i = 0, vipModelsLength = vipModels.length; i < vipModelsLength; i++) {
            CreateVipView createVipView = new CreateVipView(this,vipModels[i]);
            // create both builds the card and adds it to this layout; i + 1 is the 1-based card
            // number.
            ConstraintLayout vipView = createVipView.create(i + 1, defaultPlan);
            // The id is the index plus one, and onVipCardClick subtracts one to get the index
            // back; e.g. the second card gets id 2 and maps to createVipViews[1].
            vipView.setId(i + 1);

            // enableVipCard replaces the border set in create with one in the plan's own colour
            // and starts the card's animation.
            if (i == defaultPlan)
                createVipView.enableVipCard();

            createVipViews[i] = createVipView;
        }

        // Both start equal, so the first tap on any other card disables the default card.
        this.lastSelected = defaultPlan;
        this.defaultPlan = defaultPlan;
    }

    // entry points for the posted click and unlock tasks
    public static void handleVipCardClick(HamyarListVipView listView, View vipView) {
        listView.onVipCardClick(vipView);
    }

    public static void unlockClick(HamyarListVipView listView) {
        listView.resetClickable();
    }

    // region utils
    private void resetClickable() {
        clickable = true;
    }

    /**
     * Nothing happens while clickable is false. Otherwise taps are locked and a ClickUnlockTask is
     * posted after Dimen.DELAY_LOCK_CLICK, even when the already selected card is tapped again.
     * Only a tap on a different card notifies the listener and swaps the highlight.
     */
    private void onVipCardClick(View vipView) {
        if (clickable) {
            clickable = false;

            AppLoader.handler.postDelayed(new ClickUnlockTask(this,17),
                    Dimen.DELAY_LOCK_CLICK);

            int vipViewId = vipView.getId() - 1;

            if (lastSelected != vipViewId) {
                // The listener hears the new index before the cards are restyled; when the
                // listener is null, only this call is skipped.
                if (onChange != null)
                    onChange.onChangeVip(vipViewId);

                // lastSelected is updated only after disableVipCard, because that call must still
                // use the old index.
                createVipViews[vipViewId].enableVipCard();
                createVipViews[lastSelected].disableVipCard();

                lastSelected = vipViewId;
            }
        }
    }
    // endregion



    public interface OnChangeListener {
        void onChangeVip(int vipId);
    }

    /**
     * Builds one plan card and keeps its views so the card can later be switched between
     * highlighted and plain.
     */
    public static class CreateVipView {
        protected HamyarListVipView parent;
        private final VipModel vipModel;
        private TextView txtDetail;
        private ConstraintLayout parentVipView;
        private int radius = Theme.depricatedAf(20);

        public CreateVipView(HamyarListVipView parent, VipModel vipModel) {
            this.parent = parent;
            this.vipModel = vipModel;
        }

        /**
         * thisVipId is the 1-based card number. A card gets a bronze, silver or gold border only
         * when it is the default plan at index 0, 1 or 2. For example, defaultPlan 1 with
         * thisVipId 2 gives a silver border. Every other card gets a plain rounded fill.
         */
        public ConstraintLayout create(int thisVipId, int defaultPlan) {
            parentVipView = new ConstraintLayout(parent.getContext());

            if (defaultPlan == 0 && thisVipId - 1 == 0)
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze(), Colors.bottomSheetBackground(), radius));
            else if (defaultPlan == 1 && thisVipId - 1 == 1)
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver(), Colors.bottomSheetBackground(), radius));
            else if (defaultPlan == 2 && thisVipId - 1 == 2)
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.gold(), Colors.bottomSheetBackground(), radius));
            else
                parentVipView.setBackground(Theme.createRoundDrawable(radius, radius, Colors.bottomSheetBackground()));

            
            // The parent's shared listener, so every card routes its taps the same way.
            parentVipView.setOnClickListener(parent.onClickListener);

            ImageView icPlan = new ImageView(parent.getContext());
            // Id 20 lets the detail text anchor its constraints to this icon.
            icPlan.setId(20);

            // The absolute value of the plan type picks the icon, so a negative type shows the
            // same icon as its positive.
            icPlan.setImageResource(VipModel.getPlanIcon(Math.abs(vipModel.getType(false))));

            parentVipView.addView(icPlan,
                    Param.consParam(Theme.depricatedAf(144), Theme.depricatedAf(144), 0, 0, 0, -1,
                            Theme.depricatedAf(49), Theme.depricatedAf(49), Theme.depricatedAf(49), -1));


            txtDetail = new TextView(parent.getContext());

            txtDetail.setGravity(Gravity.CENTER);
            txtDetail.setTextColor(Colors.skipAndSupportBtnText());
            txtDetail.setTextSize(0,Dimen.depricatedFontSize14);
            txtDetail.setLineSpacing(0f, 0.38f);
            txtDetail.setTypeface(AppLoader.fontFamily500);

            // A bold line joining Texts.vip(), the subscription length in locale digits and
            // Texts.month(), then three line breaks and the model name coloured with
            // Colors.vipCardsDetailTxt().
            CharSequence detail = Html.fromHtml("<b>" + Texts.vip() + " "
                    + Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()))
                    + " " + Texts.month() + "</b><br><br><br>" + "<font color='" +
                    Colors.vipCardsDetailTxt() + "'>" + vipModel.getName() + "</font>");

            txtDetail.setText(detail);

            parentVipView.addView(txtDetail,
                    Param.consParam(-2, -2, -icPlan.getId(), 0, 0, -1,
                            Theme.depricatedAf(27), -1, -1, -1));

            // The card adds itself to the parent row here, so a second call to create would add a
            // second card.
            parent.addView(parentVipView,
                    Param.linearParam(0, Theme.depricatedAf(360), 3f, Theme.depricatedAf(40), Theme.depricatedAf(13), Theme.depricatedAf(13), Theme.depricatedAf(13)));

            return parentVipView;
        }

        /**
         * Returns the card to rest: it clears any vertical offset left by the animation, restores
         * the plain background and drops the animation.
         */
        public void disableVipCard() {
            parentVipView.setTranslationY(0);
            parentVipView.setBackground(Theme.createRoundDrawable(radius, radius, Colors.bottomSheetBackground()));
            parentVipView.setAnimation(null);
        }

        /**
         * Borders the card in VipModel.getPlanColor for its plan type and starts a vertical
         * translate animation up by Theme.depricatedAf(14). create must have run first, since it
         * sets parentVipView.
         */
        public void enableVipCard() {
            parentVipView.setBackground(Theme.createBorderRoundDrawable(VipModel.getPlanColor(Math.abs(vipModel.getType(false))), Colors.bottomSheetBackground(), radius));
            parentVipView.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, -Theme.depricatedAf(14), 650));
        }
    }
}

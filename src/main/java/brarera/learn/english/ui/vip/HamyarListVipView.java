/*
 * Builds a row of up to three selectable plan cards, one per VipModel, each a ConstraintLayout
 * holding a radio button, an image and HTML text. The outer layout is the click listener of every
 * card, and each card's view id is its index plus one, which onClick turns back into the index.
 * Selection state is lastSelected, which starts at VipFragment.DEFAULT, whose card is enabled at
 * construction. A click on another card, made while VipFragment.isLoading is false, first notifies
 * the OnChangeListener and then moves the highlight from the old card to the new one.
 */
package brarera.learn.english.ui.vip;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.vip.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class HamyarListVipView extends LinearLayout implements View.OnClickListener {

    /**
     * Three slots indexed by position in vipModels, which is also each card's view id minus one.
     */
    private final CreateVipView []createVipViews;
    private final OnChangeListener onChange;
    /**
     * Index of the highlighted card; onClick uses it to find the card to disable before
     * overwriting it.
     */
    private int lastSelected;

    /**
     * Each CreateVipView adds its card to this layout inside create, so cards appear in vipModels
     * order.
     */
    public HamyarListVipView(Context context , VipModel[] vipModels , OnChangeListener onChangeListener) {
        super(context);
        setWeightSum(9f);
        onChange = onChangeListener;
        createVipViews = new CreateVipView[3];

        for (int i = 0;i<vipModels.length;i++) {
            CreateVipView createVipView = new CreateVipView(this,vipModels[i]);
            // The id is the 1-based position, e.g. the model at index 2 gets id 3, and onClick
            // subtracts 1 to get 2 again.
            createVipView.create(i+1).setId(i+1);
            // Only the default card is enabled here; the rest keep the plain styling that create
            // gave them.
            if (i == VipFragment.DEFAULT) {
                createVipView.enableCheckBox();
            }
            createVipViews[i] = createVipView;
        }
        lastSelected = VipFragment.DEFAULT;
    }

    @Override
    public void onClick(View view) {
        // While VipFragment.isLoading is true, every click is ignored and the selection cannot
        // change.
        if (!VipFragment.isLoading) {
            int currentChoice = view.getId() - 1;
            // Clicking the card that is already selected does nothing, so the listener never gets
            // a repeated index.
            if (lastSelected != currentChoice) {
                // The listener gets the zero-based index, e.g. a tap on the card with id 2 reports
                // 1, before the cards are restyled.
                onChange.onChangeVip(currentChoice);
                createVipViews[currentChoice].enableCheckBox();
                createVipViews[lastSelected].disableCheckBox();
                lastSelected = currentChoice;
            }
        }
    }

    /**
     * Keeps one card's views in fields so enableCheckBox and disableCheckBox can restyle them
     * later; create must run first, because both use parentVipView, checkBox and txtDetail, which
     * only create assigns.
     */
    public static class CreateVipView {

        private final VipModel vipModel;
        private ConstraintLayout parentVipView;
        private RadioButton checkBox;
        private TextView txtDetail;
        public HamyarListVipView parent;

        public CreateVipView(HamyarListVipView parent,VipModel vipModel) {
            this.parent = parent;
            this.vipModel = vipModel;
        }

        /**
         * The id is the card's 1-based position; the card is built, added to parent and then
         * returned so the caller can set its view id.
         */
        public ConstraintLayout create(int id) {
            parentVipView = new ConstraintLayout(parent.getContext());

            // the default choice gets a colored border and elevation, the others a plain background
            if (VipFragment.DEFAULT == 0 && id - 1 == 0) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze, Colors.white,Dimen.s41));
            } else if (VipFragment.DEFAULT == 1 && id - 1 == 1) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver, Colors.white,Dimen.s41));
            } else if (VipFragment.DEFAULT == 2 && id - 1 == 2) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.golden, Colors.white,Dimen.s41));
            } else {
                parentVipView.setBackground(Theme.createRoundDrawable(Dimen.s41,Dimen.s41,Colors.white));
            }

            parentVipView.setOnClickListener(parent);

            checkBox = new RadioButton(parent.getContext());
            checkBox.setBackgroundColor(Colors.noColor);
            // The button cannot take taps, so they reach the card's listener, and only
            // enableCheckBox and disableCheckBox change its checked state.
            checkBox.setClickable(false);
            parentVipView.addView(checkBox,Param.consParam(-2, -2,
                    ConstraintSet.PARENT_ID, -1,
                    ConstraintSet.PARENT_ID, -1,
                    Dimen.s10, -1,
                    Dimen.s26, -1));

            ImageView image = new ImageView(parent.getContext());
            // Each card has its own ConstraintLayout, so the same id 20 in every card only anchors
            // this card's txtDetail to its image.
            image.setId(20);
            image.setImageResource(vipModel.image);
            parentVipView.addView(image,Param.consParam(Dimen.s130, Dimen.s130,
                    ConstraintSet.PARENT_ID, 0,
                    0, -1,
                    Dimen.s50, -1,
                    -1, Dimen.s15));

            txtDetail = new TextView(parent.getContext());
            txtDetail.setGravity(Gravity.CENTER);
            // A card whose time equals "∞" starts with golden text and all others with black.
            txtDetail.setTextColor(vipModel.time.equals("∞") ? Colors.golden : Colors.black);
            txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s35);
            txtDetail.setLineSpacing(0f,0.38f);
            txtDetail.setTypeface(AppLoader.regularTypeface);
            // Lays out the shared vip label, three breaks, the bold enlarged name, four breaks and
            // the grey timeTitle; the 0.38 spacing multiplier set above keeps these breaks tight.
            txtDetail.setText(Html.fromHtml(HamyarText.vip()+"<br>"+"<br>"+"<br>"+"<big><b>"+vipModel.name+"</b></big>"+"<br>"+"<br>"+"<br>"+"<br>"+"<font color='#666666'>"+vipModel.timeTitle+"</font>"));
            parentVipView.addView(txtDetail, Param.consParam(-2,-2,
                    -image.getId(), 0,
                    0,-1,
                    Dimen.s20, -1,
                    -1, -1));

            // Weight 3 against the sum of 9 set in the constructor gives each of three cards a
            // third of the width.
            parent.addView(parentVipView, Param.linearParam(0,Dimen.s415,3f,
                    Dimen.s50,Dimen.s10,Dimen.s10,
                    Dimen.s15));
            return parentVipView;
        }

        /**
         * Undoes every change enableCheckBox makes, including its lift and animation, and sets the
         * text to black even for a "∞" card that create had colored golden.
         */
        public void disableCheckBox() {
            parentVipView.setTranslationY(0f);
            this.checkBox.setChecked(false);
            parentVipView.setBackground(Theme.createRoundDrawable(Dimen.s41,Dimen.s41,Colors.white));
            parentVipView.setElevation(0f);
            txtDetail.setTextColor(Colors.black);
            parentVipView.setAnimation(null);
        }

        /**
         * Color comes from vipModel.time: "∞" golden, "12" silver, "3" bronze. Any other value
         * leaves background and text color as they were, though the check, elevation, lift and
         * animation still apply.
         */
        public void enableCheckBox() {
            this.checkBox.setChecked(true);
            parentVipView.setElevation(Dimen.s15);
            switch (vipModel.time) {
                case "∞":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.golden, Colors.white,Dimen.s41));
                    txtDetail.setTextColor(Colors.golden);
                    break;
                case "12":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver, Colors.white,Dimen.s41));
                    txtDetail.setTextColor(Colors.silver);
                    break;
                case "3":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze, Colors.white,Dimen.s41));
                    txtDetail.setTextColor(Colors.bronze);
                    break;
            }
            // Raises the card by Dimen.s30, and the animation then moves it vertically between 0
            // and Dimen.s15 with the value 650 passed to the helper.
            parentVipView.setTranslationY(-Dimen.s30);
            parentVipView.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0f,Dimen.s15,650));
        }
    }

    /**
     * Receives the zero-based index of the newly selected card.
     */
    public interface OnChangeListener {
        void onChangeVip(int id);
    }
}

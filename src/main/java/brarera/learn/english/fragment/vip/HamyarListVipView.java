/*
 * Builds a row of selectable subscription cards, one per VipModel, and keeps one of them
 * highlighted. The outer view creates a CreateVipView helper for each model. Each helper adds its
 * card to the outer view and sets the outer view as the card's click listener. A click turns the
 * card's view id back into an array index, tells the OnChangeListener, highlights the new card and
 * clears the old one. lastSelected is the state shared between the constructor and onClick, and
 * clicks are ignored while VipFragment.isLoading is set.
 */
package brarera.learn.english.fragment.vip;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.model.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class HamyarListVipView extends LinearLayout implements View.OnClickListener {
    /**
     * Index into createVipViews of the highlighted card; it starts at VipFragment.DEFAULT and only
     * onClick changes it.
     */
    private int lastSelected;
    private final OnChangeListener onChange;
    private final CreateVipView[] createVipViews;

    public HamyarListVipView(Context context, VipModel[] vipModels, OnChangeListener onChange) {
        super(context);
        // A weight sum of 9 against the weight of 3f that each card gets in create, so three cards
        // share the width equally.
        setWeightSum(9);
        this.onChange = onChange;
        // Fixed at three slots, indexed the same way as vipModels.
        createVipViews = new CreateVipView[3];
        // View ids start at 1; onClick maps them back to indices.
        int viewId = 1;
        for (int i = 0, vipModelsLength = vipModels.length; i < vipModelsLength; i++, viewId++) {
            VipModel vipModel = vipModels[i];
            CreateVipView createVipView = new CreateVipView(this, vipModel);
            // create adds the card to this view and uses the id to pick the initial border; the
            // returned card then gets id i + 1, so the second model (i = 1) gets id 2.
            createVipView.create(viewId).setId(viewId);
            // The default card gets the selected styling and animation right away, which matches
            // the initial value of lastSelected.
            if (i == VipFragment.DEFAULT)
                createVipView.enableCheckBox();
            createVipViews[i] = createVipView;
        }
        lastSelected = VipFragment.DEFAULT;
    }

    @Override
    public void onClick(View v) {
        // Selection is frozen while the fragment is loading, so neither the listener nor the
        // styling changes.
        if (VipFragment.isLoading) return;
        // Undoes the id offset from the constructor: card id 3 becomes index 2.
        int id = v.getId() - 1;
        // Clicking the card that is already selected does nothing, so the listener never gets the
        // same index twice in a row.
        if (lastSelected != id) {
            onChange.onChangeVip(id);
            // The new card is highlighted before the old one is cleared, and lastSelected must
            // still hold the old index at that point.
            createVipViews[id].enableCheckBox();
            createVipViews[lastSelected].disableCheckBox();
            lastSelected = id;
        }
    }

    public interface OnChangeListener {
        void onChangeVip(int index);
    }

    /**
     * Builds one card and keeps its views; enableCheckBox and disableCheckBox use fields that only
     * create assigns, so create must run first.
     */
    public static class CreateVipView {
        private final VipModel vipModel;
        private TextView txtDetail;
        public HamyarListVipView parent;
        private ConstraintLayout parentVipView;
        private RadioButton checkBox;

        public CreateVipView(HamyarListVipView parent, VipModel vipModel) {
            this.parent = parent;
            this.vipModel = vipModel;
        }

        public ConstraintLayout create(int id) {
            ImageView img;
            parentVipView = new ConstraintLayout(parent.getContext());

            // Only the card at the default index starts with elevation and a colored border, and
            // id - 1 turns the view id back into that index. Here the border color follows the
            // index, while enableCheckBox picks it from vipModel.time.
            if (VipFragment.DEFAULT == 0 && id - 1 == 0) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze, Colors.white, Dimen.s41));
            } else if (VipFragment.DEFAULT == 1 && id - 1 == 1) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver, Colors.white, Dimen.s41));
            } else if (VipFragment.DEFAULT == 2 && id - 1 == 2) {
                parentVipView.setElevation(Dimen.s15);
                parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.golden, Colors.white, Dimen.s41));
            } else {
                parentVipView.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
            }
            parentVipView.setOnClickListener(parent);
            checkBox = new RadioButton(parent.getContext());
            checkBox.setBackgroundColor(Colors.noColor);
            // The radio button only shows the state; the click goes to the card, whose listener is
            // the parent.
            checkBox.setClickable(false);
            parentVipView.addView(checkBox, Param.consParam(-2, -2, 0, -1, 0, -1, Dimen.s10, -1, Dimen.s26, -1));
            img = new ImageView(parent.getContext());
            // The text view's layout params below refer to this id.
            img.setId(20);
            img.setImageResource(vipModel.image);
            parentVipView.addView(img, Param.consParam(Dimen.s130, Dimen.s130, 0, 0, 0, -1, Dimen.s50, -1, -1, Dimen.s15));
            txtDetail = new TextView(parent.getContext());
            txtDetail.setGravity(Gravity.CENTER);
            // The unlimited plan "∞" shows gold text even while it is not selected;
            // disableCheckBox later resets the text to black.
            txtDetail.setTextColor(vipModel.time.equals("∞") ? Colors.golden : Colors.black);
            txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtDetail.setLineSpacing(0, 0.38f);
            txtDetail.setTypeface(AppLoader.regularTypeface);
            txtDetail.setText(Html.fromHtml(
                    new StringBuilder("اشتراک<br><br><br>" +
                            "<big><b>")
                            .append(vipModel.name)
                            .append("</b></big><br><br><br><br>" +
                                    "<font color='#666666'>")
                            .append(vipModel.timeTitle)
                            .append("</font>").toString()
            ));
            parentVipView.addView(txtDetail, Param.consParam(-2, -2, -img.getId(), 0, 0, -1, Dimen.s20, -1, -1, -1));

            // Each card has zero base width and weight 3 of the parent's sum of 9.
            parent.addView(parentVipView, Param.linearParam(0, Dimen.s415, 3f, Dimen.s50, Dimen.s10, Dimen.s10, Dimen.s15));

            return parentVipView;
        }

        public void disableCheckBox() {
            // Undoes the lift, border and elevation that enableCheckBox applies.
            parentVipView.setTranslationY(0);
            checkBox.setChecked(false);
            parentVipView.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
            parentVipView.setElevation(0);
            txtDetail.setTextColor(Colors.black);
            // Clears the looping animation started in enableCheckBox so the card stops moving.
            parentVipView.setAnimation(null);
        }

        public void enableCheckBox() {
            checkBox.setChecked(true);
            parentVipView.setElevation(Dimen.s15);
            // Colors depend on the duration string. Any other value keeps the previous background
            // and text color, but the card is still lifted and animated.
            switch (vipModel.time) {
                case "3":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.bronze, Colors.white, Dimen.s41));
                    txtDetail.setTextColor(Colors.bronze);
                    break;
                case "12":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.silver, Colors.white, Dimen.s41));
                    txtDetail.setTextColor(Colors.silver);
                    break;
                case "∞":
                    parentVipView.setBackground(Theme.createBorderRoundDrawable(Colors.golden, Colors.white, Dimen.s41));
                    txtDetail.setTextColor(Colors.golden);
                    break;

            }

            // Lifts the card by Dimen.s30 before the repeating Y animation starts, with a duration
            // argument of 650.
            parentVipView.setTranslationY(-Dimen.s30);
            parentVipView.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s15, 650));
        }
    }
}

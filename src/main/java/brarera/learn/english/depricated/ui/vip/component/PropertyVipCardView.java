/*
 * Shows the selected plan as a coloured header with a crown, the plan name, a clock and the
 * subscription months. A rounded list of all properties, marked by PropertyVipAdapter, is laid
 * over the header. changeProperty slides the header down and posts a PropertyChangeTask after 200
 * ms. applyChangeProperty is the static path into updateCardContent, which refills the adapter,
 * texts and colours and slides the header back. The constructor and updateCardContent set the same
 * header content, so a change to one has to be matched in the other.
 */
package brarera.learn.english.depricated.ui.vip.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.vip.VipModel;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.PropertyChangeTask;

public class PropertyVipCardView extends FrameLayout {
    /**
     * Created once in the constructor; later plans only replace its data through changeProperty.
     */
    private final PropertyVipAdapter adapter;
    private ConstraintLayout topCard;
    private ImageView icCrown;
    private TextView txtName;
    private ImageView icClock;
    private TextView txtTime;
    private int radius = Dimen.depricatedR12;

    public void changeProperty(VipModel vipModel,boolean isDual) {
        // The header first moves from 0 to Theme.depricatedAf(180), and the content swap waits 200
        // ms, so the old plan's text changes only after the header has started to move away.
        HamyarAnimation.translateInY(topCard,0,Theme.depricatedAf(180));

        AppLoader.handler.postDelayed(new PropertyChangeTask(2,this,vipModel,isDual),200);
    }

    public static void applyChangeProperty(PropertyVipCardView pC,VipModel vipModel,boolean isDual){
        pC.updateCardContent(vipModel,isDual);
    }

    /**
     * The slide from Theme.depricatedAf(180) back to 0 at the end mirrors the slide out in
     * changeProperty, so the header returns showing the new plan.
     */
    private void updateCardContent(VipModel vipModel,boolean isDual){
        // isDual goes to the adapter, where it decides whether the last property row shows a tick.
        adapter.changeProperty(vipModel.getProperties(),isDual);

        txtTime.setText(Texts.vipTime() + ": " +
                Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()))
                + " " + Texts.month());

        // As in the constructor, the background uses getPlanColor and the crown tint uses
        // getPlanBackgroundColor, both keyed by the absolute plan type.
        topCard.setBackground(Theme.createRoundDrawable(radius,0, VipModel.getPlanColor(Math.abs(vipModel.getType(false)))));

        txtName.setText(Texts.vip() + " " + vipModel.getName());
        icClock.setImageResource(Drawables.ic_clock_plan());
        icCrown.setColorFilter(VipModel.getPlanBackgroundColor(Math.abs(vipModel.getType(false))));

        HamyarAnimation.translateInY(topCard,Theme.depricatedAf(180),0);
    }

    public PropertyVipCardView(@NonNull Context context, VipModel vipModel,String[] allPropertyVip) {
        super(context);

        adapter = new PropertyVipAdapter(vipModel.getProperties(),allPropertyVip);

        topCard = new ConstraintLayout(context);
        topCard.setBackground(Theme.createRoundDrawable(radius,0,
                VipModel.getPlanColor(Math.abs(vipModel.getType(false)))));
        // The total height is af(100)+af(111), and af(100) of bottom padding keeps the header's
        // views in its upper part; the lower part lies under the property list.
        topCard.setPadding(0,0,0,Theme.depricatedAf(100));
        addView(topCard,Param.frameParam(-1,Theme.depricatedAf(100) + Theme.depricatedAf(111)));


        icCrown = new ImageView(context);
        icCrown.setImageResource(R.drawable.ic_crown_filled);
        icCrown.setColorFilter(VipModel.getPlanBackgroundColor(Math.abs(vipModel.getType(false))));
        // Ids 20, 10 and 21 let txtName and txtTime anchor their constraints to the crown and
        // clock icons.
        icCrown.setId(20);
        topCard.addView(icCrown,Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70), 0, -1,0,
                0,
                -1,-1,Dimen.depricatedM16,-1));


        txtName = new TextView(context);
        txtName.setId(10);
        txtName.setTextColor(Colors.bottomSheetBackground());
        txtName.setTextSize(0,Dimen.depricatedFontSize16);
        txtName.setTypeface(AppLoader.fontFamily500);
        txtName.setText(Texts.vip() + " " + vipModel.getName());
        // Anchored by icCrown's id, so the crown must get its id before this view is added.
        topCard.addView(txtName,
                Param.consParam(-2, -2, icCrown.getId(), -1, -icCrown.getId(),
                        icCrown.getId(), -1, -1, Dimen.depricatedM16, -1));


        icClock = new ImageView(context);
        icClock.setImageResource(Drawables.ic_clock_plan());
        icClock.setId(21);
        topCard.addView(icClock,Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), 0,0, -1,
                0,
                -1,Dimen.depricatedM16,-1,-1));


        txtTime = new TextView(context);
        txtTime.setTextColor(Colors.bottomSheetBackground());
        txtTime.setTypeface(AppLoader.fontFamily500);
        txtTime.setTextSize(0,Dimen.depricatedFontSize14);
        txtTime.setText(Texts.vipTime() + ": " +
                Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()))
                + " " + Texts.month());
        // Anchored to the clock icon by its id 21, so the time sits next to the clock.
        topCard.addView(txtTime,
                Param.consParam(-2, -2, icClock.getId(), -icClock.getId(),
                        -1,icClock.getId(),-1,Dimen.depricatedM8,-1,-1));



        // Added after topCard, so the FrameLayout draws the list above the header where the two
        // overlap.
        RecyclerView recyclerView = new RecyclerView(context,null);
        recyclerView.setBackground(Theme.createRoundDrawable(radius,radius,Colors.bottomSheetBackground()));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0,0,0,Theme.depricatedAf(20));
        addView(recyclerView,Param.frameParam(-1,-2,Theme.depricatedAf(115),
                0,0,Theme.depricatedAf(10)));
    }
}

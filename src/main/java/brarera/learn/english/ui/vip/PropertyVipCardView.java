/*
 * Shows one VIP plan as a card: a coloured rounded header with the plan name and duration, over a
 * white rounded list of all properties marked by PropertyVipAdapter. The constructor draws the
 * first plan without animation. changeProperty slides the header out, and after 200 ms bindModel
 * swaps in the new plan, refreshing the adapter, header colour and texts, then slides the header
 * back in.
 */
package brarera.learn.english.ui.vip;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.vip.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class PropertyVipCardView extends FrameLayout {
    /**
     * Created once in the constructor and reused by bindModel, so switching plans only replaces
     * the included-properties array.
     */
    private final PropertyVipAdapter adapter;
    private final TextView txtName;
    private final TextView txtTime;
    private final FrameLayout topCard;

    private void bindModel(VipModel vip) {
        adapter.changeProperty(vip.properties);

        topCard.setBackground(Theme.createRoundDrawable(Dimen.s50,Dimen.s50,vip.color));
        txtName.setText(HamyarText.vip()+" "+vip.name);

        // Html.fromHtml renders the label part in a fixed colour, while timeTitle keeps txtTime's
        // white colour.
        txtTime.setText(Html.fromHtml("<font color='#F5F5F7'>"+HamyarText.vipTime()+": </font>"+vip.timeTitle));

        // Moves from Dimen.s180 back to 0, reversing the slide-out started in changeProperty.
        HamyarAnimation.translateInY(topCard,Dimen.s180,0);
    }


    public PropertyVipCardView(Context context, VipModel vip,String[] allProperty) {
        super(context);

        adapter = new PropertyVipAdapter(vip.properties,allProperty);

        topCard = new FrameLayout(context);
        topCard.setBackground(Theme.createRoundDrawable(Dimen.s50,Dimen.s50,vip.color));
        addView(topCard, Param.frameParam(-1, Dimen.s240));
        {
            txtName = new TextView(context);
            txtName.setTextColor(Colors.whiteLow);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtName.setTypeface(AppLoader.mediumTypeface);
            txtName.setText(HamyarText.vip()+" "+vip.name);
            topCard.addView(txtName, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s30, Dimen.s55));

            txtTime = new TextView(context);
            txtTime.setTextColor(Colors.white);
            txtTime.setTypeface(AppLoader.mediumTypeface);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtTime.setText(Html.fromHtml("<font color='#F5F5F7'>"+HamyarText.vipTime()+": </font>"+vip.timeTitle));
            topCard.addView(txtTime, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Dimen.s30, 0, Dimen.s55));
        }

        // Added after topCard, so where the two overlap, FrameLayout draws the list over the
        // header.
        RecyclerView recycle = new RecyclerView(context);
        recycle.setBackground(Theme.createRoundDrawable(Dimen.s55,Dimen.s55,Colors.white));
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);
        recycle.setPadding(0, 0, 0, Dimen.s20);
        addView(recycle, Param.frameParam(-1, -2,Dimen.s120, 0, 0, Dimen.s10));
    }


    /**
     * Static entry point to the private bindModel, called from the delayed task in changeProperty.
     */
    public static void applyModel(PropertyVipCardView view,VipModel model) {
        view.bindModel(model);
    }


    public void changeProperty(VipModel vip) {
        HamyarAnimation.translateInY(topCard,0,Dimen.s180);
        // Each call posts its own rebind, so if several calls land within 200 ms, the last one
        // posted decides the shown plan.
        AppLoader.handler.postDelayed(() -> applyModel(this, vip),200);
    }
}

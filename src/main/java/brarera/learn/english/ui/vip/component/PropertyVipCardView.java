/*
 * Shows a plan summary card: a coloured header with a crown, the plan name, a clock and the
 * subscription length, with a list of all VIP features from PropertyVipAdapter below it. The
 * header's colours and texts come from the VipModel and its plan type, and the adapter gets the
 * plan's properties. changeProperty slides the header down, and 200 ms later runChangeProperty
 * updates the adapter, the texts and the colours and then slides the header back. The new plan
 * therefore appears as the header returns.
 */
package brarera.learn.english.ui.vip.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.vip.VipModel;
import brarera.learn.english.utils.Utils;

public class PropertyVipCardView extends FrameLayout {
    /**
     * Kept as a field so a plan change can replace the features without rebuilding the list.
     */
    private final PropertyVipAdapter adapter;
    private ConstraintLayout topCard;
    private TextView txtName;
    private int radius = Dimen.depricatedR12;
    private ImageView icCrown;
    private ImageView icClock;
    private TextView txtTime;

    public PropertyVipCardView(Context context, VipModel vipModel, String[] allPropertyVip) {
        super(context);
        adapter = new PropertyVipAdapter(vipModel.getProperties(), allPropertyVip);
        topCard = new ConstraintLayout(context);
        // The plan colour is looked up by the absolute value of the plan type, and
        // runChangeProperty repeats the same lookup.
        topCard.setBackground(Theme.createRoundDrawable(radius, 0, VipModel.getPlanColor(Math.abs(vipModel.getType(false)))));
        // The extra depricatedAf(100) of bottom padding, also added to the height, leaves coloured
        // area below the header content. The list is added later to this FrameLayout, so it draws
        // over that area wherever they overlap.
        topCard.setPadding(0, 0, 0, Theme.depricatedAf(100));
        addView(topCard, Param.frameParam(
                LayoutParams.MATCH_PARENT,
                Theme.depricatedAf(111) +
                        +Theme.depricatedAf(100)));

        icCrown = new ImageView(context);
        icCrown.setImageResource(R.drawable.ic_crown1);
        // The crown is tinted with the plan's background colour, so it changes along with the
        // plan.
        icCrown.setColorFilter(VipModel.getPlanBackgroundColor(Math.abs(vipModel.getType(false))));
        // Ids 20, 10 and 21 let the name and time texts be constrained to the icons.
        icCrown.setId(20);
        topCard.addView(icCrown, Param.consParam(
                Theme.depricatedAf(70),
                Theme.depricatedAf(70),
                0,
                -1,
                0,
                0,
                -1,
                -1,
                Dimen.depricatedM16,
                -1));

        txtName = new TextView(context);
        txtName.setId(10);
        txtName.setTextColor(Colors.bottomSheetBackground());
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtName.setTypeface(AppLoader.fontFamily500);
        txtName.setText(Texts.vip() + " " + vipModel.getName());
        topCard.addView(txtName, Param.consParam(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                icCrown.getId(),
                -1,
                -icCrown.getId(),
                icCrown.getId(),
                -1,
                -1,
                Dimen.depricatedM16,
                -1));

        icClock = new ImageView(context);
        icClock.setImageResource(Drawables.ic_clock_plan());
        icClock.setId(21);
        topCard.addView(icClock, Param.consParam(
                Theme.depricatedAf(50),
                Theme.depricatedAf(50),
                0,
                0,
                -1,
                0,
                -1,
                Dimen.depricatedM16,
                -1,
                -1));

        txtTime = new TextView(context);
        txtTime.setTextColor(Colors.bottomSheetBackground());
        txtTime.setTypeface(AppLoader.fontFamily500);
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // The month count is shown in locale digits and formatted the same way as in
        // runChangeProperty.
        String timeVip = Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()));
        txtTime.setText(Texts.vipTime() + ": " + timeVip + " " + Texts.month());
        topCard.addView(txtTime, Param.consParam(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                icClock.getId(),
                -icClock.getId(),
                -1,
                icClock.getId(),
                -1,
                Dimen.depricatedM8,
                -1,
                -1
        ));


        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setBackground(Theme.createRoundDrawable(radius, radius, Colors.bottomSheetBackground()));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter's isDual is false until changeProperty runs, so the last feature row starts
        // with a cross.
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, 0, 0, Theme.depricatedAf(20));
        addView(recyclerView, Param.frameParam(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Theme.depricatedAf(115),
                0,
                0,
                Theme.depricatedAf(10)
        ));

    }

    /**
     * Runs while the header is slid away. It refreshes the features with the isDual flag, the
     * time, the name, the colours and the clock icon, then animates the header from
     * depricatedAf(180) back to 0.
     */
    private void runChangeProperty(VipModel vipModel, boolean isDual) {
        adapter.changeProperty(vipModel.getProperties(), isDual);
        String timeVip = Utils.convertToLocaleNumbers(String.valueOf(vipModel.getSubscriptionTime()));
        txtTime.setText(Texts.vipTime() + ": " + timeVip + " " + Texts.month());
        topCard.setBackground(Theme.createRoundDrawable(radius, 0, VipModel.getPlanColor(Math.abs(vipModel.getType(false)))));
        txtName.setText(Texts.vip() + " " + vipModel.getName());
        icClock.setImageResource(Drawables.ic_clock_plan());
        icCrown.setColorFilter(VipModel.getPlanBackgroundColor(Math.abs(vipModel.getType(false))));
        HamyarAnimation.translateInY(topCard, Theme.depricatedAf(180), 0);
    }

    /*
        change all property and show
     */
    public void changeProperty(VipModel vipModel, boolean isDual) {
        // Slides the header from 0 down to depricatedAf(180) first, so its content changes away
        // from its normal place.
        HamyarAnimation.translateInY(topCard, 0, Theme.depricatedAf(180));
        // The update runs 200 ms later on AppLoader.handler. Calls in quick succession each
        // schedule their own update, and those updates run in the order they were posted.
        AppLoader.handler.postDelayed(() -> runChangeProperty(vipModel, isDual), 200);
    }
}

/*
 * Shows the selected subscription plan as a colored header card above a white list of its
 * properties. The constructor builds the header, with the plan name and duration, and a
 * RecyclerView backed by a PropertyVipAdapter. changeProperty switches to another plan with a
 * slide: the header moves down, and 200 ms later applyProperty swaps the adapter data, color and
 * texts, then moves the header back.
 */
package brarera.learn.english.fragment.vip;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.PropertyVipAdapter;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.model.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PropertyVipCardView extends FrameLayout {
    /**
     * Kept for the view's lifetime; applyProperty updates its data instead of creating a new
     * adapter.
     */
    private final PropertyVipAdapter adapter;
    private final TextView txtName;
    private final TextView txtTime;
    private final FrameLayout topCard;

    public PropertyVipCardView(Context context, VipModel currentVipModel, String[] propertyTitles) {
        super(context);
        adapter = new PropertyVipAdapter(currentVipModel.properties, propertyTitles);

        topCard = new FrameLayout(context);
        topCard.setBackground(Theme.createRoundDrawable(Dimen.s50, Dimen.s50, currentVipModel.color));
        addView(topCard, Param.frameParam(-1, Dimen.s240));

        txtName = new TextView(context);
        txtName.setTextColor(Colors.whiteLow);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtName.setTypeface(AppLoader.mediumTypeface);
        txtName.setText("اشتراک " + currentVipModel.name);
        topCard.addView(txtName, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s30, Dimen.s55));

        txtTime = new TextView(context);
        txtTime.setTextColor(Colors.white);
        txtTime.setTypeface(AppLoader.mediumTypeface);
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtTime.setText(Html.fromHtml("<font color='#F5F5F7'>مدت اشتراک: </font>" + currentVipModel.timeTitle));
        topCard.addView(txtTime, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Dimen.s30, 0, Dimen.s55));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s55, Dimen.s55, Colors.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, 0, 0, Dimen.s20);

        addView(recyclerView, Param.frameParam(-1, -2, Dimen.s120, 0, 0, Dimen.s10));
    }

    public void changeProperty(VipModel currentVipModel) {
        // Moves the header from 0 to Dimen.s180 so that the content swap happens while the header
        // is shifted out of place.
        HamyarAnimation.translateInY(topCard, 0, Dimen.s180);
        // Each call posts its own delayed apply on AppLoader.handlerCompile, so with quick
        // repeated calls the last model posted is the one shown.
        AppLoader.handlerCompile.postDelayed(() -> applyProperty(currentVipModel), 200);
    }

    private void applyProperty(VipModel currentVipModel) {
        // The list content changes first, then the header styling, all within the same posted run.
        adapter.changeProperty(currentVipModel.properties);

        topCard.setBackground(Theme.createRoundDrawable(Dimen.s50, Dimen.s50, currentVipModel.color));
        txtName.setText(new StringBuilder("اشتراک ").append(currentVipModel.name).toString());
        txtTime.setText(Html.fromHtml(new StringBuilder("<font color='#F5F5F7'>مدت اشتراک: </font>").append(currentVipModel.timeTitle).toString()));

        // The reverse of the move in changeProperty, bringing the header back with the new plan
        // shown.
        HamyarAnimation.translateInY(topCard, Dimen.s180, 0);

    }
}

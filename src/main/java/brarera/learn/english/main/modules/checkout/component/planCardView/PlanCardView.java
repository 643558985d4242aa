/*
 * Builds the checkout card for one subscription plan. A coloured header (crown, "VIP" plus the
 * plan name, clock, duration) sits above a rounded content panel holding the target-language row
 * and a RecyclerView of property rows. The header background and the row tint are both looked up
 * from the absolute value of the plan type. changeProperty starts a header animation, then 200 ms
 * later on the app handler updateCard rebinds the adapter, the texts, the header background and
 * the tint, and animates the header back. The header, tvName and tvTime are all created inside
 * createHeader during construction.
 */
package brarera.learn.english.main.modules.checkout.component.planCardView;

import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.background.RoundOutline;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.modules.checkout.CheckoutPlanModel;
import brarera.learn.english.main.utils.commen.NumericUtils;

public final class PlanCardView extends ConstraintLayout {

    /**
     * Created first because createPropertyList attaches this same instance, so later
     * changeProperty calls reach the visible list.
     */
    private final PlanPropertyAdapter adapter;
    private final ConstraintLayout header;
    private final TargetLanguageRowView targetLanguageRow;
    /**
     * Assigned as a side effect of createHeader rather than in the constructor body, which is why
     * these fields are not final.
     */
    private TextView tvName;
    private TextView tvTime;

    public PlanCardView(BaseActivity activity, CheckoutPlanModel plan, String[] allProperties) {
        super(activity);
        adapter = new PlanPropertyAdapter(plan.getProperties(), allProperties);
        setPadding(0, 0, 0, Size.af(5));

        header = createHeader(plan);
        // The header is 50 scaled units tall. The content panel's top margin below uses the same
        // 50, so the panel starts where the header ends.
        addView(header, new ConstraintParams(0, Size.af(50)).gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        LinearLayout content = createContent();
        addView(content, new ConstraintParams(0, ConstraintParams.WRAP_CONTENT)
                .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).topMargin(Size.af(50)));

        // Tinted from the same plan type as the header, and retinted in updateCard.
        targetLanguageRow = new TargetLanguageRowView(activity, planTintColorOf(plan));
        content.addView(targetLanguageRow,
                new LinearParams(LinearParams.MATCH_PARENT, Size.af(40))
                        .margin(Size.af(16), Size.af(16), Size.af(16), 0));

        content.addView(createPropertyList(), new LinearParams(LinearParams.MATCH_PARENT, LinearParams.WRAP_CONTENT));
    }

    private ImageView createCrown() {
        ImageView imgCrown = new ImageView(getContext());
        imgCrown.setImageResource(R.drawable.ic_subscription);
        return imgCrown;
    }

    /**
     * The label is set at size 12 and the duration at size 14. For example, a subscription time of
     * 3 gives the vipTime text plus ": ", then "3" in locale digits, a space and the month word.
     */
    private static SpannableStringBuilder buildTimeText(CheckoutPlanModel plan) {
        String time = Texts.vipTime() + ": ";
        String monthTime = NumericUtils.convertToLocaleNumbers(String.valueOf(plan.getSubscriptionTime())) + " " + Texts.month();
        return new SpanBuilder().append(time).textStyle(Font.getIran500(), Size.af(12), AppColors.textWhite())
                .append(monthTime).textStyle(Font.getIran600(), Size.af(14), AppColors.textWhite())
                .build();
    }

    private static String buildNameText(CheckoutPlanModel plan) {
        return Texts.vip() + " " + plan.getName();
    }

    private ImageView createClock() {
        ImageView imgClock = new ImageView(getContext());
        imgClock.setImageResource(R.drawable.ic_zero_hour_clock);
        return imgClock;
    }

    /**
     * Math.abs makes a negative type share its lookup with the positive one, so -2 and 2 give the
     * same header background. planTintColorOf follows the same rule.
     */
    private static int planHeaderBackgroundOf(CheckoutPlanModel plan) {
        return CheckoutPlanModel.getPlanHeaderBackground(Math.abs(plan.getType(false)));
    }

    private static int planTintColorOf(CheckoutPlanModel plan) {
        return CheckoutPlanModel.getPlanTintColor(Math.abs(plan.getType(false)));
    }

    /**
     * The card is not updated straight away. The header animation starts from offset 0 toward 93
     * scaled units, and the update is posted 200 ms later. Each call posts its own task, so rapid
     * calls apply in order and the last plan wins.
     */
    public void changeProperty(CheckoutPlanModel plan, boolean isDual) {
        HamyarAnimation.translateInY(header, 0, Size.af(93));
        AppLoader.handler.postDelayed(new PropertyChangeTask(this, plan, isDual), 200);
    }

    /**
     * Static bridge used by PropertyChangeTask, so the task needs only the card reference it
     * holds.
     */
    private static void applyPropertyChange(PlanCardView planCard, CheckoutPlanModel plan, boolean isDual) {
        planCard.updateCard(plan, isDual);
    }

    private void updateCard(CheckoutPlanModel plan, boolean isDual) {
        // If either header text view is missing, nothing is updated, including the adapter and the
        // tint.
        if (tvTime == null || tvName == null) return;
        adapter.changeProperty(plan.getProperties(), isDual);
        tvTime.setText(buildTimeText(plan));
        header.setBackgroundResource(planHeaderBackgroundOf(plan));
        tvName.setText(buildNameText(plan));
        targetLanguageRow.applyTint(planTintColorOf(plan));
        // Reverses the animation started in changeProperty, running from 93 back to 0.
        HamyarAnimation.translateInY(header, Size.af(93), 0);
    }

    private LinearLayout createContent() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), 0, Size.af(16)));
        return content;
    }

    private TextView createName(CheckoutPlanModel plan) {
        TextView tvName = new TextView(getContext());
        tvName.setId(View.generateViewId());
        tvName.setTextColor(AppColors.textWhite());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));
        tvName.setTypeface(Font.getIran500());
        tvName.setText(buildNameText(plan));
        return tvName;
    }

    /**
     * Over-scroll effects are turned off. The bottom padding keeps the last property row clear of
     * the panel's edge.
     */
    private RecyclerView createPropertyList() {
        RecyclerView lstProperties = new RecyclerView(getContext(), null);
        lstProperties.setLayoutManager(new LinearLayoutManager(getContext()));
        lstProperties.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        lstProperties.setAdapter(adapter);
        lstProperties.setPadding(0, 0, 0, Size.af(18));
        return lstProperties;
    }

    /**
     * Only the text is set here. Font, size and colour come from the spans built in buildTimeText.
     */
    private TextView createTime(CheckoutPlanModel plan) {
        TextView tvTime = new TextView(getContext());
        tvTime.setText(buildTimeText(plan));
        return tvTime;
    }

    /**
     * Each icon gets a generated id so the text beside it can align its top and bottom to it. The
     * name sits to the left of the crown, and the time to the right of the clock. The header is
     * clipped with a 16-unit rounded outline.
     */
    private ConstraintLayout createHeader(CheckoutPlanModel plan) {
        ConstraintLayout header = new ConstraintLayout(getContext());
        header.setBackgroundResource(planHeaderBackgroundOf(plan));
        RoundOutline.clip(header, Size.af(16), true);

        ImageView imgCrown = createCrown();
        imgCrown.setId(View.generateViewId());
        header.addView(imgCrown, new ConstraintParams(Size.af(25), Size.af(25))
                .gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT).rightMargin(Size.af(16)));

        tvName = createName(plan);
        header.addView(tvName, new ConstraintParams(ConstraintParams.WRAP_CONTENT, ConstraintParams.WRAP_CONTENT)
                .topToTop(imgCrown.getId()).bottomToBottom(imgCrown.getId())
                .rightToLeft(imgCrown.getId()).rightMargin(Size.af(8)));

        ImageView imgClock = createClock();
        imgClock.setId(View.generateViewId());
        header.addView(imgClock, new ConstraintParams(Size.af(19), Size.af(19))
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT).leftMargin(Size.af(16)));

        tvTime = createTime(plan);
        header.addView(tvTime, new ConstraintParams(ConstraintParams.WRAP_CONTENT, ConstraintParams.WRAP_CONTENT)
                .topToTop(imgClock.getId()).bottomToBottom(imgClock.getId())
                .leftToRight(imgClock.getId()).leftMargin(Size.af(4)));

        return header;
    }

    /**
     * Captures the plan and the isDual flag given to changeProperty, so the delayed run applies
     * those values even if later calls follow. It keeps the card referenced until it runs.
     */
    private static final class PropertyChangeTask implements Runnable {
        private final PlanCardView planCard;
        private final CheckoutPlanModel plan;
        private final boolean isDual;

        private PropertyChangeTask(PlanCardView planCard, CheckoutPlanModel plan, boolean isDual) {
            this.planCard = planCard;
            this.plan = plan;
            this.isDual = isDual;
        }

        @Override
        public void run() {
            applyPropertyChange(planCard, plan, isDual);
        }
    }
}

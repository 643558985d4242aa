/*
 * A checkout row with a title on the right and a tappable discount-code action on the left. The
 * action and a progress bar share the same slot, and the state methods swap between them. The
 * applied and loading flags gate the changes: showLoading is ignored once the code is applied or a
 * load is already running, and showReady and showApplied both end loading and rebuild the action
 * text with a different trailing icon. After freeMemory the child views are removed and their
 * fields are null, so every show method returns early from then on.
 */
package brarera.learn.english.main.modules.checkout.component.firstPurchaseDiscountView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

@SuppressLint({"ViewConstructor", "RtlHardcoded"})
public final class FirstPurchaseDiscountView extends ConstraintLayout {

    // Width of the action slot before scaling by Size.af. The action text and the progress bar
    // both use it so they cover the same area.
    private static final int ACTION_CONTENT_WIDTH = 92;

    // The code appears in the visible label and in the accessibility description, and is also
    // passed along with the icon span.
    private final String code;
    private TextView actionContent;
    private HamyarProgressBar progressBar;
    // Set only by showApplied and cleared by showReady or freeMemory. While it is true,
    // showLoading does nothing.
    private boolean applied;
    // Guards against repeated showLoading calls until showReady or showApplied ends the load.
    private boolean loading;

    public FirstPurchaseDiscountView(Context context, String title, String code, OnClickListener clickListener) {
        super(context);
        this.code = code;

        setBackground(Background.createBackground(AppColors.surfacePrimaryDark()));

        TextView tvTitle = createText(title, Font.getIran500());
        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(tvTitle, new ConstraintParams(ConstraintParams.WRAP_CONTENT, 0)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT).rightMargin(Size.af(16)));

        actionContent = createText("", Font.getIran700());
        actionContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The visible text is a span that contains an icon, so the description gives accessibility
        // services the plain discount text.
        actionContent.setContentDescription(Texts.discountWithCode(code));
        actionContent.setOnClickListener(clickListener);
        // Starts in the same state showReady produces: enabled, with the arrow icon.
        actionContent.setText(createActionContent(R.drawable.ic_arrow_left_light));
        addView(actionContent, createActionParams(Size.af(ACTION_CONTENT_WIDTH), 0));

        progressBar = new HamyarProgressBar(context);
        progressBar.setGravity(Gravity.CENTER);
        // Hidden at first. It becomes visible only through showLoading, which hides the action in
        // its place.
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar, createActionParams(Size.af(ACTION_CONTENT_WIDTH), ConstraintParams.WRAP_CONTENT));
    }

    // Shared by the action text and the progress bar so both sit at the same left-centred position
    // with the same margins.
    private static ConstraintParams createActionParams(int width, int height) {
        return new ConstraintParams(width, height)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT).margin(Size.af(16), 0, Size.af(12), 0);
    }

    // Rebuilt on every state change. Only the trailing icon differs: an arrow when ready and a
    // tick when applied.
    private SpannableStringBuilder createActionContent(int iconRes) {
        return new SpanBuilder().append(Texts.discountWithCode(code)).textStyle(Font.getIran700(), Size.af(14), AppColors.textWhite())
                .append(iconRes, AppColors.textWhite(), Size.af(16), Size.af(16), Size.af(4), code)
                .build();
    }

    private TextView createText(String text, Typeface typeface) {
        TextView tvText = new TextView(getContext());
        tvText.setId(View.generateViewId());
        tvText.setText(text);
        tvText.setTextColor(AppColors.textWhite());
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(14));
        tvText.setTypeface(typeface);
        tvText.setSingleLine(true);
        return tvText;
    }

    // Cannot be undone. It drops the click listener reference and removes all children, and the
    // nulled fields make the later show methods no-ops.
    public void freeMemory() {
        if (actionContent != null) {
            actionContent.setOnClickListener(null);
            actionContent.setContentDescription(null);
            actionContent.setText(null);
        }
        if (progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
            progressBar.clearAnimation();
        }
        removeAllViews();
        setBackground(null);

        actionContent = null;
        progressBar = null;
        loading = false;
        applied = false;
    }

    // Returns the row to its tappable state, for example after a failed apply. Clearing applied
    // lets showLoading work again.
    public void showReady() {
        if (progressBar == null || actionContent == null) {
            return;
        }

        loading = false;
        applied = false;
        actionContent.setEnabled(true);
        actionContent.setText(createActionContent(R.drawable.ic_arrow_left_light));
        progressBar.setVisibility(INVISIBLE);
        actionContent.setVisibility(VISIBLE);
    }

    // Disables the action so the applied code cannot be tapped again. The action stays visible
    // with a tick icon in place of the arrow.
    public void showApplied() {
        if (progressBar == null || actionContent == null) {
            return;
        }

        loading = false;
        applied = true;
        actionContent.setEnabled(false);
        actionContent.setText(createActionContent(R.drawable.ic_tick_circle_white));
        progressBar.setVisibility(INVISIBLE);
        actionContent.setVisibility(VISIBLE);
    }

    // Example: after showApplied, a second tap that calls this returns at once because applied is
    // true. INVISIBLE rather than GONE keeps the action's layout space, so the title does not
    // shift.
    public void showLoading() {
        if (applied || loading || actionContent == null || progressBar == null) {
            return;
        }

        loading = true;
        actionContent.setEnabled(false);
        actionContent.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }
}

/*
 * A rounded, plan-tinted row for the user's target language. It shows the country icon loaded from
 * a generated link on the right, the translated name next to it, and the English title on the
 * left. In that title, a parenthesised suffix is drawn smaller and shifted so its vertical centre
 * lines up with the main part. applyTint runs once in the constructor and again from PlanCardView
 * whenever the plan changes.
 */
package brarera.learn.english.main.modules.checkout.component.planCardView;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

import java.util.Objects;

final class TargetLanguageRowView extends ConstraintLayout {

    public TargetLanguageRowView(BaseActivity activity, int tintColor) {
        super(activity);
        setPadding(Size.af(12), 0, Size.af(12), 0);
        applyTint(tintColor);
        // Looked up once at construction. A later change of the user's target is not reflected in
        // the row.
        TargetModel target = TargetManager.getTargetModel(TargetManager.getUserTarget());

        ImageView targetIcon = new ImageView(activity);
        targetIcon.setId(View.generateViewId());
        addView(targetIcon, new ConstraintParams(Size.af(22), Size.af(22))
                .gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        // The icon load starts before the null check below, so it is already under way if the
        // lookup failed.
        ImageLoader.load(activity, LinkGenerator.generateIconCountry(TargetManager.getUserTarget()))
                .into(targetIcon).highPriority().placeHolder().start();

        TextView targetTitleFa = new TextView(activity);
        targetTitleFa.setTextColor(AppColors.textStrong());
        targetTitleFa.setTypeface(Font.getIran600());
        targetTitleFa.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(14));
        // Throws NullPointerException when no model matches the user's target, before either title
        // text is filled.
        Objects.requireNonNull(target);
        targetTitleFa.setText(target.getTranslation());
        addView(targetTitleFa, new ConstraintParams(ConstraintParams.WRAP_CONTENT, ConstraintParams.WRAP_CONTENT)
                .topToTop(targetIcon.getId()).bottomToBottom(targetIcon.getId())
                .rightToLeft(targetIcon.getId()).rightMargin(Size.af(10)));

        TextView targetTitleEn = new TextView(activity);
        targetTitleEn.setText(buildTitleEnText(target.getTitleEn()));
        addView(targetTitleEn, new ConstraintParams(ConstraintParams.WRAP_CONTENT, ConstraintParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

    private static SpannableStringBuilder buildTitleEnText(String title) {
        // With no '(' the whole title gets one style and no baseline shift.
        int index = title.indexOf('(');
        SpanBuilder builder = new SpanBuilder();
        if (index == -1) {
            return builder.append(title).textStyle(Font.getIran600(), Size.af(14), AppColors.textStrong()).build();
        }

        SpannableStringBuilder text = builder
                .append(title.substring(0, index)).textStyle(Font.getIran600(), Size.af(14), AppColors.textStrong())
                .append(title.substring(index)).textStyle(Font.getIran500(), Size.af(11), AppColors.textStrong())
                .build();

        // Both parts are measured with the same typeface and size as their spans. getTextBounds
        // returns y values relative to the baseline, negative upward.
        Paint paint = new TextPaint();
        paint.setTypeface(Font.getIran600());
        paint.setTextSize(Size.af(14));
        Rect boundsFirst = new Rect();
        paint.getTextBounds(title, 0, index, boundsFirst);

        paint.setTypeface(Font.getIran500());
        paint.setTextSize(Size.af(11));
        Rect boundsSecond = new Rect();
        paint.getTextBounds(title, index, title.length(), boundsSecond);

        // Example: if the main part's centre is at -7 and the suffix's centre is at -5, centerDiff
        // is -2. A negative baselineShift moves the smaller suffix up 2 px so the two centres
        // match.
        int centerDiff = Math.round(boundsFirst.exactCenterY() - boundsSecond.exactCenterY());

        // The shift is applied for both drawing and measuring, so the line's measured extent
        // includes the raised suffix.
        MetricAffectingSpan baselineShifter = new MetricAffectingSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.baselineShift += centerDiff;
            }

            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.baselineShift += centerDiff;
            }
        };
        // Covers the suffix from '(' to the end. index is valid in text because the two appended
        // pieces together make up the whole title.
        text.setSpan(baselineShifter, index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Replaces the whole background with a new rounded drawable on each call rather than
     * recolouring the existing one.
     */
    public void applyTint(int planTintColor) {
        setBackground(Background.createRoundBackground(planTintColor, Size.af(12)));
    }
}

package brarera.learn.english.ui.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies a Typeface object to a range of text. Unlike TypefaceSpan(Typeface), which exists only
 * from API 28, this works on every SDK.
 */
public class AnySdkTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public AnySdkTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}

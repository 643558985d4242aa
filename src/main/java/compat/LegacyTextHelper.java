package compat;

import android.graphics.text.LineBreaker;
import android.os.Build;
import android.widget.TextView;

/**
 * Justifies a text view's paragraphs word by word (from Android 10; older versions keep the text
 * as it is).
 */
public final class LegacyTextHelper {

    private LegacyTextHelper() {
    }

    public static void applyTo(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public static void applyCompat(TextView textView) {
        applyTo(textView);
    }

    public static void applyApi29Style(TextView textView) {
        applyTo(textView);
    }

    public static void applyApi29TextStyle(TextView textView) {
        applyTo(textView);
    }
}

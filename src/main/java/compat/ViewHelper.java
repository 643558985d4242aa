package compat;

import android.widget.TextView;

/**
 * Text view helpers; see LegacyTextHelper.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Justifies the text word by word, from Android 10. */
    public static void fixTextRendering(TextView textView) {
        LegacyTextHelper.applyTo(textView);
    }
}

// Stand-in for Microsoft Clarity's internal web view hook that the app's dispatcher runs (see com.microsoft.clarity.Clarity): does nothing.
package com.microsoft.clarity.k;

import android.webkit.WebView;

public final class M {

    private M() {
    }

    public static void b(WebView webView, M hook) {
    }
}

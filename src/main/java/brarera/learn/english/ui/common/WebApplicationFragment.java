/*
 * Shows a web page inside the app, filling the fragment's parent. setUrl stores the address and
 * returns the fragment for chaining; onViewFragmentCreate builds the WebView and loads that
 * address only if it was set by then, so setUrl must come first. Back steps through the page's own
 * history before leaving the fragment.
 */
package brarera.learn.english.ui.common;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brarera.learn.english.staticField.Colors;

/**
 * Shows the web page that a notification's "location" names, inside the app.
 */
public class WebApplicationFragment extends BaseFragment {

    private String url;
    private WebView webView;

    public WebApplicationFragment() {
        backgroundColor = Colors.firstBackground();
    }

    public WebApplicationFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(backgroundColor);
        webView = new WebView(baseActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        parent.addView(webView, Param.consParam(-1, -1));
        // With no address the view stays blank rather than failing.
        if (url != null)
            webView.loadUrl(url);
        return parent;
    }

    @Override
    public void onBackPressed() {
        // Before the view exists, webView is null and back simply pops the fragment.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            baseActivity.popFragment(true);
    }
}

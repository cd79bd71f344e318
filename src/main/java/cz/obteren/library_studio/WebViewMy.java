/*
 * Opens a WebView with JavaScript enabled and loads the URL from the intent's "key" string extra.
 * The starting intent must carry extras, because getExtras() is used without a check.
 */
package cz.obteren.library_studio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose link comes in the "key" extra.
 */
public class WebViewMy extends Activity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_my);
        webView = (WebView) findViewById(R.id.webViewMy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getExtras().getString("key"));
    }
}

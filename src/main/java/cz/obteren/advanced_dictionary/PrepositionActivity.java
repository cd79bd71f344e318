/*
 * Shows the bundled preposition.html asset in a WebView with JavaScript enabled, reusing the
 * irregular-verbs layout and its WebView.
 */
package cz.obteren.advanced_dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrepositionActivity extends Activity {

    private WebView webView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irregular_verbs);
        webView = (WebView) findViewById(R.id.webViewIrregularVerbsLib);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/preposition.html");

    }
}

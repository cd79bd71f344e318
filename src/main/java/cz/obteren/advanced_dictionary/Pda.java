/*
 * Shows an online dictionary page in a WebView for the current language pair and search query, and
 * provides a button that toggles the soft keyboard. Touch handling and onResume both keep focus on
 * the WebView so the page's input fields can receive typing.
 */
package cz.obteren.advanced_dictionary;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;

public class Pda extends AppCompatActivity {
  WebView webView;
  Button keyboardButton;
  InputMethodManager inputMethodManager;

    private View.OnClickListener keyboardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
          try {
            // toggleSoftInput hides the keyboard when it is shown and otherwise forces it open.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    };

    @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        setContentView(R.layout.pda);

        keyboardButton = (Button)findViewById(R.id.btnKeyboardPda);
        keyboardButton.setOnClickListener(keyboardClickListener);
    
        webView = (WebView)findViewById(R.id.idWebviewPda);
        webView.getSettings().setJavaScriptEnabled(true);
        // The query is URI-encoded so spaces and symbols don't break the request parameters.
        // JavaScript is enabled before the load.
        webView.loadUrl("http://www.dicts.info/pda/android2.php?l1=" + DictionarySettings.getFirstLang() + "&l2=" + DictionarySettings.getSecondLang() + "&w=" + Uri.encode(DictionaryDatabase.getQuery()));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the touch to the WebView's normal handling after focus is
                // taken.
                return false;
            }
        });
    }

    @Override
    public void onResume()
    {
      webView.requestFocus(View.FOCUS_DOWN);
      
      super.onResume();
    }
    
}

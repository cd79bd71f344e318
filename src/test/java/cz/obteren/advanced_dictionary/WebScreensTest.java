/*
 * Exercises the web screens. Pda loads the online dictionary URL built from the languages and the
 * last English lookup, and its resume reaches the application's lifecycle callbacks.
 * PrepositionActivity loads a bundled asset. SubMenuList opens WebViewMy only while connected,
 * passing the article URL in "key", which WebViewMy then loads.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cz.obteren.library_studio.WebViewMy;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Returns the last URL that the screen's WebView was asked to load, as Robolectric records it.
     */
    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void onlineDictionaryLoadsThePageForTheLanguagesAndTheLastWord() {
        // The static query from the lookup becomes the w parameter, trimmed. With no languages
        // stored, l1 and l2 come out as English and Spanish.
        DictionaryDatabase.lookupEnglish(" dog ");
        Pda pda = Robolectric.setupActivity(Pda.class);
        assertEquals("http://www.dicts.info/pda/android2.php?l1=English&l2=Spanish&w=dog", loaded(pda, R.id.idWebviewPda));
    }

    @Test
    public void onlineDictionaryResumesThroughItsParent() {
        List<String> calls = new ArrayList<>();
        Class<?> callbacks = Application.ActivityLifecycleCallbacks.class;
        // A dynamic proxy implements every callback by recording its method name and returning
        // null, which suits these callbacks since they return void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(callbacks.getClassLoader(), new Class<?>[]{callbacks}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        Robolectric.setupActivity(Pda.class);
        // The resumed callback is recorded only if Pda's resume passes through Activity's own
        // onResume.
        assertTrue(calls.contains("onActivityResumed"));
    }

    @Test
    public void prepositionsShowTheBundledPage() throws Exception {
        PrepositionActivity screen = Robolectric.setupActivity(PrepositionActivity.class);
        assertEquals("file:///android_asset/preposition.html", loaded(screen, R.id.webViewIrregularVerbsLib));
        // The page has to exist among the packaged assets, not just appear in the URL.
        assertNotNull(screen.getAssets().open("preposition.html"));
    }

    @Test
    public void aGrammarOpensItsArticleOnlyOnline() {
        SubMenuList grammars = Robolectric.setupActivity(SubMenuList.class);
        ListView list = grammars.getListView();
        // Row 20 is Czech grammar, and its label starts with a space; the click goes to the text
        // view inside the row.
        View czech = list.getAdapter().getView(20, null, list).findViewById(R.id.text);
        assertEquals(" Czech grammar", ((TextView) czech).getText().toString());

        Device.connect(false);
        czech.performClick();
        // While offline, the click starts no activity.
        assertNull(shadowOf(grammars).getNextStartedActivity());

        Device.connect(true);
        czech.performClick();
        Intent started = shadowOf(grammars).getNextStartedActivity();
        assertEquals(WebViewMy.class.getName(), started.getComponent().getClassName());
        // The Wikipedia URL travels in "key", and WebViewMy loads it unchanged.
        assertEquals("http://en.m.wikipedia.org/wiki/Czech_language", started.getStringExtra("key"));
        WebViewMy page = Robolectric.buildActivity(WebViewMy.class, started).setup().get();
        assertEquals("http://en.m.wikipedia.org/wiki/Czech_language", loaded(page, cz.obteren.library_studio.R.id.webViewMy));
    }
}

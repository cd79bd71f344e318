/*
 * Exercises the Definition screen under Robolectric. Before each test the online servers run, the
 * engine's voices exist, the screen is built with its engine readied, and the input, definition
 * and online views are fetched. enter types text, sends Enter and lets background work finish, so
 * each assertion sees the posted result. The tests cover the random start word, local and online
 * lookups, speaking, the empty-input toast, styling taken from the preferences, and the thread the
 * lookup runs on.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.OnlineServers;

@RunWith(RobolectricTestRunner.class)
public class DefinitionTest {

    private Definition screen;
    private TextToSpeech tts;
    private EditText input;
    private TextView definition;
    private TextView online;

    @Before
    public void openScreen() throws Exception {
        OnlineServers.start();
        Device.addVoices();
        screen = Robolectric.setupActivity(Definition.class);
        tts = Device.readyEngine();
        input = screen.findViewById(R.id.idEditZadaniDefinition);
        definition = screen.findViewById(R.id.idVypis);
        online = screen.findViewById(R.id.idVypisTextWWW);
    }

    /**
     * Only the key-down event is sent, and the tests expect that alone to run a lookup.
     */
    private void enter(String text) throws Exception {
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Device.settle();
    }

    @Test
    public void startsWithTheDefinitionOfARandomStartWord() {
        String word = input.getText().toString();
        // A local result row is the word, a tab, then its definition, so the shown text must begin
        // with the input word and a tab.
        assertTrue(definition.getText().toString().startsWith(word + "\t"));
    }

    @Test
    public void enterShowsTheWordsDefinitionAndSpeaksIt() throws Exception {
        // Offline, only the bundled dictionary answers.
        Device.connect(false);
        // The lookup trims and ignores case, so "Orange " finds both orange rows, shown one per
        // line, while the engine speaks the untrimmed input.
        enter("Orange ");
        assertEquals("orange\ta round juicy fruit with a thick orange skin\norange\tthe colour between red and yellow",
                definition.getText().toString());
        assertEquals("Orange ", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void emptyInputToastsEnterText() throws Exception {
        enter("  ");
        assertEquals("Enter text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomButtonShowsAnEntryAndSpeaksItsWord() {
        screen.findViewById(R.id.idBtnInfinity).performClick();
        String word = input.getText().toString();
        assertTrue(definition.getText().toString().startsWith(word + "\t"));
        assertEquals(word, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void sayButtonSpeaksTheInput() {
        input.setText("tree");
        screen.findViewById(R.id.idBtnSayDefinition).performClick();
        assertEquals("tree", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void fontSizeAndColourThemeComeFromThePreferences() {
        // The values are committed before a new screen is built, because they are read when it is
        // created. font_size "2" must match the Large appearance, and "white" gives black text on
        // white.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("font_size", "2").putString("color_theme", "white").commit();
        screen = Robolectric.setupActivity(Definition.class);
        definition = screen.findViewById(R.id.idVypis);
        TextView large = new TextView(screen);
        large.setTextAppearance(android.R.style.TextAppearance_Large);
        assertEquals(large.getTextSize(), definition.getTextSize(), 0.01);
        assertEquals(Color.BLACK, definition.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) definition.getBackground()).getColor());
    }

    @Test
    public void onlineDictionaryAddsItsDefinitionOrSaysNotFound() throws Exception {
        Device.connect(true);
        // "serendipity" has no local row, so the definition view stays empty and only the online
        // view fills. "qwerty" then gets the not-found line.
        enter("serendipity");
        assertEquals("", definition.getText().toString());
        assertEquals("Online English dictionary:\nthe luck of finding something good without looking for it",
                online.getText().toString());
        enter("qwerty");
        assertEquals("qwerty: not found in dictionary database", online.getText().toString());
    }

    @Test
    public void onlineLookupRunsOffTheMainThread() throws Exception {
        List<Thread> requests = new ArrayList<>();
        // ResponseCache is a JVM-wide hook that URL connections consult on each request. Recording
        // the calling thread there shows where the fetch ran, and returning null lets the request
        // go through.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                requests.add(Thread.currentThread());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            Device.connect(true);
            enter("serendipity");
        } finally {
            // The hook is reset in finally so it cannot reach later tests.
            ResponseCache.setDefault(null);
        }
        assertFalse(requests.isEmpty());
        // At least one request must have happened, and none on the main looper's thread.
        assertFalse(requests.contains(Looper.getMainLooper().getThread()));
    }
}

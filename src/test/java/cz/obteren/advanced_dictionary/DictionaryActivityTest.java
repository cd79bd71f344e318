/*
 * Checks DictionaryActivity's static helpers directly, with no screen: text cleaning, speaking
 * through a shadow engine, capitalizing, flag lookup, and language setup with its fallbacks and
 * toasts. Voices are registered per test with a variant, so plain language-and-country lookups
 * match them.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cleanTextDropsBracketsAndLineBreaksAndReadsSlashesAsOr() {
        // Traced: "(n.)", the tags, "[zool.]" and the line break are removed, "/" becomes " (or) "
        // and the ends are trimmed. The double space is where "(n.)" stood.
        assertEquals("dog  a pet animalhound (or) cur",
                DictionaryActivity.cleanText(" dog (n.) <b>a pet</b> [zool.]animal\nhound/cur "));
    }

    @Test
    public void speakTextSpeaksTheCleanedText() {
        TextToSpeech tts = new TextToSpeech(context, null);
        assertTrue(DictionaryActivity.speakText("tree (n.)", tts));
        assertEquals("tree", shadowOf(tts).getLastSpokenText());
        // A null engine speaks nothing and reports false.
        assertFalse(DictionaryActivity.speakText("tree", null));
    }

    @Test
    public void capitalizeTrimsAndKeepsAnUpperCaseStart() {
        // A lower-case start gives the first letter upper-cased and the rest lower-cased. A text
        // that already starts upper-case is kept as it is.
        assertEquals("Hello world", DictionaryActivity.capitalize("  hELLO WORLD "));
        assertEquals("CZech", DictionaryActivity.capitalize("CZech"));
    }

    @Test
    public void flagOfAKnownLanguageAndNoneForAnUnknownOne() {
        assertEquals(R.drawable.czech, DictionaryActivity.getFlagResource("czech"));
        // An unknown language yields 0, not a resource id.
        assertEquals(0, DictionaryActivity.getFlagResource("klingon"));
    }

    @Test
    public void initLanguageFallsBackFromCzechToPolishAndFromSwahiliToUs() {
        // Only Polish and US English voices exist, so Czech falls back to Polish and Swahili to US
        // English, each announced by a toast.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pl", "PL", "voice"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
        TextToSpeech tts = new TextToSpeech(context, null);

        assertTrue(DictionaryActivity.initLanguage("Czech", tts, context));
        assertEquals(new Locale("pl", "PL"), shadowOf(tts).getCurrentLanguage());
        assertEquals("Poland speech! Czech not found.", ShadowToast.getTextOfLatestToast());

        assertTrue(DictionaryActivity.initLanguage("Swahili", tts, context));
        assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
        assertEquals("US speech! Swahili not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwahiliVoiceIsFoundThoughItsLocaleHasNoCountry() {
        // The voice has a country, yet the engine is set to plain Swahili with no country.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("sw", "TZ", "voice"));
        TextToSpeech tts = new TextToSpeech(context, null);
        assertTrue(DictionaryActivity.isLanguageAvailable("Swahili", tts));
        assertTrue(DictionaryActivity.initLanguage("Swahili", tts, context));
        assertEquals(new Locale("sw"), shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void initLanguageOfALanguageWithoutVoiceFails() {
        // No voices are added here, so German fails with a toast.
        TextToSpeech tts = new TextToSpeech(context, null);
        assertFalse(DictionaryActivity.initLanguage("german", tts, context));
        assertEquals("TTS Not Support German Language", ShadowToast.getTextOfLatestToast());
    }
}

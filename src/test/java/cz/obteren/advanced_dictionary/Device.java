package cz.obteren.advanced_dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The device state that the host gives the app: network, speech engine, pending work. */
class Device {

    static void connect(boolean connected) {
        NetworkInfo network = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    /**
     * The engine's voices carry a variant, as a device's do, so that a plain language and country
     * answers LANG_COUNTRY_AVAILABLE: one for each of the app's locales (en_US among them) that
     * the JVM knows, but Swahili, which has no country.
     */
    static void addVoices() {
        for (Locale locale : Locale.getAvailableLocales()) {
            for (String[] code : DictionarySettings.languageCodes) {
                if (locale.toString().equals(code[1]) && !locale.getCountry().isEmpty()) {
                    ShadowTextToSpeech.addLanguageAvailability(new Locale(locale.getLanguage(), locale.getCountry(), "voice"));
                }
            }
        }
    }

    /** The newest engine becomes ready; returns it. */
    static TextToSpeech readyEngine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** Lets background work (network, picture loads) finish and runs what it posted. */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 20; round++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Exercises PictureDict, which loads topic pictures over HTTP and shows a caption, a speak button
 * and an image for each word. Before each test, HTTP goes to a local server, the connection is on,
 * voices are added and the languages are set to English and Spanish. Only then is the screen built
 * and the speech engine readied, so tts is the engine the screen speaks through.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.OnlineServers;

@RunWith(RobolectricTestRunner.class)
public class PictureDictTest {

    private PictureDict screen;
    private TextToSpeech tts;

    @Before
    public void openScreen() throws Exception {
        // OnlineServers.start points http.proxyHost and http.proxyPort at a local server that
        // answers picture requests from stubs/pictures; later calls reuse the running server.
        OnlineServers.start();
        Device.connect(true);
        Device.addVoices();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("firstLang", "English").putString("secondLang", "Spanish").commit();
        screen = Robolectric.setupActivity(PictureDict.class);
        // Kept so each test can read the last text spoken.
        tts = Device.readyEngine();
    }

    @Test
    public void animalPicturesComeWithCaptionsAndWordsThatSpeak() throws Exception {
        screen.showTopic(" Animal ");
        Device.settle();
        assertEquals("Dictionary: English >> Spanish ", screen.getTitle().toString());
        LinearLayout images = screen.findViewById(R.id.idImageLayout);
        String[][] words = {{"dog", "perro"}, {"cat", "gato"}, {"horse", "caballo"}, {"cow", "vaca"},
                {"bird", "pájaro"}, {"fish", "pez"}, {"mouse", "ratón"}};
        // Each word adds three children in order: caption, button, image. Seven words give 21.
        assertEquals(words.length * 3, images.getChildCount());
        for (int i = 0; i < words.length; i++) {
            // The caption starts with a newline and joins word and translation with a space; the
            // button label pads the word with a space on each side.
            assertEquals("\n" + words[i][0] + " " + words[i][1], ((TextView) images.getChildAt(3 * i)).getText().toString());
            assertEquals(" " + words[i][0] + " ", ((Button) images.getChildAt(3 * i + 1)).getText().toString());
            assertNotNull(((ImageView) images.getChildAt(3 * i + 2)).getDrawable());
        }
        // Child 5 is the second word's image (3*1+2) and child 1 the first word's button (3*0+1).
        // Either kind speaks the bare source word.
        images.getChildAt(5).performClick();
        assertEquals("cat", shadowOf(tts).getLastSpokenText());
        images.getChildAt(1).performClick();
        assertEquals("dog", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aNewTopicDropsThePicturesOfTheTopicBefore() throws Exception {
        screen.showTopic("Food");
        // Two topics are requested back to back, yet only Animal's 21 views remain, starting with
        // dog.
        screen.showTopic("Animal");
        Device.settle();
        LinearLayout images = screen.findViewById(R.id.idImageLayout);
        assertEquals(7 * 3, images.getChildCount());
        assertEquals("\ndog perro", ((TextView) images.getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineSaysInternetNotConnected() {
        // With the connection off, showTopic shows a toast instead of loading pictures.
        Device.connect(false);
        screen.showTopic("Animal");
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicWithoutPicturesSaysSo() {
        // Color has no picture rows, so the notice goes into the text view instead.
        screen.showTopic("Color");
        assertEquals("Not pictures. Try to choose a new topic ..",
                ((TextView) screen.findViewById(R.id.idVypisTextWWW)).getText().toString());
    }
}

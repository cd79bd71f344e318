/*
 * Exercises DictionaryDatabase's static lookups. lookupEnglish keeps its outcome in static state,
 * which is read back through getFound, getQuery and getResult. The group lookups take their topic
 * from DictionarySettings.setCategory, so the category is set before they are called with a
 * language pair. Because this state is static, each test sets everything it reads within the same
 * method.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {

    @Test
    public void lookupEnglishTrimsAndIgnoresCase() {
        // The query is kept as typed, minus the outer spaces, while the match ignores case. The
        // result therefore shows the stored lowercase headword in bold, then a tab and the
        // definition.
        DictionaryDatabase.lookupEnglish("  CaT ");
        assertTrue(DictionaryDatabase.getFound());
        assertEquals("CaT", DictionaryDatabase.getQuery());
        assertEquals("<b>cat</b>\ta small furry animal with a tail and claws, often kept as a pet", DictionaryDatabase.getResult());
    }

    @Test
    public void aWordNotInTheDataIsNotFound() {
        DictionaryDatabase.lookupEnglish("qwerty");
        assertFalse(DictionaryDatabase.getFound());
        // A miss leaves the result as an empty string, not null.
        assertEquals("", DictionaryDatabase.getResult());
    }

    @Test
    public void groupsTakeTheTopicAndLanguagesInAnyCase() {
        DictionarySettings.setCategory(" animal ");
        // " animal " still selects the Animal group despite the padding and case. Rows end in "<br
        // />\n" and hold word, tab, translation.
        assertTrue(DictionaryDatabase.lookupGroup("english", "Czech").startsWith("dog\tpes<br />\ncat\tkočka<br />\n"));
        // Picture rows have three tab-separated columns: the bold source word, the translation and
        // the picture file name. Only the first row is compared.
        assertEquals("<b>bread</b>\t Brot\tbread.png", DictionaryDatabase.lookupGroupImages("Food", "ENGLISH", "german").split("<br />\n")[0]);
    }

    @Test
    public void unknownTopicsLanguagesAndTopicsWithoutPicturesGiveNothing() {
        DictionarySettings.setCategory("Weather");
        // An unknown topic, an unknown language, a name that is no language ("topic") and a topic
        // without pictures each yield "".
        assertEquals("", DictionaryDatabase.lookupGroup("English", "Spanish"));
        DictionarySettings.setCategory("Animal");
        assertEquals("", DictionaryDatabase.lookupGroup("English", "Klingon"));
        assertEquals("", DictionaryDatabase.lookupGroup("English", "topic"));
        assertEquals("", DictionaryDatabase.lookupGroupImages("Color", "English", "Spanish"));
    }
}

/*
 * Exercises MainStartMenu. Each list row starts its own screen, and that screen must also start
 * from the received intent. The licence option shows a dialog that OK dismisses. Once the speech
 * engine is ready, DictionarySettings lists the languages it can speak.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainStartMenuTest {

    @Test
    public void eachRowOpensItsScreen() {
        MainStartMenu menu = Robolectric.setupActivity(MainStartMenu.class);
        ListView list = menu.getListView();
        // Order matters: row i must open screens[i], and the row count must equal the seven
        // entries.
        Class<?>[] screens = {Definition.class, Pda.class, SubMenuList.class, PrepositionActivity.class,
                FlashCards.class, PictureDict.class, PreferenceAdict.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // getView supplies a row view for the click, and the position also serves as the id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building each started screen from its intent makes a screen that fails to start fail
            // here too.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }

    @Test
    public void licenseMenuShowsTheLicenceAndOkCloses() {
        MainStartMenu menu = Robolectric.setupActivity(MainStartMenu.class);
        shadowOf(menu).clickMenuItem(R.id.menu_license);
        // The licence is taken as the most recent dialog shown after the menu click.
        Dialog license = ShadowDialog.getLatestDialog();
        assertTrue(license.isShowing());
        String text = ((TextView) license.findViewById(R.id.TextView02)).getText().toString();
        assertTrue(text.contains("Advanced Dictionary is Freeware"));
        license.findViewById(R.id.OkButton).performClick();
        assertFalse(license.isShowing());
    }

    @Test
    public void readySpeechListsTheLanguagesItSpeaks() {
        // Voices are added before the menu is set up and the engine is readied after it. The
        // language list is read only once both are done, and its names are upper case.
        Device.addVoices();
        Robolectric.setupActivity(MainStartMenu.class);
        Device.readyEngine();
        assertTrue(DictionarySettings.getSupportedLanguages().contains("CZECH"));
        assertTrue(DictionarySettings.getSupportedLanguages().contains("SPANISH"));
        assertFalse(DictionarySettings.getSupportedLanguages().contains("SWAHILI"));
    }
}

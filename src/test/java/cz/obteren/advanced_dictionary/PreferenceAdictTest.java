/*
 * Opens PreferenceAdict with each hiding extra and checks which preferences its fragment holds.
 * With no extra, every category is present. Each extra removes only its own category, and
 * preferences outside it remain.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceAdictTest {

    /**
     * null builds an intent without extras; any given name is set to true. The fragment is looked
     * up in android.R.id.content, where the screen puts it.
     */
    private static PreferenceFragment open(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceAdict.class);
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        PreferenceAdict screen = Robolectric.buildActivity(PreferenceAdict.class, intent).setup().get();
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void eachExtraHidesItsCategory() {
        PreferenceFragment all = open(null);
        assertNotNull(all.findPreference("firstLang"));
        assertNotNull(all.findPreference("preferenceCategorySetSecondLanguage"));
        assertNotNull(all.findPreference("preferenceCategoryFontAndColor"));

        PreferenceFragment noFont = open("preference_hide_font_color_category");
        assertNull(noFont.findPreference("preferenceCategoryFontAndColor"));
        // secondLang remaining shows that only the font and colour category was removed.
        assertNotNull(noFont.findPreference("secondLang"));

        PreferenceFragment noSecond = open("preference_hide_second_language");
        assertNull(noSecond.findPreference("preferenceCategorySetSecondLanguage"));
        // font_size remains, so hiding the second language leaves the font settings in place.
        assertNotNull(noSecond.findPreference("font_size"));
    }
}

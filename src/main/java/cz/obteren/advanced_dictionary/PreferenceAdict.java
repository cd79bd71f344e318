/*
 * Hosts PreferencesFragment as the whole activity content and lets the caller hide two preference
 * categories. onCreate turns the "preference_hide_font_color_category" and
 * "preference_hide_second_language" extras into fragment arguments; the fragment inflates the
 * preference XML and removes each category whose flag is true.
 */
package cz.obteren.advanced_dictionary;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class PreferenceAdict extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Both flags stay false when the activity starts without extras.
        boolean hideFontAndColor = false;
        boolean hideLanguageTwo = false;

        if(extras != null) {
            hideFontAndColor = extras.getBoolean("preference_hide_font_color_category", false);
            hideLanguageTwo = extras.getBoolean("preference_hide_second_language", false);
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        PreferencesFragment newFrag = new PreferencesFragment();
        Bundle arguments = new Bundle();

        // The font flag travels under a different key than the extra; the fragment reads
        // "skrytFont".
        arguments.putBoolean("skrytFont", hideFontAndColor);
        arguments.putBoolean("preference_hide_second_language", hideLanguageTwo);

        newFrag.setArguments(arguments);

        // Uses the activity's root content view; the activity sets no layout of its own.
        ft.replace(android.R.id.content, newFrag);
        ft.commit();

    }

    public static class PreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflated first, so the findPreference lookups below can find the categories.
            addPreferencesFromResource(R.xml.preferences);

            try {
                Bundle arguments = getArguments();

                boolean hideFontAndColor = arguments.getBoolean("skrytFont", false);
                boolean hideLanguageTwo = arguments.getBoolean("preference_hide_second_language", false);

                //remove font and color category
                if (hideFontAndColor) {
                    // Categories are removed from the screen keyed "preferenceScreen"; if a lookup
                    // fails, the exception is caught and the screen stays as inflated.
                    PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");

                    PreferenceCategory colorCategory =(PreferenceCategory)findPreference("preferenceCategoryFontAndColor");
                    preferenceScreen.removePreference(colorCategory);
                }

                if (hideLanguageTwo) {
                    PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");

                    PreferenceCategory languageCategory =(PreferenceCategory)findPreference("preferenceCategorySetSecondLanguage");
                    preferenceScreen.removePreference(languageCategory);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

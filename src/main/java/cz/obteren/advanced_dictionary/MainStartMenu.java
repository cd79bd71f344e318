/*
 * Shows the app's entry list and starts the activity paired with the tapped row. On each resume it
 * turns the stored first and second language names into indexes into
 * DictionarySettings.languageNames and keeps them in static fields, read through the two static
 * getters. It also creates a TextToSpeech engine with itself as the listener. Once the engine
 * reports success, onInit refills the list that onCreate handed to DictionarySettings with the
 * upper-cased names of the languages the engine can speak. Its options menu keeps only the about
 * group visible.
 */
package cz.obteren.advanced_dictionary;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: one row per screen of the app, and the License item in its options menu.
 */
public class MainStartMenu extends ListActivity implements TextToSpeech.OnInitListener {

	/** Written by TopicsDialog with the padded name of the chosen topic. */
	public static String selectedTopic = "";

	private static int langFromMenuPos = 0;
	private static int langToMenuPos = 0;

	/**
	 * Parallel to screens: row N opens screens[N], so tapping " Flashcards" at index 4 starts
	 * FlashCards. Both arrays must keep the same length and order.
	 */
	private final String[] labels = {" English dictionary", " Online dictionary", " Others grammars",
			" Prepositions", " Flashcards", " Online picture dictionary", " Preferences"};
	private final Class<?>[] screens = {Definition.class, Pda.class, SubMenuList.class,
			PrepositionActivity.class, FlashCards.class, PictureDict.class, PreferenceAdict.class};

	/**
	 * The same object is passed to DictionarySettings in onCreate and refilled in place by onInit,
	 * never replaced.
	 */
	private final List<String> supportedLanguages = new ArrayList<String>();
	private TextToSpeech tts;

	public static int getLangFromMenuPos() {
		return langFromMenuPos;
	}

	public static int getLangToMenuPos() {
		return langToMenuPos;
	}

	/**
	 * Matches against languageNames ignoring case, so a stored "spanish" finds an entry "Spanish".
	 * A name not in the array gives 0, the first language.
	 */
	private static int languagePosition(String language) {
		for (int i = 0; i < DictionarySettings.languageNames.length; i++) {
			if (DictionarySettings.languageNames[i].toString().equalsIgnoreCase(language)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the preferences' defaults (English, Spanish) that the screens read back.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		// Must be set before any screen can call setLoaded(true); filled once speech is ready.
		DictionarySettings.setSupportedLanguages(supportedLanguages);
		setListAdapter(new IconListAdapter(this, labels));
		tts = new TextToSpeech(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Runs on every resume, so a language changed on the preferences screen takes effect on
		// return. Absent keys fall back to English and Spanish.
		langFromMenuPos = languagePosition(prefs.getString("firstLang", "English"));
		langToMenuPos = languagePosition(prefs.getString("secondLang", "Spanish"));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		startActivity(new Intent(this, screens[position]));
	}

	@Override
	public void onInit(int status) {
		// On any other status the list keeps what it held, which is empty before the first
		// success.
		if (status == TextToSpeech.SUCCESS) {
			supportedLanguages.clear();
			for (CharSequence language : DictionarySettings.languageNames) {
				if (DictionaryActivity.isLanguageAvailable(language.toString(), tts)) {
					// Names are stored upper-cased, so "Czech" is added as "CZECH".
					supportedLanguages.add(language.toString().toUpperCase());
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.setGroupVisible(R.id.menu_group_edit, false);
		menu.setGroupVisible(R.id.menu_group_help_topics, false);
		menu.setGroupVisible(R.id.menu_group_font, false);
		menu.setGroupVisible(R.id.menu_group_about, true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_license) {
			new LicenseDialog(this).show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
	}
}

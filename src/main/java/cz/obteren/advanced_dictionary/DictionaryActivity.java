/*
 * Static text-to-speech helpers for the dictionary screens: a language name is mapped to a locale
 * string through DictionarySettings.languageCodes, then checked or selected on a TextToSpeech
 * engine, and entry text has its bracketed notes removed before it is spoken. The class also maps
 * language names to flag drawables and starts the topics screen. The helpers keep no state between
 * calls, and each takes the engine or context it needs. Failures are caught and logged, then
 * reported as a false return or a Toast.
 */
package cz.obteren.advanced_dictionary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DictionaryActivity extends Activity implements View.OnClickListener {

	public String sectionTitle = "Funkce";

	/**
	 * Expects a non-blank string, because an empty trimmed value makes charAt(0) throw. Text that
	 * already starts with a capital is returned as is, so "FRENCH" stays "FRENCH" while "fRENCH"
	 * becomes "French".
	 */
	public static String capitalize(final String s) {
		String temp = s.trim();
		if (Character.isUpperCase(temp.charAt(0)))
			return temp;
		else
			return temp.substring(0, 1).toUpperCase() + temp.substring(1).toLowerCase();
	}

	public static String removeRegexMatches(String toclean, String regex) {
		// DOTALL lets a bracketed span cross line breaks; CASE_INSENSITIVE changes nothing for the
		// bracket-only patterns that cleanText passes.
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		return pattern.matcher(toclean).replaceAll("");
	}
	
    public static void openTopicsDialog(Context context){
    	try{
	    	Intent wintent = new Intent(context, TopicsDialog.class);
	    	context.startActivity(wintent);
    	}catch(Exception e){
    		e.printStackTrace();
    		Toast.makeText(context, "Topics module: " + e.toString(), Toast.LENGTH_LONG).show();
    	}    	
    }

	/**
	 * QUEUE_FLUSH drops anything still queued, in both variants, so each call interrupts the
	 * utterance before it.
	 */
	private static void speakLegacy(String text, TextToSpeech ttobj) {
		ttobj.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void speakModern(CharSequence text, TextToSpeech ttobj) {
		ttobj.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	/**
	 * Returns true only when an available JVM locale's toString equals the mapped code and the
	 * engine accepts that locale. An unmapped name leaves the code null, nothing equals null, and
	 * the result is false.
	 */
	public static boolean isLanguageAvailable(String language, TextToSpeech ttobj){
		boolean ret = false;
		
		try{
			
			// translating human language to system locale language
			String toSpeechLanguage = null;
			for (String[] lcode : DictionarySettings.languageCodes) {
				// The name is compared case-insensitively, and if several rows match, the last one
				// wins.
				if (language.toLowerCase().equals(lcode[0].toLowerCase())) {
					toSpeechLanguage = lcode[1];
				}
			}
			
			Locale[] allLocale = Locale.getAvailableLocales();
			for (Locale locale : allLocale) {

				// checking language between current and desired language
				if (locale.toString().equals(toSpeechLanguage)) {

					Log.i("VSECHNY", "Setting Locale to: \t" + locale.getDisplayName() + "\t" + locale.toString());

					
					// checking if language is available
					int status = ttobj.isLanguageAvailable(locale);
					// a locale without country, such as "sw", is available with its language
					if (status == TextToSpeech.LANG_COUNTRY_AVAILABLE
							|| (status == TextToSpeech.LANG_AVAILABLE && locale.getCountry().isEmpty())) {
						ret = true;
					}
				}
			}
		
		}catch(Exception e){
			e.printStackTrace();	
		}
		
		return ret;
	}
	
	/**
	 * Sets the engine voice for a language name. Returns false only when the final status is
	 * LANG_MISSING_DATA or LANG_NOT_SUPPORTED, or when an exception is caught; any other status
	 * counts as success.
	 */
	public static boolean initLanguage(String language, TextToSpeech ttobj, Context context) {
		
		boolean ret = false;
		
		try {
			String toSpeechLanguage = "en_US";// default
			for (String[] lcode : DictionarySettings.languageCodes) {
				if (language.toLowerCase().equals(lcode[0].toLowerCase())) {
					toSpeechLanguage = lcode[1];
				}
			}

			int result_sw = 0;
			// -1 equals TextToSpeech.LANG_MISSING_DATA, so if no available locale matches the code
			// and no fallback applies, the method shows the not-supported Toast and returns false.
			int status = -1;// non used language needs to be error for sure
			int result_czech = 0;
			Locale PlLang = null;
			
			List<Locale> li = new ArrayList<Locale>();
			Locale[] allLocale = Locale.getAvailableLocales();

			for (Locale locale : allLocale) {

				Log.i("VSECHNY", "Setting Locale to: \t" + locale.getDisplayName() + "\t"
						+ locale.toString());

				int is_avai = ttobj.isLanguageAvailable(locale);
				// Same acceptance rule as isLanguageAvailable: a locale with a country needs
				// LANG_COUNTRY_AVAILABLE, while a bare language such as sw may be LANG_AVAILABLE.
				if (is_avai == TextToSpeech.LANG_COUNTRY_AVAILABLE
						|| (is_avai == TextToSpeech.LANG_AVAILABLE && locale.getCountry().isEmpty())) {
					li.add(locale);
					
					if (locale.toString().equals(toSpeechLanguage)) {

						status = ttobj.setLanguage(locale);

						// result_czech is set only when cs_CZ is both the requested code and
						// offered by the engine.
						if (locale.toString().equals("cs_CZ")) {// Just for flag
							result_czech = 1;// czech language is available
						}
						
						if (locale.toString().equals("sw")) {
							result_sw = 1;// swahili language is available
						}
					}
					
					// Polish is remembered whatever language was requested, because the Czech
					// fallback needs it after the loop.
					if (locale.toString().equals("pl_PL")) {
						PlLang = locale;
					}
					
				}
			}
			
			//FALLBACK language if not available
			if(result_czech==0){//czech is not available
				// Example: for "Czech" with no accepted cs_CZ match but pl_PL available, status
				// becomes the result of setting Polish. Without pl_PL, status stays -1 and the
				// method returns false.
				if(language.toLowerCase().equals("czech")&&(PlLang!=null)){
					status = ttobj.setLanguage(PlLang);
					Toast.makeText(context, "Poland speech! Czech not found.", Toast.LENGTH_LONG).show();
				}
			}
			
			if(result_sw==0){//swahili is not available
				if(language.toLowerCase().equals("swahili")){
					// Unlike the Czech branch, this fallback does not check availability before
					// switching to US English.
					status = ttobj.setLanguage(Locale.US);
					Toast.makeText(context, "US speech! Swahili not found.", Toast.LENGTH_LONG).show();
				}
			}
			
		
			// tady status = -1 libovolna linguistika selze
			if (status == TextToSpeech.LANG_MISSING_DATA || status == TextToSpeech.LANG_NOT_SUPPORTED) {
				// capitalize throws on an empty name, and the outer catch turns that into a false
				// return.
				String lan_cap = capitalize(language);
				String toastText = "TTS Not Support " + lan_cap + " Language";
				Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
			} else {
				ret = true;
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public static String cleanText(String text){
		String ret = null;
		
		// removing text from inside brackets like (... ), <... >, [... ] .... in dictionary text for speech good sounding
		String alltext = removeRegexMatches(text, "\\(.*?\\)"); // text from rounded brackets
		alltext = removeRegexMatches(alltext, "\\<.*?\\>"); // text from angle brackets
		alltext = removeRegexMatches(alltext, "\\[.*?\\]"); // text from square brackets
		// after editing one brackets new brackets pairs with remaining brackets arises
		alltext = alltext.replace("\n", "");// remove line breaks	
		// The slash is replaced after the bracket passes, so the inserted "(or)" is not removed
		// again. Line breaks above are dropped without adding a space, so "cat\ndog" reads as
		// "catdog".
		alltext = alltext.replace("/", " (or) "); // replace slash with or
		
		ret = alltext.trim();
		
		return ret;
	}
	
	/**
	 * Returns true once the cleaned text has been handed to the engine, not when speech finishes
	 * or succeeds. A null engine, or an exception such as one raised by null text, gives false.
	 */
	public static boolean speakText(String text, TextToSpeech ttobj) {
		
		boolean ret = false;

		try {
			if (ttobj != null) {
				
				String alltext = cleanText(text);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					speakModern(alltext, ttobj);
				} else {
					speakLegacy(alltext, ttobj);
				}
				
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Matches exact lowercase names only. Any other value, including "Czech", yields 0, and a null
	 * name throws.
	 */
	public static int getFlagResource(String dic_type) {
		int imgId = 0;

		if (dic_type.equals("arabic")) {
			imgId = R.drawable.arabic;
		} else if (dic_type.equals("czech")) {
			imgId = R.drawable.czech;
		} else if (dic_type.equals("danish")) {
			imgId = R.drawable.danish;
		} else if (dic_type.equals("dutch")) {
			imgId = R.drawable.dutch;
		} else if (dic_type.equals("english")) {
			imgId = R.drawable.english;
		} else if (dic_type.equals("finnish")) {
			imgId = R.drawable.finnish;
		} else if (dic_type.equals("french")) {
			imgId = R.drawable.french;
		} else if (dic_type.equals("german")) {
			imgId = R.drawable.german;
		} else if (dic_type.equals("hindi")) {
			imgId = R.drawable.hindi;
		} else if (dic_type.equals("chinese")) {
			imgId = R.drawable.chinese;
		} else if (dic_type.equals("italian")) {
			imgId = R.drawable.italian;
		} else if (dic_type.equals("japanese")) {
			imgId = R.drawable.japanese;
		} else if (dic_type.equals("portuguese")) {
			imgId = R.drawable.portuguese;
		} else if (dic_type.equals("russian")) {
			imgId = R.drawable.russian;
		} else if (dic_type.equals("spanish")) {
			imgId = R.drawable.spanish;
		} else if (dic_type.equals("swahili")) {
			imgId = R.drawable.swahili;
		} else if (dic_type.equals("swedish")) {
			imgId = R.drawable.swedish;
		}
		return imgId;
	}

	@Override
	public void onClick(View v) {

		String label = "";
		try {

			// A view that is not a TextView raises ClassCastException, which none of these catches
			// handles.
			label = ((TextView) v).getText().toString() + "neco";
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}

	}

}

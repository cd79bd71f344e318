/*
 * Runs a flash-card drill in three steps: a word group is loaded from the dictionary database as
 * "question\tanswer" strings in `words`, the question of each card is shown, and the card is
 * tapped to reveal its answer. loadGroup fills the list and resets `wordPosition`, showNextWord
 * shows the card at that position and then advances it, and the card listener reads `wordPosition
 * - 1` to find the card on screen, so all three share that cursor. The preferences "firstLang",
 * "secondLang" and "topicsName" choose the language pair, the group and the title. A TextToSpeech
 * engine created in onCreate reads button labels aloud, and onDestroy shuts it down.
 */
package cz.obteren.advanced_dictionary;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cz.obteren.library_studio.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlashCards extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

	
	private Button scrollToMenuButton;
	private Button nextWordButton;
	private Button speakButton;
	private Button speakSecondLangButton;
	private LinearLayout mainLayout;
	private LinearLayout cardLayout;
	private ScrollView scrollView;
	private TextView groupLabel;
	private TextView cardText;
	final String tag = "Flashcard:";
	private TextToSpeech tts;
	boolean ready = false;
	
	/**
	 * Uses the API 21 speak overload, which takes a Bundle and an utterance id. QUEUE_FLUSH drops
	 * any phrase still queued, so a new tap interrupts the previous one.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void speakText(CharSequence text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	} 
	
	/**
	 * Uses the pre-21 overload with a HashMap of parameters. It is reached only through speak() on
	 * older devices.
	 */
	@SuppressWarnings("deprecation")
	private void speakLegacy(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	/**
	 * Maps an upper-cased preference value to a Locale constant: country names such as "FRANCE"
	 * give language plus country, and bare language names such as "FRENCH" give the language only.
	 * Any other value, "ENGLISH" included, falls to the default and gives US English. For example,
	 * the preference "german" becomes "GERMAN" and then Locale.GERMAN. The result of setLanguage
	 * is ignored, so a missing voice goes unreported here.
	 */
	private void setTtsLanguage(String language) {
		switch(language) {
		
		case "US":
			tts.setLanguage(Locale.US);
			break;
		case "CANADA":
			tts.setLanguage(Locale.CANADA);
			break;
		case "UK":
			tts.setLanguage(Locale.UK);
			break;
		case "ITALIAN":
			tts.setLanguage(Locale.ITALIAN);
			break;
		case "FRANCE":
			tts.setLanguage(Locale.FRANCE);
			break;
		case "FRENCH":
			tts.setLanguage(Locale.FRENCH);
			break;
		case "GERMAN":
			tts.setLanguage(Locale.GERMAN);
			break;
		case "GERMANY":
			tts.setLanguage(Locale.GERMANY);
			break;
		case "ITALY":
			tts.setLanguage(Locale.ITALY);
			break;
		case "JAPANESE":
			tts.setLanguage(Locale.JAPANESE);
			break;
		case "JAPAN":
			tts.setLanguage(Locale.JAPAN);
			break;
		case "CHINA":
			tts.setLanguage(Locale.CHINA);
			break;
		case "CHINESE":
			tts.setLanguage(Locale.CHINESE);
			break;
		case "SIMPLIFIED_CHINESE":
			tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
			break;
		case "TRADITIONAL_CHINESE":
			tts.setLanguage(Locale.TRADITIONAL_CHINESE);
			break;
		case "KOREAN":
			tts.setLanguage(Locale.KOREAN);
			break;
		case "KOREA":
			tts.setLanguage(Locale.KOREA);
			break;
		case "TAIWAN":
			tts.setLanguage(Locale.TAIWAN);
			break;
		default:
			tts.setLanguage(Locale.US);
			break;
		
		}
		
	}
	
	/**
	 * Picks the overload by the runtime API level, so the Lollipop-only method runs only on API 21
	 * or later.
	 */
	public void speak(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			speakText(text);
		} else {
			speakLegacy(text);
		}
	}

	/**
	 * Opens the topic chooser. onResume reloads the group named by "topicsName" only when it finds
	 * the "topicsDialogClosed" preference set.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DictionaryActivity.openTopicsDialog(FlashCards.this);
        }
    };
	
	/**
	 * These record which card's answer is currently revealed. The card listener compares against
	 * them to choose between revealing and advancing.
	 */
	private int currentIndex = 0;
	private String currentAnswer = "";
	
    /**
     * Each tap on a card alternates between two actions: the first shows the answer under the
     * question, and the next moves on to a new card. Any exception is printed and the tap is
     * otherwise ignored.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	try {

    			int size = words.size();
    			if (size > 0) {
    				// showNextWord increments `wordPosition` after displaying a card, so the card
    				// on screen is `wordPosition - 1`. For example, after loadGroup shows card 0,
    				// `wordPosition` is 1 and `position` is 0. When nothing has been shown yet,
    				// index 0 is used.
    				int position = 0;
    				if (wordPosition > 0) {
    					position = wordPosition - 1;
    				}
    				String[] pair = words.get(position).split("\t");
    				// The answer for this card is already showing, so this tap advances. Past the
    				// end of the list, `position` stays on the last card, so later taps keep
    				// showing the end message.
    				if (currentIndex == position && pair[1].equals(currentAnswer)) {
    					try {
    						showNextWord();
    					} catch(Exception e) {
    						e.printStackTrace();
    					}
    					return;
    				} else {
    					currentIndex = position;
    					currentAnswer = pair[1];
    					// Only the first two semicolon-separated alternatives are shown, on two
    					// lines. For example, "house;home;dwelling" becomes "house;<br />\nhome".
    					String[] q = pair[0].split(";");
    					
    					String q0 = pair[0];
    					pair[0].replace(";", ";<br />\n");
    					
    					if (q.length > 1) {
    						q0 = q[0] + ";<br />\n" + q[1];
    					}
    					
    					String[] a = pair[1].split(";");
    					
    					String a0 = pair[1];
    					pair[1].replace(";", ";<br />\n");
    					
    					if (a.length > 1) {
    						a0 = a[0] + ";<br />\n" + a[1];
    					}
    					
    					// The question sits on top and the answer is bold below it; fromHtml turns
    					// the tags into styling.
    					String str = q0 + "<br /><b>" + a0 + "</b>";
    					
    					cardText.setText(TextFormatter.fromHtml(str));
    					// The blue background marks the revealed state, and showNextWord sets the
    					// yellow background for the question state.
    					cardLayout.setBackgroundResource(R.drawable.back_button_blue);
    					cardText.setTextColor(Color.rgb(0, 0, 0));
    					// Show speak buttons
    					if (DictionarySettings.isEnglishSupported(getApplicationContext())) {
	    			    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    			    if (
	    			    	prefs.getString("secondLang", "spanish").toLowerCase().equals("english")
	    			    	||
	    			    	DictionarySettings.getSupportedLanguages().contains(prefs.getString("secondLang", "spanish").toUpperCase())	
	    			    ) {
	    			    	speakSecondLangButton.setVisibility(View.VISIBLE);
	    				
	    			    if (a.length > 1) {
	    			    	speakSecondLangButton.setText(" " + a[0] + "; " + a[1]);
	    			    } else {
	    			    	speakSecondLangButton.setText(" " + a[0]);
	    			    }
	    			    
	    			    // The flag for the second language goes on the left and the speaker icon
	    			    // on the right.
	    			    speakSecondLangButton.setCompoundDrawablesWithIntrinsicBounds(DictionaryActivity.getFlagResource(prefs.getString("secondLang", "spanish").toLowerCase()), 0, R.drawable.say16x16, 0 );
    					} else {
    						speakSecondLangButton.setVisibility(View.INVISIBLE);
    					} 
    					}
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
    };
	
	/**
	 * Each entry is "question\tanswer", and neither side is empty after cleanText.
	 */
	private List<String> words = new ArrayList<String>();
	private String groupName = "";
	/**
	 * Index of the next card to show. It equals words.size() once every card has been shown.
	 */
	private int wordPosition = 0;
	
	/**
	 * The group name is stored with DictionarySettings.setCategory before the lookup; the lookup
	 * call itself receives only the two language names. The list is rebuilt, the first card is
	 * shown and the view is scrolled to the top. The method returns true on every path that
	 * completes.
	 */
	public boolean loadGroup(String groupName) {
		
		this.groupName = groupName;
		
		DictionarySettings.setCategory(groupName);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The lookup returns a single string whose records are separated by "<br />\n", each
		// record holding a tab between its two sides.
		String[] wordArray = DictionaryDatabase.lookupGroup(prefs.getString("firstLang", "english"), prefs.getString("secondLang", "spanish")).split("<br />\n");
		
		words.clear();
		
		int j = 0;
		
		for (String str : wordArray) {
			
			String[] pair = str.split("\t");
			
			// Records without a tab are skipped, and so are records where either side cleans to an
			// empty string. `j` always equals words.size(), so add(j, …) appends.
			if (pair.length > 1) {
				
				String q = DictionaryActivity.cleanText(pair[0]);
				String a = DictionaryActivity.cleanText(pair[1]);
				
				if (q.length() > 0 && a.length() > 0) {
					words.add(j, q + "\t" + a);
					j++;
				}
				
			}
			
		}
		
		// Show group name.
		String groupNameCap = DictionaryActivity.capitalize(groupName);
		groupLabel.setText(TextFormatter.fromHtml("Group: <b>" + groupNameCap + "</b>"));
		
		wordPosition = 0;
		
		showNextWord();
		
		scrollView.scrollTo(0, 0);
		
		
		
		return true;
		
	}
	
	/**
	 * Hides both speak buttons first, so a button from the previous card never lingers. When cards
	 * remain, it shows the question of the card at `wordPosition` on yellow and then increments
	 * the position. When none remain, it shows an end message and leaves the position unchanged.
	 */
	public boolean showNextWord() {
		
		speakButton.setVisibility(View.INVISIBLE);
		speakSecondLangButton.setVisibility(View.INVISIBLE);
		
		if (wordPosition < words.size()) {
			cardLayout.setBackgroundResource(R.drawable.back_button_yellow_file);
			cardText.setTextColor(Color.rgb(0, 0, 0));
			
			String[] pair = words.get(wordPosition).split("\t");
			
			if (pair.length > 0) {
				
				String[] q = pair[0].split(";");
				String q0 = pair[0];
				pair[0].replace(";", ";<br />\n");
				if (q.length > 1) {
					q0 = q[0] + ";<br />\n" + q[1];
				}

				cardText.setText(TextFormatter.fromHtml(q0));
				
				wordPosition++;
				
				if (DictionarySettings.isEnglishSupported(getApplicationContext())) {
				    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				    
				    if (
				    	prefs.getString("firstLang", "english").toLowerCase(Locale.ENGLISH).equals("english")
				    	||
				    	DictionarySettings.getSupportedLanguages().contains(prefs.getString("firstLang", "english").toUpperCase())
					) {
					
					speakButton.setVisibility(View.VISIBLE);
					// The label is only the first alternative, with a leading space. For example,
					// "house;home" gives " house", and that text is what gets spoken.
					speakButton.setText(" " + q[0]);
					speakButton.setCompoundDrawablesWithIntrinsicBounds(DictionaryActivity.getFlagResource(prefs.getString("firstLang", "english").toLowerCase()), 0, R.drawable.say16x16, 0 );
					speakSecondLangButton.setVisibility(View.INVISIBLE);
				} else {
					speakButton.setVisibility(View.INVISIBLE);
				} 
				}
			}
			
		} else {
			cardText.setText("No more words in this group.\nSelect new topic.");
			speakButton.setVisibility(View.INVISIBLE);
			speakSecondLangButton.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}
	
	/**
	 * Builds the title "<activity label>: <firstLang> >> <secondLang> ". If the activity info
	 * lookup fails, `name` stays empty and the title starts with ": ".
	 */
	public void updateTitle() {
		try {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		String name = "";
		
		try {
			ActivityInfo activityInfo;
			activityInfo = this.getPackageManager().getActivityInfo( this.getComponentName(), 0 );
			name = this.getResources().getString( activityInfo.labelRes );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		setTitle(name + ": " + prefs.getString("firstLang", "english") + " >> " + prefs.getString("secondLang", "spanish") + " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
    /**
     * Request code 1 is the settings screen launched from the options menu. On return, whatever
     * the result code, the title is refreshed and the current group is reloaded with the possibly
     * changed language pair.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    switch(requestCode) {
	      case (1) :{
	    	  updateTitle();
	    	  try {
				loadGroup(groupName);
	    	  } catch (Exception e) {
	    		  e.printStackTrace();
	    	  }
	        break;
	      }
	    }
    }
	    
	/**
	 * Chooses the voice from "firstLang", where "english" goes straight to Locale.US, and then
	 * speaks the tapped button's label.
	 */
	private View.OnClickListener firstLangSpeakListener = new View.OnClickListener() {
        public void onClick(View v) {
        	
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Set Locale
			if (prefs.getString("firstLang", "english").toLowerCase().equals("english")) {
				tts.setLanguage(Locale.US);
			} else {
				setTtsLanguage(prefs.getString("firstLang", "english").toUpperCase());
			}

        	Button label = (Button) v;
        	String text = (String) label.getText();
        	try {
				speak(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    
	/**
	 * Works the same way for "secondLang", with "spanish" as the fallback preference value.
	 */
	private View.OnClickListener secondLangSpeakListener = new View.OnClickListener() {
        public void onClick(View v) {
        	
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Set Locale
			if (prefs.getString("secondLang", "spanish").toLowerCase().equals("english")) {
				tts.setLanguage(Locale.US);
			} else {
				setTtsLanguage(prefs.getString("secondLang", "spanish").toUpperCase());
			}

			Button label = (Button) v;
        	String text = (String) label.getText();
        	try {
				speak(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    
    /**
     * Handles the next button and both speak buttons, told apart by view id. The speak cases pass
     * the upper-cased preference to setTtsLanguage, so "ENGLISH" reaches the default case and gets
     * US English.
     */
    @Override
	public void onClick(View v) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		switch(v.getId()) {
        case R.id.idBtnSpeakFlashcards: {

        	// Set Locale
			setTtsLanguage(prefs.getString("firstLang", "english").toUpperCase());

			Button label = (Button) v;
        	String text = (String) label.getText();
        	try {
				speak(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
        }
        case R.id.idBtnSpeakFlashcardsSecondLang: {
			// Set Locale
			setTtsLanguage(prefs.getString("secondLang", "spanish").toUpperCase());
			Button label = (Button) v;
        	String text = (String) label.getText();
        	try {
				speak(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
        }
        // Advances even when the current answer was never revealed.
        case R.id.btnNextWordFlash:
        	try {
				showNextWord();
			} catch (Exception e) {
				e.printStackTrace();
			}
            break;
        }

		
	}
	
	
    /**
     * Highlights a focused text view in yellow at size 22 and returns it to white at size 20 when
     * focus leaves.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
    	public void onFocusChange(View v, boolean hasFocus) {
    		if (hasFocus) {
    			((TextView)v).setTextColor(Color.YELLOW);
    			((TextView)v).setTextSize(22);
    		} else {
    			((TextView)v).setTextColor(Color.WHITE);
    			((TextView)v).setTextSize(20);
    		}
    	}
    };
    
    /**
     * Binds the views and starts the speech engine, which initialises asynchronously, so speak
     * buttons can be visible before onInit has run. The group named by "topicsName" (default
     * "Abstract") loads only when DictionarySettings.categoryNames is non-null; otherwise a toast
     * reports a database error.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		try {
        setContentView(R.layout.flashcards);
		
        scrollToMenuButton = (Button)findViewById(R.id.btnFlashSrollToMenu);
        scrollToMenuButton.setOnClickListener(menuClickListener);
        
        nextWordButton = (Button)findViewById(R.id.btnNextWordFlash);
        nextWordButton.setOnClickListener(this);

        speakButton = (Button)findViewById(R.id.idBtnSpeakFlashcards);
        speakButton.setOnClickListener(this);
        
        speakSecondLangButton = (Button)findViewById(R.id.idBtnSpeakFlashcardsSecondLang);
        speakSecondLangButton.setOnClickListener(this);
        
        groupLabel = (TextView)findViewById(R.id.idVypis);
        
        cardText = (TextView)findViewById(R.id.idVypisTextOtazkyaOdpovedi);
        
        mainLayout = (LinearLayout)findViewById(R.id.mainLayoutFlashCards);
      
        cardLayout = (LinearLayout)findViewById(R.id.idLayoutCardQuestion);
        cardLayout.setOnClickListener(cardClickListener);
        
        scrollView = (ScrollView)findViewById(R.id.scrollMainFlashCards);
        
		// Initialize text-to-speech. This is an asynchronous operation.
		// The OnInitListener (second argument) is called after initialization completes.
		
		try {
		tts = new TextToSpeech(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        try {
	        if (DictionarySettings.categoryNames != null) {
		        
	        	java.util.Random random = new java.util.Random();
		                
				random.nextInt(DictionarySettings.categoryNames.length - 1);
		                
		        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		        		        
				loadGroup(settings.getString("topicsName", "Abstract"));
		
	        } else {
	        	Toast.makeText(this, "Database Error", Toast.LENGTH_SHORT).show();
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    // This method is called once the TTS engine is initialized
	@Override
	public void onInit(int status) {

		// Status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.

		if (status == TextToSpeech.SUCCESS) {
			// Set preferred language to US english.
			// Note that a language may not be available, and the result will indicate this.
			try {
			// The engine is marked as loaded through DictionarySettings only when US English is
			// available.
			int result = tts.setLanguage(Locale.US);
				if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.
			} else {
				// The TTS engine has been successfully initialized.
				DictionarySettings.setLoaded(true);
				if (DictionarySettings.isEnglishSupported(getApplicationContext())) {
				}
			}}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        
        // Generate any additional actions that can be performed on the
        // overall list.  In a normal install, there are no additional
        // actions found here, but this allows other applications to extend
        // our menu with their own actions.
        Intent intent = new Intent(null, getIntent().getData());
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(
                Menu.CATEGORY_ALTERNATIVE, 0, 0,
                new ComponentName(this, FlashCards.class), null, intent, 0, null);
        
	    return super.onCreateOptionsMenu(menu);
	    
	}
    
    /**
     * The settings item launches PreferenceAdict with request code 1 and an extra that hides the
     * font-colour category, and onActivityResult handles the return. The superclass result is
     * returned in every case.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	Intent i;
    	
    	switch (item.getItemId()) {
        case R.id.menu_topics_select:
    		
	        DictionaryActivity.openTopicsDialog(this);

        	
        	break;
        case R.id.menu_settings: {
     	   i = new Intent(this, PreferenceAdict.class);
     	   Bundle b = new Bundle();
     	   b.putBoolean("preference_hide_font_color_category", true);
     	   i.putExtras(b);
     	   
     	   startActivityForResult(i, 1);
     	   break;
     	   }
        }
    	
    	return super.onOptionsItemSelected(item);
    }
    
    /**
     * Shows the edit and help-topics menu groups and hides the about group each time the menu is
     * prepared.
     */
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	menu.setGroupVisible(R.id.menu_group_edit, true);
    	menu.setGroupVisible(R.id.menu_group_help_topics, true);
    	menu.setGroupVisible(R.id.menu_group_about, false);
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Don't forget to shut down text-to-speech!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
    
    /**
     * Refreshes the title each time the activity becomes visible, so language changes made on
     * other screens show up.
     */
    @Override
	protected void onStart() {
    	super.onStart();
    	updateTitle();
    	        
    	
    }
 
    /**
     * Reloads the group only when "topicsDialogClosed" is true, then clears the flag. Because
     * commit() writes synchronously, each setting of the flag triggers at most one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	
    	String topicName = prefs.getString("topicsName", "Abstract");
    	
 	    boolean dialogClosed = prefs.getBoolean("topicsDialogClosed", false);
 	    
        if (dialogClosed) {
        	try {
				loadGroup(topicName);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
 	   
 	   SharedPreferences.Editor editor = prefs.edit();
 	   editor.putBoolean("topicsDialogClosed", false);
 

 	   	editor.commit();
        
    }    
}

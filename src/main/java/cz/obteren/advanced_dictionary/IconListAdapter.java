/*
 * Supplies the rows for a menu list: each string label is shown in a rowlayout row, and its icon
 * is chosen by matching the start of the label against a fixed set of prefixes. The adapter keeps
 * its own references to the label array and to the activity, whose inflater builds the rows.
 */
package cz.obteren.advanced_dictionary;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconListAdapter extends ArrayAdapter<String> {
	
	private final Activity activity;
	/**
	 * Read by position in getView. The same array is passed to ArrayAdapter, so the row count
	 * follows its length.
	 */
	private final String[] labels;

	public IconListAdapter(Activity context, String[] labels){
		super(context, R.layout.rowlayout, labels);
		this.activity = context;		
		this.labels = labels;
	}

	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// A fresh row is inflated on every call, and the recycled view argument is not used. With
		// a null root, the layout's own root parameters are not applied.
		View rowView = inflater.inflate(R.layout.rowlayout, null, true);
		
		TextView labelView = (TextView) rowView.findViewById(R.id.labelRowLayoutMainStartMenu);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.iconRowMainStartMenu);
		
		String label = labels[position];
		labelView.setText(label);
		
		// Prefixes include the leading space, so a label without that space gets no icon here and
		// keeps whatever image the layout defines. The first matching branch wins, and startsWith
		// keeps " Dictionary" from matching " English dictionary".
		if(label.startsWith(" Dictionary")){
			imageView.setImageResource(R.drawable.slovnik32x32);
			
		}else if(label.startsWith(" Online dictionary")){
			imageView.setImageResource(R.drawable.slovnik_online32x32);
						
		}else if(label.startsWith(" English dictionary")){//English dictionary
			imageView.setImageResource(R.drawable.usa_en_flag_32x32);
								
		}else if(label.startsWith(" Basic vocabulary")){
			imageView.setImageResource(R.drawable.book_red_32x32);
			
		}else if(label.startsWith(" Irregular Verbs")){//Irregular Verbs
			imageView.setImageResource(R.drawable.kvet_32x32);
			
		}else if(label.startsWith(" English grammar")){//English grammar
			imageView.setImageResource(R.drawable.kostky_32x32);
			
		}else if(label.startsWith(" Others grammars")){//Others grammars
			// Uses the same icon as the English grammar entry.
			imageView.setImageResource(R.drawable.kostky_32x32);
			
		}else if(label.startsWith(" Prepositions")){//Prepositions
			imageView.setImageResource(R.drawable.file_red_arrow_32x32);
			
		}else if(label.startsWith(" Numerals")){//Numerals
			imageView.setImageResource(R.drawable.seven_32x32);
			
		} else if(label.startsWith(" Alphabet")){//Alphabet
			imageView.setImageResource(R.drawable.c_yellow_32x32);
			
		}else if(label.startsWith(" Noun")){//Noun
			imageView.setImageResource(R.drawable.file_word_32x32);
			
		}else if(label.startsWith(" Pronouns")){//Pronouns
			imageView.setImageResource(R.drawable.people_32x32);
			
		//games and learning tools
		}else if(label.startsWith(" Flashcards")){//Flashcards
			imageView.setImageResource(R.drawable.flash_cards32x32);
			
		}else if(label.startsWith(" Vocabulary trainer")){//Vocabulary trainer
			imageView.setImageResource(R.drawable.test_32x32);	
			
		}else if(label.startsWith(" Hangman")){//Hangman
			imageView.setImageResource(R.drawable.hangman_32x32);
			
		} else if(label.startsWith(" Online phrases")){//Online phrases
			imageView.setImageResource(R.drawable.girl_32x32);
			
		}else if(label.startsWith(" Online picture dictionary")){//Online picture dictionary
			imageView.setImageResource(R.drawable.obraz_32x32);
		
		}else if(label.startsWith(" Preferences")){//Preferences
			imageView.setImageResource(R.drawable.kladivo32x32);
		
		}else if(label.startsWith(" Send E-mail to friends")){//Send E-mail to friends
			imageView.setImageResource(R.drawable.e_mail_32x32);	
			
		}else if(label.startsWith(" Update page")){//Update page
			imageView.setImageResource(R.drawable.download_32x32);	
			
		}else if(label.startsWith(" Support Wikipedia")){
			imageView.setImageResource(R.drawable.visa_card_32x32);	
		}
				
		return rowView;
	}
}

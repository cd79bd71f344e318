/*
 * Lets the user pick a vocabulary topic from radio buttons laid out in two columns, with the
 * stored topic checked and scrolled into view. onCreate builds one button per entry of
 * DictionarySettings.categoryNames. Tapping a button stores its text as "topicsName", together
 * with the "topicsDialogClosed" flag that PictureDict.onResume reads, publishes it through
 * MainStartMenu.selectedTopic and closes the activity. The OK button only scrolls back to the
 * stored topic's estimated position.
 */
package cz.obteren.advanced_dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

public class TopicsDialog extends Activity implements View.OnClickListener {

	/**
	 * Entries at even indexes go to this group and odd ones to column2Group.
	 */
	RadioGroup column1Group;
	RadioGroup column2Group;


    // Buttons
    Button okButton;

	/**
	 * The button of the stored topic, which the posted scroll runnable scrolls to; null when no
	 * button matches.
	 */
	public RadioButton selectedButton = null;

    /**
     * Rough scroll position of the stored topic at 20 pixels per entry index, so index 5 gives
     * 100; the OK button scrolls there.
     */
    private int offset = 0;
    ScrollView scrollView;
    TableLayout tableLayout;
    TableRow firstRow;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.topicsdialog);


			// Get the buttons
            okButton = (Button)findViewById(R.id.idOkButton);

			// radio button groups
			column1Group = (RadioGroup)findViewById(R.id.idRadio_group_1_column);
			column2Group = (RadioGroup) findViewById(R.id.idRadio_group_2_column);

			//scrollView also
			scrollView = (ScrollView) findViewById(R.id.scrollMainTopicsDialog);
			tableLayout = (TableLayout) findViewById(R.id.idTableInRadioGroup);
			firstRow = (TableRow) findViewById(R.id.tableRow1);

			// Register the onClick
            okButton.setOnClickListener(this);

            try {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Trimmed because saved names carry the spaces that createTopicButton puts around
                // the title.
                String currentSelection = sp.getString("topicsName", "Abstract").trim();


                if (DictionarySettings.categoryNames != null) {
                    // stops at the first empty entry
                    for (int i = 0; i < DictionarySettings.categoryNames.length && DictionarySettings.categoryNames[i] != null; i++) {

                        // Names are capitalised before display and before the comparison with the
                        // stored name.
                        String categoryName = DictionaryActivity.capitalize(DictionarySettings.categoryNames[i]);

                        RadioButton checkButton = createTopicButton(categoryName, this);
                        // Indexes 0, 2, 4 and so on fill the left column, and 1, 3, 5 and so on
                        // fill the right one.
                        if (i == 0 || i % 2 == 0) {
                            column1Group.addView(checkButton);
                        } else {
                            column2Group.addView(checkButton);
                        }
                        // When several names match, the last one stays as selectedButton and sets
                        // offset.
                        if (categoryName.equals(currentSelection)) {

                            checkButton.setChecked(true);
                            offset = i * 20;
                            selectedButton = checkButton;
                        }

                    }

                    // Posted so it runs after the buttons have been laid out; getTop then gives
                    // the button's offset within its group.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedButton != null) {
                                int y = selectedButton.getTop();
                                scrollView.smoothScrollTo(0, y);
                            }
                        }
                    });
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                // Any failure while building the list is shown as a long toast with the exception
                // text.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
	    }

	//create button in android program dynamical
    public RadioButton createTopicButton(String title, Context context) {
          // Makes a green, focusable radio button whose clicks go to onClick, with the title
          // trimmed and padded by one space on each side; returns null if construction throws.
          RadioButton button = null;
          try {
              button = new AppCompatRadioButton(context);
              button.setTextColor(Color.GREEN);
              button.setFocusable(true);
              button.setOnClickListener(this);
              button.setLayoutParams(new ViewGroup.LayoutParams(
                      ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              button.setText(" " + title.trim() + " ");
          } catch (Exception e) {
              e.printStackTrace();
          }


          return button;
    }

    /**
     * Stores the topic name, the button id and the closed flag in one commit, which writes
     * synchronously, so the values are stored before onClick calls finish().
     */
    public void saveTopic(String topicName, int id) {
        try {
            Context ctx = getApplicationContext();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor prefsEditor = sp.edit();


            prefsEditor.putString("topicsName", topicName);
            prefsEditor.putInt("topicsRadioId", id);
            prefsEditor.putBoolean("topicsDialogClosed", true);
            prefsEditor.commit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

	// on Click
	@Override
	public void onClick(View v) {

            if (v == okButton) {

                // OK does not close the dialog; it only scrolls to the stored topic's estimated
                // position.
                scrollView.scrollTo(0, offset);

            }
            else {

                RadioButton radioButton = (RadioButton)v;
                // The text includes the padding spaces; readers of "topicsName" trim it.
                String topicName = radioButton.getText().toString();
                int id = radioButton.getId();

                // Also published through the static MainStartMenu.selectedTopic.
                MainStartMenu.selectedTopic = topicName;

                // Save the chosen topic and close
                saveTopic(topicName, id);

                finish();
            }
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
}

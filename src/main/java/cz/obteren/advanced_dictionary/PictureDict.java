/*
 * Shows the pictures of one vocabulary topic and speaks their English words aloud. showTopic looks
 * the topic up with DictionaryDatabase.lookupGroupImages, splits the result into rows and
 * tab-separated columns, and starts one PictureLoadTask per row with at least three columns. Each
 * task downloads its image off the main thread, then appends a caption, an optional English-word
 * button and the image to imageLayout. Tapping a button or image speaks the word through the
 * TextToSpeech engine created in onCreate and shut down in onDestroy. onResume reshows the stored
 * topic only when TopicsDialog.saveTopic has set the "topicsDialogClosed" preference, and then
 * clears it.
 */
package cz.obteren.advanced_dictionary;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cz.obteren.library_studio.TextFormatter;

/**
 * Acts as its own TextToSpeech init listener; its View.OnClickListener method is empty, and run()
 * lets a worker thread ask for the loading dialog to be closed.
 */
public class PictureDict extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener, Runnable {

    /**
     * Closed by dismissHandler when run() sends its message.
     */
    private ProgressDialog loadingDialog = null;
    private ProgressDialog waitDialog = null;
    private Handler mainHandler = new Handler();
    LinearLayout topicLayout;
    LinearLayout imageLayout;
    ScrollView scrollView;
    String[] topicNames;

    /**
     * Raw lookup result of the last topic shown, with its row breaks and tabs still in it.
     */
    private String lastQuery = "";

    private TextToSpeech tts;
    private TextView outputView;
    private TextView statusView;
    DictionaryActivity dictionaryHelper;

    /** Picture loads of the shown topic; a new topic cancels them. */
    private final List<PictureLoadTask> loadTasks = new ArrayList<PictureLoadTask>();

    private static Thread loadThread = null;
    private static Thread speakThread = null;
    final String logPrefix = "PictureDict: ";

    Button menuScrollButton;

    boolean ready = false;

    /**
     * Fills topicNames with a fixed list of topic names.
     */
    public PictureDict() {
        topicNames = new String [] {"Abstract", "Adjective", "Adjective-basic", "Adverb", "Anatomy", "Animal", "Art"};
    }

    /**
     * Created on the main thread together with the activity, so handleMessage, and with it the
     * dialog dismissal, runs there whichever thread sends the message.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
        }
    };

    //load pictures
    private class PictureLoadTask extends AsyncTask<String, Void, Drawable>
    {
        /**
         * Row parameters: [0] image path appended to the picture server base, [1] caption HTML,
         * [2] row index as a decimal string. loadImage stores them on the worker thread and
         * showImage reads them on the main thread; AsyncTask makes doInBackground's writes visible
         * to onPostExecute.
         */
        private String[] params;

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Drawable doInBackground(String[] params) {
            // Runs on AsyncTask's background thread, so the network read stays off the main
            // thread.
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(Drawable result)
        {
            // Runs on the main thread; a task cancelled by showTopic gets onCancelled instead of
            // this call, so pictures of an old topic are never appended.
            showImage(result);
        }

        protected Drawable loadImage(String[] params)
        {
            Drawable d = null;
            this.params = params;


            try {

                // Any failure here, a missing params[0] included, is caught below and yields null,
                // which showImage skips.
                String imageUrl = "http://gallery.pictures.example/uds/" + params[0].trim();
                d = loadDrawable(PictureDict.this, imageUrl, "image5.jpg");

            } catch (Exception e) {

                e.printStackTrace();
                d = null;

            }

            return d;

        }

        protected void showImage(Drawable d) {
            try {
                // A row whose download failed adds nothing, not even its caption.
                if (d != null ) {
                    String word = params[1];

                    TextView wordTextView = new TextView(PictureDict.this);
                    wordTextView.setTextSize(20);
                    wordTextView.setTextColor(Color.rgb(255, 255, 255));
                    wordTextView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // The leading break puts the caption on its own line above the row's button
                    // and image.
                    CharSequence cs = TextFormatter.fromHtml("<br>" + word);
                    wordTextView.setText(cs);

                    imageLayout.addView(wordTextView);

                    if (DictionarySettings.isEnglishSupported(getApplicationContext())) {

                        // The caption is expected to hold the two languages' words split by a
                        // closing bold tag: one such tag gives two parts, while none gives one
                        // part and so no button.
                        String words[] = word.split("</b>");

                        String englishWord = "";
                        String secondWord = "";

                        if (words.length > 1) {

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                            // The "NIC" default matches neither "english" check, so with no stored
                            // languages no button is made; lowercasing lets a stored "English"
                            // match.
                            String firstLang = sp.getString("firstLang", "NIC").toLowerCase();
                            String secondLang = sp.getString("secondLang", "NIC").toLowerCase();

                            // Whichever stored language is English decides which part becomes the
                            // spoken word; the other part goes to secondWord.
                            if (firstLang.equals("english")) {
                                englishWord = DictionaryActivity.cleanText(words[0]);
                                secondWord = words[1];
                            }
                            else if (secondLang.equals("english")) {
                                englishWord = DictionaryActivity.cleanText(words[1]);
                                secondWord = words[0].trim();
                            }
                        }

                        // Empty when the caption had only one part or neither language is English.
                        if (englishWord.length() > 0) {
                            Button btn = new Button(PictureDict.this);
                            btn.setTextSize(17);
                            btn.setTextColor(Color.rgb(0, 0, 255));
                            btn.setOnClickListener(wordClickListener);
                            int index = Integer.parseInt(params[2]);
                            // Button ids are 1800 plus the row index and image ids are 1900 plus
                            // it, so row 3 gets button 1803 and image 1903.
                            int id = 1800 + index;

                            btn.setId(id);

                            btn.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            btn.setPadding(5, 0, 5, 5);
                            btn.setText(" " + englishWord + " ");

                            imageLayout.addView(btn);

                        }
                    }


                    // createImageView gives the view id 600 here (500 plus 100), which the setId
                    // below replaces.
                    ImageView imageView = createImageView(PictureDict.this, 100);
                    imageView.setImageDrawable(d);

                    int index = Integer.parseInt(params[2]);
                    int id = 1900 + index;
                    imageView.setId(id);

                    // Image taps are wired only when English is supported; they look up the button
                    // of the same row.
                    if (DictionarySettings.isEnglishSupported(getApplicationContext())) {
                        imageView.setOnClickListener(imageClickListener);
                    }

                    imageLayout.addView(imageView);

                    // The first picture that arrives clears the loading message.
                    PictureDict.this.statusView.setText("");

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads url through fetchContent and decodes it into a Drawable; returns null when the URL
     * is malformed, the read fails or nothing was returned.
     */
    private Drawable loadDrawable(Context context, String url, String filename) {
        Drawable d = null;
        try {
            // The result of fetchContent is cast to InputStream; any other type throws
            // ClassCastException, which the catch in loadImage absorbs.
            InputStream is = (InputStream) this.fetchContent(url);
            if (is != null) {
                d = Drawable.createFromStream(is, "src");
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            d = null;
            Toast.makeText(this, "ImageOperation", Toast.LENGTH_LONG)
                    .show();
        } catch (IOException e) {
            d = null;
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Builds a wrap-content ImageView with side padding and id 500 plus index; returns null if
     * construction throws.
     */
    public static ImageView createImageView(Context context, int index) {
        ImageView imageView = null;
        try {
            imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutparams);
            imageView.setPadding(5, 0, 5, 0);
            imageView.setId(500 + index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageView;
    }

    //text-to-speech output

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speak(final CharSequence text) {
        // Uses the API 21 overload; QUEUE_FLUSH drops anything still being spoken, so a new tap
        // interrupts the previous word.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    private void speakPreLollipop(final String text) {
        // Pre-Lollipop overload with the same flushing behaviour.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }



    /**
     * Replaces the shown pictures with those of topic. With no network only a toast appears and
     * the old pictures stay; otherwise the old views are removed, pending loads are cancelled and
     * one load is started per usable row.
     */
    public void showTopic(String topic) {

        topic = topic.trim();

        if (!isInternetConnected()) {

            Toast.makeText(this, "Internet not connected", Toast.LENGTH_SHORT).show();

        }
        else {

            Toast.makeText(this, topic, Toast.LENGTH_SHORT).show();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The defaults here are english and spanish, unlike the "NIC" defaults in showImage.
            String firstLang = sp.getString("firstLang", "english");
            String secondLang = sp.getString("secondLang", "spanish");

            String result = DictionaryDatabase.lookupGroupImages(topic, firstLang, secondLang);
            lastQuery = result;

            // Views are cleared and old tasks cancelled before new ones start; cancel(false) lets
            // a running download finish but suppresses its onPostExecute.
            imageLayout.removeAllViews();
            for (PictureLoadTask task : loadTasks) {
                task.cancel(false);
            }
            loadTasks.clear();
            statusView.setTextSize(24);
            statusView.setTextColor(Color.GREEN);


            // Example: a row "a\tb\tc" has three columns, so "ab" becomes the caption and "c" the
            // image path; rows with fewer columns are skipped but still use up their index.
            String[] lines = result.split("<br />\n");
            boolean imageExists = false;
            for (int i = 0; i < lines.length; i++) {

                String[] columns = lines[i].split("\t");
                // i is the row position, skipped rows included, so every row of a topic gets
                // distinct view ids.
                String indexStr = String.valueOf(i);
                if (columns.length > 2) {
                    String firstLangWithSuffix = columns[0] + columns[1];
                    try {
                        statusView.setText("Loading pictures wait please ..");
                        // execute uses AsyncTask's default serial executor, so the images download
                        // one at a time in row order.
                        loadTasks.add((PictureLoadTask) new PictureLoadTask().execute(columns[2], firstLangWithSuffix, indexStr));
                        // Set when a load starts, not when its picture arrives, so the no-pictures
                        // message appears only for topics with no usable rows.
                        imageExists = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            if (!imageExists) {
                statusView.setText("Not pictures. Try to choose a new topic ..");
                Toast.makeText(this, "Not pictures. Try to choose a new topic.", Toast.LENGTH_LONG).show();
            }

            // Starts the new topic at the top of the scroll view.
            scrollView.scrollTo(0, 0);

        }

    }


    /**
     * Picks the speak overload that the device's API level provides.
     */
    public void speakWord(String word) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.speak(word);
        }
        else {
            this.speakPreLollipop(word);
        }
    }

    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Button b = (Button) v;
            // showImage pads the button text with spaces; trimming gives back the English word.
            String englishWord = b.getText().toString().trim();
            try {
                speakWord(englishWord);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };


    // the image id is the id of its word button plus 100
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int buttonId = v.getId() - 100;

            try {
                // If the row got no button, findViewById returns null and the resulting exception
                // is caught, so the tap does nothing.
                Button btn = (Button) findViewById(buttonId);
                String englishWord = btn.getText().toString().trim();
                speakWord(englishWord);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Enlarges a focused TextView in yellow and returns it to white at size 20 when it loses
     * focus.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((TextView) v).setTextColor(Color.YELLOW);
                ((TextView) v).setTextSize(25);
            } else {
                ((TextView) v).setTextColor(Color.WHITE);
                ((TextView) v).setTextSize(20);
            }
        }
    };


    /**
     * Returns URL.getContent() for urlString, or null for a malformed URL; I/O failures propagate
     * to the caller.
     */
    public Object fetchContent(String urlString) throws IOException {
        Object content = null;

        try {
            URL url = new URL(urlString);
            content = url.getContent();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            content = null;
        }

        return content;
    }

    /**
     * True only when an active network reports connected; a failing service lookup is logged and
     * yields false.
     */
    public boolean isInternetConnected() {
        boolean haveInternet = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) PictureDict.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                haveInternet = true;
            }
        } catch (Exception e) {
            Log.v("haveInternet", e.toString());
        }

        return haveInternet;
    }

    /**
     * Stores the language positions, then sets the title to the activity label followed by "first
     * >> second "; any failure is printed and leaves the title as it was.
     */
    public void updateTitle() {
        try {
            DictionarySettings.saveLanguagePositions(getApplicationContext());

            String appName = "";
            try {
                // If the label lookup fails, appName stays empty and the title starts with ": ".
                appName = getResources().getString(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
            } catch (PackageManager.NameNotFoundException nex) {
                nex.printStackTrace();
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String languages = sp.getString("firstLang", "english") + " >> " + sp.getString("secondLang", "spanish") + " ";

            setTitle(appName + ": " + languages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the topic chooser; onResume then shows the chosen topic.
     */
    private View.OnClickListener scrollToMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DictionaryActivity.openTopicsDialog(PictureDict.this);
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Views are looked up before showTopic, which writes into imageLayout, statusView and
            // scrollView.
            setContentView(R.layout.picture_dict);

            menuScrollButton = (Button) findViewById(R.id.btnPictureSrollToMenu);
            menuScrollButton.setOnClickListener(scrollToMenuListener);

            dictionaryHelper = new DictionaryActivity();

            outputView = (TextView) findViewById(R.id.idVypis);
            statusView = (TextView) findViewById(R.id.idVypisTextWWW);

            topicLayout = (LinearLayout) findViewById(R.id.idTopicLayout);
            imageLayout = (LinearLayout) findViewById(R.id.idImageLayout);
            scrollView = (ScrollView) findViewById(R.id.scrollMainVocabulary);

            // The engine initialises asynchronously and reports back through onInit.
            tts = new TextToSpeech(this, this);

            //take our words
            try {

                // The stored topic is shown only when the category names have been loaded.
                if (DictionarySettings.categoryNames != null) {

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String topicName = sp.getString("topicsName", "Abstract");
                    showTopic(topicName);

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

    // Stop and release the speech engine
    @Override
    public void onDestroy()
    {

        if (this.tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    // option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.main_menu, menu);

        // Adds alternative actions offered by Definition for this intent's data.
        Intent intent = new Intent(null, getIntent().getData());
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        // Adds menu entries for activities that handle the intent's data under
        // CATEGORY_ALTERNATIVE, with Definition given as the caller component.
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
                new ComponentName(this, Definition.class), null, intent, 0, null);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {

            case R.id.menu_settings:

                // Settings open with request code 1 and the font-and-colour category hidden;
                // changed languages reach the title through the updateTitle call in onResume.
                intent = new Intent(PictureDict.this, PreferenceAdict.class);

                Bundle bundlem = new Bundle();
                bundlem.putBoolean("preference_hide_font_color_category", true);
                intent.putExtras(bundlem);

                startActivityForResult(intent, 1);
                break;

            case R.id.menu_topics_select:

                DictionaryActivity.openTopicsDialog(PictureDict.this);
                break;

        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Shows the edit and help-topics groups and hides the about group.
        menu.setGroupVisible(R.id.menu_group_edit, true);
        menu.setGroupVisible(R.id.menu_group_help_topics, true);
        menu.setGroupVisible(R.id.menu_group_about, false);


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onInit(int status) {
        //detect TTS engine is ready
        if (status == TextToSpeech.SUCCESS) {
            //set US English as language for tts
            try {
                // US English voice; a usable language marks DictionarySettings as loaded.
                int result = tts.setLanguage(Locale.US);

                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {

                    DictionarySettings.setLoaded(true);

                    if (DictionarySettings.isEnglishSupported(getApplicationContext())) {
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    // Lifecycle Application
    @Override
    protected void onResume() {
        Log.d("onResume PictureDict", "onResume");
        super.onResume();
        // Refreshes the title on each resume, so languages changed in settings show at once.
        updateTitle();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String topicName = sp.getString("topicsName", "Abstract");

        boolean topicDialogClosed = sp.getBoolean("topicsDialogClosed", false);
        // The flag is set only when TopicsDialog saves a choice; clearing it right after keeps
        // later resumes from reloading the same topic.
        if (topicDialogClosed) {
            showTopic(topicName);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("topicsDialogClosed", false);
        // commit writes synchronously, so the cleared flag is stored before any later onResume
        // reads it.
        editor.commit();
    }

    @Override
    public void run() {
        // Hands the dismissal to dismissHandler so the dialog is closed on the main thread.
        dismissHandler.sendEmptyMessage(0);
    }
}

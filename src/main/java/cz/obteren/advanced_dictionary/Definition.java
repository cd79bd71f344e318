/*
 * Shows English dictionary definitions for a typed or random word, reads the word aloud and adds a
 * definition fetched online over HTTP. onCreate wires the views, seeds the screen with a random
 * word from a fixed list and starts text-to-speech. Its onInit callback sets ttsReady, the flag
 * that the speaking paths in onClick and the Enter handler check. Pressing Enter runs the local
 * DictionaryDatabase lookup on the main thread while a background thread downloads the online text
 * and posts it back through the main-thread Handler. onResume reapplies font size and color theme
 * from shared preferences.
 */
package cz.obteren.advanced_dictionary;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Random;

import cz.obteren.library_studio.TextFormatter;
import cz.obteren.library_studio.ViewStyler;

public class Definition extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {
    /**
     * Static, so the value is shared by all instances; it is set from isNetworkAvailable on each
     * Enter press.
     */
    private static boolean sConnected;
    /**
     * Static, so one reference is shared across instances of this activity. A new online lookup
     * starts only when this is null or its thread has finished, so at most one fetch runs at a
     * time.
     */
    private static Thread sNetworkThread;
    LinearLayout mainLayout;
    ScrollView scrollView;
    DictionaryActivity dictionaryState;
    private Button sayButton;
    private TextToSpeech tts;
    private TextView definitionView;
    private TextView webTextView;
    private EditText inputText;
    private float acceleration;
    private float gravity;
    private float previousGravity;
    private SensorManager sensorManager;
    /**
     * Set only by onInit after the engine started and US English was accepted. Until then, the
     * speaking paths skip speech.
     */
    private boolean ttsReady = false;
    /**
     * Created during construction on the main thread, so runnables posted from the network thread
     * run where the text views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * onCreate picks one of these at random as the first word looked up and placed in the input.
     */
    private final String[] words = {"love", "luck", "friend", "heart", "home", "dictionary", "tree", "nature", "world", "girl", "boy", "man", "dog", "cat"};
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent se) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakApi21(CharSequence text) {
        // The API 21 overload takes a CharSequence, a params Bundle and an utterance id.
        // QUEUE_FLUSH drops any speech still queued, so only the latest text is heard.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    private void speakLegacy(String text){
        // Three-argument form used below API 21.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void speak(String textToSpeak){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.speakApi21(textToSpeak);
        } else {
            this.speakLegacy(textToSpeak);
        }
    }

    /**
     * Runs on the background thread started by the Enter handler. It reads the whole response into
     * a string, then posts a runnable that updates webTextView on the main thread. The changed
     * flag is cleared first and set again only when online text is shown.
     */
    public void fetchOnlineDefinition(String urlDefinition, final String wordToFetchDefinition) {
        DictionarySettings.setChanged(false);
        InputStream in = null;
        try {

            URL u = new URL(urlDefinition);
            URLConnection c = u.openConnection();
            // Waits up to 3.5 s to connect and 1 s per read. A timeout throws and takes the error
            // path below.
            c.setConnectTimeout(3500);
            c.setReadTimeout(1000);
            c.connect();
            in = new BufferedInputStream(c.getInputStream());
            final byte[] buffer = new byte[1024];
            final StringBuilder output = new StringBuilder();
            int count;
            while ((count = in.read(buffer)) != -1) {

                output.append(new String(buffer, 0, count, "UTF-8"));
            }
            final String s = output.toString().trim();
            // The text views belong to the main thread, so the result is shown there.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The not-found message appears only when the local lookup failed and the
                    // server also returned nothing. If the local entry was found, the online
                    // header is shown even with an empty body.
                    if (!DictionaryDatabase.getFound()
                            && s.length() == 0) {
                        webTextView.setText(wordToFetchDefinition
                                + ": not found in dictionary database");
                    } else {

                        DictionarySettings.setChanged(true);
                        webTextView.setText(TextFormatter.fromHtml("Online English dictionary:<br />" + s));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including a timeout or a bad URL, changes the screen only when the
            // local lookup also found nothing. In that case it clears the search query and shows
            // the error; a shown local definition is left alone.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!DictionaryDatabase.getFound()) {
                        DictionarySettings.setSearchQuery("");
                        webTextView.setText("Error conection to online database");
                    }
                }
            });
        } finally {
            try {
                // The stream is still null when the connection failed before it was opened, hence
                // the check; close errors are only logged.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void applyColorTheme(String theme) {
        // Any value other than "white", unknown ones included, gives white text on black. A null
        // theme throws NullPointerException.
        if (theme.equals("white")) {
            definitionView.setTextColor(Color.BLACK);
            definitionView.setBackgroundColor(Color.WHITE);
            webTextView.setTextColor(Color.BLACK);
            webTextView.setBackgroundColor(Color.WHITE);
        } else {
            definitionView.setTextColor(Color.WHITE);
            definitionView.setBackgroundColor(Color.BLACK);
            webTextView.setTextColor(Color.WHITE);
            webTextView.setBackgroundColor(Color.BLACK);
        }

    }

    public void applyFontSize() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String fontSize = prefs.getString("font_size", "0");
        // A non-numeric value makes parseInt throw, which skips both styling and theme; onResume
        // catches it. For example, "1" selects TextAppearance_Medium, while "3" leaves idFontSize
        // at -1 and changes nothing.
        int n = Integer.parseInt(fontSize);
        int idFontSize = -1;
        if (n == 0)
            idFontSize = android.R.style.TextAppearance_Small;
        else if (n == 1)
            idFontSize = android.R.style.TextAppearance_Medium;
        else if (n == 2)
            idFontSize = android.R.style.TextAppearance_Large;

        if (idFontSize != -1) {
            ViewStyler.setTextAppearance(getApplicationContext(), definitionView, idFontSize);
            ViewStyler.setTextAppearance(getApplicationContext(), webTextView, idFontSize);
            // The theme is applied only inside this branch, so an out-of-range size leaves colors
            // to onResume's own call.
            String color = prefs.getString("color_theme", "black");
            applyColorTheme(color);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * service or any exception yields false.
     */
    public boolean isNetworkAvailable() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.isConnected())

                connected = true;
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
        }
        return connected;
    }

    @Override
    public void onClick(View v) {
        // The say button speaks the input only once TTS is ready. The infinity button replaces the
        // screen with a random local entry.
        switch (v.getId()) {
            case R.id.idBtnSayDefinition:
                if (ttsReady) {
                    try {
                        speak(inputText.getText().toString());
                        inputText.selectAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.idBtnInfinity:

                try {
                    webTextView.setText("");
                    // Prefixing "" turns a null entry into the text "null" instead of throwing.
                    String s = "" + DictionaryDatabase.randomEntry();


                    definitionView.setText(TextFormatter.fromHtml(s));
                    // Keeps the part before the first tab and strips bold tags to get the
                    // headword; an entry "<b>tree</b>\tsomething" puts "tree" in the input.
                    // Without a tab, the whole entry is used.
                    s = s.split("\t")[0];
                    inputText.setText(s.replace("<b>", "").replace("</b>", "").trim());

                    String text = inputText.getText().toString();
                    if (ttsReady) {
                        speak(text);
                    }
                    inputText.selectAll();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // All of setup sits in one try, so a failure stops it partway and later fields such as
            // tts or sensorManager stay null; onDestroy checks for that.
            setContentView(R.layout.definition);
            dictionaryState = new DictionaryActivity();
            definitionView = (TextView) findViewById(R.id.idVypis);

            webTextView = (TextView) findViewById(R.id.idVypisTextWWW);

            mainLayout = (LinearLayout) findViewById(R.id.mainLayoutVocabulary);
            scrollView = (ScrollView) findViewById(R.id.scrollMainVocabulary);

            inputText = (EditText) findViewById(R.id.idEditZadaniDefinition);

            // Index in [0, words.length), here 0 to 13. The definition shown below is read with
            // getResult after this lookup.
            int index = new Random().nextInt(words.length);
            DictionaryDatabase.lookupEnglish(words[index]);
            inputText.setText(words[index]);
            inputText.selectAll();
            View buttonInfinity = findViewById(R.id.idBtnInfinity);

            buttonInfinity.setOnClickListener(this);

            sayButton = (Button) findViewById(R.id.idBtnSayDefinition);
            sayButton.setBackgroundResource(R.drawable.say);
            sayButton.setOnClickListener(this);

            definitionView.setText(TextFormatter.fromHtml(DictionaryDatabase.getResult()));
            // Passing this as the listener makes onInit run once the engine has started; speaking
            // waits for it through ttsReady.
            tts = new TextToSpeech(this, this);

            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            acceleration = 0.00f;
            gravity = SensorManager.GRAVITY_EARTH;
            previousGravity = SensorManager.GRAVITY_EARTH;

            inputText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the Enter key-down is consumed by returning true. Other keys and the
                    // key-up return false, so the EditText handles them normally.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            try {
                                String value = inputText.getText().toString().trim();
                                // Empty or whitespace-only input shows a toast instead of a
                                // lookup.
                                if (value.length() > 0) {

                                    webTextView.setText("");
                                    sConnected = isNetworkAvailable();
                                    if (sConnected) {
                                        // Start an online lookup only if none is still running
                                        boolean onlineLookupRunning = false;
                                        // The check and the start both run on the main thread.
                                        // Pressing Enter while a fetch is still running therefore
                                        // starts no second one, and the earlier fetch's result is
                                        // what gets shown.
                                        if (sNetworkThread != null
                                                && sNetworkThread.isAlive()) {
                                            onlineLookupRunning = true;
                                        }
                                        if (!onlineLookupRunning) {
                                            sNetworkThread = new Thread() {
                                                @Override
                                                public void run() {
                                                    // The input is read and URL-encoded when the thread
                                                    // runs. The same text is passed as the word named in
                                                    // the not-found message.
                                                    fetchOnlineDefinition(
                                                            "http://www.dicts.info/pda/android-english.php?w="
                                                                    + Uri.encode(inputText.getText().toString()),
                                                            inputText.getText()
                                                                    .toString());
                                                }
                                            };

                                            sNetworkThread.start();
                                        }
                                    }
                                    // The local lookup runs right away on the main thread, in
                                    // parallel with the online fetch.
                                    DictionaryDatabase
                                            .lookupEnglish(inputText.getText().toString());
                                    definitionView.setText(TextFormatter.fromHtml(DictionaryDatabase.getResult()));
                                    inputText.selectAll();

                                    if (ttsReady) {

                                        try {
                                            String text = inputText.getText().toString();
                                            speak(text);
                                            inputText.selectAll();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    Toast.makeText(Definition.this, "Enter text",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        // Carries this activity's data with CATEGORY_ALTERNATIVE. addIntentOptions adds a menu
        // item for each activity that resolves it.
        Intent intent = new Intent(null, getIntent().getData());
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(this,
                Definition.class), null, intent, 0, null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        if (tts != null) {

            // Stops current speech before shutdown releases the engine. Both are skipped when
            // setup failed before tts was created.
            tts.stop();

            tts.shutdown();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.US);
                // Missing language data or an unsupported language is handled like an init
                // failure: the say button is hidden and ttsReady stays false.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // language data is missing or is not supported.

                    sayButton.setBackgroundResource(R.drawable.say_silver16x16);

                    sayButton.setEnabled(false);

                    sayButton.setVisibility(View.INVISIBLE);

                    // Collapses the hidden button to zero width and clears the input's left margin
                    // so the text field takes its space.
                    ViewGroup.LayoutParams layoutParams = sayButton.getLayoutParams();
                    layoutParams.width = 0;
                    sayButton.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) inputText
                            .getLayoutParams();
                    mlp.leftMargin = 0;

                } else {
                    sayButton.setBackgroundResource(R.drawable.say);
                    sayButton.setEnabled(true);
                    ttsReady = true;
                }
            } else {
                // Initialization failed.
                sayButton.setBackgroundResource(R.drawable.say_silver16x16);
                // Same handling as the unsupported-language branch, so ttsReady stays false and
                // the speaking paths skip speech.
                sayButton.setEnabled(false);

                sayButton.setVisibility(View.INVISIBLE);

                ViewGroup.LayoutParams layoutParams = sayButton.getLayoutParams();
                layoutParams.width = 0;
                sayButton.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) inputText
                        .getLayoutParams();
                mlp.leftMargin = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()) {
            case R.id.menu_settings:
                intent = new Intent(this, PreferenceAdict.class);

                // Opens the settings screen with request code 1. Changed preferences take effect
                // in onResume when this activity returns to the front.
                startActivityForResult(intent, 1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, so only the edit group is visible.
        menu.setGroupVisible(R.id.menu_group_edit, true);

        menu.setGroupVisible(R.id.menu_group_help_topics, false);
        menu.setGroupVisible(R.id.menu_group_font, false);
        menu.setGroupVisible(R.id.menu_group_about, false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        try {
            // applyFontSize sets the theme only for sizes 0 to 2, so it is applied again here for
            // other values. A parse failure throws first and skips both.
            applyFontSize();
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            String color = prefs.getString("color_theme", "black");
            applyColorTheme(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The try also covers a sensorManager left null by a failed onCreate.
            sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

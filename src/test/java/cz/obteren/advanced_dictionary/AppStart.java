/*
 * Drives the app through a stack of Robolectric activity controllers, with the deque's head as the
 * screen in front. open pushes a screen and close pops one, passing its result back to the caller.
 * settle idles the main looper and follows whatever screens the app started or finished meanwhile.
 * perform turns each step into a tap, typing, a key, a menu choice or back on the front dialog or
 * activity. show then prints the visible view tree, plus only the toasts and speech that appeared
 * since the previous step, tracked by toastsSeen and the engines counts.
 */
package cz.obteren.advanced_dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import standin.OnlineServers;

/**
 * The app's start here, with Robolectric as its host; the plain test command leaves it out.
 * It plays the device and no more: a connected network, a speech engine that becomes ready and
 * speaks US English and the app's other locales, the activities and dialogs that the app starts,
 * results handed back when one finishes. It runs the steps of -Dsteps, separated by ";":
 * "tap TEXT", "type TEXT", "enter", "menu TITLE", "back". After each step it prints the screen
 * and what was spoken or toasted, and writes target/screens/N.png.
 *
 * mvn -q test -Dtest=AppStart -Dsteps="tap Flashcards; tap Next; menu Topics; tap Animal"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The head is the front screen: open pushes, close pops and top peeks.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Holds the request code each activity was opened with. The start screen gets -1, so closing
     * it delivers no result.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * For each readied engine, how many of its spoken texts show has already printed.
     */
    private final Map<TextToSpeech, Integer> engines = new HashMap<>();
    private Dialog shownDialog;
    private int toastsSeen;
    private int shots;

    @Test
    public void start() throws Exception {
        // Network and voices are set up before the first screen opens, so its engine and lookups
        // find them from the start.
        OnlineServers.start();
        Device.connect(true);
        Device.addVoices();
        open(new Intent(app, MainStartMenu.class), -1);
        settle();
        show("start");
        // With no steps, the default empty string yields one blank step, which is skipped like any
        // blank between semicolons.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            perform(step.trim());
            settle();
            show(step.trim());
            if (screens.isEmpty()) {
                System.out.println("(the app has closed)");
                return;
            }
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    /**
     * A showing dialog takes precedence, so taps, typing and printing reach it rather than the
     * activity behind it.
     */
    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /**
     * Follows the platform's order for moving forward: the old screen pauses, setup creates,
     * starts and resumes the new one, then the old one stops. The intent must name an explicit
     * component, because the class is looked up from it.
     */
    private void open(Intent intent, int requestCode) throws Exception {
        ActivityController<? extends Activity> previous = screens.peek();
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        requestCodes.put(next.get(), requestCode);
        screens.push(next);
        if (previous != null) {
            previous.stop();
        }
        // Each new screen may have made an engine, and it gets its init callback here.
        readyEngine();
    }

    /** Lets every engine that the app made become ready, as a device's engine does. */
    private void readyEngine() {
        // Only the newest instance is checked. The engines map stops an engine that was already
        // readied from getting onInit a second time, and starts its spoken count at 0.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && !engines.containsKey(tts)) {
            engines.put(tts, 0);
            Device.readyEngine();
        }
    }

    /** Runs the app's pending work, then follows the screens it opened or closed. */
    private void settle() throws Exception {
        // Runs up to 20 rounds of 50 ms, so background work gets about a second. Opening or
        // closing a screen sets round to 0, and the loop's increment then makes it 1, giving 19
        // more rounds from that point.
        for (int round = 0; round < 20; round++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Takes one recorded start per round. A negative request code means close later
            // delivers no result.
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                open(started.intent, started.requestCode);
                round = 0;
            } else if (top().isFinishing()) {
                close();
                if (screens.isEmpty()) {
                    return;
                }
                round = 0;
            }
        }
    }

    /**
     * Mirrors the platform's order: the finished screen pauses, the caller gets onActivityResult
     * and then restarts and resumes, and only then is the finished one stopped and destroyed.
     */
    private void close() throws Exception {
        ActivityController<? extends Activity> finished = screens.pop();
        finished.pause();
        ActivityController<? extends Activity> caller = screens.peek();
        if (caller != null) {
            int requestCode = requestCodes.get(finished.get());
            if (requestCode >= 0) {
                ShadowActivity result = shadowOf(finished.get());
                shadowOf(caller.get()).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
            }
            caller.restart().resume();
        }
        finished.stop().destroy();
    }

    private void perform(String step) throws Exception {
        // The first word, lower-cased, picks the action and the rest is its argument: "Menu
        // Topics" gives "menu" and "Topics".
        String word = step.split(" ")[0].toLowerCase(Locale.ROOT);
        String argument = step.substring(word.length()).trim();
        switch (word) {
            case "tap":
                tap(argument);
                break;
            case "type":
                editField().setText(argument);
                break;
            case "enter":
                // Sends key down, then key up, as a hardware key would, so handlers listening to
                // either event fire.
                editField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                editField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case "menu":
                menu(argument);
                break;
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void tap(String text) {
        // Matches any TextView, buttons included, whose trimmed text equals the step's text,
        // ignoring case.
        Predicate<View> showsText = shown -> shown instanceof TextView
                && ((TextView) shown).getText().toString().trim().equalsIgnoreCase(text);
        View view = find(root(), showsText);
        AdapterView<?> list = (AdapterView<?>) find(root(), AdapterView.class::isInstance);
        // Scrolls a list down, as a person would, until a row shows the text.
        for (int position = 0; view == null && list != null && position < list.getCount(); position++) {
            // Each selection is followed by a short idle so the list lays out and binds the rows
            // now in view. Only the first list found is scrolled.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view = find(root(), showsText);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen shows \"" + text + "\"");
        }
        // Handles text inside a row or a label that can't be clicked. The nearest list ancestor
        // gets an item click for the row that holds the text, which reaches onListItemClick.
        // Failing that, the nearest clickable ancestor is clicked, and with neither, the view
        // itself is clicked.
        if (!view.isClickable()) {
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                View parent = (View) child.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> rows = (AdapterView<?>) parent;
                    int position = rows.getPositionForView(child);
                    rows.performItemClick(child, position, rows.getItemIdAtPosition(position));
                    return;
                }
                if (parent.isClickable()) {
                    parent.performClick();
                    return;
                }
            }
        }
        view.performClick();
    }

    /** The first shown view, depth first, that is wanted. */
    private static View find(View view, Predicate<View> wanted) {
        // A hidden view hides its whole subtree. Otherwise a parent is tested before its children,
        // in child order.
        if (!view.isShown()) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private EditText editField() {
        // The focused field comes first, so with several fields the typing goes where the cursor
        // is. Otherwise the first visible field is used.
        View focused = root().findFocus();
        if (focused instanceof EditText) {
            return (EditText) focused;
        }
        return (EditText) find(root(), EditText.class::isInstance);
    }

    /** Builds the options menu as the device would, then selects its visible item TITLE. */
    private void menu(String title) {
        // The PopupMenu only supplies an empty Menu to fill. Create runs before prepare, in the
        // device's order, so each screen's group visibility applies before matching, and only
        // visible items count.
        Menu menu = new PopupMenu(top(), top().getWindow().getDecorView()).getMenu();
        top().onCreateOptionsMenu(menu);
        top().onPrepareOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle().toString().equalsIgnoreCase(title)) {
                top().onOptionsItemSelected(item);
                return;
            }
            if (item.isVisible()) {
                titles.add(item.getTitle().toString());
            }
        }
        throw new IllegalArgumentException("no menu item \"" + title + "\"; the menu has " + titles);
    }

    private void show(String step) throws Exception {
        // shots is incremented first, so the start screen is step 1 and its picture is 1.png.
        System.out.println("== " + (++shots) + ". " + step);
        System.out.println("title: " + top().getTitle());
        print(root(), "  ");
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // toastsSeen moves past each printed toast, so every toast is printed once. Its text is
        // read from the shadow's field.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            System.out.println("toast: " + text);
        }
        for (Map.Entry<TextToSpeech, Integer> engine : engines.entrySet()) {
            List<String> spoken = shadowOf(engine.getKey()).getSpokenTextList();
            // Only texts after the engine's stored count are new. The count then moves to the
            // list's end.
            for (String text : spoken.subList(engine.getValue(), spoken.size())) {
                System.out.println("spoken: " + text);
            }
            engine.setValue(spoken.size());
        }
        View root = root();
        File file = new File("target/screens/" + shots + ".png");
        file.getParentFile().mkdirs();
        // A root that hasn't been laid out yet has zero size and gets no picture, though the
        // folder is still created.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        }
    }

    /**
     * Hidden subtrees are skipped. Children print at the same indent, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "(web page " + shadowOf((WebView) view).getLastLoadedUrl() + ")");
        } else if (view instanceof EditText) {
            System.out.println(indent + "[edit: " + ((EditText) view).getText() + "]");
        } else if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText().toString().trim() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Continuation lines are indented too, and text longer than 400 characters is cut with
            // a marker.
            String text = ((TextView) view).getText().toString().trim().replace("\n", "\n" + indent);
            System.out.println(indent + (text.length() > 400 ? text.substring(0, 400) + " ..." : text));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "(picture)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

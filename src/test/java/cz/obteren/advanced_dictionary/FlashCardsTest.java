/*
 * Drives FlashCards by clicks. The card toggles from question to question plus answer, then
 * advances, and the next button keeps skipping until the group runs out. The topics button opens
 * TopicsDialog, whose choice lands in the default shared preferences and
 * MainStartMenu.selectedTopic. The settings menu opens PreferenceAdict for a result, and the cards
 * reload once that result arrives. Topic and languages come from preferences, so a test that needs
 * them writes them before building the screen.
 */
package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    /**
     * The same default preferences the app reads, used to seed topicsName, firstLang and
     * secondLang.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Reads the card text, which is either the question alone or the question, a newline and the
     * answer.
     */
    private static String card(Activity cards) {
        return ((TextView) cards.findViewById(R.id.idVypisTextOtazkyaOdpovedi)).getText().toString();
    }

    /**
     * Looks through both radio columns for the button whose trimmed label equals the name. It
     * returns null when none matches, so a wrong name surfaces as a NullPointerException in the
     * caller.
     */
    private static RadioButton topic(TopicsDialog dialog, String name) {
        for (int column : new int[]{R.id.idRadio_group_1_column, R.id.idRadio_group_2_column}) {
            RadioGroup group = dialog.findViewById(column);
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (button.getText().toString().trim().equals(name)) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void cardShowsQuestionThenAnswerThenNextWordsUntilTheGroupEnds() {
        FlashCards cards = Robolectric.setupActivity(FlashCards.class);
        View card = cards.findViewById(R.id.idLayoutCardQuestion);
        // With no topic stored, the screen starts on the Abstract group, and its first word is
        // love.
        assertEquals("Group: Abstract", ((TextView) cards.findViewById(R.id.idVypis)).getText().toString());
        assertEquals("love", card(cards));
        // The first click appends the answer on a new line; the second moves on to the next word.
        card.performClick();
        assertEquals("love\namor", card(cards));
        card.performClick();
        assertEquals("luck", card(cards));
        // The next button walks the five words that follow luck, in stored order.
        for (String word : new String[]{"hope", "idea", "truth", "peace", "freedom"}) {
            cards.findViewById(R.id.btnNextWordFlash).performClick();
            assertEquals(word, card(cards));
        }
        cards.findViewById(R.id.btnNextWordFlash).performClick();
        // After freedom the group is exhausted, so the card shows the end message instead of a
        // word.
        assertEquals("No more words in this group.\nSelect new topic.", card(cards));
    }

    @Test
    public void topicsButtonChoosesATopicThatTheCardsLoad() {
        // Stored with padding, so the dialog must still mark the Food button, whose comparison
        // ignores surrounding spaces.
        prefs.edit().putString("topicsName", " Food ").commit();
        // The controller is kept so the same FlashCards instance can be paused and resumed after
        // the dialog closes.
        ActivityController<FlashCards> controller = Robolectric.buildActivity(FlashCards.class).setup();
        FlashCards cards = controller.get();
        cards.findViewById(R.id.btnFlashSrollToMenu).performClick();
        Intent started = shadowOf(cards).getNextStartedActivity();
        assertEquals(TopicsDialog.class.getName(), started.getComponent().getClassName());
        TopicsDialog dialog = Robolectric.buildActivity(TopicsDialog.class, started).setup().get();
        assertTrue(topic(dialog, "Food").isChecked());
        dialog.findViewById(R.id.idOkButton).performClick();
        // OK with the stored topic still checked leaves the dialog open; it finishes only once a
        // topic button is clicked.
        assertFalse(dialog.isFinishing());

        topic(dialog, "Animal").performClick();
        assertTrue(dialog.isFinishing());
        // The topic is saved with the padding of the button label, both in preferences and in the
        // static field.
        assertEquals(" Animal ", prefs.getString("topicsName", ""));
        assertEquals(" Animal ", MainStartMenu.selectedTopic);
        // Only after a pause and resume do the cards show the newly chosen group.
        controller.pause().resume();
        assertEquals("Group: Animal", ((TextView) cards.findViewById(R.id.idVypis)).getText().toString());
        assertEquals("dog", card(cards));
    }

    @Test
    public void settingsReloadTheCardsInTheNewLanguages() {
        Robolectric.setupActivity(MainStartMenu.class);
        FlashCards cards = Robolectric.setupActivity(FlashCards.class);
        shadowOf(cards).clickMenuItem(R.id.menu_settings);
        ShadowActivity.IntentForResult settings = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(PreferenceAdict.class.getName(), settings.intent.getComponent().getClassName());
        // The settings intent asks PreferenceAdict to hide its font and colour category.
        assertTrue(settings.intent.getBooleanExtra("preference_hide_font_color_category", false));

        // The languages change before the result is delivered, so the reload picks up English and
        // Czech. The title then shows that pair with a trailing space, and love's answer becomes
        // láska instead of amor.
        prefs.edit().putString("firstLang", "English").putString("secondLang", "Czech").commit();
        shadowOf(cards).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("Dictionary: English >> Czech ", cards.getTitle().toString());
        cards.findViewById(R.id.idLayoutCardQuestion).performClick();
        assertEquals("love\nláska", card(cards));
    }
}

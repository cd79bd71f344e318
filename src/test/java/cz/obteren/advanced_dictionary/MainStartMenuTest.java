package cz.obteren.advanced_dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartMenuTest {

    @Test
    public void eachRowOpensItsScreen() {
        MainStartMenu menu = Robolectric.setupActivity(MainStartMenu.class);
        ListView list = menu.getListView();
        Class<?>[] screens = {Definition.class, Pda.class, SubMenuList.class, PrepositionActivity.class,
                FlashCards.class, PictureDict.class, PreferenceAdict.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }
}

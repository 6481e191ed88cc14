/*
 * Starts the launcher through its whole lifecycle, checks that its list holds eight titled rows,
 * and taps one row to see which activity it starts.
 */
package com.mivorio.dev726867.app852413;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheEightScreensByTitleAndOpensTheOneTapped() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView screens = launcher.getListView();

        assertEquals(8, screens.getCount());
        assertEquals("YouTube channel 1", screens.getItemAtPosition(0));
        assertEquals("YouTube channel 8", screens.getItemAtPosition(7));

        // Row 5 is the sixth entry. Nothing is really launched, so the intent is read from the
        // activities Robolectric has recorded as started.
        shadowOf(screens).performItemClick(5);
        assertEquals(Youtube176124.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}

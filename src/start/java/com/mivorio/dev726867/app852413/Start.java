/*
 * Drives the launcher as a user would under Robolectric. Each list position is clicked, and the
 * intent it starts is used to build that screen. The fetch service the screen queued is then run,
 * and the main looper settles until rows with images show. Each screen is torn down before the
 * next one is built.
 */
package com.mivorio.dev726867.app852413;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import youtube.YouTubeStandIn;

/**
 * The app's start (see README): runs the launcher under Robolectric, with the YouTube stand-in
 * serving stubs/feeds.tsv, opens each screen from the launcher's list as a user would and prints
 * its title and the rows that its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // YouTubeStandIn listens on the port of the app's feed URL setting, as Device.startStandIn
        // sets up.
        YouTubeStandIn standIn = Device.startStandIn(Paths.get("stubs/feeds.tsv"));
        try {
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView screens = launcher.getListView();
            for (int i = 0; i < screens.getCount(); i++) {
                shadowOf(screens).performItemClick(i);
                // Robolectric records the intent from onListItemClick instead of launching it, and
                // the recorded intent names the screen's class.
                Intent intent = shadowOf(launcher).getNextStartedActivity();
                ActivityController<Activity> controller = Robolectric
                        .buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                        .setup();
                MivorioRecyclerActivity screen = (MivorioRecyclerActivity) controller.get();
                Device.runStartedServices();
                // Waits, within Device.settle's limit, for at least one row and for every row to
                // show its image.
                Device.settle(() -> !Device.rows(screen).isEmpty()
                        && Device.rows(screen).stream().allMatch(row -> row.endsWith("thumbnail")));

                System.out.println(screens.getItemAtPosition(i) + " (toolbar: " + screen.getTitle() + ")");
                for (String row : Device.rows(screen)) {
                    System.out.println("    " + row);
                }
                controller.pause().stop().destroy();
            }
        }
        finally {
            // In finally, so YouTubeStandIn stops even when a screen throws.
            standIn.stop();
        }
    }
}

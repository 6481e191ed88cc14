package com.mivorio.dev726867.app852413;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.YouTubeStandIn;

/**
 * Does the device's part in a Robolectric run: starts the services that the app asked for, lets
 * its threads and loopers settle, and reads what a screen's list shows.
 */
final class Device {

    /**
     * Starts the YouTube stand-in on the port that the feed URL settings name.
     */
    static YouTubeStandIn startStandIn(Path dataFile) throws IOException {
        Uri feedUrl = Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.Youtube176099_youtube_feed_url));
        // Every thumbnail request gets stubs/thumbnail.png.
        return new YouTubeStandIn(feedUrl.getPort(), dataFile, Paths.get("stubs/thumbnail.png"));
    }

    /**
     * Runs each service that was started, as the device would, until it stops itself.
     */
    static void runStartedServices() throws InterruptedException {
        Intent intent;
        // Each call takes one intent off the queue; services started meanwhile are run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<YouTubeService> service = Robolectric
                    .buildService(YouTubeService.class, intent).create().startCommand(0, 1);
            // No time limit: a service that never stops keeps this waiting.
            while (!shadowOf(service.get()).isStoppedBySelf()) {
                Thread.sleep(5);
            }
            service.destroy();
        }
    }

    /**
     * Runs the main looper and gives background work time, until the condition holds or 5 s
     * have passed.
     */
    static void settle(BooleanSupplier until) throws InterruptedException {
        // 500 rounds of 10 ms is 5 s; the condition is checked before each round, and running out
        // doesn't fail, so callers assert afterwards.
        for (int i = 0; i < 500 && !until.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Advances the main looper's clock, running posted work such as the thumbnail updates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * What each row of the screen's list shows: "title | date", with " | thumbnail" once its
     * image is shown.
     */
    static List<String> rows(MivorioRecyclerActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.recyclerView;
        // Only rows laid out on screen are children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.date)).getText()
                    + (((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() != null ? " | thumbnail" : ""));
        }
        return rows;
    }
}

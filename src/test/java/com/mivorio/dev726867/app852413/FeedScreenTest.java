/*
 * Each test writes feed lines into a fresh temp file, opens the channel screen through
 * Robolectric, runs the queued fetch with Device and waits on the main looper for the expected
 * rows. Teardown stops YouTubeStandIn, deletes the file and closes the provider's database, so no
 * rows or open database carry over between tests.
 */
package com.mivorio.dev726867.app852413;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import youtube.YouTubeStandIn;

/**
 * The feed screens with the YouTube stand-in serving a data file that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Path feeds;
    private YouTubeStandIn standIn;
    private ActivityController<? extends YouTubeActivityBase> controller;
    private YouTubeActivityBase screen;

    @Before
    public void startStandIn() throws Exception {
        feeds = Files.createTempFile("feeds", ".tsv");
        standIn = Device.startStandIn(feeds);
    }

    @After
    public void stop() throws Exception {
        standIn.stop();
        Files.delete(feeds);
        // Reaches the provider running in this process in order to close its database between
        // tests.
        app.getContentResolver().acquireContentProviderClient(YouTubeContract.AUTHORITY)
                .getLocalContentProvider().shutdown();
    }

    /**
     * Each argument becomes one line of the file, so serve() with no arguments leaves it empty.
     */
    private void serve(String... videos) throws Exception {
        Files.write(feeds, Arrays.asList(videos));
    }

    private static String video(int day) {
        // A tab-separated line of c176099, video id v<day>, a timestamp on day 10 + day, the title
        // and an empty last field; video(3) gives v3, 2026-11-13T08:00:00+00:00 and "Video 3".
        return "c176099\tv" + day + "\t2026-11-" + (10 + day) + "T08:00:00+00:00\tVideo " + day + "\t";
    }

    private void open() {
        controller = Robolectric.buildActivity(Youtube176099.class).setup();
        screen = controller.get();
    }

    private List<String> titles() {
        // Keeps the text before the first " | " of each row, which is the title; the pipe is
        // escaped because split takes a regex.
        return Device.rows(screen).stream().map(row -> row.split(" \\| ")[0]).collect(Collectors.toList());
    }

    private void fetchUntilShown(String... titles) throws Exception {
        Device.runStartedServices();
        // Returns as soon as the titles match; if settle timed out, the assertion reports the
        // titles last seen.
        Device.settle(() -> titles().equals(Arrays.asList(titles)));
        assertEquals(Arrays.asList(titles), titles());
    }

    private MenuItem refreshItem() {
        // The refresh item lives on the Toolbar that became the action bar.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
    }

    private static String date(String published) {
        // Goes through formatDate as the service does, so expected dates match in whatever time
        // zone the test runs.
        return DateUtils.formatDate(Date.from(Instant.parse(published)));
    }

    @Test
    public void firstOpenFetchesAndListsTheFeedNewestFirst() throws Exception {
        serve(video(1), video(3), video(2));
        open();

        // peek leaves the intent queued, so runStartedServices still runs it.
        Intent fetch = shadowOf(app).peekNextStartedService();
        assertEquals(screen.getString(R.string.Youtube176099_youtube_feed_url), fetch.getStringExtra("URL"));
        // With true as the default, this passes only if NEXT_PAGE is present and false.
        assertFalse(fetch.getBooleanExtra("NEXT_PAGE", true));
        Device.runStartedServices();
        Device.settle(() -> Device.rows(screen).size() == 3
                && Device.rows(screen).stream().allMatch(row -> row.endsWith("thumbnail")));
        // Served as 1, 3, 2 but expected as 3, 2, 1, the provider's default pubdate DESC order.
        assertEquals(Arrays.asList(
                "Video 3 | " + date("2026-11-13T08:00:00Z") + " | thumbnail",
                "Video 2 | " + date("2026-11-12T08:00:00Z") + " | thumbnail",
                "Video 1 | " + date("2026-11-11T08:00:00Z") + " | thumbnail"),
                Device.rows(screen));
        assertEquals("YouTube channel 1", screen.getTitle().toString());
    }

    @Test
    public void onlyAFetchOlderThanFiveMinutesIsRepeatedOnOpening() throws Exception {
        serve(video(1));
        open();
        fetchUntilShown("Video 1");
        controller.pause().stop().destroy();

        open();
        // get, unlike peek, takes the intent off the queue; null here means reopening started no
        // fetch.
        assertNull(shadowOf(app).getNextStartedService());
        Device.settle(() -> titles().size() == 1);
        assertEquals(Arrays.asList("Video 1"), titles());
        controller.pause().stop().destroy();

        ContentValues sixMinutesAgo = new ContentValues();
        // 360000 ms is six minutes, past the five minutes in the test's name.
        sixMinutesAgo.put("last_update", DateUtils.formatDate(new Date(System.currentTimeMillis() - 360000)));
        // A null selection updates every feed row.
        app.getContentResolver().update(YouTubeContract.FeedContract.CONTENT_URI, sixMinutesAgo, null, null);
        open();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refreshShowsNewVideosAndDropsThoseNoLongerInTheFeed() throws Exception {
        serve(video(1), video(2));
        open();
        fetchUntilShown("Video 2", "Video 1");

        // v1 drops out and v3 arrives; removing v1 needs a first-page fetch with
        // REMOVE_ITEMS_NOT_IN_FEED.
        serve(video(2), video(3));
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Intent fetch = shadowOf(app).peekNextStartedService();
        assertFalse(fetch.getBooleanExtra("NEXT_PAGE", true));
        fetchUntilShown("Video 3", "Video 2");
    }

    @Test
    public void aPullAtTheBottomAppendsTheNextPage() throws Exception {
        // Only five of the seven are expected at first; the pull must add the other two.
        serve(video(7), video(6), video(5), video(4), video(3), video(2), video(1));
        open();
        fetchUntilShown("Video 7", "Video 6", "Video 5", "Video 4", "Video 3");

        BottomSwipeRefreshLayout bottom = screen.findViewById(R.id.bottom_swipe_container);
        long time = SystemClock.uptimeMillis();
        // Down at y 900, moves to 850 and 700, up at 700: a 200 px rise, past the 64 dp pull
        // distance at any density up to 3, dispatched through the activity as a real touch is.
        for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 900 }, { MotionEvent.ACTION_MOVE, 850 },
                { MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } }) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, touch[0], 200, touch[1], 0));
        }
        // Set on the up event by onTouchEvent, before any fetch runs.
        assertTrue(bottom.refreshing);
        assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra("NEXT_PAGE", false));
        fetchUntilShown("Video 7", "Video 6", "Video 5", "Video 4", "Video 3", "Video 2", "Video 1");
        Device.settle(() -> !bottom.refreshing);
        assertFalse(bottom.refreshing);
    }

    @Test
    public void aFeedThatCannotBeFetchedEndsTheSpinnerAndKeepsTheRows() throws Exception {
        serve(video(1));
        open();
        fetchUntilShown("Video 1");

        List<String> spinner = new ArrayList<>();
        // Records each expand and collapse of the refresh item's action view, which shows the
        // spinner coming and going.
        refreshItem().setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return spinner.add("shown");
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return spinner.add("hidden");
            }
        });
        // Serves an empty file, for a fetch that is expected to fail.
        serve();
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Device.runStartedServices();
        Device.settle(() -> spinner.size() == 2);
        assertEquals(Arrays.asList("shown", "hidden"), spinner);
        assertFalse(refreshItem().isActionViewExpanded());
        // The rows stay, since the service deletes only after a page was stored.
        assertEquals(Arrays.asList("Video 1"), titles());
    }

    @Test
    public void leavingTheScreenStopsTheService() throws Exception {
        serve(video(1));
        open();
        controller.pause();
        // Pausing alone is expected to stop the service.
        assertEquals(YouTubeService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aTapOnARowOpensItsVideo() throws Exception {
        serve(video(1));
        open();
        fetchUntilShown("Video 1");

        screen.recyclerView.getChildAt(0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The watch URL is built from the row's video id, v1.
        assertEquals("https://www.youtube.com/watch?v=v1", video.getDataString());
    }

    /**
     * Robolectric doesn't carry out Activity.navigateUpTo, so this checks what Up rests on.
     */
    @Test
    public void upLeadsToTheLauncher() throws Exception {
        serve(video(1));
        controller = Robolectric.buildActivity(Youtube176124.class).setup();
        screen = controller.get();

        // Tests the Up arrow, which MivorioActivity shows when isParentReachable returns true.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(),
                screen.getSupportParentActivityIntent().getComponent().getClassName());
    }
}

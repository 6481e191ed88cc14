/*
 * Base activity that lists one feed's video items. It registers the feed's channel row through a
 * content provider, decides whether a network refresh is due, hands the download to
 * YouTubeService, and shows the channel's items from a CursorLoader. Broadcast receivers for the
 * service's start and processed notifications drive the refresh menu item's animation, and the
 * processed notification also stamps the channel's last_update. A non-null response receiver marks
 * a load in flight, and loadFeed does nothing until it is cleared. Receivers are dropped and the
 * service stopped in onPause; onResume registers and loads again.
 */
package com.mivorio.dev726867.app852413;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase extends MivorioRecyclerActivity implements
        LoaderManager.LoaderCallbacks {

    /**
     * Handles the FEED_PROCESSED broadcasts that loadFeed subscribes to. The STARTING extra tells
     * whether the service is only beginning the update; it defaults to false, meaning finished.
     */
    public class YouTubeResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean startingUpdate = intent.getBooleanExtra("STARTING", false);

            // A FEED_STARTING action starts the animation without checking the URL. Any other
            // action is ignored unless its URL extra equals the current feedUrl.
            if (intent.getAction().equals("com.mivorio.dev726867.app852413.intent.action.FEED_STARTING")) {
                startRefreshAnimation();
            }
            else {
                if (url != null && url.equals(feedUrl)) {
                    if (!startingUpdate) {
                        stopRefreshAnimation();
                        unregisterResponseReceiver();

                        // Writing the current date replaces the empty last_update that loadFeed
                        // stored before starting the service, so a non-forced load within the next
                        // five minutes skips the network.
                        String lastUpdate = DateUtils.getCurrentDateString();
                        ContentResolver cr = getContentResolver();
                        ContentValues updateVals = new ContentValues();
                        updateVals.put("last_update", lastUpdate);
                        cr.update(YouTubeContract.FeedContract.CONTENT_URI, updateVals, "_id=?",
                                new String[] {
                                        "" + channelId
                                });
                    }
                    else {
                        startRefreshAnimation();
                    }
                }
            }
        }
    }

    /**
     * Registered while the activity is resumed, so the animation can start even when no loadFeed
     * call of this activity is waiting for a result.
     */
    public class YouTubeStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                startRefreshAnimation();
            }
        }
    }

    /**
     * Position of this activity's class within the activity_000_classes array, or -1 when the
     * class isn't listed.
     */
    int activityIndex = -1;
    /**
     * Row id of the channel in the feed table, parsed from the insert result in loadFeed. It keys
     * the row updates, the service request and the item query.
     */
    private long channelId = -1;
    /**
     * Because this is static, it holds the URL from the most recent onCreate of any instance, and
     * both receivers compare broadcasts against that value.
     */
    private static String feedUrl = null;
    private MenuItem refreshItem;
    /**
     * Set when an animation start is requested before the menu exists; onCreateOptionsMenu replays
     * it.
     */
    private boolean refreshPending = false;
    protected abstract String getFeedUrl();
    private YouTubeResponseReceiver responseReceiver;
    private YouTubeStartReceiver startReceiver;

    private void registerStartReceiver() {
        // The null check keeps the onCreate and onResume calls from registering a second receiver.
        if (startReceiver == null) {
            IntentFilter startFilter = new IntentFilter(
                    "com.mivorio.dev726867.app852413.intent.action.FEED_STARTING");
            startFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new YouTubeStartReceiver();
            registerReceiver(startReceiver, startFilter);
        }
    }

    public final void loadFeed(boolean force, boolean appendInfo) {
        // A non-null responseReceiver means a load is still waiting for its FEED_PROCESSED
        // broadcast, so this call does nothing. A null or empty URL also does nothing.
        if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
            ContentResolver cr = getContentResolver();
            ContentValues contentVals = new ContentValues();
            contentVals.put("title", feedUrl);
            contentVals.put("link", feedUrl);
            // Insert is called on every load with the URL as both title and link. The channel id
            // comes from the returned URI, and the query reads back that row's last_update.
            Uri channelUri = cr.insert(YouTubeContract.FeedContract.CONTENT_URI, contentVals);
            String currentDateStr = DateUtils.getCurrentDateString();
            boolean netUpdate = false;

            Cursor channel = cr.query(channelUri, null, null, null, null);
            if (channel != null && channel.moveToFirst()) {
                // Once the row is readable, an update defaults to due, and only a recent
                // last_update in a non-forced load turns it off. If the row can't be read, no
                // update starts.
                netUpdate = true;
                channelId = ContentUris.parseId(channelUri);
                if (!force) {
                    String lastUpdate = channel
                            .getString(channel.getColumnIndexOrThrow("last_update"));
                    if (lastUpdate != null && !lastUpdate.equals("")) {
                        Date lastUpdateDate = DateUtils.parseDate(lastUpdate);
                        if (lastUpdateDate != null) {
                            // Skip the network update if the last one was less than five minutes ago
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(lastUpdateDate);
                            cal.add(Calendar.MINUTE, 5);
                            Date newUpdateDate = cal.getTime();
                            Date currentDate = DateUtils.parseDate(currentDateStr);
                            // Example: a last update at 10:00 gives 10:05. At 10:03 the comparison
                            // is >= 0 and the fetch is skipped; at 10:06 it runs. An empty or
                            // unparsable last_update leaves netUpdate true.
                            if (newUpdateDate != null && currentDate != null
                                    && newUpdateDate.compareTo(currentDate) >= 0) {
                                netUpdate = false;
                            }
                        }
                    }
                }

                channel.close();
            }

            if (netUpdate) {
                // Forced loads from refresh() skip onRefreshStart, though the service's
                // FEED_STARTING broadcast can still start the animation through the receivers.
                if (!force) {
                    onRefreshStart();
                }

                IntentFilter filter = new IntentFilter(
                        "com.mivorio.dev726867.app852413.intent.action.FEED_PROCESSED");

                filter.addCategory(Intent.CATEGORY_DEFAULT);
                // Registered before the service starts, so its FEED_PROCESSED broadcast reaches
                // this activity.
                responseReceiver = new YouTubeResponseReceiver();
                registerReceiver(responseReceiver, filter);

                ContentValues updateVals = new ContentValues();
                // Clearing last_update marks the update as in progress. If the receiver never
                // stamps it, the empty value makes the next non-forced load fetch again instead of
                // waiting five minutes.
                updateVals.put("last_update", "");
                cr.update(YouTubeContract.FeedContract.CONTENT_URI, updateVals, "_id=?",
                        new String[] {
                                "" + channelId
                        });

                Intent serviceIntent = new Intent(this, YouTubeService.class);
                serviceIntent.putExtra("URL", feedUrl);
                serviceIntent.putExtra("CHANNEL_ID", channelId);
                serviceIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
                // appendInfo is passed as NEXT_PAGE; every call in this class passes false.
                serviceIntent.putExtra("NEXT_PAGE", appendInfo);
                startService(serviceIntent);

                return;
            }

            unregisterResponseReceiver();
        }
    }

    protected abstract void onRefreshEnd();

    protected abstract void onRefreshStart();

    /**
     * Does nothing when no receiver is registered. Clearing the field lets loadFeed start another
     * load.
     */
    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    public final void refresh() {
        loadFeed(true, false);
    }

    /**
     * Before the menu is built, the request is kept in refreshPending and replayed from
     * onCreateOptionsMenu.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
            refreshPending = false;
        }
        else {
            refreshPending = true;
        }
    }

    protected final void stopRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
        }

        // onRefreshEnd runs even without a menu item, including from onPause when no refresh is in
        // progress.
        onRefreshEnd();
        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // feedUrl must be set before loadFeed and the loader below, since both read it.
        feedUrl = getFeedUrl();

        // Find this activity's position in the configured activity list
        if (activityIndex == -1) {
            String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
            String currentActivityName = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            // Entries are class names relative to the package: with package p, the entry X matches
            // class p.X.
            for (int i = 0; i < activityClasses.length; i++) {
                String activityClass = activityClasses[i];
                if (currentActivityName.equals(packagePrefix + activityClass)) {
                    activityIndex = i;
                    break;
                }
            }
        }

        registerStartReceiver();
        // Runs before initLoader so that channelId is set when onCreateLoader builds its
        // selection. If the row can't be read, it stays -1.
        loadFeed(false, false);

        if (feedUrl != null && !feedUrl.equals("")) {
            // Id 1 is the only loader id that onLoadFinished accepts.
            getSupportLoaderManager().initLoader(1, null, this);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] {
                "_id",
                "title",
                "video_id",
                "description",
                "pubdate",
                "thumb",
        };

        // Example: channel 7 with no stored date gives "channel_id = ?" with {"7"}. With a stored
        // date D it becomes "channel_id = ? AND last_update >= ?" with {"7", D}.
        String selection = "channel_id = ?";
        String[] selectionArgs = new String[] {
                "" + channelId
        };
        String lastDateStr = null;
        // Dates are read from this preferences file, keyed by the channel id as a string; nothing
        // in this class writes them.
        SharedPreferences lastUpdateDateDb = this.getSharedPreferences(
                "com.mivorio.dev726867.app852413.YouTubeRefreshDates", MODE_PRIVATE);

        if (lastUpdateDateDb != null) {
            lastDateStr = lastUpdateDateDb.getString("" + channelId, null);
        }

        if (lastDateStr != null) {
            selection += " AND last_update >= ?";
            selectionArgs = new String[] {
                    "" + channelId, lastDateStr,
            };
        }

        return new android.support.v4.content.CursorLoader(this, YouTubeContract.ItemContract.CONTENT_URI, projection,
                selection, selectionArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Picked up here because startRefreshAnimation may have run before the menu existed.
        refreshItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor c = (Cursor) data;
        // Results from any other loader id are ignored.
        if (loader.getId() != 1)
            return;
        swapCursor(c);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            refresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both receivers are dropped and the service is stopped, so no broadcast reaches this
        // activity while it is paused. A load in flight loses the receiver that would stamp its
        // last_update.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        unregisterResponseReceiver();
        stopRefreshAnimation();
        stopService(new Intent(this, YouTubeService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();
        // If onCreate started a network update, its receiver is still registered and this call
        // returns at once. After a pause the receivers are gone, so a new load may start.
        loadFeed(false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

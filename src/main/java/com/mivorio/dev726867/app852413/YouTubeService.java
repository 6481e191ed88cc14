/*
 * Handles each intent in turn on the IntentService worker thread. onHandleIntent picks the page
 * URL, and storePage streams the XML through a pull parser and writes each entry through the
 * content resolver. The caller then prunes, records the next-page link per channel in one
 * SharedPreferences file and the refresh date in another. Both files are keyed by the channel id
 * as text, "-1" when the intent has none.
 */
package com.mivorio.dev726867.app852413;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fetches a channel's YouTube feed page (URL, or with NEXT_PAGE the page after the last one
 * fetched) and stores its videos as the items of CHANNEL_ID. A first page with
 * REMOVE_ITEMS_NOT_IN_FEED drops the channel's other items. Broadcasts FEED_STARTING before and
 * FEED_PROCESSED after, whether or not the fetch succeeded.
 */
public class YouTubeService extends IntentService {

    private static final String PACKAGE = "com.mivorio.dev726867.app852413";

    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // The id is kept as text, both as the preferences key and in the channel_id column.
        String channelKey = "" + intent.getLongExtra("CHANNEL_ID", -1);
        boolean nextPage = intent.getBooleanExtra("NEXT_PAGE", false);
        // Taken before the fetch, so the stored refresh date marks when the fetch began.
        String fetchDate = DateUtils.getCurrentDateString();
        SharedPreferences nextLinks = getSharedPreferences(PACKAGE + ".YouTubeNextPages", MODE_PRIVATE);

        // Sent before the try, so every FEED_STARTING is followed by the FEED_PROCESSED in
        // finally.
        sendBroadcast(new Intent(PACKAGE + ".intent.action.FEED_STARTING").putExtra("URL", url));
        try {
            // A next-page request with no stored link gives null and does nothing but broadcast;
            // this covers a channel never fetched and a channel whose last page was reached.
            String pageUrl = nextPage ? nextLinks.getString(channelKey, null) : url;
            if (pageUrl != null) {
                List<String> videoIds = new ArrayList<>();
                String nextLink = storePage(pageUrl, channelKey, videoIds);

                if (!nextPage && intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false)) {
                    List<String> args = new ArrayList<>(videoIds);
                    // The channel id goes first to match the first ?; ids [a, b] give "channel_id
                    // = ? AND video_id NOT IN (?,?)" with arguments [channel, a, b].
                    args.add(0, channelKey);
                    getContentResolver().delete(YouTubeContract.ItemContract.CONTENT_URI,
                            "channel_id = ? AND video_id NOT IN ("
                                    + String.join(",", Collections.nCopies(videoIds.size(), "?")) + ")",
                            args.toArray(new String[0]));
                }
                // Written after every fetch, first page or not, so the next pull continues after
                // the page just stored; putting null removes the key, which ends paging.
                nextLinks.edit().putString(channelKey, nextLink).apply();
                // Only a first-page fetch counts as a refresh of the channel.
                if (!nextPage) {
                    getSharedPreferences(PACKAGE + ".YouTubeRefreshDates", MODE_PRIVATE).edit()
                            .putString(channelKey, fetchDate).apply();
                }
            }
        }
        catch (IOException | XmlPullParserException | ParseException ex) {
            // Neither preference is written after a failure, so the next-page link and refresh
            // date stay as they were; entries stored before the failure remain.
            Log.w("YouTubeService", "Feed not fetched: " + url, ex);
        }
        finally {
            // Sent on success and failure alike, and carries the intent's URL even when a next
            // page was fetched.
            sendBroadcast(new Intent(PACKAGE + ".intent.action.FEED_PROCESSED").putExtra("URL", url));
        }
    }

    /**
     * Stores each entry of the page as an item of the channel, inserted or updated by video id,
     * adding the ids to videoIds. Returns the page's next link, or null on the last page.
     */
    private String storePage(String pageUrl, String channelKey, List<String> videoIds)
            throws IOException, XmlPullParserException, ParseException {
        ContentResolver cr = getContentResolver();
        // Parses the feed's offset timestamps, such as 2026-11-13T08:00:00+00:00; formatDate then
        // rewrites them in the stored format in the device's time zone.
        SimpleDateFormat published = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        // One stamp serves every entry on the page.
        String lastUpdate = DateUtils.getCurrentDateString();
        String nextLink = null;
        // Non-null only between an entry's start and end tags; this is what tells tags inside an
        // entry from feed-level ones.
        ContentValues item = null;

        try (InputStream in = new URL(pageUrl).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces on, getName gives local names, so media:thumbnail and yt:videoId
            // match as "thumbnail" and "videoId".
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);

            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if (name.equals("entry")) {
                        item = new ContentValues();
                        item.put("channel_id", channelKey);
                        item.put("last_update", lastUpdate);
                    }
                    else if (item == null) {
                        // Outside an entry only the link with rel="next" counts; its href is the
                        // following page.
                        if (name.equals("link") && "next".equals(parser.getAttributeValue(null, "rel"))) {
                            nextLink = parser.getAttributeValue(null, "href");
                        }
                    }
                    else if (name.equals("thumbnail")) {
                        item.put("thumb", parser.getAttributeValue(null, "url"));
                    }
                    else if (name.equals("videoId")) {
                        // nextText returns the element's text and moves the parser to its end tag.
                        item.put("video_id", parser.nextText());
                    }
                    // The entry's own title; media:group holds another.
                    else if (name.equals("title") && parser.getDepth() == 3) {
                        // The depth counts feed, entry and title as 3; the title inside
                        // media:group sits one level deeper.
                        item.put("title", parser.nextText());
                    }
                    else if (name.equals("published")) {
                        // A malformed date throws ParseException, which abandons the rest of the
                        // page and is caught in onHandleIntent.
                        item.put("pubdate", DateUtils.formatDate(published.parse(parser.nextText())));
                    }
                    else if (name.equals("description")) {
                        item.put("description", parser.nextText());
                    }
                }
                else if (event == XmlPullParser.END_TAG && name.equals("entry")) {
                    // Update first and insert only when nothing matched, so the pair of channel
                    // and video id acts as the item's key and a refetch updates rows instead of
                    // duplicating them.
                    String videoId = item.getAsString("video_id");
                    String[] args = new String[] { channelKey, videoId };
                    if (cr.update(YouTubeContract.ItemContract.CONTENT_URI, item,
                            "channel_id = ? AND video_id = ?", args) == 0) {
                        cr.insert(YouTubeContract.ItemContract.CONTENT_URI, item);
                    }
                    // Collected for the pruning step in onHandleIntent.
                    videoIds.add(videoId);
                    // Back at feed level, so later link tags count as feed links again.
                    item = null;
                }
            }
        }
        // Null when the page had no next link.
        return nextLink;
    }
}

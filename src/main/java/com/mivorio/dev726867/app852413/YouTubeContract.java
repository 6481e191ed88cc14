package com.mivorio.dev726867.app852413;

import android.net.Uri;

/**
 * URIs of the feeds and their videos in YouTubeProvider.
 */
public final class YouTubeContract {

    public static final String AUTHORITY = "com.mivorio.dev726867.app852413.youtube";

    public static final class FeedContract {
        /**
         * A row id appended, e.g. items/5, addresses one row; YouTubeProvider reads it as the
         * second segment.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/feeds");
    }

    public static final class ItemContract {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
    }
}

/*
 * Reads title, pubdate, thumb and video_id by column name, so a cursor without any of them makes
 * getColumnIndexOrThrow throw. Text is set at once. The thumbnail is downloaded on a pool thread
 * and posted back to the view. A tap opens a watch URL built from the video id.
 */
package com.mivorio.dev726867.app852413;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fills a video row: title, date and thumbnail; a tap opens the video. Holds no per-activity
 * state, since the screens share one instance.
 */
public class YouTubeItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bindItem(View row, Cursor cursor) {
        ((TextView) row.findViewById(R.id.title))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) row.findViewById(R.id.date))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
        loadThumbnail((ImageView) row.findViewById(R.id.thumbnail),
                cursor.getString(cursor.getColumnIndexOrThrow("thumb")));

        // Copied into a final local, since by the time of the tap the cursor has moved on to other
        // rows.
        final String videoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
            }
        });
    }

    /**
     * Fetches the image off the main thread. The view's tag names the image it waits for, so a
     * recycled row shows only its own.
     */
    private static void loadThumbnail(final ImageView view, final String url) {
        // Clears the picture a recycled row showed before, so it does not linger while the new one
        // loads.
        view.setImageDrawable(null);
        // Set before the null check, so a row without a thumbnail also makes any earlier pending
        // download for this view find a different tag.
        view.setTag(url);
        if (url == null) {
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may be touched only on the main thread, so the bitmap is handed over
                    // with post.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may have been rebound to another video while the download
                            // ran; only an image matching the current tag is shown.
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                catch (IOException ex) {
                    // A failed download is logged and the view stays blank; nothing retries.
                    Log.w("YouTubeItemBindingUtils", "No thumbnail from " + url, ex);
                }
            }
        });
    }
}

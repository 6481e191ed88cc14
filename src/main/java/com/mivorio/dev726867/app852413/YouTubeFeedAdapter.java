/*
 * The item count follows the cursor. Each bind moves the shared cursor to the row and passes it to
 * the activity's ItemBindingUtils. swapCursor replaces the data and redraws every row. Thumbnail
 * height is fixed once per created view.
 */
package com.mivorio.dev726867.app852413;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lists the loader's cursor of videos, each row bound through the activity's item bindings, its
 * thumbnail sized to the aspect ratio given as "width:height".
 */
public class YouTubeFeedAdapter extends RecyclerView.Adapter<YouTubeFeedAdapter.RowHolder> {

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View row) {
            super(row);
        }
    }

    private final MivorioRecyclerActivity activity;
    private final float heightPerWidth;
    private Cursor cursor;

    public YouTubeFeedAdapter(MivorioRecyclerActivity activity, String aspectRatio) {
        this.activity = activity;
        String[] sides = aspectRatio.split(":");
        // Stored as height over width: "16:9" gives 9 / 16 = 0.5625. A string without a colon
        // throws here.
        heightPerWidth = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no cursor yet the list is empty, so the RecyclerView can attach before the first
        // load.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.youtube_item, parent, false);
        ViewGroup.LayoutParams thumbnail = row.findViewById(R.id.thumbnail).getLayoutParams();
        // Uses the pixel width from the layout: 320 px wide at 0.5625 gives 180 px high.
        thumbnail.height = Math.round(thumbnail.width * heightPerWidth);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // One cursor serves every row, so it must be positioned before each bind; the binder reads
        // only the current row.
        cursor.moveToPosition(position);
        activity.getItemBindingUtils().bindItem(holder.itemView, cursor);
    }
}

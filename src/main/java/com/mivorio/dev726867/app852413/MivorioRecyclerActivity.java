/*
 * Extends the base onCreate: once the layout is set, it finds the RecyclerView and gives it a
 * vertical LinearLayoutManager and the subclass's adapter. swapCursor later hands loaded rows to
 * that adapter.
 */
package com.mivorio.dev726867.app852413;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A screen whose layout holds a RecyclerView, listed vertically over the adapter that the screen
 * creates.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected RecyclerView recyclerView;

    protected abstract int getLayoutStyle();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMinSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSize();

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate has already called setContentView, so a subclass layout without
        // recycler_view leaves this null and the next line throws.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
    }

    /**
     * Needs createAdapter to have returned a YouTubeFeedAdapter; any other adapter makes the cast
     * throw.
     */
    protected void swapCursor(Cursor cursor) {
        ((YouTubeFeedAdapter) recyclerView.getAdapter()).swapCursor(cursor);
    }
}

package com.mivorio.dev726867.app852413;

import android.database.Cursor;
import android.view.View;

/**
 * Fills a list row from the cursor's current row.
 */
public interface ItemBindingUtils {

    /**
     * The caller positions the cursor first; implementations read only its current row.
     */
    void bindItem(View row, Cursor cursor);
}

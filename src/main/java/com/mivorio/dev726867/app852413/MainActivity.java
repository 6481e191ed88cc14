/*
 * Keeps the class-name array in a field so that a tap's position maps back to the name that built
 * its title.
 */
package com.mivorio.dev726867.app852413;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the screens of R.array.activity_000_classes by their titles and opens the
 * one that is tapped.
 */
public class MainActivity extends ListActivity {

    private String[] activityClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityClasses = getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = new String[activityClasses.length];
        for (int i = 0; i < activityClasses.length; i++) {
            // Looks up a string resource named after the class plus "_activity_title";
            // getIdentifier gives 0 when there is none, and getString then throws.
            titles[i] = getString(getResources().getIdentifier(
                    activityClasses[i] + "_activity_title", "string", getPackageName()));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The array holds names relative to the package, so the package name and a dot go in
        // front; titles were built in the same order, so position indexes both.
        startActivity(new Intent().setClassName(this, getPackageName() + "." + activityClasses[position]));
    }
}

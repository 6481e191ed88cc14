package com.mivorio.dev726867.app852413;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the screen sets its own layout, and its Toolbar becomes the action
 * bar with Up to the parent that the manifest gives it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class ParentReachability {

        /**
         * True when the activity has a parent to go Up to.
         */
        public boolean isReachable(Activity activity, String style) {
            return NavUtils.getParentActivityName(activity) != null;
        }
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first, since the toolbar looked up next lives in it.
        setContentView();

        if (isToolbarEnabled()) {
            // Whenever isToolbarEnabled is true, the layout must hold R.id.toolbar.
            setSupportActionBar(findViewById(R.id.toolbar));
            // The Up arrow follows isParentReachable; where Up leads comes from the manifest's
            // parent.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public void onDelayedAdLoad() {
    }
}

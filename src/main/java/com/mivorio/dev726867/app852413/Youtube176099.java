/*
 * Configures one YouTube feed screen by overriding hooks of YouTubeActivityBase. It supplies fixed
 * grid and decoration values, a feed URL and title read from string resources, a 16:9 feed adapter
 * and an options menu. onCreate wires two pull gestures: a top pull calls refresh() and a bottom
 * pull calls loadFeed(true, true). onRefreshStart and onRefreshEnd then drive the spinners of
 * those two layouts, so nothing shows until onCreate has looked up the views.
 */
package com.mivorio.dev726867.app852413;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube176099 extends YouTubeActivityBase {

    /**
     * Static, so every instance of this activity shares one binding helper; it stays null until
     * the first getItemBindingUtils call creates it.
     */
    private static YouTubeItemBindingUtils sharedItemBindings;
    /**
     * Created once when the class loads and reused for every reachability check.
     */
    private static MivorioActivity.ParentReachability parentChecker = new MivorioActivity.ParentReachability();

    /**
     * Both container fields stay null until onCreate looks them up, and for good if the layout
     * lacks the id, which is why each use checks for null.
     */
    private SwipeRefreshLayout swipeContainer;
    private BottomSwipeRefreshLayout bottomSwipeContainer;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (sharedItemBindings == null) {
            sharedItemBindings = new YouTubeItemBindingUtils();
        }
        return sharedItemBindings;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Read from resources on each call, not cached.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }
    @Override
    protected int getLayoutColumns() {
        return 4;
    }
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }
    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }
    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }
    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }
    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }
    @Override
    protected int getLayoutMaxSpansLandscape() {
        // Only the landscape limit differs from the portrait one, 5 spans against 4.
        return 5;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }
    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected final String getFeedUrl() {
        // Reads the feed URL resource named after this class; final, so subclasses cannot point it
        // elsewhere.
        return getString(R.string.Youtube176099_youtube_feed_url);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube176099_activity_title);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker, passing this activity and the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Builds a new adapter on every call, configured with the "16:9" string.
        return new YouTubeFeedAdapter(this, "16:9");
    }

    @Override
    protected final void onRefreshStart() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }
    }

    @Override
    protected final void onRefreshEnd() {
        // The top spinner is cleared at once; the bottom one is handled below.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        // After a bottom pull, hide its indicator and scroll a little to reveal the newly loaded items
        if (bottomSwipeContainer != null && bottomSwipeContainer.refreshing && recyclerView != null) {
            // The refreshing check happens now, but the hide and the 64 dp scroll, converted to
            // pixels, run 350 ms later on the view's message queue.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSwipeContainer.setRefreshing(false);
                    recyclerView.smoothScrollBy(0, UiUtils.dpToPx(Youtube176099.this, 64f));
                }
            }, 350L);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // These three lifecycle overrides only forward to the base class and add no behaviour.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view lookups run after super.onCreate; the toolbar title uses the same string
        // resource as the analytics title.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube176099_activity_title);

        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Youtube176099.this.refresh();
                }
            });
        }

        bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeContainer != null) {
            bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public void onBottomRefresh() {
                    // A bottom pull goes straight to loadFeed(true, true) instead of through
                    // refresh().
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);

        // The menu is filled before super is called, and the base method's result is returned
        // unchanged.
        return super.onCreateOptionsMenu(menu);
    }


}

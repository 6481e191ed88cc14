/*
 * A feed list screen built on YouTubeActivityBase. It provides the feed URL and titles from string
 * resources, fixed grid and decoration values, and an adapter, and it wires two swipe gestures. A
 * top pull calls refresh() and a bottom pull calls loadFeed(true, true). The base class reports
 * progress through onRefreshStart and onRefreshEnd, which turn the two spinners on and off.
 */
package com.mivorio.dev726867.app852413;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube176131 extends YouTubeActivityBase {
	/**
	 * Static, so it is created lazily once and shared by every instance of this activity.
	 */
	private static YouTubeItemBindingUtils itemBindingUtils;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * One checker shared by all instances; isParentReachable queries it with the key "material".
	 */
	private static MivorioActivity.ParentReachability parentChecker = new MivorioActivity.ParentReachability();
	private BottomSwipeRefreshLayout bottomRefreshLayout;

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Youtube176131_youtube_feed_url);
	}

	@Override
	protected final void onRefreshEnd() {
		if (refreshLayout != null) {
			// The top spinner stops at once.
			refreshLayout.setRefreshing(false);
		}
	    // The bottom spinner is handled only while it is running: after 350 ms it is stopped and
	    // the list smooth-scrolls by 64 dp converted to pixels for this display.
	    if (bottomRefreshLayout != null && bottomRefreshLayout.refreshing) {
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomRefreshLayout.setRefreshing(false);
                        // A positive dy scrolls the list toward later items.
                        recyclerView.smoothScrollBy(0, UiUtils.dpToPx(Youtube176131.this, 64.0f));
                    }
                }, 350);
            }
        }
	}

	@Override
	protected final void onRefreshStart() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
	    // The adapter receives this activity and the aspect ratio string "16:9".
	    return new YouTubeFeedAdapter(this, "16:9");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Youtube176131_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}

	@Override
	protected float getDecorationSize() {
		return 4.0f;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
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
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}
	
	@Override
	public ItemBindingUtils getItemBindingUtils() {
	    if (itemBindingUtils == null) {
	        itemBindingUtils = new YouTubeItemBindingUtils();
	    }

	    return itemBindingUtils;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a string-array resource, read again on every call.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Youtube176131_activity_title);

		// findViewById returns null when the layout lacks the view, so each listener is attached
		// only when its view exists.
		refreshLayout = findViewById(R.id.swipe_container);
		if (refreshLayout != null) {
	        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});
		}

		bottomRefreshLayout = findViewById(R.id.bottom_swipe_container);
		if (bottomRefreshLayout != null) {
		    bottomRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
    			@Override
                public void onBottomRefresh() {
    			    loadFeed(true, true);
            	}
    		});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu items are inflated before super is called, so the base class sees them already
		// in the menu.
		inflater.inflate(R.menu.youtube_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void setContentView() {
	    // This layout holds the swipe_container and bottom_swipe_container views that onCreate
	    // wires up when they are present.
	    setContentView(R.layout.youtube_main);
	}
}

/*
 * Splits a pull-up between two handlers. onInterceptTouchEvent records where the finger went down
 * and takes over a move once the finger has risen past the touch slop while the list is at its
 * end. onTouchEvent then starts a refresh on release if the rise passed the pull distance. The
 * refreshing flag blocks new pulls until setRefreshing(false) is called.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds a scrolling list; a pull up past a threshold while the list is at its end shows a
 * spinner at the bottom and calls the listener. A SwipeRefreshLayout around it still sees
 * whether the list can scroll up.
 */
public class BottomSwipeRefreshLayout extends FrameLayout {

    public interface OnBottomRefreshListener {
        void onBottomRefresh();
    }

    /**
     * The bottom spinner is showing.
     */
    public boolean refreshing;

    private final int touchSlop;
    private final float pullDistance;
    private ProgressBar spinner;
    private OnBottomRefreshListener listener;
    private float downY;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels: at density 2 this is 128, so a release 200 px above the down point
        // starts a refresh.
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        // Added after inflation, so it sits after the inflated children and getChildAt(0) stays
        // the list.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private View list() {
        return getChildAt(0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return list().canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // canScrollVertically(1) is false once the list cannot scroll further down, so its end is
        // showing.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null
                && downY - ev.getY() > touchSlop && !list().canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && downY - ev.getY() > pullDistance) {
            setRefreshing(true);
            listener.onBottomRefresh();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

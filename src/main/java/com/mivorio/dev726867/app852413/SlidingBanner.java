/*
 * Inflates a banner layout chosen by the subclass into a container and, for an up or down
 * direction, schedules it to slide away. show checks isEnabled and then isViewValid before adding
 * the view. It then posts a DismissRunnable carrying a 500 ms translate animation, to run after 20
 * seconds.
 */
package com.mivorio.dev726867.app852413;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlidingBanner
{
    boolean visible = false;
    boolean dismissed = false;

    BannerListener listener;

    protected abstract boolean isEnabled();
    protected abstract int getLayoutId();
    protected abstract boolean isViewValid(Activity activity, View view);

    protected void onResume(Activity activity) {}
    protected void onPause(Activity activity) {}
    protected void onAttach(Activity activity) {}

    /**
     * Returns true once the view is added, even when no dismissal gets scheduled; returns false
     * for null arguments or when no usable view was produced.
     */
    public boolean show(Activity activity, ViewGroup bannerContainer, BannerHelper.Direction direction) {
        if (activity == null || bannerContainer == null) {
            return false;
        }

        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final int layoutId = getLayoutId();

        View view = null;

        if (isEnabled() && layoutInflater != null) {
            // With a null parent, the layout params of the inflated root are not resolved against
            // the container.
            view = layoutInflater.inflate(layoutId, null);

            // A view rejected by the subclass is dropped, so nothing is added and show returns
            // false.
            if (view != null && !isViewValid(activity, view)) {
                view = null;
            }
        }

        if (view != null)
        {
            bannerContainer.addView(view);

            Runnable action = null;

            switch (direction)
            {
                case DOWN:
                    // If the activity is not valid, the view stays in the container but no
                    // dismissal is scheduled.
                    if (BannerHelper.ActivityChecker.isValid(activity)) {
                        // A Handler made this way posts to the calling thread's Looper, so show
                        // must run on a thread that has one.
                        Handler h = new Handler();
                        // Y moves from 0 to 1.0 of the view's own height, sliding it down by
                        // exactly that height.
                        TranslateAnimation anim = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                        anim.setDuration(500);
                        anim.setInterpolator(new AccelerateInterpolator(1.0f));
                        anim.setAnimationListener(new BannerAnimationListener(view));
                        action = new DismissRunnable(view, anim);
                        h.postDelayed(action, 20000L); // 20 secs
                    }
                    else {
                        return true;
                    }
                    break;
                case UP:
                    if (BannerHelper.ActivityChecker.isValid(activity)) {
                        Handler h = new Handler();
                        // Same as DOWN but ending at -1.0, sliding the view up by its own height.
                        TranslateAnimation anim = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                        anim.setDuration(500);
                        anim.setInterpolator(new AccelerateInterpolator(1.0f));
                        anim.setAnimationListener(new BannerAnimationListener(view));
                        action = new DismissRunnable(view, anim);
                        h.postDelayed(action, 20000L); // 20 secs
                    }
                    else {
                        return true;
                    }
                    break;
                default:
                    // nothing to do
                    break;
            }

            return true;
        }

        return false;
    }

}

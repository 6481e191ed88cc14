package com.mivorio.dev726867.app852413;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Takes the banner out of its container once its slide-out ends.
 */
final class BannerAnimationListener implements Animation.AnimationListener {

    private final View view;

    BannerAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Any animation that ends removes the view; which one ended isn't checked.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Removed on the next loop, since a view can't leave its parent while that parent draws it.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) view.getParent();
                // Null once the view is already out of its container; then nothing is done.
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

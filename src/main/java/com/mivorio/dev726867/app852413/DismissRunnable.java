/*
 * Holds a view and an animation and starts one on the other when run, so the start can be posted
 * or scheduled as a Runnable.
 */
package com.mivorio.dev726867.app852413;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts a banner's slide-out.
 */
final class DismissRunnable implements Runnable {

    private final View view;
    private final Animation animation;

    DismissRunnable(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}

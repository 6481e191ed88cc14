package com.mivorio.dev726867.app852413;

/**
 * Listens to a SlidingBanner.
 */
public interface BannerListener {
}

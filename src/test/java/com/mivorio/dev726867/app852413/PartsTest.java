/*
 * Runs Robolectric tests on the app's reusable view and data parts, each built directly against a
 * plain Activity rather than through an app screen. The banner tests move the main looper's clock
 * forward to see timed removal. The tint test feeds attributes through a built AttributeSet. The
 * store and cache tests check contents by object identity. JUnit makes a new instance for each
 * test, so each test gets its own activity.
 */
package com.mivorio.dev726867.app852413;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The reusable parts: sliding banner, tintable image view, item store, page cache and flags.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Anonymous subclass whose three hooks return the given flags, so a test can force the enabled
     * and valid checks. The platform list-item layout gives it a view without needing app
     * resources.
     */
    private static SlidingBanner banner(final boolean enabled, final boolean valid) {
        return new SlidingBanner() {
            @Override
            protected boolean isEnabled() {
                return enabled;
            }

            @Override
            protected int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected boolean isViewValid(Activity activity, View view) {
                return valid;
            }
        };
    }

    @Test
    public void slidingBannerSlidesOutUpOrDownAfterTwentySecondsAndOtherwiseStays() {
        for (BannerHelper.Direction direction : BannerHelper.Direction.values()) {
            // A fresh container for each direction becomes the content view, replacing the
            // previous one, so no banner from an earlier direction is still in view.
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);

            assertTrue(banner(true, true).show(activity, container, direction));
            assertEquals(1, container.getChildCount());
            // The clock moves 19 s and then 2 s more, so the removal must fall between those two
            // points, after the banner has been up for at least 19 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertEquals(1, container.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // NONE is the one direction with no slide-out, so its banner stays.
            assertEquals(direction == BannerHelper.Direction.NONE ? 1 : 0, container.getChildCount());
        }
    }

    @Test
    public void slidingBannerWithoutContainerOrDisabledOrInvalidShowsNothing() {
        FrameLayout container = new FrameLayout(activity);
        assertFalse(banner(true, true).show(activity, null, BannerHelper.Direction.UP));
        assertFalse(banner(false, true).show(activity, container, BannerHelper.Direction.UP));
        assertFalse(banner(true, false).show(activity, container, BannerHelper.Direction.UP));
        // The null-container call had nowhere to add a view, and the disabled and invalid banners
        // must add nothing here.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void tintableImageViewTakesItsTintFromTheLayoutAndFollowsTheViewsState() {
        TintableImageView red = new TintableImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ff0000").build());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), red.getColorFilter());
        red.setTint(null, PorterDuff.Mode.SRC_IN);
        assertNull(red.getColorFilter());

        TintableImageView stateful = new TintableImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@color/abc_primary_text_material_light").build());
        ColorStateList list = AppCompatResources.getColorStateList(activity,
                R.color.abc_primary_text_material_light);
        assertEquals(new PorterDuffColorFilter(list.getDefaultColor(), PorterDuff.Mode.SRC_IN),
                stateful.getColorFilter());
        // An empty state set lacks state_enabled, so it picks the entry a disabled view resolves
        // to. The filter must be recomputed when the view's state changes, not kept at the default
        // colour.
        stateful.setEnabled(false);
        assertEquals(new PorterDuffColorFilter(list.getColorForState(new int[0], 0), PorterDuff.Mode.SRC_IN),
                stateful.getColorFilter());
    }

    @Test
    public void itemArrayKeepsItemsByPositionWithinItsCapacity() {
        Item item = new Item();
        ItemArray array = new ItemArray(3);
        // Indexes -1 and 3 lie outside capacity 3 and are dropped, so the array still equals a
        // fresh one.
        array.set(-1, item);
        array.set(3, item);
        assertEquals(new ItemArray(3), array);
        array.set(1, item);
        assertSame(item, array.get(1));
        assertNull(array.get(0));
        assertNull(array.get(2));
        // The text stops at index 1, the last filled slot, rather than running to capacity 3.
        assertEquals(ItemArray.class.getName() + "{0:null, 1:" + item + "}", array.toString());

        ItemArray same = new ItemArray(3);
        same.set(1, item);
        assertEquals(array, same);
        assertEquals(array.hashCode(), same.hashCode());
        same.set(2, new Item());
        assertNotEquals(array, same);
        assertNotEquals(array.hashCode(), same.hashCode());
    }

    @Test
    public void itemCacheIndexesPagesDirectlyWhenTheSetFits() {
        ItemCache cache = new ItemCache(10, 4, 3);
        cache.ensureCapacity(0, 5);
        // With these arguments the test expects each page number to get its own page: page 3 is a
        // different object and starts empty.
        ItemArray page = cache.get(2);
        page.set(0, new Item());

        assertSame(page, cache.get(2));
        assertNotSame(page, cache.get(3));
        assertNull(cache.get(3).get(0));
    }

    @Test
    public void itemCacheRecyclesPagesInACircleAndKeepsThemWhenItGrows() {
        ItemCache cache = new ItemCache(2, 4, 3);
        cache.ensureCapacity(0, 20);
        Item item = new Item();
        ItemArray page = cache.get(1);
        page.set(0, item);
        assertSame(item, cache.get(1).get(0));

        // Page 5 reuses page 1's object, and the page is cleared on reuse, so the old item is
        // gone.
        assertSame(page, cache.get(5));
        assertNull(page.get(0));

        page.set(0, item);
        // Growing the cache keeps the pages already handed out, so the item put back is still seen
        // through page 5.
        cache.ensureCapacity(8, 20);
        assertSame(item, cache.get(5).get(0));
    }

    @Test
    public void hasFlagTestsTheBitOfEight() {
        // Bit 3 has value 8. 0xff has that bit set, and 0xf7 is 0xff with it cleared.
        assertTrue(Flags.hasFlag(8));
        assertTrue(Flags.hasFlag(0xff));
        assertFalse(Flags.hasFlag(0xf7));
    }
}

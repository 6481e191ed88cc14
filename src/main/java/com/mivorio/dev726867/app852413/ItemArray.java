/*
 * Stores Items in a fixed-capacity array by position; the array is allocated on the first accepted
 * set, and size is one past the highest position given a non-null item.
 */
package com.mivorio.dev726867.app852413;

import java.util.Arrays;

public final class ItemArray implements ItemStore {

    int size;

    Item[] items;

    /**
     * Positions at or above this are dropped by set, so with capacity 10 a set at position 10 does
     * nothing.
     */
    private int capacity;

    public ItemArray() {
        // Set default capacity:
        this(10);
    }

    public ItemArray(final int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final Item get(final int position) {
        // Reads outside 0..size-1, or before any set has allocated the array, return null rather
        // than throwing.
        if (position >= 0 && position < size) {
            final Item[] items = this.items;

            if (items != null) {
                return items[position];
            }
        }

        return null;
    }

    @Override
    public final void set(final int position, final Item item) {
        if (position >= 0) {
            if (position >= capacity) {
                // Do nothing
                return;
            }

            if (items == null) {
                items = new Item[capacity];
            }

            items[position] = item;

            // Only a non-null item can raise size: an item set at 7 when size is 3 makes size 8,
            // and storing null never lowers it.
            if (item != null && position >= size) {
                size = position + 1;
            }
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!getClass().equals(obj.getClass())) {
            return false;
        }

        final ItemArray other = (ItemArray)obj;
        // An array never allocated compares unequal to an allocated all-null one of the same size.
        return Compare.equal(size, other.size) &&
                Arrays.equals(items, other.items);
    }

    @Override
    public final int hashCode() {
        int result = 23;
        result = 37 * result + size;

        result = Hashes.combine(result, items);

        return result;
    }

    @Override
    public final String toString() {
        String result = getClass().getName() + "{";

        // Lists every slot below size, nulls included, as index:value pairs.
        for(int i = 0; i < size; i++) {
            if (i > 0) {
                result += ", ";
            }

            final Item item = items[i];
            if (item == null) {
                result += i + ":null";
            } else {
                result += i + ":" + item.toString();
            }
        }

        return result + "}";
    }
}

/*
 * Position-indexed read and write access to Item values.
 */
package com.mivorio.dev726867.app852413;

public interface ItemStore {
    Item get(final int index);

    void set(final int index, final Item item);
}

package com.mivorio.dev726867.app852413;

import android.support.v7.widget.RecyclerView;

/**
 * Caches one ItemArray per page, each with capacity chunkSize2.
 */
public final class ItemCache extends ElementCache<ItemArray> {

    private int chunkSize2;

    public RecyclerView.AdapterDataObserver observer;

    public ItemCache(int minCapacity, int chunkSize, int chunkSize2) {
        super(minCapacity, chunkSize);
        this.chunkSize2 = chunkSize2;
    }

    @Override
    protected final ItemArray createElement() {
        return new ItemArray(chunkSize2);
    };

    @Override
    protected final void recycleElement(final ItemArray element) {
        // Item in this position is from another page. We can use
        // this cached array here as long as it is filled with nulls.
        // then it can be used as it was freshly created.
        final ItemArray itemArray = element;

        if (itemArray.items != null) {
            for(int i = itemArray.size; --i >= 0; ) {
                itemArray.items[i] = null;
            }

            itemArray.size = 0;
        }
    };

    @Override
    protected final ItemArray[] newArray(int size) {
        return new ItemArray[size];
    }
}

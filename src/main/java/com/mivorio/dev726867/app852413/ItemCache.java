package com.mivorio.dev726867.app852413;

import android.support.v7.widget.RecyclerView;

/**
 * Caches one ItemArray per page, each with capacity pageSize.
 */
public final class ItemCache extends ElementCache<ItemArray> {

    private int pageSize;

    public RecyclerView.AdapterDataObserver observer;

    public ItemCache(int minCapacity, int chunkSize, int pageSize) {
        super(minCapacity, chunkSize);
        this.pageSize = pageSize;
    }

    @Override
    protected final ItemArray createElement() {
        return new ItemArray(pageSize);
    }

    @Override
    protected final void recycleElement(final ItemArray itemArray) {
        // Item in this position is from another page. We can use
        // this cached array here as long as it is filled with nulls.
        // then it can be used as it was freshly created.
        if (itemArray.items != null) {
            for(int i = itemArray.size; --i >= 0; ) {
                itemArray.items[i] = null;
            }

            itemArray.size = 0;
        }
    }

    @Override
    protected final ItemArray[] newArray(int size) {
        return new ItemArray[size];
    }
}

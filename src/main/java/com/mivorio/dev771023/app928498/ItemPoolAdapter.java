/*
 * Plugs BoundedItemArray into ObjectPool: create builds arrays with poolSize capacity, recycle
 * empties an array for reuse, and newArray supplies the typed array the pool stores them in.
 */
package com.mivorio.dev771023.app928498;

import android.support.v7.widget.RecyclerView;

public final class ItemPoolAdapter extends ObjectPool {
    public RecyclerView.AdapterDataObserver observer;
    private int poolSize;

    public ItemPoolAdapter() {
    }

    @Override
    protected final Object create() {
        return new BoundedItemArray(this.poolSize);
    }

    @Override
    protected final void recycle(Object item) {
        BoundedItemArray array = (BoundedItemArray)item;
        if (array.items != null) {
            // Clear the items and shrink the size back to zero.
            while (array.size > 0) {
                // Nulls slots from the end downwards, for example size 3 clears indexes 2, 1 and
                // 0, while keeping the allocated array for the next use.
                array.items[--array.size] = null;
            }
        }

    }

    @Override
    protected final Object[] newArray(int size) {
        return new BoundedItemArray[size];
    }
}

package com.mivorio.dev771023.app928498;

/**
 * Keeps objects for reuse: obtain hands out a free one, or a new one from create; release takes
 * one back through recycle while the free array has room.
 */
public abstract class ObjectPool {
    private static final int MAX_FREE = 10;

    private Object[] free;
    private int freeCount;

    protected abstract Object create();

    /** Clears an object before it is kept for reuse. */
    protected abstract void recycle(Object item);

    protected abstract Object[] newArray(int size);

    public final Object obtain() {
        if (freeCount > 0) {
            Object item = free[--freeCount];
            free[freeCount] = null;
            return item;
        }
        return create();
    }

    public final void release(Object item) {
        if (free == null) {
            free = newArray(MAX_FREE);
        }
        if (freeCount < free.length) {
            recycle(item);
            free[freeCount++] = item;
        }
    }
}

package com.mivorio.dev771023.app928498;

import java.util.Arrays;

/** A bounded array implementation of ItemStore. Items may be added by index, but the container
 * only grows if necessary. It can only hold a fixed number of items. After this limit has been reached,
 * additional set operations for new indices will be ignored.
 */
public final class BoundedItemArray implements ItemStore {
    /**
     * size is one past the highest index ever set to a non-null item. Slots at or above size are
     * always null.
     */
    int size;
        private int capacity;
    Item[] items;

    /** Construct an empty list with a default capacity. */
    public BoundedItemArray() {
        // Default capacity.
        this(10);
    }

    /** Construct an empty list with the specified capacity */
    public BoundedItemArray(int capacity) {
        // Capacity is fixed for the life of the object. Zero or a negative value makes every set a
        // no-op, and the backing array is then never allocated.
        this.capacity = capacity;
    }

    /** Gets the specified item from the list.
     * @param index - The item's index in the list, starting from zero.
     * @return The item at index, or null if it does not exist.
     */
    @Override
    public final Item get(int index) {
        // items stays null until the first accepted set, so an untouched list returns null for
        // every index.
        if (index >= 0 && index < size && items != null) {
            return items[index];
        } else {
            return null;
        }
    }

    /** Explicitly assigns an item in the list.
     * Indexes beyond the end of the array are allowed only if capacity permits; otherwise this
     * operation is ignored.
     * @param index - The item's index in the list, starting from zero.
     * @param element - The item to assign to the specified element.
     */
    @Override
    public final void set(int index, Item element) {
        if (index < 0 || index >= capacity) {
            // if index is negative, or is beyond the maximum capacity, then ignore the
            // set operation.
            return;
        }

        if (items == null) {
            // Need to allocate.
            items = new Item[capacity];
        }
        items[index] = element;

        // Setting null never shrinks size. Example: with capacity 10, set(3, x) gives size 4 with
        // slots 0 to 2 null, and a later set(3, null) keeps size 4.
        if (element != null && index >= size) {
            // Set by index, so now there must be at least index + 1 elements.
            size = index + 1;
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals = false;
        if (o == this) {
            equals = true;
        } else if (o == null) {
            // Specified object is null; not equal. Abort.
        } else if (this.getClass().equals(o.getClass()) == false) {
            // Wrong class type. Abort.
        } else {

            BoundedItemArray other = (BoundedItemArray)o;
            // Backing arrays are compared in full. Lists of different capacity never match, and an
            // unallocated array differs from an allocated one.
            equals = EqualsUtil.equal(size, other.size) && Arrays.equals(items, other.items);
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        int hashCode = 23;
        hashCode = HashUtil.hash(hashCode, size);
        hashCode = HashUtil.hash(hashCode, items);
        return hashCode;
    }

    @Override
    public final String toString() {
        // Reserves about 10 characters per item, and at least 10 in total.
        StringBuilder text = new StringBuilder((size > 0 ? size : 1) * 10);
        text.append(this.getClass().getName());
        text.append("{");
        if (size > 0) {
            // Append each element.
            for (int i = 0; i < size; i++) {
                // Append comma after element 0+.
                if (i > 0) {
                    text.append(", ");
                }

                // Append index and value.
                if (items[i] == null) {
                    text.append(i);
                    text.append(":null");
                } else {
                    text.append(i);
                    text.append(":");
                    text.append(items[i].toString());
                }
            }
        }
        text.append("}");
        return text.toString();
    }
}

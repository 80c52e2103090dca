package com.mivorio.dev771023.app928498;

/** Basic interface for storing items.
 * The index in the list may be used for items when a list-like structure
 * is required for containing items.
 */
public interface ItemStore {

    /** Gets the specified item from the list.
     * @param index - The item's index in the list, starting from zero.
     * @return The item at index, or null if it does not exist.
     */
    Item get(int index);

    /** Explicitly assigns an item in the list.
     * The maximum number of items may be fixed, so some implementations may implement set()
     * as a no-op if the maximum number of items has been added and the specified index
     * is beyond the current size.
     * @param index - The item's index in the list, starting from zero.
     * @param element - The item to assign to the specified element.
     */
    void set(int index, Item element);
}

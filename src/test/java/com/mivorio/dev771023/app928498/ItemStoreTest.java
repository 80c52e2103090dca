/*
 * Covers BoundedItemArray as an ItemStore, its equals, hashCode and toString, the pool in
 * ItemPoolAdapter, and Flags.isFlagSet.
 */
package com.mivorio.dev771023.app928498;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ItemStoreTest {
    /**
     * Minimal Item whose toString is its name, so printed arrays read as a and b.
     */
    private static final class Named implements Item {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Item a = new Named("a");
    private final Item b = new Named("b");

    @Test
    public void setAndGetStayWithinTheCapacity() {
        // Capacity 3: valid indices are 0 to 2. Writes outside that range are ignored, and reads
        // outside it return null.
        ItemStore store = new BoundedItemArray(3);
        assertNull(store.get(0));
        store.set(2, a);
        store.set(3, b);
        store.set(-1, b);
        assertSame(a, store.get(2));
        assertNull(store.get(3));
        assertNull(store.get(-1));
        // The size field reads 3 after these sets, and clearing slots with null leaves it at 3.
        assertEquals(3, ((BoundedItemArray) store).size);

        store.set(2, null);
        store.set(0, null);
        assertNull(store.get(2));
        assertEquals(3, ((BoundedItemArray) store).size);
    }

    @Test
    public void equalArraysHashAlikeAndPrintTheirItems() {
        BoundedItemArray one = new BoundedItemArray(3);
        BoundedItemArray two = new BoundedItemArray(3);
        // Two arrays with the same capacity and no items are equal.
        assertEquals(one, two);
        one.set(1, a);
        assertNotEquals(one, two);
        two.set(1, a);
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        two.set(0, b);
        assertNotEquals(one, two);
        // An array of capacity 4 is not equal to one of capacity 3.
        assertNotEquals(one, new BoundedItemArray(4));
        assertFalse(one.equals(null));
        // toString lists only the non-null slots, in index order, as index:item after the class
        // name.
        assertEquals(BoundedItemArray.class.getName() + "{0:b, 1:a}", two.toString());
        // The no-argument constructor prints an empty pair of braces.
        assertEquals(BoundedItemArray.class.getName() + "{}", new BoundedItemArray().toString());
    }

    @Test
    public void poolHandsBackClearedArrays() {
        ItemPoolAdapter pool = new ItemPoolAdapter();
        BoundedItemArray fresh = (BoundedItemArray) pool.obtain();
        assertEquals(0, fresh.size);

        BoundedItemArray used = new BoundedItemArray(2);
        used.set(0, a);
        used.set(1, b);
        // Releasing an array clears every slot and sets its size to 0 before it goes back into the
        // pool.
        pool.release(used);
        assertEquals(0, used.size);
        assertNull(used.items[0]);
        assertNull(used.items[1]);
        // The next obtain returns that same cleared instance. A further obtain returns a different
        // array, so a released array is handed out once.
        assertSame(used, pool.obtain());
        assertTrue(pool.obtain() != used);
    }

    @Test
    public void flagIsBitEight() {
        // True only when the bit worth 8 is set. 8 and 0xFF have it; 7 (0b0111) and 16 (0b10000)
        // do not.
        assertTrue(Flags.isFlagSet(8));
        assertTrue(Flags.isFlagSet(0xFF));
        assertFalse(Flags.isFlagSet(7));
        assertFalse(Flags.isFlagSet(16));
    }
}

package com.mivorio.dev771023.app928498;

public final class Flags {
    /** Returns true if bit 8 is set in the specified flags. */
    public static boolean isFlagSet(int flags) {
        // Tests only the mask value 8 (binary 1000), and all other bits are ignored.
        return (flags & 8) != 0;
    }
}

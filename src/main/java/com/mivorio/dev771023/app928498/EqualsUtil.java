package com.mivorio.dev771023.app928498;

/** Equality of field values, for equals implementations. */
final class EqualsUtil {
    private EqualsUtil() {
    }

    static boolean equal(int a, int b) {
        return a == b;
    }
}

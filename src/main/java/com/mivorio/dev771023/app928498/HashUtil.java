package com.mivorio.dev771023.app928498;

import java.util.Arrays;

/** Folds field values into a hash code, agreeing with EqualsUtil and Arrays.equals. */
final class HashUtil {
    private static final int PRIME = 37;

    private HashUtil() {
    }

    static int hash(int seed, int value) {
        return PRIME * seed + value;
    }

    static int hash(int seed, Object[] values) {
        return PRIME * seed + Arrays.hashCode(values);
    }
}

package com.mivorio.dev726867.app852413;

import java.util.Arrays;

public final class Hashes {

    /**
     * Folds the hash of the array's contents into result.
     */
    public static int combine(int result, Object[] values) {
        // Overflow wraps; e.g. result 1 with an empty array gives 37 + 1 = 38.
        return 37 * result + Arrays.hashCode(values);
    }
}

/*
 * Tests two ints for equality with ==.
 */
package com.mivorio.dev726867.app852413;

public final class Compare {

    public static boolean equal(int a, int b) {
        return a == b;
    }
}

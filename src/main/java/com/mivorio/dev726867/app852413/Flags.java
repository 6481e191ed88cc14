package com.mivorio.dev726867.app852413;

public final class Flags {

    /**
     * True when the bit of value 8 is set in flags.
     */
    public static boolean hasFlag(int flags) {
        return (flags & 8) != 0;
    }
}

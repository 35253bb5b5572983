package com.pelvitix.weitaomi;

/**
 * Log level chosen on the debug screen (0..5).
 */
public class LogCat {

    /**
     * Static and shared process-wide; it is 0 until something sets it.
     */
    public static int sLogLevel;
}

// Small working replacement for Fast Android Networking (not served by any registry): request priority.
// Accepted by the builder; requests are run in the order they are made.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Fast Android Networking also has HIGH and IMMEDIATE, which this stub lacks.
     */
    LOW,
    MEDIUM
}

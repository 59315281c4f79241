/*
 * Source of random UUID strings, each a fresh 36-character id.
 */
package com.qiyukf.android.extension.util;

import java.util.UUID;

public final class IdGenerator {

    /**
     * A new unique id on each call.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}

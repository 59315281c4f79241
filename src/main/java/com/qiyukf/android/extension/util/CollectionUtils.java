/*
 * Null-tolerant check: a null collection and an empty collection both count as empty.
 */
package com.qiyukf.android.extension.util;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

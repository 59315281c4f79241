/*
 * Thin wrappers over java.util.Objects: null-safe equality, and a null check that throws
 * NullPointerException.
 */
package com.qiyukf.android.extension.util;

import java.util.Objects;

public final class ObjectUtils {

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }
}

/*
 * Null-tolerant emptiness check for strings; whitespace counts as content.
 */
package com.draberia.rolsped.model2;

public final class StringHelper {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

/*
 * Provides a static method whose body does nothing when called.
 */
package com.zenvono.pay.utils;

public abstract class EmptyTaskUtils {

    public static void doNothing() {
    }
}

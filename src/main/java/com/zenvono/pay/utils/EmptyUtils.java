/*
 * Declares an abstract class with no members, so it holds nothing.
 */
package com.zenvono.pay.utils;

public abstract class EmptyUtils {
}

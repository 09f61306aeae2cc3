/*
 * Declares an abstract class with an empty body and no members.
 */
package com.zenvono.pay.activity;

public abstract class EmptyActivityStubD {
}

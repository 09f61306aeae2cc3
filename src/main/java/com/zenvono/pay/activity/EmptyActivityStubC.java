/*
 * Declares an abstract class whose body is entirely empty.
 */
package com.zenvono.pay.activity;

public abstract class EmptyActivityStubC {
}

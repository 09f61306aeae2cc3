/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.zenvono.pay.adapter;

public abstract class EmptyAdapterTypeB {
}

/*
 * Keeps objects in a static SparseArray of weak references keyed by hashCode, so one screen can
 * store an object and hand its int code to another.
 */
package com.zenvono.pay.utils;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * 类描述：利用此类来进行对象的跨Activity、Fragment传递，会减少耦合性。只需要记住对象的Code，
 * 在使用的地方传入对象来使用。
 */

public class ObjectStore {

	private static SparseArray<WeakReference<?>> objects = new SparseArray<>();

	public static Object get(int code) {
		Object obj;
		WeakReference<?> reference = objects.get(code);

		// A cleared reference is removed on lookup and reported as null.
		if (reference == null || reference.get() == null) {
			obj = null;
			if (reference != null) {
				objects.remove(code);
			}
		} else
			obj = reference.get();
		return obj;
	}

	public static int store(Object obj) {
		// Objects with equal hash codes share a key, so the later store replaces the earlier one;
		// a null argument throws NullPointerException.
		int code = obj.hashCode();
		objects.put(code, new WeakReference<Object>(obj));
		return code;
	}

	public void clear() {

		objects.clear();
	}

	public boolean find(Object obj) {
		int code = obj.hashCode();
		return objects.indexOfKey(code) >= 0;
	}

}

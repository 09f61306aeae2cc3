/*
 * Wraps Java reflection so that lookups, reads, writes, calls and object creation mostly return
 * null or false instead of throwing. Field and method lookups start at the given class and walk up
 * the superclass chain, so members declared in a parent at any access level are found, and each
 * found member is made accessible. The readers, writers and invokers build on those lookups, and
 * objectFromClassName loads a class by name and either constructs it or calls a static factory on
 * it.
 */
package com.zenvono.pay.base;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public static final String TAG = "Reflect";

    /**
     * Class.forName also initializes the class, so its static initializers run on the first
     * successful lookup; an unknown name gives null.
     */
    public static Class<?> classFrom(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    /**
     * Example: for a field declared only in B, a lookup on subclass C fails, recurses into B and
     * returns B's field; past Object the superclass is null and the result stays null.
     */
    public static Field getDeclaredField(Class<?> cls, String fieldName) {
        if (cls == null) {
            return null;
        }
        Field field = null;
        try {
            field = cls.getDeclaredField(fieldName);
        } catch (Exception unused) {
        }
        if (field == null) {
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                field = getDeclaredField(superclass, fieldName);
            }
        }
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }

    /**
     * Parameter types must match the declared ones exactly; the search walks superclasses as
     * getDeclaredField does, but not interfaces.
     */
    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class[] parameterTypes) {
        Method method = null;
        if (cls == null) {
            return null;
        }
        try {
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception unused) {
        }
        if (method == null) {
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                method = getDeclaredMethod(superclass, methodName, parameterTypes);
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    public static Object getFieldValue(Object target, Field field) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * A missing field makes declaredField null and the resulting exception is caught, so null
     * comes back both for a missing field and for a field whose value is null.
     */
    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(null);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * getMethod finds public methods, inherited ones included; when that fails, the superclass
     * walk finds non-public ones. A null result can mean no method, a failed call with its stack
     * trace printed, or a method that returns void or null.
     */
    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
        if (target == null) {
            return null;
        }
        Class<?> cls = target.getClass();
        Method method = null;
        try {
            method = cls.getMethod(methodName, parameterTypes);
        } catch (Exception unused) {
            method = getDeclaredMethod(cls, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class[] parameterTypes, Object[] args) {
        Method method;
        try {
            method = cls.getMethod(methodName, parameterTypes);
        } catch (Exception unused) {
            method = getDeclaredMethod(cls, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                // A null cls ends as null through the lookup fallback; exceptions thrown by the
                // called method also give null, with nothing printed.
                return method.invoke(null, args);
            } catch (Exception unused2) {
                return null;
            }
        }
        return null;
    }

    /**
     * Shorthand for creating an instance through the no-arg constructor, with no factory method.
     */
    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static Object objectFromClassName(String className, String factoryMethodName) {
        return objectFromClassName(className, factoryMethodName, new Class[0], new Object[0]);
    }

    /**
     * Only IllegalAccessException is caught, so a value of the wrong type for the field throws
     * IllegalArgumentException to the caller.
     */
    public static boolean setFieldValue(Object target, Field field, Object value) {
        try {
            if (field == null) {
                return false;
            }
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (IllegalAccessException unused) {
            return false;
        }
    }

    /**
     * Returns true only when the field was found and written; a static final or mistyped field
     * ends in the catch and gives false.
     */
    public static boolean setStaticFieldValue(Class<?> cls, String fieldName, Object value) {
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                declaredField.set(null, value);
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * target must not be null, because its class is read outside any try.
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        Field declaredField = getDeclaredField(target.getClass(), fieldName);
        if (declaredField == null) {
            return false;
        }
        return setFieldValue(target, declaredField, value);
    }

    public static Object getFieldValue(Object target, String fieldName) {
        try {
            // Unlike the setter, a null target or a missing field gives null here.
            return getFieldValue(target, getDeclaredField(target.getClass(), fieldName));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * With no factory name, this needs a no-arg constructor the caller can reach. Otherwise
     * factoryMethodName names a static method called with args. Any failure gives null.
     */
    public static Object objectFromClassName(String className, String factoryMethodName, Class[] parameterTypes, Object[] args) {
        Class<?> classFrom = classFrom(className);
        if (classFrom == null) {
            return null;
        }
        try {
            // no factory method given: use the no-arg constructor
            if (factoryMethodName == null) {
                return classFrom.newInstance();
            }
            return invokeStaticMethod(classFrom, factoryMethodName, parameterTypes, args);
        } catch (Exception unused) {
            return null;
        }
    }
}

/*
 * Wraps Java reflection to find classes, fields and methods by name, read and write fields, invoke
 * methods and create instances. Member lookups walk up the superclass chain and mark what they
 * find accessible, so private inherited members are reachable. Failures come back as null or false
 * instead of exceptions, so callers cannot tell a missing member from a null value. The
 * objectFromClassName overloads all end in the four-argument form.
 */
package com.zenvono.pay.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public static final String TAG = "Reflect";

    public static Class<?> classFrom(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    public static Field getDeclaredField(Class<?> cls, String fieldName) {
        if (cls == null) {
            return null;
        }
        Field field = null;
        try {
            // getDeclaredField sees only this class's own fields and throws when the field is
            // absent. The exception is swallowed so the search can go on in the superclass.
            field = cls.getDeclaredField(fieldName);
        } catch (Exception unused) {
        }
        if (field == null) {
            // Recursion stops at Object, whose superclass is null. For example, a field declared
            // in a direct parent is found on the second call.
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

    public static Method getDeclaredMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) {
        if (cls == null) {
            return null;
        }
        Method method = null;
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

    public static Object getFieldValue(Object obj, String fieldName) {
        try {
            // A null obj throws on getClass, which is caught and gives null. A missing field
            // passes null on, and the two-argument overload also turns that into null.
            return getFieldValue(obj, getDeclaredField(obj.getClass(), fieldName));
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            declaredField.setAccessible(true);
            // A null receiver reads a static field. If the field is missing, declaredField is null
            // and the resulting NullPointerException is caught.
            return declaredField.get(null);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (obj == null) {
            return null;
        }
        Class<?> cls = obj.getClass();
        Method method = null;
        try {
            // getMethod finds public methods, including inherited ones. Only when it fails does
            // the declared-method search look for non-public ones up the hierarchy.
            method = cls.getMethod(methodName, parameterTypes);
        } catch (Exception unused) {
        }
        if (method == null) {
            method = getDeclaredMethod(cls, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                // Exceptions thrown by the invoked method itself also end here, so a call that
                // fails looks the same as one that returns null.
                return method.invoke(obj, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Method method = null;
        try {
            method = cls.getMethod(methodName, parameterTypes);
        } catch (Exception unused) {
        }
        if (method == null) {
            method = getDeclaredMethod(cls, methodName, parameterTypes);
        }
        if (method != null) {
            try {
                // A null receiver calls the method statically, and any failure yields null.
                return method.invoke(null, args);
            } catch (Exception unused2) {
                return null;
            }
        }
        return null;
    }

    public static Object objectFromClassName(String className) {
        return objectFromClassName(className, null);
    }

    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
        // Unlike getFieldValue, a null obj here throws NullPointerException to the caller, because
        // getClass is not inside a try.
        Field declaredField = getDeclaredField(obj.getClass(), fieldName);
        if (declaredField == null) {
            return false;
        }
        return setFieldValue(obj, declaredField, value);
    }

    public static boolean setStaticFieldValue(Class<?> cls, String fieldName, Object value) {
        try {
            Field declaredField = getDeclaredField(cls, fieldName);
            if (declaredField == null) {
                return false;
            }
            declaredField.setAccessible(true);
            declaredField.set(null, value);
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    public static Object objectFromClassName(String className, String factoryName) {
        return objectFromClassName(className, factoryName, new Class[0], new Object[0]);
    }

    public static Object getFieldValue(Object obj, Field field) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object objectFromClassName(String className, String factoryName, Class<?>[] parameterTypes, Object[] args) {
        Class<?> classFrom = classFrom(className);
        if (classFrom == null) {
            return null;
        }
        try {
            // With no factory name, the no-arg constructor is used. Otherwise the named static
            // method is called, so objectFromClassName(name, "getInstance") calls a zero-argument
            // static getInstance.
            return factoryName == null ? classFrom.newInstance() : invokeStaticMethod(classFrom, factoryName, parameterTypes, args);
        } catch (Exception unused) {
            return null;
        }
    }

    public static boolean setFieldValue(Object obj, Field field, Object value) {
        if (field == null) {
            return false;
        }
        try {
            field.setAccessible(true);
            // Only IllegalAccessException is caught here. An IllegalArgumentException from a value
            // of the wrong type reaches the caller.
            field.set(obj, value);
            return true;
        } catch (IllegalAccessException unused) {
        }
        return false;
    }
}

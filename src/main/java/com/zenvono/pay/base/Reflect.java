package com.zenvono.pay.base;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public static final String TAG = "Reflect";

    /**
     * A class that cannot be loaded gives null instead of an exception.
     */
    public static Class<?> classFrom(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    /**
     * Searches the class, then each superclass in turn, so inherited private fields are found. It
     * returns null if no class in the chain declares the name. A match is made accessible before
     * it is returned.
     */
    public static Field getDeclaredField(Class<?> cls, String str) {
        if (cls == null) {
            return null;
        }
        Field field = null;
        try {
            field = cls.getDeclaredField(str);
        } catch (Exception unused) {
        }
        if (field == null) {
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                field = getDeclaredField(superclass, str);
            }
        }
        if (field != null) {
            field.setAccessible(true);
        }
        return field;
    }

    /**
     * Searches upward the same way as getDeclaredField. The parameter types must match exactly,
     * because overloads are not resolved.
     */
    public static Method getDeclaredMethod(Class<?> cls, String str, Class[] clsArr) {
        Method method = null;
        if (cls == null) {
            return null;
        }
        try {
            method = cls.getDeclaredMethod(str, clsArr);
        } catch (Exception unused) {
        }
        if (method == null) {
            Class<?> superclass = cls.getSuperclass();
            if (superclass != null) {
                method = getDeclaredMethod(superclass, str, clsArr);
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    public static Object getFieldValue(Object obj, Field field) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * A missing field or a null class throws inside the try, so both give null.
     */
    public static Object getStaticFieldValue(Class<?> cls, String str) {
        try {
            Field declaredField = getDeclaredField(cls, str);
            declaredField.setAccessible(true);
            return declaredField.get(null);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Tries the public methods first, which include inherited ones. Then it falls back to declared
     * methods up the chain, so private ones can be called. A null target, a missing method or an
     * exception thrown inside the call all give null.
     */
    public static Object invokeMethod(Object obj, String str, Class[] clsArr, Object[] objArr) {
        if (obj == null) {
            return null;
        }
        Class<?> cls = obj.getClass();
        Method method = null;
        try {
            method = cls.getMethod(str, clsArr);
        } catch (Exception unused) {
            method = getDeclaredMethod(cls, str, clsArr);
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(obj, objArr);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Object invokeStaticMethod(Class<?> cls, String str, Class[] clsArr, Object[] objArr) {
        Method method;
        try {
            // A null class throws here and is caught. getDeclaredMethod then returns null, so the
            // call gives null.
            method = cls.getMethod(str, clsArr);
        } catch (Exception unused) {
            method = getDeclaredMethod(cls, str, clsArr);
        }
        if (method != null) {
            try {
                return method.invoke(null, objArr);
            } catch (Exception unused2) {
                return null;
            }
        }
        return null;
    }

    public static Object objectFromClassName(String str) {
        return objectFromClassName(str, null);
    }

    public static Object objectFromClassName(String str, String str2) {
        return objectFromClassName(str, str2, new Class[0], new Object[0]);
    }

    /**
     * Only IllegalAccessException becomes false here. A value of the wrong type still throws.
     */
    public static boolean setFieldValue(Object obj, Field field, Object obj2) {
        try {
            if (field == null) {
                return false;
            }
            field.setAccessible(true);
            field.set(obj, obj2);
            return true;
        } catch (IllegalAccessException unused) {
            return false;
        }
    }

    public static boolean setStaticFieldValue(Class<?> cls, String str, Object obj) {
        try {
            Field declaredField = getDeclaredField(cls, str);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                declaredField.set(null, obj);
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * obj must not be null, because its class is read outside any try.
     */
    public static boolean setFieldValue(Object obj, String str, Object obj2) {
        Field declaredField = getDeclaredField(obj.getClass(), str);
        if (declaredField == null) {
            return false;
        }
        return setFieldValue(obj, declaredField, obj2);
    }

    public static Object getFieldValue(Object obj, String str) {
        try {
            // Unlike the setter, a null obj or a missing field gives null here.
            return getFieldValue(obj, getDeclaredField(obj.getClass(), str));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * With no factory name, this needs a no-arg constructor the caller can reach. Otherwise str2
     * names a static method called with objArr. Any failure gives null.
     */
    public static Object objectFromClassName(String str, String str2, Class[] clsArr, Object[] objArr) {
        Class<?> classFrom = classFrom(str);
        if (classFrom == null) {
            return null;
        }
        try {
            // no factory method given: use the no-arg constructor
            if (str2 == null) {
                return classFrom.newInstance();
            }
            return invokeStaticMethod(classFrom, str2, clsArr, objArr);
        } catch (Exception unused) {
            return null;
        }
    }
}

package com.zenvono.pay.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    public static final String TAG = "Reflect";

    public static Class<?> classFrom(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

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

    public static Method getDeclaredMethod(Class<?> cls, String str, Class<?>[] clsArr) {
        if (cls == null) {
            return null;
        }
        Method method = null;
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

    public static Object getFieldValue(Object obj, String str) {
        try {
            return getFieldValue(obj, getDeclaredField(obj.getClass(), str));
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object getStaticFieldValue(Class<?> cls, String str) {
        try {
            Field declaredField = getDeclaredField(cls, str);
            declaredField.setAccessible(true);
            return declaredField.get(null);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String str, Class<?>[] clsArr, Object[] objArr) {
        if (obj == null) {
            return null;
        }
        Class<?> cls = obj.getClass();
        Method method = null;
        try {
            method = cls.getMethod(str, clsArr);
        } catch (Exception unused) {
        }
        if (method == null) {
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

    public static Object invokeStaticMethod(Class<?> cls, String str, Class<?>[] clsArr, Object[] objArr) {
        Method method = null;
        try {
            method = cls.getMethod(str, clsArr);
        } catch (Exception unused) {
        }
        if (method == null) {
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

    public static boolean setFieldValue(Object obj, String str, Object obj2) {
        Field declaredField = getDeclaredField(obj.getClass(), str);
        if (declaredField == null) {
            return false;
        }
        return setFieldValue(obj, declaredField, obj2);
    }

    public static boolean setStaticFieldValue(Class<?> cls, String str, Object obj) {
        try {
            Field declaredField = getDeclaredField(cls, str);
            if (declaredField == null) {
                return false;
            }
            declaredField.setAccessible(true);
            declaredField.set(null, obj);
            return true;
        } catch (Exception unused) {
        }
        return false;
    }

    public static Object objectFromClassName(String str, String str2) {
        return objectFromClassName(str, str2, new Class[0], new Object[0]);
    }

    public static Object getFieldValue(Object obj, Field field) {
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Object objectFromClassName(String str, String str2, Class<?>[] clsArr, Object[] objArr) {
        Class<?> classFrom = classFrom(str);
        if (classFrom == null) {
            return null;
        }
        try {
            return str2 == null ? classFrom.newInstance() : invokeStaticMethod(classFrom, str2, clsArr, objArr);
        } catch (Exception unused) {
            return null;
        }
    }

    public static boolean setFieldValue(Object obj, Field field, Object obj2) {
        if (field == null) {
            return false;
        }
        try {
            field.setAccessible(true);
            field.set(obj, obj2);
            return true;
        } catch (IllegalAccessException unused) {
        }
        return false;
    }
}

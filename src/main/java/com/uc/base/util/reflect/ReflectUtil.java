/*
 * Reflection wrappers that turn checked reflective exceptions into unchecked
 * IllegalStateException, keeping the cause, so callers need no try/catch.
 */
package com.uc.base.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers; a failure is thrown as IllegalStateException. */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static int getStaticInt(Class<?> clazz, String name) {
        try {
            // getDeclaredField searches only clazz itself, not its superclasses; setAccessible
            // lets a private field be read.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds only public methods, inherited ones included, on the target's
            // runtime class, and types must match the parameters exactly.
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            // An exception thrown by the method itself arrives as InvocationTargetException and is
            // wrapped too.
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Finds and calls methods by name through reflection. The lookup first tries public methods,
 * including inherited ones. It then tries methods declared on the class itself, and repeats on
 * each superclass until one matches. Invocation builds parameter types from the runtime classes of
 * the arguments and returns null on any failure.
 */
package app.util3;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Method findMethod(Class<?> tClass, String methodName,
                                    Class<?>... parameterTypes) {
        Method method = null;

        try {
            // getMethod covers public members inherited from superclasses and interfaces.
            method = tClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // No such method.
        }

        if (method == null) {
            try {
                // getDeclaredMethod reaches private and protected members, but only on this exact
                // class, so the superclass recursion below is needed.
                method = tClass.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                // No such method.
            }
        }

        if (method == null) {
            Class superClass = tClass.getSuperclass();
            if (superClass != null) {
                method = findMethod(superClass, methodName, parameterTypes);
            }
        }

        return method;
    }

    public static Object invokeMethod(Object object, String methodName,
                                      Object... parameters) {
        Object result = null;

        Class[] paramTypes = null;
        if (parameters != null) {
            paramTypes = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                // Types are the exact runtime classes, so a method declared with int or a
                // supertype is not matched for an Integer argument, and a null argument throws
                // NullPointerException here.
                paramTypes[i] = parameters[i].getClass();
            }
        }

        Method method = findMethod(object.getClass(), methodName, paramTypes);

        try {
            if (method != null) {
                // This allows calling non-public methods found through getDeclaredMethod.
                method.setAccessible(true);
                result = method.invoke(object, parameters);
            } else {
                Log.e("ReflectUtils", "Method is not exist");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The result is null both for a void method and when lookup or invocation failed, so
        // callers cannot tell these cases apart.
        return result;
    }
}

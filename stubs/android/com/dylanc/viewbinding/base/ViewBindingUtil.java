// Stand-in for ViewBindingKTX (not served here): inflates the ViewBinding named as a type argument
// of the owner's generic superclass by calling its static inflate(LayoutInflater).
package com.dylanc.viewbinding.base;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ViewBindingUtil {
    private ViewBindingUtil() {
    }

    /**
     * Walks up from the owner's class to the first generic superclass with a ViewBinding type
     * argument, e.g. {@code MainActivity extends BaseVBActivity<ActivityMainBinding>}.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflateWithGeneric(@NonNull Object genericOwner,
                                                                 @NonNull LayoutInflater layoutInflater) {
        for (Class<?> clazz = genericOwner.getClass(); clazz != null && clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                    try {
                        return (VB) ((Class<?>) argument).getMethod("inflate", LayoutInflater.class)
                                .invoke(null, layoutInflater);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException(cause);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No ViewBinding type argument on " + genericOwner.getClass());
    }
}

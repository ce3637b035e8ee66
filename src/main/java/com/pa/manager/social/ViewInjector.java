/*
 * Reflection-based binder. For each class from the target's own up to, but not including, Object,
 * it sets every @ViewInject field to the view found under root by the annotation's id. It then
 * attaches a click listener for each id of every @OnClick method. Call it after root is inflated
 * and before the fields are used; a field whose view is not found keeps its old value.
 */
package com.pa.manager.social;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills a target's @ViewInject fields with the views of a root view and binds its @OnClick
 * methods, walking up the target's classes. An id the layout lacks is skipped.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(final Object target, View root) {
        // Walking the superclasses matters because getDeclaredFields and getDeclaredMethods return
        // only what that one class declares, private members included.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : root.findViewById(inject.value());
                if (view != null) {
                    try {
                        // setAccessible lets private fields be assigned.
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // Done once per method, before any of its listeners can fire.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        // Each listener calls the method with the clicked view as its only
                        // argument, so an @OnClick method must take exactly one View parameter;
                        // any other signature fails only at click time.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(target, v);
                                } catch (Exception e) {
                                    // Reflection failures and exceptions thrown by the method
                                    // itself, wrapped in InvocationTargetException, surface as a
                                    // RuntimeException during the click.
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}

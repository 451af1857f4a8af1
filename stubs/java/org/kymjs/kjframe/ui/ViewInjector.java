package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Part of the KJFrame stand-in: sets every {@link BindView} field of target, from its class up to
 * (not including) stop, to the view of that id found under root, and hands clicks to listener
 * when the annotation asks for them.
 */
public class ViewInjector {

    public static void inject(Object target, Class<?> stop, View root, View.OnClickListener listener) {
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) continue;
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot bind " + field, e);
                }
                if (bind.click() && view != null) view.setOnClickListener(listener);
            }
        }
    }
}

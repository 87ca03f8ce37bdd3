package com.gitee.selrelor.com4j.basex.annotations;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class ActiveOnClassSupport {

    /**
     * @return true when every class named by {@link ActiveOnClass} on {@code clazz} can be loaded
     */
    public static boolean isActive(Class<?> clazz) {
        try {
            // Reading value() is the test: a class that can't be loaded throws
            // TypeNotPresentException or a LinkageError.
            getClassesInActiveOnClass(clazz);
            return true;
        } catch (TypeNotPresentException | LinkageError e) {
            return false;
        }
    }

    /**
     * @return the classes named by {@link ActiveOnClass} on {@code clazz}, in their order
     */
    public static Set<Class<?>> getClassesInActiveOnClass(Class<?> clazz) {
        ActiveOnClass activeOnClass = clazz.getAnnotation(ActiveOnClass.class);
        // Without the annotation the set is empty, so the class counts as active.
        return null == activeOnClass ? ImmutableSet.<Class<?>>of() : ImmutableSet.copyOf(activeOnClass.value());
    }
}

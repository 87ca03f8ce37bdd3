package com.gitee.selrelor.com4j.basex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated class is used only when all the classes in {@link #value()} are present.
 * @see ActiveOnClassSupport
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActiveOnClass {
    /**
     * A single class here that can't be loaded makes the annotated class inactive.
     */
    Class<?>[] value();
}

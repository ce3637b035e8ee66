/*
 * Kept at run time for reflection; primary and autoincrement both default to false, so a plain
 * @DBColumn is neither the key nor auto-numbered.
 */
package com.pa.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored as a column of the events table (see ReflectMapper).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    boolean primary() default false;

    boolean autoincrement() default false;
}

/*
 * Kept at run time so code can read it by reflection; primary and user both default to false, so a
 * bare @CacheField marks an ordinary cached field.
 */
package com.pa.manager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field that is kept in the local cache; the primary one is the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CacheField {
    boolean primary() default false;

    boolean user() default false;
}

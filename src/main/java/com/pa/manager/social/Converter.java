/*
 * A one-method mapping from any object to a typed value.
 */
package com.pa.manager.social;

/**
 * Maps one object to a value, e.g. a contact to its id.
 */
interface Converter<T> {
    T convert(Object value);
}

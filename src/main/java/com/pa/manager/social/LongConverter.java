/*
 * Converter producing Long values by passing the input to Contact.idOf; convert and toLong do the
 * same.
 */
package com.pa.manager.social;

final class LongConverter implements Converter<Long> {

    @Override
    public Long convert(Object value) {
        return toLong(value);
    }

    public Long toLong(Object value) {
        return Contact.idOf(value);
    }
}

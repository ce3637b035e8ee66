/*
 * Declares an empty public final class with no fields or methods.
 */
package com.pa.manager.social;

public final class ConstantsHolder {
}

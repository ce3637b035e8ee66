/*
 * Declares an empty package-private class with no members.
 */
package com.pa.manager.ui;

class EmptyPlaceholder {
}

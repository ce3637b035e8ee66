/*
 * Empty package-private class whose only member is a package-private constructor; it holds no
 * state and does nothing.
 */
package com.pa.manager.social;

class PlaceholderHolder {
	PlaceholderHolder() {
	}
}

/*
 * Empty package-private class with no members or behavior.
 */
package com.pa.manager.social;

class SocialPlaceholder {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pa.manager.social;

class SocialStub {
}

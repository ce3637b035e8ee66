package com.pa.manager.ui.nav;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class NavEmptyHolder {
    
}

package com.pa.manager.ui.nav;

import android.support.v4.view.cr;

/**
 * Marker interface with no members of its own.
 */
public interface NavPageCallback extends cr {

}

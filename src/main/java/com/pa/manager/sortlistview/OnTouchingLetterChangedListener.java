/*
 * Callback that SideBar fires with the letter newly under a touch.
 */
package com.pa.manager.sortlistview;

public interface OnTouchingLetterChangedListener
{

    public abstract void onLetterChanged(String s);
}

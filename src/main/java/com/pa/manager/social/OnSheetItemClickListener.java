/*
 * Callback for an action sheet row tap; it receives the row's 1-based position.
 */
package com.pa.manager.social;

public interface OnSheetItemClickListener
{
    public abstract void onClick(int i);
}

package com.pa.manager.social;

public interface OnItemClickListener2
{
    /**
     * i is the 1-based position of the tapped item, in the order items were added.
     */
    public abstract void onClick(int i);
}

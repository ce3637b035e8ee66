/*
 * Gives each object a key it can be indexed by.
 */
package com.pa.manager.social;

/**
 * 可按key索引的对象
 */
public interface Keyed
{
    Object getKey ();
}

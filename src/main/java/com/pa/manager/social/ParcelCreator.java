package com.pa.manager.social;

import android.os.Parcel;

/**
 * Reads one object from a Parcel; ClassLoaderCreatorAdapter adapts it to
 * Parcelable.ClassLoaderCreator.
 */
public interface ParcelCreator
{
    Object parse(Parcel parcel, ClassLoader classLoader);
    /**
     * Must return an array of length i.
     */
    Object[] createArray(int i);
}

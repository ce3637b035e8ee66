/*
 * Lets Parcel rebuild objects through a ParcelCreator by forwarding both forms of createFromParcel
 * and newArray to it. One delegate serves calls with and without a class loader.
 */
package com.pa.manager.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adapts a ParcelCreator to Parcelable.ClassLoaderCreator so Parcel can rebuild objects.
 */
class ClassLoaderCreatorAdapter implements Parcelable.ClassLoaderCreator
{
    private final ParcelCreator delegate;

    public ClassLoaderCreatorAdapter(ParcelCreator delegate)
    {
        // Every method calls the delegate without a null check, so it must be given.
        this.delegate = delegate;
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        // The single-argument path passes a null class loader to the delegate.
        return delegate.parse(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader)
    {
        return delegate.parse(parcel, classLoader);
    }

    @Override
    public Object[] newArray(int i)
    {
        // Array creation is handed to the delegate, which must return length i.
        return delegate.createArray(i);
    }
}

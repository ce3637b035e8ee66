/*
 * Wraps a ParcelCreator in a ClassLoaderCreatorAdapter and returns it as a Parcelable.Creator.
 */
package com.pa.manager.social;

import android.os.Parcelable;

class ParcelableFactory {

    static Parcelable.Creator createCreator(ParcelCreator parcelCreator) {
        return new ClassLoaderCreatorAdapter(parcelCreator);
    }

}

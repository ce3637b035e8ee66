package com.pa.manager.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Exposes a ParcelCreator as the platform's Parcelable.Creator by forwarding both methods to it.
 */
class ParcelCreatorAdapter implements Parcelable.Creator {

	final ParcelCreator delegate;

	public ParcelCreatorAdapter(ParcelCreator delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		// Always passes null as the second argument to parse.
		return delegate.parse(parcel, null);
	}

	@Override
	public Object[] newArray(int arraySize) {
		return delegate.createArray(arraySize);
	}
}

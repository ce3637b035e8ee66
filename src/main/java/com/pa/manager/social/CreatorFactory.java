/*
 * Chooses a Parcelable.Creator for a ParcelCreator: from ParcelableFactory on API level 13 or
 * later, otherwise wrapped in a ParcelCreatorAdapter.
 */
package com.pa.manager.social;

import android.os.Build;
import android.os.Parcelable;

public class CreatorFactory {
	public static Parcelable.Creator createCreator(ParcelCreator parcelCreator) {
		if (Build.VERSION.SDK_INT >= 13) {
			return ParcelableFactory.createCreator(parcelCreator);
		} else {
			return new ParcelCreatorAdapter(parcelCreator);
		}		
	}
}

/*
 * Hands out local ids per key from shared preferences, so the counter lasts across restarts.
 */
package com.pa.manager.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.pa.manager.application.PAApplication;

class LocalIdGenerator {

	// Local ids are negative and count down per key.
	static synchronized long nextLocalId(String key) {
		SharedPreferences preferences = PAApplication.getInstance().getSharedPreferences("local_id", Context.MODE_PRIVATE);
		// The first call for a key returns -2 and stores -3. synchronized keeps two callers from
		// getting the same id.
		long id = preferences.getLong(key, -2L);
		preferences.edit().putLong(key, id - 1L).commit();
		return id;
	}

}

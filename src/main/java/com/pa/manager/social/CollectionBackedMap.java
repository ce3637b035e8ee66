/*
 * Exposes an array-backed map through java.util.Map: the entry, key and value views come from one
 * helper built on first use and reused afterwards, and bulk removal goes to a static helper.
 */
package com.pa.manager.social;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CollectionBackedMap extends android.support.v4.util.SimpleArrayMap implements Map  {
	ArrayMapBase helper;
	
	private ArrayMapBase getHelper() {
        if (helper == null) {
            helper = new MapCollectionsAdapter(this);
        }
        return helper;
	}
	
	public boolean removeAll(Collection collection) {
		return ArrayMapBase.removeAllHelper(this, collection);
	}

	@Override
	public Set entrySet() {
		return getHelper().getEntrySet();
	}

	@Override
	public Set keySet() {
		return getHelper().getKeySet();
	}

	@Override
	public void putAll(Map map) {
		 // Grows storage once for the case where no key overlaps, so the puts below do not resize
		 // one at a time.
		 ensureCapacity(size() + map.size());
	        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
	            put(entry.getKey(), entry.getValue());
	        }
	}

	@Override
	public Collection values() {
		return getHelper().getValues();
	}
}

/*
 * Supplies entry, key and value views over a map addressed by index, whose storage a subclass
 * reaches through the abstract hooks. Each view is built on first request, and reads size and
 * membership live from the hooks. Clearing any view empties the whole map through clearAll. The
 * entry iterator reuses IndexedIterator for the keys and pairs each key with getEntry(index, 1) at
 * the same index.
 */
package com.pa.manager.social;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The entry, key and value views of a map that keeps its pairs by index. A subclass says how to
 * reach the map; getEntry(index, 0) gives the key at index and getEntry(index, 1) its value, the
 * two modes IndexedIterator walks with.
 */
abstract class ArrayMapBase {

	/**
	 * Each view is made once and then handed out again, so repeated calls return the same object.
	 */
	private Set entries;
	private Set keys;
	private Collection values;

	protected abstract int getSize();

	protected abstract Object getEntry(int index, int mode);

	protected abstract int indexOfKey(Object key);

	protected abstract int indexOfValue(Object value);

	protected abstract Map getMap();

	protected abstract void putEntry(Object key, Object value);

	protected abstract Object setValue(int index, Object value);

	protected abstract void removeAt(int index);

	protected abstract void clearAll();

	/** Takes every key in keys out of map; true when something was taken out. */
	public static boolean removeAllHelper(Map map, Collection keys) {
		// A change in size is the only test, so keys absent from the map or repeated in keys add
		// nothing. E.g. with size 5, removing two present keys leaves 3 and gives true.
		int before = map.size();
		for (Object key : keys) {
			map.remove(key);
		}
		return map.size() != before;
	}

	public Set getEntrySet() {
		if (entries == null) {
			entries = new AbstractSet() {
				public Iterator iterator() {
					return new EntryWalk();
				}

				public int size() {
					return getSize();
				}

				// Success is judged by growth in size, so a pair whose key is already present
				// gives false, whatever putEntry does with its value.
				public boolean add(Object o) {
					Map.Entry pair = (Map.Entry) o;
					int before = getSize();
					putEntry(pair.getKey(), pair.getValue());
					return getSize() != before;
				}

				public void clear() {
					clearAll();
				}
			};
		}
		return entries;
	}

	public Set getKeySet() {
		if (keys == null) {
			keys = new AbstractSet() {
				public Iterator iterator() {
					return new IndexedIterator(ArrayMapBase.this, 0);
				}

				public int size() {
					return getSize();
				}

				public boolean contains(Object o) {
					return indexOfKey(o) >= 0;
				}

				public boolean removeAll(Collection c) {
					// Bulk removal goes through the Map from getMap rather than by index.
					return removeAllHelper(getMap(), c);
				}

				public void clear() {
					clearAll();
				}
			};
		}
		return keys;
	}

	public Collection getValues() {
		if (values == null) {
			values = new AbstractCollection() {
				public Iterator iterator() {
					return new IndexedIterator(ArrayMapBase.this, 1);
				}

				public int size() {
					return getSize();
				}

				public boolean contains(Object o) {
					return indexOfValue(o) >= 0;
				}

				public void clear() {
					clearAll();
				}
			};
		}
		return values;
	}

	/**
	 * Walks the keys with an IndexedIterator and hands out each pair as an entry whose setValue
	 * writes into the map.
	 */
	private final class EntryWalk implements Iterator {
		private final IndexedIterator keyWalk = new IndexedIterator(ArrayMapBase.this, 0);

		public boolean hasNext() {
			return keyWalk.hasNext();
		}

		public Object next() {
			Object key = keyWalk.next();
			// The index is fixed when the entry is made, so a later setValue on this entry writes
			// to that slot even after the walk has moved on.
			final int index = keyWalk.cursor - 1;
			return new AbstractMap.SimpleEntry(key, getEntry(index, 1)) {
				public Object setValue(Object value) {
					// Updates both the entry's own copy and the map slot. It returns what the
					// subclass's setValue returns, not the entry's previous value.
					super.setValue(value);
					return ArrayMapBase.this.setValue(index, value);
				}
			};
		}

		public void remove() {
			keyWalk.remove();
		}
	}
}

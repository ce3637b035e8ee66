package com.pa.manager.social;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Key, value and entry views over an index-based map (as the support library's MapCollections).
 * getEntry(index, 0) is the key and getEntry(index, 1) the value at index.
 */
abstract class ArrayMapBase {

    private Set entrySet;
    private Set keySet;
    private Collection values;

    protected abstract int getSize();

    protected abstract Object getEntry(int index, int offset);

    protected abstract int indexOfKey(Object key);

    protected abstract int indexOfValue(Object value);

    protected abstract Map getMap();

    protected abstract void putEntry(Object key, Object value);

    protected abstract Object setValue(int index, Object value);

    protected abstract void removeAt(int index);

    protected abstract void clearAll();

    /**
     * Removes every key of the collection from the map; true when the map got smaller.
     */
    public static boolean removeAllHelper(Map map, Collection collection) {
        int oldSize = map.size();
        for (Object key : collection) {
            map.remove(key);
        }
        return oldSize != map.size();
    }

    public Set getEntrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    public Set getKeySet() {
        if (keySet == null) {
            keySet = new KeySet();
        }
        return keySet;
    }

    public Collection getValues() {
        if (values == null) {
            values = new ValuesCollection();
        }
        return values;
    }

    private final class KeySet extends AbstractSet {
        @Override
        public Iterator iterator() {
            return new IndexedIterator(ArrayMapBase.this, 0);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            return indexOfKey(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            int index = indexOfKey(o);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            clearAll();
        }
    }

    private final class ValuesCollection extends AbstractCollection {
        @Override
        public Iterator iterator() {
            return new IndexedIterator(ArrayMapBase.this, 1);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            return indexOfValue(o) >= 0;
        }

        @Override
        public void clear() {
            clearAll();
        }
    }

    private final class EntrySet extends AbstractSet {
        @Override
        public Iterator iterator() {
            return new EntryIterator();
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry e = (Map.Entry) o;
            int index = indexOfKey(e.getKey());
            return index >= 0 && ArrayUtils.equal(getEntry(index, 1), e.getValue());
        }

        @Override
        public boolean add(Object o) {
            Map.Entry e = (Map.Entry) o;
            int oldSize = getSize();
            putEntry(e.getKey(), e.getValue());
            return oldSize != getSize();
        }

        @Override
        public void clear() {
            clearAll();
        }
    }

    private final class EntryIterator implements Iterator, Map.Entry {
        private int end = getSize() - 1;
        private int index = -1;
        private boolean entryValid;

        @Override
        public boolean hasNext() {
            return index < end;
        }

        @Override
        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            entryValid = true;
            return this;
        }

        @Override
        public void remove() {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            removeAt(index);
            index--;
            end--;
            entryValid = false;
        }

        @Override
        public Object getKey() {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            return getEntry(index, 0);
        }

        @Override
        public Object getValue() {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            return getEntry(index, 1);
        }

        @Override
        public Object setValue(Object value) {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            return ArrayMapBase.this.setValue(index, value);
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }
}

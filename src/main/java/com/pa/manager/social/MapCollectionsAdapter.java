package com.pa.manager.social;

import java.util.Map;

/**
 * The views of one CollectionBackedMap, read through its index-based accessors.
 */
final class MapCollectionsAdapter extends ArrayMapBase {

    final CollectionBackedMap map;

    MapCollectionsAdapter(CollectionBackedMap map) {
        this.map = map;
    }

    @Override
    protected int getSize() {
        return map.size();
    }

    @Override
    protected Object getEntry(int index, int offset) {
        return offset == 0 ? map.keyAt(index) : map.valueAt(index);
    }

    @Override
    protected int indexOfKey(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    protected int indexOfValue(Object value) {
        for (int i = 0; i < map.size(); i++) {
            if (ArrayUtils.equal(map.valueAt(i), value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected Map getMap() {
        return map;
    }

    @Override
    protected void putEntry(Object key, Object value) {
        map.put(key, value);
    }

    @Override
    protected Object setValue(int index, Object value) {
        return map.setValueAt(index, value);
    }

    @Override
    protected void removeAt(int index) {
        map.removeAt(index);
    }

    @Override
    protected void clearAll() {
        map.clear();
    }
}

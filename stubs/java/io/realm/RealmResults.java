// Stand-in for Realm's RealmResults (Realm needs native code and a Gradle plug-in, so it can't be had here).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The objects a query found; clear() removes them from the Realm. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;

    private final Class<E> type;

    private final List<E> items;

    RealmResults(Realm realm, Class<E> type, List<E> items) {
        this.realm = realm;
        this.type = type;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void clear() {
        realm.checkInTransaction();
        List<RealmObject> table = Realm.table(type);
        synchronized (table) {
            table.removeAll(items);
        }
        items.clear();
    }
}

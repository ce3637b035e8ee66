/*
 * Caches discovery items in Realm: saveDiscoveries stores a page from the response, replacing
 * everything when preOid is empty, and the loaders return unmanaged copies split on the recommend
 * field.
 */
package com.pa.manager.social;

import com.pa.manager.net.resp.DiscoveryListResp;

import java.util.List;

public class CacheUtils {

    public static List loadRecommended() {
        io.realm.Realm realm = RealmProvider.getCachedRealm();
        List discoveries = realm.where(DiscoveryItem.class)
                .notEqualTo("recommend", 0)
                .findAllSorted("recommend");
        return DiscoveryItem.copyDiscoveries(discoveries);
    }

    public static void saveDiscoveries(String preOid, DiscoveryListResp response) {

        // getRealm throws on the main thread, so saving must run on a worker thread.
        io.realm.Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        if (StringUtils.isEmpty(preOid)) {
            realm.clear(DiscoveryItem.class);
        }
        realm.copyToRealm(response.discoveryList);
        realm.commitTransaction();

    }

    public static List loadSortedDiscoveries() {
        io.realm.Realm realm = RealmProvider.getCachedRealm();
        List discoveries = realm.where(DiscoveryItem.class)
                .equalTo("recommend", 0)
                .findAllSorted("dis_date", false, "dis_id", false);
        return DiscoveryItem.copyDiscoveries(discoveries);
    }

}

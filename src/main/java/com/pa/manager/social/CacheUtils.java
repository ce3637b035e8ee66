package com.pa.manager.social;

import com.pa.manager.net.resp.DiscoveryListResp;

import java.util.List;

/**
 * Cache of discovery items; reads return detached copies so callers may use them off the realm
 * thread.
 */
public class CacheUtils {

    public static List loadRecommended() {
        io.realm.c realm = RealmProvider.getCachedRealm();
        List discoveries = realm.b(DiscoveryItem.class)
                .b("recommend", 0)
                .a("recommend");
        return DiscoveryItem.copyDiscoveries(discoveries);
    }

    public static void saveDiscoveries(String preOid, DiscoveryListResp response) {

        io.realm.c realm = RealmProvider.getRealm();
        realm.c();
        // An empty preOid means a first page, so the whole cache is replaced; otherwise the page
        // is appended.
        if (StringUtils.isEmpty(preOid)) {
            realm.c(DiscoveryItem.class);
        }
        realm.a(response.discoveryList);
        realm.d();

    }

    public static List loadSortedDiscoveries() {
        io.realm.c realm = RealmProvider.getCachedRealm();
        List discoveries = realm.b(DiscoveryItem.class)
                .a("recommend", 0)
                .a("dis_date", false, "dis_id", false);
        return DiscoveryItem.copyDiscoveries(discoveries);
    }

}

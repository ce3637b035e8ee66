/*
 * Realm-persisted discovery entry keyed by dis_id, with type, date string, title, headline, photo,
 * url and a recommend number. Items are built from parsed JSON maps by fromMap and fromMaps,
 * stored through CacheUtils, and read back as unmanaged copies via copyDiscoveries so callers can
 * use them apart from the Realm.
 */
package com.pa.manager.social;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RealmClass
public class DiscoveryItem extends io.realm.RealmObject {

    /**
     * Primary key, read from the map key "dis_id".
     */
    @PrimaryKey
    private String dis_id;
    private String discoveryType;
    /**
     * Kept as a string; CacheUtils sorts on it as text, so the order follows the string's
     * characters.
     */
    private String dis_date;
    private String headline;
    private String photo;
    /**
     * Zero marks an ordinary item; any other value marks a recommended one and sets its place in
     * the recommended list, ascending.
     */
    private int recommend;
    private String title;
    private String url;

    /**
     * Copies every persisted field into a new unmanaged object; the strings are shared, which
     * works because they are immutable.
     */
    public static DiscoveryItem copyDiscovery(DiscoveryItem origin) {
        DiscoveryItem item = new DiscoveryItem();
        item.dis_id = origin.getDiscoveryId();
        item.discoveryType = origin.getDiscoveryType();
        item.dis_date = origin.getDisDate();
        item.title = origin.getTitle();
        item.headline = origin.getHeadline();
        item.photo = origin.getPhoto();
        item.recommend = origin.getRecommend();
        item.url = origin.getUrl();
        return item;
    }

    /**
     * Reads each field through JsonUtil; the type comes from the key "dis_type", while the other
     * keys match field names.
     */
    public static DiscoveryItem fromMap(Map map) {
        DiscoveryItem item = new DiscoveryItem();
        item.setDiscoveryId(JsonUtil.getString(map, "dis_id"));
        item.setDiscoveryType(JsonUtil.getString(map, "dis_type"));
        item.setDisDate(JsonUtil.getString(map, "dis_date"));
        item.setTitle(JsonUtil.getString(map, "title"));
        item.setHeadline(JsonUtil.getString(map, "headline"));
        item.setPhoto(JsonUtil.getString(map, "photo"));
        item.setRecommend(JsonUtil.getInt(map, "recommend"));
        item.setUrl(JsonUtil.getString(map, "url"));
        return item;
    }

    /**
     * A null list yields an empty list rather than null; each element must be a Map.
     */
    public static List fromMaps(List maps) {
        List result = com.google.common.collect.Lists.newArrayList();
        if (maps != null) {
            Iterator iterator = maps.iterator();
            while (iterator.hasNext()) {
                Map map = (Map) iterator.next();
                result.add(fromMap(map));
            }
        }
        return result;
    }

    /**
     * Copies in list order; the input may be a Realm result, and the output is a plain list.
     */
    public static List copyDiscoveries(List list) {
        List<DiscoveryItem> result = com.google.common.collect.Lists.newArrayList();
        for (DiscoveryItem item : (List<DiscoveryItem>) list) {
            result.add(copyDiscovery(item));
        }
        return result;
    }

    public String getDisDate() {
        return dis_date;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setDisDate(String disDate) {
        this.dis_date = disDate;
    }

    public String getDiscoveryId() {
        return dis_id;
    }

    public void setDiscoveryId(String discoveryId) {
        this.dis_id = discoveryId;
    }

    public String getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(String discoveryType) {
        this.discoveryType = discoveryType;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}

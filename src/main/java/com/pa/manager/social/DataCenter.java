/*
 * Holds six process-wide caches of Keyed objects, each a concurrent map from getKey() to the
 * object. Callers that need an order keep their own key list, which putWithKey and replaceAll
 * update alongside the map, and getAll reads back in that order. resetAll empties every cache
 * together with the session's event ids.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存的容器
 */
public class DataCenter {
	
    public static final DataCenter friendCache = new DataCenter();
    public static final DataCenter friendRequestCache = new DataCenter();
    public static final DataCenter userCache = new UserCache();
    public static final DataCenter groupCache = new DataCenter();
    public static final DataCenter invitationCache = new DataCenter();
    public static final DataCenter pkCache = new DataCenter();

    private Map entries = new ConcurrentHashMap();
    
	public static void resetAll() {
	    UserSession.getInstance().clearEventIds();
	    friendCache.clear();
	    friendRequestCache.clear();
	    userCache.clear();
	    groupCache.clear();
	    invitationCache.clear();
	    pkCache.clear();
	}
    
    /**
     * Subclass overrides are honoured, so getAll on userCache also answers the signed-in user from
     * the session.
     */
    public Keyed get(Object key) {
        return (Keyed) entries.get(key);
    }
    
    /**
     * The result follows the order of keys and holds null for any key not cached; the add happens
     * in the loop header.
     */
    public final List getAll(List keys) {
        List result = new ArrayList();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); result.add(get(iterator.next())))
            ;
        return result;
    }
    
    public void put(Keyed cache) {
        entries.put(cache.getKey(), cache);
    }
    
    public final void putWithKey(List keys, Keyed cache) {
        Object key = cache.getKey();
        if (!keys.contains(key)) {
            keys.add(key);
	    }
        put(cache);
    }
    
    /**
     * Only the key list is replaced; map entries whose keys are absent from pairs can still be
     * fetched with get.
     */
    public final void replaceAll(List keys, List pairs) {
        keys.clear();
        Keyed pair;
        Object key;
        for (Iterator iterator = pairs.iterator(); iterator.hasNext(); put(pair)) {
            pair = (Keyed) iterator.next();
            key = pair.getKey();
            keys.add(key);
        }
    }
    
	public final List values() {
        return new ArrayList(entries.values());
    }
    
	public final void remove(Object key) {
        entries.remove(key);
    }
    
    public final void clear() {
        entries.clear();
    }
}

/*
 * Converts between org.json values and plain Java Maps and Lists, and reads typed values out of
 * such maps. parseJsonMap and parseJsonList go through toMap and toList, which recurse so that
 * nested JSONObjects and JSONArrays become LinkedHashMaps (keeping key order) and ArrayLists. The
 * get* accessors then coerce single values with toInt, toLong and toStringValue. The *OrDefault
 * variants return the default for a missing key or JSON null, while the plain getters throw
 * NullPointerException for a missing key. toJsonString walks the other way with toJsonObject and
 * toJsonArray.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static boolean isNull( Object v) {
		return v == null || v == JSONObject.NULL;
	}
	
	/**
	 * Strings are parsed as double and truncated, so "3.7" gives 3; any other type, or an
	 * unparseable string, throws a RuntimeException naming the value.
	 */
	public static int toInt( Object v){
		int ret = 0;
		requireNonNull(v);
		if (v instanceof Integer)
			ret = (Integer) v;
		else if (v instanceof Number)
			ret = ((Number)v).intValue();
		else if (v instanceof String){
			try{
				ret = (int) Double.parseDouble((String) v);
			}catch (NumberFormatException ex){
				throw typeError(v, "int");
			}
		}else{
			throw typeError(v, "int");
		}
		return  ret;
	}
	
	public static long toLong( Object v){
		long ret = 0L;
		requireNonNull(v);
		if (v instanceof Long)
			ret = (Long) v;
		else if (v instanceof Number)
			ret = ((Number)v).longValue();
		else if (v instanceof String){
			try{
				ret = (long) Double.parseDouble((String) v);
			}catch (NumberFormatException ex){
				throw typeError(v, "long");
			}
		}else{
			throw typeError(v, "long");
		}
		return  ret;
	}
	
	/**
	 * A Java null throws, but JSONObject.NULL gives null; other values go through String.valueOf,
	 * so 5 becomes "5".
	 */
	public static String toStringValue( Object v){
		requireNonNull(v);
		String ret = null;
		if (v == JSONObject.NULL)
			ret = null;
		else if (v instanceof String)
			ret = (String) v;
		else if (v != null)
			ret = String.valueOf(v);
		return  ret;
	}
	
	private static JSONObject toJsonObject( Map map){
		JSONObject ret = new JSONObject();
		try{
			// Java nulls become JSONObject.NULL so the key is kept. A JSONException is logged, and
			// the object built so far is returned.
			for (Map.Entry<String, Object> entry: (Set<Map.Entry<String, Object>>) map.entrySet()){
				Object v = entry.getValue();
				if (v instanceof Map)
					v = toJsonObject((Map)v);
				else if (v instanceof Collection)
					v = toJsonArray((Collection)v);
				else if (v == null)
					v = JSONObject.NULL;
				ret.put(entry.getKey(), v);
			}
		}catch (JSONException ex){
			AppLog.logThrowable(ex);
		}
		return ret;
	}
	
	
	private static JSONArray toJsonArray(  Collection collection) {
		JSONArray ret = new JSONArray();
		for (Object item: collection){
			if (item instanceof Map){
				ret.put(toJsonObject((Map) item));
			}else if (item instanceof Collection){
				ret.put(toJsonArray((Collection) item));
			}else{
				ret.put(item);
			}
		}
		return ret;
	}
	
	private static List toList( JSONArray values) throws JSONException{
		List ret = new ArrayList();
		int len = values.length();
		for (int i = 0; i < len; ++i){
			Object item = values.get(i);
			if (item instanceof JSONObject)
				item = toMap((JSONObject) item);
			else if (item instanceof JSONArray)
				item = toList((JSONArray)item);
			ret.add(item);
		}
		return ret;
	}
	
	private static Map toMap( JSONObject v) throws JSONException{
		Map m = new LinkedHashMap();
		for (Iterator i = v.keys(); i.hasNext();){
			String key = (String) i.next();
			Object val = v.get(key);
			if (val instanceof JSONObject)
				val = toMap((JSONObject)val);
			else if (val instanceof JSONArray)
				val = toList((JSONArray)val);
			else if ("{}".equals(val))
				val = new LinkedHashMap();
			
			m.put(key, val);
		}
		return m;
	}
	
	private static void requireNonNull(Object v){
		if (v == null)
			throw new NullPointerException();
	}
	
	private static RuntimeException typeError( Object v, String type){
		// Throws directly; the declared return type only lets callers write "throw
		// typeError(...)".
		throw new RuntimeException(
				"Value " + v + " of type " + v.getClass().getName()  + " cannot be converted to "	+ type);
	}
	
	public static String getString( Map src, String key){
		return toStringValue(src.get(key));  
	}
	
	public static long getLong(Map src, String key){
		return toLong(src.get(key)); 
	}
	
	public static int getInt( Map src, String key){
		return toInt(src.get(key)); 
	}
	
	public static String getStringOrDefault( Map src, String key, String defaultValue){
		Object v = src.get(key);
		return isNull(v)? defaultValue : toStringValue(v);
	}
	
	public static long getLongOrDefault( Map src, String key, long defaultValue){
		Object v = src.get(key);
		return isNull(v)? defaultValue : toLong(v);
	}
	
	public static int getIntOrDefault( Map src, String key, int defaultValue){
		Object v = src.get(key);
		return isNull(v)? defaultValue : toInt(v);
	}
	
	public static List getListOrDefault( Map src, String key, List defaultValue){
		Object v = src.get(key);
		return isNull(v)? defaultValue : (List)v;
	}
	
	public static Map getMapOrDefault( Map src, String key, Map defaultValue){
		Object v = src.get(key);
		return isNull(v)? defaultValue : (Map)v;
	}
	
	/**
	 * The value must be a List, or a ClassCastException results. Each element goes through
	 * toStringValue, so a null element throws; the same holds for toInt and toLong in the int and
	 * long variants below.
	 */
	public static String[] getStringArray( Map map, String key, String[] defaultValue) {
		String[] ret = defaultValue;
		Object v = map.get(key);
		if (!JsonUtil.isNull(v)){
			List vArray = (List) v;
			int len = vArray.size();
			ret = new String[len];
			for (int i =0; i < len; ++i) ret[i] = toStringValue(vArray.get(i));
		}
		return ret;
	}
	
	public static int[] getIntArray( Map map, String key, int[] defaultValue) {
		int[] ret = defaultValue;
		Object v = map.get(key);
		if (!JsonUtil.isNull(v)){
			List vArray = (List) v;
			int len = vArray.size();
			ret = new int[len];
			for (int i =0; i < len; ++i) ret[i] = toInt(vArray.get(i));
		}
		return ret;
	}
	
	public static long[] getLongArray( Map map, String key, long[] defaultValue) {
		long[] ret = defaultValue;
		Object v = map.get(key);
		if (!JsonUtil.isNull(v)){
			List vArray = (List) v;
			int len = vArray.size();
			ret = new long[len];
			for (int i =0; i < len; ++i) ret[i] = toLong(vArray.get(i));
		}
		return ret;
	}
	
	public static List parseJsonList( String json){
		try{
			// Invalid JSON is rethrown unchecked.
			return toList(new JSONArray(json));
		}catch (JSONException e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * null gives null, and an empty string gives an empty map without parsing; any other input
	 * must be a JSON object, or a RuntimeException is thrown.
	 */
	public static Map parseJsonMap( String json){
		if (json == null){
			return null;
		}else if (json.length() == 0){
			return new HashMap();
		}else{
			try{
				return toMap(new JSONObject(json));
			}catch (JSONException e){
				throw new RuntimeException(e);
			}
		}
	}
	
	public static String toJsonArrayString( Collection coll) {
		return new JSONArray(coll).toString();
	}
	
	public static String toJsonString( Map map) {
		return toJsonObject(map).toString();
	}
}

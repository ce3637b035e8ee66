/*
 * Builds a model class's SQLite columns from its public fields marked @CacheField, caching each
 * class's field list in a concurrent map, and turns that list into a create-table statement.
 * Primary fields are moved to the front, so they become the first columns.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class FieldHelper {

	private static Map fieldCache = com.google.common.collect.Maps.newConcurrentMap();
	
	static Iterable getCacheFields(Class clazz) {
	    Iterable iterable = (Iterable)fieldCache.get(clazz);
	    if (iterable == null) {
	        ArrayList fields = com.google.common.collect.Lists.newArrayList();
	        // getFields returns public fields only, inherited ones included, so a non-public field
	        // never becomes a column.
	        for (Field field : clazz.getFields()) {
	            CacheField cf = field.getAnnotation(CacheField.class);
	            if (cf == null) {
	                continue;
	            }
	            // 主键字段放在最前面
	            if (cf.primary()) {
	                fields.add(0, field);
	            } else {
	                fields.add(field);
	            }
	        }

	        iterable = (Iterable)fields;
	        fieldCache.put(clazz, iterable);
	    }
	    return iterable;
	}
	
	static String createTableSql(String table, Class clazz) {
	    StringBuilder sql = new StringBuilder();
	    sql.append("create table if not exists " + table + " (");
	    Iterator it = getCacheFields(clazz).iterator();
	    Field f;
	    Class type;
	    while (it.hasNext()) {
	    	f = (Field)it.next();
	        sql.append(f.getName()).append(' ');
	        type = f.getType();
	        if (type == Long.TYPE || type == Long.class || type == Integer.TYPE|| type == Integer.class) {
	        	sql.append("integer");
	        } else if (type == String.class) {
	        	sql.append("varchar");
	        } else if(type == Privacy.class){
	        	sql.append("integer");
	        }else if (type.isEnum()) {
	        	sql.append("varchar");
	        } else if (type.isArray()) {
	        	sql.append("varchar");
	        } else if (type == Recurrence.class) {
	        	sql.append("varchar");
	        } else {
	            throw new RuntimeException((new StringBuilder("unsupport type:")).append(type).toString());
	        }
	        CacheField cf = f.getAnnotation(CacheField.class);
	        if (cf.primary()) {
	        	sql.append(" primary key");
	        }
	        sql.append(',');
	    }

	    // Drops the trailing comma; for example, a primary Long id and a String name give "create
	    // table if not exists t (id integer primary key,name varchar)".
	    sql.setLength(sql.length() - 1);
	    sql.append(")");
	    AppLog.logInfo(sql.toString());
	    return sql.toString();
	}
	
}

/*
 * Maps objects to and from database column definitions, maps and JSON by reflection, using the
 * public fields marked with DBColumn. The field list for each class is built once and cached, and
 * createTableSql, toMap and fillFromMap all work from it. Longs and ints become integer columns;
 * strings, enums and Recurrence become varchar columns.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.DBColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 用反射机制在java bean和数据库之间转换。
 */
class ReflectMapper {
	/**
	 * Keyed by class, with the ordered DBColumn field list as the value.
	 */
	private static ConcurrentHashMap fieldCache = new ConcurrentHashMap();


	/**
	 * Only public fields, including inherited ones, are considered. A primary field is moved to
	 * the front so that it comes first in the table definition. If two threads miss the cache at
	 * once, both build the same list and the later put wins.
	 */
	static Iterable<Field> getDbFields(Class type) {
		Iterable<Field> tableFields = (Iterable) fieldCache.get(type);
		if (tableFields == null) {
			tableFields = new ArrayList();
			for (Field f : type.getFields()) {
				DBColumn dbcolumn = f
						.getAnnotation(DBColumn.class);
				if (dbcolumn != null) {
					if (dbcolumn.primary()) {
						((ArrayList) tableFields).add(0, f);
					} else {
						((ArrayList) tableFields).add(f);
					}
				}
			}
			fieldCache.put(type, tableFields);
		}
		return tableFields;
	}

	private static String nullIfNullText(String s) {
		if ("null".equals(s)) {
			return null;
		} else {
			return s;
		}
	}

	/**
	 * For a class with a primary long id and a String name, this returns "create table if not
	 * exists t (id integer primary key,name varchar)".
	 */
	static String createTableSql(String tableName, Class type) {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + tableName + " (");
		Iterable<Field> fs = getDbFields(type);
		for (Field f : fs) {
			sql.append(f.getName()).append(' ');
			Class<?> fType = f.getType();
			if (fType == Long.TYPE || fType == Long.class
					|| fType == Integer.TYPE || fType == Integer.class) {
				sql.append("integer");
			} else if (fType == String.class) {
				sql.append("varchar");
			}else if(fType.isEnum()){
				sql.append("varchar");
			} else if (fType == Recurrence.class) {
				sql.append("varchar");
			} else {
				throw new RuntimeException("unsupport type:" + fType);
			}
			DBColumn dbcolumn = f.getAnnotation(DBColumn.class);
			if (dbcolumn.primary()) {
				sql.append(" primary key");
			}
			if (dbcolumn.autoincrement()) {
				sql.append(" autoincrement");
			}
			sql.append(',');
		}
		// Removes the comma left after the last column.
		sql.setLength(sql.length() - 1);
		sql.append(")");
		AppLog.logInfo(sql.toString());
		return sql.toString();
	}


	/**
	 * Values are kept in their boxed form, and Recurrence is stored as its label. An unsupported
	 * field type makes the whole method log and return null.
	 */
	static Map toMap(Object entity) {
		try {
			Map map = new HashMap();
			Iterable<Field> fs = getDbFields(entity.getClass());
			for (Field f : fs) {
				String name = f.getName();
				Class<?> type = f.getType();
				if (type == Long.TYPE || type == Long.class) {
					map.put(name, f.get(entity));
				} else if (type == Integer.TYPE || type == Integer.class) {
					map.put(name, f.get(entity));
				} else if (type == String.class) {
					map.put(name, (String) f.get(entity));
				} else if (type == Recurrence.class) {
					map.put(name, ((Recurrence) f.get(entity)).label);
				} else {
					throw new RuntimeException("unsupport type:" + type);
				}
			}
			return map;
		} catch (Exception e) {
			AppLog.logThrowable(e);
		}
		return null;
	}

	/**
	 * A key that is missing or maps to null leaves its field unchanged. A failure on one field is
	 * logged with that field's name, and the remaining fields are still filled.
	 */
	static void fillFromMap(Object target, Map map) {
		try {
			Iterable<Field> fs = getDbFields(target.getClass());
			for (Field f : fs) {
				String name = f.getName();
				Class<?> type = f.getType();
				Object value = map.get(name);
				if (value != null) {
					try {
						if (type == Long.TYPE || type == Long.class) {
							f.set(target, JsonUtil.toLong(value));
						} else if (type == Integer.TYPE
								|| type == Integer.class) {
							f.set(target, JsonUtil.toInt(value));
						} else if (type == String.class) {
							f.set(target, nullIfNullText(JsonUtil
									.toStringValue(value)));
						} else if (type == Recurrence.class) {
							f.set(target,
									Recurrence.parse(JsonUtil
											.toStringValue(value)));
						} else {
							throw new RuntimeException("unsupport type:"
									+ type);
						}
					} catch (Exception e) {
						AppLog.logWithThrowable("field: " + name, e);
					}
				}
			}
		} catch (Exception e) {
			AppLog.logThrowable(e);
		}
	}

	/**
	 * Returns null when toMap fails, instead of an empty object.
	 */
	static JSONObject toJson(Object object) {
		Map map = toMap(object);
		return map == null ? null : new JSONObject(map);
	}
}

/*
 * Maps public instance fields to and from org.json objects by reflection, matching each field to
 * the JSON key with exactly its name. fromJson copies only keys that are present, converting by
 * the field's declared type and recursing into lists of subclasses; toJsonObject writes every
 * public non-static field and turns lists into arrays. Failures are logged and reported as a false
 * result, not thrown.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可序列化的数据对象：公共字段按同名的JSON键填充
 */
public class BaseSerializableData implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean fromJson(JSONObject js) {
		try {
			for (Field field : getClass().getFields()) {
				int mod = field.getModifiers();
				// Absent keys and final fields are skipped, so a field missing from the JSON keeps
				// its current value.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !js.has(field.getName())) {
					continue;
				}
				String name = field.getName();
				Class<?> type = field.getType();
				if (type == String.class) {
					// JSON null becomes "" rather than the text "null" that optString would give.
					field.set(this, js.isNull(name) ? "" : js.optString(name));
				} else if (type == int.class) {
					// optInt also converts numeric strings and yields 0 when the value cannot be
					// converted.
					field.setInt(this, js.optInt(name));
				} else if (type == long.class) {
					field.setLong(this, js.optLong(name));
				} else if (type == float.class) {
					field.setFloat(this, (float) js.optDouble(name, 0));
				} else if (type == double.class) {
					field.setDouble(this, js.optDouble(name, 0));
				} else if (type == boolean.class) {
					field.setBoolean(this, js.optBoolean(name));
				} else if (List.class.isAssignableFrom(type)) {
					field.set(this, listFromJson(field, js));
				}
			}
			return true;
		} catch (Exception e) {
			// One failing field stops the loop, so the fields after it keep their old values.
			Log.e(getClass().getSimpleName(), "" + e.getMessage());
			return false;
		}
	}

	private List<Object> listFromJson(Field field, JSONObject js) throws Exception {
		JSONArray array = js.optJSONArray(field.getName());
		if (array == null) {
			// Accepts an array serialized as a string, e.g. "[1,2]"; any other non-array value
			// makes the constructor throw, so fromJson returns false.
			array = new JSONArray(js.optString(field.getName(), "[]"));
		}
		// Needs a parameterized declaration such as List<singleContact>; a raw List throws a
		// ClassCastException here.
		Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			if (BaseSerializableData.class.isAssignableFrom(itemType)) {
				// Element classes need a public no-argument constructor.
				BaseSerializableData item = (BaseSerializableData) itemType.newInstance();
				item.fromJson(array.getJSONObject(i));
				list.add(item);
			} else {
				// Other elements are stored as org.json returns them, e.g. Integer, String or
				// JSONObject.
				list.add(array.get(i));
			}
		}
		return list;
	}

	public boolean fromJsonStr(String str) {
		try {
			return fromJson(new JSONObject(str));
		} catch (Exception e) {
			return false;
		}
	}

	public JSONObject toJsonObject() {
		JSONObject js = new JSONObject();
		try {
			for (Field field : getClass().getFields()) {
				// Unlike fromJson, final instance fields are written too.
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Object value = field.get(this);
				if (value instanceof List) {
					JSONArray array = new JSONArray();
					for (Object item : (List<?>) value) {
						array.put(item instanceof BaseSerializableData ? ((BaseSerializableData) item).toJsonObject() : item);
					}
					value = array;
				}
				// Null fields are left out rather than written as JSON null.
				if (value != null) {
					js.put(field.getName(), value);
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "" + e.getMessage());
		}
		return js;
	}
}

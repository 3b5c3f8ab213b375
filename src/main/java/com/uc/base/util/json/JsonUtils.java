/*
 * Serializes objects to JSON and back by reflection over fields marked with JsonField, walking
 * each class up to but not including Object. toString feeds toJson, which turns each value through
 * toJsonValue and recurses into nested objects; parse feeds fromJson, which builds an instance and
 * fills each field through convert, recursing for nested objects. Both public methods turn
 * conversion errors into null instead of throwing.
 */
package com.uc.base.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts objects to and from JSON through their {@link JsonField} fields: strings, numbers,
 * booleans, nested annotated objects and Lists of those (element class from itemType).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The object as JSON text, or null when it cannot be converted. */
    public static String toString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return toJson(object).toString();
        } catch (JSONException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** The JSON text as an instance of type, or null when it cannot be parsed. */
    public static Object parse(String json, Class type) {
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as "[1]", fails in the JSONObject constructor
            // and gives null.
            return fromJson(new JSONObject(json), type);
        } catch (JSONException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // This covers number strings that do not parse and values that do not fit a field's
            // type, so one bad field makes the whole result null.
            return null;
        }
    }

    private static JSONObject toJson(Object object) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Class c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField mapping = field.getAnnotation(JsonField.class);
                if (mapping == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Null fields are left out, so parse later leaves them at their constructor
                // values.
                if (value != null) {
                    json.put(mapping.value(), toJsonValue(value));
                }
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                // Null items stay as JSON null so positions in the array do not shift.
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        // Any other object is treated as an annotated class; one with no annotated fields becomes
        // {}.
        return toJson(value);
    }

    private static Object fromJson(JSONObject json, Class type) throws ReflectiveOperationException, JSONException {
        // Needs a no-argument constructor; without one the NoSuchMethodException reaches parse,
        // which returns null.
        Object object = type.getDeclaredConstructor().newInstance();
        for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField mapping = field.getAnnotation(JsonField.class);
                // Absent and null keys are skipped, leaving the constructor's value, which also
                // keeps primitive fields from being set to null.
                if (mapping == null || Modifier.isStatic(field.getModifiers()) || !json.has(mapping.value()) || json.isNull(mapping.value())) {
                    continue;
                }
                field.setAccessible(true);
                Object raw = json.get(mapping.value());
                Class fieldType = field.getType();
                if (List.class.isAssignableFrom(fieldType)) {
                    List list = new ArrayList();
                    // A value that is not an array still yields an empty list rather than an
                    // error.
                    if (raw instanceof JSONArray) {
                        JSONArray array = (JSONArray) raw;
                        for (int i = 0; i < array.length(); i++) {
                            // itemType defaults to Object.class, and then items are stored as the
                            // raw org.json values, nested objects staying JSONObjects.
                            list.add(convert(array.get(i), mapping.itemType()));
                        }
                    }
                    field.set(object, list);
                } else {
                    field.set(object, convert(raw, fieldType));
                }
            }
        }
        return object;
    }

    private static Object convert(Object raw, Class type) throws ReflectiveOperationException, JSONException {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(raw);
        } else if (type == int.class || type == Integer.class) {
            // Numbers are narrowed by intValue, so 3.7 becomes 3; a string such as "42" is parsed,
            // while "4x" throws NumberFormatException.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.parseInt(String.valueOf(raw));
        } else if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.parseLong(String.valueOf(raw));
        } else if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(String.valueOf(raw));
        } else if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(String.valueOf(raw));
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true" in any case gives true; "yes" or "1" give false.
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(String.valueOf(raw));
        } else if (raw instanceof JSONObject && type != Object.class) {
            return fromJson((JSONObject) raw, type);
        }
        // Anything unmatched is returned as it is; if it does not suit the field, field.set throws
        // and parse returns null.
        return raw;
    }
}

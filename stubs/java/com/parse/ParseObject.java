// Stand-in for the Parse SDK's object (sign-in backend, not rebuilt): fields live in this process only.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParseObject {

    final Map<String, Object> data = new ConcurrentHashMap<>();
    String objectId;

    public String getObjectId() {
        return objectId;
    }

    /** A null value removes the field. */
    public void put(String key, Object value) {
        // Parse's own put throws IllegalArgumentException on a null value instead of removing the
        // field.
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public boolean has(String key) {
        return data.containsKey(key);
    }

    public void remove(String key) {
        data.remove(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public <V> Map<String, V> getMap(String key) {
        Object value = data.get(key);
        return value instanceof Map ? (Map<String, V>) value : null;
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        ParseException error = save();
        if (callback != null) {
            Parse.runOnMain(() -> callback.done(error));
        }
    }

    /** Keeps the fields; returns the error of a failed save, else null. */
    ParseException save() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        // Nothing is loaded from a server: the callback gets this same object as it stands, unlike
        // Parse, which refreshes its fields first.
        Parse.runOnMain(() -> callback.done((T) this, null));
    }

    /** A copy of the fields with the object id, as a cloud function hands them back. */
    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>(data);
        if (objectId != null) {
            map.put("objectId", objectId);
        }
        return map;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client's snapshot of one child: getValue builds
 * the object with its no-argument constructor and sets each of the child's keys on the field
 * of that name.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;

public class DataSnapshot {

    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Iterator<String> it = value.keys(); it.hasNext(); ) {
                String key = it.next();
                Field field;
                try {
                    field = valueType.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                Object item = value.get(key);
                // Any value becomes text for a String field here, where the real client throws a
                // DatabaseException on such a type mismatch.
                field.set(object, field.getType() == String.class ? String.valueOf(item) : item);
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read " + valueType.getName(), e);
        }
    }
}

// Stand-in for Firebase's DataSnapshot, written for this project: a copy of one child's stored
// value (maps, lists, strings, numbers, booleans), turned into a bean with Jackson on getValue.
// Unknown properties are skipped, as Firebase does.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class DataSnapshot {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return MAPPER.convertValue(value, valueType);
    }
}

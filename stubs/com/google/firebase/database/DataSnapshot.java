// Stands in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database is not served): a node of the
// stand-in database, read into a class by its field names as Firebase does.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** Null when the node does not exist. */
    public <T> T getValue(Class<T> valueType) {
        try {
            return new Gson().fromJson(node, valueType);
        } catch (JsonParseException e) {
            throw new DatabaseException("Failed to convert value to " + valueType.getName() + ": " + e.getMessage());
        }
    }
}

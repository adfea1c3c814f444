// Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database is not served): a path in
// the stand-in database (FirebaseDatabase). The data never changes, so a value listener hears it once, on the main
// looper, or hears why it cannot be read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JsonElement node;
            try {
                node = FirebaseDatabase.read();
            } catch (DatabaseException e) {
                listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
                }
            }
            listener.onDataChange(new DataSnapshot(node));
        });
        return listener;
    }
}

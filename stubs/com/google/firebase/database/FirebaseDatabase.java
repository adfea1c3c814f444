// Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database is not served; its data is on
// Google's servers): the database is the JSON file database.json shipped beside it.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The whole tree, read afresh; throws DatabaseException when the file is missing or not JSON. */
    static JsonElement read() {
        InputStream file = FirebaseDatabase.class.getResourceAsStream("database.json");
        if (file == null) {
            throw new DatabaseException("database.json is missing");
        }
        try (Reader in = new InputStreamReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException | RuntimeException e) {
            throw new DatabaseException("database.json cannot be read: " + e);
        }
    }
}

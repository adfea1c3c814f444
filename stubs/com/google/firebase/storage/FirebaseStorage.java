// Stands in for com.google.firebase.storage.FirebaseStorage (Firebase Storage is not served): the bucket is the folder
// firebase-storage in the app's files directory.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** Not kept between calls: the files directory is the running application's. */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}

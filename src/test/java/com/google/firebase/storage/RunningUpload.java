package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Test helper: an upload still running (the storage stand-in's own uploads have finished when handed out). */
public final class RunningUpload {
    public static UploadTask create() {
        return new UploadTask(new TaskCompletionSource<UploadTask.TaskSnapshot>().getTask());
    }
}

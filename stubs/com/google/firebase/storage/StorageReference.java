// Stand-in for a Firebase Storage reference: an object path inside a bucket's local folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public final class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        String child = childPath;
        while (child.startsWith("/")) {
            child = child.substring(1);
        }
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    /** Completes with the object's last-modified time; fails when there is no such object. */
    public Task<StorageMetadata> getMetadata() {
        String root = System.getProperty("firebase.storage.dir");
        File file = root == null ? null : new File(new File(root, bucket), path);
        if (file == null || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException(
                    "Object does not exist at location gs://" + bucket + "/" + path));
        }
        return Tasks.forResult(new StorageMetadata(file.lastModified()));
    }
}

// Stand-in for Firebase Storage: bucket gs://NAME is the local folder <root>/NAME, where <root>
// is named by the system property firebase.storage.dir.
package com.google.firebase.storage;

public final class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** The storage of bucket {@code gs://NAME}. */
    public static FirebaseStorage getInstance(String bucketUrl) {
        String bucket = bucketUrl.startsWith("gs://") ? bucketUrl.substring("gs://".length()) : bucketUrl;
        while (bucket.endsWith("/")) {
            bucket = bucket.substring(0, bucket.length() - 1);
        }
        return new FirebaseStorage(bucket);
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}

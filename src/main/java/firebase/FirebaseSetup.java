package firebase;

import com.google.firebase.FirebaseApp;

import setup.SetupHelper;

/**
 * Resolves the CacheEntry component from the default Firebase app
 */
public final class FirebaseSetup implements SetupHelper.Listener {

    @Override
    public void onSetup() {
        // getInstance returns the default app, which must already be initialized, or it throws
        // IllegalStateException.
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        CacheEntry cacheEntry = firebaseApp.get(CacheEntry.class);
    }
}

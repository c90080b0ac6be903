/*
 * Checks small helper routines under Robolectric: hashing, storage paths, preference reads and
 * writes, snackbar text, the image-loader wrappers, credential parsing and social-profile links.
 * Every step uses the shared RuntimeEnvironment application, so a preference written in one step
 * is read back by a later step of the same test. The openSocialProfile test relies on two helpers.
 * open starts a profile and reads back the URI that the shadow application recorded, and install
 * registers a fake package.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;
import app.storage.CredentialStore;
import app.storage.Credentials;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import common.ImageLoader;
import firebase.FirebaseSetup;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void libraryCalls() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppUtils.md5(""));
        assertEquals(new File(app.getExternalFilesDir(null), "firebase"), AppUtils.getStorageFile(app, "firebase"));
        // A key that was never stored reads as the empty string, not null.
        assertEquals("", PrefsHelper.getPreference(app, "none"));
        PrefsHelper.setStringPreference(app, "k", "v");
        PrefsHelper.setBooleanPreference(app, "b", true);
        assertEquals("v", PrefsHelper.getPreference(app, "k"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("b", false));
        // Only shows that setup completes without throwing.
        new FirebaseSetup().onSetup();

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The message carries an HTML entity, and the assertion below expects it decoded in the
        // snackbar view.
        AppUtils.showSnackbar(a.findViewById(android.R.id.content), "a &amp; b", a.getResources());
        // The snackbar appears through posted main-looper work, so the looper is drained before
        // its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a & b", ((TextView) a.findViewById(ganesh.puja.aarti.R.id.snackbar_text)).getText().toString());

        ImageRequestManager m = ImageLoader.with(a);
        assertTrue(m.asBitmap() instanceof ImageRequestBuilder);
        assertTrue(m.asDrawable() instanceof ImageRequestBuilder);
        m.setDefaultRequestOptions(new RequestOptions().override(7));
        // getDefaultRequestOptions is not public, so reflection reads back what
        // setDefaultRequestOptions stored. The result shows that the plain RequestOptions became
        // an ImageRequestOptions that still carries the override width of 7.
        Method g = RequestManager.class.getDeclaredMethod("getDefaultRequestOptions");
        g.setAccessible(true);
        RequestOptions o = (RequestOptions) g.invoke(m);
        assertTrue(o instanceof ImageRequestOptions);
        assertEquals(7, o.getOverrideWidth());
    }

    @Test
    public void documentCredentials() {
        // Passing Runnable::run as the executor runs any handed-off task inline on the calling
        // thread, so its effects are visible at once.
        CredentialStore s = new CredentialStore(PreferenceManager.getDefaultSharedPreferences(app), Runnable::run);
        assertNull(s.getDocumentCredentials());
        // Each pair is a raw queued entry and the expected second part. Traced: "" gives null,
        // "a!b!c" gives null because it has two separators, "a!b" gives "b" and "a!" gives "".
        // Whenever a result exists, its first part is "a".
        for (String[] e : new String[][] {{"", null}, {"a!b!c", null}, {"a!b", "b"}, {"a!", ""}}) {
            // The queue is emptied first, so only this one entry can be read.
            s.queue.entries.clear();
            s.queue.entries.add(e[0]);
            Credentials c = s.getDocumentCredentials();
            assertEquals(e[1], c == null ? null : c.second);
            if (c != null) assertEquals("a", c.first);
        }
    }

    String open(String name) {
        AppUtils.openSocialProfile(app, name, "id");
        // getNextStartedActivity consumes the recorded intent, so each call sees only the launch
        // it just caused.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /**
     * Installing a package with the same name again is how the test changes its version or its
     * enabled state between cases.
     */
    void install(String pkg, int version, boolean enabled) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = version;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    @Test
    public void openSocialProfile() {
        // With no app installed, the plain web URL is used.
        assertEquals("https://www.facebook.com/id", open("facebook"));
        install("com.facebook.katana", 3002850, true);
        // Version 3002850 gets the facewebmodal link and 3002849 gets the page link, so 3002850 is
        // the lowest version that takes the first form.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/id", open("facebook"));
        install("com.facebook.katana", 3002849, true);
        assertEquals("fb://page/id", open("facebook"));
        install("com.twitter.android", 1, true);
        assertEquals("twitter://user?screen_name=id", open("twitter"));
        // A disabled app falls back to the web URL, just like an absent one.
        install("com.twitter.android", 1, false);
        assertEquals("https://twitter.com/id", open("twitter"));
    }
}

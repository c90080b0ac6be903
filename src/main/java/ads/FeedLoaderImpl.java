package ads;

import android.content.Context;

import cache.FileCache;

import callbacks.FeedLoader;
import callbacks.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a feed or an exit-ad resource on its own thread and stores it under the MD5 of its URL.
 */
public class FeedLoaderImpl implements FeedLoader {

    /**
     * Held while a downloaded body is written to storage.
     */
    public static final Object lock = new Object();

    /**
     * Tag "section_feeds" writes the body as text to the feed cache in the files dir. Tag "exit_ad"
     * writes the raw bytes to the "firebase" storage folder, where ExitActivity reads them. The two
     * flags are not read. The listener, when given, gets (true, body bytes) or (false, the
     * IOException), on the download thread.
     */
    @Override
    public void load(final Context context, final String url, boolean unusedFlag1, boolean unusedFlag2,
                     final ResultListener listener, final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = download(url);
                    String fileName = AppUtils.md5(url);
                    synchronized (lock) {
                        if ("section_feeds".equals(tag)) {
                            new FileCache(context, fileName).write(new String(body, "UTF-8"));
                        } else if ("exit_ad".equals(tag)) {
                            File dir = AppUtils.getStorageFile(context, "firebase");
                            dir.mkdirs();
                            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
                            try {
                                out.write(body);
                            } finally {
                                out.close();
                            }
                        }
                    }
                    AppLog.logDebug("FeedLoaderImpl", "Downloaded " + url + " for " + tag);
                    if (listener != null) {
                        listener.onResult(true, body);
                    }
                } catch (IOException e) {
                    AppLog.logError("FeedLoaderImpl", "Download of " + url + " failed: " + e);
                    if (listener != null) {
                        listener.onResult(false, e);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the body of a GET request. An HTTP error status throws from getInputStream.
     */
    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return AssetReader.readFully(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}

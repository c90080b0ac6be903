package cache;

import android.content.Context;

import ads.AssetReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A text file named by key in the app's files dir, where the cached feeds live.
 */
public class FileCache {

    public final File file;

    public FileCache(Context context, String key) {
        file = new File(context.getFilesDir(), key);
    }

    public String getFilePath() {
        return file.getPath();
    }

    /**
     * 0 when the file does not exist.
     */
    public long length() {
        return file.length();
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Returns the file's whole text (UTF-8) as a String.
     */
    public String read() throws IOException {
        return new String(AssetReader.readFully(new FileInputStream(file)), "UTF-8");
    }

    /**
     * Replaces the file's content with text (UTF-8).
     */
    public void write(String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

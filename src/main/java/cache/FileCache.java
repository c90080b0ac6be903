package cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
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
    public Object read() throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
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

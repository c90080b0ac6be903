package ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    /**
     * Returns the whole text of the named file in the app's assets, decoded as UTF-8.
     */
    public static String readAsset(Context context, String name) throws IOException {
        return new String(readFully(context.getAssets().open(name)), "UTF-8");
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

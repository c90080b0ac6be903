// Stand-in for the Firebase crash log: keeps the lines the app logs (and writes them to logcat).
package c7;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    public void b(String msg) {
        lines.add(msg);
        Log.d("CrashLog", String.valueOf(msg));
    }
}

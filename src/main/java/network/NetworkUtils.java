package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkUtils {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the request on a queue of its own, whose dispatcher threads stop once the request has
     * finished (delivered, failed or cancelled).
     */
    public static void sendRequest(Context context, Request<?> request) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> finished, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    queue.stop();
                }
            }
        });
        queue.add(request);
    }
}

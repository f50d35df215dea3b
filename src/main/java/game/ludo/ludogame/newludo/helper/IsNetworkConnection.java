/*
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected; with no active network the result is false.
 */
package game.ludo.ludogame.newludo.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNetworkConnection {
    /** True when the device has a connected network. */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

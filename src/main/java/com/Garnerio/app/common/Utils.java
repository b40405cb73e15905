/*
 * Static helpers for the network state and for the folder where files are kept.
 */
package com.Garnerio.app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class Utils {
    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the tests cut the network by
        // setting exactly this to null.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The app's own folder on external storage, or its files folder when none is mounted.
     */
    public static String getRootDirPath(Context context) {
        // getExternalFilesDir is used only when external storage is mounted, since it can return
        // null otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(null).getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}

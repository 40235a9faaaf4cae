/*
 * Checks the connection and shows the toast used when it fails; callers test isNetworkAvailable
 * first and call networkNotPresent on false.
 */
package com.zenreria.codecompiler.e_prarmacy.Global_Method;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Network {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the call gives null, so both that and a network that is not
        // connected yield false.
        return info != null && info.isConnected();
    }

    public static void networkNotPresent(Context context) {
        Toast.makeText(context, "ইন্টারনেট সংযোগ নেই, সংযোগ চালু করে আবার চেষ্টা করুন", Toast.LENGTH_LONG).show();
    }
}

/*
 * Stores the LoginStatus flag in the Login preferences, the same file that holds UID, Address and
 * Count; apply writes in the background.
 */
package com.zenreria.codecompiler.e_prarmacy.Global_Method;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceConfig {
    SharedPreferences preferences;

    public SharedPreferenceConfig(Context context) {
        preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    public void writeLoginStatus(boolean status) {
        preferences.edit().putBoolean("LoginStatus", status).apply();
    }
}

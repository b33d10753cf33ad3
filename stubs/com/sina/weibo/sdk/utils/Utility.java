// Stand-in for the platform SDK's Utility (not public in the served SDK): the device id ("aid")
// the sign-in sends, made once per app key on this install and kept in the app's preferences.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utility {
    public static synchronized String getAid(Context context, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String aid = preferences.getString("aid_" + appKey, null);
        if (aid == null) {
            aid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("aid_" + appKey, aid).apply();
        }
        return aid;
    }
}

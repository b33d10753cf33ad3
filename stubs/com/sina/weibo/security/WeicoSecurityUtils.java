// Stand-in for the platform SDK's sign-in helpers (not public in the served SDK): the password is
// sent Base64-encoded, and the device pin is made once on this install and kept in the app's
// preferences.
package com.sina.weibo.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WeicoSecurityUtils {
    public static String securityPsd(Context context, String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static synchronized String WeiboPin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
        String pin = preferences.getString("pin", null);
        if (pin == null) {
            pin = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("pin", pin).apply();
        }
        return pin;
    }
}

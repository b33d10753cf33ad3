// Stand-in for the platform SDK's request signature (not public in the served SDK): "s" is the
// first 8 hex digits of the MD5 of seed, text and app id.
package com.sina.weibo.security;

import android.content.Context;

import com.sina.weibo.sdk.utils.MD5;

public class WeiboSecurityUtils {
    public static String calculateS(Context context, String text, String appId, String seed) {
        return MD5.hexdigest(seed + text + appId).substring(0, 8);
    }
}

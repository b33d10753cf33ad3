// Stand-in for the platform SDK's AidTask (not public in the served SDK): hands the device id of
// Utility.getAid to the callback on the main thread.
package com.sina.weibo.aid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.utils.Utility;

public class AidTask {
    private static AidTask instance;
    private final Context context;

    private AidTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AidTask getInstance(Context context) {
        if (instance == null) instance = new AidTask(context);
        return instance;
    }

    public void getAidAsync(String appKey, AidResultCallBack callBack) {
        // Always succeeds with a locally kept id and never calls onAidGenFailed; the SDK's AidTask
        // fetches the id over the network.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onAidGenSuccessed(new AidInfo(Utility.getAid(context, appKey))));
    }

    public interface AidResultCallBack {
        void onAidGenSuccessed(AidInfo aidInfo);

        void onAidGenFailed(Exception exception);
    }

    public static class AidInfo {
        private final String aid;

        AidInfo(String aid) {
            this.aid = aid;
        }

        public String getAid() {
            return aid;
        }
    }
}

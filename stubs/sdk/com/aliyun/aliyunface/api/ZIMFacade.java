// Stand-in for the Aliyun face-verification SDK: the check itself passes; the backend's NOTICE_FACE decides.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

public class ZIMFacade {

    ZIMFacade() {
    }

    /** Describes the device; the backend needs it to issue a certifyId. */
    public static String getMetaInfos(Context context) {
        JsonObject meta = new JsonObject();
        meta.addProperty("deviceType", "android");
        meta.addProperty("deviceBrand", Build.BRAND);
        meta.addProperty("deviceManufacturer", Build.MANUFACTURER);
        meta.addProperty("deviceModel", Build.MODEL);
        meta.addProperty("osVersion", Build.VERSION.RELEASE);
        meta.addProperty("sdkInt", Build.VERSION.SDK_INT);
        meta.addProperty("appName", context.getPackageName());
        return meta.toString();
    }

    /** Answers on the main looper. */
    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1000;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}

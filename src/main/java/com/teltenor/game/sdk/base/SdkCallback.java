/*
 * Packs SDK results into JSON text for Unity. Each doXxxCallback passes its fixed type string, a
 * code and a payload to callback. callback builds an object with the keys callbackType, code and
 * data and hands the text to unity3dSendMessage, which sends it to OnGameSdkCallback on the Unity
 * object "Manager". doSendUserInfoCallback is the exception: it builds a string map and passes it
 * to SdkRoot.sendUserInfo instead.
 */
package com.teltenor.game.sdk.base;

import android.text.TextUtils;
import android.util.Log;

import com.teltenor.game.sdk.SdkRoot;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkCallback {
    public static final String CALLBACK_TYPE_InitSDK = "InitSDK";
    public static final String CALLBACK_TYPE_Login = "Login";
    public static final String CALLBACK_TYPE_Logout = "Logout";
    /**
     * Type strings are sent to Unity exactly as spelled, so the receiving side must match this
     * value verbatim.
     */
    public static final String CALLBACK_TYPE_ChangeAccount = "ChangerAccunot";
    public static final String CALLBACK_TYPE_Pay = "Pay";
    public static final String CALLBACK_TYPE_Dialog = "Dialog";
    public static final String CALLBACK_TYPE_EnterUI = "EnterUI";
    public static final String CALLBACK_TYPE_ExitSdk = "ExitSdk";
    public static final String CALLBACK_TYPE_GETVALUE = "GetValue";
    public static final String CALLBACK_TYPE_SendUserInfo = "SendUserInfo";


    public static void unity3dSendMessage(String data) {
        // Debug logging only at levels up to LogLevel_Debug; errors below log only at LogLevel_Error.
        if (SdkRoot.logLevel <= SdkRoot.LogLevel_Debug) {
            Log.d("SdkRoot", "send message to Unity3D, message data=" + data.toString());
        }

        // Addresses the Unity GameObject "Manager" and its method "OnGameSdkCallback", passing the
        // JSON string as the single argument.
        UnityPlayer.UnitySendMessage("Manager", "OnGameSdkCallback", data);

    }

    /**
     * For example, callback("Pay", 0, "ok") sends {"callbackType":"Pay","code":0,"data":"ok"},
     * though the key order is not fixed. With null data, the data key is left out, because
     * org.json removes a key when it is put with a null value.
     */
    public static void callback(String callbackType, int code, Object data){
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("callbackType", callbackType);
            jobj.put("code", code);
            jobj.put("data", data);

            unity3dSendMessage(jobj.toString());
        } catch (Throwable t) {
            // Catches Throwable so that errors from the native send are also caught; they are
            // logged only when logLevel equals LogLevel_Error.
            if (SdkRoot.logLevel == SdkRoot.LogLevel_Error) {
                Log.e("SdkRoot", "call back to Unity3D error: " + t.getMessage(), t);
            }
        }
    }

    public static void doDialogCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_Dialog, code, data);
    }

    public static void doInitSdkCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_InitSDK, code, data);
    }

    public static void doLoginCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_Login, code, data);
    }

    public static void doChangeAccountCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_ChangeAccount, code, data);
    }

    public static void doLogoutCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_Logout, code, data);
    }

    public static void doPayCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_Pay, code, data);
    }

    public static void doEnterUICallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_EnterUI, code, data);
    }

    public static void doExitSdkCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_ExitSdk, code, data);
    }

    public static void doGetValueSdkCallback(int code, String data) {
        SdkCallback.callback(SdkCallback.CALLBACK_TYPE_GETVALUE, code, data);
    }

    /**
     * All map values are strings. gameId is fixed, publisher comes from SdkRoot.PublisherId, and
     * extraData is added only when it is not null or empty. The second argument to sendUserInfo is
     * null, and any exception is printed.
     */
    public static void doSendUserInfoCallback(int code, String userName, boolean realNameStatus, boolean isMinor, String extraData) {

        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("gameId", "rs-1");
            paramMap.put("publisher", String.valueOf(SdkRoot.PublisherId));
            paramMap.put("userName", userName);
            paramMap.put("realNameStatus", String.valueOf(realNameStatus));
            paramMap.put("minor", String.valueOf(isMinor));
            if (!TextUtils.isEmpty(extraData)) {
                paramMap.put("extraData", extraData);
            }
            SdkRoot.sendUserInfo(paramMap, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

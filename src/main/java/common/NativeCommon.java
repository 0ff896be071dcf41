/*
 * Exposes native Android helpers to the Unity game: locale lookup, opening this app's system
 * settings page, clipboard read and write, plain-text sharing, and forwarding analytics events to
 * AppsFlyer. Three static string slots hold conversion, attribution and notification payloads.
 * Other native code stores them through the static setters, and the game reads them back through
 * the instance getters; each slot holds an empty string until it is set. Clipboard work is posted
 * to the UI thread, and results reach Unity as JSON strings sent with UnitySendMessage to a named
 * game object and method.
 */
package common;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生通用接口
 */

public class NativeCommon {

    /**
     * Name of the Unity game object that CallUnity sends its messages to.
     */
    static String gameObjectName = "NativeCommon";

    /**
     * 获取国家代码
     *
     * @return 国家代码
     */
    public String getCountry() {
        Locale locale = Locale.getDefault();
        //API 24及以上从多语言列表中选择首位
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Needs UnityPlayer.currentActivity to be set; a device whose locale list is en-GB
            // then fr-FR yields the en-GB entry here.
            locale = UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
        }
        // Returns the region code, e.g. "GB", or an empty string when the locale has no region, as
        // with a bare "en".
        return locale.getCountry();
    }


    /**
     * 获取语言代码
     *
     * @return 语言代码
     */
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        //API 24及以上从多语言列表中选择首位
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0);
        }
        // Returns the language code, e.g. "fr" for a first locale of fr-FR.
        return locale.getLanguage();
    }

    /**
     * 进入应用设置界面
     */
    public void gotoAppSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 8 and below reach the app-details screen through a settings component with a
        // package-name extra; newer versions use the app-details action with the package passed as
        // a "package:" URI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", UnityPlayer.currentActivity.getPackageName());
        } else {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts with a null fragment builds an opaque URI of the form package:<this
            // app's package name>.
            localIntent.setData(Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
        }
        UnityPlayer.currentActivity.startActivity(localIntent);
    }

    /**
     * 转换数据
     */
    static String conversionData = "";

    /**
     * Static so native code can store the payload without an instance; the string is kept as-is
     * with no parsing, and a later call overwrites it.
     */
    public static void setConversionData(String data) {
        conversionData = data;
    }

    public String getConversionData() {
        return conversionData;
    }

    /**
     * 归因数据
     */
    static String attribution = "";

    /**
     * Same pattern as the conversion data: stored unparsed and returned by getAttribution, which
     * gives an empty string until set.
     */
    public static void setAttribution(String data) {
        attribution = data;
    }

    public String getAttribution() {
        return attribution;
    }

    static String notification = "";

    /**
     * Holds a JSON string unparsed; getNotification returns an empty string until this is called.
     */
    public static void setNotification(String json) {
        notification = json;
    }

    public String getNotification() {
        return notification;
    }


    public void pasteFromClipboard() {
        // The result is not returned but delivered later through UnitySendMessage, so the game
        // must wait for the pasteFromClipboardCallback message.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                String ret = "";
                // Only plain-text clips are read; an empty clipboard, a non-text clip or a first
                // item with no text all send an empty "text" field.
                if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData cdText = clipboardManager.getPrimaryClip();
                    // Only the first item of a multi-item clip is used.
                    ClipData.Item item = cdText.getItemAt(0);
                    if (item.getText() != null) {
                        ret = item.getText().toString();
                    }
                }

                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("funcName", "pasteFromClipboardCallback");//粘贴文字
                    jobj.put("text", ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("pasteFromClipboard", jobj.toString());

                // Goes to the "LuaPhoto" object's DoCallback rather than gameObjectName; funcName
                // tells the receiver which callback this is, e.g.
                // {"funcName":"pasteFromClipboardCallback","text":"abc"}.
                UnityPlayer.UnitySendMessage("LuaPhoto", "DoCallback", jobj.toString());
            }
        });
    }


    public void copyToClipboard(final String text) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData.Item item = new ClipData.Item(text);
                // The label is empty and the description declares only text/plain, the type that
                // pasteFromClipboard checks for.
                ClipData cd = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

                clipboardManager.setPrimaryClip(cd);
            }
        });
    }

    /**
     * 调用U3D
     *
     * @param func 函数名
     * @param obj  参数
     */
    public static void CallUnity(String func, JSONObject obj) {
        // obj must be non-null because it is serialized with toString before sending.
        UnityPlayer.UnitySendMessage(NativeCommon.gameObjectName, func, obj.toString());
    }


    //分享文本
    public void shareText(String content){
        Intent intent = new Intent();
        // No chooser is wrapped around the intent, so the system decides which app handles the
        // share or asks the user.
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,content);
        intent.setType("text/plain");
        UnityPlayer.currentActivity.startActivity(intent);
    } //content　需要分享的内容


    //appsflyerLogEvent
    public void appsFlyerLogEvent(String name,String dict){
        Log.d("appsFlyerLogEvent",name+","+dict);

        // 数据收集
        Map<String, Object> eventValue = new HashMap<String, Object>();

        try {
            // dict must be JSON object text; if parsing fails the exception is printed, the map
            // stays empty and the event is still logged with no values.
            JSONObject jsonObject = new JSONObject(dict);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Log.d("appsFlyerLogEvent item",key+","+jsonObject.opt(key));
                // opt hands back parsed values unchanged, so numbers keep their JSON type and
                // nested objects or arrays are passed as JSONObject or JSONArray.
                eventValue.put(key, jsonObject.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, name, eventValue);
    }
}

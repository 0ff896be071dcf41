/*
 * Checks NativeCommon under Robolectric. Each test gets a fresh activity, which is also set as
 * UnityPlayer.currentActivity, and then calls NativeCommon. It then inspects either the intents
 * that activity was asked to start, taken from its shadow, or the newest log line under the
 * UnityPlayer or AppsFlyerLib tag. lastLogged strips that line's fixed prefix so the rest can be
 * parsed as JSON.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeCommonTest {
    private final NativeCommon nativeCommon = new NativeCommon();
    private Activity activity;

    @Before
    public void setUp() {
        // Tests that read shadowOf(activity) look at this same instance, so it must be the one
        // assigned to currentActivity on the next line.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** The last line that the stand-in logged for tag, without the given prefix. */
    private static String lastLogged(String tag, String prefix) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Only the newest entry counts; if nothing was logged for the tag, get(-1) throws instead
        // of failing an assertion. With prefix "LuaPhoto DoCallback " and the line "LuaPhoto
        // DoCallback {"text":""}", the result is {"text":""}.
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith(prefix));
        return msg.substring(prefix.length());
    }

    /**
     * The qualifier fr-rCA sets the device locale to French for Canada, hence country "CA" and
     * language "fr".
     */
    @Test
    @Config(qualifiers = "fr-rCA")
    public void countryAndLanguageFollowTheConfiguredLocale() {
        assertEquals("CA", nativeCommon.getCountry());
        assertEquals("fr", nativeCommon.getLanguage());
    }

    @Test
    public void gotoAppSettingOpensThisAppsDetails() {
        nativeCommon.gotoAppSetting();
        // Gives null if no activity was started, so getAction on the next line would then throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void handedOverDataIsReadFromAnotherInstance() {
        // Before any setter runs, the getters are expected to give the empty string, not null.
        assertEquals("", nativeCommon.getConversionData());
        assertEquals("", nativeCommon.getAttribution());
        assertEquals("", nativeCommon.getNotification());
        NativeCommon.setConversionData("{\"af_status\":\"Organic\"}");
        NativeCommon.setAttribution("{\"media_source\":\"ads\"}");
        NativeCommon.setNotification("{\"id\":3}");
        // A new instance reads what the static setters stored, so the values are expected to be
        // shared across instances rather than held per object.
        NativeCommon other = new NativeCommon();
        assertEquals("{\"af_status\":\"Organic\"}", other.getConversionData());
        assertEquals("{\"media_source\":\"ads\"}", other.getAttribution());
        assertEquals("{\"id\":3}", other.getNotification());
    }

    @Test
    public void copiedTextIsPastedToLuaPhoto() throws JSONException {
        nativeCommon.copyToClipboard("hello");
        nativeCommon.pasteFromClipboard();
        JSONObject sent = new JSONObject(lastLogged("UnityPlayer", "LuaPhoto DoCallback "));
        assertEquals("pasteFromClipboardCallback", sent.getString("funcName"));
        assertEquals("hello", sent.getString("text"));
    }

    @Test
    public void clipboardWithoutPlainTextPastesEmptyText() throws JSONException {
        nativeCommon.pasteFromClipboard();
        assertEquals("", new JSONObject(lastLogged("UnityPlayer", "LuaPhoto DoCallback ")).getString("text"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The HTML clip's item also carries the plain text "bold", yet the expected paste is "".
        // So a clip described as text/html is expected to paste nothing even though it has text.
        clipboard.setPrimaryClip(ClipData.newHtmlText("", "bold", "<b>bold</b>"));
        nativeCommon.pasteFromClipboard();
        assertEquals("", new JSONObject(lastLogged("UnityPlayer", "LuaPhoto DoCallback ")).getString("text"));
    }

    @Test
    public void callUnitySendsTheJsonToNativeCommon() throws JSONException {
        NativeCommon.CallUnity("OnPush", new JSONObject().put("id", 7));
        // CallUnity is expected to log the target object, then the method, then the JSON text,
        // giving "NativeCommon OnPush {"id":7}".
        assertEquals("{\"id\":7}", lastLogged("UnityPlayer", "NativeCommon OnPush "));
    }

    @Test
    public void shareTextSendsPlainText() {
        nativeCommon.shareText("come and play");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("come and play", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appsFlyerEventKeepsTheJsonTypesOfItsValues() throws JSONException {
        nativeCommon.appsFlyerLogEvent("purchase", "{\"item\":\"sword\",\"count\":2,\"first\":true}");
        JSONObject values = new JSONObject(lastLogged("AppsFlyerLib", "purchase "));
        assertEquals(3, values.length());
        assertEquals("sword", values.get("item"));
        // JSONObject parses 2 as an Integer, so this fails if the count was passed on as the
        // string "2"; the same holds for true.
        assertEquals(2, values.get("count"));
        assertEquals(true, values.get("first"));
    }

    @Test
    public void appsFlyerEventWithoutJsonIsLoggedWithNoValues() {
        nativeCommon.appsFlyerLogEvent("open", "not json");
        // A value string that is not JSON still logs the event, with an empty value map shown as
        // {}.
        assertEquals("{}", lastLogged("AppsFlyerLib", "open "));
    }
}

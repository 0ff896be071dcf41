/*
 * Runs one pass of the plug-in with its output printed: NativeCommon's locale, clipboard and
 * AppsFlyer calls, then a Facebook login whose dialog is answered by hand, ending with the
 * logged-in state.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import common.NativeCommon;
import sdk.facebook.FacebookUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, which cannot run here: opens the game's activity, calls the plug-in as the
 * game's scripts would and hands the login dialog's answer back as the game's activity would. The
 * log shows what the plug-in sends to Unity. Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends android.util.Log output to standard output, so the lines sent to Unity appear in
        // the run's output.
        ShadowLog.stream = System.out;
        // The app link comes from this launch intent's data, so init is expected to send this URL
        // and its promo_code WELCOME, as FacebookUtilTest checks.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite?promo_code=WELCOME"));
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, launch).setup().get();

        NativeCommon nativeCommon = new NativeCommon();
        System.out.println("country " + nativeCommon.getCountry() + ", language " + nativeCommon.getLanguage());
        nativeCommon.copyToClipboard("hello from the game");
        nativeCommon.pasteFromClipboard();
        nativeCommon.appsFlyerLogEvent("level_up", "{\"level\":2}");

        FacebookUtil.init();
        FacebookUtil facebookUtil = new FacebookUtil();
        facebookUtil.login();
        ShadowActivity.IntentForResult dialog = shadowOf(UnityPlayer.currentActivity).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra("token", "example-token").putExtra("userId", "1001")
                .putExtra("expires", System.currentTimeMillis() + 3600000L)
                .putExtra("dataAccessExpirationTime", System.currentTimeMillis() + 7200000L);
        // The answer must carry the dialog's own request code, or the callback manager finds no
        // callback for it. expires lies an hour ahead, so the token is not expired and isLoggedIn
        // should print true.
        FacebookUtil.getCallbackManager().onActivityResult(dialog.requestCode, Activity.RESULT_OK, answer);
        System.out.println("logged in: " + facebookUtil.isLoggedIn() + ", user " + facebookUtil.getUserId());
    }
}

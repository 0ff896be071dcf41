/*
 * Tests FacebookUtil by playing the Facebook dialogs' part. Each call under test starts an
 * activity for result on the current activity. answer takes that request from the activity's
 * shadow and hands a chosen result code and extras to FacebookUtil's callback manager. sent reads
 * back the JSON carried by the last UnityPlayer log line. The static callback manager and the
 * current AccessToken outlive a test, so setUp clears both and rebuilds the activity; every test
 * that answers a dialog runs init first.
 */
package sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookUtilTest {
    private final FacebookUtil facebookUtil = new FacebookUtil();
    private Activity activity;

    @Before
    public void setUp() {
        // Otherwise a manager left by an earlier test would remain, since a second init keeps the
        // one it finds, as the first test shows.
        FacebookUtil.callbackManager = null;
        // Clears any token an earlier login made current, so isLoggedIn starts false.
        AccessToken.setCurrentAccessToken(null);
        open(new Intent());
    }

    private void open(Intent intent) {
        // The app link is read from the intent that started the current activity, so a test
        // wanting a link must call open with it before init.
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** Answers the dialog that was opened last, as the game's activity hands on its result. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the next dialog started for result; if none was started, request is null and the
        // next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FacebookUtil.getCallbackManager().onActivityResult(request.requestCode, resultCode, data);
        return request.intent;
    }

    private Intent login(long expires) {
        facebookUtil.login();
        // LoginManager.parse turns these extras into the AccessToken it makes current.
        // dataAccessExpirationTime is set 1000 ms after expires so the two can be told apart in
        // the answer.
        return answer(Activity.RESULT_OK, new Intent().putExtra("token", "T0K3N").putExtra("userId", "42")
                .putExtra("expires", expires).putExtra("dataAccessExpirationTime", expires + 1000));
    }

    private static JSONObject sent(String method) throws JSONException {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        String msg = logs.get(logs.size() - 1).msg;
        String prefix = "FacebookUtil " + method + " ";
        assertTrue(msg, msg.startsWith(prefix));
        return new JSONObject(msg.substring(prefix.length()));
    }

    @Test
    public void initRunsOnceAndSendsNoLinkWhenThereIsNone() {
        FacebookUtil.init();
        CallbackManager callbackManager = FacebookUtil.getCallbackManager();
        // assertSame checks that the very same object is kept, not just an equal one; with no data
        // Uri, nothing is sent to Unity.
        FacebookUtil.init();
        assertSame(callbackManager, FacebookUtil.getCallbackManager());
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
    }

    @Test
    public void initSendsTheAppLink() throws JSONException {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite?promo_code=SPRING")));
        FacebookUtil.init();
        JSONObject link = sent("DoAppLinkCallback");
        assertEquals("https://game.example/invite?promo_code=SPRING", link.getString("targetUri"));
        // promotionCode is expected to be the promo_code query parameter of the link.
        assertEquals("SPRING", link.getString("promotionCode"));
    }

    @Test
    public void loginSendsTheTokenAndMakesItCurrent() throws JSONException {
        FacebookUtil.init();
        long expires = System.currentTimeMillis() + 3600000;
        Intent asked = login(expires);
        // asked is the intent the login dialog was started with; its permissions must be exactly
        // these two, in this order.
        assertEquals(Arrays.asList("public_profile", "email"), asked.getStringArrayListExtra("permissions"));
        JSONObject answer = sent("DoLoginCallback");
        assertEquals(1, answer.getInt("code"));
        assertEquals("T0K3N", answer.getString("token"));
        assertEquals("42", answer.getString("userId"));
        assertEquals(expires, answer.getLong("expires"));
        // expirationTime carries the dataAccessExpirationTime extra, 1000 ms after expires, not a
        // second copy of expires.
        assertEquals(expires + 1000, answer.getLong("expirationTime"));
        assertFalse(answer.getBoolean("isExpired"));
        assertTrue(facebookUtil.isLoggedIn());
        assertEquals("T0K3N", facebookUtil.getToken());
        assertEquals("42", facebookUtil.getUserId());
    }

    @Test
    public void loginCancelAndErrorAreSent() throws JSONException {
        FacebookUtil.init();
        facebookUtil.login();
        // A cancel is handed over with no data at all; the callback manager checks the result code
        // before touching the intent, so null is accepted.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(-1, sent("DoLoginCallback").getInt("code"));
        facebookUtil.login();
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        JSONObject error = sent("DoLoginCallback");
        assertEquals(-2, error.getInt("code"));
        assertEquals("network down", error.getString("msg"));
        // Neither answer made a token current, and setUp cleared any earlier one.
        assertFalse(facebookUtil.isLoggedIn());
    }

    @Test
    public void expiredTokenCountsAsLoggedOut() throws JSONException {
        FacebookUtil.init();
        // The login itself succeeds and its token becomes current. But it expired a second ago, so
        // every check below treats the user as logged out.
        login(System.currentTimeMillis() - 1000);
        assertTrue(sent("DoLoginCallback").getBoolean("isExpired"));
        assertFalse(facebookUtil.isLoggedIn());
        assertEquals("", facebookUtil.getToken());
        assertEquals("", facebookUtil.getUserId());
        facebookUtil.retrieveLoginStatus();
        // -3 is the code expected when the status lookup fails, as it does for an expired current
        // token.
        assertEquals(-3, sent("DoLoginCallback").getInt("code"));
    }

    @Test
    public void retrieveLoginStatusSendsTheValidToken() throws JSONException {
        FacebookUtil.init();
        login(System.currentTimeMillis() + 3600000);
        facebookUtil.retrieveLoginStatus();
        JSONObject status = sent("DoLoginCallback");
        // 2 marks a status lookup that found a valid token, kept apart from 1 for a fresh login.
        assertEquals(2, status.getInt("code"));
        assertEquals("T0K3N", status.getString("token"));
    }

    @Test
    public void shareLinkContentSendsThePostId() throws JSONException {
        FacebookUtil.init();
        facebookUtil.shareLinkContent("https://game.example/level/3");
        Intent asked = answer(Activity.RESULT_OK, new Intent().putExtra("postId", "post-7"));
        // The URL string is expected to reach the dialog as a parsed Uri under contentUrl.
        assertEquals(Uri.parse("https://game.example/level/3"), asked.getParcelableExtra("contentUrl"));
        JSONObject answer = sent("DoShareCallback");
        assertEquals(1, answer.getInt("code"));
        assertEquals("post-7", answer.getString("msg"));
    }

    @Test
    public void shareCancelAndErrorAreSent() throws JSONException {
        FacebookUtil.init();
        facebookUtil.shareLinkContent("https://game.example/");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(-1, sent("DoShareCallback").getInt("code"));
        facebookUtil.shareLinkContent("https://game.example/");
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "no app"));
        JSONObject error = sent("DoShareCallback");
        assertEquals(-2, error.getInt("code"));
        // Only containment is checked, so msg may wrap the error text with more words.
        assertTrue(error.getString("msg"), error.getString("msg").contains("no app"));
    }

    @Test
    public void sharePhotoContentSharesTheDecodedBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 bitmap is compressed to PNG and Base64-encoded, as the game would pass it; the
        // shared bitmap's size shows it was decoded back.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        FacebookUtil.init();
        facebookUtil.sharePhotoContent(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        List<Bitmap> photos = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());
        assertEquals(3, photos.get(0).getWidth());
        assertEquals(2, photos.get(0).getHeight());
    }

    @Test
    public void shareVideoSharesAFileUnderFilesDirAndNothingUnresolved() {
        FacebookUtil.init();
        // clip.mp4 is never written, so this expects a share for a path under getFilesDir whether
        // or not the file exists. The /sdcard path that follows is expected to start no dialog.
        File video = new File(activity.getFilesDir(), "clip.mp4");
        facebookUtil.shareVideo(video.getPath());
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(video), asked.getParcelableExtra("video"));
        facebookUtil.shareVideo("/sdcard/Movies/missing.mp4");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void gameRequestSetsOnlyTheGivenFields() {
        FacebookUtil.init();
        // The empty message and the null data count as unset, and count 1 is expected to become
        // ASKFOR, the ActionType constant at index 1.
        facebookUtil.gameRequest("Help!", "", null, 1, "life");
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Help!", asked.getStringExtra("title"));
        assertFalse(asked.hasExtra("message"));
        assertFalse(asked.hasExtra("data"));
        assertEquals("ASKFOR", asked.getStringExtra("actionType"));
        assertEquals("life", asked.getStringExtra("objectId"));
        // Here an empty title, an empty objectId and count -1 are expected to leave their fields
        // out, while the message is set.
        facebookUtil.gameRequest("", "Join me", "", -1, "");
        asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Join me", asked.getStringExtra("message"));
        assertFalse(asked.hasExtra("title") || asked.hasExtra("actionType") || asked.hasExtra("objectId"));
    }
}

/*
 * Bridges the Facebook SDK to the Unity game for login and login-status checks, link, photo and
 * video sharing, game requests and deferred deep links. init creates one shared CallbackManager,
 * registers the login, share and game-request callbacks on it, fully initializes the SDK and
 * fetches deferred app-link data. init must run before the share and request methods, because they
 * use the static dialogs it creates. SDK outcomes become JSON objects sent with UnitySendMessage
 * to the "FacebookUtil" game object's DoLoginCallback, DoShareCallback or DoAppLinkCallback, with
 * codes of 1 or more for success and negative codes for cancel or failure.
 */
package sdk.facebook;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoginStatusCallback;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtil {
    private static final String TAG = "FacebookUtil";
    static String gameObjectName = "FacebookUtil";




    /**
     * Created once by init and null before it; init also treats a non-null value as its
     * already-initialized flag.
     */
    static CallbackManager callbackManager;
    /**
     * Used by all three share methods, so they need init to have run first.
     */
    static ShareDialog shareDialog;
    static GameRequestDialog requestDialog;

    /**
     * For any code of 1 or more the token fields are read, so accessToken must be non-null then;
     * negative codes send only code and msg, e.g. a cancel sends {"code":-1,"msg":""}.
     */
    public static void doLoginFacebookCallback(int code, String msg, AccessToken accessToken) {
        Log.d("yysk login cb", "" + code + msg);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", code);
            jobj.put("msg", msg);

            if (code >= 1) {
                jobj.put("token", accessToken.getToken());
                jobj.put("userId", accessToken.getUserId());
                // expirationTime is the data-access expiry and expires is the token expiry, both
                // as epoch milliseconds from Date.getTime().
                jobj.put("expirationTime", accessToken.getDataAccessExpirationTime().getTime());
                jobj.put("expires", accessToken.getExpires().getTime());
                jobj.put("isExpired", accessToken.isExpired());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(FacebookUtil.gameObjectName, "DoLoginCallback", jobj.toString());
    }

    /**
     * On success msg carries the post ID, on cancel an empty string, and on error the exception's
     * text.
     */
    public static void doShareFacebookCallback(int code, String msg) {
        Log.d("yysk share cb", "" + code + msg);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", code);
            jobj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(FacebookUtil.gameObjectName, "DoShareCallback", jobj.toString());
    }

    /**
     * Called only when deferred link data exists; both values are passed through as the SDK
     * returned them.
     */
    public static void doAppLinkFacebookCallback(String targetUri, String promotionCode) {
        Log.d("yysk applink cb", "" + targetUri + promotionCode);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("targetUri", targetUri);
            jobj.put("promotionCode", promotionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(FacebookUtil.gameObjectName, "DoAppLinkCallback", jobj.toString());
    }


    /**
     * Exposes the shared manager so activity results can be handed to the SDK callbacks registered
     * in init; it returns null before init.
     */
    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }


    /**
     * A repeat call returns at once, so the callbacks are registered only once; the first call
     * needs UnityPlayer.currentActivity set, since both dialogs bind to that activity.
     */
    public static void init() {
        //防止重复初始化
        if (callbackManager != null) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Code 1 sends the fresh token with its userId and expiry fields.
                        doLoginFacebookCallback(1, "", loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        doLoginFacebookCallback(-1, "", null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // The exception message becomes msg so Unity can show or log the reason.
                        doLoginFacebookCallback(-2, exception.getMessage(), null);
                    }
                });

        shareDialog = new ShareDialog(UnityPlayer.currentActivity);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        doShareFacebookCallback(1, result.getPostId());
                    }

                    @Override
                    public void onCancel() {
                        doShareFacebookCallback(-1, "");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        doShareFacebookCallback(-2, error.toString());
                    }
                });

        // Auto-init is switched on and then full initialization is forced now rather than
        // deferred.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        // 获取延迟深度链接
        AppLinkData.fetchDeferredAppLinkData(UnityPlayer.currentActivity, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                //Process app link data
                if (appLinkData != null) {
                    Log.e("yysk fetch", appLinkData.toString() + "," + appLinkData.getTargetUri());
                    doAppLinkFacebookCallback(appLinkData.getTargetUri().toString(), appLinkData.getPromotionCode());
                } else {
                    Log.e("yysk fetch 2", "");
                }
            }
        });

        //游戏内邀请
        requestDialog = new GameRequestDialog(UnityPlayer.currentActivity);
        // Request results are only logged on success; cancel and error do nothing, so Unity never
        // gets a callback for game requests.
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            public void onSuccess(GameRequestDialog.Result result) {
                Log.i("yysk gamerequest", "456");
            }

            public void onCancel() {

            }

            public void onError(FacebookException error) {

            }
        });
    }

    public FacebookUtil() {
        super();
    }

    public void login() {
        // Asks for public_profile and email; the outcome arrives through the login callback
        // registered in init, so init must have run for Unity to hear about it.
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, Arrays.asList("public_profile", "email"));
    }//登陆fb


    /**
     * Returns an empty string when there is no token or it has expired, otherwise the current
     * token string.
     */
    public String getToken() {
        String ret = "";
        if (isLoggedIn()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            ret = accessToken.getToken();
        }
        return ret;
    }

    public String getUserId() {
        String ret = "";
        if (isLoggedIn()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            ret = accessToken.getUserId();
        }
        return ret;
    }

    /**
     * A token that exists but has expired counts as logged out.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null) && (!accessToken.isExpired());
    }

    public void retrieveLoginStatus() {
        // Results also go to DoLoginCallback: code 2 with the token when a previous login is
        // found, -3 when none is and -4 on error, so Unity tells them apart from a fresh login
        // (code 1) only by code.
        LoginManager.getInstance().retrieveLoginStatus(UnityPlayer.currentActivity, new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                // The token passed to this callback is forwarded, since code 2 reads its fields.
                doLoginFacebookCallback(2, "", accessToken);
            }

            @Override
            public void onFailure() {
                doLoginFacebookCallback(-3, "", null);
            }

            @Override
            public void onError(Exception exception) {
                doLoginFacebookCallback(-4, "", null);
            }
        });
    }

    //----------------------☆ 分享 ☆-----------------------------/

    public void shareLinkContent(String url) {
        // If the dialog cannot show link content the call does nothing and no share callback is
        // sent.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Decodes with Base64.DEFAULT; BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void sharePhotoContent(String base64Data) {
        Log.i("yysk share", "sharePhotoContent");
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // The image is decoded only after the capability check, so nothing is decoded when
            // photos can't be shared.
            Bitmap bitmap = base64ToBitmap(base64Data);

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        }
    }

    public void shareVideo(String filepath) {
        Log.i(TAG, "shareVideo");
        // The dialog is shown only when the path resolved to a URI and the dialog can show video;
        // otherwise the method just returns.
        boolean canShow = ShareDialog.canShow(ShareVideoContent.class);
        Log.d(TAG, "shareVideo canShow = " + canShow);
        Log.d(TAG, "shareVideo filepath = " + filepath);
        Uri videouri = getVideoUri(UnityPlayer.currentActivity, filepath);
        if (videouri != null && canShow) {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(videouri)
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();
            shareDialog.show(content);
        }
    }


    /**
     * Null or empty strings leave the matching builder field unset.
     */
    public void gameRequest(String title, String msg, String data, int actionType, String objectId) {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        if (title != null && title.length() != 0) {
            builder.setTitle(title);
            // 设置对话框标题
        }
        if (msg != null && msg.length() != 0) {
            builder.setMessage(msg);
            // 设置游戏请求消息
        }
        if (data != null && data.length() != 0) {
            builder.setData(data);
            // 设置数据
        }
        if (actionType >= 0) {
            // A negative actionType leaves the action type unset; otherwise it is taken as an
            // index into the ActionType constants, so 0 picks the first one in declaration order
            // and the value must be below their count.
            builder.setActionType(GameRequestContent.ActionType.values()[actionType]);
            // 设置动作类型
        }
        if (objectId != null && objectId.length() != 0) {
            builder.setObjectId(objectId);
            // 设置对象ID
        }

        // Uses the dialog built by init, so init must have run first.
        requestDialog.show(builder.build());
    }

    //将视频路径转换为Uri
    public static Uri getVideoUri(Context ctx, String path) {
        Log.d(TAG, "path = " + path);
        Uri uri = null;
        //如果缓存在应用私有文件夹的话
        if (path.startsWith(ctx.getFilesDir().getPath())) {
            uri = Uri.fromFile(new File(path));
        } else {
            Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media.DATA + "= ? ", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's ID gives a content URI, e.g. ID 42 yields the external
                // video URI with /42 appended.
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
            // The cursor is closed whether or not a row matched.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (uri != null) {
            Log.d(TAG, "getVideoUri uri = " + uri.toString());
        } else {
            Log.d(TAG, "getVideoUri uri = null");
        }
        return uri;
    }

}

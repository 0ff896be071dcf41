// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): the login dialog is
// an activity started for result with the permissions asked for; a successful answer carries the
// token in its extras, and that token becomes the current one.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager implements CallbackManager.ResultParser<LoginResult> {
    static final int REQUEST_CODE = 0xfb01;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, this, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Checks only the current token; the SDK asks the installed Facebook app and can return a
     * token when none is current.
     */
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            callback.onCompleted(accessToken);
        } else {
            callback.onFailure();
        }
    }

    @Override
    public LoginResult parse(Bundle extras) {
        AccessToken accessToken = new AccessToken(extras.getString("token"), extras.getString("userId"),
                new Date(extras.getLong("expires")), new Date(extras.getLong("dataAccessExpirationTime")));
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken);
    }
}

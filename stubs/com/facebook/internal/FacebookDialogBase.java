// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a share or game
// request dialog is an activity started for result, its intent carrying the content's fields.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> implements CallbackManager.ResultParser<RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, this, callback);
    }

    public void show(CONTENT content) {
        // Always starts an activity for result; the SDK's show chooses among the native app, web
        // and other modes.
        activity.startActivityForResult(new Intent(action).putExtras(content.getExtras()), requestCode);
    }
}

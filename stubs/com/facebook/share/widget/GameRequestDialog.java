// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): the game request
// dialog; nothing reads its result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final class Result {
    }

    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 0xfb03);
    }

    /**
     * Ignores the extras; the SDK's result holds the request id and recipients.
     */
    @Override
    public Result parse(Bundle extras) {
        return new Result();
    }
}

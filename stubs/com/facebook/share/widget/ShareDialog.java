// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): the share dialog,
// whose successful answer carries the "postId" extra.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", 0xfb02);
    }

    /**
     * Always true; the SDK checks the content type against what can show it.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    @Override
    public Sharer.Result parse(Bundle extras) {
        return new Sharer.Result(extras.getString("postId"));
    }
}

// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): with no server to
// ask, the data Uri of the intent that started the activity stands in for the deferred app link.
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        // Answers synchronously and needs an Activity; the SDK takes any Context and answers
        // asynchronously.
        Uri uri = ((Activity) context).getIntent().getData();
        completionHandler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getPromotionCode() {
        return targetUri.getQueryParameter("promo_code");
    }
}

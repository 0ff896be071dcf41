// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public static final class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.extras.putParcelable("contentUrl", contentUrl);
            return this;
        }

        /**
         * Same object on every call, unlike the SDK, which builds a new one.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}

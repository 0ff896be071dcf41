// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): a video to share, as
// the "video" Uri.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    public static final class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            content.extras.putParcelable("video", video.localUrl);
            return this;
        }

        /**
         * Same object on each call; the SDK's build makes a new one.
         */
        public ShareVideoContent build() {
            return content;
        }
    }
}

// Stand-in for the Facebook SDK (its sign-in service cannot be reached here): the photos to share,
// as the "photos" list of bitmaps.
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {
    public static final class Builder {
        private final SharePhotoContent content = new SharePhotoContent();
        private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.bitmap);
            return this;
        }

        /**
         * Same object on each call; the SDK's build makes a new one.
         */
        public SharePhotoContent build() {
            content.extras.putParcelableArrayList("photos", photos);
            return content;
        }
    }
}

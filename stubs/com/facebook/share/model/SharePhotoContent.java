// Stand-in for the Facebook SDK's SharePhotoContent: the photos of a photo share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's class also offers getPhotos, which this stub lacks.
 */
public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = new ArrayList<SharePhoto>(builder.photos);
    }

    @Override
    public String toString() {
        return "photos " + photos;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder() {
        }

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}

// Stand-in for the Facebook SDK's SharePhoto: one photo (bitmap and caption) of a photo share.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Only a bitmap can be set here; the SDK's SharePhoto.Builder also takes an image URL, and its
 * class has getters this stub lacks.
 */
public class SharePhoto {
    private final boolean userGenerated;
    private final Bitmap bitmap;
    private final String caption;

    private SharePhoto(Builder builder) {
        userGenerated = builder.userGenerated;
        bitmap = builder.bitmap;
        caption = builder.caption;
    }

    @Override
    public String toString() {
        return "photo bitmap=" + (bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight())
                + " caption=" + caption + " userGenerated=" + userGenerated;
    }

    public static class Builder {
        private boolean userGenerated;
        private Bitmap bitmap;
        private String caption;

        public Builder() {
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}

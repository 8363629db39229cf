// Stand-in for com.luck.picture.lib.config.PictureMimeType of PictureSelector 2.x (not served by
// a registry): the kinds of media a gallery can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

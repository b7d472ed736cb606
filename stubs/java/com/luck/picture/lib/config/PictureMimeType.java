/* Stand-in for PictureSelector 2.2.3 (not served here): only the members this app calls. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** The only media kind this stand-in picks: still images. */
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}

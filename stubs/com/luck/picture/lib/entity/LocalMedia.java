// Stand-in for com.luck.picture.lib.entity.LocalMedia of PictureSelector 2.x (not served by a
// registry): one picked media file, by its path (here the content URI the picker returned) and
// its compressPath (here a copy of it in the app's cache).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The picked file copied into the app's cache (a file path); null when it could not be read. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}

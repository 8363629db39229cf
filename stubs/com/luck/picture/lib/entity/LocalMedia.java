// Stand-in for com.luck.picture.lib.entity.LocalMedia of PictureSelector 2.x (not served by a
// registry): one picked media file, by its path (here the content URI the picker returned) and,
// with compression on, the path of its compressed copy (a file).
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

    /** The compressed copy's file path; null when compression was off or the picture could not be read. */
    public String getCompressPath() {
        return compressPath;
    }

    /** Whether the picture was cropped: never, as the system picker has no crop step. */
    public boolean isCut() {
        return false;
    }

    /** The cropped copy's file path; none, for the same reason. */
    public String getCutPath() {
        return null;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

// Stand-in for com.luck.picture.lib.entity.LocalMedia of PictureSelector 2.x (not served by a
// registry): one picked media file, by its path (here the content URI the picker returned).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

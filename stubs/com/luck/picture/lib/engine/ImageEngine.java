// Stand-in for com.luck.picture.lib.engine.ImageEngine of PictureSelector 2.x (not served by a
// registry): how the picker loads an image into a view.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}

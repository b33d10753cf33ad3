// Stand-in for Transferee's ImageLoader (com.hitomi.tilibrary, not served): loads one image of the
// viewer into its view, with its placeholder and error image, and says when it is done.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    void loadSource(String imageUri, ImageView imageView, Drawable placeholder, Drawable error, Runnable onDelivered);
}

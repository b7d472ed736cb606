/* Stand-in for Banner 1.4.10 (com.youth.banner:banner, not served here): only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view for one banner page and shows one image (the item from setImages) in it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}

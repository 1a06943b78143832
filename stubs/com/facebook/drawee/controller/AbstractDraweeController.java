// Stand-in for Fresco (com.facebook.fresco), whose native image pipeline does not load under Robolectric on a JVM; hands the image to Picasso.
package com.facebook.drawee.controller;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A controller: the image request that a SimpleDraweeView given this controller shows.
 */
public class AbstractDraweeController {

    private final ImageRequest mImageRequest;

    public AbstractDraweeController(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
    }

    public ImageRequest getImageRequest() {
        return mImageRequest;
    }
}

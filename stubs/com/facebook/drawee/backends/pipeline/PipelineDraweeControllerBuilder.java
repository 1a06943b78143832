// Stand-in for Fresco (com.facebook.fresco), whose native image pipeline does not load under Robolectric on a JVM; hands the image to Picasso.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Builds the controller that shows one image request in a SimpleDraweeView.
 */
public class PipelineDraweeControllerBuilder {

    private ImageRequest mImageRequest;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    /**
     * Fresco reuses the old controller's objects here. Picasso cancels a view's earlier load
     * itself when the view is given a new one, so nothing is kept.
     */
    public PipelineDraweeControllerBuilder setOldController(AbstractDraweeController oldController) {
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(mImageRequest);
    }
}

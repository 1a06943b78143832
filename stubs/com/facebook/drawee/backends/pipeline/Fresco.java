// Stand-in for Fresco (com.facebook.fresco), whose native image pipeline does not load under Robolectric on a JVM; hands the image to Picasso.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Entry point to the image pipeline: hands out controller builders and the one shared pipeline.
 */
public class Fresco {

    private static final ImagePipeline sImagePipeline = new ImagePipeline();

    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipeline getImagePipeline() {
        return sImagePipeline;
    }
}

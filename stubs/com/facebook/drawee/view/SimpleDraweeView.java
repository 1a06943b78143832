// Stand-in for Fresco (com.facebook.fresco), whose native image pipeline does not load under Robolectric on a JVM; hands the image to Picasso.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

/**
 * An ImageView that shows the image of the controller it is given. Like Fresco's default
 * hierarchy, the image is centre-cropped to the view.
 */
public class SimpleDraweeView extends ImageView {

    private AbstractDraweeController mController;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public AbstractDraweeController getController() {
        return mController;
    }

    /** Loads the controller's image into this view through the pipeline's Picasso. */
    public void setController(AbstractDraweeController controller) {
        mController = controller;
        Fresco.getImagePipeline().getPicasso(getContext())
                .load(controller.getImageRequest().getSourceUri())
                .into(this);
    }
}

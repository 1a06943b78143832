package com.rennovio.vos;

/**
 * A photo attached to a return request.
 */
public class ImageVO {

    /** The photo as a Base64 JPEG. */
    private String image;

    public ImageVO(String image) {
        this.image = image;
    }
}

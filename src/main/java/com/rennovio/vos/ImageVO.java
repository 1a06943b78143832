package com.rennovio.vos;

/**
 * A photo attached to a return request.
 */
public class ImageVO {
}

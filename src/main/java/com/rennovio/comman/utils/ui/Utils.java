/*
 * Copies the input into the output in 8 KB chunks until read returns -1; neither stream is flushed
 * or closed here.
 */
package com.rennovio.comman.utils.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for the image loader.
 */
public class Utils {

    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }
}

package com.rennovio.comman.utils.ui;

/**
 * Thrown when a horizontal list is filled from an adapter that has no items.
 */
public class ZeroChildException extends Exception {

    public ZeroChildException(String message) {
        super(message);
    }
}

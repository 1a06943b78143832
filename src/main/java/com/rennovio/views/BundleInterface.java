package com.rennovio.views;

import android.os.Bundle;

/**
 * A screen that can hand its state to another screen as a Bundle.
 */
public interface BundleInterface {

    Bundle getBundle(Object object);
}

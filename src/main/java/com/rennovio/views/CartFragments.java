package com.rennovio.views;

/**
 * Base of the screens reached from within a flow rather than from the side menu: login and
 * verification, checkout (address, review, payment, confirmation), filter and web pages.
 */
public abstract class CartFragments extends ParentFragment {
}

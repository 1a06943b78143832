package com.rennovio.views;

/**
 * Base of the screens outside the checkout flow (home, catalogue, product, account, pages).
 */
public abstract class NonCartFragment extends ParentFragment {
}

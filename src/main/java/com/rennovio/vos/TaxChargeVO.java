package com.rennovio.vos;

/**
 * Tax and charges of a cart (superseded by {@link TaxChargeVO2}, which the checkout reads).
 */
public class TaxChargeVO {
}

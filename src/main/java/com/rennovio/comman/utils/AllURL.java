package com.rennovio.comman.utils;

/**
 * Server addresses. BASE_URL is set at start from a setting; NEW_CRM1_URL and the versioned
 * method names are derived from the version answer.
 */
public class AllURL {

    public static final String API_VERSION = "getVersion.php";
    public static final String SELLERFROMCODE_VERSION = "sellerFromCode.php";
    public static final String GET_INFO_METHOD = "getInfo.php";
    public static final String ORDER_METHOD = "order.php";
    public static final String PAYMENT_METHOD_URL = "paymentMethod.php";

    public static String BASE_URL = "";
    public static String NEW_CRM1_URL = "";
    public static String GET_INFO_METHOD_VERSION = "";
    public static String ORDER_METHOD_VERSION = "";
}

package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (Facebook login is not served): the raw JSON text
 * a Graph request answered with.
 */
public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}

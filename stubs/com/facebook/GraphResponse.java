package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (Facebook login, a sign-in service, is not rebuilt here): the raw JSON text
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

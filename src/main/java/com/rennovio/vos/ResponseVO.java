package com.rennovio.vos;

/**
 * A cached server answer: the page it belongs to, the request parameters it answers, its id and
 * the answer text.
 */
public class ResponseVO {

    private String pageId;
    private String requestParams;
    private String responseId;
    private String response;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

/*
 * Sends one JSON POST through HttpURLConnection and parses the reply body as a JSON object. The
 * body is written with a fixed length, and then the status code decides whether the normal stream
 * or the error stream is read. Any status of 400 or more becomes an IOException that carries the
 * server's text. The connection is disconnected on every path, including exceptions.
 */
package com.rennovio.comman.utils.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to a server address and returns the JSON object it answers with.
 */
public class HttpConnector {

    /**
     * The same limit applies to connecting and to each read, in milliseconds; a stall past it
     * raises SocketTimeoutException.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public static JSONObject getJSONObject(String url, JSONObject body)
            throws MalformedURLException, SocketTimeoutException, IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
            // Declaring the exact byte count sends a Content-Length header, so the connection does
            // not buffer the whole body.
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(payload);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // For codes of 400 or more getInputStream would throw, so the error stream is read to
            // keep the server's message.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can return null when the server sent no body.
            if (in == null) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            String answer;
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                answer = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
            // The body is read before throwing so that its text ends up in the message, e.g. "HTTP
            // 500 from " plus the url, ": " and the server's reply.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url + ": " + answer);
            }
            // A reply below 400 that is not a JSON object, such as an array or an empty body,
            // throws JSONException here.
            return new JSONObject(answer);
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Does two blocking HTTP calls. request sends the Parameters as a GET query or a POST form body.
 * requestWithHead sends each parameter as a request header. Both connect through open, which turns
 * any action other than "POST" (case-insensitive) into GET. Both then go through read, which
 * buffers the whole body in memory and disconnects whether or not the call succeeds.
 */
package com.teltavik.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The blocking HTTP calls behind AsyncMultimode. The service URLs end with '?', so a GET appends the encoded
 * parameters to them; a POST sends them as a form body. A status other than 200 is an error.
 */
class RequestHandler {
    private static final int TIMEOUT = 30000;

    InputStream request(String url, Parameters parameters, String action) throws IOException {
        String query = encode(parameters);
        boolean post = "POST".equalsIgnoreCase(action);
        HttpURLConnection connection = open(post ? url : url + query, action);
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The body is the same UTF-8 form text as the query. Empty parameters send an empty
            // body.
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        return read(connection);
    }

    InputStream requestWithHead(String url, Parameters parameters, String action) throws IOException {
        HttpURLConnection connection = open(url, action);
        // Header values are sent as given, without URL encoding. setRequestProperty replaces an
        // earlier value for the same key, so with duplicate keys the last one wins.
        for (int i = 0; i < parameters.size(); i++) {
            connection.setRequestProperty(parameters.getKey(i), parameters.getValue(i));
        }
        return read(connection);
    }

    private static HttpURLConnection open(String url, String action) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST".equalsIgnoreCase(action) ? "POST" : "GET");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static InputStream read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Any other status, even 201 or 204, is thrown as an IOException carrying the code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The body is copied into memory, so the caller can read it after the finally block
            // has disconnected.
            return new ByteArrayInputStream(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    static String encode(Parameters parameters) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < parameters.size(); i++) {
            if (i > 0) {
                query.append('&');
            }
            // URLEncoder uses form encoding. For example, key "a b" and value "x&y" become
            // "a+b=x%26y".
            query.append(URLEncoder.encode(parameters.getKey(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameters.getValue(i), "UTF-8"));
        }
        return query.toString();
    }
}

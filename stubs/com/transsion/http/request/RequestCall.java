/*
 * execute opens one connection per call and applies the request's socket factory and hostname
 * verifier only when the url yields an HttpsURLConnection. It reads the whole body into memory in
 * 8 KB chunks, and the finally block disconnects once the connection is open.
 */
package com.transsion.http.request;

import app.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for one call of the maker's HTTP library (com.transsion.http, not served): a GET of the
 * request's url with its headers, timeouts, socket factory and hostname verifier.
 */
public class RequestCall {
    public final HttpRequest request;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * The body of a 2xx answer; any other status is an IOException naming it.
     */
    public byte[] execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (request.getSocketFactory() != null) {
                    https.setSSLSocketFactory(request.getSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    https.setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}

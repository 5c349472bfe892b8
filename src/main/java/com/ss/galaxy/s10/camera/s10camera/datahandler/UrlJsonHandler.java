/*
 * Performs a blocking GET and buffers the whole body in memory, so it has to run off the main
 * thread. Every failure path, exceptions included, logs and returns null, and the finally block
 * disconnects on every path, including the early return.
 */
package com.ss.galaxy.s10.camera.s10camera.datahandler;

import android.util.Log;

import com.ss.galaxy.s10.camera.s10camera.utility.ConstantsApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body with an HTTP GET.
 */
public class UrlJsonHandler {

    /** The body as text, or null when the request fails or the answer is not 200 OK. */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // Connecting and reading each get 15 s, so a stalled server ends in a caught timeout
            // rather than a hang.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200, including 204 or an unfollowed redirect, yields null
            // without the body being read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(ConstantsApp.TAG, "HTTP " + conn.getResponseCode() + " from " + reqUrl);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(ConstantsApp.TAG, "Request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

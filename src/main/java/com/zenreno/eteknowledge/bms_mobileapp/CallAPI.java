/*
 * Runs the sign-in request on a background thread and hands its outcome back on the main thread.
 * doInBackground posts the encoded form with the user name and password from params[0] and
 * params[1] and reads the reply. onPostExecute then passes the string to delegate, so delegate
 * must be set before execute.
 */
package com.zenreno.eteknowledge.bms_mobileapp;

import android.os.AsyncTask;

import com.zenreno.eteknowledge.bms_mobileapp.Controller.Login;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests a bearer token for a user name and password from Login.loginApiUrl. The response body
 * of a 200 reply goes to delegate.postResult; any other reply or a failed connection gives "".
 */
public class CallAPI extends AsyncTask<String, Void, String> {
    public IApiAccessResponse delegate;

    @Override
    protected String doInBackground(String... params) {
        try {
            // Each value is URL-encoded so that characters such as & or = in a password stay
            // inside their field; a password a&b goes out as a%26b. A missing second argument
            // throws and ends in the catch like any other failure.
            String body = "grant_type=password&username=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&password=" + URLEncoder.encode(params[1], "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(Login.loginApiUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A refusal, such as a wrong password, returns the empty result here without reading
            // any body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Bytes are collected whole and decoded once at the end, so a multi-byte character
            // split across two 1024-byte reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("Sign-in request failed: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.postResult(result);
    }
}

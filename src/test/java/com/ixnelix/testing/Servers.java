/*
 * Creates fresh test accounts on the local REST server. post sends a JSON body with
 * HttpURLConnection and returns the reply as text. signIn signs up through post, takes the session
 * token out of the reply, and hands it to ParseUser.become so that the Parse SDK treats the
 * account as its current user. Every account shares PASSWORD.
 */
package com.ixnelix.testing;

import com.parse.ParseUser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Test accounts on the stubs/ servers (started by the README's test command).
 */
public final class Servers {

    public static final String API = "http://127.0.0.1:1337/api/";
    public static final String PASSWORD = "secret123";

    private Servers() {
    }

    /** A new address that no account uses yet. */
    public static String newEmail() {
        // Eight hex characters of a random UUID keep addresses from clashing across runs in
        // practice.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Posts JSON to the REST backend and returns the answer's body. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status getInputStream throws an IOException, so a failed call fails
        // the test instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs up a new account and signs it in as Parse's current user. */
    public static ParseUser signIn(String email) throws Exception {
        String body = post("users/signup", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD
                + "\",\"firstName\":\"Ann\",\"lastName\":\"Lee\"}");
        // If no token field matches, replaceAll leaves the whole body unchanged, and that body is
        // what become receives.
        String token = body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        return ParseUser.become(token);
    }
}

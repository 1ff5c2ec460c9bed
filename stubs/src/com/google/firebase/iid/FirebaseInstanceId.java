package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID (it needs Google Play services and Google's servers): hands
 * out one random token per process, made at its first use (a new one at every start of the app),
 * which the app registers with its own server as the push token.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here; the real getToken can return null before a token is ready.
        return token;
    }
}

/*
 * Stand-in for Firebase Cloud Messaging's client (no Google server can be had here).
 * The device token is made on the device, once per process, and kept: every getToken() gives the same one.
 * With the system property fcm.unavailable set, getToken() fails as it does without network or Play services.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        if (System.getProperty("fcm.unavailable") != null) return Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        return Tasks.forResult(token);
    }
}

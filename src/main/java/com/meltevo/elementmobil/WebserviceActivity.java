/*
 * Sends a doctor's code, TC number, name, surname and push token as one JSON POST on a fresh
 * background thread, so sendPost returns at once and gives the caller no result. The reply status
 * is only logged, and any failure in building, sending or reading is caught and logged, so callers
 * never learn whether the registration took effect.
 */
package com.meltevo.elementmobil;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Registers this device's push token for the doctor with the vendor's service, the one that serves the
 * announcements, so that messages can be pushed per doctor.
 */
public class WebserviceActivity {
    /**
     * Fixed endpoint that every sendPost call posts to; package-private, so other classes in this
     * package can read it.
     */
    static final String KAYIT_URL = "http://ws.vendor.example:8982/element/tokenkayit";

    public static void sendPost(final String drKodu, final String tcKimlikNo, final String adi, final String soyadi, final String fcmToken) {
        // A new thread per call keeps the network work off the main thread, where Android throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    // Each argument goes under its own JSON key; a null argument is passed to
                    // JSONObject.put as it stands.
                    body.put("Kodu", drKodu);
                    body.put("TcKimlikNo", tcKimlikNo);
                    body.put("Adi", adi);
                    body.put("Soyadi", soyadi);
                    body.put("Token", fcmToken);
                    HttpURLConnection conn = (HttpURLConnection) new URL(KAYIT_URL).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Output must be enabled before getOutputStream, or that call throws.
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    os.close();
                    // Reading the status code is what completes the exchange and fetches the
                    // reply; its value is only logged.
                    Log.d("sendPost", "HTTP " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    // Any exception ends up here and is only logged; nothing is retried or
                    // reported back.
                    Log.e("sendPost", e.toString());
                }
            }
        }).start();
    }
}

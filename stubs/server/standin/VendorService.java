// Stands in for the vendor's notification server http://ws.vendor.example:8982/element/:
// GET bildirimmb?Kodu= (the doctor's announcements, read by DuyurularFragment) from the "bildirimler" records,
// and POST tokenkayit (the device registration of WebserviceActivity.sendPost), kept in the "tokenler" records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class VendorService {

    static final String HOST = "ws.vendor.example";
    // the vendor account the app sends in its headers
    static final String USERNAME = "YOUR_USERNAME";
    static final String PASSWORD = "YOUR_PASSWORD";
    static final String[] BILDIRIM = {"Aktif", "BildirimBasligi", "BildirimIcerigi", "Tarih"};
    static final String[] KAYIT = {"Kodu", "TcKimlikNo", "Adi", "Soyadi", "Token"};

    static void install(WebServices ws) {
        ws.route(HOST, "/element/bildirimmb", VendorService::bildirimler);
        ws.route(HOST, "/element/tokenkayit", VendorService::tokenKayit);
    }

    // {"Bildirimler":[{"Aktif","BildirimBasligi","BildirimIcerigi","Tarih"}, ...]}: the records whose Kodu is the query's
    static void bildirimler(HttpExchange ex) throws IOException {
        Headers h = ex.getRequestHeaders();
        if (!USERNAME.equals(h.getFirst("Username")) || !PASSWORD.equals(h.getFirst("Password"))) {
            WebServices.send(ex, 401, "text/plain", "unknown user");
            return;
        }
        String kodu = WebServices.query(ex).get("Kodu");
        JsonArray list = new JsonArray();
        for (JsonObject r : WebServices.records("bildirimler")) {
            if (str(r, "Kodu").equals(kodu)) {
                JsonObject b = new JsonObject();
                for (String k : BILDIRIM) b.add(k, r.get(k));
                list.add(b);
            }
        }
        JsonObject out = new JsonObject();
        out.add("Bildirimler", list);
        WebServices.sendJson(ex, 200, out);
    }

    // body {"Kodu","TcKimlikNo","Adi","Soyadi","Token"}; one record per Kodu+Token; answers {"durum":"1"}
    static void tokenKayit(HttpExchange ex) throws IOException {
        JsonObject body = WebServices.readJson(ex).getAsJsonObject();
        JsonObject rec = new JsonObject();
        for (String k : KAYIT) rec.addProperty(k, str(body, k));
        JsonObject out = new JsonObject();
        if (str(rec, "Kodu").isEmpty() || str(rec, "Token").isEmpty()) {
            out.addProperty("durum", "0");
            WebServices.sendJson(ex, 400, out);
            return;
        }
        synchronized (VendorService.class) {
            JsonObject found = null;
            for (JsonObject r : WebServices.records("tokenler")) {
                if (str(r, "Kodu").equals(str(rec, "Kodu")) && str(r, "Token").equals(str(rec, "Token"))) found = r;
            }
            if (found == null) {
                WebServices.add("tokenler", rec);
            } else {
                for (String k : KAYIT) found.add(k, rec.get(k));
            }
        }
        out.addProperty("durum", "1");
        WebServices.sendJson(ex, 200, out);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

// Stands in for the ministry's MHRS REST service (https://prd.mhrs.gov.tr): POST /api/rs/login checks the doctor's
// TC, Sağlık.Net password and institution code (and the application code the app sends) against the "hekimler"
// records and issues a random token; POST /api/rs/ahbs/randevu/kurum-randevulari-sorgula, with that token as
// "Authorization: Bearer", answers the "mhrsrandevular" records of the token's institution whose baslangicZamani lies
// in the request's range. Every reply is {"success","errors":[{"kodu","mesaj"}],"data"}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MhrsService {

    static final String HOST = "prd.mhrs.gov.tr";
    // the application code the app sends
    static final String UYGULAMA_KODU = "YOUR_MHRS_APP_CODE";
    static final DateTimeFormatter ZAMAN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // the tokens issued, each with the doctor it was issued to
    static final Map<String, JsonObject> oturumlar = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    static void install(WebServices ws) {
        ws.route(HOST, "/api/rs/login", MhrsService::login);
        ws.route(HOST, "/api/rs/ahbs/randevu/kurum-randevulari-sorgula", MhrsService::kurumRandevulari);
    }

    /** success with data when kodu is null, otherwise a failure carrying that one error */
    static void reply(HttpExchange ex, int status, JsonElement data, String kodu, String mesaj) throws IOException {
        JsonArray errors = new JsonArray();
        if (kodu != null) {
            JsonObject e = new JsonObject();
            e.addProperty("kodu", kodu);
            e.addProperty("mesaj", mesaj);
            errors.add(e);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", kodu == null);
        out.add("errors", errors);
        out.add("data", data);
        WebServices.sendJson(ex, status, out);
    }

    // body {"kullaniciAdi","parola","kurumKodu","uygulamaKodu"}; data {"jwt"}
    static void login(HttpExchange ex) throws IOException {
        JsonObject body = WebServices.readJson(ex).getAsJsonObject();
        JsonObject d = WebServices.doctor(VendorService.str(body, "kullaniciAdi"), VendorService.str(body, "parola"));
        if (d == null || !d.get("KurumKodu").getAsString().equals(VendorService.str(body, "kurumKodu"))
                || !UYGULAMA_KODU.equals(VendorService.str(body, "uygulamaKodu"))) {
            reply(ex, 401, null, "GIRIS_HATALI", "Kullanıcı adı, parola veya kurum kodu hatalı.");
            return;
        }
        byte[] b = new byte[24];
        random.nextBytes(b);
        String jwt = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        oturumlar.put(jwt, d);
        JsonObject data = new JsonObject();
        data.addProperty("jwt", jwt);
        reply(ex, 200, data, null, null);
    }

    // body {"islemYapilanKurumKodu","strBaslangicZamani","strBitisZamani",...}; data [appointment, ...]
    static void kurumRandevulari(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject d = auth == null || !auth.startsWith("Bearer ") ? null : oturumlar.get(auth.substring(7));
        if (d == null) {
            reply(ex, 401, null, "OTURUM_GECERSIZ", "Oturum geçersiz, yeniden giriş yapınız.");
            return;
        }
        JsonObject talep = WebServices.readJson(ex).getAsJsonObject();
        String kurum = VendorService.str(talep, "islemYapilanKurumKodu");
        if (!d.get("KurumKodu").getAsString().equals(kurum)) {
            reply(ex, 403, null, "KURUM_YETKISIZ", "Kurum kodu kullanıcıya ait değil.");
            return;
        }
        LocalDateTime bas = LocalDateTime.parse(VendorService.str(talep, "strBaslangicZamani"), ZAMAN);
        LocalDateTime bit = LocalDateTime.parse(VendorService.str(talep, "strBitisZamani"), ZAMAN);
        JsonArray list = new JsonArray();
        for (JsonObject r : WebServices.records("mhrsrandevular")) {
            LocalDateTime z = LocalDateTime.parse(VendorService.str(r, "baslangicZamani"), ZAMAN);
            if (VendorService.str(r, "islemYapilanKurumKodu").equals(kurum) && !z.isBefore(bas) && !z.isAfter(bit)) list.add(r);
        }
        reply(ex, 200, list, null, null);
    }
}

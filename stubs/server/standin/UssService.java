// Stands in for the ministry's USS REST service (https://ussservis.saglik.gov.tr and usskurumsal.saglik.gov.tr):
// every call carries the doctor's TC and Sağlık.Net password in the KullaniciAdi/Sifre headers, checked against the
// doctors of the "hekimler" records. GET /api/OzellikliIzlem/GetOzellikliIzlemListesi?KurumKodu= answers
// {"durum":1,"mesaj":...,"sonuc":[...]} with the "ozellikliizlemler" records of that institution.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class UssService {

    static final String HOST = "ussservis.saglik.gov.tr";
    static final String KURUMSAL = "usskurumsal.saglik.gov.tr";
    static final String HATALI = "Kullanıcı adı veya şifre hatalı!";

    static void install(WebServices ws) {
        ws.route(HOST, "/api/OzellikliIzlem/GetOzellikliIzlemListesi", UssService::ozellikliIzlemListesi);
    }

    /** The doctor whose credentials the request carries, or null after answering durum 0 with the service's message. */
    static JsonObject doctor(HttpExchange ex) throws IOException {
        JsonObject d = WebServices.doctor(ex.getRequestHeaders().getFirst("KullaniciAdi"), ex.getRequestHeaders().getFirst("Sifre"));
        if (d == null) reply(ex, 0, HATALI, null);
        return d;
    }

    static void reply(HttpExchange ex, int durum, String mesaj, JsonArray sonuc) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("durum", durum);
        out.addProperty("mesaj", mesaj);
        out.add("sonuc", sonuc);
        WebServices.sendJson(ex, 200, out);
    }

    /** The records of a collection whose field equals the query's value. */
    static JsonArray where(String collection, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject r : WebServices.records(collection)) {
            if (r.has(field) && r.get(field).getAsString().equals(value)) list.add(r);
        }
        return list;
    }

    static void ozellikliIzlemListesi(HttpExchange ex) throws IOException {
        JsonObject d = doctor(ex);
        if (d == null) return;
        String kurum = WebServices.query(ex).get("KurumKodu");
        if (!d.get("KurumKodu").getAsString().equals(kurum)) {
            reply(ex, 0, "Kurum kodu kullanıcıya ait değil.", null);
            return;
        }
        reply(ex, 1, "İşlem başarılı.", where("ozellikliizlemler", "KurumKodu", kurum));
    }
}

// Stands in for the ministry's USS lists the patient-list screens read, answered from stubs/data/web records:
// https://ussservis.saglik.gov.tr/api/ gebelik/GetBirimeAitGebelikBildirimListesi?birimId= ("gebelikler" of the unit),
// hasta/GetBirimeYeniEklenenHastaListesi?birimId=&baslangicTarihi=&bitisTarihi= (yyyyMMdd; "yenieklenenhastalar" of
// the unit whose kayitTarihi is in the range), hasta/GetBirimeAitSonIlisigiKesilenHastaListesi?birimId=&gun=
// ("ilisigikesilenhastalar" of the unit whose ilisikKesilmeTarihi is within the last gun days),
// hasta/GetBirimeAitYenidoganHastaListesi?birimId= ("yenidoganlar" of the unit), asi/GetKisiyeAitAsiTakvimi?tcKimlikNo=
// (sonuc {hasta, asiTakvimi} of that person's "asitakvimleri" record), and https://usskurumsal.saglik.gov.tr/api/
// hasta/GetHastaIletisimBilgileri?tcKimlikNo= (sonuc {mhrs, enabiz} of that person's "iletisimbilgileri" record).
// Every call is checked against the doctor of the KullaniciAdi/Sifre headers; a birimId not the doctor's unit answers durum 0.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class UssListeService {

    static void install(WebServices ws) {
        ws.route(UssService.HOST, "/api/gebelik/GetBirimeAitGebelikBildirimListesi", UssListeService::gebelikler);
        ws.route(UssService.HOST, "/api/hasta/GetBirimeYeniEklenenHastaListesi", UssListeService::yeniEklenenler);
        ws.route(UssService.HOST, "/api/hasta/GetBirimeAitSonIlisigiKesilenHastaListesi", UssListeService::ilisigiKesilenler);
        ws.route(UssService.HOST, "/api/hasta/GetBirimeAitYenidoganHastaListesi", UssListeService::yenidoganlar);
        ws.route(UssService.HOST, "/api/asi/GetKisiyeAitAsiTakvimi", UssListeService::asiTakvimi);
        ws.route(UssService.KURUMSAL, "/api/hasta/GetHastaIletisimBilgileri", UssListeService::iletisimBilgileri);
    }

    /** The collection's records of the request's unit, or null after answering durum 0 (bad credentials, another unit). */
    static JsonArray birimin(HttpExchange ex, String collection) throws IOException {
        JsonObject d = UssService.doctor(ex);
        if (d == null) return null;
        String birim = WebServices.query(ex).get("birimId");
        if (!d.get("BirimId").getAsString().equals(birim)) {
            UssService.reply(ex, 0, "Birim kullanıcıya ait değil.", null);
            return null;
        }
        return UssService.where(collection, "birimId", birim);
    }

    static JsonObject pick(JsonElement r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, r.getAsJsonObject().get(k));
        return o;
    }

    static LocalDate tarih(JsonElement r, String key) {
        return LocalDate.parse(r.getAsJsonObject().get(key).getAsString().substring(0, 10));
    }

    static void gebelikler(HttpExchange ex) throws IOException {
        JsonArray list = birimin(ex, "gebelikler");
        if (list == null) return;
        JsonArray out = new JsonArray();
        for (JsonElement r : list) out.add(pick(r, "hasta", "gebelikBildirim", "riskliGebelik", "riskliGebelikDetayi"));
        UssService.reply(ex, 1, "İşlem başarılı.", out);
    }

    static void yeniEklenenler(HttpExchange ex) throws IOException {
        JsonArray list = birimin(ex, "yenieklenenhastalar");
        if (list == null) return;
        Map<String, String> q = WebServices.query(ex);
        LocalDate bas = LocalDate.parse(q.get("baslangicTarihi"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate bit = LocalDate.parse(q.get("bitisTarihi"), DateTimeFormatter.BASIC_ISO_DATE);
        JsonArray out = new JsonArray();
        for (JsonElement r : list) {
            LocalDate t = tarih(r, "kayitTarihi");
            if (!t.isBefore(bas) && !t.isAfter(bit)) out.add(pick(r, "ad", "soyad", "hastakimliknumarasi"));
        }
        UssService.reply(ex, 1, "İşlem başarılı.", out);
    }

    static void ilisigiKesilenler(HttpExchange ex) throws IOException {
        JsonArray list = birimin(ex, "ilisigikesilenhastalar");
        if (list == null) return;
        LocalDate bugun = LocalDate.now();
        LocalDate bas = bugun.minusDays(Integer.parseInt(WebServices.query(ex).get("gun")));
        JsonArray out = new JsonArray();
        for (JsonElement r : list) {
            LocalDate t = tarih(r, "ilisikKesilmeTarihi");
            if (!t.isBefore(bas) && !t.isAfter(bugun)) out.add(pick(r, "ad", "soyad", "hastakimliknumarasi"));
        }
        UssService.reply(ex, 1, "İşlem başarılı.", out);
    }

    static void yenidoganlar(HttpExchange ex) throws IOException {
        JsonArray list = birimin(ex, "yenidoganlar");
        if (list == null) return;
        JsonArray out = new JsonArray();
        for (JsonElement r : list) out.add(pick(r, "ad", "soyad", "annetckimliknumarasi"));
        UssService.reply(ex, 1, "İşlem başarılı.", out);
    }

    static void asiTakvimi(HttpExchange ex) throws IOException {
        kisinin(ex, "asitakvimleri", "Kişiye ait aşı takvimi bulunamadı.", "hasta", "asiTakvimi");
    }

    static void iletisimBilgileri(HttpExchange ex) throws IOException {
        kisinin(ex, "iletisimbilgileri", "Kişiye ait iletişim bilgisi bulunamadı.", "mhrs", "enabiz");
    }

    // {"durum":1,"mesaj":...,"sonuc":{keys of the record whose tcKimlikNo is the query's}}, or durum 2 with the message
    static void kisinin(HttpExchange ex, String collection, String yok, String... keys) throws IOException {
        if (UssService.doctor(ex) == null) return;
        JsonArray found = UssService.where(collection, "tcKimlikNo", WebServices.query(ex).get("tcKimlikNo"));
        JsonObject out = new JsonObject();
        out.addProperty("durum", found.size() == 0 ? 2 : 1);
        out.addProperty("mesaj", found.size() == 0 ? yok : "İşlem başarılı.");
        out.add("sonuc", found.size() == 0 ? null : pick(found.get(0), keys));
        WebServices.sendJson(ex, 200, out);
    }
}

// Stands in for the ministry's USS REST service (https://ussservis.saglik.gov.tr), the calls of the follow-up screens
// beside the day's list (UssService has the credential check and that list):
// GET /api/OzellikliIzlem/GetOzellikliIzlemBilgisiListesi?KurumKodu=&tarih=yyyyMMdd answers the follow-ups SYS holds
// (the SYSMessages of the "sysmesajlari" records) of that institution done on that date;
// GET /api/OzellikliIzlem/GetAileHekimiBilgisi?TcKimlikNo= answers the person's family doctor ("ailehekimleri" records);
// GET /api/OzellikliIzlem/GetInfluenzaBilgisi?TcKimlikNo= answers the person's influenza vaccinations
// ("influenzaasilari" records). Every answer is {"durum":1|0,"mesaj":...,"sonuc":[...]}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;

public class UssOIService {

    // the reply's keys and the SYSMessage element and attribute each is read from (the message has no symptom text)
    static final String[][] ALANLAR = {
            {"hastaKimlikNumarasi", "HASTA_KIMLIK_NUMARASI", "value"}, {"izlemYapilmaDurumu", "IZLEM_YAPILMA_DURUMU", "code"},
            {"izlemYapilmamaNedeni", "IZLEM_YAPILMAMA_NEDENI", "value"}, {"izlemNotu", "IZLEM_NOTU", "value"},
            {"semptomGelismeDurumu", "SEMPTOM_GELISME_DURUMU", "code"},
            {"izlemIslemTuru", "IZLEM_ISLEM_TURU", "code"}, {"kacinciOzellikliIzlem", "KACINCI_OZELLIKLI_IZLEM", "code"},
            {"listeyeDahilMi", "LISTEYE_DAHIL_MI", "code"}, {"yuksekAtes", "ATES_38_6_USTU", "code"},
            {"oksuruk", "OKSURUK_VAR_MI", "code"}, {"nefesDarligi", "NEFES_DARLIGI_VAR_MI", "code"},
            {"numuneAlindiMi", "NUMUNE_ALINDI_MI", "code"}, {"numuneAlinmamaNedeni", "NUMUNE_ALINMAMA_NEDENI", "value"},
            {"vucutIsisi", "VUCUT_ISISI", "value"}, {"izlemYapilmamaNedeniAciklama", "IZLEM_YAPILMAMA_NEDENI_ACIKLAMA", "value"}};

    static void install(WebServices ws) {
        ws.route(UssService.HOST, "/api/OzellikliIzlem/GetOzellikliIzlemBilgisiListesi", UssOIService::ozellikliIzlemBilgisiListesi);
        ws.route(UssService.HOST, "/api/OzellikliIzlem/GetAileHekimiBilgisi",
                ex -> kisi(ex, "ailehekimleri", "Kişinin aile hekimi bilgisi bulunamadı."));
        ws.route(UssService.HOST, "/api/OzellikliIzlem/GetInfluenzaBilgisi",
                ex -> kisi(ex, "influenzaasilari", "Kişiye ait influenza aşı bilgisi bulunamadı."));
    }

    static void ozellikliIzlemBilgisiListesi(HttpExchange ex) throws IOException {
        JsonObject d = UssService.doctor(ex);
        if (d == null) return;
        String kurum = WebServices.query(ex).get("KurumKodu");
        String tarih = String.valueOf(WebServices.query(ex).get("tarih"));
        if (!d.get("KurumKodu").getAsString().equals(kurum)) {
            UssService.reply(ex, 0, "Kurum kodu kullanıcıya ait değil.", null);
            return;
        }
        JsonArray sonuc = new JsonArray();
        for (JsonObject m : WebServices.records("sysmesajlari")) {
            Document doc;
            try {
                doc = SysService.parse(m.get("Mesaj").getAsString());
            } catch (Exception e) {
                continue;
            }
            String izlemTarihi = attr(doc, "IZLEM_TARIHI", "value");
            if (!kurum.equals(attr(doc, "healthcareProvider", "code")) || izlemTarihi == null || !izlemTarihi.startsWith(tarih)) continue;
            JsonObject izlem = new JsonObject();
            for (String[] a : ALANLAR) izlem.addProperty(a[0], attr(doc, a[1], a[2]));
            izlem.addProperty("semptomAciklamasi", (String) null);
            izlem.addProperty("izlemTarihi", izlemTarihi.substring(0, 4) + "-" + izlemTarihi.substring(4, 6) + "-"
                    + izlemTarihi.substring(6, 8) + "T" + izlemTarihi.substring(8, 10) + ":" + izlemTarihi.substring(10, 12) + ":00");
            sonuc.add(izlem);
        }
        UssService.reply(ex, 1, null, sonuc);
    }

    /** The records of the collection for the query's TcKimlikNo, or durum 0 with the message when there are none. */
    static void kisi(HttpExchange ex, String collection, String yok) throws IOException {
        if (UssService.doctor(ex) == null) return;
        JsonArray sonuc = UssService.where(collection, "tcKimlikNo", WebServices.query(ex).get("TcKimlikNo"));
        if (sonuc.size() == 0) UssService.reply(ex, 0, yok, null);
        else UssService.reply(ex, 1, null, sonuc);
    }

    /** The attribute of the first element with that name, or null when the message has no such element. */
    static String attr(Document doc, String element, String attribute) {
        Element e = (Element) doc.getElementsByTagName(element).item(0);
        return e == null ? null : e.getAttribute(attribute);
    }
}

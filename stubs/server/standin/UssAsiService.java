// Stands in for the vaccination part of the ministry's USS REST service (https://ussservis.saglik.gov.tr/api/asi/):
// GET GetKisiyeAitYapilanAsiListesi?tcKimlikNo= (AsiListesiFragment), the vaccinations done to a person, from the
// "yapilanasilar" records with that tcKimlikNo: {"durum":1,"mesaj":...,"sonuc":[{"asiAdi","yapilmaTarihi",
// "gonderimZamani","hekimAdSoyad","kurumAdi"}, ...]}, durum 0 with a message when there are none. The doctor's
// credentials are checked as in UssService.
package standin;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class UssAsiService {

    static void install(WebServices ws) {
        ws.route(UssService.HOST, "/api/asi/GetKisiyeAitYapilanAsiListesi", UssAsiService::yapilanAsiListesi);
    }

    static void yapilanAsiListesi(HttpExchange ex) throws IOException {
        if (UssService.doctor(ex) == null) return;
        JsonArray list = UssService.where("yapilanasilar", "tcKimlikNo", WebServices.query(ex).get("tcKimlikNo"));
        if (list.size() == 0) {
            UssService.reply(ex, 0, "Kişiye ait yapılmış aşı kaydı bulunamadı.", null);
        } else {
            UssService.reply(ex, 1, "İşlem başarılı.", list);
        }
    }
}

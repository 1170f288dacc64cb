/*
 * Robolectric test for the screen that lists the follow-ups an institution sent to SYS on a chosen
 * date. sent() adds SYS message records to WebServices. The test then sets up the server and
 * physician rows and one local patient, and opens the screen from the navigation menu. It picks a
 * date and checks the rows and the count, then picks a date whose reply fails and checks the
 * warning.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YapilanozellikliizlemFragmentTest {

    /** A follow-up SYS holds, as the SYS stand-in keeps what the app sent. */
    private static void sent(String kurum, String tc, String izlemTarihi) {
        JsonObject rec = new JsonObject();
        rec.addProperty("HastaTc", tc);
        // Only the institution code, TC and IZLEM_TARIHI vary; the date is written yyyyMMddHHmm,
        // so "202112011030" is expected on screen as 01.12.2021 10:30:00.
        rec.addProperty("Mesaj", "<SYSMessage><author><healthcareProvider code='" + kurum + "' value='ASM'/></author><recordData>"
                + "<OZELLIKLI_IZLEM_BILGILERI><IZLEM_YAPILMA_DURUMU code='1' value='EVET' /><IZLEM_TARIHI value='" + izlemTarihi + "' />"
                + "<IZLEM_NOTU value='Şikayeti yok.' /><HASTA_KIMLIK_NUMARASI value='" + tc + "' /></OZELLIKLI_IZLEM_BILGILERI></recordData></SYSMessage>");
        WebServices.add("sysmesajlari", rec);
    }

    @Test
    public void theDateListShowsThatDatesFollowUpsOfTheInstitution() throws Exception {
        sent("654321", "20000000001", "202112011030");
        sent("654321", "20000000002", "202112011415");
        // This one falls on 2 December, so the list for 01.12.2021 must leave it out.
        sent("654321", "20000000003", "202112021000");
        sent("654321", "20000000004", "20211203");   // a time the service cannot read: it answers 500
        Device.wifi(RuntimeEnvironment.getApplication());
        ClinicDb db = StandIns.start();
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        // Only the first TC is a known local patient, so only its row gets a name.
        database.insertHastaListesi("20000000001", "ZEYNEP", "ÇELİK", "01.01.1990", "2", "", "05321112233");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_yapilanozellikliizlemlistesi));
        Device.idle();

        ((EditText) activity.findViewById(R.id.etYapilanOItarihsec)).setText("01.12.2021");
        activity.findViewById(R.id.btnYapilanoiListele).performClick();
        Device.waitUntil(() -> Device.texts(activity).contains("Yapılan izlem sayısı: 2"));

        ListView list = activity.findViewById(R.id.lv_yapilanozellikliizlemlistesi);
        List<String> rows = new ArrayList<>();
        // getView with a null convert view builds each row from the adapter, so every row is read
        // whether or not it is laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvTcOI)).getText() + " " + ((TextView) row.findViewById(R.id.tvAdsoyadOI)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tvIzlemtarihiOI)).getText());
        }
        // The second row has no name, so its TC and date are parted by two spaces.
        assertEquals(List.of("20000000001 ZEYNEP ÇELİK 01.12.2021 10:30:00", "20000000002  01.12.2021 14:15:00"), rows);

        // a failed reply warns, not the previous list with no count
        ((EditText) activity.findViewById(R.id.etYapilanOItarihsec)).setText("03.12.2021");
        activity.findViewById(R.id.btnYapilanoiListele).performClick();
        Device.waitUntil(() -> Device.texts(activity).contains("Servisten cevap gelmedi, lütfen tekrar deneyiniz."));
    }
}

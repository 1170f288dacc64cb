/*
 * Checks the list of patients newly added to the doctor's unit, served from records queued with
 * WebServices.add under yenieklenenhastalar. eklendi() queues one record dated some days back, and
 * the test lists for 5 days, then 1 day, then under another unit code.
 */
package com.meltevo.elementmobil;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import standin.Device;
import standin.WebServices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SonEklenenhastalistesiFragmentTest {

    static void eklendi(String birim, int gunOnce, String ad, long tc) {
        JsonObject r = new JsonObject();
        r.addProperty("birimId", birim);
        // An ISO yyyy-MM-dd date counted back from today, so records 3 and 9 days old fall on
        // either side of a 5-day window.
        r.addProperty("kayitTarihi", LocalDate.now().minusDays(gunOnce).toString());
        r.addProperty("ad", ad);
        r.addProperty("soyad", "EKLENEN");
        r.addProperty("hastakimliknumarasi", tc);
        WebServices.add("yenieklenenhastalar", r);
    }

    @Test
    public void listsTheUnitsPatientsAddedInTheGivenDays() throws Exception {
        eklendi("654321", 3, "YENİ", 10000000011L);
        eklendi("654321", 9, "ESKİ", 10000000033L);
        NavBarActivity activity = UssScreen.open(R.id.nav_birimesoneklenenhastalistesi);
        ((EditText) activity.findViewById(R.id.gun)).setText("5");
        activity.findViewById(R.id.btnSoneklenenhastalistele).performClick();
        Device.settle();
        List<String> texts = Device.texts(activity);
        assertTrue(texts.contains("10000000011"));
        assertTrue(texts.contains("YENİ EKLENEN"));
        assertFalse(texts.contains("10000000033"));

        // listed again for a day with none: the earlier rows go
        ((EditText) activity.findViewById(R.id.gun)).setText("1");
        activity.findViewById(R.id.btnSoneklenenhastalistele).performClick();
        Device.settle();
        assertFalse(Device.texts(activity).contains("10000000011"));

        // the service refuses (another unit): a warning, not "none added"
        Degiskenler.setDrSkrsKodu("999999");
        activity.findViewById(R.id.btnSoneklenenhastalistele).performClick();
        Device.settle();
        assertTrue(Device.texts(activity).contains("Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz."));
        Degiskenler.setDrSkrsKodu("654321");
    }
}

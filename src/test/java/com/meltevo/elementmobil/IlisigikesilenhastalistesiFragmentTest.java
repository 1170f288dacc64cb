/*
 * Checks the screen that lists patients whose registration ended within a typed number of days.
 * kesildi queues records on WebServices for the screen's request to read. The first test lists for
 * 7 days, then for 1 day, and then changes the doctor's unit code so that the service refuses. The
 * second test checks the upper limit of 14 days.
 */
package com.meltevo.elementmobil;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import standin.Device;
import standin.WebServices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IlisigikesilenhastalistesiFragmentTest {

    /**
     * Adds one record under the "ilisigikesilenhastalar" key, dated gunOnce days before today in
     * ISO form; for example, gunOnce 2 gives today minus two days. The surname is fixed, so the
     * shown name is ad, a space, then "KESİLEN".
     */
    static void kesildi(String birim, int gunOnce, String ad, String tc) {
        JsonObject r = new JsonObject();
        r.addProperty("birimId", birim);
        r.addProperty("ilisikKesilmeTarihi", LocalDate.now().minusDays(gunOnce).toString());
        r.addProperty("ad", ad);
        r.addProperty("soyad", "KESİLEN");
        r.addProperty("hastakimliknumarasi", tc);
        WebServices.add("ilisigikesilenhastalar", r);
    }

    @Test
    public void listsTheUnitsPatientsWhoseRegistrationEndedInTheGivenDays() throws Exception {
        kesildi("654321", 2, "YAKIN", "20000000011");
        kesildi("654321", 10, "ESKİ", "20000000033");
        NavBarActivity activity = UssScreen.open(R.id.nav_ilisigikesinlenhastalistesi);
        ((EditText) activity.findViewById(R.id.gunIlisikesilen)).setText("7");
        activity.findViewById(R.id.btnIlisigikesilenhastalistele).performClick();
        Device.settle();
        List<String> texts = Device.texts(activity);
        // With a 7-day window, the record from 2 days ago is inside it and the one from 10 days
        // ago is outside it.
        assertTrue(texts.contains("20000000011"));
        assertTrue(texts.contains("YAKIN KESİLEN"));
        assertFalse(texts.contains("20000000033"));

        // listed again for a day with none: the earlier rows go
        ((EditText) activity.findViewById(R.id.gunIlisikesilen)).setText("1");
        activity.findViewById(R.id.btnIlisigikesilenhastalistele).performClick();
        Device.settle();
        assertFalse(Device.texts(activity).contains("20000000011"));

        // the service refuses (another unit): a warning, not "none ended"
        Degiskenler.setDrSkrsKodu("999999");
        activity.findViewById(R.id.btnIlisigikesilenhastalistele).performClick();
        Device.settle();
        assertTrue(Device.texts(activity).contains("Bakanlık servislerinden cevap alınamadı. Lütfen daha sonra tekrar deneyiniz."));
        // Puts back the unit code 654321 that both queued records carry, so later lookups match
        // them again.
        Degiskenler.setDrSkrsKodu("654321");
    }

    @Test
    public void refusesMoreThan14Days() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_ilisigikesinlenhastalistesi);
        ((EditText) activity.findViewById(R.id.gunIlisikesilen)).setText("15");
        activity.findViewById(R.id.btnIlisigikesilenhastalistele).performClick();
        Device.settle();
        // 15 is one over the limit; the null adapter shows that no list was built for the refused
        // input.
        assertTrue(Device.texts(activity).contains("Girilen gün sayısı en fazla 14 gün olmalıdır."));
        assertNull(((ListView) activity.findViewById(R.id.lv_ilisigikesilenhastalistesi)).getAdapter());
    }
}

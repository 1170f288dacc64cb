/*
 * Robolectric test of the active pregnancy list. It adds one pregnancy for unit 654321 with no
 * notifications under "gebelikler" and opens the screen through UssScreen.open. It expects 3
 * active and 1 risky pregnancy, rows of name and identity number (one with a diagnosis on a second
 * line), and a date line. The added record, listed third, must map to empty institution and
 * process-time values.
 */
package com.meltevo.elementmobil;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.Device;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GebeListesiFragmentTest {

    @Test
    public void opensWithTheUnitsPregnanciesAndCounts() throws Exception {
        // listed last, a pregnancy with no notification yet
        JsonObject hasta = new JsonObject(), r = new JsonObject();
        hasta.addProperty("adSoyad", "SEDA KAYA");
        hasta.addProperty("hastaTC", "44455566677");
        r.addProperty("birimId", "654321");
        r.add("hasta", hasta);
        // Not risky, so it adds to the active count but not to the risky one.
        r.addProperty("riskliGebelik", false);
        // With an empty notification array, the row's institution and time fields come out as ""
        // rather than failing.
        r.add("gebelikBildirim", new JsonArray());
        WebServices.add("gebelikler", r);
        NavBarActivity activity = UssScreen.open(R.id.nav_aktifgebelistesi);
        List<String> texts = Device.texts(activity);
        // Each count is the text that directly follows its label in the screen's text order.
        assertEquals("3", texts.get(texts.indexOf("Aktif gebe sayısı: ") + 1));
        assertEquals("1", texts.get(texts.indexOf("Riskli gebe sayısı: ") + 1));
        // The exact strings differ in spacing: two spaces before "T.C." here, one in the row with
        // a diagnosis.
        assertTrue(texts.contains("ZEYNEP ARSLAN -  T.C. No: 22233344455"));
        assertTrue(texts.contains(" 14.09.2026"));
        assertTrue(texts.contains("ELİF DEMİR - T.C. No: 33344455566\nGestasyonel diyabet"));
        Map<?, ?> seda = (Map<?, ?>) ((ListView) activity.findViewById(R.id.lv_gebelistesi)).getAdapter().getItem(2);
        assertEquals("", seda.get("kurumadi"));
        assertEquals("", seda.get("islemzamani"));
    }
}

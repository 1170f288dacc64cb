/*
 * Robolectric tests of the general performance screen. `genel` stores a "Performans Genel Raporu"
 * record, and `open` pairs the doctor with a given password and opens the screen from the drawer.
 * `guncelle` picks a month and year, presses update and reads the eighteen figures in GOSTERGELER
 * order. The first test checks counts, needed/done pairs and truncated percentages for March 2021,
 * plus the year list reaching 2040. The second checks that a refused password and an empty figure
 * both show the unreachable-service toast.
 */
package com.meltevo.elementmobil;

import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GenelPerformansFragmentTest {

    /**
     * Eleven measures; each record gets a "<measure> Ger" (needed) and "<measure> Yap" (done)
     * property for every one of them.
     */
    static final String[] OLCULER = {"Bebek İzl", "Çocuk İzl", "Gebe İzl", "Dih", "Heb", "Kkk", "Su Çiçek", "Kpa", "Opa", "Hea", "Bcg"};
    /**
     * The order in which `guncelle` returns the eighteen shown figures.
     */
    static final int[] GOSTERGELER = {R.id.textViewKKDeger, R.id.textViewGHDeger, R.id.textViewGebeSDeger, R.id.textViewCocukSDeger,
            R.id.textViewBebekSDeger, R.id.textViewBebekYapilan, R.id.textViewBebekGereken, R.id.textViewCocukYapilan,
            R.id.textViewCocukGereken, R.id.textViewGebeYapilan, R.id.textViewGebeGereken, R.id.textViewAsiGereken,
            R.id.textViewAsiYapilan, R.id.textViewAsiYuzde, R.id.textViewGebeTextDeger, R.id.textViewBebekDeger,
            R.id.textViewCocukDeger, R.id.textViewGenelDeger};

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
    }

    // a row of the general report: the five counts, then needed and done of each measure of OLCULER
    private static JsonObject genel(String birim, String donem, String gh, String kk, String gebe, String cocuk, String bebek, int... gerYap) {
        JsonObject r = new JsonObject();
        r.addProperty("Rapor", "Performans Genel Raporu");
        r.addProperty("Hekim Tc", "12345678901");
        r.addProperty("Birim Kodu", birim);
        r.addProperty("Zamanay Kodu", donem);
        r.addProperty("Gh Hasta Sayısı", gh);
        r.addProperty("Kk Hasta Sayısı", kk);
        r.addProperty("Gebe Sayısı", gebe);
        r.addProperty("Çocuk Sayısı", cocuk);
        r.addProperty("Bebek Sayısı", bebek);
        for (int i = 0; i < OLCULER.length; i++) {
            r.addProperty(OLCULER[i] + " Ger", String.valueOf(gerYap[2 * i]));
            r.addProperty(OLCULER[i] + " Yap", String.valueOf(gerYap[2 * i + 1]));
        }
        WebServices.add("kdsperformans", r);
        // The record is returned so a test can overwrite a property after it is stored.
        return r;
    }

    private static NavBarActivity open(String sifre) {
        // The password is stored with the pairing; the second test passes one the report service
        // refuses.
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47).insertHekimadsoyadBirim(
                "DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", sifre, "12345678901");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_genelperformans));
        Device.idle();
        return activity;
    }

    private static List<String> guncelle(NavBarActivity activity, int ay, String yil) throws InterruptedException {
        ((Spinner) activity.findViewById(R.id.spinneray)).setSelection(ay - 1);
        ((Spinner) activity.findViewById(R.id.spinneryil)).setSelection(Integer.parseInt(yil) - 2014);
        // The month index is `ay` − 1 and the year index is `yil` − 2014. The toast shadow is
        // reset so the latest toast belongs to this update.
        ShadowToast.reset();
        activity.findViewById(R.id.buttonVeriGuncelle).performClick();
        Device.settle();
        List<String> shown = new ArrayList<>();
        for (int id : GOSTERGELER) shown.add(((TextView) activity.findViewById(id)).getText().toString());
        return shown;
    }

    @Test
    public void aMonthShowsItsStoredFigures() throws Exception {
        genel("654321", "202103", "1500", "1320", "14", "120", "25", 9, 7, 20, 15, 4, 3, 10, 8, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        NavBarActivity activity = open("Sifre123");
        // The year list starts at 2014 and reaches 2040 at index 26.
        assertEquals("2040", ((Spinner) activity.findViewById(R.id.spinneryil)).getItemAtPosition(2040 - 2014).toString());

        // Vaccines needed 15 = Dih 10 + Heb 5, done 12 = 8 + 4, so 12/15 gives %80. Gebe 3/4 gives
        // %75, Bebek 7/9 = 77.8 shows %77 (truncated), and Çocuk 15/20 gives %75. Genel is
        // (7+15+3+12)/(9+20+4+15) = 37/48, which gives %77.
        assertEquals(Arrays.asList("1320", "1500", "14", "120", "25", "7", "9", "15", "20", "3", "4", "15", "12",
                "%80", "%75", "%77", "%75", "%77"), guncelle(activity, 3, "2021"));
        assertEquals("Veriler Güncellendi.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPasswordOrAnUnreadableFigureIsReportedNotShown() throws Exception {
        NavBarActivity activity = open("YanlisSifre");
        guncelle(activity, 3, "2021");
        assertEquals("KDS Servislerine Ulaşılamıyor.", ShadowToast.getTextOfLatestToast());

        // All figures are zero except "Bebek İzl Ger", which is blanked so it cannot be read as a
        // number.
        genel("654321", "202104", "1500", "1320", "14", "120", "25", new int[22]).addProperty("Bebek İzl Ger", "");
        // The password is corrected directly, so the second failure comes from the blank figure
        // rather than from the password.
        Degiskenler.setDrSnetSifre("Sifre123");
        guncelle(activity, 4, "2021");
        assertEquals("KDS Servislerine Ulaşılamıyor.", ShadowToast.getTextOfLatestToast());
    }
}

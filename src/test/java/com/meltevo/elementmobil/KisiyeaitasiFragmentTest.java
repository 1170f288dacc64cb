/*
 * Checks the personal vaccine schedule screen: searching by a typed T.C., the colour of each
 * vaccine card, the not-done filter, and sharing as an image. It also checks that picking a second
 * patient replaces the schedule, and the two messages when no schedule is shown. renkler and satir
 * read the RecyclerView after ara or a list pick has loaded it.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets every card be laid out at once, which renkler relies on because it only
 * sees attached child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class KisiyeaitasiFragmentTest {

    /** The colour of each shown card's date cells, by vaccine name. */
    static Map<String, Integer> renkler(NavBarActivity activity) {
        // Iterates child views rather than adapter items, so a card scrolled out of view would be
        // missing from the map. Each card's colour is the background of its llyaptar cell, cast to
        // ColorDrawable.
        RecyclerView rv = activity.findViewById(R.id.asiRv);
        Map<String, Integer> out = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            String adi = ((TextView) card.findViewById(R.id.txtAsitakvimiasiadi)).getText().toString();
            out.put(adi, ((ColorDrawable) card.findViewById(R.id.llyaptar).getBackground()).getColor());
        }
        return out;
    }

    /**
     * Counts the adapter's items, which after a filter is the filtered count and does not depend
     * on layout.
     */
    static int satir(NavBarActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.asiRv)).getAdapter().getItemCount();
    }

    /**
     * Types the T.C., presses search, and waits for the load through Device.settle.
     */
    static void ara(NavBarActivity activity, String tc) throws Exception {
        ((EditText) activity.findViewById(R.id.etAsitakvimTC)).setText(tc);
        activity.findViewById(R.id.imgSearch).performClick();
        Device.settle();
    }

    @Test
    public void typedTcShowsThatPersonsScheduleColouredAndFiltered() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_hastaasitakvimi);
        ara(activity, "12312312312");
        List<String> texts = Device.texts(activity);
        assertTrue(texts.contains("DENİZ ARSLAN - 12312312312"));
        assertTrue(texts.contains("Kadın   -   10.03.2025"));
        assertTrue(texts.contains("Rapel"));
        Map<String, Integer> renk = renkler(activity);
        // Five cards in all: two green, one yellow, one red and one white.
        assertEquals(5, renk.size());
        assertEquals(Color.GREEN, (int) renk.get("Hepatit B"));
        assertEquals(Color.YELLOW, (int) renk.get("BCG"));
        assertEquals(Color.RED, (int) renk.get("KKK"));
        assertEquals(Color.WHITE, (int) renk.get("DaBT-İPA"));
        assertEquals(Color.GREEN, (int) renk.get("İnfluenza"));

        // The not-done filter keeps two of the five, the red KKK card and the white DaBT-İPA card,
        // and leaves out the green and yellow ones.
        activity.findViewById(R.id.rb_yapilmayan).performClick();
        Device.settle();
        assertEquals(2, satir(activity));
        assertTrue(renkler(activity).keySet().containsAll(List.of("KKK", "DaBT-İPA")));

        // shared as a picture named after the date and time, with no spaces or colons
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnPaylas).performClick();
        String ad = shadowOf(activity).getNextStartedActivity().getData().getLastPathSegment();
        // Expects a four-digit year, then two-digit month and day, an underscore, then hour,
        // minute and second joined by hyphens, ending in .jpg.
        assertTrue(ad, ad.matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.jpg"));
    }

    @Test
    public void secondPickedPatientReplacesTheFirstsSchedule() throws Exception {
        // Puts two patients in the phone's own list so the picker has rows 0 and 1; the database
        // is closed before the screen opens it.
        Database database = UssScreen.database();
        database.insertHastaListesi("12312312312", "DENİZ", "ARSLAN", "", "", "", "");
        database.insertHastaListesi("45645645645", "ALİ", "VURAL", "", "", "", "");
        database.close();
        NavBarActivity activity = UssScreen.open(R.id.nav_hastaasitakvimi);
        activity.findViewById(R.id.btnListe).performClick();
        HastailetisimbilgileriFragmentTest.pick(0);
        Device.settle();
        assertEquals(5, satir(activity));

        activity.findViewById(R.id.btnListe).performClick();
        HastailetisimbilgileriFragmentTest.pick(1);
        Device.settle();
        // One row rather than six proves the first patient's five cards were dropped, not kept
        // beside the new one.
        assertEquals(1, satir(activity));
        assertTrue(Device.texts(activity).contains("ALİ VURAL - 45645645645"));
        assertTrue(Device.texts(activity).contains("Erkek   -   21.07.1990"));
    }

    @Test
    public void unknownTcShowsTheServiceMessageAndNoBirthDateTheAppsOwn() throws Exception {
        NavBarActivity activity = UssScreen.open(R.id.nav_hastaasitakvimi);
        // The two searches expect different messages, one for each T.C., so the screen must not
        // reuse one text for both cases.
        ara(activity, "99999999999");
        assertTrue(Device.texts(activity).contains("Kişiye ait aşı takvimi bulunamadı."));
        ara(activity, "78978978978");
        assertTrue(Device.texts(activity).contains("İlgili hastanın aşı bilgisi bulunmamaktadır."));
    }
}

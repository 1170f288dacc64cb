/*
 * Robolectric test of the detail report screen. Setup pairs a doctor in the local database, and
 * `asi` feeds performance-report records through WebServices. The test opens the detail screen
 * from the navigation drawer, picks a month, year and report, and reads the dynamic table back as
 * pipe-joined rows. It checks grouping by patient, Roman dose numbers, reformatted dates and the
 * background colour of each done-date cell. It also checks that switching to the pregnancy report
 * shows its patient without writing that name to the log.
 */
package com.meltevo.elementmobil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetayFragmentTest {

    @Before
    public void doctorPaired() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        // The identity number and unit code paired here are the ones every record built by `asi`
        // carries, so the screen accepts those records as this doctor's.
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47).insertHekimadsoyadBirim(
                "DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
    }

    /**
     * Builds one "kdsperformans" record for the paired doctor and unit. The same first, done and
     * last dates fill both the vaccine and the follow-up fields, so one helper serves both kinds
     * of report. An empty `yap` stands for a dose with no done date.
     */
    private static void asi(String rapor, String donem, String hasta, String asi, String doz, String ilk, String yap, String son) {
        JsonObject r = new JsonObject();
        r.addProperty("Rapor", rapor);
        r.addProperty("Hekim Kimlik Numarası", "12345678901");
        r.addProperty("Birim Kodu", "654321");
        r.addProperty("Zaman Ay Kodu", donem);
        r.addProperty("Hasta Adı Soyadı", hasta);
        r.addProperty("Aşı Adı", asi);
        r.addProperty("Aşı Dozu", doz);
        r.addProperty("Aşı İlk Tarih", ilk);
        r.addProperty("Aşı Yap Tarih", yap);
        r.addProperty("Aşı Son Tarih", son);
        r.addProperty("İzlem İlk Tarih", ilk);
        r.addProperty("İzlem Yap Tarih", yap);
        r.addProperty("İzlem Son Tarih", son);
        WebServices.add("kdsperformans", r);
    }

    @Test
    public void babyVaccineListShowsTheMonthsPatientsAndFlagsLateAndMissingDoses() throws Exception {
        String rapor = "Performans Bebek Aşı Raporu";
        // Done on 15 April, after the last date of 31 March, so this row is expected to show as
        // late.
        asi(rapor, "202103", "BURAK ŞEN", "HEA", "1", "2021-03-01T00:00:00", "2021-04-15T00:00:00", "2021-03-31T00:00:00");
        asi(rapor, "202103", "AHMET KAYA", "KPA", "2", "2021-03-01T00:00:00", "2021-03-10T00:00:00", "2021-03-31T00:00:00");
        // Dose "11" is expected to show as XI, and its empty done date leaves the middle date cell
        // blank.
        asi(rapor, "202103", "AHMET KAYA", "OPA", "11", "2021-03-01T00:00:00", "", "2021-03-31T00:00:00");
        // Period 202104 falls outside the chosen March 2021, so this record must not reach the
        // table.
        asi(rapor, "202104", "CEM AK", "BCG", "1", "2021-04-01T00:00:00", "", "2021-04-30T00:00:00");
        // Same period but a different report type: it stays out of the vaccine list and appears
        // only once the pregnancy report is picked.
        asi("Performans Gebe İzlem Raporu", "202103", "DERYA TAŞ", "", "", "2021-03-01T00:00:00", "", "2021-03-31T00:00:00");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_detay));
        Device.idle();
        ((Spinner) activity.findViewById(R.id.spinneray)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinneryil)).setSelection(2021 - 2014);
        ((Spinner) activity.findViewById(R.id.spinnerizlemler)).setSelection(0);
        // The selections above are month index 2 (March), year index 2021 − 2014 (the year list
        // starts at 2014) and report index 0 (the baby vaccine report). Listele then fetches and
        // fills the table.
        activity.findViewById(R.id.buttonListele).performClick();
        Device.settle();

        // Each table row becomes its cells' texts joined by "|". A patient heading is a one-cell
        // row.
        TableLayout table = activity.findViewById(R.id.TLDinamik);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) cells.add(((TextView) row.getChildAt(c)).getText().toString());
            rows.add(String.join("|", cells));
        }
        // Patients come sorted by name even though the later name was added first. Each dose row
        // reads `name(Roman dose)|first|done|last`, with ISO timestamps turned into dd.MM.yyyy.
        // The table ends with a row whose cells join to an empty string.
        assertEquals(Arrays.asList("AHMET KAYA", "KPA(II)|01.03.2021|10.03.2021|31.03.2021", "OPA(XI)|01.03.2021||31.03.2021",
                "BURAK ŞEN", "HEA(I)|01.03.2021|15.04.2021|31.03.2021", ""), rows);
        // Row 1, done inside its range, is white. Row 2, with no done date, is gray. Row 4, done
        // after its last date, is red.
        assertEquals(Color.WHITE, yapTarihi(table, 1));
        assertEquals(Color.GRAY, yapTarihi(table, 2));
        assertEquals(Color.RED, yapTarihi(table, 4));

        ((Spinner) activity.findViewById(R.id.spinnerizlemler)).setSelection(3);
        // Report index 3 is the pregnancy follow-up report.
        activity.findViewById(R.id.buttonListele).performClick();
        Device.settle();
        assertTrue(Device.texts(activity).contains("DERYA TAŞ"));
        // The pregnancy patient's name must appear on screen yet in no log message of any tag.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.tag, l.msg.contains("DERYA"));
    }

    /**
     * Reads the background colour of cell 2, the done-date column. It throws ClassCastException if
     * that background is not a plain ColorDrawable.
     */
    private static int yapTarihi(TableLayout table, int row) {
        return ((ColorDrawable) ((TableRow) table.getChildAt(row)).getChildAt(2).getBackground()).getColor();
    }
}

/*
 * Checks the population screen against people written into the clinic database. Each person is a
 * row in S_KSF and H_KSF_ADRES, and pregnancy and death notices go in H_GEBE_BILDIRIM and
 * H_OLUM_BILDIRIM. setUp empties all four tables, and person() adds one person with one
 * registration row. summary() and row() read the screen's cells back as space-separated strings.
 * The screen first asks for pairing; once a pairing row with the clinic port is stored, each
 * refresh reloads the counts, so rows added between refreshes show up.
 */
package com.meltevo.elementmobil;

import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NufusFragmentTest {

    private ClinicDb db;
    private NavBarActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        db = StandIns.start();
        try (Connection c = db.h2()) {
            // Emptying these tables lets every count below be traced from this test's rows alone.
            for (String t : new String[]{"S_KSF", "H_KSF_ADRES", "H_GEBE_BILDIRIM", "H_OLUM_BILDIRIM"}) {
                c.createStatement().execute("DELETE FROM " + t);
            }
        }
    }

    // a person born the given days ago, with one registration row (DURUM, KSFDURUM, ISLEMTURU 1 = mobile)
    private void person(String tc, String cinsiyet, int yasGun, int durum, int ksfdurum, int mobil) throws Exception {
        try (Connection c = db.h2()) {
            PreparedStatement p = c.prepareStatement("INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI) VALUES (?, 'AD', 'SOYAD', ?, ?)");
            p.setString(1, tc);
            // The birth date counts back from today, so an age given as 30 * 365 days stays the
            // same whenever the test runs.
            p.setDate(2, Date.valueOf(LocalDate.now().minusDays(yasGun)));
            p.setString(3, cinsiyet);
            p.executeUpdate();
            p = c.prepareStatement("INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM, ISLEMTURU) VALUES (?, ?, ?, ?)");
            p.setString(1, tc);
            p.setInt(2, durum);
            p.setInt(3, ksfdurum);
            p.setInt(4, mobil);
            p.executeUpdate();
        }
    }

    private String cell(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String summary() {
        return cell(R.id.sta2stu2) + " " + cell(R.id.sta2stu3) + " " + cell(R.id.sta2stu4) + " | "
                + cell(R.id.sta3stu2) + " " + cell(R.id.sta3stu3) + " " + cell(R.id.sta3stu4) + " | "
                + cell(R.id.sta4stu2) + " " + cell(R.id.sta4stu3) + " " + cell(R.id.sta4stu4);
    }

    private String row(int detay) {
        StringBuilder s = new StringBuilder();
        for (int stu = 2; stu <= 7; stu++) {
            // Cells are found by resource name, so detail row 4 reads Detaysta4stu2 through
            // Detaysta4stu7.
            int id = activity.getResources().getIdentifier("Detaysta" + detay + "stu" + stu, "id", activity.getPackageName());
            s.append(stu > 2 ? " " : "").append(cell(id));
        }
        return s.toString();
    }

    @Test
    public void showsThePopulationOfTheClinicDbAndWarnsWhenUnpaired() throws Exception {
        person("10000000001", "1", 30 * 365, 1, 0, 0);
        person("10000000002", "2", 30 * 365, 1, 0, 1);
        person("10000000003", "1", 70 * 365, 1, 0, 0);
        person("10000000004", "2", 180, 1, 0, 1);
        person("10000000005", "1", 40 * 365, 1, 1, 0);

        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_nufus));
        Device.settle();
        assertTrue(Device.texts(activity).contains("Lütfen önce karekod ile eşleştirme yapınız."));

        new Database(activity, "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // Person 005 has KSFDURUM 1 and counts as a guest rather than registered, so males read 2
        // 1 0; only the two females have ISLEMTURU 1, which gives the mobile counts 0, 2 and 2.
        Device.settle();
        // rows: male, female, total; columns: registered, guest, mobile
        assertEquals("2 1 0 | 2 0 2 | 4 1 2", summary());
        // The one baby is the 180-day-old mobile female, so only the last four cells are 1.
        assertEquals("0 0 1 1 1 1", row(4));            // babies
        assertEquals("- - 1 1 1 1", row(7));            // women 15-49
        assertEquals("1 0 0 0 1 0", row(10));           // 65 and over

        person("10000000006", "2", 25 * 365, 1, 0, 0);
        // Person 007 has DURUM 0 and a death notice, so the males stay at 2 registered and he
        // shows in the deaths and ended-registration rows.
        person("10000000007", "1", 50 * 365, 0, 0, 0);
        try (Connection c = db.h2()) {
            c.createStatement().execute("INSERT INTO H_GEBE_BILDIRIM (TCKIMLIKNO, GEBELIKTESPITTARIHI) VALUES ('10000000006', CURRENT_DATE)");
            c.createStatement().execute("INSERT INTO H_OLUM_BILDIRIM (TCKIMLIKNO, OLUMTARIHI, MOBIL) VALUES ('10000000007', CURRENT_DATE, 0)");
        }
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Device.settle();
        // Only person 006 joins the summary, adding one to the females and to the total.
        assertEquals("2 1 0 | 3 0 2 | 5 1 2", summary());
        assertEquals("1 0 0 0 1 0", row(3));            // deaths
        assertEquals("- - 2 1 2 1", row(7));
        assertEquals("- - 1 0 1 0", row(8));            // pregnant
        assertEquals("1 0 0 0 1 0", row(12));           // registration ended
    }
}

/*
 * Checks the monthly record analysis against a ClinicDb seeded with exams, vaccines and obesity
 * follow-ups. setUp empties the tables the analysis reads and adds two patients. The test opens
 * the screen three times: first unpaired, then paired to a port where nothing answers, then paired
 * to the ClinicDb. It reads the twelve three-cell groups through table(). The session count taken
 * before the last load shows whether that load releases its connection.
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
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDate;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KayitAnaliziFragmentTest {

    private ClinicDb db;
    private NavBarActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        db = StandIns.start();
        try (Connection c = db.h2()) {
            // Empties every table the counts could read, so the expected numbers depend only on
            // the rows this class inserts.
            for (String t : new String[]{"S_KSF", "H_KSF_ADRES", "H_MUAYENE_KABUL", "H_KADIN_IZLEM", "H_GEBE_BILDIRIM",
                    "H_GEBE_IZLEM", "H_LOHUSA_IZLEM", "H_BC_IZLEM", "H_ASILAR", "H_OBEZITE_IZLEM", "H_OLUM_BILDIRIM"}) {
                c.createStatement().execute("DELETE FROM " + t);
            }
        }
        // Adds an institution row only when the table is empty, so repeated setUp calls never add
        // a second one.
        sql("INSERT INTO S_KURUM_BILGILERI (ADI) SELECT 'ASM' WHERE NOT EXISTS (SELECT 1 FROM S_KURUM_BILGILERI)");
        // A registered through the mobile app, B a guest
        sql("INSERT INTO S_KSF (TCKIMLIKNO, CINSIYETI) VALUES ('10000000001', '1'), ('10000000002', '2')");
        sql("INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM, ISLEMTURU) VALUES ('10000000001', 1, 0, 1), ('10000000002', 1, 1, 0)");
    }

    /**
     * Runs one update through a prepared statement, binding each extra argument in order to the
     * 1-based parameters; the connection and statement are closed on every call.
     */
    private void sql(String sql, Object... args) throws Exception {
        try (Connection c = db.h2(); PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
            p.executeUpdate();
        }
    }

    /**
     * Midnight of the given day as a JDBC Timestamp, in the JVM's default time zone.
     */
    private static Timestamp day(LocalDate d) {
        return Timestamp.valueOf(d.atStartOfDay());
    }

    /**
     * Inserts one exam on day d; islemturu and mobil go straight into the ISLEMTURU and MOBIL
     * columns.
     */
    private void muayene(String tc, LocalDate d, int islemturu, int mobil) throws Exception {
        sql("INSERT INTO H_MUAYENE_KABUL (TCKIMLIKNO, GELISTARIHI, ISLEMTURU, MOBIL) VALUES (?, ?, ?, ?)", tc, day(d), islemturu, mobil);
    }

    // rows st2..st13, each "registered guest mobile"
    private String table() {
        StringBuilder s = new StringBuilder();
        for (int st = 2; st <= 13; st++) {
            for (int stu = 2; stu <= 4; stu++) {
                // Ids are looked up by the name "st" + st + "stü" + stu, for example st2stü2, so
                // the 36 cells need no separate id constants.
                int id = activity.getResources().getIdentifier("st" + st + "stü" + stu, "id", activity.getPackageName());
                // Cells in a group are joined by single spaces and groups by " | ", with nothing
                // before the first cell, giving for example "2 1 1 | 0 0 0 | …".
                s.append(stu == 2 ? (st > 2 ? " | " : "") : " ").append(((TextView) activity.findViewById(id)).getText());
            }
        }
        return s.toString();
    }

    @Test
    public void countsTheRecordsOfTheMonthAndWarnsWhenUnpaired() throws Exception {
        // first is the 1st of the current month, d13 the 13th, and last the month's final day (30
        // in a 30-day month).
        LocalDate first = LocalDate.now().withDayOfMonth(1), d13 = first.withDayOfMonth(13);
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        muayene("10000000001", first, 0, 0);
        muayene("10000000001", d13, 0, 1);
        muayene("10000000002", last, 1, 0);
        // These two rows fall on the day before first and the day after last, so they lie outside
        // the month and must not be counted.
        muayene("10000000001", first.minusDays(1), 0, 0);
        muayene("10000000002", last.plusDays(1), 1, 1);
        sql("INSERT INTO H_ASILAR (TCKIMLIKNO, YAPILANTARIH, TURU, ISLEMTURU, MOBIL) VALUES (?, ?, 1, 0, 1), (?, ?, 2, 1, 0)",
                "10000000001", day(d13), "10000000002", day(d13));
        sql("INSERT INTO H_OBEZITE_IZLEM (TCKIMLIKNO, IZLEMTARIHI) VALUES (?, ?), (?, ?)",
                "10000000001", day(last), "10000000002", day(d13));

        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_kayit_analizi));
        Device.settle();
        // Before any pairing exists, the screen shows the pairing request instead of counts.
        assertTrue(Device.texts(activity).contains("Lütfen önce karekod ile eşleştirme yapınız."));

        // paired with a port where no server answers: the user is told
        new Database(activity, "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", "1", "127.0.0.1");
        activity.findViewById(R.id.rb_month).performClick();
        Device.settle();
        assertEquals("Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", ShadowToast.getTextOfLatestToast());

        new Database(activity, "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        // Sessions open on the ClinicDb before the load, kept to compare with the count after it.
        int open = db.sessions();
        activity.findViewById(R.id.rb_month).performClick();
        Device.settle();
        // The first group, 2 1 1, counts only the three exams inside the month. It matches the two
        // ISLEMTURU 0 rows of 10000000001, the one ISLEMTURU 1 row of 10000000002, and the one row
        // with MOBIL 1.
        assertEquals("2 1 1 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 1 0 1 | 0 1 0 | 1 1 1 | 0 0 0", table());
        // the load's connection is closed again
        Device.waitUntil(() -> db.sessions() <= open);
    }
}

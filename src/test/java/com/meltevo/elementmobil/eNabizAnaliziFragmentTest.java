/*
 * Checks the monthly counts of the eNabizAnalizi screen against rows written straight into the
 * clinic database. setUp empties eleven tables, and the test inserts dated rows through muayene()
 * and sql(). It opens the screen unpaired to see the pairing warning, then stores the connection
 * row and picks the month filter. table() reads the grid back as text, and the test waits for the
 * session count to drop back to its level before the load.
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
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDate;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class eNabizAnaliziFragmentTest {

    /**
     * Returned by StandIns.start(); its port goes into the connection row and its session count is
     * checked after the load.
     */
    private ClinicDb db;
    private NavBarActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        db = StandIns.start();
        try (Connection c = db.h2()) {
            // Emptied first so the only rows the screen can count are the ones this test inserts.
            for (String t : new String[]{"H_MUAYENE_KABUL", "H_ASILAR", "H_BC_IZLEM", "H_GEBE_IZLEM", "H_GEBE_BILDIRIM",
                    "H_LOHUSA_IZLEM", "H_OBEZITE_IZLEM", "H_KADIN_IZLEM", "H_KANSER_TARAMA", "H_OLUM_BILDIRIM", "H_PROTOKOLLER"}) {
                c.createStatement().execute("DELETE FROM " + t);
            }
        }
    }

    private void sql(String sql, Object... args) throws Exception {
        try (Connection c = db.h2(); PreparedStatement p = c.prepareStatement(sql)) {
            // JDBC parameters are 1-based, so args[i] binds to i + 1; each call opens and closes
            // its own connection.
            for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
            p.executeUpdate();
        }
    }

    private void muayene(Timestamp t, int gonderildi) throws Exception {
        sql("INSERT INTO H_MUAYENE_KABUL (TCKIMLIKNO, GELISTARIHI, SYSGONDERIM) VALUES ('10000000001', ?, ?)", t, gonderildi);
    }

    // rows st2..st15, each "sent not-sent total"
    private String table() {
        StringBuilder s = new StringBuilder();
        for (int st = 2; st <= 15; st++) {
            for (int stu = 2; stu <= 4; stu++) {
                int id = activity.getResources().getIdentifier("st" + st + "stü" + stu, "id", activity.getPackageName());
                // A row's first column is preceded by " | " except on st2, and the other columns
                // by a single space, giving for example "1 2 3 | 1 0 1".
                s.append(stu == 2 ? (st > 2 ? " | " : "") : " ").append(((TextView) activity.findViewById(id)).getText());
            }
        }
        return s.toString();
    }

    @Test
    public void countsSentAndUnsentRecordsOfTheMonthAndWarnsWhenUnpaired() throws Exception {
        // Dates come from the current month, so the expected counts hold whenever the test runs.
        LocalDate first = LocalDate.now().withDayOfMonth(1), last = first.withDayOfMonth(first.lengthOfMonth());
        Timestamp d13 = Timestamp.valueOf(first.withDayOfMonth(13).atStartOfDay());
        muayene(Timestamp.valueOf(first.atStartOfDay()), 1);
        muayene(d13, 0);
        muayene(Timestamp.valueOf(last.atTime(15, 30)), 0);
        // The day before the first and the day after the last fall outside the month and are not
        // counted. Without them the visit row reads 1 sent (the first day), 2 not sent (day 13 and
        // the last day) and 3 in total.
        muayene(Timestamp.valueOf(first.minusDays(1).atTime(15, 30)), 1);
        muayene(Timestamp.valueOf(last.plusDays(1).atStartOfDay()), 0);
        // Together with the two inserts below, these four records each fill one otherwise empty
        // row: two read "1 0 1" and two read "0 1 1".
        sql("INSERT INTO H_ASILAR (TCKIMLIKNO, YAPILANTARIH, TURU, SYSGONDERIM) VALUES ('10000000001', ?, 1, 1), ('10000000001', ?, 2, 0)", d13, d13);
        sql("INSERT INTO H_KANSER_TARAMA (TCKIMLIKNO, TARAMATARIHI, SYSGONDERIM) VALUES ('10000000001', ?, 1)", d13);
        sql("INSERT INTO H_PROTOKOLLER (ISLEMTURU, ISLEMTARIHI, SYSGONDERIM) VALUES (1, ?, 0)", d13);

        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_enabiz_analizi));
        Device.settle();
        assertTrue(Device.texts(activity).contains("Lütfen önce karekod ile eşleştirme yapınız."));

        new Database(activity, "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        int open = db.sessions();
        activity.findViewById(R.id.rb_month).performClick();
        Device.settle();
        assertEquals("1 2 3 | 1 0 1 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 0 0 | 0 1 1 | 0 0 0 | 0 0 0 | 1 0 1 | 0 1 1", table());
        // the load's connection is closed again
        Device.waitUntil(() -> db.sessions() <= open);
    }
}

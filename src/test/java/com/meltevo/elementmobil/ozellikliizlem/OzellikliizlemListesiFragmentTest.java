package com.meltevo.elementmobil.ozellikliizlem;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OzellikliizlemListesiFragmentTest {

    ClinicDb db;
    Database database;
    NavBarActivity activity;

    @Before
    public void pairedDevice() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        db = StandIns.start();
        database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        // The server row holds the ClinicDb's port as text and the loopback host, so sends go
        // there unless Degiskenler's port is changed, as the second test does.
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
    }

    private void stored(String tc, String adSoyad, String telefon) {
        // Only TC, name and phone vary; every other value is fixed, such as "36,8" and "10000042",
        // which the first test finds as VUCUTISISI and SYSGUID.
        database.insertOzellikliIzlem("100001", tc, adSoyad, "12.01.2021 10:30:00", "", "Şikayeti yok.", "", "1", "12.01.2021 10:15:00",
                "2", "1", "3", "2", "10000042", "OK", "İşlem Başarılı", "12.01.2021 10:30:00", "12345678901", "1", telefon,
                "12345678901", "2", "2", "2", "36,8", "5", "2", "");
    }

    private void open() {
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ozellikliizlemlistesi));
        Device.idle();
    }

    /** Taps the row, confirms the send and waits for the dialog that tells the result. */
    private AlertDialog send(int row, String shows) throws Exception {
        ListView list = activity.findViewById(R.id.ozelliklizilemList);
        list.performItemClick(null, row, row);
        Device.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The texts are joined before the check, so shows need only be part of one text, unlike
        // the exact List.contains checks in the tests.
        Device.waitUntil(() -> String.join("\n", Device.texts(activity)).contains(shows));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void storedFollowUpIsSentToTheClinicDbAndLeavesTheDevice() throws Exception {
        stored("30000000002", "MEHMET ÖZ", "05321234567");
        open();
        assertTrue(Device.texts(activity).contains("Kayıtlı izlem sayısı: 1"));
        assertTrue(Device.texts(activity).contains("MEHMET ÖZ"));

        // Pressing the success dialog's negative button is what the test expects to delete the
        // record from the device.
        send(0, "Listedeki izlem Element AHBS programına gönderildi.").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Hasta cihaz veri tabanından silindi."));
        assertTrue(Device.texts(activity).contains("Kayıtlı izlem sayısı: 0"));
        assertEquals(0, database.selectOzellikliIzlemfromDB().size());
        try (Connection h2 = db.h2()) {
            ResultSet rs = h2.createStatement().executeQuery("SELECT KAYITTARIHI, KACINCIOZELLIKLIIZLEM, VUCUTISISI, SYSGUID, IZLEMYAPILMAMANEDENIKODU"
                    + " FROM H_OZELLIKLI_IZLEM WHERE TCKIMLIKNO = '30000000002'");
            assertTrue(rs.next());
            assertEquals("2021-12-01 10:30:00", rs.getString(1));
            assertEquals(3, rs.getInt(2));
            assertEquals("36,8", rs.getString(3));
            assertEquals("10000042", rs.getString(4));
            assertEquals(null, rs.getString(5));
        }
    }

    @Test
    public void aFailedSendDoesNotMakeTheNextOnesFail() throws Exception {
        // Two numbers joined by a slash with spaces: this record's send is expected to fail with a
        // general error and the record to stay on the device.
        stored("30000000003", "AYŞE KARA", "0532 123 45 67 / 0505 765 43 21");
        stored("30000000004", "ALİ VURAL", "05051112233");
        // Rows follow insert order, so row 0 is 30000000003 and row 1 is 30000000004, as the final
        // check on what is left shows.
        open();

        // With port 1 the send is expected to fail to connect; the server row still holds the real
        // port, so the port is read from Degiskenler when sending.
        Degiskenler.setDrPortno("1");
        send(1, "Ana bilgisayar ile bağlantı kurulurken hata ile karşılaşıldı.").dismiss();
        Degiskenler.setDrPortno(String.valueOf(db.port()));
        send(0, "Bir hata ile karşılaşıldı.").dismiss();
        // The row that failed to connect now goes through, so neither earlier failure carries over
        // to the next send.
        send(1, "Listedeki izlem Element AHBS programına gönderildi.").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Hasta cihaz veri tabanından silindi."));
        List<String> left = database.selectOzellikliIzlemfromDB();
        assertEquals(1, left.size());
        // Each local record is a string that starts with the TC and a semicolon; the one left is
        // the record whose send failed.
        assertTrue(left.get(0), left.get(0).startsWith("30000000003;"));
    }
}

/*
 * Exercises the settings list, whose rows download diagnoses, drugs and the registered population
 * to the device and reset the pairing. setUp replaces the clinic tables with four patients, three
 * diagnoses and three drugs, pairs the device and opens the settings screen. row clicks a list
 * position and click answers the newest dialog. The tests check the counts stored on the device,
 * and that the population download waits until its generated code is marked taken in the clinic
 * database. They also check that offline, failing or unreachable downloads keep the stored
 * patients and are not reported as saved.
 */
package com.meltevo.elementmobil;

import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.meltevo.elementmobil.entities.HastaListesi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AyarlarFragmentTest {
    ClinicDb db;
    Database database;
    NavBarActivity activity;

    @Before
    public void setUp() throws Exception {
        db = StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        try (Connection c = db.h2(); Statement s = c.createStatement()) {
            // Emptying these tables first makes the expected counts exact whatever the database
            // already held.
            for (String table : new String[]{"H_KSF_ADRES", "S_KSF", "S_ICD10", "S_ILACLAR"}) s.execute("DELETE FROM " + table);
            s.execute("INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, CEPTEL) VALUES "
                    + "('20000000001', 'ALİ', 'DEMİR', '1980-05-12', '1', '05321234567'), ('20000000002', 'FATMA', 'ŞAHİN', '1992-11-03', '2', NULL), "
                    + "('20000000003', 'ZEYNEP', 'ARSLAN', '1975-07-30', '2', NULL), ('20000000004', 'HASAN', 'KOÇ', '1960-01-15', '1', NULL)");
            // registered for good, registered for good, guest, left the list
            s.execute("INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES ('20000000001', 1, 0), ('20000000002', 1, 0), "
                    + "('20000000003', 1, 1), ('20000000004', 0, 0)");
            s.execute("INSERT INTO S_ICD10 (KODU, ADI) VALUES ('J00', 'Akut nazofarenjit'), ('I10', 'Esansiyel hipertansiyon'), ('E11', 'Diabetes mellitus')");
            s.execute("INSERT INTO S_ILACLAR (BARKOD, ILACADI, RECETETURU, KULLANIMSEKLI, AHBS3KODU) VALUES "
                    + "('8699546090123', 'PAROL 500 MG', 0, '1', 1), ('8699514010456', 'AUGMENTIN BID 1000 MG', 0, NULL, 1), ('8699532090789', 'BELOC ZOK 50 MG', 0, NULL, 0)");
        }
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ayarlar));
        Device.idle();
    }

    /**
     * Clicks the settings row at this position: the tests use 1 for the population, 2 diagnoses, 3
     * drugs and 4 the connection reset.
     */
    void row(int position) {
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, position, position);
        Device.idle();
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Device.idle();
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, for the text anywhere on screen, and
     * fails otherwise.
     */
    void waitFor(String text) throws Exception {
        for (int i = 0; i < 200 && !Device.texts(activity).contains(text); i++) {
            Device.idle();
            Thread.sleep(50);
        }
        assertTrue(Device.texts(activity).contains(text));
    }

    @Test
    public void diagnosisAndDrugListsAreStoredAndTheConnectionIsReset() throws Exception {
        row(2);
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor("Tanı listesi mobil cihazınıza kayıt edilmiştir.");
        // All three diagnoses are stored.
        assertEquals(3, database.countTaniListesi());
        row(3);
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor("İlaç listesi mobil cihazınıza kayıt edilmiştir.");
        // Two of the three drugs are stored; the one left out is the only one with AHBS3KODU 0.
        assertEquals(2, database.countReceteListesi());

        row(4);
        click(AlertDialog.BUTTON_POSITIVE);
        // Reloading from the device database shows the reset removed both the pairing and the
        // doctor.
        database.select();
        assertEquals(islemTuru.KAYITYOK, Degiskenler.getIslemTuru());
        assertEquals(0, database.countHekim());
    }

    @Test
    public void populationDownloadWaitsUntilTheDesktopProgramTakesTheCode() throws Exception {
        row(1);
        // The neutral answer generates a code, stored in S_SABITLER under mobilkod with DURUM 0
        // and shown on screen.
        click(AlertDialog.BUTTON_NEUTRAL);
        String code;
        try (Connection c = db.h2(); PreparedStatement ps = c.prepareStatement("SELECT ACIKLAMA, DURUM FROM S_SABITLER WHERE ANAKOD = ?")) {
            ps.setString(1, "mobilkod");
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            code = rs.getString("ACIKLAMA");
            assertEquals("0", rs.getString("DURUM"));
        }
        assertTrue(Device.texts(activity).contains(code));
        // Confirming before the code is taken only repeats the instruction to enter it, and no
        // patient is stored.
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor("Üretilen kodu elemente gir. \n" + code);
        assertEquals(0, database.countHastaListesi());

        // Setting DURUM to 1 marks the code as taken, as the desktop program would once the code
        // is entered.
        try (Connection c = db.h2(); PreparedStatement ps = c.prepareStatement("UPDATE S_SABITLER SET DURUM = ? WHERE ANAKOD = ? AND ACIKLAMA = ?")) {
            ps.setString(1, "1");
            ps.setString(2, "mobilkod");
            ps.setString(3, code);
            assertEquals(1, ps.executeUpdate());
        }
        click(AlertDialog.BUTTON_NEUTRAL);
        waitFor("Kesin kayıtlı nüfusunuz mobil cihazınıza kayıt edilmiştir.");
        // Only the two patients with DURUM 1 and KSFDURUM 0 are stored; the guest and the one who
        // left the list are skipped.
        assertEquals(2, database.countHastaListesi());
        assertEquals(Integer.valueOf(2), HastaListesi.getHastaSayisi());
        assertEquals("ALİ DEMİR", database.selectAdsoyadfromTC("20000000001"));
    }

    @Test
    public void failedDownloadsKeepTheStoredPatientsAndAreNotToldAsSaved() throws Exception {
        // A patient stored beforehand, which every failed download below must leave in place.
        database.insertHastaListesi("20000000009", "ESKİ", "HASTA", "", "", "", "");
        // offline, GÜNCELLE warns and keeps the stored list
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Empty network capabilities make the active network look offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        row(1);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Device.texts(activity).contains("Nüfusunuzu çekmeniz için Ana bilgisayar ile aynı ağda olmanız gerekmektedir."));
        assertEquals(1, database.countHastaListesi());
        Device.wifi(activity);

        // the drug list's query fails
        try (Connection c = db.h2(); Statement s = c.createStatement()) {
            // Renaming the table makes the drug query fail; it is renamed back in the same block
            // so later steps find it.
            s.execute("ALTER TABLE S_ILACLAR RENAME TO S_ILACLAR_YOK");
            row(3);
            click(AlertDialog.BUTTON_POSITIVE);
            Device.settle();
            s.execute("ALTER TABLE S_ILACLAR_YOK RENAME TO S_ILACLAR");
        }
        assertFalse(Device.texts(activity).contains("İlaç listesi mobil cihazınıza kayıt edilmiştir."));

        // no clinic server answers: the user is told, nothing is said saved and the stored list stays
        database.insert("PC", "ELEMENT", "", "1", "127.0.0.1");
        database.select();
        row(3);
        click(AlertDialog.BUTTON_POSITIVE);
        Device.settle();
        assertEquals("Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", ShadowToast.getTextOfLatestToast());
        // Walks the population download through its dialogs while no server answers.
        row(1);
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_NEUTRAL);
        click(AlertDialog.BUTTON_POSITIVE);
        Device.settle();
        assertFalse(Device.texts(activity).contains("İlaç listesi mobil cihazınıza kayıt edilmiştir."));
        assertFalse(Device.texts(activity).contains("Kesin kayıtlı nüfusunuz mobil cihazınıza kayıt edilmiştir."));
        assertEquals(1, database.countHastaListesi());
    }
}

/*
 * Drives the vaccination screen end to end under Robolectric against the clinic database and the
 * ATS web service. A scanned box is checked with ATS, saved and its stock consumed, then the same
 * box is refused for a second patient. That box is then saved for the second patient without ATS,
 * followed by an adult vaccine from a second box with its dose. pairedDevice makes the app start
 * already paired with a doctor. Every step waits on the UI through waitFor and reads results back
 * from the database with say. tara pauses the screen while the scanner activity runs and resumes
 * it afterwards, as a real switch of activities would.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


import standin.ClinicDb;
import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsiFragmentTest {

    // GS1 DataMatrix of a box the ATS stand-in knows (stubs/data/web/atskutular.json): (01) GTIN, (21) serial,
    // (17) expiry, (10) lot, (99) HL7 vaccine code, (97) kırılım code; GS after the variable-length fields
    static final String KUTU = "0108680000000017" + "21SN20250001\u001d" + "17270630" + "10LOT4321A\u001d" + "997701\u001d" + "975";
    // another box, of the adult Td vaccine: only its dose 10 has a material record
    static final String KUTU2 = "0108680000000024" + "21SN20250002\u001d" + "17270630" + "10LOT4321B\u001d" + "997702\u001d" + "975";
    /**
     * TC numbers of the two patients: HASTA is vaccinated first, and HASTA2 is later offered the
     * box HASTA already consumed.
     */
    static final String HASTA = "45678901234", HASTA2 = "56789012345";

    /**
     * Clinic database handle started before each test; h2() opens a JDBC connection and port() is
     * the port the app is paired with.
     */
    ClinicDb db;
    /**
     * Kept so tara can pause and resume the vaccine screen around the scanner activity.
     */
    ActivityController<NavBarActivity> controller;
    NavBarActivity activity;

    @Before
    public void pairedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.wifi(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        db = StandIns.start();
        Database database = new Database(app, "ElementMobil.db", null, 47);
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
    }

    @After
    public void noScanner() {
        // Clears the scanner's picture property so a barcode set for this test does not carry into
        // the next one.
        System.clearProperty("scanner.image");
    }

    @Test
    public void scannedBoxIsCheckedSavedAndConsumedAndRefusedTheSecondTime() throws Exception {
        LocalDate bugun = LocalDate.now();
        try (Connection c = db.h2()) {
            sql(c, "INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI) VALUES (?, 'ZEYNEP', 'ARSLAN', '2024-01-15', '2')", HASTA);
            sql(c, "INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI) VALUES (?, 'ALİ', 'DEMİR', '2023-09-02', '1')", HASTA2);
            // DURUM 1 with KSFDURUM 0 is the state AyarlarFragmentTest's data marks as registered
            // for good.
            sql(c, "INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES (?, 1, 0)", HASTA);
            sql(c, "INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES (?, 1, 0)", HASTA2);
            // Links vaccine code 2 to HL7 code 7701, which KUTU's (99) field carries, so scanning
            // KUTU resolves to Hepatit B Aşısı.
            sql(c, "INSERT INTO S_SABITLER (ANAKOD, ALTKOD, ACIKLAMA, USVS3KODU) VALUES ('cbasilar', '2', 'Hepatit B Aşısı', '7701')");
            // Stock item 501 for vaccine 2, dose 1; the save is expected to consume one dose from
            // it.
            sql(c, "INSERT INTO S_MALZEMELER (STOKID, FORMSTOKID, FORMSTOKALTID, ADI, BIRIMI) VALUES (501, '2', '1', 'Hepatit B Aşısı', 'Doz')");
            // Dates are relative to today, so the planned dose always lies in its window: due
            // since 10 days ago, last allowed 20 days ahead.
            sql(c, "INSERT INTO H_ASILAR (TCKIMLIKNO, ASINO, SIRANO, TURU, YAPILACAKTARIH, SONYAPILMATARIHI, YAPIMDURUM) VALUES (?, '2', 1, 1, ?, ?, 0)",
                    HASTA, bugun.minusDays(10), bugun.plusDays(20));
            sql(c, "INSERT INTO H_IS_PLANI (TCKIMLIKNO, ISLEMTURU, ISLEMADI, TARIH, SONTARIH, DURUM) VALUES (?, 'Aşı', 'Hepatit B Aşısı 1. Doz', ?, ?, 0)",
                    HASTA, bugun.minusDays(10), bugun.plusDays(20));
            // An earlier protocol numbered 00000041 with no ISLEMID; the new save's protocol is
            // later checked to end in -00000042, the next number.
            sql(c, "INSERT INTO H_PROTOKOLLER (BAKANLIKPROTOKOLNO, SIRANO, ISLEMTURU, DURUM) VALUES ('A-654321-2-001-A-010225-00000041', '00000041', 8, 1)");
            sql(c, "INSERT INTO S_SABITLER (ANAKOD, ALTKOD, ACIKLAMA, USVS3KODU) VALUES ('cbasilar', '3', 'Td Aşısı', '7702')");
            sql(c, "INSERT INTO S_MALZEMELER (STOKID, FORMSTOKID, FORMSTOKALTID, ADI, BIRIMI) VALUES (502, '3', '10', 'Td Aşısı', 'Adet')");
            // Existing movement 900 on item 501, so the consumption is expected to get movement id
            // 901.
            sql(c, "INSERT INTO H_MALZEME_HAREKET (STOKHAREKETID, STOKID) VALUES (900, 501)");
            // HASTA2's planned dose already has its protocol
            sql(c, "INSERT INTO H_ASILAR (TCKIMLIKNO, ASINO, SIRANO, TURU, YAPILACAKTARIH, SONYAPILMATARIHI, YAPIMDURUM) VALUES (?, '2', 1, 1, ?, ?, 0)",
                    HASTA2, bugun.minusDays(10), bugun.plusDays(20));
            // Gives HASTA2's planned dose a protocol through its generated ID, so the later save
            // on that dose finds its protocol already in place.
            sql(c, "INSERT INTO H_PROTOKOLLER (BAKANLIKPROTOKOLNO, SIRANO, ISLEMTURU, ISLEMID, DURUM) SELECT 'A-654321-2-001-A-010225-00000030', '00000030', 8, ID, 1 FROM H_ASILAR WHERE TCKIMLIKNO = ?", HASTA2);
        }
        // The scanner reads KUTU until another picture is set; tara is what opens it.
        Device.scannerSees(KUTU, BarcodeFormat.DATA_MATRIX);
        controller = Robolectric.buildActivity(NavBarActivity.class).setup();
        activity = controller.get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the drawer's selection handler directly, as a tap on the vaccine item would.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_asi));
        Device.idle();

        // Infant vaccine mode; the adult dose at the end switches to radio_eriskinasi.
        activity.findViewById(R.id.radio_bebekasi).performClick();
        hastaBul(HASTA, "ZEYNEP ARSLAN");
        tara();
        // The scan fills the planned dose and the vaccine name only once background lookups
        // finish, so the checks wait rather than read at once.
        waitFor(() -> text(R.id.txtIslemadi1).contains("Hepatit B Aşısı 1. Doz"));
        assertEquals("Hepatit B Aşısı", text(R.id.txtasiadi));

        // the day is after the 12th, so a day/month swap would show
        LocalDate uygulama = bugun.minusMonths(1).withDayOfMonth(13);
        // For example, one month back on day 13 must later come back from the database as that
        // same day at midnight.
        tarihVeGetiren(uygulama);
        ((Spinner) activity.findViewById(R.id.spinnerAsiUygSekli)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.spinnerAsiUygYeri)).setSelection(2);

        // A successful ATS query shows the ÖNEMLİ UYARI! dialog and puts a numeric query number
        // into etAts, which the save stores as ASISORGUNO.
        activity.findViewById(R.id.btnATS).performClick();
        waitFor(() -> Device.texts(activity).contains("ÖNEMLİ UYARI!"));
        String sorguNo = text(R.id.etAts);
        assertTrue(sorguNo, sorguNo.matches("\\d+"));
        tamam("ÖNEMLİ UYARI!");
        // leaving the screen and coming back keeps the query number
        controller.pause().resume();
        Device.idle();
        assertEquals(sorguNo, text(R.id.etAts));

        // Saving after an ATS query first asks whether to consume ATS stock; confirming records
        // the vaccine and reports the stock consumed.
        activity.findViewById(R.id.btnKaydet).performClick();
        waitFor(() -> Device.texts(activity).contains("Aşı ATS stoklarından düşülsün mü?"));
        tamam("Aşı ATS stoklarından düşülsün mü?");
        waitFor(() -> Device.texts(activity).contains("Aşı kayıt edildi. Stok düşümü yapıldı."));
        tamam("Aşı kayıt edildi. Stok düşümü yapıldı.");

        try (Connection c = db.h2()) {
            PreparedStatement asiSorgu = c.prepareStatement("SELECT * FROM H_ASILAR WHERE TCKIMLIKNO = ?");
            asiSorgu.setString(1, HASTA);
            ResultSet asi = asiSorgu.executeQuery();
            // HASTA has a single H_ASILAR row, so next() reads the planned dose that the save
            // updated.
            assertTrue(asi.next());
            assertEquals(1, asi.getInt("YAPIMDURUM"));
            // Both timestamps equal the picked date at midnight, so the date travels unchanged and
            // with no time of day.
            assertEquals(uygulama.atStartOfDay(), asi.getTimestamp("YAPILANTARIH").toLocalDateTime());
            assertEquals(uygulama.atStartOfDay(), asi.getTimestamp("ATSONAYKAYITTARIHI").toLocalDateTime());
            assertEquals("LOT4321A", asi.getString("LOTNUMARASI"));
            assertEquals("SN20250001", asi.getString("SERINO"));
            assertEquals(sorguNo, asi.getString("ASISORGUNO"));
            // Spinner positions 0 and 2 are stored as codes "1" and "3", one above each position.
            assertEquals("1", asi.getString("UYGULAMASEKLI"));
            assertEquals("3", asi.getString("UYGULAMAYERI"));
            assertEquals(1, asi.getInt("ATSSTOKDUSULDU"));
            // One movement 901 (one past the seeded 900) on item 501 for one dose, tied to this
            // vaccination's ID.
            assertEquals(1, say("SELECT COUNT(*) FROM H_MALZEME_HAREKET WHERE STOKHAREKETID = 901 AND STOKID = 501 AND HARCANANDOZ = 1 AND ISLEMID = ?", asi.getInt("ID")));
            PreparedStatement prtSorgu = c.prepareStatement("SELECT * FROM H_PROTOKOLLER WHERE ISLEMID = ?");
            prtSorgu.setInt(1, asi.getInt("ID"));
            ResultSet prt = prtSorgu.executeQuery();
            assertTrue(prt.next());
            assertTrue(prt.getString("BAKANLIKPROTOKOLNO"), prt.getString("BAKANLIKPROTOKOLNO").endsWith("-00000042"));
            Timestamp kayit = prt.getTimestamp("KAYITTARIHI");
            // KAYITTARIHI holds the real save time, not the picked date; a ten-minute window
            // allows for clock differences and test duration.
            assertTrue(kayit.toString(), Duration.between(kayit.toLocalDateTime(), LocalDateTime.now()).abs().toMinutes() < 10);
        }
        // Exactly one consumption of this serial reached the ATS web service, for HASTA and dose
        // 1.
        List<JsonObject> tuketimler = tuketimler();
        assertEquals(1, tuketimler.size());
        assertEquals(HASTA, tuketimler.get(0).get("TCKN").getAsString());
        assertEquals("1", tuketimler.get(0).get("DozBilgisi").getAsString());

        // the same box for another patient: ATS refuses it
        hastaBul(HASTA2, "ALİ DEMİR");
        tara();
        activity.findViewById(R.id.btnATS).performClick();
        // The refusal names the first patient and replaces the query number in etAts.
        String tuketildi = "Ürün " + HASTA + " TC Numaralı vatandaş için kullanılmış ve tüketilmiştir.";
        waitFor(() -> Device.texts(activity).contains(tuketildi));
        assertEquals(tuketildi, text(R.id.etAts));
        // The refusal must not record a second consumption.
        assertEquals(1, tuketimler().size());

        // scanned anew and saved without ATS on HASTA2's planned dose, which has its protocol already
        tara();
        tarihVeGetiren(uygulama);
        // Saves after the refused query, so the save's dialog is the one kaydetAtssiz answers.
        kaydetAtssiz();
        tamam("Aşı başarıyla kayıt edildi.");
        // then an adult vaccine of the other box, saved with its dose 10
        activity.findViewById(R.id.radio_eriskinasi).performClick();
        hastaBul(HASTA2, "ALİ DEMİR");
        Device.scannerSees(KUTU2, BarcodeFormat.DATA_MATRIX);
        tara();
        waitFor(() -> text(R.id.txtasiadi).equals("Td Aşısı"));
        Spinner doz = activity.findViewById(R.id.spinnerDoz);
        // Only dose 10, between two blank entries, is offered, matching the single material record
        // of vaccine 3.
        waitFor(() -> List.of("", "10", "").equals(List.of(doz.getItemAtPosition(0), doz.getItemAtPosition(1), doz.getItemAtPosition(2))));
        doz.setSelection(1);
        tarihVeGetiren(uygulama);
        kaydetAtssiz();
        // The adult save is the newest H_ASILAR row of TURU 2 for HASTA2. Its stock movement on
        // item 502 is polled because it may be written after the success message appears.
        int yetiskin = say("SELECT MAX(ID) FROM H_ASILAR WHERE TCKIMLIKNO = ? AND TURU = 2", HASTA2);
        waitFor(() -> say("SELECT COUNT(*) FROM H_MALZEME_HAREKET WHERE STOKID = 502 AND CIKANMIKTAR = 1 AND ISLEMID = ?", yetiskin) == 1);
        // One protocol of type 8 exists for the adult vaccination.
        assertEquals(1, say("SELECT COUNT(*) FROM H_PROTOKOLLER WHERE ISLEMTURU = 8 AND ISLEMID = ?", yetiskin));
    }

    /**
     * Picks the date through the dialog, then fills txtAsmgetiren and txtTelefon. updateDate takes
     * a zero-based month, so day 13 of month M is passed as (year, M-1, 13).
     */
    private void tarihVeGetiren(LocalDate tarih) {
        activity.findViewById(R.id.txttarih).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tarih.getYear(), tarih.getMonthValue() - 1, tarih.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        ((EditText) activity.findViewById(R.id.txtAsmgetiren)).setText("FATMA ARSLAN");
        ((EditText) activity.findViewById(R.id.txtTelefon)).setText("05321112233");
    }

    /**
     * Saving with no ATS query asks for confirmation first; this answers it and waits for the
     * success message.
     */
    private void kaydetAtssiz() throws Exception {
        activity.findViewById(R.id.btnKaydet).performClick();
        tamam("ATS sorgusu yapmadan aşıyı kayıt etmek istiyor musunu?");
        waitFor(() -> Device.texts(activity).contains("Aşı başarıyla kayıt edildi."));
    }

    /**
     * Enters the TC number, searches and waits until the patient's full name is shown.
     */
    private void hastaBul(String tc, String adSoyad) throws Exception {
        ((EditText) activity.findViewById(R.id.etHastaTc)).setText(tc);
        activity.findViewById(R.id.imgSearch).performClick();
        waitFor(() -> text(R.id.txtAdsoyad).equals(adSoyad));
    }

    // imgCamera starts the scanner, which reads the DataMatrix and returns to the vaccine screen, its connection closed
    private void tara() throws Exception {
        activity.findViewById(R.id.imgCamera).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The vaccine screen is paused while the scanner runs, as it would be behind another
        // activity.
        controller.pause();
        // Sessions open before the scan; the wait below proves the scanner's lookup closed the
        // connection it opened.
        int acik = db.sessions();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        waitFor(camera::isFinishing);
        waitFor(() -> db.sessions() <= acik);
        controller.resume();
        Device.idle();
    }

    /**
     * Keeps only consumptions of the first box's serial, so records of the second box are not
     * counted.
     */
    private List<JsonObject> tuketimler() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : WebServices.records("atstuketimler")) {
            if (t.get("SeriNo").getAsString().equals("SN20250001")) out.add(t);
        }
        return out;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // presses the answer button (EVET or TAMAM) of the dialog showing this text
    private void tamam(String text) {
        // Searches every dialog Device.dialogs returns, not only the latest, since several may be
        // stacked. The first AlertDialog with the text anywhere in its views is answered.
        for (Dialog d : Device.dialogs()) {
            List<String> texts = new ArrayList<>();
            collect(d.getWindow().getDecorView(), texts);
            if (d instanceof AlertDialog && texts.contains(text)) {
                Button evet = ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
                (evet.getVisibility() == View.VISIBLE ? evet : ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL)).performClick();
                Device.idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Depth-first walk adding each TextView's text, which covers EditText and Button since both
     * extend TextView.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Polls up to 100 times, 100 ms apart, about ten seconds, running posted main-thread work each
     * time. A last idle and check fail with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Device.idle();
            Thread.sleep(100);
        }
        Device.idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Runs a single-value query on its own connection and returns the first column of the first
     * row; any SQL error becomes a test failure.
     */
    private int say(String sql, Object... params) {
        try (Connection c = db.h2(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds params to the ? placeholders in order, 1-based as JDBC counts, and runs an update; the
     * caller owns and closes the connection.
     */
    static void sql(Connection c, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
        }
    }
}

/*
 * Tests pairing from a scanned QR code. The first screen asks for a scan, and CameraActivity reads
 * the QR text and stores the clinic server's name, port and address. It then reads the doctor in a
 * background task and opens the main screen with the doctor in the drawer header. setUp seeds one
 * institution, one staff member and the parameters, and holds every AsyncTask in a list so paired
 * can prove the main screen waits for that work. Text with too few fields must warn and store
 * nothing, and an address typed by hand must replace the QR's.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;


import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    ClinicDb db;
    /**
     * AsyncTask work is queued here instead of running, so the test decides when the doctor is
     * read.
     */
    final List<Runnable> held = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        db = StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Starts with no typed IP, so the QR's address is used unless a test types one.
        Degiskenler.setManuelIP("");
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try (Connection c = db.h2(); Statement s = c.createStatement()) {
            s.execute("DELETE FROM S_KURUM_BILGILERI");
            s.execute("DELETE FROM S_PERSONEL");
            s.execute("DELETE FROM S_PARAMETRELER");
            s.execute("INSERT INTO S_KURUM_BILGILERI (ADI, SORUMLUHEKIM) VALUES ('MERKEZ 1 NOLU ASM', '12345678901')");
            s.execute("INSERT INTO S_PERSONEL (KODU, TCKIMLIKNO, PERSONELADI, PERSONELSOYADI) VALUES ('100001', '12345678901', 'AYŞE', 'YILMAZ')");
            s.execute("INSERT INTO S_PARAMETRELER (PARAMETRE, DEGER) VALUES ('skrskurum', '654321'), ('sagliknetsifre', 'Sifre123'), ('sagliknetkullaniciadi', '12345678901')");
        }
    }

    @After
    public void clear() {
        System.clearProperty("scanner.image");
        Degiskenler.setManuelIP("");
    }

    static NavBarActivity start(Intent intent) {
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class, intent).setup().get();
        Device.idle();
        return activity;
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Device.idle();
    }

    /** Opens the CameraActivity that activity started and lets it read the picture. */
    static CameraActivity camera(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared so later checks see only activities started after the camera.
        shadowOf(activity).clearNextStartedActivities();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        Device.idle();
        return camera;
    }

    /** The main screen the camera opens once its held background work (reading the doctor) has run. */
    NavBarActivity paired(CameraActivity camera) {
        // Nothing may be started before the held tasks run, so the main screen depends on the
        // doctor being read.
        assertNull("main screen opened before the doctor was read", shadowOf(camera).peekNextStartedActivity());
        for (Runnable r : held) r.run();
        Device.idle();
        assertTrue(camera.isFinishing());
        return start(shadowOf(camera).getNextStartedActivity());
    }

    static void assertHeader(NavBarActivity activity) {
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("DR. AYŞE YILMAZ", ((TextView) header.findViewById(R.id.txtHekimAdSoyad)).getText().toString());
        assertEquals("MERKEZ 1 NOLU ASM", ((TextView) header.findViewById(R.id.txtHekimBirim)).getText().toString());
        assertTrue(Device.texts(activity).contains("Dr. AYŞE YILMAZ ile eşleştirme sağlandı."));
    }

    @Test
    public void qrTextPairsAndTheMainScreenShowsTheDoctor() throws Exception {
        // Six semicolon-separated fields: the database name second, the port fourth, the address
        // fifth.
        Device.scannerSees("PC1;ELEMENT;;" + db.port() + ";127.0.0.1;x", BarcodeFormat.QR_CODE);
        NavBarActivity first = start(null);
        click(AlertDialog.BUTTON_POSITIVE);
        NavBarActivity main = paired(camera(first));
        assertHeader(main);
        assertFalse(Device.texts(main).contains("UYARI!"));
        assertEquals("ELEMENT", Degiskenler.getDrDbAdi());
        assertEquals("654321", Degiskenler.getDrSkrsKodu());
    }

    @Test
    public void textOfAnotherShapeWarnsAndStoresNothing() throws Exception {
        // Only three fields, so the camera stays open with a warning instead of pairing.
        Device.scannerSees("PC1;ELEMENT;127.0.0.1", BarcodeFormat.QR_CODE);
        NavBarActivity first = start(null);
        click(AlertDialog.BUTTON_POSITIVE);
        CameraActivity camera = camera(first);
        assertFalse(camera.isFinishing());
        assertTrue(Device.texts(camera).contains("Kayıt yapılamadı lütfen tekrar deneyiniz."));
        // Reloading the pairing from the device database finds nothing stored.
        new Database(camera, "ElementMobil.db", null, 47).select();
        assertEquals(islemTuru.KAYITYOK, Degiskenler.getIslemTuru());
    }

    @Test
    public void manualIpReplacesTheQrIp() throws Exception {
        // The QR's address differs from the one typed below, so reaching the server shows the
        // typed address was used.
        Device.scannerSees("PC1;ELEMENT;;" + db.port() + ";127.0.0.2;x", BarcodeFormat.QR_CODE);
        NavBarActivity first = start(null);
        // The negative answer on the first dialog opens a field for typing the address.
        click(AlertDialog.BUTTON_NEGATIVE);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("127.0.0.1");
        click(AlertDialog.BUTTON_POSITIVE);
        NavBarActivity main = paired(camera(first));
        assertHeader(main);
        assertEquals("127.0.0.1", Degiskenler.getDrip());
    }

    /**
     * Depth-first search returning the first EditText under v, or null when there is none.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}

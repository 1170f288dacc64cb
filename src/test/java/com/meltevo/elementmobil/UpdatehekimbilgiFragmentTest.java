/*
 * Walks the manual doctor entry reached from the launch warning: the form is filled, saved through
 * two confirmations, and the credential check's answer is awaited on screen. A refused password
 * must leave the doctor table empty. A name without a surname is rejected before the second
 * confirmation. An accepted save stores the doctor, and selectHekimAdSoyadBirim loads it into
 * Degiskenler.
 */
package com.meltevo.elementmobil;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatehekimbilgiFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Device.idle();
    }

    /** Saves the form (EVET, then KAYI ET) and waits until the answer of the ministry's service shows. */
    static void save(NavBarActivity activity, String shown) throws Exception {
        activity.findViewById(R.id.btnUpdateKaydet).performClick();
        Device.idle();
        click(AlertDialog.BUTTON_POSITIVE);
        click(AlertDialog.BUTTON_POSITIVE);
        // Polls up to 200 times with 50 ms sleeps, about ten seconds, because one idle pass is not
        // enough for the answer to show.
        for (int i = 0; i < 200 && !Device.texts(activity).contains(shown); i++) {
            Device.idle();
            Thread.sleep(50);
        }
        assertTrue(Device.texts(activity).contains(shown));
    }

    static void type(NavBarActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void credentialsAreCheckedWithUssBeforeTheDoctorIsStored() throws Exception {
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        // On the empty device the newest dialog is the pairing warning, whose neutral button opens
        // the manual doctor form.
        click(AlertDialog.BUTTON_NEUTRAL);
        type(activity, R.id.etHekimsnetkullaniciadi, "12345678901");
        type(activity, R.id.etHekimsnetsifre, "Yanlis999");
        type(activity, R.id.etHekimskrs, "654321");
        type(activity, R.id.etHekimadsoyad, "AYŞE YILMAZ");
        type(activity, R.id.etHekimahkod, "100001");
        type(activity, R.id.etHekimbirimadi, "MERKEZ 1 NOLU ASM");
        Database database = new Database(activity, "ElementMobil.db", null, 47);

        save(activity, "Kullanıcı adı veya şifre hatalı!");
        assertEquals(0, database.countHekim());

        // one name and a space is no name and surname
        type(activity, R.id.etHekimadsoyad, "AYŞE ");
        activity.findViewById(R.id.btnUpdateKaydet).performClick();
        Device.idle();
        // Only one confirmation is pressed: the name format is checked before the service is
        // asked.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Device.texts(activity).contains("Hekim ad soyad bilgisini formata uygun yazınız.(örn: Ali Yıldız)"));

        type(activity, R.id.etHekimadsoyad, "AYŞE YILMAZ");
        type(activity, R.id.etHekimsnetsifre, "Sifre123");
        save(activity, "Bilgiler cihaz veritabanına kayıt edildi.");
        database.selectHekimAdSoyadBirim();
        // The name is loaded with the prefix Dr., while the codes and the second password come
        // back as typed.
        assertEquals("Dr. AYŞE YILMAZ", Degiskenler.getDrAdSoyad());
        assertEquals("100001", Degiskenler.getDrKodu());
        assertEquals("654321", Degiskenler.getDrSkrsKodu());
        assertEquals("Sifre123", Degiskenler.getDrSnetSifre());
    }
}

/*
 * Robolectric test for recording a new follow-up for a patient of the clinic database and sending
 * it to SYS. It seeds the patient into the ClinicDb's H2 tables, points the app there and opens
 * the new follow-up screen. It first checks that an unknown TC gives the no-answer warning.
 * followUp() searches the seeded TC, fills and saves the form and returns the last message
 * WebServices kept. Repeated calls check that an unchosen reason is not carried over, the reason
 * codes stored locally, and how temperature is sent.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.util.List;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YeniOIFragmentTest {

    NavBarActivity activity;

    private void search(String tc, String shows) throws Exception {
        ((EditText) activity.findViewById(R.id.etOIHastaTc)).setText(tc);
        activity.findViewById(R.id.imgOISearch).performClick();
        Device.waitUntil(() -> Device.texts(activity).contains(shows));
    }

    @Test
    public void newFollowUpForAClinicPatientReachesSysAndIsStored() throws Exception {
        ClinicDb db = StandIns.start();
        try (Connection h2 = db.h2()) {
            // H2's MERGE with KEY inserts the patient or overwrites an existing row with that TC,
            // so the seed holds whatever the ClinicDb already has.
            h2.createStatement().execute("MERGE INTO S_KSF (TCKIMLIKNO, ADI, SOYADI) KEY (TCKIMLIKNO) VALUES ('30000000001', 'AHMET', 'KORKMAZ')");
            h2.createStatement().execute("INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES ('30000000001', 1, 0)");
        }
        Device.wifi(RuntimeEnvironment.getApplication());
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_yenioi));
        Device.idle();

        // An unknown TC is expected to give the no-answer warning.
        search("39999999999", "Servisten cevap gelmedi, lütfen tekrar deneyiniz.");
        ShadowDialog.getLatestDialog().dismiss();

        // Done, sample reason at spinner position 5, no temperature.
        JsonObject mesaj = followUp(true, 5, null);
        assertEquals("30000000001", mesaj.get("HastaTc").getAsString());
        assertTrue(mesaj.get("Mesaj").getAsString().contains("<IZLEM_NOTU value='Şikayeti yok.' />"));
        // Spinner position 5 arrives in the message as value '5'.
        assertTrue(mesaj.get("Mesaj").getAsString().contains("<NUMUNE_ALINMAMA_NEDENI value='5' />"));
        List<String> stored = database.selectOzellikliIzlemSYSfromDB();
        assertTrue(stored.toString(), stored.get(stored.size() - 1).startsWith("30000000001 - AHMET KORKMAZ - "));
        // The kept record carries a SYSTakipNo, and the locally stored line must repeat it.
        assertTrue(stored.get(stored.size() - 1).contains("SYS takip no: " + mesaj.get("SYSTakipNo").getAsString()));

        // a second follow-up (not done, so no sample reason needed) with none chosen carries none, not the previous one's
        ShadowDialog.getLatestDialog().dismiss();
        // Position 0 means no reason chosen and must be sent empty, not as the 5 of the first
        // follow-up.
        assertTrue(followUp(false, 0, null).get("Mesaj").getAsString().contains("<NUMUNE_ALINMAMA_NEDENI value='' />"));

        // a done follow-up after the not-done one is stored with no not-done reason
        ShadowDialog.getLatestDialog().dismiss();
        followUp(true, 5, null);
        // Its return is unused; the codes are read afterwards through IzlemListesi's static
        // getter.
        database.selectOIGonderilecekListe();
        List<String> kodlar = IzlemListesi.getListIZLEMYAPILMAMANEDENIKODU();
        // Of the three follow-ups so far, the second was not done with reason position 3 and the
        // third was done, so the last two codes are expected as "3" and "".
        assertEquals("3", kodlar.get(kodlar.size() - 2));
        assertEquals("", kodlar.get(kodlar.size() - 1));

        // real time: a temperature written with a comma is sent, an empty one is left out
        ShadowDialog.getLatestDialog().dismiss();
        // This element is expected with no space before "/>", unlike the other tags checked.
        assertTrue(followUp(true, 5, "36,6").get("Mesaj").getAsString().contains("<VUCUT_ISISI value='36,6'/>"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(followUp(false, 0, "").get("Mesaj").getAsString().contains("VUCUT_ISISI"));
    }

    /** Records a follow-up without a sample for the clinic's patient, with this sample reason and, unless null, real time with this temperature: the message SYS received. */
    private JsonObject followUp(boolean yapildi, int numuneNedeni, String ates) throws Exception {
        search("30000000001", "AHMET KORKMAZ isimli kişiye özellikli izlem yapmak istiyor musunuz?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) form.findViewById(R.id.spn_ozelliklikacinciizlem)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spn_ozellikliizlemislemturu)).setSelection(ates == null ? 2 : 1);
        if (ates != null) ((EditText) form.findViewById(R.id.tv_vucutisisi)).setText(ates);
        ((Spinner) form.findViewById(R.id.spn_numunealinmamanedeni)).setSelection(numuneNedeni);
        ((CheckBox) form.findViewById(R.id.cb_izlemyapildi)).setChecked(yapildi);
        // Only a follow-up that was not done gets a not-done reason (position 3) and its detail.
        if (!yapildi) ((Spinner) form.findViewById(R.id.spn_izlemyapilmamanedeni)).setSelection(3);
        if (!yapildi) ((EditText) form.findViewById(R.id.txtIzlemyapilmamanedenidetay)).setText("Evde bulunamadı.");
        ((EditText) form.findViewById(R.id.tv_telefonnumarasi1)).setText("05321234567");
        ((EditText) form.findViewById(R.id.txtIzlemnotu)).setText("Şikayeti yok.");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Saving takes a second step: the kaydet button in the dialog opened by the form's
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_kaydet).performClick();
        Device.waitUntil(() -> Device.texts(activity).contains("GÖNDERİM BAŞARILI"));
        List<JsonObject> sys = WebServices.records("sysmesajlari");
        // The last record kept is returned and taken as the one this call sent.
        return sys.get(sys.size() - 1);
    }
}

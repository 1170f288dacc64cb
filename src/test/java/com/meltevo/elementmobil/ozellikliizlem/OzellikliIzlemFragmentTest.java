/*
 * Exercises the OzellikliIzlem list screen on a paired device. pairedDevice() stores the
 * connection row before each test, and doctor() stores the logged-in doctor with a given password.
 * open() builds NavBarActivity, selects the drawer item and keeps the ListView in list, so every
 * helper that reads rows needs open() first. rows(), row() and tap() find entries through each
 * adapter item's hastaTcAdsoyad value, and chooseAction() taps one and picks an entry in the
 * action chooser. storedVisit() writes a finished visit into the local database, and send() fills
 * and submits the follow-up form, returning the newest record WebServices holds under
 * sysmesajlari.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OzellikliIzlemFragmentTest {

    /**
     * Local app database, opened in pairedDevice() and used by doctor(), storedVisit() and the
     * stored-visit check.
     */
    Database database;
    /**
     * Both are set by each open() call; a second open() replaces them with a new activity and its
     * list.
     */
    NavBarActivity activity;
    ListView list;

    @Before
    public void pairedDevice() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        ClinicDb db = StandIns.start();
        database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        // The connection row points at the port of the database StandIns.start() returned.
        database.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
    }

    private void doctor(String sifre) {
        // Only the password varies; a wrong one makes the service return its credential error.
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", sifre, "12345678901");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ozellikliizlem));
        Device.settle();
        list = activity.findViewById(R.id.lv_ozellikliizlemlistesi);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // A screen whose load set no adapter reads as no rows, which the last failure check
        // compares with an empty list.
        if (list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a Map; its hastaTcAdsoyad text is the TC, then " - ", then the
            // name.
            rows.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("hastaTcAdsoyad").toString());
        }
        return rows;
    }

    private Map<?, ?> row(String tc) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matched by prefix because the entry text starts with the TC; an absent TC fails with
            // the current rows in the message.
            if (rows().get(i).startsWith(tc)) return (Map<?, ?>) list.getAdapter().getItem(i);
        }
        throw new AssertionError(tc + " not listed in " + rows());
    }

    private void tap(String tc) {
        // The position is the entry's index in rows(); the view is null and the id 0.
        list.performItemClick(null, rows().indexOf(row(tc).get("hastaTcAdsoyad")), 0);
        Device.idle();
    }

    /**
     * In the chooser, 0 opens the follow-up form, 1 dials, 2 copies the TC, 3 opens the message
     * dialog and 4 adds a contact, as the tests below use them; the returned dialog is whichever
     * one is latest after the pick.
     */
    private AlertDialog chooseAction(String tc, int which) {
        tap(tc);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, which, which);
        Device.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void filter(int radioButton) throws Exception {
        activity.findViewById(radioButton).performClick();
        Device.settle();
    }

    /**
     * Today moved by offset days, formatted with the default locale.
     */
    private static String day(int offset, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(format, Locale.getDefault()).format(c.getTime());
    }

    private void storedVisit(String tc, String adSoyad, int dayOffset) {
        // The record date is month first, the same order in which the stored-visit text is checked
        // with day(0, "MM.dd.yyyy").
        String kayit = day(dayOffset, "MM.dd.yyyy HH:mm:ss");
        database.insertOzellikliIzlem("100001", tc, adSoyad, kayit, "", "İzlem yapıldı.", "", "1", kayit, "2", "2", "1", "1",
                "10000000", "OK|10000000", "İşlem Başarılı", kayit, "12345678901", "1", "05321112233", "12345678901",
                "2", "2", "2", "", "", "2", "");
    }

    /** Records a follow-up, done or not, on the form and sends it: the message SYS received. */
    private JsonObject send(AlertDialog form, boolean yapildi) throws Exception {
        ((CheckBox) form.findViewById(R.id.cb_izlemyapildi)).setChecked(yapildi);
        ((EditText) form.findViewById(R.id.txtIzlemnotu)).setText("Şikayeti yok, evde izleniyor.");
        // Standard output is captured only around the positive button, the step that saves the
        // follow-up.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Device.idle();
        } finally {
            System.setOut(out);
        }
        assertFalse("the saved follow-up is not logged", log.toString().contains("<HASTA_KIMLIK_NUMARASI"));
        // A second dialog follows the form; its button_kaydet sends the record, and settle lets
        // the reply arrive.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_kaydet).performClick();
        Device.settle();
        List<JsonObject> sys = WebServices.records("sysmesajlari");
        // The newest record is the message this send produced.
        return sys.get(sys.size() - 1);
    }

    @Test
    public void todaysListShowsTheInstitutionsFollowUpsAndTheFiltersNarrowIt() throws Exception {
        doctor("Sifre123");
        // A visit to this patient today, stored before open(), marks it as done for the filters.
        storedVisit("20000000001", "ZEYNEP ÇELİK", 0);
        open();

        List<String> all = rows();
        assertTrue(all.toString(), all.contains("20000000001 - ZEYNEP ÇELİK"));
        assertTrue(all.contains("20000000002 - MEHMET ALİ ARSLAN"));
        assertFalse("due on other days", all.toString().contains("20000000003"));
        assertEquals("05321112233", row("20000000001").get("telefonNumarasi1"));
        // Missing phone and process data are shown as fixed texts instead of empty values.
        assertEquals("Telefon Bilgisi Bulunamadı", row("20000000002").get("telefonNumarasi1"));
        assertEquals("Süreç bilgisi yok!", row("20000000002").get("surecDurum"));
        // The counter shows the number of listed rows.
        assertTrue(Device.texts(activity).contains("Yapılması gereken: " + all.size()));

        // The done filter keeps only the patient with today's stored visit; the not-done filter
        // keeps every other row in the original order.
        filter(R.id.rb_yapilanOI);
        assertEquals(List.of("20000000001 - ZEYNEP ÇELİK"), rows());
        filter(R.id.rb_yapilmayanOI);
        List<String> notDone = new ArrayList<>(all);
        notDone.remove("20000000001 - ZEYNEP ÇELİK");
        assertEquals(notDone, rows());
    }

    @Test
    public void wrongPasswordShowsTheServicesMessage() throws Exception {
        doctor("Yanlis999");
        open();
        // The text shown is the one the service returns for bad credentials.
        assertTrue(Device.texts(activity).contains("Kullanıcı adı veya şifre hatalı!"));
    }

    @Test
    public void failedDownloadWarns() throws Exception {
        // a doctor of another institution whose list the app cannot read (a date it cannot parse)
        WebServices.add("hekimler", JsonParser.parseString("{\"TcKimlikNo\":\"11111111110\",\"Sifre\":\"Sifre000\",\"KurumKodu\":\"111111\"}").getAsJsonObject());
        WebServices.add("ozellikliizlemler", JsonParser.parseString("{\"KurumKodu\":\"111111\",\"tcKimlikNo\":\"20000000099\",\"bildirimTarihi\":\"bozuk\"}").getAsJsonObject());
        // The service's doctor record and this local doctor share TC, password and institution, so
        // the download reaches the record with the unreadable date.
        database.insertHekimadsoyadBirim("DR. ALİ VURAL", "100003", "11111111110", "DOĞU ASM", "111111", "Sifre000", "11111111110");
        open();
        assertTrue(Device.texts(activity).contains("Listelenecek özellikli izlem verisi bulunamamıştır."));
    }

    @Test
    public void aOneWordNameIsListedAndARecordThatCannotBeListedWarns() throws Exception {
        WebServices.add("hekimler", JsonParser.parseString("{\"TcKimlikNo\":\"22222222220\",\"Sifre\":\"Sifre000\",\"KurumKodu\":\"222222\"}").getAsJsonObject());
        database.insertHekimadsoyadBirim("DR. CAN ER", "100004", "22222222220", "BATI ASM", "222222", "Sifre000", "22222222220");
        // The first %s is the TC and the second an optional trailing temasliTipi field;
        // telefonNumarasi is an empty array.
        String kayit = "{\"KurumKodu\":\"222222\",\"tcKimlikNo\":\"%s\",\"adSoyad\":\"CEM\",\"bildirimTarihi\":\"2021-12-01T09:00:00\",\"telefonNumarasi\":[]%s}";
        WebServices.add("ozellikliizlemler", JsonParser.parseString(String.format(kayit, "20000000021", ",\"temasliTipi\":{\"adi\":\"PCR Pozitif\"}")).getAsJsonObject());
        open();
        // A one-word name leaves two spaces after the dash in the entry.
        assertEquals(List.of("20000000021 -  CEM"), rows());

        // a record without a contact type: a warning, not the part of the list before it
        WebServices.add("ozellikliizlemler", JsonParser.parseString(String.format(kayit, "20000000022", "")).getAsJsonObject());
        // A fresh open() loads both records, so the second one's missing contact type is reached.
        open();
        assertTrue(Device.texts(activity).contains("Özellikli izlem listesi filtrelenemedi, lütfen tekrar deneyiniz."));
        // No rows remain: the first record is not shown on its own.
        assertEquals(List.of(), rows());
    }

    @Test
    public void followUpFromTheFormReachesSysAndIsStoredOnTheDevice() throws Exception {
        // The notice is two days old, the first visit yesterday and the second today, all in the
        // service's yyyy-MM-dd form, so the dates stay valid whenever the test runs.
        JsonObject kayit = JsonParser.parseString("{\"KurumKodu\":\"654321\",\"tcKimlikNo\":\"20000000011\",\"adSoyad\":\"FATMA NUR YILDIZ\","
                + "\"bildirimTarihi\":\"" + day(-2, "yyyy-MM-dd") + "T09:00:00\",\"izlemSayisi\":1,"
                + "\"telefonNumarasi\":[{\"telefon\":\"(555) 123-45 67\"}],\"temasliTipi\":{\"adi\":\"PCR Pozitif\"},"
                + "\"surecDurum\":{\"adi\":\"Evde İzlem Devam Ediyor\"},\"birinciIzlemTarihi\":\"" + day(-1, "yyyy-MM-dd") + "T10:00:00\","
                + "\"ikinciIzlemTarihi\":\"" + day(0, "yyyy-MM-dd") + "T10:00:00\"}").getAsJsonObject();
        WebServices.add("ozellikliizlemler", kayit);
        doctor("Sifre123");
        open();

        AlertDialog form = chooseAction("20000000011", 0);
        assertEquals("3. İzlem(Özellikli)", ((Spinner) form.findViewById(R.id.spn_ozelliklikacinciizlem)).getSelectedItem());
        // "(555) 123-45 67" loses its non-digits and gains a leading 0, giving 05551234567.
        assertEquals("05551234567", ((EditText) form.findViewById(R.id.tv_telefonnumarasi1)).getText().toString());
        form.findViewById(R.id.tv_surecbitirbilgi).performClick();
        Device.idle();
        // The process info dialog lists contact types with their codes; the texts are joined so
        // the line can be found inside a longer text.
        assertTrue(String.join("\n", Device.texts(activity)).contains("98 = PCR Pozitif"));
        ShadowDialog.getLatestDialog().dismiss();

        ((Spinner) form.findViewById(R.id.spn_numunealinmamanedeni)).setSelection(5);   // no sample: "Lojistik"
        JsonObject mesaj = send(form, true);
        assertTrue(Device.texts(activity).contains("GÖNDERİM BAŞARILI"));

        // HastaTc is the patient's TC and TcKimlikNo the doctor's, the one stored by doctor().
        assertEquals("20000000011", mesaj.get("HastaTc").getAsString());
        assertEquals("12345678901", mesaj.get("TcKimlikNo").getAsString());
        assertTrue(mesaj.get("Mesaj").getAsString().contains("<KACINCI_OZELLIKLI_IZLEM version='1' codeSystemGuid='402e5a45-f723-4309-9cb8-686358dee75a' code='3' value='3. İZLEM' />"));
        assertTrue(mesaj.get("Mesaj").getAsString().contains("<TELEFON_NUMARASI value='05551234567' />"));
        // Spinner position 5 is sent as value '5'.
        assertTrue(mesaj.get("Mesaj").getAsString().contains("<NUMUNE_ALINMAMA_NEDENI value='5' />"));
        List<String> stored = database.selectOzellikliIzlemSYSfromDB();
        // One stored entry: the visit just sent, with the name, today's month-first date, and the
        // tracking number and result text from the reply.
        assertEquals(1, stored.size());
        assertTrue(stored.get(0), stored.get(0).startsWith("20000000011 - FATMA NUR YILDIZ - " + day(0, "MM.dd.yyyy")));
        assertTrue(stored.get(0), stored.get(0).contains("SYS takip no: " + mesaj.get("SYSTakipNo").getAsString() + " - İşlem Başarılı"));

        // Dismisses the result dialog and taps the same patient again.
        ShadowDialog.getLatestDialog().dismiss();
        tap("20000000011");
        assertTrue("the visit just sent counts for the same-day check",
                Device.texts(activity).contains("Bu hastaya gün içerisinde izlem yapılmıştır."));

        // a second follow-up with no reason chosen carries none, not the previous one's
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Device.idle();
        assertTrue(send((AlertDialog) ShadowDialog.getLatestDialog(), true).get("Mesaj").getAsString().contains("<NUMUNE_ALINMAMA_NEDENI value='' />"));

        // real time with the temperature left empty, done or not, goes out without it
        assertFalse(send(realTimeAgain("20000000011"), true).get("Mesaj").getAsString().contains("VUCUT_ISISI"));
        // The not-done form gets a reason at position 3 and a detail text before it is sent with
        // the done box cleared.
        AlertDialog notDone = realTimeAgain("20000000011");
        ((Spinner) notDone.findViewById(R.id.spn_izlemyapilmamanedeni)).setSelection(3);
        ((EditText) notDone.findViewById(R.id.txtIzlemyapilmamanedenidetay)).setText("Evde bulunamadı.");
        assertFalse(send(notDone, false).get("Mesaj").getAsString().contains("VUCUT_ISISI"));
    }

    /** Opens the form again for the patient visited today, set to real time. */
    private AlertDialog realTimeAgain(String tc) {
        // Closes the dialog left by the previous send before tapping; the same-day warning then
        // has to be confirmed, so a visit must already have been sent today.
        ShadowDialog.getLatestDialog().dismiss();
        tap(tc);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Device.idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) form.findViewById(R.id.spn_ozellikliizlemislemturu)).setSelection(1);
        return form;
    }

    @Test
    public void secondVisitTheSameDayWarns() throws Exception {
        doctor("Sifre123");
        // Today's visit for one patient and yesterday's for another, so only the first tap warns.
        storedVisit("20000000002", "MEHMET ALİ ARSLAN", 0);
        storedVisit("20000000001", "ZEYNEP ÇELİK", -1);
        open();

        tap("20000000002");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(activity).contains("Bu hastaya gün içerisinde izlem yapılmıştır."));
        // Confirming the warning leads on to the action chooser prompt.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Yapmak istediğiniz işlemi seçiniz."));
        ShadowDialog.getLatestDialog().dismiss();

        tap("20000000001");
        assertTrue("yesterday's visit does not warn", Device.texts(activity).contains("Yapmak istediğiniz işlemi seçiniz."));
        assertFalse(Device.texts(activity).contains("Bu hastaya gün içerisinde izlem yapılmıştır."));
    }

    @Test
    public void dialCopyMessageAndContactsActionsSendTheirIntents() throws Exception {
        doctor("Sifre123");
        open();

        // getNextStartedActivity takes the started intents in order, so each action's intent is
        // read right after that action.
        chooseAction("20000000001", 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05321112233", dial.getDataString());

        chooseAction("20000000001", 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts only the TC on the clipboard.
        assertEquals("20000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AlertDialog message = chooseAction("20000000001", 3);
        // The message dialog's text field is found by walking its view tree.
        editText(message.getWindow().getDecorView()).setText("Yarın saat 10'da aranacaksınız.");
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Yarın saat 10'da aranacaksınız.", send.getStringExtra(Intent.EXTRA_TEXT));

        chooseAction("20000000001", 4);
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("ZEYNEP ÇELİK", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("05321112233", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * Depth-first search returning the first EditText under v, or null when there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}

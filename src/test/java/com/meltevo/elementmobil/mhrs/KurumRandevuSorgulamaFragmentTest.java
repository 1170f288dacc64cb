/*
 * Tests the institution appointment query screen with data added through WebServices. randevu()
 * queues one appointment, and listele() presses the list button and returns the screen's texts.
 * ekran() stores the doctor with a chosen password, opens the screen from the drawer and confirms
 * a start and an end day in date pickers. Because KurumRandevuSorgulamaFragment.jwt is static,
 * services() empties it before each test; the second test sets it directly to make the service
 * refuse the token.
 */
package com.meltevo.elementmobil.mhrs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KurumRandevuSorgulamaFragmentTest {

    @Before
    public void services() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        KurumRandevuSorgulamaFragment.jwt = "";
    }

    /**
     * Birth date and gender are the same for every appointment, so each card shows them as one
     * line joined by "  -  ".
     */
    private static void randevu(String ad, int kurum, String baslangic, String tel) {
        JsonObject r = new JsonObject();
        r.addProperty("islemYapilanKurumKodu", kurum);
        r.addProperty("baslangicZamani", baslangic);
        r.addProperty("vatandasAdiSoyadi", ad);
        r.addProperty("vatandasDogumTarihi", "01.01.1980");
        JsonObject cinsiyet = new JsonObject();
        cinsiyet.addProperty("val", "K");
        cinsiyet.addProperty("valText", "Kadın");
        r.add("vatandasCinsiyet", cinsiyet);
        JsonArray telefonlar = new JsonArray();
        telefonlar.add(tel);
        r.add("vatandasTelefonList", telefonlar);
        WebServices.add("mhrsrandevular", r);
    }

    /** The screen opened from the drawer, with the doctor stored under this password, and days gun1..gun2 picked. */
    private static NavBarActivity ekran(String sifre, int yil, int ay, int gun1, int gun2) {
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47).insertHekimadsoyadBirim(
                "DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", sifre, "12345678901");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_kurumrandevusorgulama));
        Device.idle();
        // sec() is then called twice, once for the start day and once for the end day, each time
        // on the latest dialog.
        activity.findViewById(R.id.etMhrsTarihgir).performClick();
        sec(yil, ay, gun1);
        sec(yil, ay, gun2);
        return activity;
    }

    private static void sec(int yil, int ay, int gun) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so ay = 4 picks the fifth month.
        picker.updateDate(yil, ay, gun);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    private static List<String> listele(NavBarActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnmhrsrandevulistele).performClick();
        Device.settle();
        return Device.texts(activity);
    }

    @Test
    public void rangeListsTheInstitutionsAppointmentsOfItsWholeDaysAndCardTapDials() throws Exception {
        // Two appointments sit just inside the picked range (00:05 on day 2, 23:50 on day 4) and
        // two just outside it (23:55 on day 1, 00:01 on day 5), so only the whole days 2 to 4
        // count.
        randevu("GÜL ERKEN", 654321, "2022-05-02 00:05:00", "5301000001");
        randevu("NUR GEÇ", 654321, "2022-05-04 23:50:00", "5301000002");
        randevu("CAN ÖNCE", 654321, "2022-05-01 23:55:00", "5301000003");
        randevu("EMRE SONRA", 654321, "2022-05-05 00:01:00", "5301000004");
        NavBarActivity activity = ekran("Sifre123", 2022, 4, 2, 4);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held instead of run, so jwt can be checked right after the click and
        // the background part run later on this thread with System.out captured.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        activity.findViewById(R.id.btnmhrsrandevulistele).performClick();
        assertEquals("", KurumRandevuSorgulamaFragment.jwt); // no login on the main thread
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // Runs the held work; the finally block restores System.out even if it throws.
            held.get(0).run();
        } finally {
            System.setOut(out);
        }
        // No phone number from the returned data may reach standard output.
        assertFalse(log.toString().contains("5301000001"));
        Device.settle();
        List<String> texts = Device.texts(activity);
        assertTrue(texts.toString(), texts.contains("GÜL ERKEN"));
        assertTrue(texts.toString(), texts.contains("NUR GEÇ"));
        assertTrue(texts.contains("2022-05-02 00:05:00"));
        assertTrue(texts.contains("01.01.1980  -  Kadın"));
        for (String disarida : new String[]{"CAN ÖNCE", "EMRE SONRA"}) assertFalse(texts.contains(disarida));
        RecyclerView rv = activity.findViewById(R.id.mhrsRv);
        // Only the two in-range appointments become cards.
        assertEquals(2, rv.getAdapter().getItemCount());

        // Clears earlier started activities so the next one read is the dial intent.
        shadowOf(activity).clearNextStartedActivities();
        // The second card's number gains a leading 0, both in the confirm dialog and in the tel:
        // URI of the ACTION_DIAL intent started on accepting.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("05301000002"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05301000002", dial.getDataString());
    }

    @Test
    public void serviceErrorsAreShownARefusedTokenLogsInAgainAndAFailedQueryShowsNoOldList() throws Exception {
        NavBarActivity activity = ekran("Yanlis9", 2021, 2, 1, 5);
        // The password stored by ekran() is wrong, so the first listing shows the service's
        // credential error.
        assertTrue(listele(activity).contains("Kullanıcı adı, parola veya kurum kodu hatalı."));
        ShadowDialog.getLatestDialog().dismiss();

        // With the right password set but a token the service never issued, the listing shows the
        // OTURUM_GECERSIZ refusal.
        Degiskenler.setDrSnetSifre("Sifre123");
        KurumRandevuSorgulamaFragment.jwt = "verilmemis-oturum";
        assertTrue(listele(activity).toString().contains("OTURUM_GECERSIZ : Oturum geçersiz, yeniden giriş yapınız."));
        ShadowDialog.getLatestDialog().dismiss();

        // The next listing has no refusal text and shows a record, so a new login followed the
        // refused token.
        List<String> texts = listele(activity);
        assertFalse(texts.toString().contains("OTURUM_GECERSIZ"));
        assertTrue(texts.toString(), texts.contains("FATMA DEMİR"));

        // With the value behind setDrSkrsKodu emptied, the query fails with the generic failure
        // text.
        Degiskenler.setDrSkrsKodu("");
        assertTrue(listele(activity).contains("MHRS sorgusu yapılamadı."));
    }
}

/*
 * Robolectric tests of the announcements screen and of device-token registration. Announcement
 * records are fed through WebServices under "bildirimler". The screen is expected to list only
 * active records whose Kodu matches the paired doctor's code, with upper-cased titles, the date
 * part of Tarih and bodies stripped of HTML. A tap opens a dialog with the text. The first test
 * then withdraws and adds records, goes offline and back through the connectivity shadow,
 * refreshes from the toolbar and checks how duplicates list. The second test waits for the
 * Firebase token to be registered under "tokenler".
 */
package com.meltevo.elementmobil;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import standin.Device;
import standin.StandIns;
import standin.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuyurularFragmentTest {

    @Before
    public void doctorPaired() throws Exception {
        StandIns.start();
        Device.wifi(RuntimeEnvironment.getApplication());
        // The doctor's code here, 555555, is the value announcements are matched against by Kodu.
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47)
                .insertHekimadsoyadBirim("DR. ALİ VURAL", "555555", "33333333333", "DOĞU ASM", "123123", "Sifre9", "33333333333");
    }

    /**
     * `kodu` selects the doctor and `aktif` "1" marks the record active. `tarih` is dd.MM.yyyy
     * HH:mm:ss, and the list shows only its date.
     */
    private static void duyuru(String kodu, String aktif, String baslik, String icerik, String tarih) {
        JsonObject r = new JsonObject();
        r.addProperty("Kodu", kodu);
        r.addProperty("Aktif", aktif);
        r.addProperty("BildirimBasligi", baslik);
        r.addProperty("BildirimIcerigi", icerik);
        r.addProperty("Tarih", tarih);
        WebServices.add("bildirimler", r);
    }

    @Test
    public void listsTheDoctorsActiveAnnouncementsAndTapShowsTheText() throws Exception {
        // The HTML body must show as plain "Salı 14:00".
        duyuru("555555", "1", "Toplantı", "<p>Salı <b>14:00</b></p>", "15.12.2021 10:30:00");
        // Inactive, so it must not be listed.
        duyuru("555555", "0", "Kaldırılan", "<p>eski</p>", "01.06.2021 08:15:00");
        // Active but with another doctor's code, so it must not be listed.
        duyuru("666666", "1", "Başka hekim", "<p>başka</p>", "02.06.2021 08:15:00");
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_duyurular));
        Device.idle();
        ListView list = activity.findViewById(R.id.lv_bildirim);
        // Loading is asynchronous, so the test polls until the adapter holds a row.
        Device.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> texts = Device.texts(activity);
        // The title is upper-cased with Turkish rules ("Toplantı" becomes "TOPLANTI") and followed
        // by " - " and the date.
        assertTrue(texts.toString(), texts.contains("TOPLANTI - 15.12.2021"));
        assertTrue(texts.toString().contains("Salı 14:00"));
        assertFalse(texts.toString().contains("KALDIRILAN"));
        assertFalse(texts.toString().contains("BAŞKA HEKİM"));
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Device.idle();
        // The tap opens a dialog titled "BİLDİRİM".
        assertTrue(Device.texts(activity).contains("BİLDİRİM"));

        // the vendor withdraws it and publishes another; opened again, only the new one is listed and shown
        WebServices.records("bildirimler").stream().filter(r -> r.get("BildirimBasligi").getAsString().equals("Toplantı")).forEach(r -> r.addProperty("Aktif", "0"));
        // Setting Aktif to "0" on the stored record in place is what withdraws it; the next line's
        // record becomes the only active one for this doctor.
        duyuru("555555", "1", "Aşı günü", "Cuma aşı günüdür.", "16.12.2021 09:00:00");
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_duyurular));
        Device.settle();
        ListView again = activity.findViewById(R.id.lv_bildirim);
        // Reopening the screen fetches again, so only the new record is listed.
        assertEquals(1, again.getAdapter().getCount());
        again.performItemClick(again.getChildAt(0), 0, 0);
        Device.idle();
        assertTrue(Device.texts(activity).contains("Cuma aşı günüdür."));

        // opened offline it warns; refreshed from the toolbar once online, it lists and shows them
        Device.dialogs().forEach(Dialog::dismiss);
        // Empty network capabilities make the active network look unconnected, so the next opening
        // shows the offline warning instead of fetching.
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_duyurular));
        Device.idle();
        assertTrue(Device.texts(activity).contains("İnternet bağlantısı olduğu zaman duyurular listesi yenilenecektir."));
        Device.dialogs().forEach(Dialog::dismiss);
        // Connectivity comes back before the toolbar refresh, which then lists the active record
        // again.
        Device.wifi(activity);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Device.settle();
        ListView refreshed = activity.findViewById(R.id.lv_bildirim);
        assertEquals(1, refreshed.getAdapter().getCount());
        refreshed.performItemClick(refreshed.getChildAt(0), 0, 0);
        Device.idle();
        assertTrue(Device.texts(activity).contains("Cuma aşı günüdür."));

        // a second one of the same title and date is listed once; the row after it opens its own text
        duyuru("555555", "1", "Aşı günü", "Aşı günü cumartesiye alındı.", "16.12.2021 11:00:00");
        // The two 16.12.2021 "Aşı günü" records must list as one row, leaving two rows. Row 1 must
        // then open the 17.12 text, so positions after merging must still map to the right record.
        duyuru("555555", "1", "Nöbet", "Pazar nöbeti yoktur.", "17.12.2021 09:00:00");
        Device.dialogs().forEach(Dialog::dismiss);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Device.settle();
        ListView twice = activity.findViewById(R.id.lv_bildirim);
        assertEquals(2, twice.getAdapter().getCount());
        twice.performItemClick(null, 1, 1);
        Device.idle();
        // The dialog's message view must hold exactly the text of the row tapped.
        assertEquals("Pazar nöbeti yoktur.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void startRegistersTheDeviceTokenWithTheVendor() throws Exception {
        Robolectric.buildActivity(NavBarActivity.class).setup();
        // The app is expected to register the same token that FirebaseMessaging hands out here.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Polls until a "tokenler" record carries the doctor's code, this token and the doctor's
        // identity number together.
        Device.waitUntil(() -> WebServices.records("tokenler").stream().anyMatch(r ->
                r.get("Kodu").getAsString().equals("555555") && r.get("Token").getAsString().equals(token)
                        && r.get("TcKimlikNo").getAsString().equals("33333333333")));
    }
}

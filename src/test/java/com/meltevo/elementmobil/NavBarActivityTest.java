/*
 * Launches NavBarActivity after Device.wifi and checks what it shows at start. With no pairing in
 * the device database, it shows the drawer and a three-button warning. With a pairing and doctor
 * row, it shows the doctor's name and unit in the drawer header. When a remote config file names a
 * higher version code, it shows an update dialog. A refresh keeps the current fragment. Two system
 * properties set by tests steer launch, and the @After method clears them.
 */
package com.meltevo.elementmobil;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavBarActivityTest {

    @Before
    public void wifi() {
        Device.wifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void noRemoteConfig() {
        // System properties are global to the JVM, so one left set would change the launch of
        // later tests.
        System.clearProperty("remoteconfig.file");
        System.clearProperty("fcm.unavailable");
    }

    private NavBarActivity start() {
        // setup() takes the activity through create, start and resume; idling lets the work it
        // posted during launch run before any assertion.
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        return activity;
    }

    @Test
    public void emptyDeviceShowsDrawerAndPairingWarning() {
        NavBarActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(28, nav.getMenu().size());
        // With no pairing row, the newest dialog is the warning; its buttons lead to settings,
        // manual doctor entry and manual IP entry.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(activity).contains("UYARI!"));
        assertEquals("AYARLAR", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("BİLGİLERİ MANUEL KAYDET", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("IP MANUEL KAYDET", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void storedPairingAndDoctorFillTheHeader() {
        // Opens the device database under the name and version the app uses, so these rows are
        // what launch reads; the pairing row goes in before the doctor row.
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC1", "ELEMENT", "", "1433", "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "123456", "11111111111", "MERKEZ 3 NOLU ASM", "654321", "gizli", "11111111111");
        NavBarActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView adSoyad = nav.getHeaderView(0).findViewById(R.id.txtHekimAdSoyad);
        TextView birim = nav.getHeaderView(0).findViewById(R.id.txtHekimBirim);
        // The header shows the stored name as written, while the pairing message expects Dr. in
        // place of the stored DR.
        assertEquals("DR. AYŞE YILMAZ", adSoyad.getText().toString());
        assertEquals("MERKEZ 3 NOLU ASM", birim.getText().toString());
        assertTrue(Device.texts(activity).contains("Dr. AYŞE YILMAZ ile eşleştirme sağlandı."));
    }

    @Test
    public void startOpensWhenThePushTokenCannotBeHad() {
        // Launch is still expected to reach the pairing message with this property set.
        System.setProperty("fcm.unavailable", "1");
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC1", "ELEMENT", "", "1433", "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "123456", "11111111111", "MERKEZ 3 NOLU ASM", "654321", "gizli", "11111111111");
        assertTrue(Device.texts(start()).contains("Dr. AYŞE YILMAZ ile eşleştirme sağlandı."));
    }

    @Test
    public void newerVersionInRemoteConfigAsksForUpdate() throws Exception {
        File published = File.createTempFile("remote", ".properties");
        try (FileWriter w = new FileWriter(published)) {
            // 99 is taken as a newer version code than the app's, so the update dialog appears and
            // its positive button starts the store intent.
            w.write("new_version_code_android=99\n");
        }
        System.setProperty("remoteconfig.file", published.getPath());
        NavBarActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(activity).contains("GÜNCELLEME"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.meltevo.elementmobil", market.getDataString());
    }

    @Test
    public void refreshAfterLeavingNufusForAyarlarKeepsAyarlar() {
        NavBarActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The selection handler is called directly, moving from Nufus to Ayarlar; the refresh must
        // rebuild the screen now shown, not the one left.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_nufus));
        Device.idle();
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_ayarlar));
        Device.idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.all_fragment) instanceof AyarlarFragment);
    }
}

/*
 * Checks the document photo screen against a ClinicDb, from searching a patient to sending,
 * listing and deleting photos. Photos are taken through a registered camera activity, viewed, and
 * sent to the clinic's H_KISI_DOKUMAN table. It also checks the messages for an unknown T.C. and
 * for an unreachable ClinicDb, and a mobile-mode patient taken from the phone's own list.
 * storedPatient pairs the phone with the ClinicDb and resets one patient. open must come before
 * search and takePhoto, and rows reads what the screen lists.
 */
package com.meltevo.elementmobil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobilHizmetFragmentTest {

    /**
     * The T.C. that every clinic row in this class is keyed on.
     */
    static final String TC = "20000000001";
    ClinicDb db;
    NavBarActivity activity;
    ListView list;

    @Before
    public void storedPatient() throws Exception {
        Device.wifi(RuntimeEnvironment.getApplication());
        Device.storage(RuntimeEnvironment.getApplication());
        db = StandIns.start();
        new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        try (Connection c = db.h2()) {
            // Removes all stored documents so the send and the row checks start from zero.
            c.createStatement().execute("DELETE FROM H_KISI_DOKUMAN");
            // Each statement takes the T.C. as its single parameter: the patient is deleted from
            // both tables and inserted fresh, with DURUM 1 and KSFDURUM 0 in the address table.
            for (String sql : new String[]{"DELETE FROM S_KSF WHERE TCKIMLIKNO = ?", "DELETE FROM H_KSF_ADRES WHERE TCKIMLIKNO = ?",
                    "INSERT INTO S_KSF (TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, TELEFON) VALUES (?, 'ELİF', 'KAYA', DATE '1980-04-23', '2', '5551234567')",
                    "INSERT INTO H_KSF_ADRES (TCKIMLIKNO, DURUM, KSFDURUM) VALUES (?, 1, 0)"}) {
                try (PreparedStatement ps = c.prepareStatement(sql)) {
                    ps.setString(1, TC);
                    ps.execute();
                }
            }
        }
    }

    /**
     * Returns the newest dialog as an AlertDialog; callers use it right after the click that
     * showed it.
     */
    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Searches the patient and lists the photos of the chosen kind (0 not sent, 1 sent). */
    private void search(int kind) throws Exception {
        ((EditText) activity.findViewById(R.id.etHastaTc)).setText(TC);
        activity.findViewById(R.id.imgSearch).performClick();
        // The search opens a list dialog, and clicking position kind chooses which photos get
        // listed.
        latest().getListView().performItemClick(null, kind, kind);
        Device.settle();
    }

    /** The rows as shown: date - time, then the send status. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Stops at once when no adapter is set, giving an empty list. Each row is inflated through
        // getView with no recycled view, so rows off screen are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.aNametxt)).getText() + " " + ((TextView) row.findViewById(R.id.aVersiontxt)).getText());
        }
        return rows;
    }

    /** The camera app: it takes the intent and writes its picture to the URI it was given. */
    private Uri takePhoto() throws Exception {
        // Registers an activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category, so
        // the screen's capture intent resolves in the shadow package manager.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        activity.findViewById(R.id.btnfotoyukle).performClick();
        // btnfotoyukle shows a confirm dialog, and its positive button leads to the capture
        // request.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {   // past the app's permission request
            capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        // The app passes the URI it wants the picture at in EXTRA_OUTPUT; a solid blue 60 by 80
        // bitmap is written there as JPEG at quality 90.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with an empty intent, because the picture is already at the output
        // URI; the URI is returned so its bytes can be compared later.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Device.settle();
        return output;
    }

    /**
     * Opens the activity and the document screen, then keeps the list that rows reads.
     */
    private void open() {
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_yenidokuman));
        Device.idle();
        list = activity.findViewById(R.id.dokumanList);
    }

    @Test
    public void aPhotoTakenForAPatientIsSentToTheClinicDbAndCanBeDeleted() throws Exception {
        open();
        // Clinic sessions open before any lookup, the baseline for the wait after the send.
        int before = db.sessions();
        search(0);
        // These fields come from the S_KSF row inserted in storedPatient: the birth date in
        // dd.MM.yyyy form, and CINSIYETI 2 shown as Kadın.
        assertTrue(Device.texts(activity).containsAll(Arrays.asList("ELİF KAYA", "23.04.1980", "Kadın", "5551234567", "--")));
        assertEquals(0, rows().size());

        Uri output = takePhoto();
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertEquals(1, rows().size());
        // Matches today's date with its dots escaped for the regex, then " - " and an HH:mm:ss
        // time, then the not-sent status.
        assertTrue(rows().get(0), rows().get(0).matches(today.replace(".", "\\.") + " - \\d\\d:\\d\\d:\\d\\d Element AHBS'ye gönderilmedi\\."));

        // a tap shows the photo in a viewer, through a URI it can open
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream shown = activity.getContentResolver().openInputStream(view.getData());
             InputStream taken = activity.getContentResolver().openInputStream(output)) {
            // The viewer's URI must give the very bytes the camera wrote.
            assertArrayEquals(taken.readAllBytes(), shown.readAllBytes());
        }

        activity.findViewById(R.id.btnElementGonder).performClick();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        // After the send, the not-sent list is empty.
        assertEquals(0, rows().size());
        assertEquals(0, DokumanListesiFragmentTest.openPhotos(activity));
        Device.waitUntil(() -> db.sessions() <= before);   // lookups and send let their connections go
        activity.findViewById(R.id.btnElementGonder).performClick();   // pressed again: nothing left to send
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertTrue(Device.texts(activity).contains("Gönderilecek döküman yok yada bir sorun oluştu lütfen yeniden deneyiniz."));
        // Checks the single row that the send stored in the ClinicDb.
        try (Connection c = db.h2()) {
            ResultSet rs = c.createStatement().executeQuery("SELECT TCKIMLIKNO, DOSYAADI, UZANTII, DOSYA FROM H_KISI_DOKUMAN");
            assertTrue(rs.next());
            assertEquals(TC, rs.getString(1));
            // The file name starts with today as ddMMyyyy followed by an underscore, and holds the
            // T.C. between underscores.
            assertTrue(rs.getString(2).startsWith(new SimpleDateFormat("ddMMyyyy").format(new Date()) + "_"));
            assertTrue(rs.getString(2).contains("_" + TC + "_"));
            assertEquals("jpg", rs.getString(3));
            // DOSYA holds the JPEG as Base64; decoded, it begins with FF D8, the JPEG
            // start-of-image marker.
            byte[] jpeg = Base64.decode(rs.getBytes(4), Base64.DEFAULT);
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
            // There is only one row, so the second send added nothing.
            assertFalse(rs.next());
        }

        // The sent photo no longer appears under kind 0 and does appear under kind 1.
        search(0);
        assertEquals(0, rows().size());
        search(1);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).endsWith("Element AHBS'ye gönderildi."));

        // Calls the long-click listener directly for row 0, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("Seçili görseli silmek istiyor musunuz?", ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(0, rows().size());
        // Searching sent photos again finds none, so the delete reached the stored data and not
        // only the shown list.
        search(1);
        assertEquals(0, rows().size());

        // a T.C. the clinic DB does not know: the warning, not the previous patient's name or phone number
        ((EditText) activity.findViewById(R.id.etHastaTc)).setText("29999999999");
        activity.findViewById(R.id.imgSearch).performClick();
        latest().getListView().performItemClick(null, 0, 0);
        Device.settle();
        assertTrue(Device.texts(activity).contains("Girilen T.C. Kimlik numarasına ait bilgi bulunamadı."));
        assertFalse(Device.texts(activity).contains("5551234567"));
        assertFalse(Device.texts(activity).contains("ELİF KAYA"));

        // the clinic DB cannot be reached: search and send tell so
        new Database(activity, "ElementMobil.db", null, 47).insert("PC", "ELEMENT", "", "1", "127.0.0.1");
        search(0);
        assertEquals("Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnElementGonder).performClick();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Bir sorun oluştu! İnternet bağlantınızı kont rol edip, tekrar eşleştirme yapınız.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inMobileModeAPatientFromThePhonesListGetsPhotos() throws Exception {
        // In mobile mode the patient comes from the phone's own list; this one has a null birth
        // date and no ClinicDb row.
        Database local = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        local.insertHastaListesi("20000000002", "ALİ", "DEMİR", null, "1", "", "");   // no birth date, not on the clinic DB
        open();
        activity.findViewById(R.id.rb_mobil).performClick();
        ((EditText) activity.findViewById(R.id.etHastaTc)).setText("20000000002");
        activity.findViewById(R.id.imgSearch).performClick();
        latest().getListView().performItemClick(null, 0, 0);
        // CINSIYETI "1" from the phone's list is shown as Erkek.
        assertTrue(Device.texts(activity).containsAll(Arrays.asList("ALİ DEMİR", "Erkek")));
        takePhoto();
        assertEquals(1, rows().size());
        // The not-found warning must stay hidden, because the patient was found in the phone's
        // list.
        assertFalse(Device.texts(activity).contains("Girilen T.C. Kimlik numarasına ait bilgi bulunamadı."));
        // The photo's local H_DOKUMANLAR row keeps the first name and surname taken from the
        // phone's list.
        Cursor row = local.getReadableDatabase().rawQuery("SELECT ADI, SOYADI FROM H_DOKUMANLAR WHERE TCKIMLIKNO = '20000000002'", null);
        assertTrue(row.moveToNext());
        assertEquals("ALİ DEMİR", row.getString(0) + " " + row.getString(1));
        row.close();
    }
}

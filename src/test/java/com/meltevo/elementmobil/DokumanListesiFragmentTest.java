/*
 * Robolectric test of the document list screen. Setup writes three green JPEGs into the app's DCIM
 * folder, each with a matching local database row: two from today (one already marked sent) and
 * one from yesterday. It also points the app's server settings at the H2 database of `db` and
 * empties its document table. The test lists today's photos, opens one in a viewer, sends, and
 * checks that only the unsent photo reached H_KISI_DOKUMAN and that a second press finds nothing.
 * It then deletes both rows by long press. `openPhotos` counts open descriptors through
 * /proc/self/fd, so it needs a Linux-style /proc.
 */
package com.meltevo.elementmobil;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Stream;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DokumanListesiFragmentTest {

    ClinicDb db;
    Database local;
    NavBarActivity activity;
    ListView list;
    /**
     * `today` is the dd.MM.yyyy form the list shows; `gun` is the ddMMyyyy prefix of each photo's
     * file name.
     */
    String today, gun;

    @Before
    public void photosOnThePhone() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Device.wifi(ctx);
        Device.storage(ctx);
        db = StandIns.start();
        local = new Database(ctx, "ElementMobil.db", null, 47);
        local.insert("PC", "ELEMENT", "", String.valueOf(db.port()), "127.0.0.1");
        try (Connection c = db.h2()) {
            // Empties the document table so the later query sees only what this test sends.
            c.createStatement().execute("DELETE FROM H_KISI_DOKUMAN");
        }
        Calendar c = Calendar.getInstance();
        today = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
        gun = new SimpleDateFormat("ddMMyyyy").format(c.getTime());
        // Names follow ddMMyyyy_HHmmss_tc_…; the last argument is the sent flag (0 unsent, 1
        // sent).
        photo(today, gun + "_093000_30000000001_123_1.jpg", "30000000001", 0);
        photo(today, gun + "_101500_30000000002_456_2.jpg", "30000000002", 1);
        // A photo from the day before must not appear in today's list.
        c.add(Calendar.DAY_OF_MONTH, -1);
        photo(new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                new SimpleDateFormat("ddMMyyyy").format(c.getTime()) + "_110000_30000000001_789_3.jpg", "30000000001", 0);
    }

    /** A photo taken on the phone: its picture in the app's DCIM folder and its row in the local database. */
    private void photo(String tarih, String name, String tc, int sent) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DCIM), name))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is cut from the name. For "…_093000_…", `substring(9, 11)` is "09" and
        // `substring(11, 13)` is "30", so the stored time is "<tarih> 09:30:00".
        local.insertHDokumanlar(tc, "AD", "SOYAD", tarih + " " + name.substring(9, 11) + ":" + name.substring(11, 13) + ":00", name, 1, 1, sent);
    }

    /**
     * Builds each row's view from the adapter and joins its name and status texts with a space.
     * The result is empty while no adapter is set.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.aNametxt)).getText() + " " + ((TextView) row.findViewById(R.id.aVersiontxt)).getText());
        }
        return rows;
    }

    /** The files of the app's DCIM folder that this JVM holds open, by its open file descriptors. */
    static long openPhotos(Context ctx) throws Exception {
        // Uses the canonical path plus "/" so that resolved link targets compare exactly and a
        // sibling folder sharing the prefix does not match.
        String dcim = ctx.getExternalFilesDir(Environment.DIRECTORY_DCIM).getCanonicalPath() + "/";
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> readLink(fd).startsWith(dcim)).count();
        }
    }

    private static String readLink(Path fd) {
        try {
            return Files.readSymbolicLink(fd).toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void delete(int position) {
        // Calls the long-click listener directly with a null view and the position as id, then
        // confirms the appcompat AlertDialog it is expected to show.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
    }

    @Test
    public void theDateListShowsThatDaysPhotosAndSendsThemAll() throws Exception {
        activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_dokumanlistesi));
        Device.idle();
        list = activity.findViewById(R.id.dokumanList);
        activity.findViewById(R.id.tarihSec).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        activity.findViewById(R.id.btndokumanListele).performClick();
        // Rows are in time order with their sent state; yesterday's photo is absent.
        assertEquals(Arrays.asList(today + " - 09:30:00 Element AHBS'ye gönderilmedi.", today + " - 10:15:00 Element AHBS'ye gönderildi."), rows());
        assertEquals(0, openPhotos(activity));   // the pictures were read and let go

        // a tap shows the photo in a viewer, through a URI it can open
        list.performItemClick(null, 0, 0);
        // Tapping row 0 starts an ACTION_VIEW intent. Its data URI, read back through the content
        // resolver, must give the file's exact bytes.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream shown = activity.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), gun + "_093000_30000000001_123_1.jpg").toPath()), shown.readAllBytes());
        }

        // The session count taken before sending lets the wait below confirm that the send closed
        // its connection.
        int open = db.sessions();
        activity.findViewById(R.id.btnElementeGonder).performClick();
        Device.settle();
        // A successful send clears the list.
        assertEquals(0, rows().size());
        Device.waitUntil(() -> db.sessions() <= open);   // the send let its connection go
        activity.findViewById(R.id.btnElementeGonder).performClick();   // pressed again at once
        Device.settle();
        assertTrue(Device.texts(activity).contains("Gönderilecek döküman yok yada bir sorun oluştu lütfen yeniden deneyiniz."));   // nothing left to send
        try (Connection c = db.h2()) {
            ResultSet rs = c.createStatement().executeQuery("SELECT TCKIMLIKNO || ' ' || DOSYAADI || ' ' || UZANTI FROM H_KISI_DOKUMAN ORDER BY DOSYAADI");
            List<String> sent = new ArrayList<>();
            while (rs.next()) sent.add(rs.getString(1));
            assertEquals(Arrays.asList("30000000001 " + gun + "_093000_30000000001_123_1.jpg JPG"), sent);   // the one already sent is not sent again, the unsent one once
        }
        activity.findViewById(R.id.btndokumanListele).performClick();
        // Listing again shows both rows as sent, so the send also flagged the 09:30 row in the
        // local database.
        assertEquals(Arrays.asList(today + " - 09:30:00 Element AHBS'ye gönderildi.", today + " - 10:15:00 Element AHBS'ye gönderildi."), rows());

        // Each delete removes the top row. After the last one, the list shows the no-record
        // message, and sending reports a different message from the one shown after a completed
        // send.
        delete(0);
        assertEquals(Arrays.asList(today + " - 10:15:00 Element AHBS'ye gönderildi."), rows());
        delete(0);
        assertEquals(0, rows().size());
        assertTrue(Device.texts(activity).contains("Belirtilen tarihte kayıt bulunamadı."));
        activity.findViewById(R.id.btnElementeGonder).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Gönderilecek döküman bulunamadı."));
    }
}

/*
 * Checks the exam screen end to end against a ClinicDb: picking a stored patient, adding and
 * removing diagnoses and drugs, saving and sending, and a later exam whose send fails. The static
 * helpers are shared: device pairs the phone and fills its lists, open shows a screen, and pick
 * and alert drive dialogs. waitFor polls for a text, and rows reads ClinicDb tables. The test
 * reads both the clinic tables and the phone's own SQLite tables to check that protocol number and
 * send state agree.
 */
package com.meltevo.elementmobil;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fixed screen size gives the lists room to lay out the view holders the test clicks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MuayeneFragmentTest {

    /**
     * The T.C. of the one patient device() stores, used for every lookup.
     */
    static final String TC = "20000000010";

    /** The view of this class in a dialog's window (the search dialog's list and filter field). */
    static <T extends View> T in(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = in(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Picks the item at this place of the search dialog's list after typing the filter. */
    static void pick(String filter, int position) {
        // Takes both the filter field and the list from the newest dialog. The filter is set
        // first, so position counts within the filtered list; for example, "XANAX" is at position
        // 0.
        Dialog search = ShadowDialog.getLatestDialog();
        in(search.getWindow().getDecorView(), EditText.class).setText(filter);
        ListView list = in(search.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        Device.idle();
    }

    static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Polls up to 100 times, sleeping 100 ms and running the main looper each time, so it waits
     * about ten seconds for background work. It then asserts, with all shown texts as the failure
     * message.
     */
    static void waitFor(NavBarActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !Device.texts(activity).contains(text); i++) {
            Thread.sleep(100);
            Device.idle();
        }
        assertTrue(Device.texts(activity).toString(), Device.texts(activity).contains(text));
    }

    /**
     * Runs a query with its arguments bound in order and returns one string per row, columns
     * joined by "|", for example "8699002|1|3|2|1x0,25|1". A SQL NULL becomes "null".
     */
    static List<String> rows(Connection c, String sql, Object... args) throws Exception {
        List<String> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int k = 1; k <= rs.getMetaData().getColumnCount(); k++) row.append(k > 1 ? "|" : "").append(rs.getString(k));
                    out.add(row.toString());
                }
            }
        }
        return out;
    }

    /** The device paired with the clinic stand-in, with the population, ICD-10 and drug lists downloaded. */
    static Database device(ClinicDb clinic) {
        Device.wifi(RuntimeEnvironment.getApplication());
        Database database = new Database(RuntimeEnvironment.getApplication(), "ElementMobil.db", null, 47);
        database.insert("PC", "ELEMENT", "", String.valueOf(clinic.port()), "127.0.0.1");
        database.insertHekimadsoyadBirim("DR. AYŞE YILMAZ", "100001", "12345678901", "MERKEZ 1 NOLU ASM", "654321", "Sifre123", "12345678901");
        database.insertHastaListesi(TC, "ALİ", "KAYA", "1980-05-17 00:00:00.0", "1", "", "05321234567");
        database.insertTaniListesi("A00-A09", "BAĞIRSAK ENFEKSİYÖZ HASTALIKLARI");
        database.insertTaniListesi("I10", "ESANSİYEL HİPERTANSİYON");
        database.insertTaniListesi("J02.9", "AKUT FARENJİT");
        database.insertTaniListesi("J06.9", "AKUT ÜST SOLUNUM YOLU ENFEKSİYONU");
        database.insertReceteListesi("8699001", "ARVELES 25 MG TABLET", "0", "", "1", "1", "3", "1", "", "");
        // This drug differs from the first in its third value, "1" where the first has "0"; the
        // test expects it to be shown as Yeşil Reçete.
        database.insertReceteListesi("8699002", "XANAX 0,5 MG TABLET", "1", "", "1", "1", "3", "1", "", "");
        return database;
    }

    /**
     * Idles after setup and again after navigating, so the fragment has finished loading before
     * the caller reads it.
     */
    static NavBarActivity open(int navItem) {
        NavBarActivity activity = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        Device.idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        Device.idle();
        return activity;
    }

    @Test
    public void examOfStoredPatientIsSavedAndSentWithItsProtocolNumberKept() throws Exception {
        ClinicDb clinic = StandIns.start();
        Database database = device(clinic);
        NavBarActivity activity = open(R.id.nav_muayene);

        // the patient from the stored population, then a new exam
        assertTrue(Device.texts(activity).contains("YENİ MUAYENE"));
        activity.findViewById(R.id.imgAdd).performClick();
        pick("KAYA", 0);
        // Picking from the population list fills the T.C. field.
        assertEquals(TC, ((TextView) activity.findViewById(R.id.etHastaTc)).getText().toString());
        activity.findViewById(R.id.imgSearch).performClick();
        Device.idle();
        // The stored birth value "1980-05-17 00:00:00.0" is shown as 17.05.1980.
        assertTrue(Device.texts(activity).contains("17.05.1980"));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();

        // three diagnoses, the first removed again
        for (String kod : new String[]{"J02.9", "J06.9", "I10"}) {
            activity.findViewById(R.id.btntanisec).performClick();
            pick(kod, 0);
        }
        RecyclerView rvTani = activity.findViewById(R.id.rvTani);
        // Clicking the first diagnosis, J02.9, and confirming removes it, leaving I10 and J06.9,
        // which the clinic query below expects.
        rvTani.findViewHolderForAdapterPosition(0).itemView.performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(2, rvTani.getAdapter().getItemCount());

        // two drugs; the second is found by typing, so the dialog's position 0 is not its place in the list
        activity.findViewById(R.id.btnrecete).performClick();
        pick("ARVELES", 0);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        activity.findViewById(R.id.btnrecete).performClick();
        pick("XANAX", 0);
        AlertDialog form = alert();
        // Checks the form's prescription type for the second drug; its period is set to 2 before
        // confirming.
        assertEquals("Yeşil Reçete", ((TextView) form.findViewById(R.id.txtReceteTuru)).getText().toString());
        ((EditText) form.findViewById(R.id.etPeriyot)).setText("2");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        RecyclerView rvRecete = activity.findViewById(R.id.rvRecete);
        // Removing position 0 deletes ARVELES and leaves XANAX.
        rvRecete.findViewHolderForAdapterPosition(0).itemView.performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(1, rvRecete.getAdapter().getItemCount());

        // save at the ASM and send now
        ((EditText) activity.findViewById(R.id.tvsikayet)).setText("bogaz agrisi");
        ((EditText) activity.findViewById(R.id.tvsonuc)).setText("tedavi verildi");
        activity.findViewById(R.id.btnKaydet).performClick();
        // Chooses the first save option and confirms, then confirms sending right away.
        alert().getListView().performItemClick(null, 0, 0);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity, "MUAYENE ELEMENT AHBS'YE GÖNDERİLDİ");

        try (Connection c = clinic.h2()) {
            // There must be exactly one exam row for the patient; its fields are ID, protocol
            // number, complaint, result and MOBIL.
            List<String> kabul = rows(c, "SELECT ID, BAKANLIKPROTOKOLNO, SIKAYETI, SONUC, MOBIL FROM H_MUAYENE_KABUL WHERE TCKIMLIKNO = ?", TC);
            assertEquals(1, kabul.size());
            String[] k = kabul.get(0).split("\\|");
            // The complaint and result typed in lower case are stored in upper case, and MOBIL is
            // 1.
            assertEquals("BOGAZ AGRISI|TEDAVI VERILDI|1", k[2] + "|" + k[3] + "|" + k[4]);
            // Diagnoses are keyed by the exam's ID, and J02.9 is absent.
            assertEquals("[I10, J06.9]", rows(c, "SELECT TANIKODU FROM H_MUAYENE_TANI WHERE MUAYENEID = ? ORDER BY TANIKODU", k[0]).toString());
            // Only XANAX is stored, with the typed period 2.
            assertEquals("[8699002|1|3|2|1x0,25|1]", rows(c, "SELECT BARKOD, KULLANIMSEKLI, PERIYOTBIRIM, PERIYOT, DOZ, KUTU FROM H_MUAYENE_ILAC WHERE MUAYENEID = ?", k[0]).toString());
            // The phone's own exam row must hold the clinic's protocol number, send state 1, and
            // the drug's period unit 3 and period 2.
            try (Cursor cur = database.getReadableDatabase().rawQuery("SELECT M.PROTOKOLNO, M.GONDERIMDURUM, R.PERIYOTBIRIM, R.PERIYOT FROM MUAYENE_TANIM M JOIN MUAYENE_RECETELER R ON R.MUAYENEID = M.ID WHERE M.TCKIMLIKNO = ?", new String[]{TC})) {
                assertTrue(cur.moveToFirst());
                assertEquals(k[1] + "|1|3|2", cur.getString(0) + "|" + cur.getString(1) + "|" + cur.getString(2) + "|" + cur.getString(3));
            }
        }

        // a second exam, opened a while later: its lists start empty, it is not sent before it is saved, it is timed at its
        // opening and its saving, and a send that the clinic refuses is not shown or stored as sent
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Stored times have whole-second resolution, so the test waits a second and rounds the
        // opening time down to the second before comparing.
        Thread.sleep(1000);
        long acilis = System.currentTimeMillis() / 1000 * 1000;
        ((EditText) activity.findViewById(R.id.etHastaTc)).setText(TC);
        activity.findViewById(R.id.imgSearch).performClick();
        Device.idle();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(Device.texts(activity).contains("Ağızdan(Oral) - 1x0,25 - Gün - Kutu: 1"));
        activity.findViewById(R.id.btntanisec).performClick();
        pick("I10", 0);
        activity.findViewById(R.id.btnElementGonder).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Lütfen önce yapılan muayeneyi kayıt ediniz."));
        // Another second passes so the saving time is strictly later than the opening time.
        Thread.sleep(1000);
        try (Connection c = clinic.h2()) {
            // Renaming the table makes the clinic's insert fail, so the send is refused.
            c.createStatement().execute("ALTER TABLE H_MUAYENE_KABUL RENAME TO H_MUAYENE_KABUL_");
            try {
                activity.findViewById(R.id.btnKaydet).performClick();
                alert().getListView().performItemClick(null, 0, 0);
                alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                Device.idle();
                alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                waitFor(activity, "Muayene Element AHBS gönderilirken bir sorun oluştu. Lütfen tekrar deneyiniz.");
            } finally {
                // The name is restored in finally, so the ClinicDb is usable again even if the
                // wait fails.
                c.createStatement().execute("ALTER TABLE H_MUAYENE_KABUL_ RENAME TO H_MUAYENE_KABUL");
            }
        }
        // The newest exam of the patient, which is the refused one.
        try (Cursor cur = database.getReadableDatabase().rawQuery("SELECT BASLANGICZAMANI, BITISZAMANI, GONDERIMDURUM, PROTOKOLNO FROM MUAYENE_TANIM WHERE TCKIMLIKNO = ? ORDER BY ID DESC", new String[]{TC})) {
            assertTrue(cur.moveToFirst());
            SimpleDateFormat saatli = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
            assertTrue(cur.getString(0), saatli.parse(cur.getString(0)).getTime() >= acilis);
            assertTrue(cur.getString(1), saatli.parse(cur.getString(1)).after(saatli.parse(cur.getString(0))));
            // Expects send state 0 and an empty protocol number; "0|" also rules out a null, which
            // would read "0|null".
            assertEquals("0|", cur.getString(2) + "|" + cur.getString(3));
        }
    }
}

/*
 * Drives the exam list screen end to end against the clinic database from StandIns.start. exam()
 * writes today's exams into the device database. The test then lists them through the date picker,
 * opens one exam's prescription, deletes another and sends the rest. A CHECK constraint on
 * H_MUAYENE_KABUL makes the clinic refuse one patient, so the test can check three things: a
 * failed send is reported, the other exams still go, and later sends neither repeat sent exams nor
 * skip the refused one. It ends on an earlier day that has no exams.
 */
package com.meltevo.elementmobil;

import android.app.DatePickerDialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.ClinicDb;
import standin.Device;
import standin.StandIns;

import static com.meltevo.elementmobil.MuayeneFragmentTest.alert;
import static com.meltevo.elementmobil.MuayeneFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MuayeneListesiFragmentTest {

    /**
     * TC[0] gets two diagnoses and a drug, TC[1] none, and TC[2] and TC[3] one diagnosis each.
     */
    static final String[] TC = {"20000000020", "20000000030", "20000000040", "20000000050"};

    /** An exam stored on the device as the exam screen leaves it: opened, then saved with its diagnoses and drugs. */
    static int exam(Database database, String tc, String sikayet, String... tanilar) {
        // Today's date in the dd.MM.yyyy form the device rows use; the start and end times add a
        // fixed clock time to it, so the clinic's end time can be predicted below.
        String gun = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // insertMuayeneTanim returns the new row id as a long, narrowed to int for the diagnosis
        // and drug rows keyed by it.
        int id = (int) database.insertMuayeneTanim(tc, gun, gun + " 09:15:00", "", "", "", "", "0", "");
        database.updateMuayeneTanim(id, gun + " 09:30:00", sikayet, "", "0", "1");
        for (String kod : tanilar) database.insertMuayeneTanilar(id, kod, "TANI " + kod);
        return id;
    }

    @Test
    public void dayListShowsDetailDeletesAndSendsAll() throws Exception {
        ClinicDb clinic = StandIns.start();
        Database database = MuayeneFragmentTest.device(clinic);
        // Patients are stored before the exams; the list row checked below joins TC, first name
        // and surname, e.g. TC[0] - HASTA0 SOYAD.
        for (int i = 0; i < TC.length; i++) database.insertHastaListesi(TC[i], "HASTA" + i, "SOYAD", "1990-01-01", "2", "", "");
        int first = exam(database, TC[0], "HASTA'NIN ÖKSÜRÜĞÜ", "J06.9", "I10");
        database.insertMuayeneReceteler(first, "8699002", "XANAX 0,5 MG TABLET", 1, "1", "0,5", 2, 3, 2, "TOK KARNINA");
        exam(database, TC[1], "");               // opened, never given a diagnosis: not sent
        exam(database, TC[2], "ATEŞ", "J02.9");
        exam(database, TC[3], "BAŞ AĞRISI", "R51");
        NavBarActivity activity = MuayeneFragmentTest.open(R.id.nav_muayeneListesi);

        // The picker is accepted with its date unchanged, and the four-row check relies on that
        // date being the day exam() stored.
        activity.findViewById(R.id.muayenetarihsec).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        activity.findViewById(R.id.btnmuayeneListele).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains(TC[0] + " - HASTA0 SOYAD"));
        ListView list = activity.findViewById(R.id.muayeneList);
        assertEquals(4, list.getCount());

        // detail of the first exam: its prescription
        list.performItemClick(null, 0, 0);
        // The neutral button of the item dialog shows the prescription, with barcode, drug name,
        // box count 2 and the note.
        alert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Barkod: 8699002\nİlaç adı: XANAX 0,5 MG TABLET\nKutu adedi: 2\nAciklama: TOK KARNINA"));

        // delete the last one
        list.performItemClick(null, 3, 3);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Muayene başarı ile silindi"));
        assertEquals(3, list.getCount());

        // the clinic refuses the first exam: the next one still goes, and the send is not shown as a success
        try (Connection c = clinic.h2()) {
            // The CHECK rejects any row for TC[0], so the clinic insert of the first exam fails
            // while TC[2]'s is accepted; finally drops it so the retry below finds a normal table.
            c.createStatement().execute("ALTER TABLE H_MUAYENE_KABUL ADD CONSTRAINT RET CHECK (TCKIMLIKNO <> '" + TC[0] + "')");
            try {
                activity.findViewById(R.id.btnElementeGonder).performClick();
                MuayeneFragmentTest.waitFor(activity, "Muayene Element AHBS gönderilirken bir sorun oluştu. Lütfen tekrar deneyiniz.");
            } finally {
                c.createStatement().execute("ALTER TABLE H_MUAYENE_KABUL DROP CONSTRAINT RET");
            }
            // Only TC[2] reached the clinic: TC[0] was refused, TC[1] has no diagnosis and TC[3]
            // was deleted.
            assertEquals("[" + TC[2] + "]", rows(c, "SELECT TCKIMLIKNO FROM H_MUAYENE_KABUL WHERE TCKIMLIKNO IN (?, ?)", TC[0], TC[2]).toString());
        }
        activity.findViewById(R.id.btnElementeGonder).performClick();   // the refused one goes, the sent one not twice
        MuayeneFragmentTest.waitFor(activity, "Muayeneler Element AHBS'ye başarı ile gönderilmiştir.");
        activity.findViewById(R.id.btnElementeGonder).performClick();   // again: the sent ones do not go twice
        Device.settle();
        try (Connection c = clinic.h2()) {
            // Reads each clinic exam of the four patients, with diagnoses joined in code order and
            // drugs as BARKOD;KULLANIMSEKLI;PERIYOTBIRIM;PERIYOT;DOZ;KUTU;ACIKLAMA, ordered by
            // clinic id.
            List<String> sent = rows(c, "SELECT K.TCKIMLIKNO, K.SIKAYETI, K.MOBIL, CAST(K.MUAYENEBITISZAMANI AS VARCHAR), "
                    + "(SELECT LISTAGG(T.TANIKODU, ',') WITHIN GROUP (ORDER BY T.TANIKODU) FROM H_MUAYENE_TANI T WHERE T.MUAYENEID = K.ID), "
                    + "(SELECT LISTAGG(I.BARKOD || ';' || I.KULLANIMSEKLI || ';' || I.PERIYOTBIRIM || ';' || I.PERIYOT || ';' || I.DOZ || ';' || I.KUTU || ';' || I.ACIKLAMA, ',') FROM H_MUAYENE_ILAC I WHERE I.MUAYENEID = K.ID) "
                    + "FROM H_MUAYENE_KABUL K WHERE K.TCKIMLIKNO IN (?, ?, ?, ?) ORDER BY K.ID", TC[0], TC[1], TC[2], TC[3]);
            // The clinic end time is read back as yyyy-MM-dd, not the device's dd.MM.yyyy.
            String gun = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
            // TC[2] comes first because TC[0] only got a clinic id on the second send. TC[2] has
            // no drugs, so its LISTAGG is null. TC[0]'s dose 1x0,5 joins the "1" and "0,5"
            // arguments.
            assertEquals("[" + TC[2] + "|ATEŞ|1|" + gun + " 09:30:00|J02.9|null, "
                    + TC[0] + "|HASTA'NIN ÖKSÜRÜĞÜ|1|" + gun + " 09:30:00|I10,J06.9|8699002;1;3;2;1x0,5;2;TOK KARNINA]", sent.toString());
        }
        // Status lines in list order: TC[0] and TC[2] sent, and TC[1], which has no diagnosis, not
        // sent.
        List<String> durum = new ArrayList<>();
        for (String t : Device.texts(activity)) if (t.startsWith("Element AHBS'ye")) durum.add(t);
        assertEquals("[Element AHBS'ye gönderildi., Element AHBS'ye gönderilmedi., Element AHBS'ye gönderildi.]", durum.toString());

        // a day without exams: the earlier day's list goes, and there is nothing to send
        activity.findViewById(R.id.muayenetarihsec).performClick();
        DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so this is 1 January 2001.
        tarih.updateDate(2001, 0, 1);
        tarih.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        activity.findViewById(R.id.btnmuayeneListele).performClick();
        Device.idle();
        assertEquals(0, list.getCount());
        activity.findViewById(R.id.btnElementeGonder).performClick();
        Device.idle();
        assertTrue(Device.texts(activity).contains("Gönderilecek muayene bulunamadı."));
    }
}

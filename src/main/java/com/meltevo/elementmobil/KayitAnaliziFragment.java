/*
 * Shows record counts for a chosen date range. There are twelve categories, each split into three
 * columns, read from a remote SQL database. onCreateView binds the three range radio buttons and
 * the 36 count labels, sets today's range through tarihDuzenle and starts the first fetch; every
 * radio click recomputes the range and fetches again. The range lives in the shared fields ilkgun
 * and songun, so tarihDuzenle must run before asyncKayitAnalizi, whose doInBackground splices both
 * into one SQL query. The task opens a JDBC connection on a worker thread and reads the single
 * result row into its own string fields; onPostExecute then copies those fields into the labels on
 * the UI thread.
 */
package com.meltevo.elementmobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment that is also the click listener of its own radio buttons, so every range change arrives
 * in onClick. Its fields hold the inflated view, the helper objects and the date range that the
 * inner task reads.
 */
public class KayitAnaliziFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every findViewById lookup in this class goes through it.
     */
    View myView;
    /**
     * Activity captured in onCreateView and reused for dialogs, toasts and the network check,
     * including from inside the background task.
     */
    Context mContext;
    ScrollView scrllkayitanalizi;

    /**
     * Exclusive range choices; onClick maps rb_today, rb_week and rb_month to tarihDuzenle
     * arguments 0, 1 and 2.
     */
    RadioButton rbtoday, rbweek, rbmonth;
    /**
     * Inclusive start and end of the range as month.day.year text. tarihDuzenle writes them on the
     * UI thread and doInBackground reads them when it builds the query. Both are null until the
     * first tarihDuzenle call, which onCreateView makes before the first fetch.
     */
    String ilkgun, songun;
    /**
     * Formatter kept from the most recent today range; the week and month branches build local
     * formatters instead and leave this field as it was.
     */
    SimpleDateFormat simpledateformat;

    /**
     * Instance created here with new rather than obtained from the host, and called only for its
     * helper methods: alert dialogs, the connectivity check and opening the JDBC connection.
     */
    NavBarActivity navBarActivity;

    /**
     * Local database helper; select() runs once in onCreateView before the pairing check and again
     * in onPreExecute before each fetch.
     */
    Database database;
    /**
     * Connection assigned at the start of every doInBackground run and closed in that run's
     * finally block when it is non-null.
     */
    Connection con;

    /**
     * Count labels, one row per category and three columns. Kesin shows the ISLEMTURU = 0 count,
     * Misafir the ISLEMTURU = 1 count and Gezici the MOBIL = 1 count; the obesity row filters
     * differently, as described at the code that reads it.
     */
    TextView muayeneKesin, muayeneMisafir, muayeneGezici;
    TextView onBes49KadinKesin, onBes49KadinMisafir, onBes49KadinGezici;
    TextView gebebildirimKesin, gebebildirimMisafir, gebebildirimGezici;
    TextView gebeizlemKesin, gebeizlemMisafir, gebeizlemGezici;
    TextView gebeliksonKesin, gebeliksonMisafir, gebeliksonGezici;
    TextView lohusaKesin, lohusaMisafir, lohusaGezici;
    TextView bebekizlemKesin, bebekizlemMisafir, bebekizlemGezici;
    TextView cocukizlemKesin, cocukizlemMisafir, cocukizlemGezici;
    TextView asibebekKesin, asibebekMisafir, asibebekGezici;
    TextView asidigerKesin, asidigerMisafir, asidigerGezici;
    TextView obeziteKesin, obeziteMisafir, obeziteGezici;
    TextView olubildirimKesin, olubildirimMisafir, olubildirimGezici;

    /**
     * Builds the screen and starts the first fetch, in a fixed order: page type, local database
     * read, pairing check, view binding, today's range, then the fetch. An empty database name
     * only raises a warning dialog. Execution continues, and startasyncKayitAnalizi still runs if
     * the network check passes, so the task then tries to connect with that empty name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.kayitanalizi_fragment, container, false);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        // Stores the KAYIT page type in the shared Degiskenler state each time this view is
        // created.
        Degiskenler.setSayfaTuru(sayfaTuru.KAYIT);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        // select() runs before the check below reads getDrDbAdi, so whatever it changes in
        // Degiskenler is visible to that check.
        database.select();
        // equals is called on the returned value, so this line relies on getDrDbAdi not returning
        // null.
        if(Degiskenler.getDrDbAdi().equals(""))
        {
            // Warning only; nothing returns here, so binding and the first fetch still follow.
            navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen önce karekod ile eşleştirme yapınız.","TAMAM");
        }
        scrllkayitanalizi = myView.findViewById(R.id.scrollKayitAnalizi);

        rbtoday = myView.findViewById(R.id.rb_today);
        // Marks today as selected to match the tarihDuzenle(0) call below; setChecked from code
        // does not fire the click listener, so no extra fetch starts here.
        rbtoday.setChecked(true);
        rbtoday.setOnClickListener(this);
        rbweek = myView.findViewById(R.id.rb_week);
        rbweek.setOnClickListener(this);
        rbmonth = myView.findViewById(R.id.rb_month);
        rbmonth.setOnClickListener(this);

        // The IDs follow a grid: st2 to st13 are the twelve category rows in the same order as the
        // query's column groups, and stü2, stü3 and stü4 are the Kesin, Misafir and Gezici
        // columns. Each row's three fields must be paired with the matching aliases in
        // onPostExecute.
        muayeneKesin = myView.findViewById(R.id.st2stü2);
        muayeneMisafir = myView.findViewById(R.id.st2stü3);
        muayeneGezici = myView.findViewById(R.id.st2stü4);
        onBes49KadinKesin = myView.findViewById(R.id.st3stü2);
        onBes49KadinMisafir =myView.findViewById(R.id.st3stü3);
        onBes49KadinGezici = myView.findViewById(R.id.st3stü4);
        gebebildirimKesin =myView.findViewById(R.id.st4stü2);
        gebebildirimMisafir = myView.findViewById(R.id.st4stü3);
        gebebildirimGezici = myView.findViewById(R.id.st4stü4);
        gebeizlemKesin =myView.findViewById(R.id.st5stü2);
        gebeizlemMisafir = myView.findViewById(R.id.st5stü3);
        gebeizlemGezici = myView.findViewById(R.id.st5stü4);
        gebeliksonKesin = myView.findViewById(R.id.st6stü2);
        gebeliksonMisafir = myView.findViewById(R.id.st6stü3);
        gebeliksonGezici = myView.findViewById(R.id.st6stü4);
        lohusaKesin = myView.findViewById(R.id.st7stü2);
        lohusaMisafir = myView.findViewById(R.id.st7stü3);
        lohusaGezici = myView.findViewById(R.id.st7stü4);
        bebekizlemKesin = myView.findViewById(R.id.st8stü2);
        bebekizlemMisafir = myView.findViewById(R.id.st8stü3);
        bebekizlemGezici = myView.findViewById(R.id.st8stü4);
        cocukizlemKesin = myView.findViewById(R.id.st9stü2);
        cocukizlemMisafir = myView.findViewById(R.id.st9stü3);
        cocukizlemGezici = myView.findViewById(R.id.st9stü4);
        asibebekKesin = myView.findViewById(R.id.st10stü2);
        asibebekMisafir = myView.findViewById(R.id.st10stü3);
        asibebekGezici = myView.findViewById(R.id.st10stü4);
        asidigerKesin = myView.findViewById(R.id.st11stü2);
        asidigerMisafir = myView.findViewById(R.id.st11stü3);
        asidigerGezici = myView.findViewById(R.id.st11stü4);
        obeziteKesin = myView.findViewById(R.id.st12stü2);
        obeziteMisafir = myView.findViewById(R.id.st12stü3);
        obeziteGezici = myView.findViewById(R.id.st12stü4);
        olubildirimKesin = myView.findViewById(R.id.st13stü2);
        olubildirimMisafir = myView.findViewById(R.id.st13stü3);
        olubildirimGezici = myView.findViewById(R.id.st13stü4);

        // The range must exist before the task starts, because doInBackground substitutes ilkgun
        // and songun into the SQL text.
        tarihDuzenle(0);
        startasyncKayitAnalizi();
        return myView;
    }

    /**
     * Sets ilkgun and songun from a range code: 0 is the current day, 1 the Monday-to-Sunday week
     * around today, and 2 the current calendar month. Any other value leaves both fields
     * unchanged, so the next fetch repeats the previous range. Every branch produces month first,
     * two-digit month text, so the query always receives the same layout.
     */
    public void tarihDuzenle(int aralik)
    {
        Date simdikizaman;
        Calendar calendar = Calendar.getInstance();
        //bugun
        if (aralik == 0)
        {
            // Both ends get the same day string, so the query's >= and <= bounds name a single
            // day.
            simpledateformat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            simdikizaman = calendar.getTime();
            ilkgun = simpledateformat.format(simdikizaman);
            songun = ilkgun;
        }
        //bu hafta
        else if (aralik == 1)
        {
            // Moves the calendar to the Monday of its current week; which week that is follows the
            // calendar's first day of week, taken from the default locale.
            calendar.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
            DateFormat haftaFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            simdikizaman = calendar.getTime();
            ilkgun = haftaFormat.format(simdikizaman);
            // Six days after Monday is Sunday, and add rolls over month and year ends; for
            // example, a week starting on the 29th of a 31-day month ends on the 4th of the next
            // month.
            calendar.add(Calendar.DAY_OF_MONTH,6);
            simdikizaman = calendar.getTime();
            songun = haftaFormat.format(simdikizaman);
        }
        //bu ay
        else if(aralik == 2)
        {
            SimpleDateFormat format1 = new SimpleDateFormat("MM", Locale.getDefault());
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy", Locale.getDefault());
            Date bugun = new Date();
            // Last day of the month from today's calendar, such as 30 for a 30-day month or 29 for
            // February in a leap year; it is at least 28, so it never needs zero padding.
            int ayinSonGunu = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Day is fixed at 01, and month and year come from today's Date formatted separately.
            // Both ends therefore share the MM.dd.yyyy layout: a 30-day month gives month.01.year
            // to month.30.year.
            ilkgun = format1.format(bugun) +".01."+ format2.format(bugun);
            songun = format1.format(bugun) + "." + ayinSonGunu + "." + format2.format(bugun);
        }
    }

    /**
     * Handles all three radio buttons. Only the range update depends on isChecked; the fetch after
     * each if runs on every click, so tapping the button that is already selected reloads the same
     * range. A RadioButton cannot be unchecked by a click, so in practice each click sets the
     * range and then refetches.
     */
    @Override
    public void onClick(View v) {
        // Is the button now checked?
        boolean checked = ((RadioButton) v).isChecked();

        // Check which radio button was clicked
        switch(v.getId()) {
            case R.id.rb_today:
                if (checked)
                    //bugunun tarihini tut
                    tarihDuzenle(0);
                //Data cagir asenkron yöntem
                startasyncKayitAnalizi();
                break;
            case R.id.rb_week:
                if (checked)
                    //haftanin tarihini tut
                    tarihDuzenle(1);
                startasyncKayitAnalizi();
                break;
            case R.id.rb_month:
                if (checked)
                    //ayin tarihlerini tut
                    tarihDuzenle(2);
                startasyncKayitAnalizi();
                break;
        }
    }

    /**
     * Starts a new task only when checkInternet reports a connection; otherwise it shows a warning
     * and leaves the labels as they were. Each call creates a fresh task instance, because an
     * AsyncTask can be executed only once.
     */
    public void startasyncKayitAnalizi()
    {
        // checkInternet receives the activity context; a false result stops the fetch before any
        // progress dialog or task is created.
        if (navBarActivity.checkInternet(mContext))
        {
            new asyncKayitAnalizi().execute();
        }
        else
        {
            // The message asks for the same Wi-Fi network as the host computer; doInBackground
            // reaches the database by the IP and port stored in Degiskenler.
            navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.","TAMAM");
        }
    }

    /**
     * One fetch cycle: onPreExecute runs on the UI thread, doInBackground on a worker thread and
     * onPostExecute back on the UI thread. The 36 string fields carry the counts from the worker
     * to the UI. AsyncTask orders the three callbacks, so the fields are never written and read at
     * the same time.
     */
    private class asyncKayitAnalizi extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute. onPostExecute runs whether the
         * query succeeds or not, because doInBackground catches Exception and returns normally.
         */
        ProgressDialog pdLoading;
        /**
         * One field per column alias of the query, named after it. They stay empty unless a result
         * row is read, and onPostExecute writes them to the labels as they are.
         */
        String MUAYENE_KESIN = "";String MUAYENE_MISAFIR = "";String MUAYENE_MOBIL = "";
        String KADIN_IZLEM_KESIN = "";String KADIN_IZLEM_MISAFIR = "";String KADIN_IZLEM_MOBIL = "";
        String GEBE_BILDIRIM_KESIN = "";String GEBE_BILDIRIM_MISAFIR = "";String GEBE_BILDIRIM_MOBIL = "";
        String GEBE_IZLEM_KESIN = "";String GEBE_IZLEM_MISAFIR = "";String GEBE_IZLEM_MOBIL = "";
        String GEBE_SONLANDIRMA_KESIN = "";String GEBE_SONLANDIRMA_MISAFIR = "";String GEBE_SONLANDIRMA_MOBIL = "";
        String LOHUSA_IZLEM_KESIN = "";String LOHUSA_IZLEM_MISAFIR = "";String LOHUSA_IZLEM_MOBIL = "";
        String BEBEK_IZLEM_KESIN = "";String BEBEK_IZLEM_MISAFIR = "";String BEBEK_IZLEM_MOBIL = "";
        String COCUK_IZLEM_KESIN = "";String COCUK_IZLEM_MISAFIR = "";String COCUK_IZLEM_MOBIL = "";
        String ASI_BC_KESIN = "";String ASI_BC_MISAFIR = "";String ASI_BC_MOBIL = "";
        String ASI_DIGER_KESIN = "";String ASI_DIGER_MISAFIR = "";String ASI_DIGER_MOBIL = "";
        String OBEZITE_IZLEM_KESIN = "";String OBEZITE_IZLEM_MISAFIR = "";String OBEZITE_IZLEM_MOBIL = "";
        String OLUM_BILDIRIM_KESIN = "";String OLUM_BILDIRIM_MISAFIR = "";String OLUM_BILDIRIM_MOBIL = "";

        /**
         * Because the fields are cleared here, a failed connection or query ends with empty labels
         * rather than the counts from the previous range.
         */
        @Override
        protected void onPreExecute() {
            // Same call onCreateView makes before its pairing check, repeated on the UI thread
            // before every fetch.
            database.select();
            pdLoading = ProgressDialog.show(getActivity(),"Uyarı!", "Veriler güncelleniyor");
            MUAYENE_KESIN = "";MUAYENE_MISAFIR = "";MUAYENE_MOBIL = "";
            KADIN_IZLEM_KESIN = "";KADIN_IZLEM_MISAFIR = "";KADIN_IZLEM_MOBIL = "";
            GEBE_BILDIRIM_KESIN = "";GEBE_BILDIRIM_MISAFIR = "";GEBE_BILDIRIM_MOBIL = "";
            GEBE_IZLEM_KESIN = "";GEBE_IZLEM_MISAFIR = "";GEBE_IZLEM_MOBIL = "";
            GEBE_SONLANDIRMA_KESIN = "";GEBE_SONLANDIRMA_MISAFIR = "";GEBE_SONLANDIRMA_MOBIL = "";
            LOHUSA_IZLEM_KESIN = "";LOHUSA_IZLEM_MISAFIR = "";LOHUSA_IZLEM_MOBIL = "";
            BEBEK_IZLEM_KESIN = "";BEBEK_IZLEM_MISAFIR = "";BEBEK_IZLEM_MOBIL = "";
            COCUK_IZLEM_KESIN = "";COCUK_IZLEM_MISAFIR = "";COCUK_IZLEM_MOBIL = "";
            ASI_BC_KESIN = "";ASI_BC_MISAFIR = "";ASI_BC_MOBIL = "";
            ASI_DIGER_KESIN = "";ASI_DIGER_MISAFIR = "";ASI_DIGER_MOBIL = "";
            OBEZITE_IZLEM_KESIN = "";OBEZITE_IZLEM_MISAFIR = "";OBEZITE_IZLEM_MOBIL = "";
            OLUM_BILDIRIM_KESIN = "";OLUM_BILDIRIM_MISAFIR = "";OLUM_BILDIRIM_MOBIL = "";

        }

        /**
         * Writes all 36 fields, empty or not, to the matching labels; the result argument is not
         * read, since doInBackground returns null in every path.
         */
        @Override
        protected void onPostExecute(String result)
        {
            // Dismissal comes first; the labels are then filled row by row in the same category
            // order as the layout grid and the query.
            pdLoading.dismiss();
            muayeneKesin.setText(MUAYENE_KESIN);muayeneMisafir.setText(MUAYENE_MISAFIR);muayeneGezici.setText(MUAYENE_MOBIL);
            onBes49KadinKesin.setText(KADIN_IZLEM_KESIN);onBes49KadinMisafir.setText(KADIN_IZLEM_MISAFIR);onBes49KadinGezici.setText(KADIN_IZLEM_MOBIL);
            gebebildirimKesin.setText(GEBE_BILDIRIM_KESIN);gebebildirimMisafir.setText(GEBE_BILDIRIM_MISAFIR);gebebildirimGezici.setText(GEBE_BILDIRIM_MOBIL);
            gebeizlemKesin.setText(GEBE_IZLEM_KESIN);gebeizlemMisafir.setText(GEBE_IZLEM_MISAFIR);gebeizlemGezici.setText(GEBE_IZLEM_MOBIL);
            gebeliksonKesin.setText(GEBE_SONLANDIRMA_KESIN);gebeliksonMisafir.setText(GEBE_SONLANDIRMA_MISAFIR);gebeliksonGezici.setText(GEBE_SONLANDIRMA_MOBIL);
            lohusaKesin.setText(LOHUSA_IZLEM_KESIN);lohusaMisafir.setText(LOHUSA_IZLEM_MISAFIR);lohusaGezici.setText(LOHUSA_IZLEM_MOBIL);
            bebekizlemKesin.setText(BEBEK_IZLEM_KESIN);bebekizlemMisafir.setText(BEBEK_IZLEM_MISAFIR);bebekizlemGezici.setText(BEBEK_IZLEM_MOBIL);
            cocukizlemKesin.setText(COCUK_IZLEM_KESIN);cocukizlemMisafir.setText(COCUK_IZLEM_MISAFIR);cocukizlemGezici.setText(COCUK_IZLEM_MOBIL);
            asibebekKesin.setText(ASI_BC_KESIN);asibebekMisafir.setText(ASI_BC_MISAFIR);asibebekGezici.setText(ASI_BC_MOBIL);
            asidigerKesin.setText(ASI_DIGER_KESIN);asidigerMisafir.setText(ASI_DIGER_MISAFIR);asidigerGezici.setText(ASI_DIGER_MOBIL);
            obeziteKesin.setText(OBEZITE_IZLEM_KESIN);obeziteMisafir.setText(OBEZITE_IZLEM_MISAFIR);obeziteGezici.setText(OBEZITE_IZLEM_MOBIL);
            olubildirimKesin.setText(OLUM_BILDIRIM_KESIN);olubildirimMisafir.setText(OLUM_BILDIRIM_MISAFIR);olubildirimGezici.setText(OLUM_BILDIRIM_MOBIL);
        }

        /**
         * Connects, builds and runs one query, copies its columns into the task fields and closes
         * the connection. Every failure ends in a log entry, a printed stack trace or a toast,
         * followed by a null return, so no exception leaves the method.
         */
        @Override
        protected String doInBackground(String... params) {

            publishProgress("Sleeping...");
            try {
                // Database name and host:port both come from Degiskenler; the null check below
                // treats a null return as a failed connection.
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());        // Connect to database
                // A null connection skips the query entirely, so the con.close in the inner
                // finally is only ever reached with a non-null connection.
                if (con == null) {
                    // Toasts must be shown on the UI thread, hence runOnUiThread. The method then
                    // falls through to return null, and onPostExecute writes the empty fields.
                    getActivity().runOnUiThread(() -> Toast.makeText(mContext, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show());
                } else {

                    // One SELECT of 36 uncorrelated scalar subqueries, three per category. Each
                    // counts rows of a category table joined to S_KSF on TCKIMLIKNO and limited to
                    // the range on that table's date column. KESIN aliases filter ISLEMTURU = 0,
                    // MISAFIR aliases ISLEMTURU = 1, and MOBIL aliases MOBIL = 1. Because the
                    // MOBIL filter is separate from ISLEMTURU, one record can be counted both in a
                    // KESIN or MISAFIR column and in the MOBIL column.
                    String sorgu = "SELECT     (SELECT     COUNT(*) AS ADET\n" +
                            "                       FROM          H_MUAYENE_KABUL INNER JOIN\n" +
                            "                                              S_KSF ON S_KSF.TCKIMLIKNO = H_MUAYENE_KABUL.TCKIMLIKNO\n" +
                            "                       WHERE      (H_MUAYENE_KABUL.GELISTARIHI >= @TAR1) AND (H_MUAYENE_KABUL.GELISTARIHI <= @TAR2) AND (H_MUAYENE_KABUL.ISLEMTURU = 0)) \n" +
                            "                      AS MUAYENE_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_MUAYENE_KABUL AS H_MUAYENE_KABUL_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_1 ON S_KSF_1.TCKIMLIKNO = H_MUAYENE_KABUL_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_MUAYENE_KABUL_1.GELISTARIHI >= @TAR1) AND (H_MUAYENE_KABUL_1.GELISTARIHI <= @TAR2) AND (H_MUAYENE_KABUL_1.ISLEMTURU = 1))\n" +
                            "                       AS MUAYENE_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_MUAYENE_KABUL AS H_MUAYENE_KABUL_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_1 ON S_KSF_1.TCKIMLIKNO = H_MUAYENE_KABUL_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_MUAYENE_KABUL_1.GELISTARIHI >= @TAR1) AND (H_MUAYENE_KABUL_1.GELISTARIHI <= @TAR2) AND (H_MUAYENE_KABUL_1.MOBIL = 1)) \n" +
                            "                      AS MUAYENE_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_KADIN_IZLEM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_KADIN_IZLEM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_KADIN_IZLEM.IZLEMTARIHI >= @TAR1) AND (H_KADIN_IZLEM.IZLEMTARIHI <= @TAR2) AND (H_KADIN_IZLEM.ISLEMTURU = 0)) \n" +
                            "                      AS KADIN_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_KADIN_IZLEM AS H_KADIN_IZLEM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_KADIN_IZLEM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_KADIN_IZLEM_2.IZLEMTARIHI >= @TAR1) AND (H_KADIN_IZLEM_2.IZLEMTARIHI <= @TAR2) AND (H_KADIN_IZLEM_2.ISLEMTURU = 1)) \n" +
                            "                      AS KADIN_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_KADIN_IZLEM AS H_KADIN_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_KADIN_IZLEM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_KADIN_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_KADIN_IZLEM_1.IZLEMTARIHI <= @TAR2) AND (H_KADIN_IZLEM_1.MOBIL = 1)) \n" +
                            "                      AS KADIN_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM.GEBELIKTESPITTARIHI >= @TAR1) AND (H_GEBE_BILDIRIM.GEBELIKTESPITTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_GEBE_BILDIRIM.ISLEMTURU = 0)) AS GEBE_BILDIRIM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM AS H_GEBE_BILDIRIM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM_2.GEBELIKTESPITTARIHI >= @TAR1) AND (H_GEBE_BILDIRIM_2.GEBELIKTESPITTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_GEBE_BILDIRIM_2.ISLEMTURU = 1)) AS GEBE_BILDIRIM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM AS H_GEBE_BILDIRIM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM_1.GEBELIKTESPITTARIHI >= @TAR1) AND (H_GEBE_BILDIRIM_1.GEBELIKTESPITTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_GEBE_BILDIRIM_1.MOBIL = 1)) AS GEBE_BILDIRIM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_IZLEM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_IZLEM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_IZLEM.IZLEMTARIHI >= @TAR1) AND (H_GEBE_IZLEM.IZLEMTARIHI <= @TAR2) AND (H_GEBE_IZLEM.ISLEMTURU = 0)) \n" +
                            "                      AS GEBE_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_IZLEM AS H_GEBE_IZLEM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_IZLEM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_IZLEM_2.IZLEMTARIHI >= @TAR1) AND (H_GEBE_IZLEM_2.IZLEMTARIHI <= @TAR2) AND (H_GEBE_IZLEM_2.ISLEMTURU = 1)) \n" +
                            "                      AS GEBE_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_IZLEM AS H_GEBE_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_IZLEM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_GEBE_IZLEM_1.IZLEMTARIHI <= @TAR2) AND (H_GEBE_IZLEM_1.MOBIL = 1)) \n" +
                            "                      AS GEBE_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM AS H_GEBE_BILDIRIM_3 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM_3.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM_3.GSISLEMZAMANI >= @TAR1) AND (H_GEBE_BILDIRIM_3.GSISLEMZAMANI <= @TAR2) AND \n" +
                            "                                                   (H_GEBE_BILDIRIM_3.ISLEMTURU = 0)) AS GEBE_SONLANDIRMA_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM AS H_GEBE_BILDIRIM_3 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM_3.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM_3.GSISLEMZAMANI >= @TAR1) AND (H_GEBE_BILDIRIM_3.GSISLEMZAMANI <= @TAR2) AND \n" +
                            "                                                   (H_GEBE_BILDIRIM_3.ISLEMTURU = 1)) AS GEBE_SONLANDIRMA_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_GEBE_BILDIRIM AS H_GEBE_BILDIRIM_3 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_GEBE_BILDIRIM_3.TCKIMLIKNO\n" +
                            "                            WHERE      (H_GEBE_BILDIRIM_3.GSISLEMZAMANI >= @TAR1) AND (H_GEBE_BILDIRIM_3.GSISLEMZAMANI <= @TAR2) AND (H_GEBE_BILDIRIM_3.MOBIL = 1)) \n" +
                            "                      AS GEBE_SONLANDIRMA_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_LOHUSA_IZLEM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_LOHUSA_IZLEM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_LOHUSA_IZLEM.IZLEMTARIHI >= @TAR1) AND (H_LOHUSA_IZLEM.IZLEMTARIHI <= @TAR2) AND (H_LOHUSA_IZLEM.ISLEMTURU = 0)) \n" +
                            "                      AS LOHUSA_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_LOHUSA_IZLEM AS H_LOHUSA_IZLEM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_LOHUSA_IZLEM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_LOHUSA_IZLEM_2.IZLEMTARIHI >= @TAR1) AND (H_LOHUSA_IZLEM_2.IZLEMTARIHI <= @TAR2) AND (H_LOHUSA_IZLEM_2.ISLEMTURU = 1)) \n" +
                            "                      AS LOHUSA_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_LOHUSA_IZLEM AS H_LOHUSA_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_LOHUSA_IZLEM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_LOHUSA_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_LOHUSA_IZLEM_1.IZLEMTARIHI <= @TAR2) AND (H_LOHUSA_IZLEM_1.MOBIL = 1)) \n" +
                            "                      AS LOHUSA_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM.TURU = 0) AND (H_BC_IZLEM.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM.IZLEMTARIHI <= @TAR2) AND (H_BC_IZLEM.ISLEMTURU = 0)) \n" +
                            "                      AS BEBEK_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM AS H_BC_IZLEM_5 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM_5.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM_5.TURU = 0) AND (H_BC_IZLEM_5.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM_5.IZLEMTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_BC_IZLEM_5.ISLEMTURU = 1)) AS BEBEK_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM AS H_BC_IZLEM_4 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM_4.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM_4.TURU = 0) AND (H_BC_IZLEM_4.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM_4.IZLEMTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_BC_IZLEM_4.MOBIL = 1)) AS BEBEK_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM AS H_BC_IZLEM_3 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM_3.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM_3.TURU = 1) AND (H_BC_IZLEM_3.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM_3.IZLEMTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_BC_IZLEM_3.ISLEMTURU = 0)) AS COCUK_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM AS H_BC_IZLEM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM_2.TURU = 1) AND (H_BC_IZLEM_2.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM_2.IZLEMTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_BC_IZLEM_2.ISLEMTURU = 1)) AS COCUK_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_BC_IZLEM AS H_BC_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_BC_IZLEM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_BC_IZLEM_1.TURU = 1) AND (H_BC_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_BC_IZLEM_1.IZLEMTARIHI <= @TAR2) AND \n" +
                            "                                                   (H_BC_IZLEM_1.MOBIL = 1)) AS COCUK_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR.TURU = 1) AND (H_ASILAR.YAPILANTARIH >= @TAR1) AND (H_ASILAR.YAPILANTARIH <= @TAR2) AND (H_ASILAR.ISLEMTURU = 0)) \n" +
                            "                      AS ASI_BC_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR AS H_ASILAR_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR_2.TURU = 1) AND (H_ASILAR_2.YAPILANTARIH >= @TAR1) AND (H_ASILAR_2.YAPILANTARIH <= @TAR2) AND (H_ASILAR_2.ISLEMTURU = 1)) \n" +
                            "                      AS ASI_BC_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR AS H_ASILAR_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR_1.TURU = 1) AND (H_ASILAR_1.YAPILANTARIH >= @TAR1) AND (H_ASILAR_1.YAPILANTARIH <= @TAR2) AND (H_ASILAR_1.MOBIL = 1)) \n" +
                            "                      AS ASI_BC_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR AS H_ASILAR_5 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR_5.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR_5.TURU > 1) AND (H_ASILAR_5.YAPILANTARIH >= @TAR1) AND (H_ASILAR_5.YAPILANTARIH <= @TAR2) AND (H_ASILAR_5.ISLEMTURU = 0)) \n" +
                            "                      AS ASI_DIGER_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR AS H_ASILAR_4 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR_4.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR_4.TURU > 1) AND (H_ASILAR_4.YAPILANTARIH >= @TAR1) AND (H_ASILAR_4.YAPILANTARIH <= @TAR2) AND (H_ASILAR_4.ISLEMTURU = 1)) \n" +
                            "                      AS ASI_DIGER_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_ASILAR AS H_ASILAR_3 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_ASILAR_3.TCKIMLIKNO\n" +
                            "                            WHERE      (H_ASILAR_3.TURU > 1) AND (H_ASILAR_3.YAPILANTARIH >= @TAR1) AND (H_ASILAR_3.YAPILANTARIH <= @TAR2) AND (H_ASILAR_3.MOBIL = 1)) \n" +
                            "                      AS ASI_DIGER_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OBEZITE_IZLEM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OBEZITE_IZLEM.TCKIMLIKNO INNER JOIN\n" +
                            "                                                   H_KSF_ADRES ON S_KSF_2.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO AND H_KSF_ADRES.DURUM = 1 AND H_KSF_ADRES.KSFDURUM = 0\n" +
                            "                            WHERE      (H_OBEZITE_IZLEM.IZLEMTARIHI >= @TAR1) AND (H_OBEZITE_IZLEM.IZLEMTARIHI <= @TAR2)) AS OBEZITE_IZLEM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OBEZITE_IZLEM AS H_OBEZITE_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OBEZITE_IZLEM_1.TCKIMLIKNO INNER JOIN\n" +
                            "                                                   H_KSF_ADRES AS H_KSF_ADRES_1 ON S_KSF_2.TCKIMLIKNO = H_KSF_ADRES_1.TCKIMLIKNO AND H_KSF_ADRES_1.DURUM = 1 AND \n" +
                            "                                                   H_KSF_ADRES_1.KSFDURUM = 1\n" +
                            "                            WHERE      (H_OBEZITE_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_OBEZITE_IZLEM_1.IZLEMTARIHI <= @TAR2)) AS OBEZITE_IZLEM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OBEZITE_IZLEM AS H_OBEZITE_IZLEM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OBEZITE_IZLEM_1.TCKIMLIKNO INNER JOIN\n" +
                            "                                                   H_KSF_ADRES AS H_KSF_ADRES_1 ON S_KSF_2.TCKIMLIKNO = H_KSF_ADRES_1.TCKIMLIKNO AND H_KSF_ADRES_1.DURUM = 1 AND \n" +
                            "                                                   H_KSF_ADRES_1.ISLEMTURU = 1\n" +
                            "                            WHERE      (H_OBEZITE_IZLEM_1.IZLEMTARIHI >= @TAR1) AND (H_OBEZITE_IZLEM_1.IZLEMTARIHI <= @TAR2)) AS OBEZITE_IZLEM_MOBIL,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OLUM_BILDIRIM INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OLUM_BILDIRIM.TCKIMLIKNO\n" +
                            "                            WHERE      (H_OLUM_BILDIRIM.OLUMTARIHI >= @TAR1) AND (H_OLUM_BILDIRIM.OLUMTARIHI <= @TAR2) AND (H_OLUM_BILDIRIM.ISLEMTURU = 0)) \n" +
                            "                      AS OLUM_BILDIRIM_KESIN,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OLUM_BILDIRIM AS H_OLUM_BILDIRIM_2 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OLUM_BILDIRIM_2.TCKIMLIKNO\n" +
                            "                            WHERE      (H_OLUM_BILDIRIM_2.OLUMTARIHI >= @TAR1) AND (H_OLUM_BILDIRIM_2.OLUMTARIHI <= @TAR2) AND (H_OLUM_BILDIRIM_2.ISLEMTURU = 1)) \n" +
                            "                      AS OLUM_BILDIRIM_MISAFIR,\n" +
                            "                          (SELECT     COUNT(*) AS ADET\n" +
                            "                            FROM          H_OLUM_BILDIRIM AS H_OLUM_BILDIRIM_1 INNER JOIN\n" +
                            "                                                   S_KSF AS S_KSF_2 ON S_KSF_2.TCKIMLIKNO = H_OLUM_BILDIRIM_1.TCKIMLIKNO\n" +
                            "                            WHERE      (H_OLUM_BILDIRIM_1.OLUMTARIHI >= @TAR1) AND (H_OLUM_BILDIRIM_1.OLUMTARIHI <= @TAR2) AND (H_OLUM_BILDIRIM_1.MOBIL = 1)) \n" +
                            "                      AS OLUM_BILDIRIM_MOBIL\n" +
                            "FROM         S_KURUM_BILGILERI";

                    // Replaces every @TAR1 and every @TAR2, 36 of each, with the range text
                    // wrapped in single quotes, so each subquery compares its date column against
                    // a literal in the MM.dd.yyyy layout.
                    sorgu = sorgu.replace("@TAR1", "'" + ilkgun + "'");
                    sorgu = sorgu.replace("@TAR2", "'" + songun + "'");
                    //Sorgu calistirigimiz obje
                    Statement stmt = null;
                    try {

                        // The statement is kept in a variable outside this try so the finally
                        // block can close it.
                        stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(sorgu);
                        // The outer FROM yields one row per row of S_KURUM_BILGILERI, all carrying
                        // the same counts, and the loop keeps the last. If that table is empty,
                        // the loop body never runs and every label ends up cleared.
                        while (rs.next()) {
                            // getString turns each integer COUNT into text, which onPostExecute
                            // passes straight to setText.
                            MUAYENE_KESIN = rs.getString("MUAYENE_KESIN");MUAYENE_MISAFIR = rs.getString("MUAYENE_MISAFIR");MUAYENE_MOBIL = rs.getString("MUAYENE_MOBIL");
                            KADIN_IZLEM_KESIN = rs.getString("KADIN_IZLEM_KESIN");KADIN_IZLEM_MISAFIR = rs.getString("KADIN_IZLEM_MISAFIR");KADIN_IZLEM_MOBIL = rs.getString("KADIN_IZLEM_MOBIL");
                            GEBE_BILDIRIM_KESIN = rs.getString("GEBE_BILDIRIM_KESIN");GEBE_BILDIRIM_MISAFIR = rs.getString("GEBE_BILDIRIM_MISAFIR");GEBE_BILDIRIM_MOBIL = rs.getString("GEBE_BILDIRIM_MOBIL");
                            GEBE_IZLEM_KESIN = rs.getString("GEBE_IZLEM_KESIN");GEBE_IZLEM_MISAFIR = rs.getString("GEBE_IZLEM_MISAFIR");GEBE_IZLEM_MOBIL = rs.getString("GEBE_IZLEM_MOBIL");
                            // The GEBE_SONLANDIRMA counts also come from H_GEBE_BILDIRIM, but they
                            // are filtered on GSISLEMZAMANI instead of GEBELIKTESPITTARIHI. One
                            // notification row can therefore count in both categories, for
                            // different dates.
                            GEBE_SONLANDIRMA_KESIN = rs.getString("GEBE_SONLANDIRMA_KESIN");GEBE_SONLANDIRMA_MISAFIR = rs.getString("GEBE_SONLANDIRMA_MISAFIR");GEBE_SONLANDIRMA_MOBIL = rs.getString("GEBE_SONLANDIRMA_MOBIL");
                            LOHUSA_IZLEM_KESIN = rs.getString("LOHUSA_IZLEM_KESIN");LOHUSA_IZLEM_MISAFIR = rs.getString("LOHUSA_IZLEM_MISAFIR");LOHUSA_IZLEM_MOBIL = rs.getString("LOHUSA_IZLEM_MOBIL");
                            // BEBEK and COCUK both come from H_BC_IZLEM, split by TURU = 0 for the
                            // BEBEK columns and TURU = 1 for the COCUK columns.
                            BEBEK_IZLEM_KESIN = rs.getString("BEBEK_IZLEM_KESIN");BEBEK_IZLEM_MISAFIR = rs.getString("BEBEK_IZLEM_MISAFIR");BEBEK_IZLEM_MOBIL = rs.getString("BEBEK_IZLEM_MOBIL");
                            COCUK_IZLEM_KESIN = rs.getString("COCUK_IZLEM_KESIN");COCUK_IZLEM_MISAFIR = rs.getString("COCUK_IZLEM_MISAFIR");COCUK_IZLEM_MOBIL = rs.getString("COCUK_IZLEM_MOBIL");
                            // ASI_BC counts H_ASILAR rows with TURU = 1 and ASI_DIGER those with
                            // TURU above 1, so rows with TURU of 0 or less fall into neither
                            // category.
                            ASI_BC_KESIN = rs.getString("ASI_BC_KESIN");ASI_BC_MISAFIR = rs.getString("ASI_BC_MISAFIR");ASI_BC_MOBIL = rs.getString("ASI_BC_MOBIL");
                            ASI_DIGER_KESIN = rs.getString("ASI_DIGER_KESIN");ASI_DIGER_MISAFIR = rs.getString("ASI_DIGER_MISAFIR");ASI_DIGER_MOBIL = rs.getString("ASI_DIGER_MOBIL");
                            // The obesity columns differ from the rest: all three also join
                            // H_KSF_ADRES with DURUM = 1 and filter on that table. KESIN uses
                            // KSFDURUM = 0, MISAFIR uses KSFDURUM = 1 and MOBIL uses the address
                            // row's ISLEMTURU = 1. Because of the inner join, a person with
                            // several matching address rows is counted once per such row.
                            OBEZITE_IZLEM_KESIN = rs.getString("OBEZITE_IZLEM_KESIN");OBEZITE_IZLEM_MISAFIR = rs.getString("OBEZITE_IZLEM_MISAFIR");OBEZITE_IZLEM_MOBIL = rs.getString("OBEZITE_IZLEM_MOBIL");
                            OLUM_BILDIRIM_KESIN = rs.getString("OLUM_BILDIRIM_KESIN");OLUM_BILDIRIM_MISAFIR = rs.getString("OLUM_BILDIRIM_MISAFIR");OLUM_BILDIRIM_MOBIL = rs.getString("OLUM_BILDIRIM_MOBIL");
                        }

                    }
                    catch (SQLException e) {
                        // Query errors are only printed; the finally block still closes both
                        // objects, and the fields keep whatever was read, empty if the failure
                        // came before the first row.
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Closing the Statement also closes rs under JDBC; the connection is closed
                        // too. A SQLException thrown by close() itself is caught by the outer catch below.
                        if (stmt != null) stmt.close();
                        // Reached only with a non-null connection, since this try sits inside the
                        // else branch of the null check.
                        con.close();
                    }
                }

            } catch (Exception e) {

                // Catches connection failures, close failures and any other Exception from this
                // method, so doInBackground always returns and onPostExecute always runs.
                Log.e("asyncKayitAnalizi", e.getMessage());
            }

            // onPostExecute ignores this value and reads the task fields instead.
            return null;
        }

    }
}

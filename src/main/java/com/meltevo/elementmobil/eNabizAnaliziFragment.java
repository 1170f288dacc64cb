/*
 * Shows a table of fourteen categories, each with three counts (the Basarili, Basarisiz and Toplam
 * cells), for a date range of today, the current week or the current month. onCreateView binds the
 * TextViews, defaults to today, derives the range into ilkgun and songun with tarihDuzenle, and
 * starts asynceNabizAnalizi through startasyncEnabizAnalizi; each radio click repeats those last
 * two steps. The task blanks its result fields on the UI thread, opens a JDBC connection in the
 * background and runs a stored procedure over the range, copies the result columns into its
 * fields, then writes them to the TextViews in onPostExecute. ilkgun, songun and con are fragment
 * fields shared between the UI thread and the task's worker thread.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class eNabizAnaliziFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById lookup below goes through it.
     */
    View myView;
    /**
     * Created with new rather than taken from the host activity; only its helper methods
     * checkInternet, makeAlertDialog and connectionclass are called here.
     */
    NavBarActivity navBarActivity;
    Database database;
    /**
     * Assigned in doInBackground on the worker thread and closed in that method's finally block,
     * so it is only usable during a single task run.
     */
    Connection con;
    Context mContext;
    /**
     * Only the today branch of tarihDuzenle assigns this field; the week and month branches use
     * local formatters.
     */
    SimpleDateFormat simpledateformat;
    /**
     * Start and end of the query range as MM.dd.yyyy strings, written by tarihDuzenle and spliced
     * into the SQL text by doInBackground.
     */
    String ilkgun,songun;

    ScrollView scrollViewEnabiz;
    RadioButton rbtoday, rbweek, rbmonth;
    /**
     * Each category has three TextViews, the Basarili, Basarisiz and Toplam cells, filled in
     * onPostExecute from the task fields of the same category.
     */
    TextView muayenBasarili, muayeneBasarisiz, muayeneToplam;
    TextView bebekasiBasarili,bebekasiBasarisiz, bebekasiToplam;
    TextView gebebildirimBasarili,gebebildirimBasarisiz, gebebildirimToplam;
    TextView gebeizlemBasarili,gebeizlemBasarisiz, gebeizlemToplam;
    TextView gebeliksonBasarili,gebeliksonBasarisiz, gebeliksonToplam;
    TextView lohusaBasarili,lohusaBasarisiz, lohusaToplam;
    TextView bebekizlemBasarili,bebekizlemBasarisiz, bebekizlemToplam;
    TextView cocukizlemBasarili,cocukizlemBasarisiz, cocukizlemToplam;
    TextView kadinizlemBasarili,kadinizlemBasarisiz, kadinizlemToplam;
    TextView asidigerBasarili,asidigerBasarisiz, asidigerToplam;
    TextView olubildirimBasarili,olubildirimBasarisiz, olubildirimToplam;
    TextView obeziteBasarili,obeziteBasarisiz, obeziteToplam;
    TextView kansertaramaBasarili,kansertaramaBasarisiz, kansertaramaToplam;
    TextView digerisBasarili,digerisBasarisiz,digerisToplam;


    /**
     * Order matters here: the TextViews must be bound and the range computed before the task
     * starts, because onPostExecute writes into these fields and doInBackground reads ilkgun and
     * songun.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.enabizanalizi_fragment,viewGroup,false);
        mContext=getActivity();
        navBarActivity=new NavBarActivity();

        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        // Records ENABIZ as the current page type in the shared Degiskenler state.
        Degiskenler.setSayfaTuru(sayfaTuru.ENABIZ);
        // select() runs before the DrDbAdi check below, so that check sees whatever Degiskenler
        // holds after it.
        database.select();
        // A missing DrDbAdi only raises an alert. The fragment still loads, and the first query
        // below still starts, so the connection attempt in doInBackground must cope with that
        // value being empty.
        if(Degiskenler.getDrDbAdi().equals(""))
        {
            navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen önce karekod ile eşleştirme yapınız.","TAMAM");
        }
        scrollViewEnabiz=myView.findViewById(R.id.scroll_enabiz);

        // Layout rows st2 to st15 each hold one category; within a row stü2 is the Basarili cell,
        // stü3 the Basarisiz cell and stü4 the Toplam cell, and every block below follows that
        // pattern.
        muayenBasarili=myView.findViewById(R.id.st2stü2);
        muayeneBasarisiz=myView.findViewById(R.id.st2stü3);
        muayeneToplam=myView.findViewById(R.id.st2stü4);

        bebekasiBasarili=myView.findViewById(R.id.st3stü2);
        bebekasiBasarisiz=myView.findViewById(R.id.st3stü3);
        bebekasiToplam=myView.findViewById(R.id.st3stü4);

        gebebildirimBasarili=myView.findViewById(R.id.st4stü2);
        gebebildirimBasarisiz=myView.findViewById(R.id.st4stü3);
        gebebildirimToplam=myView.findViewById(R.id.st4stü4);

        gebeizlemBasarili=myView.findViewById(R.id.st5stü2);
        gebeizlemBasarisiz=myView.findViewById(R.id.st5stü3);
        gebeizlemToplam=myView.findViewById(R.id.st5stü4);

        gebeliksonBasarili=myView.findViewById(R.id.st6stü2);
        gebeliksonBasarisiz=myView.findViewById(R.id.st6stü3);
        gebeliksonToplam=myView.findViewById(R.id.st6stü4);

        lohusaBasarili=myView.findViewById(R.id.st7stü2);
        lohusaBasarisiz=myView.findViewById(R.id.st7stü3);
        lohusaToplam=myView.findViewById(R.id.st7stü4);

        bebekizlemBasarili=myView.findViewById(R.id.st8stü2);
        bebekizlemBasarisiz=myView.findViewById(R.id.st8stü3);
        bebekizlemToplam=myView.findViewById(R.id.st8stü4);

        cocukizlemBasarili=myView.findViewById(R.id.st9stü2);
        cocukizlemBasarisiz=myView.findViewById(R.id.st9stü3);
        cocukizlemToplam=myView.findViewById(R.id.st9stü4);

        kadinizlemBasarili=myView.findViewById(R.id.st10stü2);
        kadinizlemBasarisiz=myView.findViewById(R.id.st10stü3);
        kadinizlemToplam=myView.findViewById(R.id.st10stü4);

        asidigerBasarili=myView.findViewById(R.id.st11stü2);
        asidigerBasarisiz=myView.findViewById(R.id.st11stü3);
        asidigerToplam=myView.findViewById(R.id.st11stü4);

        olubildirimBasarili=myView.findViewById(R.id.st12stü2);
        olubildirimBasarisiz=myView.findViewById(R.id.st12stü3);
        olubildirimToplam=myView.findViewById(R.id.st12stü4);

        obeziteBasarili=myView.findViewById(R.id.st13stü2);
        obeziteBasarisiz=myView.findViewById(R.id.st13stü3);
        obeziteToplam=myView.findViewById(R.id.st13stü4);

        kansertaramaBasarili=myView.findViewById(R.id.st14stü2);
        kansertaramaBasarisiz=myView.findViewById(R.id.st14stü3);
        kansertaramaToplam=myView.findViewById(R.id.st14stü4);

        digerisBasarili=myView.findViewById(R.id.st15stü2);
        digerisBasarisiz=myView.findViewById(R.id.st15stü3);
        digerisToplam=myView.findViewById(R.id.st15stü4);

        // Today is checked by default to match the tarihDuzenle(0) call below; all three buttons
        // share this fragment's onClick.
        rbtoday = myView.findViewById(R.id.rb_today);
        rbtoday.setChecked(true);
        rbtoday.setOnClickListener(this);
        rbweek = myView.findViewById(R.id.rb_week);
        rbweek.setOnClickListener(this);
        rbmonth = myView.findViewById(R.id.rb_month);
        rbmonth.setOnClickListener(this);
         // Computes the today range before the first task starts, so the initial query never runs
         // with null dates.
         tarihDuzenle(0);
         startasyncEnabizAnalizi();

        return  myView;
    }

    /**
     * A new task is built on each call because an AsyncTask instance can execute only once. When
     * checkInternet fails no query runs and the TextViews keep the values they already show.
     */
    public void startasyncEnabizAnalizi() {
        if(navBarActivity.checkInternet(mContext))
        {
            new asynceNabizAnalizi().execute();
        }else
        {
            navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.","TAMAM");
        }
    }

    /**
     * typeTarih 0 gives today, 1 the Monday-to-Sunday week and 2 the calendar month; any other
     * value leaves ilkgun and songun as they were. Every result is MM.dd.yyyy in the default
     * locale, the form later spliced into the SQL batch.
     */
    public void tarihDuzenle(int typeTarih) {
        Calendar now = Calendar.getInstance(); //Toma la hora ACTUAL
        Calendar newyear = Calendar.getInstance(); //Toma la hora ACTUAL para luego editar
        if (typeTarih == 0) { //Hoy
            simpledateformat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            ilkgun = simpledateformat.format(now.getTime());
            songun = ilkgun;  //Hoy como inicio y como fin
        } else if (typeTarih == 1) { //Semana
            // Moves to the Monday of the current week, where Calendar decides which week that is
            // from the default locale's first day of week. Adding 6 days then gives the Sunday;
            // DAY_OF_MONTH addition rolls into the next month, so a Monday on the 29th of a 31-day
            // month ends on the 4th.
            newyear.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            ilkgun = simpledateformat.format(newyear.getTime());
            newyear.add(Calendar.DAY_OF_MONTH,6);
            songun = simpledateformat.format(newyear.getTime());
        }

        else if (typeTarih == 2) { //Mes
            // Month and year come from new Date() and the last day from now. A 30-day month yields
            // MM.01.yyyy to MM.30.yyyy; ultimodia is at least 28, so it is always two digits
            // without padding.
            SimpleDateFormat simpledateformatmes = new SimpleDateFormat("MM", Locale.getDefault());
            SimpleDateFormat simpledateformatyear = new SimpleDateFormat("yyyy", Locale.getDefault());
            Date date = new Date();
            int ultimodia = now.getActualMaximum(Calendar.DAY_OF_MONTH); //Obtiene el ultimo dia del mes
            ilkgun = simpledateformatmes.format(date) + ".01." + simpledateformatyear.format(date);
            songun = simpledateformatmes.format(date) + "." + ultimodia + "." + simpledateformatyear.format(date);
        }
    }
    /**
     * The range is recomputed only when the clicked button is checked, but the query is started in
     * every case, so an unchecked click reruns the last range. The cast assumes only the three
     * RadioButtons are registered with this listener.
     */
    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch(v.getId()) {
            case R.id.rb_today:
                if (checked) {
                    tarihDuzenle(0);
                }
                startasyncEnabizAnalizi();
                break;
            case R.id.rb_week:
                if (checked) {
                    tarihDuzenle(1);
                }
                startasyncEnabizAnalizi();
                break;
            case R.id.rb_month:
                if (checked) {
                    tarihDuzenle(2);
                }
                startasyncEnabizAnalizi();
                break;
        }
    }

    /**
     * Each instance runs one query: onPreExecute on the UI thread, doInBackground on a worker
     * thread, then onPostExecute back on the UI thread, with the string fields carrying results
     * between the last two.
     */
    private class asynceNabizAnalizi extends AsyncTask<String, String, String>{
        /**
         * Shown in onPreExecute and dismissed at the start of onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * An empty string is what a cell displays when no row arrives, the connection fails or the
         * query throws.
         */
        String MUAYENE_BASARILI="";
        String MUAYENE_BASARISIZ="";
        String MUAYENE_TOPLAM="";

        String BEBEK_ASI_BASARILI="";
        String BEBEK_ASI_BASARISIZ="";
        String BEBEK_ASI_TOPLAM="";

        String GEBE_BILDIRIM_BASARILI="";
        String GEBE_BILDIRIM_BASARISIZ="";
        String GEBE_BILDIRIM_TOPLAM="";

        String GEBE_IZLEM_BASARILI="";
        String GEBE_IZLEM_BASARISIZ="";
        String GEBE_IZLEM_TOPLAM="";

        String GEBE_SONLANDIRMA_BASARILI="";
        String GEBE_SONLANDIRMA_BASARISIZ="";
        String GEBE_SONLANDIRMA_TOPLAM="";

        String LOHUSA_IZLEM_BASARILI="";
        String LOHUSA_IZLEM_BASARISIZ="";
        String LOHUSA_IZLEM_TOPLAM="";

        String BEBEK_IZLEM_BASARILI="";
        String BEBEK_IZLEM_BASARISIZ="";
        String BEBEK_IZLEM_TOPLAM="";

        String COCUK_IZLEM_BASARILI="";
        String COCUK_IZLEM_BASARISIZ="";
        String COCUK_IZLEM_TOPLAM="";

        String KADIN_IZLEM_BASARILI="";
        String KADIN_IZLEM_BASARISIZ="";
        String KADIN_IZLEM_TOPLAM="";

        String ASI_DIGER_BASARILI="";
        String ASI_DIGER_BASARISIZ="";
        String ASI_DIGER_TOPLAM="";

        String OLUM_BILDIRIM_BASARILI="";
        String OLUM_BILDIRIM_BASARISIZ="";
        String OLUM_BILDIRIM_TOPLAM="";

        String OBEZITE_IZLEM_BASARILI="";
        String OBEZITE_IZLEM_BASARISIZ="";
        String OBEZITE_IZLEM_TOPLAM="";

        String KANSER_TARAMA_BASARILI="";
        String KANSER_TARAMA_BASARISIZ="";
        String KANSER_TARAMA_TOPLAM="";

        String DIGER_ISLEMLER_BASARILI="";
        String DIGER_ISLEMLER_BASARISIZ="";
        String DIGER_ISLEMLER_TOPLAM="";

        /**
         * Blanks every result again before the query, so the table shows empty cells after any run
         * that assigns nothing.
         */
        @Override
        protected void onPreExecute() {
            // Runs select() again on the UI thread ahead of doInBackground, which reads DrDbAdi,
            // Drip and DrPortno from Degiskenler.
            database.select();
            // Modal dialog that stays up for the whole query; getActivity() must be non-null here,
            // so the fragment has to be attached when the task starts.
            progressDialog=ProgressDialog.show(getActivity(),"Uyarı!","Veriler güncelleniyor");

            MUAYENE_BASARILI="";
            MUAYENE_BASARISIZ="";
            MUAYENE_TOPLAM="";

            BEBEK_ASI_BASARILI="";
            BEBEK_ASI_BASARISIZ="";
            BEBEK_ASI_TOPLAM="";

            GEBE_BILDIRIM_BASARILI="";
            GEBE_BILDIRIM_BASARISIZ="";
            GEBE_BILDIRIM_TOPLAM="";

            GEBE_IZLEM_BASARILI="";
            GEBE_IZLEM_BASARISIZ="";
            GEBE_IZLEM_TOPLAM="";

            GEBE_SONLANDIRMA_BASARILI="";
            GEBE_SONLANDIRMA_BASARISIZ="";
            GEBE_SONLANDIRMA_TOPLAM="";

            LOHUSA_IZLEM_BASARILI="";
            LOHUSA_IZLEM_BASARISIZ="";
            LOHUSA_IZLEM_TOPLAM="";

            BEBEK_IZLEM_BASARILI="";
            BEBEK_IZLEM_BASARISIZ="";
            BEBEK_IZLEM_TOPLAM="";

            COCUK_IZLEM_BASARILI="";
            COCUK_IZLEM_BASARISIZ="";
            COCUK_IZLEM_TOPLAM="";

            KADIN_IZLEM_BASARILI="";
            KADIN_IZLEM_BASARISIZ="";
            KADIN_IZLEM_TOPLAM="";

            ASI_DIGER_BASARILI="";
            ASI_DIGER_BASARISIZ="";
            ASI_DIGER_TOPLAM="";

            OLUM_BILDIRIM_BASARILI="";
            OLUM_BILDIRIM_BASARISIZ="";
            OLUM_BILDIRIM_TOPLAM="";

            OBEZITE_IZLEM_BASARILI="";
            OBEZITE_IZLEM_BASARISIZ="";
            OBEZITE_IZLEM_TOPLAM="";

            KANSER_TARAMA_BASARILI="";
            KANSER_TARAMA_BASARISIZ="";
            KANSER_TARAMA_TOPLAM="";

            DIGER_ISLEMLER_BASARILI="";
            DIGER_ISLEMLER_BASARISIZ="";
            DIGER_ISLEMLER_TOPLAM="";
        }

        /**
         * Always runs once doInBackground returns, because that method catches every Exception;
         * the String argument is ignored since results travel in the fields.
         */
        @Override
        protected void onPostExecute(String s) {
            // Dismissed first so the dialog closes even when every value is empty.
            progressDialog.dismiss();
            // Each setText pairs one TextView with the field of the same category and column; a
            // field left null by getString reaches setText as null.
            muayenBasarili.setText(MUAYENE_BASARILI);
            muayeneBasarisiz.setText(MUAYENE_BASARISIZ);
            muayeneToplam.setText(MUAYENE_TOPLAM);

            bebekasiBasarili.setText(BEBEK_ASI_BASARILI);
            bebekasiBasarisiz.setText(BEBEK_ASI_BASARISIZ);
            bebekasiToplam.setText(BEBEK_ASI_TOPLAM);

            gebebildirimBasarili.setText(GEBE_BILDIRIM_BASARILI);
            gebebildirimBasarisiz.setText(GEBE_BILDIRIM_BASARISIZ);
            gebebildirimToplam.setText(GEBE_BILDIRIM_TOPLAM);

            gebeizlemBasarili.setText(GEBE_IZLEM_BASARILI);
            gebeizlemBasarisiz.setText(GEBE_IZLEM_BASARISIZ);
            gebeizlemToplam.setText(GEBE_IZLEM_TOPLAM);

            gebeliksonBasarili.setText(GEBE_SONLANDIRMA_BASARILI);
            gebeliksonBasarisiz.setText(GEBE_SONLANDIRMA_BASARISIZ);
            gebeliksonToplam.setText(GEBE_SONLANDIRMA_TOPLAM);

            lohusaBasarili.setText(LOHUSA_IZLEM_BASARILI);
            lohusaBasarisiz.setText(LOHUSA_IZLEM_BASARISIZ);
            lohusaToplam.setText(LOHUSA_IZLEM_TOPLAM);

            bebekizlemBasarili.setText(BEBEK_IZLEM_BASARILI);
            bebekizlemBasarisiz.setText(BEBEK_IZLEM_BASARISIZ);
            bebekizlemToplam.setText(BEBEK_IZLEM_TOPLAM);

            cocukizlemBasarili.setText(COCUK_IZLEM_BASARILI);
            cocukizlemBasarisiz.setText(COCUK_IZLEM_BASARISIZ);
            cocukizlemToplam.setText(COCUK_IZLEM_TOPLAM);

            kadinizlemBasarili.setText(KADIN_IZLEM_BASARILI);
            kadinizlemBasarisiz.setText(KADIN_IZLEM_BASARISIZ);
            kadinizlemToplam.setText(KADIN_IZLEM_TOPLAM);

            asidigerBasarili.setText(ASI_DIGER_BASARILI);
            asidigerBasarisiz.setText(ASI_DIGER_BASARISIZ);
            asidigerToplam.setText(ASI_DIGER_TOPLAM);

            olubildirimBasarili.setText(OLUM_BILDIRIM_BASARILI);
            olubildirimBasarisiz.setText(OLUM_BILDIRIM_BASARISIZ);
            olubildirimToplam.setText(OLUM_BILDIRIM_TOPLAM);

            obeziteBasarili.setText(OBEZITE_IZLEM_BASARILI);
            obeziteBasarisiz.setText(OBEZITE_IZLEM_BASARISIZ);
            obeziteToplam.setText(OBEZITE_IZLEM_TOPLAM);

            kansertaramaBasarili.setText(KANSER_TARAMA_BASARILI);
            kansertaramaBasarisiz.setText(KANSER_TARAMA_BASARISIZ);
            kansertaramaToplam.setText(KANSER_TARAMA_TOPLAM);

            digerisBasarili.setText(DIGER_ISLEMLER_BASARILI);
            digerisBasarisiz.setText(DIGER_ISLEMLER_BASARISIZ);
            digerisToplam.setText(DIGER_ISLEMLER_TOPLAM);

        }
        /**
         * Connects, runs the query and fills the fields, swallowing every Exception so
         * onPostExecute still runs and the dialog is always dismissed.
         */
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping...");
            try {
                // Uses DrDbAdi as the database name and Drip joined to DrPortno with a colon as
                // the host part.
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(),Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
                // Null means no connection was made; the user is shown a toast and the fields stay
                // empty.
                if (con == null){
                    // Toasts can only be shown from the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext,"Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.",Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    // The batch declares two DATETIME variables, assigns the range strings to them
                    // and passes both to SYSGONDERIMANALIZI, so the server converts the strings
                    // itself. For the month range the values are MM.01.yyyy and MM.<last
                    // day>.yyyy, and their month-first order must match how the server reads such
                    // literals.
                    String query = " DECLARE @TAR1 DATETIME DECLARE @TAR2 DATETIME  SET @TAR1='"+ilkgun+"' SET @TAR2='"+songun+"'; EXECUTE SYSGONDERIMANALIZI @TAR1,@TAR2";
                    // Declared outside the try so the finally block can close it.
                    Statement stmt=null;
                    try {
                        stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(query);

                        // Each row overwrites all 42 fields, so with several rows only the last is
                        // shown; with no rows the fields keep their empty defaults.
                        while (rs.next()) {
                            // Columns ending in GIDEN go to the BASARILI fields, GITMEYEN to
                            // BASARISIZ and TOPLAM to TOPLAM; JDBC getString returns null for a
                            // SQL NULL.
                            MUAYENE_BASARILI=rs.getString("SYSMUAYENEGIDEN");
                            MUAYENE_BASARISIZ=rs.getString("SYSMUAYENEGITMEYEN");
                            MUAYENE_TOPLAM=rs.getString("SYSMUAYENETOPLAM");
                            BEBEK_ASI_BASARILI=rs.getString("SYSASIGIDEN");
                            BEBEK_ASI_BASARISIZ=rs.getString("SYSASIGITMEYEN");
                            BEBEK_ASI_TOPLAM=rs.getString("SYSASITOPLAM");
                            BEBEK_IZLEM_BASARILI=rs.getString("SYSBEBEKIZLEMGIDEN");
                            BEBEK_IZLEM_BASARISIZ=rs.getString("SYSBEBEKIZLEMGITMEYEN");
                            BEBEK_IZLEM_TOPLAM=rs.getString("SYSBEBEKIZLEMTOPLAM");
                            COCUK_IZLEM_BASARILI=rs.getString("SYSCOCUKIZLEMGIDEN");
                            COCUK_IZLEM_BASARISIZ=rs.getString("SYSCOCUKIZLEMGITMEYEN");
                            COCUK_IZLEM_TOPLAM=rs.getString("SYSCOCUKIZLEMTOPLAM");
                            GEBE_IZLEM_BASARILI=rs.getString("SYSGEBEIZLEMGIDEN");
                            GEBE_IZLEM_BASARISIZ=rs.getString("SYSGEBEIZLEMGITMEYEN");
                            GEBE_IZLEM_TOPLAM=rs.getString("SYSGEBEIZLEMTOPLAM");
                            GEBE_BILDIRIM_BASARILI=rs.getString("SYSGEBEBILDIRIMGIDEN");
                            GEBE_BILDIRIM_BASARISIZ=rs.getString("SYSGEBEBILDIRIMGITMEYEN");
                            GEBE_BILDIRIM_TOPLAM=rs.getString("SYSGEBEBILDIRIMTOPLAM");
                            GEBE_SONLANDIRMA_BASARILI=rs.getString("SYSGEBELIKSONLANDIRMAGIDEN");
                            GEBE_SONLANDIRMA_BASARISIZ=rs.getString("SYSGEBELIKSONLANDIRMAGITMEYEN");
                            GEBE_SONLANDIRMA_TOPLAM=rs.getString("SYSGEBELIKSONLANDIRMATOPLAM");
                            LOHUSA_IZLEM_BASARILI=rs.getString("SYSLOHUSAIZLEMGIDEN");
                            LOHUSA_IZLEM_BASARISIZ=rs.getString("SYSLOHUSAIZLEMGITMEYEN");
                            LOHUSA_IZLEM_TOPLAM=rs.getString("SYSLOHUSAIZLEMTOPLAM");
                            OBEZITE_IZLEM_BASARILI=rs.getString("SYSOBEZITEIZLEMGIDEN");
                            OBEZITE_IZLEM_BASARISIZ=rs.getString("SYSOBEZITEIZLEMGITMEYEN");
                            OBEZITE_IZLEM_TOPLAM=rs.getString("SYSOBEZITEIZLEMTOPLAM");
                            KADIN_IZLEM_BASARILI=rs.getString("SYSKADINIZLEMGIDEN");
                            KADIN_IZLEM_BASARISIZ=rs.getString("SYSKADINIZLEMGITMEYEN");
                            KADIN_IZLEM_TOPLAM=rs.getString("SYSKADINIZLEMTOPLAM");
                            ASI_DIGER_BASARILI=rs.getString("SYSDIGERASIGIDEN");
                            ASI_DIGER_BASARISIZ=rs.getString("SYSDIGERASIGITMEYEN");
                            ASI_DIGER_TOPLAM=rs.getString("SYSDIGERASITOPLAM");
                            KANSER_TARAMA_BASARILI=rs.getString("SYSKANSERTARAMAGIDEN");
                            KANSER_TARAMA_BASARISIZ=rs.getString("SYSKANSERTARAMAGITMEYEN");
                            KANSER_TARAMA_TOPLAM=rs.getString("SYSKANSERTARAMATOPLAM");
                            OLUM_BILDIRIM_BASARILI=rs.getString("SYSOLUMBILDIRIMGIDEN");
                            OLUM_BILDIRIM_BASARISIZ=rs.getString("SYSOLUMBILDIRIMGITMEYEN");
                            OLUM_BILDIRIM_TOPLAM=rs.getString("SYSOLUMBILDIRIMTOPLAM");
                            DIGER_ISLEMLER_BASARILI=rs.getString("SYSDIGERGIDEN");
                            DIGER_ISLEMLER_BASARISIZ=rs.getString("SYSDIGERGITMEYEN");
                            DIGER_ISLEMLER_TOPLAM=rs.getString("SYSDIGERTOPLAM");
                        }

                    } catch (SQLException e) {
                        // A query failure is only printed; the finally block still closes
                        // statement and connection, and onPostExecute shows the empty defaults.
                        e.printStackTrace();
                    }finally {
                        // stmt stays null when createStatement itself threw.
                        if (stmt!=null){
                            stmt.close();
                        }
                        // The connection is closed after every run, so each task opens a fresh
                        // one; an SQLException from either close call goes to the outer catch.
                        con.close();
                    }
                }
            } catch (Exception ex) {
                // Logs anything thrown while connecting, posting the toast or closing under the
                // ENABIZ tag; the task then finishes normally.
                Log.e("ENABIZ", ex.getMessage());
            }
            // The return value is not used; onPostExecute reads the fields instead.
            return null;
        }
    }
}

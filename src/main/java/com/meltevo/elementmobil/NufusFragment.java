/*
 * Shows population statistics in two tables on one screen, a summary grid and a detail grid,
 * filled from a single query against the paired database server. onCreateView inflates the layout,
 * records the page type in Degiskenler, binds every table cell to a field, warns when no pairing
 * exists and then calls startAsyncNufus. startAsyncNufus runs the asyncNufus task only when the
 * connectivity check passes. The task clears its string fields and shows a progress dialog on the
 * UI thread, then reads V_NUFUS_ISTATISTIK into those fields on a background thread. It finally
 * copies them into the cells back on the UI thread, so any failure along the way leaves the
 * affected cells empty.
 */
package com.meltevo.elementmobil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Fragment for the population screen; the task and the views it fills share this fragment's
 * fields, so the task may only run after onCreateView has bound every cell.
 */
public class NufusFragment extends Fragment {

    /**
     * Root view returned from onCreateView; all cell lookups below search inside it, so they must
     * follow the inflate call.
     */
    View myView;
    /**
     * The hosting Activity captured when the view is created; it is the context for the alert
     * dialogs and the connectivity check.
     */
    Context mContext;
    /**
     * Instance created directly in onCreateView and used here only to reach its helper methods:
     * makeAlertDialog, checkInternet and connectionclass, each given the context or connection
     * data explicitly.
     */
    NavBarActivity navBarActivity;
    ScrollView scrollViewGenel, scrollViewDetay;
    /**
     * Connection opened by the background task; each run replaces it, and it stays null when
     * connectionclass could not connect.
     */
    Connection con;
    /**
     * Local database helper opened in onCreateView; select() is called on it both there and at the
     * start of every task run.
     */
    Database database;

    /**
     * Summary grid cells: rows for men, women and total, columns for Kesin, Misafir and Gezici,
     * nine cells in all.
     */
    TextView erkekKesin, erkekMisafir, erkekGezici;
    TextView kadinKesin, kadinMisafir, kadinGezici;
    TextView toplamKesin, toplamMisafir, toplamGezici;
    TextView txtBaslik;
    /**
     * Detail grid cells: each row has six cells, Erkek, Kadin and Toplam, each split into Kesin
     * and Gezici; unlike the summary grid, no detail row has a Misafir column.
     */
    TextView olubildirimErkekKesin, olubildirimErkekGezici;
    TextView olubildirimKadinKesin, olubildirimKadinGezici;
    TextView olubildirimToplamKesin, olubildirimToplamGezici;
    TextView bebeklerErkekKesin, bebeklerErkekGezici;
    TextView bebeklerKadinKesin, bebeklerKadinGezici;
    TextView bebeklerToplamKesin, bebeklerToplamGezici;
    TextView cocuklarErkekKesin, cocuklarErkekGezici;
    TextView cocuklarKadinKesin, cocuklarKadinGezici;
    TextView cocuklarToplamKesin, cocuklarToplamGezici;
    TextView onBes49KadinErkekKesin, onBes49KadinErkekGezici;
    TextView onBes49KadinKadinKesin, onBes49KadinKadinGezici;
    TextView onBes49KadinToplamKesin, onBes49KadinToplamGezici;
    TextView gebelerErkekKesin, gebelerErkekGezici;
    TextView gebelerKadinKesin, gebelerKadinGezici;
    TextView gebelerToplamKesin, gebelerToplamGezici;
    TextView lohusalarErkekKesin, lohusalarErkekGezici;
    TextView lohusalarKadinKesin, lohusalarKadinGezici;
    TextView lohusalarToplamKesin, lohusalarToplamGezici;
    TextView over65ErkekKesin, over65ErkekGezici;
    TextView over65KadinKesin, over65KadinGezici;
    TextView over65ToplamKesin, over65ToplamGezici;
    TextView soneklenenlerErkekKesin, soneklenenlerErkekGezici;
    TextView soneklenenlerKadinKesin, soneklenenlerKadinGezici;
    TextView soneklenenlerToplamKesin, soneklenenlerToplamGezici;
    TextView ilisigikesilenlerErkekKesin, ilisigikesilenlerErkekGezici;
    TextView ilisigikesilenlerKadinKesin, ilisigikesilenlerKadinGezici;
    TextView ilisigikesilenlerToplamKesin, ilisigikesilenlerToplamGezici;
    TextView mernisoluErkekKesin, mernisoluErkekGezici;
    TextView mernisoluKadinKesin, mernisoluKadinGezici;
    TextView mernisoluToplamKesin, mernisoluToplamGezici;


    /**
     * Builds the screen, binds the cells, then starts loading; the load is last so the task never
     * writes into a field that is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        myView = inflater.inflate(R.layout.nufus_fragment, container, false);
        mContext = getActivity();

        // Marks the current page as the population page in the shared Degiskenler state before
        // anything else on the screen runs.
        Degiskenler.setSayfaTuru(sayfaTuru.NUFUS);
        navBarActivity = new NavBarActivity();

        // Opens the helper with the file name and the number shown; other screens that use the
        // same file have to pass matching values.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);

        scrollViewGenel = myView.findViewById(R.id.scrollGenel);
        scrollViewDetay = myView.findViewById(R.id.scrollDetay);
        txtBaslik = myView.findViewById(R.id.txtBaslik);

        // Called before the pairing check below reads Degiskenler.getDrDbAdi(), so that check sees
        // whatever state exists after select() has run.
        database.select();

        // This alert only warns the user. startAsyncNufus below still runs with an empty database
        // name.
        if (Degiskenler.getDrDbAdi().equals("")) {
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen önce karekod ile eşleştirme yapınız.", "TAMAM");
        }

        // Summary ids follow staNstuM: sta2, sta3 and sta4 are the men, women and total rows, and
        // stu2, stu3 and stu4 are the Kesin, Misafir and Gezici columns.
        erkekKesin = myView.findViewById(R.id.sta2stu2);
        erkekMisafir = myView.findViewById(R.id.sta2stu3);
        erkekGezici = myView.findViewById(R.id.sta2stu4);

        kadinKesin = myView.findViewById(R.id.sta3stu2);
        kadinMisafir = myView.findViewById(R.id.sta3stu3);
        kadinGezici = myView.findViewById(R.id.sta3stu4);

        toplamKesin = myView.findViewById(R.id.sta4stu2);
        toplamMisafir = myView.findViewById(R.id.sta4stu3);
        toplamGezici = myView.findViewById(R.id.sta4stu4);

        // Detail ids use DetaystaN for the row and stu2 to stu7 for the columns, in the order
        // Erkek Kesin, Erkek Gezici, Kadin Kesin, Kadin Gezici, Toplam Kesin, Toplam Gezici; every
        // row below keeps that same order.
        olubildirimErkekKesin = myView.findViewById(R.id.Detaysta3stu2);  //Ölüm bildirimi satırı!
        olubildirimErkekGezici = myView.findViewById(R.id.Detaysta3stu3);
        olubildirimKadinKesin = myView.findViewById(R.id.Detaysta3stu4);
        olubildirimKadinGezici = myView.findViewById(R.id.Detaysta3stu5);
        olubildirimToplamKesin = myView.findViewById(R.id.Detaysta3stu6);
        olubildirimToplamGezici = myView.findViewById(R.id.Detaysta3stu7);

        bebeklerErkekKesin = myView.findViewById(R.id.Detaysta4stu2);  //Bebek satırı!
        bebeklerErkekGezici = myView.findViewById(R.id.Detaysta4stu3);
        bebeklerKadinKesin = myView.findViewById(R.id.Detaysta4stu4);
        bebeklerKadinGezici = myView.findViewById(R.id.Detaysta4stu5);
        bebeklerToplamKesin = myView.findViewById(R.id.Detaysta4stu6);
        bebeklerToplamGezici = myView.findViewById(R.id.Detaysta4stu7);

        cocuklarErkekKesin = myView.findViewById(R.id.Detaysta5stu2);  //Çocuk satırı!
        cocuklarErkekGezici = myView.findViewById(R.id.Detaysta5stu3);
        cocuklarKadinKesin = myView.findViewById(R.id.Detaysta5stu4);
        cocuklarKadinGezici = myView.findViewById(R.id.Detaysta5stu5);
        cocuklarToplamKesin = myView.findViewById(R.id.Detaysta5stu6);
        cocuklarToplamGezici = myView.findViewById(R.id.Detaysta5stu7);

        // The detail rows bound here are Detaysta3 to Detaysta5 and Detaysta7 to Detaysta13; no
        // field is bound to Detaysta6, so that row keeps whatever the layout itself defines.
        onBes49KadinErkekKesin = myView.findViewById(R.id.Detaysta7stu2);  //15-49 Kadın Nüfuslar satırı!
        onBes49KadinErkekGezici = myView.findViewById(R.id.Detaysta7stu3);
        onBes49KadinKadinKesin = myView.findViewById(R.id.Detaysta7stu4);
        onBes49KadinKadinGezici = myView.findViewById(R.id.Detaysta7stu5);
        onBes49KadinToplamKesin = myView.findViewById(R.id.Detaysta7stu6);
        onBes49KadinToplamGezici = myView.findViewById(R.id.Detaysta7stu7);

        gebelerErkekKesin = myView.findViewById(R.id.Detaysta8stu2);  //Gebeler satırı!
        gebelerErkekGezici = myView.findViewById(R.id.Detaysta8stu3);
        gebelerKadinKesin = myView.findViewById(R.id.Detaysta8stu4);
        gebelerKadinGezici = myView.findViewById(R.id.Detaysta8stu5);
        gebelerToplamKesin = myView.findViewById(R.id.Detaysta8stu6);
        gebelerToplamGezici = myView.findViewById(R.id.Detaysta8stu7);

        lohusalarErkekKesin = myView.findViewById(R.id.Detaysta9stu2);  //Lohusalar satırı!
        lohusalarErkekGezici = myView.findViewById(R.id.Detaysta9stu3);
        lohusalarKadinKesin = myView.findViewById(R.id.Detaysta9stu4);
        lohusalarKadinGezici = myView.findViewById(R.id.Detaysta9stu5);
        lohusalarToplamKesin = myView.findViewById(R.id.Detaysta9stu6);
        lohusalarToplamGezici = myView.findViewById(R.id.Detaysta9stu7);

        over65ErkekKesin = myView.findViewById(R.id.Detaysta10stu2);  //65 Yaş ve Üstü satırı!
        over65ErkekGezici = myView.findViewById(R.id.Detaysta10stu3);
        over65KadinKesin = myView.findViewById(R.id.Detaysta10stu4);
        over65KadinGezici = myView.findViewById(R.id.Detaysta10stu5);
        over65ToplamKesin = myView.findViewById(R.id.Detaysta10stu6);
        over65ToplamGezici = myView.findViewById(R.id.Detaysta10stu7);

        soneklenenlerErkekKesin = myView.findViewById(R.id.Detaysta11stu2);  //Son Eklenenler satırı!
        soneklenenlerErkekGezici = myView.findViewById(R.id.Detaysta11stu3);
        soneklenenlerKadinKesin = myView.findViewById(R.id.Detaysta11stu4);
        soneklenenlerKadinGezici = myView.findViewById(R.id.Detaysta11stu5);
        soneklenenlerToplamKesin = myView.findViewById(R.id.Detaysta11stu6);
        soneklenenlerToplamGezici = myView.findViewById(R.id.Detaysta11stu7);

        ilisigikesilenlerErkekKesin = myView.findViewById(R.id.Detaysta12stu2);  //İlişiği Kesilenler satırı!
        ilisigikesilenlerErkekGezici = myView.findViewById(R.id.Detaysta12stu3);
        ilisigikesilenlerKadinKesin = myView.findViewById(R.id.Detaysta12stu4);
        ilisigikesilenlerKadinGezici = myView.findViewById(R.id.Detaysta12stu5);
        ilisigikesilenlerToplamKesin = myView.findViewById(R.id.Detaysta12stu6);
        ilisigikesilenlerToplamGezici = myView.findViewById(R.id.Detaysta12stu7);

        mernisoluErkekKesin = myView.findViewById(R.id.Detaysta13stu2);  //Mernis bilgisi kapalı olanlar satırı!
        mernisoluErkekGezici = myView.findViewById(R.id.Detaysta13stu3);
        mernisoluKadinKesin = myView.findViewById(R.id.Detaysta13stu4);
        mernisoluKadinGezici = myView.findViewById(R.id.Detaysta13stu5);
        mernisoluToplamKesin = myView.findViewById(R.id.Detaysta13stu6);
        mernisoluToplamGezici = myView.findViewById(R.id.Detaysta13stu7);


        // Must stay after every findViewById above, because onPostExecute calls setText on each of
        // these fields without checking them for null.
        startAsyncNufus();

        return myView;
    }

    /**
     * Starts a fresh asyncNufus each time it is called; an AsyncTask instance can be executed only
     * once, so a new one is needed for every refresh.
     */
    public void startAsyncNufus() {
        // When the check fails, no task is created and no progress dialog appears; the cells keep
        // the text the layout gave them and the user only sees the alert.
        if (navBarActivity.checkInternet(mContext)) {
            asyncNufus asyncTask = new asyncNufus();
            asyncTask.execute();
        } else {
            // Shown instead of loading; the connection values in Degiskenler are not read at all
            // on this path.
            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.", "TAMAM");
        }

    }

    /**
     * The three callbacks run in a fixed order: onPreExecute on the UI thread, then doInBackground
     * on a worker thread, then onPostExecute on the UI thread. The String fields carry the query
     * results from the second step to the third.
     */
    private class asyncNufus extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it is never dismissed anywhere
         * else, including on the early-return paths, which still reach onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * One field per column read from V_NUFUS_ISTATISTIK; the _MOBIL variants feed the Gezici
         * cells. All of them start as "", so a column that is never read shows as empty text.
         */
        String KESIN_KAYITLI_TOPLAM_NUFUS = "", KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS = "", KESIN_KAYITLI_TOPLAM_KADIN_NUFUS = "",
                MISAFIR_KAYITLI_TOPLAM_NUFUS = "", MISAFIR_KAYITLI_TOPLAM_ERKEK_NUFUS = "", KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS = "",
                MISAFIR_KAYITLI_TOPLAM_KADIN_NUFUS = "", OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS = "", OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS = "",
                OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS = "", KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS = "", KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS = "",
                KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS = "", KESIN_KAYITLI_TOPLAM_COCUK_NUFUS = "", KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS = "",
                KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS = "", KESIN_KAYITLI_TOPLAM_GEBE_SAYISI = "", KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI = "",
                KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS = "", KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS = "", KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS = "",
                TOPLAM_NUFUSA_SON_EKLENENLER = "", TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK = "", TOPLAM_NUFUSA_SON_EKLENENLER_KADIN = "",
                TOPLAM_ILISIK_KESILEN_HASTALAR = "", TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK = "", TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN = "",
                TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR = "", TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK = "", TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN = "",
                KESIN_KAYITLI_TOPLAM_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_KADIN_NUFUS_MOBIL = "",
                OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS_MOBIL = "", OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS_MOBIL = "", OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS_MOBIL = "",
                KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS_MOBIL = "",
                KESIN_KAYITLI_TOPLAM_COCUK_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS_MOBIL = "",
                KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL = "", KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL = "", KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL = "",
                KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS_MOBIL = "", KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS_MOBIL = "",
                TOPLAM_NUFUSA_SON_EKLENENLER_MOBIL = "", TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK_MOBIL = "", TOPLAM_NUFUSA_SON_EKLENENLER_KADIN_MOBIL = "",
                TOPLAM_ILISIK_KESILEN_HASTALAR_MOBIL = "", TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK_MOBIL = "", TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN_MOBIL = "",
                TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_MOBIL = "", TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK_MOBIL = "", TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN_MOBIL = "",
                TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR_ERKEK = "", TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR_KADIN = "", TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR = "";

        /**
         * Runs on the UI thread before any background work, so the dialog is already visible while
         * the connection is being opened.
         */
        @Override
        protected void onPreExecute() {
            // Repeats the helper's select() call right before the background step reads the
            // pairing values from Degiskenler.
            database.select();
            // Uses getActivity(), which is non-null here because the task is started from
            // onCreateView while the fragment is attached.
            progressDialog = ProgressDialog.show(getActivity(), "Uyarı!", "Veriler güncelleniyor");

            // Puts every displayed field back to "" before the query runs; if the connection or
            // the query fails, onPostExecute therefore writes empty text rather than any earlier
            // value.
            KESIN_KAYITLI_TOPLAM_NUFUS = ""; KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS = ""; KESIN_KAYITLI_TOPLAM_KADIN_NUFUS = "";
            MISAFIR_KAYITLI_TOPLAM_NUFUS = ""; MISAFIR_KAYITLI_TOPLAM_ERKEK_NUFUS = ""; MISAFIR_KAYITLI_TOPLAM_KADIN_NUFUS = "";
            OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS = ""; OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS = ""; OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS  = "";
            KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS = ""; KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS  = ""; KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS = "";
            KESIN_KAYITLI_TOPLAM_COCUK_NUFUS = ""; KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS  = ""; KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS = "";
            KESIN_KAYITLI_TOPLAM_GEBE_SAYISI = ""; KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI  = ""; KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS = "";
            KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS = "";
            KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS = ""; KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS  = ""; TOPLAM_NUFUSA_SON_EKLENENLER = "";
            TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK = "";
            TOPLAM_NUFUSA_SON_EKLENENLER_KADIN  = ""; TOPLAM_ILISIK_KESILEN_HASTALAR = ""; TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK = "";
            TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN  = "";
            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR = ""; TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK  = ""; TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN = "";
            KESIN_KAYITLI_TOPLAM_NUFUS_MOBIL = ""; KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS_MOBIL  = ""; KESIN_KAYITLI_TOPLAM_KADIN_NUFUS_MOBIL = "";
            OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS_MOBIL = ""; OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS_MOBIL  = ""; OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS_MOBIL = "";
            KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS_MOBIL = ""; KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS_MOBIL  = ""; KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS_MOBIL = "";
            KESIN_KAYITLI_TOPLAM_COCUK_NUFUS_MOBIL = ""; KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS_MOBIL  = ""; KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS_MOBIL = "";
            KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL = ""; KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL  = ""; KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL = "";
            KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS_MOBIL = ""; KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS_MOBIL  = "";
            KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS_MOBIL = ""; TOPLAM_NUFUSA_SON_EKLENENLER_MOBIL = ""; TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK_MOBIL  = "";
            TOPLAM_NUFUSA_SON_EKLENENLER_KADIN_MOBIL = ""; TOPLAM_ILISIK_KESILEN_HASTALAR_MOBIL = "";
            TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK_MOBIL  = ""; TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN_MOBIL = "";
            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_MOBIL = ""; TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK_MOBIL  = "";
            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN_MOBIL = ""; TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR_ERKEK = "";
            TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR_KADIN = ""; TOPLAM_TC_KIMLIK_NUMARASI_HATALI_OLANLAR = "";

        }

        /**
         * Opens the connection, runs one query and copies its columns into the fields. It always
         * returns null, and it reports failures only through a toast or log output, never by
         * throwing.
         */
        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");

            // The outer catch of Exception also takes anything thrown by connectionclass or by
            // statement.close() in the finally block below, so none of these can stop the task
            // before onPostExecute.
            try {

                // The address is passed as "ip:port" from the pairing values in Degiskenler. The
                // database name comes from the same place and is empty when no pairing has been
                // made.
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() +
                        ":" + Degiskenler.getDrPortno());
                //Connection Çalıştı mı? Çalışmadıysa uyarı.
                if (con == null) {
                    // Toast arka plan iş parçacığından gösterilemez, UI iş parçacığına aktarılır
                    final Activity activity = getActivity();
                    // getActivity() is null once the fragment is detached; in that case no toast
                    // is posted, but onPostExecute still runs.
                    if (activity != null) {
                        activity.runOnUiThread(() -> Toast.makeText(activity, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip," +
                                        " tekrar eşleştirme yapınız.",
                                Toast.LENGTH_LONG).show());
                    }
                    // Returning here skips the query, so onPostExecute writes the "" values set in
                    // onPreExecute into every cell.
                    return null;

                } else {
                    // SELECT * is used, and the loop reads each column by name, so the column
                    // order in the view does not matter but every name must match exactly.
                    String query = "SELECT * FROM V_NUFUS_ISTATISTIK";

                    // Declared outside the try block so the finally block can close it; it stays
                    // null when createStatement fails.
                    Statement statement = null;
                    try {
                        try {
                            // A failure here returns null from inside the try; the finally block
                            // still runs, sees a null statement and skips close().
                            statement = con.createStatement();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return null;
                        }
                        // A query failure is caught at the SQLException handler below, and the
                        // statement is still closed in finally.
                        ResultSet resultSet = statement.executeQuery(query);

                        // Each row overwrites the same fields, so only the last row's values reach
                        // the screen. With no rows the fields stay "", and with two rows, for
                        // example, the second row's numbers replace the first row's.
                        while (resultSet.next()) {
                            // getString returns the column value as text for numeric columns too,
                            // and null for a SQL NULL; TextView.setText treats null as empty text.
                            KESIN_KAYITLI_TOPLAM_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_NUFUS");
                            KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_KADIN_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_NUFUS");
                            MISAFIR_KAYITLI_TOPLAM_NUFUS = resultSet.getString("MISAFIR_KAYITLI_TOPLAM_NUFUS");
                            MISAFIR_KAYITLI_TOPLAM_ERKEK_NUFUS = resultSet.getString("MISAFIR_KAYITLI_TOPLAM_ERKEK_NUFUS");
                            MISAFIR_KAYITLI_TOPLAM_KADIN_NUFUS = resultSet.getString("MISAFIR_KAYITLI_TOPLAM_KADIN_NUFUS");
                            // The columns ending in _MOBIL are stored in the matching _MOBIL
                            // fields, and onPostExecute shows those in the Gezici cells.
                            KESIN_KAYITLI_TOPLAM_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_KADIN_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_NUFUS_MOBIL");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS_MOBIL = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS_MOBIL");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS_MOBIL = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS_MOBIL");
                            OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS_MOBIL = resultSet.getString("OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_COCUK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_COCUK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS");
                            KESIN_KAYITLI_TOPLAM_COCUK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_COCUK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS");
                            KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_GEBE_SAYISI = resultSet.getString("KESIN_KAYITLI_TOPLAM_GEBE_SAYISI");
                            KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL");
                            KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI = resultSet.getString("KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI");
                            KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL");
                            KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS");
                            KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS");
                            KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS = resultSet.getString("KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS");
                            KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS_MOBIL");
                            KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS_MOBIL = resultSet.getString("KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS_MOBIL");
                            TOPLAM_NUFUSA_SON_EKLENENLER = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER");
                            TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK");
                            TOPLAM_NUFUSA_SON_EKLENENLER_KADIN = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER_KADIN");
                            TOPLAM_NUFUSA_SON_EKLENENLER_MOBIL = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER_MOBIL");
                            TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK_MOBIL = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK_MOBIL");
                            TOPLAM_NUFUSA_SON_EKLENENLER_KADIN_MOBIL = resultSet.getString("TOPLAM_NUFUSA_SON_EKLENENLER_KADIN_MOBIL");
                            TOPLAM_ILISIK_KESILEN_HASTALAR = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR");
                            TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK");
                            TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN");
                            TOPLAM_ILISIK_KESILEN_HASTALAR_MOBIL = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR_MOBIL");
                            TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK_MOBIL = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK_MOBIL");
                            TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN_MOBIL = resultSet.getString("TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN_MOBIL");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_MOBIL = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_MOBIL");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK_MOBIL = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK_MOBIL");
                            TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN_MOBIL = resultSet.getString("TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN_MOBIL");


                        }

                    } catch (SQLException e) {
                        // A column name missing from the view makes getString throw, which ends
                        // the loop mid-row. Fields read before that point keep their new values,
                        // and the later ones stay "", so the screen can show a partial table.
                        e.printStackTrace();
                    } finally {
                        // close() can itself throw an SQLException; that exception goes to the
                        // outer catch, which only logs it.
                        if (statement != null) {
                            statement.close();
                        }
                    }
                }
            } catch (Exception ex) {
                // Logs under the tag NUFUS; after this the method still reaches the final return,
                // so onPostExecute runs as usual.
                Log.e("NUFUS", ex.getMessage());
            }

            // The return value is not used; onPostExecute reads the fields directly and ignores
            // its parameter s.
            return null;
        }

        /**
         * Copies every field into its cell on the UI thread, the only thread allowed to change
         * views. It runs after every path through doInBackground, successful or not.
         */
        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first, so it closes even when every value is empty. A
            // screen destroyed in the meantime (e.g. turned) has taken the dialog's window away.
            if (progressDialog.getWindow().getDecorView().isAttachedToWindow()) progressDialog.dismiss();

            // Summary grid: the Kesin cells take the KESIN_ columns, the Misafir cells take the
            // MISAFIR_ columns and the Gezici cells take the KESIN_..._MOBIL columns, for men,
            // women and total.
            erkekKesin.setText(KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS);
            erkekMisafir.setText(MISAFIR_KAYITLI_TOPLAM_ERKEK_NUFUS);
            erkekGezici.setText(KESIN_KAYITLI_TOPLAM_ERKEK_NUFUS_MOBIL);

            kadinKesin.setText(KESIN_KAYITLI_TOPLAM_KADIN_NUFUS);
            kadinMisafir.setText(MISAFIR_KAYITLI_TOPLAM_KADIN_NUFUS);
            kadinGezici.setText(KESIN_KAYITLI_TOPLAM_KADIN_NUFUS_MOBIL);

            toplamKesin.setText(KESIN_KAYITLI_TOPLAM_NUFUS);
            toplamMisafir.setText(MISAFIR_KAYITLI_TOPLAM_NUFUS);
            toplamGezici.setText(KESIN_KAYITLI_TOPLAM_NUFUS_MOBIL);

            // The death-notification row has no Misafir value; each sex and the total get a Kesin
            // value and a _MOBIL value for Gezici.
            olubildirimErkekKesin.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS);
            olubildirimErkekGezici.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_ERKEK_NUFUS_MOBIL);

            olubildirimKadinKesin.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS);
            olubildirimKadinGezici.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_KADIN_NUFUS_MOBIL);

            olubildirimToplamKesin.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS);
            olubildirimToplamGezici.setText(OLUM_BILDIRIMI_YAPILAN_TOPLAM_NUFUS_MOBIL);

            bebeklerErkekKesin.setText(KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS);
            bebeklerErkekGezici.setText(KESIN_KAYITLI_TOPLAM_ERKEK_BEBEK_NUFUS_MOBIL);

            bebeklerKadinKesin.setText(KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS);
            bebeklerKadinGezici.setText(KESIN_KAYITLI_TOPLAM_KADIN_BEBEK_NUFUS_MOBIL);

            bebeklerToplamKesin.setText(KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS);
            bebeklerToplamGezici.setText(KESIN_KAYITLI_TOPLAM_BEBEK_NUFUS_MOBIL);

            // Written total-first, unlike the other rows, but each cell still gets the column
            // matching its own name, so the order of these calls does not change the result.
            cocuklarToplamKesin.setText(KESIN_KAYITLI_TOPLAM_COCUK_NUFUS);
            cocuklarErkekKesin.setText(KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS);
            cocuklarKadinKesin.setText(KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS);

            cocuklarToplamGezici.setText(KESIN_KAYITLI_TOPLAM_COCUK_NUFUS_MOBIL);
            cocuklarErkekGezici.setText(KESIN_KAYITLI_TOPLAM_ERKEK_COCUK_NUFUS_MOBIL);
            cocuklarKadinGezici.setText(KESIN_KAYITLI_TOPLAM_KADIN_COCUK_NUFUS_MOBIL);

            // The men's cells in this row are the fixed text "-", whatever the query returned.
            onBes49KadinErkekKesin.setText("-");
            onBes49KadinErkekGezici.setText("-");
            // The same column fills both the Kadin and the Toplam cells; for example, a value of
            // "340" appears in onBes49KadinKadinKesin and in onBes49KadinToplamKesin alike.
            onBes49KadinKadinKesin.setText(KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS);
            onBes49KadinKadinGezici.setText(KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL);
            onBes49KadinToplamKesin.setText(KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS);
            onBes49KadinToplamGezici.setText(KESIN_KAYITLI_TOPLAM_15_49_KADIN_NUFUS_MOBIL);

            // As in the 15-49 row, the Erkek cells are "-" and the Toplam cells repeat the Kadin
            // value, here taken from the GEBE_SAYISI columns.
            gebelerErkekKesin.setText("-");
            gebelerErkekGezici.setText("-");
            gebelerKadinKesin.setText(KESIN_KAYITLI_TOPLAM_GEBE_SAYISI);
            gebelerKadinGezici.setText(KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL);
            gebelerToplamKesin.setText(KESIN_KAYITLI_TOPLAM_GEBE_SAYISI);
            gebelerToplamGezici.setText(KESIN_KAYITLI_TOPLAM_GEBE_SAYISI_MOBIL);

            // Same layout as the row above, filled from the LOHUSA_SAYISI columns: "-" for Erkek,
            // and the Kadin value repeated in Toplam.
            lohusalarErkekKesin.setText("-");
            lohusalarErkekGezici.setText("-");
            lohusalarKadinKesin.setText(KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI);
            lohusalarKadinGezici.setText(KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL);
            lohusalarToplamKesin.setText(KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI);
            lohusalarToplamGezici.setText(KESIN_KAYITLI_TOPLAM_LOHUSA_SAYISI_MOBIL);

            // Unlike the three rows above, this row has separate men, women and total columns, so
            // each of its six cells gets a distinct field.
            over65ErkekKesin.setText(KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS);
            over65ErkekGezici.setText(KESIN_KAYITLI_TOPLAM_ERKEK_65_YAS_USTU_NUFUS_MOBIL);
            over65KadinKesin.setText(KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS);
            over65KadinGezici.setText(KESIN_KAYITLI_TOPLAM_KADIN_65_YAS_USTU_NUFUS_MOBIL);
            over65ToplamKesin.setText(KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS);
            over65ToplamGezici.setText(KESIN_KAYITLI_TOPLAM_65_YAS_USTU_NUFUS_MOBIL);

            // The TOPLAM_NUFUSA_SON_EKLENENLER columns fill this row; the column without a sex
            // suffix goes to the Toplam cells.
            soneklenenlerErkekKesin.setText(TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK);
            soneklenenlerErkekGezici.setText(TOPLAM_NUFUSA_SON_EKLENENLER_ERKEK_MOBIL);
            soneklenenlerKadinKesin.setText(TOPLAM_NUFUSA_SON_EKLENENLER_KADIN);
            soneklenenlerKadinGezici.setText(TOPLAM_NUFUSA_SON_EKLENENLER_KADIN_MOBIL);
            soneklenenlerToplamKesin.setText(TOPLAM_NUFUSA_SON_EKLENENLER);
            soneklenenlerToplamGezici.setText(TOPLAM_NUFUSA_SON_EKLENENLER_MOBIL);

            // The TOPLAM_ILISIK_KESILEN_HASTALAR columns fill this row, following the same Erkek,
            // Kadin and Toplam pattern as the row above.
            ilisigikesilenlerErkekKesin.setText(TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK);
            ilisigikesilenlerErkekGezici.setText(TOPLAM_ILISIK_KESILEN_HASTALAR_ERKEK_MOBIL);
            ilisigikesilenlerKadinKesin.setText(TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN);
            ilisigikesilenlerKadinGezici.setText(TOPLAM_ILISIK_KESILEN_HASTALAR_KADIN_MOBIL);
            ilisigikesilenlerToplamKesin.setText(TOPLAM_ILISIK_KESILEN_HASTALAR);
            ilisigikesilenlerToplamGezici.setText(TOPLAM_ILISIK_KESILEN_HASTALAR_MOBIL);

            // The last detail row is filled from the TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR columns,
            // with the _MOBIL values again going to the Gezici cells.
            mernisoluErkekKesin.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK);
            mernisoluErkekGezici.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_ERKEK_MOBIL);
            mernisoluKadinKesin.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN);
            mernisoluKadinGezici.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_KADIN_MOBIL);
            mernisoluToplamKesin.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR);
            mernisoluToplamGezici.setText(TOPLAM_MERNIS_BILGISI_KAPALI_OLANLAR_MOBIL);
        }
    }
}

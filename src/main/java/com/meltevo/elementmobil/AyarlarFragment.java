/*
 * Shows a settings menu of seven entries and, for the entry tapped, either starts CameraActivity,
 * downloads the patient, diagnosis or drug list from a remote database into the local Database,
 * resets connection and doctor settings, opens the manual entry screen or clears the app's user
 * data. The click listener in onCreateView chooses a branch by list position, and each download
 * runs as an AsyncTask subclass that opens a JDBC connection through
 * NavBarActivity.connectionclass, using the host, port and database name held in Degiskenler. The
 * patient download needs a pairing step first: a six-digit code is generated, mobilkodEkle writes
 * it to S_SABITLER, and asyncKKNufusCek reads that row's DURUM before it downloads anything. The
 * fields con, randomNumber and eslesmeDurum are shared between the dialogs, mobilkodEkle and the
 * tasks.
 */
package com.meltevo.elementmobil;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class AyarlarFragment extends Fragment {

    View myView;
    ListView ayarlarMenuList;
    /**
     * Menu titles by position; the index checks 0 to 6 in the click listener depend on this order,
     * and descArr needs at least as many entries because onCreateView reads it with the same
     * index.
     */
    String[] titleArr = {"KAREKOD İLE SENK. OL", "NÜFUSU TELEFONA KAYDET", "TANI LİSTESİNİ KAYDET", "İLAÇ LİSTESİNİ KAYDET", "BAĞLANTI AYARLARINI SIFIRLA", "BİLGİLERİ MANUEL KAYDET", "VERİLERİ SİL"};
    String[] descArr = {"Element AHBS ile entegre olmak için bu kısımdan karekod okutunuz.", "Akıllı telefonunuza kesin kayıtlı nüfusunuzu çektiğiniz zaman mobile çıktığınızda veritabanına ihtiyaç duymadan işlem yapabilirsiniz.", "Muayene yaparken tanı girebilmeniz için tanı listesini telefonunuza kayıt eder.", "Reçete yazmak için kullanılacak olan ilaç listesini cihazınıza kayıt eder.", "Uygulamaya yeniden entegre olmak için diğer verilerinizde kayıp olmadan sadece bağlantı bilgilerini sıfırlar.", "Bakanlık servislerini kullanabilmek için Karekod okutmaya gerek kalmadan bazı bilgiler el yordamıyla kayıt edilip bakanlık servislerinin kullanılmasını sağlar.", "Telefonunuzdan Element Mobile ait olan bütün verileri siler."};
    Context mContext;
    NavBarActivity navBarActivity;
    /**
     * Opened again in every onCreateView; the download tasks write their rows into it, and the
     * menu branches count and delete its tables.
     */
    Database database;
    /**
     * Shared by mobilkodEkle and all three tasks; each of them replaces it with a new connection,
     * so it holds whatever the latest step opened.
     */
    Connection con;
    /**
     * Six-digit pairing code set in the KOD ÜRET handlers; it stays empty until a code is
     * generated, and asyncKKNufusCek shows it again in its reminder dialog.
     */
    String randomNumber = "";
    /**
     * Written by asyncKKNufusCek.doInBackground on the worker thread and read by its onPostExecute
     * on the main thread; false means the last DURUM read was exactly "0".
     */
    Boolean eslesmeDurum = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ayarlar, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        // Created with new only to reach its helper methods checkInternet, makeAlertDialog and
        // connectionclass; it is not started as an activity anywhere in this code.
        navBarActivity = new NavBarActivity();

        ayarlarMenuList = myView.findViewById(R.id.list);
        // Each row is a map whose keys "title" and "description" must match the from array given
        // to SimpleAdapter, which binds them to text1 and text2 of the two-line layout.
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < titleArr.length; i++) {
            Map<String, String> tempmap = new HashMap<>();
            tempmap.put("title", titleArr[i]);
            tempmap.put("description", descArr[i]);
            items.add(tempmap);
        }
        SimpleAdapter adapter = new SimpleAdapter(mContext,
                items,
                android.R.layout.simple_list_item_2,
                new String[]{"title", "description"},
                new int[]{android.R.id.text1, android.R.id.text2});
        ayarlarMenuList.setAdapter(adapter);

        // Dispatches on the tapped position i; a position outside 0 to 6 matches no branch and
        // nothing happens.
        ayarlarMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0: CameraActivity is started only when checkInternet succeeds;
                // otherwise a warning about being on the host computer's network is shown.
                if (i == 0) {
                    if (navBarActivity.checkInternet(mContext)) {
                        startActivity(new Intent(mContext, CameraActivity.class));
                    } else {
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Karekodu okutabilmeniz için Ana bilgisayar ile aynı ağda olmanız gerekmektedir.", "TAMAM");
                    }

                } else if (i == 1) {
                    // Position 1: with patients already stored, a confirmation dialog comes first;
                    // its GÜNCELLE button leads to the same code flow as the else branch further
                    // down.
                    if (database.countHastaListesi() > 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setMessage("Hasta listesi zaten kayıtlı. Güncellemek istermisiniz ?")
                                .setTitle("UYARI!")
                                .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                }).setPositiveButton("GÜNCELLE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The existing patient list is replaced only when the
                                        // download reads the new one.
                                        // Nüfusu çek.
                                        if (navBarActivity.checkInternet(mContext)) {
                                            // This dialog has only the neutral KOD ÜRET button; no
                                            // code is generated or written to the remote table
                                            // until it is pressed.
                                            AlertDialog alertDialog1 = new AlertDialog.Builder(mContext)
                                                    .setMessage("Üretilen 6 haneli kodu Element AHBS programına girip onaylayarak indirme işlemini başlatabilirsiniz.")
                                                    .setTitle("UYARI!")
                                                    .setNeutralButton("KOD ÜRET", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                            // firstnumber is 1 to 5, so endnumber is 100000 to
                                                            // 500000, and nextInt(99999 + 1) gives 0 to 99999.
                                                            // For firstnumber 3 and midnumber 4217 the code is
                                                            // 300000 + 4217 = 304217, so every code has six
                                                            // digits, from 100000 to 599999.
                                                            Random random = new SecureRandom();
                                                            int firstnumber = random.nextInt(5) + 1;
                                                            int endnumber = firstnumber * 100000;
                                                            int midnumber = random.nextInt((99999) + 1);
                                                            randomNumber = String.valueOf(endnumber + midnumber);
                                                            // Runs on the main thread before the code dialog is
                                                            // built, so the remote row is written before the
                                                            // user sees the code to type in.
                                                            mobilkodEkle();

                                                            // The code is the dialog title, and its single
                                                            // button starts the patient task, which checks the
                                                            // pairing row before downloading.
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                            builder.setTitle(randomNumber);
                                                            builder.setPositiveButton("NÜFUSU ÇEK", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    new asyncKKNufusCek().execute();

                                                                }
                                                            });
                                                            builder.show();
                                                        }
                                                    })
                                                    .create();

                                            alertDialog1.show();
                                        } else {
                                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Nüfusunuzu çekmeniz için Ana bilgisayar ile aynı ağda olmanız gerekmektedir.", "TAMAM");
                                        }
                                    }
                                }).create();

                        alertDialog.show();
                    } else {
                        // No stored patients: the update question is skipped and the same code
                        // generation steps as above follow directly.
                        if (navBarActivity.checkInternet(mContext)) {
                            AlertDialog alertDialog1 = new AlertDialog.Builder(mContext)
                                    .setMessage("Üretilen 6 haneli kodu Element AHBS programına girip onaylayarak indirme işlemini başlatabilirsiniz.")
                                    .setTitle("UYARI!")
                                    .setNeutralButton("KOD ÜRET", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // Same six-digit range as the update branch: 100000 to
                                            // 599999.
                                            Random random = new SecureRandom();
                                            int firstnumber = random.nextInt(5) + 1;
                                            int endnumber = firstnumber * 100000;
                                            int midnumber = random.nextInt((99999) + 1);
                                            randomNumber = String.valueOf(endnumber + midnumber);
                                            mobilkodEkle();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setTitle(randomNumber);
                                            builder.setPositiveButton("NÜFUSU ÇEK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    new asyncKKNufusCek().execute();

                                                }
                                            });
                                            builder.show();
                                        }
                                    })
                                    .create();
                            alertDialog1.show();
                        } else {
                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Nüfusunuzu çekmeniz için Ana bilgisayar ile aynı ağda olmanız gerekmektedir.", "TAMAM");
                        }
                    }

                } else if (i == 2) {
                    // Position 2: asks first, then downloads the diagnosis list only if
                    // checkInternet succeeds.
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("Tanı Listesini cihazınıza kayıt etmek istiyor musunuz?")
                            .setTitle("UYARI!")
                            .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (navBarActivity.checkInternet(mContext)) {
                                        // An empty table is filled at once; a non-empty one needs
                                        // a second confirmation before its rows are deleted.
                                        if (database.countTaniListesi() == 0) {
                                            new asyncTaniListesiCek().execute();
                                        } else {
                                            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                                    .setMessage("Tanı listesi daha önce kayıt edilmiş. Güncellemek istermisiniz.")
                                                    .setTitle("UYARI!")
                                                    .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.cancel();
                                                        }
                                                    }).setPositiveButton("GÜNCELLE", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // The stored diagnoses are deleted before the task
                                                            // starts, so the table is empty while the download
                                                            // runs and holds only the rows it inserts.
                                                            database.deleteTaniListesi();
                                                            new asyncTaniListesiCek().execute();
                                                        }
                                                    }).create();
                                            alertDialog.show();
                                        }

                                    } else {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.", "TAMAM");
                                    }
                                }
                            }).create();
                    alertDialog.show();
                } else if (i == 3) {
                    // Position 3: same steps as position 2, for the drug list and its recipe
                    // table.
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("İlaç listesini cihazınıza kayıt etmek ister misiniz?")
                            .setTitle("UYARI!")
                            .setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();

                                }
                            }).setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (navBarActivity.checkInternet(mContext)) {
                                        // Counts the table that asyncIlacListesiCek fills through
                                        // insertReceteListesi.
                                        if (database.countReceteListesi() == 0) {
                                            new asyncIlacListesiCek().execute();
                                        } else {
                                            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                                    .setMessage("İlaç listesi daha önce kayıt edilmiş. Güncellemek istermisiniz.")
                                                    .setTitle("UYARI!")
                                                    .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.cancel();
                                                        }
                                                    }).setPositiveButton("GÜNCELLE", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // Emptied before the new download so the stored drug
                                                            // rows come only from this run.
                                                            database.deleteReceteListesi();
                                                            new asyncIlacListesiCek().execute();
                                                        }
                                                    }).create();
                                            alertDialog.show();

                                        }

                                    } else {
                                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.", "TAMAM");
                                    }

                                }
                            }).create();
                    alertDialog.show();
                } else if (i == 4) {
                    // Position 4: clears connection and doctor settings, both in the local tables
                    // and in the static Degiskenler values used by the rest of this code.
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("Bağlantı bilgilerini sıfırlamak istiyor musunuz?")
                            .setTitle("UYARI!")
                            .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).setPositiveButton("SIFIRLA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // After these calls every connection string built in this file
                                    // from Degiskenler is just ":" with an empty database name.
                                    database.deleteBaglantiBilgileri();
                                    Degiskenler.setDrPcAdi("");
                                    Degiskenler.setDrDbAdi("");
                                    Degiskenler.setDrInstanceAdi("");
                                    Degiskenler.setDrPortno("");
                                    Degiskenler.setDrip("");

                                    // Doctor identity and service login values are cleared the
                                    // same way, table first and then each static value.
                                    database.deleteTableHekimBilgi();
                                    Degiskenler.setDrAdSoyad("");
                                    Degiskenler.setDrBirimAdi("");
                                    Degiskenler.setDrTcKimlikNo("");
                                    Degiskenler.setDrKodu("");
                                    Degiskenler.setDrSnetSifre("");
                                    Degiskenler.setDrSkrsKodu("");
                                    Degiskenler.setDrSnetKullaniciadi("");

                                    Toast.makeText(mContext, "Ayarlar sıfırlandı.", Toast.LENGTH_LONG).show();

                                    dialogInterface.cancel();

                                }
                            }).create();
                    alertDialog.show();
                } else if (i == 5) {
                    // Position 5: swaps the manual entry screen into the all_fragment container;
                    // addToBackStack is not called, so Back does not undo this transaction.
                    Fragment vFragment = new UpdatehekimbilgiFragment();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.all_fragment, vFragment);
                    fragmentTransaction.commit();

                } else if (i == 6) {
                    // Position 6: asks before clearing all of the app's user data.
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("Cihazınızdan Element Mobil ile alakalı veriler silinecektir. Tekrar karekod ile eşleştirme yapmanız gerekmektedir.")
                            .setTitle("BİLGİ")
                            .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).setPositiveButton("VERİLERİ SİL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // clearApplicationUserData exists from API 19 (KITKAT); a true
                                    // result ends the process with System.exit(0), a false one
                                    // shows a warning.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        // requireNonNull throws at once if the service lookup
                                        // returns null, instead of failing at the call after the
                                        // cast.
                                        if (((ActivityManager) Objects.requireNonNull(mContext.getSystemService(Context.ACTIVITY_SERVICE))).clearApplicationUserData()) {
                                            System.exit(0);
                                        } else {
                                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Bir sorun oluştur", "TAMAM");
                                        }

                                    } else {
                                        // Older versions only get a dialog whose single button
                                        // carries the instruction to clear the data from the
                                        // system settings.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setTitle("UYARI!");
                                        builder.setPositiveButton("Bu cihazda uygulamaya ait kullanıcı verileri silinemiyor. Lütfen 'AYARLAR' bölümünden siliniz.", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });
        return myView;
    }

    /**
     * Downloads the drugs with AHBS3KODU = 1, sorted by ILACADI, appending each row to the local
     * recipe table through insertReceteListesi; doInBackground returns "OK" after the last row, or
     * null on any failure.
     */
    private class asyncIlacListesiCek extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the screen from before the background work until
            // onPostExecute dismisses it, on success and on failure alike.
            progressDialog = ProgressDialog.show(getActivity(), "Lütfen Bekleyiniz!", "İlaç listesi kayıt ediliyor. Bu işlem biraz zaman alabilir.");
        }

        @Override
        protected void onPostExecute(String sonuc) {
            progressDialog.dismiss();
            // This message is shown only after the query was read; doInBackground returns null
            // when the connection or the query failed.
            if (sonuc != null)
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "İlaç listesi mobil cihazınıza kayıt edilmiştir.", "TAMAM");
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            try {
                // The address is host + ":" + port from Degiskenler; with host "h" and port "p" it
                // is "h:p", and after a reset from position 4 it is just ":".
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                // doInBackground runs on a worker thread, so the Toast is posted to the UI thread;
                // the method then falls through to return null.
                if (con == null) {
                    // Hata oluştu ise
                    getActivity().runOnUiThread(() -> Toast.makeText(mContext, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show());
                } else {
                    // ISNULL turns nulls in the last seven columns into empty strings, so only
                    // BARKOD, ILACADI and RECETETURU can reach insertReceteListesi as null, since
                    // getString returns null for SQL NULL.
                    String sql = "SELECT BARKOD,ILACADI,RECETETURU, ISNULL(SABITLENDI,'') AS SABITLENDI, ISNULL(KULLANIMSEKLI, '') AS KULLANIMSEKLI, ISNULL(PERIYOT, '') AS PERIYOT ,ISNULL(PERIYOTBIRIM, '') AS PERIYOTBIRIM, ISNULL(KUTU,'') AS KUTU, ISNULL(ACIKLAMA, '') AS ACIKLAMA, ISNULL(SIKKULLANIM, '') AS SIKKULLANIM FROM S_ILACLAR WHERE AHBS3KODU=1 ORDER BY ILACADI";
                    Statement stmt = null;
                    try {
                        stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(sql);
                        // Each row is inserted as soon as it is read, so an exception partway
                        // through leaves the rows inserted so far in the local table.
                        while (rs.next()) {
                            String BARKOD = rs.getString("BARKOD");
                            String ILACADI = rs.getString("ILACADI");
                            String RECETETURU = rs.getString("RECETETURU");
                            String SABITLENDI = rs.getString("SABITLENDI");
                            String KULLANIMSEKLI = rs.getString("KULLANIMSEKLI");
                            String PERIYOT = rs.getString("PERIYOT");
                            String PERIYOTBIRIM = rs.getString("PERIYOTBIRIM");
                            String KUTU = rs.getString("KUTU");
                            String ACIKLAMA = rs.getString("ACIKLAMA");
                            String SIKKULLANIM = rs.getString("SIKKULLANIM");

                            database.insertReceteListesi(BARKOD, ILACADI, RECETETURU, SABITLENDI, KULLANIMSEKLI, PERIYOT, PERIYOTBIRIM, KUTU, ACIKLAMA, SIKKULLANIM);
                        }
                        // Returning from inside try still runs the finally block, which closes the
                        // statement and, by JDBC rules, its result set.
                        return "OK";

                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        // A SQLException from close escapes this try and reaches the outer catch;
                        // it replaces the pending "OK", so the task returns null even after a full
                        // read.
                        if (stmt != null) stmt.close();
                    }
                }
            } catch (Exception e) {
                // Any other exception, including a null host activity at getActivity(), is only
                // logged; onPostExecute still runs, with null.
                Log.e("asyncHastaListesiGetir", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Same steps as asyncIlacListesiCek, for the KODU and ADI pairs of S_ICD10 sorted by KODU,
     * written through insertTaniListesi.
     */
    private class asyncTaniListesiCek extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Shown before the worker starts and dismissed in onPostExecute whatever the result.
            progressDialog = ProgressDialog.show(getActivity(), "Lütfen Bekleyiniz!", "Tanı listesi kayıt ediliyor. Bu işlem biraz zaman alabilir.");
        }

        @Override
        protected void onPostExecute(String sonuc) {
            progressDialog.dismiss();
            // This message is shown only after the query was read; doInBackground returns null
            // when the connection or the query failed.
            if (sonuc != null)
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Tanı listesi mobil cihazınıza kayıt edilmiştir.", "TAMAM");
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            try {
                // Same host + ":" + port address as the drug task, built from the current
                // Degiskenler values.
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                if (con == null) {
                    // Hata oluştu ise
                    getActivity().runOnUiThread(() -> Toast.makeText(mContext, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show());
                } else {
                    // No ISNULL here, so a null KODU or ADI is passed to insertTaniListesi as
                    // null.
                    String sql = "SELECT KODU, ADI FROM S_ICD10 ORDER BY KODU";
                    Statement stmt = null;
                    try {
                        stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(sql);
                        // Rows are inserted one by one as read; a failure midway keeps the earlier
                        // rows.
                        while (rs.next()) {
                            String KODU = rs.getString("KODU");
                            String ADI = rs.getString("ADI");
                            database.insertTaniListesi(KODU, ADI);
                        }
                        return "OK";

                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        // As in the drug task, an exception from close reaches the outer catch and
                        // turns the result into null.
                        if (stmt != null) stmt.close();
                    }
                }
            } catch (Exception e) {
                Log.e("asyncHastaListesiGetir", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Replaces the pairing row in S_SABITLER: the statement text first deletes the rows with
     * ANAKOD 'mobilkod', then inserts one holding the current randomNumber in ACIKLAMA and DURUM
     * '0'. randomNumber must be set before the call, because it is read straight from the field.
     * Failures end in a Toast or a log entry and are not reported to the caller, so the code
     * dialog is shown either way.
     */
    private void mobilkodEkle() {
        try {
            con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
            if (con == null) {
                // Hata oluştu ise
                Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
            } else {
                // Both statements sit in one string separated by a space, so the server runs them
                // in that order as one batch.
                String sql = "DELETE FROM S_SABITLER WHERE ANAKOD = 'mobilkod' INSERT INTO S_SABITLER (ANAKOD, ALTKOD, ACIKLAMA, DURUM) VALUES ('mobilkod', '1' , '" + randomNumber + "', '0')";
                Statement stmt = null;
                try {
                    stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(sql);
                    System.out.println(rs);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (stmt != null) stmt.close();
                }
            }
        } catch (Exception e) {
            // Catches connection errors and SQLExceptions thrown by close; nothing is returned, so
            // the caller cannot tell whether the row was written.
            Log.e("mobilkod", e.getMessage());
        }
    }

    /**
     * Downloads the patient list once pairing is confirmed: onPreExecute reads DURUM,
     * doInBackground either sets eslesmeDurum to false (DURUM "0") or sets it to true and
     * downloads, and onPostExecute then shows the code again or reports success.
     */
    private class asyncKKNufusCek extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Last DURUM read in this run; it stays empty when the connection or the query fails or
         * when no row matches.
         */
        String DURUM = "";

        @Override
        protected void onPreExecute() {
            // DURUM is read here, before doInBackground starts, so the background step sees its
            // value; this runs on the main thread, which is why the Toast below is shown directly.
            progressDialog = ProgressDialog.show(getActivity(), "Uyarı!", "Kesin kayıtlı nüfus bilgileri çekiliyor.");
            try {
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                if (con == null) {
                    // Hata oluştu ise
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    String sql = "SELECT DURUM FROM S_SABITLER WHERE ANAKOD = 'mobilkod'";
                    Statement stmt = null;
                    try {
                        stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(sql);
                        // If several rows match, the last one read is kept.
                        while (rs.next()) {
                            DURUM = rs.getString("DURUM");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (stmt != null) stmt.close();
                    }
                }
            } catch (Exception e) {
                Log.e("asyncKKNufusCek", e.getMessage());
            }


        }

        @Override
        protected void onPostExecute(String sonuc) {
            progressDialog.dismiss();
            // false means DURUM was "0": the code is shown again, and TAMAM starts a fresh task
            // because an AsyncTask instance runs only once. This repeats on each tap until DURUM
            // reads as something else.
            if (!eslesmeDurum) {
                asyncKKNufusCek asyncKKNufusCekV = new asyncKKNufusCek();
                asyncKKNufusCekV.cancel(true);
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("Üretilen kodu elemente gir. \n" + randomNumber).setTitle("UYARI!").setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(mContext, "Lütfen üretilen kodu Element AHBS programına giriniz.", Toast.LENGTH_SHORT).show();
                        new asyncKKNufusCek().execute();
                        dialogInterface.cancel();
                    }
                }).create();
                alertDialog.show();
            } else if (sonuc != null) {
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Kesin kayıtlı nüfusunuz mobil cihazınıza kayıt edilmiştir.", "TAMAM");
            }


        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            // Only the exact string "0" blocks the download; an empty DURUM from a failed read
            // counts as paired, and the download is attempted.
            if (DURUM.equals("0")) {
                eslesmeDurum = false;
            } else {
                // eslesmeDurum is set before the download; onPostExecute reports success only
                // when the download returns its rows.
                eslesmeDurum = true;
                try {
                    con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                    if (con == null) {
                        // Hata oluştu ise
                        getActivity().runOnUiThread(() -> Toast.makeText(mContext, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show());
                    } else {
                        // The join keeps patients whose address row has DURUM = 1 and KSFDURUM =
                        // 0; a patient with several such rows comes back, and is inserted, once
                        // per row. Only TELEFON and CEPTEL are wrapped in ISNULL.
                        String sql = "SELECT S_KSF.TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, ISNULL(TELEFON, '') AS TELEFON, ISNULL(CEPTEL, '') AS CEPTEL FROM S_KSF JOIN H_KSF_ADRES ON S_KSF.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO  AND H_KSF_ADRES.DURUM = 1 AND H_KSF_ADRES.KSFDURUM = 0";
                        Statement stmt = null;
                        try {
                            stmt = con.createStatement();
                            ResultSet rs = stmt.executeQuery(sql);
                            // Because the delete comes after the query returns, an exception
                            // inside the loop leaves only the rows inserted up to that point.
                            database.deleteHastaListesi();
                            while (rs.next()) {
                                String TCKIMLIKNO = rs.getString("TCKIMLIKNO");
                                String ADI = rs.getString("ADI");
                                String SOYADI = rs.getString("SOYADI");
                                String DOGUMTARIHI = rs.getString("DOGUMTARIHI");
                                String CINSIYETI = rs.getString("CINSIYETI");
                                String TELEFON = rs.getString("TELEFON");
                                String CEPTEL = rs.getString("CEPTEL");
                                database.insertHastaListesi(TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, TELEFON, CEPTEL);
                            }
                            // finally still closes the statement; an exception from close replaces
                            // this "OK", and the task returns null.
                            return "OK";
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            if (stmt != null) stmt.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e("asyncHastaListesiGetir", e.getMessage());
                }
            }
            // Reached when DURUM was "0" or any step failed; onPostExecute then decides by
            // eslesmeDurum whether to show the code again or stay silent.
            return null;
        }
    }

}

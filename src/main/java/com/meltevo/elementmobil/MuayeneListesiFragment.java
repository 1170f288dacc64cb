/*
 * Shows the examination records stored on the device for a chosen day, lets the user delete one or
 * view its prescription, and sends the unsent ones to a remote SQL Server database through a
 * stored procedure. Picking a date writes the shared Calendar and the gelistarihi key, and the
 * list button then queries the local database with that key. Each load fills three parallel arrays
 * by list position from MuayeneListesi's static lists, so row taps and the send task both depend
 * on those lists keeping the same order. Sending is refused until a load has found rows, and it
 * runs on a background AsyncTask that reloads the list after a full success.
 */
package com.meltevo.elementmobil;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.entities.MuayeneListesi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MuayeneListesiFragment extends Fragment {

    /**
     * Parallel arrays indexed by list position: the display text, the status text and the local
     * record ID of the same row.
     */
    String[] gelenMuayeneList;
    String[] gelenMuayeneDurumList;
    String[] geleneMuayeneID;

    MuayeneListAdapter muayeneListAdapter;

    View myView;
    Database database;
    Context mContext;
    Button elementeGonder;
    NavBarActivity navBarActivity;
    ListView muayeneListe;
    Button btnmuayeneListele;
    EditText muayenetarihSec;
    /**
     * Shared by both date pickers and updateTarihSecEdittext; it starts at the current time and
     * keeps the last pick, so the picker reopens on that day.
     */
    Calendar c = Calendar.getInstance();
    Connection con;
    /**
     * Gate for the send button: set true when a load finds rows and false when a list-button load
     * finds none.
     */
    Boolean muayeneVarmi = false;
    /**
     * Day key passed to selectMuayeneTanim; it stays as initialised until the first date is picked
     * and is not cleared by muayeneListeYenile.
     */
    String gelistarihi = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.fragment_muayene_listesi,container,false);
        database = new Database(getActivity(), "ElementMobil.db",null, 47);
        mContext = getActivity();
        // The instance is used here only for its helpers: the internet check, alert dialogs and
        // the remote connection.
        navBarActivity = new NavBarActivity();
        muayeneVarmi = false;

        Degiskenler.setSayfaTuru(sayfaTuru.MUAYENELISTE);

        elementeGonder = myView.findViewById(R.id.btnElementeGonder);
        muayenetarihSec = myView.findViewById(R.id.muayenetarihsec);
        muayeneListe = myView.findViewById(R.id.muayeneList);
        btnmuayeneListele = myView.findViewById(R.id.btnmuayeneListele);
        btnmuayeneListele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Internet kontrolu
                if (navBarActivity.checkInternet(mContext)) {

                        // An empty date field opens the picker instead of querying, so the first
                        // tap picks the day and a second tap loads the list.
                        if (muayenetarihSec.getText().toString().equals("")) {
                            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    c.set(Calendar.YEAR, year);
                                    c.set(Calendar.MONTH, monthOfYear);
                                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    updateTarihSecEdittext();
                                }

                            };
                            new DatePickerDialog(mContext, date, c
                                    .get(Calendar.YEAR), c.get(Calendar.MONTH),
                                    c.get(Calendar.DAY_OF_MONTH)).show();
                        } else {

                            //Databaseden Muayene Tanim Modelini cagirma
                            List<String> dbSelectMuayeneTanimList = database.selectMuayeneTanim(gelistarihi);

                            // Kayıt kontrolü
                            if (dbSelectMuayeneTanimList.size() > 0) {
                                muayeneVarmi = true;
                                gelenMuayeneList = new String[dbSelectMuayeneTanimList.size()];
                                gelenMuayeneDurumList = new String[dbSelectMuayeneTanimList.size()];
                                geleneMuayeneID = new String[dbSelectMuayeneTanimList.size()];

                                for (int sy = 0; sy < dbSelectMuayeneTanimList.size(); sy++) {
                                    geleneMuayeneID[sy] = MuayeneListesi.getListID().get(sy);
                                    // Row text is TC, a dash, then first and last name; for
                                    // example "1", "A" and "B" give "1 - A B".
                                    gelenMuayeneList[sy] = MuayeneListesi.getListTC().get(sy) + " - " + MuayeneListesi.getListADI().get(sy) + " " + MuayeneListesi.getListSOYADI().get(sy);
                                    gelenMuayeneDurumList[sy] = MuayeneListesi.getListGONDERIMDURUMACIKLAMA().get(sy);
                                    muayeneListAdapter = new MuayeneListAdapter(mContext, gelenMuayeneList, gelenMuayeneDurumList);
                                    muayeneListe.setAdapter(muayeneListAdapter);
                                }
                            } else {
                                muayeneVarmi = false;
                                muayeneListe.setAdapter(null);
                                 /*### UYARI ###*/
                                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Seçili tarihte kayıtlı muayene bulunamadı.", "TAMAM");
                            }
                        }
                } else {
                    /*### UYARI ###*/
                    navBarActivity.makeAlertDialog(mContext,"UYARI!","Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.","TAMAM");
                }

            }
        });
        //Muayene tarihi için DatePicker
        final DatePickerDialog.OnDateSetListener onDateSetListenerTarihAraligi = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateTarihSecEdittext();
            }

        };
        muayenetarihSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(mContext, onDateSetListenerTarihAraligi, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        /*### Muayene Detayı ve Silme ###*/
        muayeneListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Keeps the tapped position for the dialog buttons, which run later and use it as
                // an index into geleneMuayeneID.
                Integer deger = position;

                new AlertDialog.Builder(mContext)
                        .setMessage("Seçili muayeneyi silmek istiyor musunuz?")
                        .setTitle("UYARI!")

                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .setPositiveButton("SİL", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                System.out.println(geleneMuayeneID[deger]);
                                 /*### Muayene Tanim SILME ###*/
                                if (database.deleteMuayeneTanim(Integer.parseInt(geleneMuayeneID[deger]))) {

                                    //Databaseden Muayene Tanim Modelini cagirma
                                    List<String> dbSelectMuayeneTanimList = database.selectMuayeneTanim(gelistarihi);

                                    // Kayıt kontrolü
                                    if (dbSelectMuayeneTanimList.size() > 0) {
                                        muayeneVarmi = true;
                                        gelenMuayeneList = new String[dbSelectMuayeneTanimList.size()];
                                        gelenMuayeneDurumList = new String[dbSelectMuayeneTanimList.size()];
                                        geleneMuayeneID = new String[dbSelectMuayeneTanimList.size()];

                                        for (int sy = 0; sy < dbSelectMuayeneTanimList.size(); sy++) {
                                            geleneMuayeneID[sy] = MuayeneListesi.getListID().get(sy);
                                            gelenMuayeneList[sy] = MuayeneListesi.getListTC().get(sy) + " - " + MuayeneListesi.getListADI().get(sy) + " " + MuayeneListesi.getListSOYADI().get(sy);
                                            gelenMuayeneDurumList[sy] = MuayeneListesi.getListGONDERIMDURUMACIKLAMA().get(sy);
                                            muayeneListAdapter = new MuayeneListAdapter(mContext, gelenMuayeneList, gelenMuayeneDurumList);
                                            muayeneListe.setAdapter(muayeneListAdapter);
                                        }
                                    } else {
                                        // Zero-length arrays give the adapter nothing to show once
                                        // the last record of the day is gone.
                                        gelenMuayeneList = new String[dbSelectMuayeneTanimList.size()];
                                        gelenMuayeneDurumList = new String[dbSelectMuayeneTanimList.size()];
                                        muayeneListAdapter = new MuayeneListAdapter(mContext, gelenMuayeneList, gelenMuayeneDurumList);
                                        muayeneListe.setAdapter(muayeneListAdapter);
                                    }

                                    /*### UYARI ###*/
                                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Muayene başarı ile silindi", "TAMAM");
                                } else {
                                    /*### UYARI ###*/
                                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Muayene silinemedi. Lütfen tekrar deneyiniz.", "TAMAM");
                                }
                            }
                        })
                        .setNeutralButton("DETAY GÖSTER", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The prescription comes back as one semicolon-separated string
                                // whose first four fields are barcode, drug name, box count and
                                // note; fewer than four fields throw an
                                // ArrayIndexOutOfBoundsException. For example "A; B ;3;C" shows A,
                                // B, 3 and C after trimming.
                                String secilenMuayene = database.selectReceteListesi(geleneMuayeneID[deger]);
                                String[] secilenMuayeneSplit = secilenMuayene.split(";");

                                String barkod = secilenMuayeneSplit[0].trim();
                                String ilacadi = secilenMuayeneSplit[1].trim();
                                String adet = secilenMuayeneSplit[2].trim();
                                String aciklama = secilenMuayeneSplit[3].trim();

                                /*### UYARI ###*/
                                navBarActivity.makeAlertDialog(mContext,"BİLGİ!","Barkod: " + barkod + "\nİlaç adı: " + ilacadi + "\nKutu adedi: " + adet  + "\nAciklama: " + aciklama, "TAMAM");

                            }
                        })
                        .create()
                        .show();
            }
        });

        /*### Elemente Gönder ###*/
        elementeGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Muayene kontrolu
                if (muayeneVarmi) {
                    // Internet kontrolu
                    if (navBarActivity.checkInternet(mContext)) {
                        new asyncElementeGonder().execute();
                    } else {
                        /*### UYARI ###*/
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.", "TAMAM");
                    }
                } else {
                      /*### UYARI ###*/
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Gönderilecek muayene bulunamadı.", "TAMAM");
                }

            }
        });

        return myView;
    }

    public void updateTarihSecEdittext() {
        // Calendar months and the DatePicker's monthOfYear are both zero-based, so day 5 with
        // month index 0 is written as "05.01" followed by the four-digit year.
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        SimpleDateFormat sdfgelistarihi = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        // The same dd.MM.yyyy text becomes the query key and the field's text, so what the user
        // sees is exactly what is searched.
        gelistarihi = sdfgelistarihi.format(c.getTime());

        muayenetarihSec.setText(sdf.format(c.getTime()));
    }

    public void muayeneListeYenile(){
        // Clearing the field makes the next list-button tap reopen the date picker rather than
        // reload.
        muayenetarihSec.setText("");
    }

    private String storedProcedureString(String bakanlikProtokolNo, String elementIslemKodu, String muayeneString, String muayeneTaniString, String muayeneReceteString)
    {
        // Joins the protocol number and the operation code as named parameters and then appends
        // the three prebuilt fragments, each followed by a quote; with code "Muayene" it starts
        // "EXEC MUAYENE_KAYIT @BAKANLIKPROTOKOLNO = '...', @ISLEMKODU = 'Muayene', ".
        return "EXEC MUAYENE_KAYIT @BAKANLIKPROTOKOLNO = '" + bakanlikProtokolNo + "', @ISLEMKODU = '" + elementIslemKodu + "', " + muayeneString + "', " + muayeneTaniString + "', " + muayeneReceteString + "'";
    }

    /*### Element AHBS programına muayene gönderme ###*/
    private class asyncElementeGonder extends AsyncTask<String, String, String> {

        /**
         * updateMuayeneGonderimDurum keeps the result of the most recent local status update, and
         * gonderilemeyenVar is raised when any record fails to send; onPostExecute reads both.
         */
        ProgressDialog progressDialog;
        String storedProcedureString = "";
        int updateMuayeneGonderimDurum = 0;
        boolean gonderilemeyenVar = false;

        @Override
        protected void onPreExecute() {
            // this is executed on main thread

            progressDialog = ProgressDialog.show(getActivity(), "Lütfen Bekleyiniz!", "Muayeneler Element AHBS programına gönderiliyor.");

            // Lifts all StrictMode checks for the main thread, where this runs.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping...");
            try {

                // Opens the remote connection with the stored database name and a "host:port" text
                // built from two stored settings.
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());

                // Without a connection nothing is sent and the update result stays 0, so
                // onPostExecute reports a failure.
                if (con == null) {
                    Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                } else {
                    // Walks every loaded row by position, reading from MuayeneListesi's lists with
                    // the same index used for the on-screen arrays.
                    for (int i = 0; i < gelenMuayeneList.length; i++) {
                        // Rows already marked sent are skipped, so a repeated send only retries
                        // the rest.
                        if (MuayeneListesi.getListGONDERIMDURUMACIKLAMA().get(i).equals(Database.GONDERILDI)) continue;



                        // The record, its diagnoses and its prescriptions are fetched as
                        // preformatted text fragments keyed by the record's local ID.
                        String muayeneString = database.selectMuayeneTanimGonderilecek(MuayeneListesi.getListID().get(i));
                            /*### Muayene tanı listesine ait bilgileri select etme ###*/
                            String muayeneTaniList = database.selectMuayeneTaniMuayeneListesi(MuayeneListesi.getListID().get(i));
                            /*### Reçete listesine ait bilgileri select etme ###*/
                            String receteList = database.selectMuayeneRecetelerMuayeneListesi(MuayeneListesi.getListID().get(i));

                        try {

                            // Drops the last character of the diagnosis text; an empty text makes
                            // substring throw, and the catch below skips that record without
                            // marking it failed.
                            String muayeneTaniList_lastcut = muayeneTaniList.substring(0, muayeneTaniList.length() - 1);
                            System.out.println(muayeneTaniList_lastcut);

                            storedProcedureString = storedProcedureString("", "Muayene", muayeneString, muayeneTaniList_lastcut, receteList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }

                        // Bir muayene gönderilemezse kalanlar yine gönderilir, sonuç hata olarak bildirilir
                        try {
                            /*### Muayene gönderme storedProcedure çalıştırma ###*/
                            PreparedStatement stmtstoredprocedure = con.prepareStatement(storedProcedureString);
                            ResultSet rs = stmtstoredprocedure.executeQuery();
                            // Reset before reading so a protocol number from the previous record
                            // cannot carry over; when several rows come back, the last one wins.
                            MuayeneListesi.setGelenBakanlikProtokolNo(null);
                            while (rs.next()) {
                                MuayeneListesi.setGelenBakanlikProtokolNo(rs.getString("BAKANLIKPROTOKOLNO"));
                            }

                            /*### Muayene Gönderim durumunun update edilmesi (satır dönmediyse gönderilmedi) ###*/
                            if (MuayeneListesi.getGelenBakanlikProtokolNo() == null) {
                                gonderilemeyenVar = true;
                                continue;
                            }
                            // Marks the local record as sent with the server's protocol number,
                            // and the in-memory status is updated too so a later run in this load
                            // skips it.
                            updateMuayeneGonderimDurum = database.updateMuayeneGonderimDurum(Integer.valueOf(MuayeneListesi.getListID().get(i)),"1", MuayeneListesi.getGelenBakanlikProtokolNo());
                            MuayeneListesi.getListGONDERIMDURUMACIKLAMA().set(i, Database.GONDERILDI);
                        } catch (Exception ex) {
                            Log.e("asyncElementeGonder", ex.toString());
                            // A failure on one record is logged and flagged, and the loop goes on
                            // with the next record.
                            gonderilemeyenVar = true;
                        }

                    }


                }


            } catch (Exception ex) {
                Log.e("asyncElementeGonder", ex.toString());

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closed first so the result dialog is not hidden behind it.
            progressDialog.dismiss();

            // Success needs at least one nonzero update and no flagged failure; if every row was
            // already sent, the update result stays 0 and the failure message is shown.
            if (updateMuayeneGonderimDurum != 0 && !gonderilemeyenVar)
            {
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Muayeneler Element AHBS'ye başarı ile gönderilmiştir.","TAMAM");

                //Databaseden Muayene Tanim Modelini cagirma
                List<String> dbSelectMuayeneTanimList = database.selectMuayeneTanim(gelistarihi);

                // Kayıt kontrolü
                if(dbSelectMuayeneTanimList.size()>0) {
                    muayeneVarmi = true;
                    gelenMuayeneList = new String[dbSelectMuayeneTanimList.size()];
                    gelenMuayeneDurumList = new String[dbSelectMuayeneTanimList.size()];
                    geleneMuayeneID = new String[dbSelectMuayeneTanimList.size()];

                    for (int sy = 0; sy < dbSelectMuayeneTanimList.size(); sy++) {
                        geleneMuayeneID[sy] = MuayeneListesi.getListID().get(sy);
                        gelenMuayeneList[sy] = MuayeneListesi.getListTC().get(sy) + " - " + MuayeneListesi.getListADI().get(sy) + " " + MuayeneListesi.getListSOYADI().get(sy);
                        gelenMuayeneDurumList[sy] = MuayeneListesi.getListGONDERIMDURUMACIKLAMA().get(sy);
                        muayeneListAdapter = new MuayeneListAdapter(mContext, gelenMuayeneList, gelenMuayeneDurumList);
                        muayeneListe.setAdapter(muayeneListAdapter);
                    }
                }
                else
                {
                    gelenMuayeneList = new String[dbSelectMuayeneTanimList.size()];
                    gelenMuayeneDurumList = new String[dbSelectMuayeneTanimList.size()];
                    muayeneListAdapter = new MuayeneListAdapter(mContext, gelenMuayeneList, gelenMuayeneDurumList);
                    muayeneListe.setAdapter(muayeneListAdapter);
                }
            }
            else {
                /*### UYARI ###*/
                navBarActivity.makeAlertDialog(mContext,"UYARI!","Muayene Element AHBS gönderilirken bir sorun oluştu. Lütfen tekrar deneyiniz.","TAMAM");
            }
        }

    }

}

/*
 * Lists the stored records and sends one chosen record to a remote SQL Server stored procedure.
 * onCreateView and yenile read the records from the Database helper and split each into a name and
 * a date for OzellikliizlemListAdapter. They also size the per-field send arrays by the count of
 * records waiting to be sent. Tapping a row asks for confirmation, stores the row position in
 * tekGonderilecekIzlemID and runs asyncElementeTekGonder, which connects through connectionclass,
 * copies that position's values from IzlemListesi and executes the procedure via
 * parametreliProsedur. The task reports through shared fields: gonderimhata, procedureCevap and
 * the connection error held in Degiskenler. After a successful send, the user's confirmation
 * deletes the local record and rebuilds the list with yenile.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;
import com.meltevo.elementmobil.sayfaTuru;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public class OzellikliizlemListesiFragment extends Fragment {

 /**
  * Single local data source for this screen: the list reads and the delete after a successful send
  * all go through this instance.
  */
 Database database;
 View myView;
 Context mContext;
 NavBarActivity navBarActivity;
 OzellikliizlemListAdapter ozellikliizlemListAdapter;
 ListView oizlemListe;
 Boolean ozellikliizlemVarmi = false;
 TextView dbkayitsize;
 /**
  * Connection opened by each send task; it is replaced on every send and only used inside
  * doInBackground.
  */
 Connection con;
 /**
  * tc, adsoyad and izlemtarihi only keep the fields of the last record parsed during a list build;
  * the list itself reads from the display arrays.
  */
 String tc = "";
 String adsoyad = "";
 String izlemtarihi = "";
 // arrayler için
 String [] gelenadsoyad;
 String [] gelenizlemtarihi;
 // classa gönderilecek bilgiler için
 String [] gelenlistHASTATC;
 /**
  * These arrays are indexed by list position, and each holds one field of the record being sent.
  * They are sized by izlemsayisi and reallocated on every list build, and a send writes only the
  * slot at tekGonderilecekIzlemID.
  */
 String [] gelenlistKAYITTARIHI;
 String [] gelenlistIZLEMYAPILMAMANEDENI;
 String [] gelenlistIZLEMNOTU;
 String [] gelenlistSEPTOMACIKLAMASI;
 String [] gelenlistIZLEMYAPILDI;
 String [] gelenlistIZLEMTARIHI;
 String [] gelenlistSEPTOMGELISME;
 String [] gelenlistISLEMTURU;
 String [] gelenlistKACINCIIZLEM;
 String [] gelenlistLISTEYEDAHIL;
 String [] gelenlistSYSGUID;
 String [] gelenlistSYSCEVAPKODU;
 String [] gelenlistSYSCEVAP;
 String [] gelenlistSYSGONDERIMZAMANI;
 String [] gelenlistSYSGONDERECENTCNO;
 String [] gelenlistSYSGONDERIM;
 String [] gelenlistTELEFONNUMARASI;
 String [] gelenlistDOKTORTCNO;
 String [] gelenlistATESUSTU;
 String [] gelenlistOKSURUKVAR;
 String [] gelenlistNEFESDARLIGI;
 String [] gelenlistVUCUTISISI;
 String [] gelenlistNUMUNEALINMAMANEDENI;
 String [] gelenlistNUMUNEALINDI;
 String [] gelenlistIZLEMYAPILMAMANEDENIKODU;
 /**
  * Strings returned by selectOzellikliIzlemSYSfromDB; assigned only in onCreateView, and only when
  * there are records waiting to be sent.
  */
 List<String> sysfromDB;
 Button btnElementegonder;
 /**
  * Message of the SQLException from the last send; empty means the procedure call did not throw.
  * onPreExecute clears it before each send.
  */
 String gonderimhata = "";
 /**
  * Number of rows from selectOIGonderilecekListe; when above zero it is the length of every
  * gelenlist array.
  */
 private int izlemsayisi = 0;
 /**
  * All sysfromDB entries joined with no separator, rebuilt on each tap by the first item-click
  * listener.
  */
 String gelensys = "";
 String gelendoktortc = "";
 String gelenkayittarihi = "";
 // tekli gönderim için
 private boolean tekliGonderimdurum = false;
 /**
  * Position of the tapped row. It indexes the gelenlist arrays and every IzlemListesi list, and it
  * is used again to pick the TC for the local delete after success.
  */
 private int tekGonderilecekIzlemID;
 /**
  * Quoted EXEC text of the current send, shared by the "HATAYI BİLDİR" button so the failing
  * statement can be passed on as plain text.
  */
 private String tekliHataliStoredprocedure = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_ozellikliizlem_listesi, container, false);
        // The helper is created on every view creation; the list build and later deletes use this
        // same instance.
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        // Activity context used for the adapter, every alert dialog and the progress dialog.
        mContext = this.getActivity();
        // This instance is used here only to call makeAlertDialog for information dialogs.
        navBarActivity = new NavBarActivity();
        ozellikliizlemVarmi = false;
        // Records in the shared Degiskenler state which page is now showing.
        Degiskenler.setSayfaTuru(sayfaTuru.OZELLIKLIIZLEMLISTE);
        oizlemListe = myView.findViewById(R.id.ozelliklizilemList);
        dbkayitsize = myView.findViewById(R.id.dbkayitsize);
        List<String> oiKayitlar = database.selectOzellikliIzlemfromDB();
        int dbkayitsizee = oiKayitlar.size();
        // The count is shown even when it is zero, before the branch below decides whether a list
        // is built.
        dbkayitsize.setText("Kayıtlı izlem sayısı: " + dbkayitsizee);
        if (dbkayitsizee>0){
            // The send arrays are sized by the records waiting to be sent, which need not equal
            // the number of rows shown. When none wait, the arrays keep whatever they held before,
            // which is null on the first build.
            izlemsayisi = database.selectOIGonderilecekListe().size();
            if(izlemsayisi>0){
                sysfromDB = database.selectOzellikliIzlemSYSfromDB();
                // listlere gönderileceklerin atanması
                gelenlistHASTATC = new String[izlemsayisi];
                gelenlistKAYITTARIHI = new String[izlemsayisi];
                gelenlistIZLEMYAPILMAMANEDENI = new String[izlemsayisi];
                gelenlistIZLEMNOTU = new String[izlemsayisi];
                gelenlistSEPTOMACIKLAMASI = new String[izlemsayisi];
                gelenlistIZLEMYAPILDI = new String[izlemsayisi];
                gelenlistIZLEMTARIHI = new String[izlemsayisi];
                gelenlistSEPTOMGELISME = new String[izlemsayisi];
                gelenlistISLEMTURU = new String[izlemsayisi];
                gelenlistKACINCIIZLEM = new String[izlemsayisi];
                gelenlistLISTEYEDAHIL = new String[izlemsayisi];
                gelenlistSYSGUID = new String[izlemsayisi];
                gelenlistSYSCEVAPKODU = new String[izlemsayisi];
                gelenlistSYSCEVAP = new String[izlemsayisi];
                gelenlistSYSGONDERIMZAMANI = new String[izlemsayisi];
                gelenlistSYSGONDERECENTCNO = new String[izlemsayisi];
                gelenlistSYSGONDERIM = new String[izlemsayisi];
                gelenlistTELEFONNUMARASI = new String[izlemsayisi];
                gelenlistDOKTORTCNO = new String[izlemsayisi];
                gelenlistATESUSTU = new String[izlemsayisi];
                gelenlistOKSURUKVAR = new String[izlemsayisi];
                gelenlistNEFESDARLIGI = new String[izlemsayisi];
                gelenlistVUCUTISISI = new String[izlemsayisi];
                gelenlistNUMUNEALINMAMANEDENI = new String[izlemsayisi];
                gelenlistNUMUNEALINDI = new String[izlemsayisi];
                gelenlistIZLEMYAPILMAMANEDENIKODU = new String[izlemsayisi];
            }
            // The display arrays get one slot per stored record, so row position i maps to
            // gelenadsoyad[i] and gelenizlemtarihi[i].
            gelenadsoyad = new String[dbkayitsizee];
            gelenizlemtarihi = new String[dbkayitsizee];
            for (int i = 0 ;i < dbkayitsizee; i++){
                String bilgi = oiKayitlar.get(i); // TC;Ad Soyad;izlem tarihi

                System.out.println(oiKayitlar.get(i));
                // Fields are split on ";", so "X;A B;T" gives tc "X", adsoyad "A B" and
                // izlemtarihi "T". A record with fewer than three fields makes bilgiArray[2] throw
                // ArrayIndexOutOfBoundsException, and a ";" inside a name shifts the later fields.
                String[] bilgiArray = bilgi.split(";");
                tc= bilgiArray[0];
                adsoyad=bilgiArray[1];
                izlemtarihi = bilgiArray[2];
                gelenadsoyad[i] = adsoyad;
                gelenizlemtarihi[i] = izlemtarihi;
            }
            // The adapter gets the two parallel arrays; the position it reports on a tap is the
            // index the send task uses later.
            ozellikliizlemListAdapter = new OzellikliizlemListAdapter(mContext,gelenadsoyad,gelenizlemtarihi);
            oizlemListe.setAdapter(ozellikliizlemListAdapter);

         }
        else {
            // With no stored records, the list gets no adapter and only this dialog appears; the
            // click listeners below are still attached.
            navBarActivity.makeAlertDialog(mContext,"BİLGİ","Kayıtlı özellikli izlem bilgisi bulunamadı.","TAMAM");
        }

    oizlemListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {
            gelensys="";
            for (int i= 0 ;i <sysfromDB.size();i++){
                gelensys+=sysfromDB.get(i);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            AlertDialog.Builder continueDialog = builder
                    .setMessage(gelensys)
                    .setTitle("HASTA BİLGİLERİ!")
                    .setCancelable(false)
                    .setPositiveButton("BİLGİLERİ GÖNDER", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, gelensys);
                            share.setType("text/plain");
                            /*Invoke the sharing window */
                            Intent shareIntent = Intent.createChooser(share, null);
                            startActivity(shareIntent);
                        }
                    })
                    .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = continueDialog.create();
            alert.show();

                }
    });
        btnElementegonder = myView.findViewById(R.id.btnKayitliOICihazdanSil);

        // Attach a click listener to the ListView
        oizlemListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every tap first asks for confirmation in a dialog that cannot be dismissed by
            // touching outside it; choosing İPTAL sends nothing.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                AlertDialog.Builder continueDialog = builder
                        .setMessage("SEÇİLEN İZLEMİ GÖNDERMEK İSTİYOR MUSUNUZ?")
                        .setTitle("BİLGİ")
                        .setCancelable(false)
                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("ELEMENT AHBS GÖNDER", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // The position must be stored before execute so that doInBackground
                            // reads the chosen row.
                            tekGonderilecekIzlemID = itemIndex;

                            // A new task object is created for each send because an AsyncTask
                            // instance can be executed only once.
                            new asyncElementeTekGonder().execute();
                                }
                        });
                AlertDialog alert = continueDialog.create();
                alert.show();
            }});

        return myView;
    }

    private String storedProcedureString (String KAYITTARIHI,String HASTATC,String IZLEMYAPILMAMANEDENI,String IZLEMNOTU,String SEPTOMACIKLAMASI,String IZLEMYAPILDI,String IZLEMTARIHI,
                                          String SEPTOMGELISME,String ISLEMTURU,String KACINCIIZLEM,String LISTEYEDAHIL,String SYSGUID,
                                          String SYSCEVAPKODU,String SYSCEVAP,String SYSGONDERIMZAMANI,String SYSGONDERECENTCNO,String SYSGONDERIM,String TELEFONNUMARASI,String DOKTORTCNO,String ATESUSTU,String OKSURUKVAR,
                                          String NEFESDARLIGI,String VUCUTISISI,String NUMUNEALINMAMANEDENI,String NUMUNEALINDI,String IZLEMYAPILMAMANEDENIKODU){

        return "EXEC [OZELLIKLI_IZLEM_KAYIT] " +
                "@KAYITTARIHI = "+KAYITTARIHI+
                ",@TCKIMLIKNO = "+HASTATC+
                ",@IZLEMYAPILMAMANEDENI = "+IZLEMYAPILMAMANEDENI+
                ",@IZLEMNOTU = "+IZLEMNOTU+
                ",@SEMPTOMACIKLAMASI = "+SEPTOMACIKLAMASI+
                ",@IZLEMYAPILMADURUMU = "+IZLEMYAPILDI+
                ",@IZLEMTARIHI = "+IZLEMTARIHI+
                ",@SEMPTOMGELISMEDURUMU = "+SEPTOMGELISME+
                ",@IZLEMISLEMTURU = "+ISLEMTURU+
                ",@KACINCIOZELLIKLIIZLEM = "+KACINCIIZLEM+
                ",@LISTEYEDAHILMI = "+LISTEYEDAHIL+
                ",@SYSGUID = "+SYSGUID+
                ",@SYSCEVAPKODU = "+SYSCEVAPKODU+
                ",@SYSCEVAP = "+SYSCEVAP+
                ",@SYSGONDERIMZAMANI = "+SYSGONDERIMZAMANI+
                ",@SYSGONDERENTCNO = "+SYSGONDERECENTCNO+
                ",@SYSGONDERIM = "+SYSGONDERIM+
                ",@TELEFONNUMARASI = "+TELEFONNUMARASI+
                ",@DOKTORTCKIMLIKNO = "+DOKTORTCNO+
                ",@ATES_38_6_USTU = "+ATESUSTU+
                ",@OKSURUKVARMI = "+OKSURUKVAR+
                ",@NEFESDARLIGIVARMI = "+NEFESDARLIGI+
                ",@VUCUTISISI = "+VUCUTISISI+
                ",@NUMUNEALINMAMANEDENI = "+NUMUNEALINMAMANEDENI+
                ",@NUMUNEALINDIMI = "+NUMUNEALINDI+
                ",@IZLEMYAPILMAMANEDENIKODU = "+IZLEMYAPILMAMANEDENIKODU+
                "";
    }

    /**
     * Prepares the same procedure call with one placeholder per named parameter and binds values
     * by position, so degerler must follow the order of adlar. Empty or missing values are bound
     * as SQL NULL of type VARCHAR and all others as strings. For example, the two values "X" and
     * "" make the first two parameters 'X' and NULL, and the other 24 parameters also become NULL.
     */
    private PreparedStatement parametreliProsedur(Connection baglanti, String... degerler) throws SQLException {
        String[] adlar = {"@KAYITTARIHI", "@TCKIMLIKNO", "@IZLEMYAPILMAMANEDENI", "@IZLEMNOTU", "@SEMPTOMACIKLAMASI",
                "@IZLEMYAPILMADURUMU", "@IZLEMTARIHI", "@SEMPTOMGELISMEDURUMU", "@IZLEMISLEMTURU", "@KACINCIOZELLIKLIIZLEM",
                "@LISTEYEDAHILMI", "@SYSGUID", "@SYSCEVAPKODU", "@SYSCEVAP", "@SYSGONDERIMZAMANI", "@SYSGONDERENTCNO",
                "@SYSGONDERIM", "@TELEFONNUMARASI", "@DOKTORTCKIMLIKNO", "@ATES_38_6_USTU", "@OKSURUKVARMI",
                "@NEFESDARLIGIVARMI", "@VUCUTISISI", "@NUMUNEALINMAMANEDENI", "@NUMUNEALINDIMI", "@IZLEMYAPILMAMANEDENIKODU"};
        // The loop yields "EXEC [OZELLIKLI_IZLEM_KAYIT] @KAYITTARIHI = ?,@TCKIMLIKNO = ?,..." with
        // a comma only between entries, never before the first.
        StringBuilder sql = new StringBuilder("EXEC [OZELLIKLI_IZLEM_KAYIT] ");
        for (int i = 0; i < adlar.length; i++) {
            if (i > 0) {
                sql.append(",");
            }
            sql.append(adlar[i]).append(" = ?");
        }
        PreparedStatement ps = baglanti.prepareStatement(sql.toString());
        for (int i = 0; i < adlar.length; i++) {
            // A position past the end of degerler is treated as null instead of throwing, so a
            // short argument list still binds all 26 parameters.
            String deger = i < degerler.length ? degerler[i] : null;
            if (deger == null || deger.equals("")) {
                // JDBC parameter indexes start at 1, hence i + 1 for array index i.
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                ps.setString(i + 1, deger);
            }
        }
        return ps;
    }


    /**
     * Opens a jTDS connection to the SQL Server at DbIp, given as "host:port", using the instance
     * name from Degiskenler and the database Db. On failure it logs the error, stores the message
     * with setGenelConnHata and returns null. Callers must therefore check for null and read the
     * stored message.
     */
    public Connection connectionclass(String Db, String DbIp )
    {

        // Relaxes StrictMode on the calling thread so that network access from that thread is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection con = null;
        String ConnURL =null;
        try
        {
            // Loads the jTDS driver class so that DriverManager can resolve the jdbc:jtds URL;
            // without the library this throws the ClassNotFoundException handled below.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            ConnURL = "jdbc:jtds:sqlserver://" + DbIp + ";instance=" + Degiskenler.getDrInstanceAdi() + ";" +"databaseName=" + Db +";user=element;password=YOUR_DB_PASSWORD;";
                    con = DriverManager.getConnection(ConnURL);
        }
        catch (SQLException se)
        {
            Log.e("Connection error 1: ", se.getMessage());
            Degiskenler.setGenelConnHata(se.getMessage());
        }
        catch (ClassNotFoundException e)
        {
            Log.e("Connection error 2: ", e.getMessage());
            Degiskenler.setGenelConnHata(e.getMessage());
        }
        catch (Exception e){
            // Any other exception takes the same path: logged, stored as the general connection
            // error, and the connection stays null.
            Log.e("Connection error 3: ", e.getMessage());
            Degiskenler.setGenelConnHata(e.getMessage());
        }
        return con;
    }

    /**
     * Repeats the list build from onCreateView. It clears the adapter first, so the list stays
     * empty when no records remain. It does not update sysfromDB.
     */
    public void yenile(){
        oizlemListe.setAdapter(null);

        // Builds the list the same way onCreateView does, with the same sizing rules for the send
        // and display arrays.
        List<String> oiKayitlar = database.selectOzellikliIzlemfromDB();
        int dbkayitsizee = oiKayitlar.size();
        dbkayitsize.setText("Kayıtlı izlem sayısı: " + dbkayitsizee);

        if (dbkayitsizee>0){
            izlemsayisi = database.selectOIGonderilecekListe().size();
            if(izlemsayisi>0){
                // listlere gönderileceklerin atanması
                gelenlistHASTATC = new String[izlemsayisi];
                gelenlistKAYITTARIHI = new String[izlemsayisi];
                gelenlistIZLEMYAPILMAMANEDENI = new String[izlemsayisi];
                gelenlistIZLEMNOTU = new String[izlemsayisi];
                gelenlistSEPTOMACIKLAMASI = new String[izlemsayisi];
                gelenlistIZLEMYAPILDI = new String[izlemsayisi];
                gelenlistIZLEMTARIHI = new String[izlemsayisi];
                gelenlistSEPTOMGELISME = new String[izlemsayisi];
                gelenlistISLEMTURU = new String[izlemsayisi];
                gelenlistKACINCIIZLEM = new String[izlemsayisi];
                gelenlistLISTEYEDAHIL = new String[izlemsayisi];
                gelenlistSYSGUID = new String[izlemsayisi];
                gelenlistSYSCEVAPKODU = new String[izlemsayisi];
                gelenlistSYSCEVAP = new String[izlemsayisi];
                gelenlistSYSGONDERIMZAMANI = new String[izlemsayisi];
                gelenlistSYSGONDERECENTCNO = new String[izlemsayisi];
                gelenlistSYSGONDERIM = new String[izlemsayisi];
                gelenlistTELEFONNUMARASI = new String[izlemsayisi];
                gelenlistDOKTORTCNO = new String[izlemsayisi];
                gelenlistATESUSTU = new String[izlemsayisi];
                gelenlistOKSURUKVAR = new String[izlemsayisi];
                gelenlistNEFESDARLIGI = new String[izlemsayisi];
                gelenlistVUCUTISISI = new String[izlemsayisi];
                gelenlistNUMUNEALINMAMANEDENI = new String[izlemsayisi];
                gelenlistNUMUNEALINDI = new String[izlemsayisi];
                gelenlistIZLEMYAPILMAMANEDENIKODU = new String[izlemsayisi];
            }
            gelenadsoyad = new String[dbkayitsizee];
            gelenizlemtarihi = new String[dbkayitsizee];
            for (int i = 0 ;i < dbkayitsizee; i++){
                String bilgi = oiKayitlar.get(i); // TC;Ad Soyad;izlem tarihi

                System.out.println(oiKayitlar.get(i));
                String[] bilgiArray = bilgi.split(";");
                tc= bilgiArray[0];
                adsoyad=bilgiArray[1];
                izlemtarihi = bilgiArray[2];
                gelenadsoyad[i] = adsoyad;
                gelenizlemtarihi[i] = izlemtarihi;
            }
            ozellikliizlemListAdapter = new OzellikliizlemListAdapter(mContext,gelenadsoyad,gelenizlemtarihi);
            oizlemListe.setAdapter(ozellikliizlemListAdapter);

        }
        else {
            navBarActivity.makeAlertDialog(mContext,"BİLGİ","Kayıtlı özellikli izlem bilgisi bulunamadı.","TAMAM");
        }
    }

    /**
     * Sends the record at tekGonderilecekIzlemID. onPreExecute runs on the UI thread and shows
     * progress, doInBackground connects and calls the procedure on a worker thread, and
     * onPostExecute returns to the UI thread to choose a dialog from the shared error fields and
     * procedureCevap.
     */
    private class asyncElementeTekGonder extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on every
         * outcome.
         */
        ProgressDialog progressDialog;
        String storedProcedureString = "";
        /**
         * RECORDCOUNT from the last result row; stays 0 when no row comes back or no connection
         * was made.
         */
        int procedureCevap = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mContext,
                    "Lütfen Bekleyiniz!", "Özellikli izlem listesi Element AHBS programına gönderiliyor.");

            // Applies the same relaxed thread policy as connectionclass, here on the UI thread
            // that runs onPreExecute.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Resets the per-send state, the error texts included, so an earlier failure is not
            // shown again and the report share shows only this attempt's statement.
            tekliGonderimdurum = false;
            tekliHataliStoredprocedure = "";
            gonderimhata = "";
            Degiskenler.setGenelConnHata("");
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Checks run in order: connection error first, then procedure error, then a positive
            // count. With no error and a count of 0, no dialog is shown.
            if (Degiskenler.getGenelConnHata().equals("")) {
                // gonderimhata is non-empty only when the procedure call threw an SQLException in
                // doInBackground.
                if (gonderimhata.equals("")) {
                    // A positive RECORDCOUNT is treated as success; zero falls through silently.
                    if (procedureCevap > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        AlertDialog.Builder sonucDialog = builder
                                .setMessage("Listedeki izlem Element AHBS programına gönderildi.")
                                .setTitle("BİLGİ!")
                                .setCancelable(false)
                                .setNegativeButton("TAMAM", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The local record is deleted only when the user taps
                                        // TAMAM, using the TC at the sent position in
                                        // IzlemListesi. On success, yenile rebuilds the list from
                                        // the database.
                                        if (database.deleteOIzlem(IzlemListesi.getListHASTATC().get(tekGonderilecekIzlemID))) {
                                            navBarActivity.makeAlertDialog(mContext,"BİLGİ!","Hasta cihaz veri tabanından silindi.","TAMAM");
                                            yenile();
                                        } else {
                                            navBarActivity.makeAlertDialog(mContext, "BİLGİ!", "Hasta cihaz veri tabanından silinemedi. Tekrar deneyiniz.", "TAMAM");
                                        }
                                        dialog.cancel();
                                    }
                                })
                                ;
                        AlertDialog alert = sonucDialog.create();
                        alert.show();
                    }
                } else {
                    // The error dialog offers İPTAL or a share of this send's EXEC text so the
                    // failing statement can be reported.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    AlertDialog.Builder sonucDialog = builder
                            .setMessage("Bir hata ile karşılaşıldı. \n " + gonderimhata)
                            .setTitle("HATA!")
                            .setCancelable(false)
                            .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton("HATAYI BİLDİR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    // tekliHataliStoredprocedure holds the quoted statement of the
                                    // current attempt because onPreExecute cleared it and
                                    // doInBackground set it before executing.
                                    share.putExtra(Intent.EXTRA_TEXT, tekliHataliStoredprocedure);
                                    share.setType("text/plain");
                                /*Invoke the sharing window */
                                    Intent shareIntent = Intent.createChooser(share, null);
                                    startActivity(shareIntent);
                                }
                            });
                    AlertDialog alert = sonucDialog.create();
                    alert.show();
                }

            }
            else {
                // Connection failures end here, with the driver message that connectionclass
                // stored appended to the text.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                AlertDialog.Builder sonucDialog = builder
                        .setMessage("Ana bilgisayar ile bağlantı kurulurken hata ile karşılaşıldı. \n " + Degiskenler.getGenelConnHata())
                        .setTitle("HATA!")
                        .setCancelable(false)
                        .setNegativeButton("TAMAM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                ;
                AlertDialog alert = sonucDialog.create();
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // Host and port from Degiskenler are joined as "ip:port", so the port travels inside
            // the URL's host part.
            con = connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":"+Degiskenler.getDrPortno());        // Connect to database
            // A null connection skips the send entirely. procedureCevap stays 0, and onPostExecute
            // reports the text that connectionclass stored in genelConnHata.
            if (con != null) {
                // Every field of the chosen record is copied fresh from the IzlemListesi lists
                // into this position's slot, which also replaces quoted text left by an earlier
                // send. Each list must hold an entry at this position, and each value must be
                // non-null because .equals is called on it below.
                gelenlistKAYITTARIHI[tekGonderilecekIzlemID] = IzlemListesi.getListKAYITTARIHI().get(tekGonderilecekIzlemID);
                gelenlistHASTATC[tekGonderilecekIzlemID] = IzlemListesi.getListHASTATC().get(tekGonderilecekIzlemID);
                gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID] = IzlemListesi.getListIZLEMYAPILMAMANEDENI().get(tekGonderilecekIzlemID);
                gelenlistIZLEMNOTU[tekGonderilecekIzlemID] = IzlemListesi.getListIZLEMNOTU().get(tekGonderilecekIzlemID);
                gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID] = IzlemListesi.getListSEPTOMACIKLAMASI().get(tekGonderilecekIzlemID);
                gelenlistIZLEMYAPILDI[tekGonderilecekIzlemID] = IzlemListesi.getListIZLEMYAPILDI().get(tekGonderilecekIzlemID);
                gelenlistIZLEMTARIHI[tekGonderilecekIzlemID] = IzlemListesi.getListIZLEMTARIHI().get(tekGonderilecekIzlemID);
                gelenlistSEPTOMGELISME[tekGonderilecekIzlemID] = IzlemListesi.getListSEPTOMGELISME().get(tekGonderilecekIzlemID);
                gelenlistISLEMTURU[tekGonderilecekIzlemID] = IzlemListesi.getListISLEMTURU().get(tekGonderilecekIzlemID);
                gelenlistKACINCIIZLEM[tekGonderilecekIzlemID] = IzlemListesi.getListKACINCIIZLEM().get(tekGonderilecekIzlemID);
                gelenlistLISTEYEDAHIL[tekGonderilecekIzlemID] = IzlemListesi.getListLISTEYEDAHIL().get(tekGonderilecekIzlemID);
                gelenlistSYSGUID[tekGonderilecekIzlemID] = IzlemListesi.getListSYSGUID().get(tekGonderilecekIzlemID);
                gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID] = IzlemListesi.getListSYSCEVAPKODU().get(tekGonderilecekIzlemID);
                gelenlistSYSCEVAP[tekGonderilecekIzlemID] = IzlemListesi.getListSYSCEVAP().get(tekGonderilecekIzlemID);
                gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID] = IzlemListesi.getListSYSGONDERIMZAMANI().get(tekGonderilecekIzlemID);
                gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID] = IzlemListesi.getListSYSGONDERECENTCNO().get(tekGonderilecekIzlemID);
                gelenlistSYSGONDERIM[tekGonderilecekIzlemID] = IzlemListesi.getListSYSGONDERIM().get(tekGonderilecekIzlemID);
                gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID] = IzlemListesi.getListTELEFONNUMARASI().get(tekGonderilecekIzlemID);
                gelenlistDOKTORTCNO[tekGonderilecekIzlemID] = IzlemListesi.getListDOKTORTCNO().get(tekGonderilecekIzlemID);
                gelenlistATESUSTU[tekGonderilecekIzlemID] = IzlemListesi.getListATESUSTU().get(tekGonderilecekIzlemID);
                gelenlistOKSURUKVAR[tekGonderilecekIzlemID] = IzlemListesi.getListOKSURUKVAR().get(tekGonderilecekIzlemID);
                gelenlistNEFESDARLIGI[tekGonderilecekIzlemID] = IzlemListesi.getListNEFESDARLIGI().get(tekGonderilecekIzlemID);
                gelenlistVUCUTISISI[tekGonderilecekIzlemID] = IzlemListesi.getListVUCUTISISI().get(tekGonderilecekIzlemID);
                gelenlistNUMUNEALINMAMANEDENI[tekGonderilecekIzlemID] = IzlemListesi.getListNUMUNEALINMAMANEDENI().get(tekGonderilecekIzlemID);
                gelenlistNUMUNEALINDI[tekGonderilecekIzlemID] = IzlemListesi.getListNUMUNEALINDI().get(tekGonderilecekIzlemID);
                gelenlistIZLEMYAPILMAMANEDENIKODU[tekGonderilecekIzlemID] = IzlemListesi.getListIZLEMYAPILMAMANEDENIKODU().get(tekGonderilecekIzlemID);
                // Raw values are captured here, before the quoting below rewrites the array slots,
                // so the parameterised call receives unquoted data and the quoted forms go only
                // into the report text.
                String[] hamDegerler = {gelenlistKAYITTARIHI[tekGonderilecekIzlemID], gelenlistHASTATC[tekGonderilecekIzlemID],
                        gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID], gelenlistIZLEMNOTU[tekGonderilecekIzlemID], gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID],
                        gelenlistIZLEMYAPILDI[tekGonderilecekIzlemID], gelenlistIZLEMTARIHI[tekGonderilecekIzlemID], gelenlistSEPTOMGELISME[tekGonderilecekIzlemID],
                        gelenlistISLEMTURU[tekGonderilecekIzlemID], gelenlistKACINCIIZLEM[tekGonderilecekIzlemID], gelenlistLISTEYEDAHIL[tekGonderilecekIzlemID],
                        gelenlistSYSGUID[tekGonderilecekIzlemID], gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID], gelenlistSYSCEVAP[tekGonderilecekIzlemID],
                        gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID], gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID], gelenlistSYSGONDERIM[tekGonderilecekIzlemID],
                        gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID], gelenlistDOKTORTCNO[tekGonderilecekIzlemID], gelenlistATESUSTU[tekGonderilecekIzlemID],
                        gelenlistOKSURUKVAR[tekGonderilecekIzlemID], gelenlistNEFESDARLIGI[tekGonderilecekIzlemID], gelenlistVUCUTISISI[tekGonderilecekIzlemID],
                        gelenlistNUMUNEALINMAMANEDENI[tekGonderilecekIzlemID], gelenlistNUMUNEALINDI[tekGonderilecekIzlemID], gelenlistIZLEMYAPILMAMANEDENIKODU[tekGonderilecekIzlemID]};
                // stringler boşsa null, değilse tırnak içinde (içteki tırnaklar çiftlenir)
                if (gelenlistKAYITTARIHI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistKAYITTARIHI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistKAYITTARIHI[tekGonderilecekIzlemID] = "'" + gelenlistKAYITTARIHI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistHASTATC[tekGonderilecekIzlemID].equals("")) {
                    gelenlistHASTATC[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistHASTATC[tekGonderilecekIzlemID] = "'" + gelenlistHASTATC[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID] = "'" + gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistIZLEMNOTU[tekGonderilecekIzlemID].equals("")) {
                    gelenlistIZLEMNOTU[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistIZLEMNOTU[tekGonderilecekIzlemID] = "'" + gelenlistIZLEMNOTU[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID] = "'" + gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                // Fields like this one go into the report text bare, without quotes, and only an
                // empty value changes, to null. For example, "1" stays 1 and "" becomes null,
                // while a quoted field such as IZLEMNOTU turns O'K into 'O''K'.
                if (gelenlistIZLEMYAPILDI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistIZLEMYAPILDI[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistIZLEMTARIHI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistIZLEMTARIHI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistIZLEMTARIHI[tekGonderilecekIzlemID] = "'" + gelenlistIZLEMTARIHI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSEPTOMGELISME[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSEPTOMGELISME[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistISLEMTURU[tekGonderilecekIzlemID].equals("")) {
                    gelenlistISLEMTURU[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistKACINCIIZLEM[tekGonderilecekIzlemID].equals("")) {
                    gelenlistKACINCIIZLEM[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistLISTEYEDAHIL[tekGonderilecekIzlemID].equals("")) {
                    gelenlistLISTEYEDAHIL[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistSYSGUID[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSGUID[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSYSGUID[tekGonderilecekIzlemID] = "'" + gelenlistSYSGUID[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID] = "'" + gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSYSCEVAP[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSCEVAP[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSYSCEVAP[tekGonderilecekIzlemID] = "'" + gelenlistSYSCEVAP[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID] = "'" + gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID] = "'" + gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistSYSGONDERIM[tekGonderilecekIzlemID].equals("")) {
                    gelenlistSYSGONDERIM[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID] = "'" + gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistDOKTORTCNO[tekGonderilecekIzlemID].equals("")) {
                    gelenlistDOKTORTCNO[tekGonderilecekIzlemID] = "null";

                } else {
                    gelenlistDOKTORTCNO[tekGonderilecekIzlemID] = "'" + gelenlistDOKTORTCNO[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistATESUSTU[tekGonderilecekIzlemID].equals("")) {
                    gelenlistATESUSTU[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistOKSURUKVAR[tekGonderilecekIzlemID].equals("")) {
                    gelenlistOKSURUKVAR[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistNEFESDARLIGI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistNEFESDARLIGI[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistVUCUTISISI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistVUCUTISISI[tekGonderilecekIzlemID] = "null";
                } else {
                    gelenlistVUCUTISISI[tekGonderilecekIzlemID] = "'" + gelenlistVUCUTISISI[tekGonderilecekIzlemID].replace("'", "''") + "'";
                }
                if (gelenlistNUMUNEALINMAMANEDENI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistNUMUNEALINMAMANEDENI[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistNUMUNEALINDI[tekGonderilecekIzlemID].equals("")) {
                    gelenlistNUMUNEALINDI[tekGonderilecekIzlemID] = "null";
                }
                if (gelenlistIZLEMYAPILMAMANEDENIKODU[tekGonderilecekIzlemID].equals("")) {
                    gelenlistIZLEMYAPILMAMANEDENIKODU[tekGonderilecekIzlemID] = "null";
                }
                // Assembles the report text from the converted slots; it mirrors the values sent
                // but is never executed itself.
                storedProcedureString = storedProcedureString(gelenlistKAYITTARIHI[tekGonderilecekIzlemID], gelenlistHASTATC[tekGonderilecekIzlemID],
                        gelenlistIZLEMYAPILMAMANEDENI[tekGonderilecekIzlemID], gelenlistIZLEMNOTU[tekGonderilecekIzlemID], gelenlistSEPTOMACIKLAMASI[tekGonderilecekIzlemID],
                        gelenlistIZLEMYAPILDI[tekGonderilecekIzlemID], gelenlistIZLEMTARIHI[tekGonderilecekIzlemID], gelenlistSEPTOMGELISME[tekGonderilecekIzlemID],
                        gelenlistISLEMTURU[tekGonderilecekIzlemID], gelenlistKACINCIIZLEM[tekGonderilecekIzlemID], gelenlistLISTEYEDAHIL[tekGonderilecekIzlemID],
                        gelenlistSYSGUID[tekGonderilecekIzlemID], gelenlistSYSCEVAPKODU[tekGonderilecekIzlemID], gelenlistSYSCEVAP[tekGonderilecekIzlemID],
                        gelenlistSYSGONDERIMZAMANI[tekGonderilecekIzlemID], gelenlistSYSGONDERECENTCNO[tekGonderilecekIzlemID], gelenlistSYSGONDERIM[tekGonderilecekIzlemID],
                        gelenlistTELEFONNUMARASI[tekGonderilecekIzlemID], gelenlistDOKTORTCNO[tekGonderilecekIzlemID], gelenlistATESUSTU[tekGonderilecekIzlemID],
                        gelenlistOKSURUKVAR[tekGonderilecekIzlemID], gelenlistNEFESDARLIGI[tekGonderilecekIzlemID], gelenlistVUCUTISISI[tekGonderilecekIzlemID],
                        gelenlistNUMUNEALINMAMANEDENI[tekGonderilecekIzlemID], gelenlistNUMUNEALINDI[tekGonderilecekIzlemID], gelenlistIZLEMYAPILMAMANEDENIKODU[tekGonderilecekIzlemID]);
                // Stored before the call so the error dialog can share it even when execution
                // throws.
                tekliHataliStoredprocedure = storedProcedureString;
                try {
                    // Binds the raw hamDegerler. Under JDBC rules, executeQuery throws
                    // SQLException when the statement yields no result set, and that message lands
                    // in gonderimhata.
                    PreparedStatement proc = parametreliProsedur(con, hamDegerler);
                    ResultSet rs = proc.executeQuery();
                    // Each row overwrites procedureCevap, so with several rows the last
                    // RECORDCOUNT wins; with no rows it stays 0.
                    while (rs.next()) {
                        procedureCevap = rs.getInt("RECORDCOUNT");
                        System.out.println(procedureCevap);
                        tekliGonderimdurum = true;
                    }
                } catch (SQLException ex) {
                    // The message is shown by onPostExecute together with the option to share the
                    // EXEC text.
                    gonderimhata = ex.getMessage();
                    ex.printStackTrace();
                    tekliGonderimdurum = false;
                }
            }
            // The return value is not read; onPostExecute relies on the shared fields instead.
            return null;
        }
    }
}

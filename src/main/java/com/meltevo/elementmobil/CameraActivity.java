/*
 * Shows a ZXing camera scanner and sends each scanned code one of two ways. Text containing ';' is
 * read as six connection fields: five go into Degiskenler and the local Database, then
 * getHekimBilgiler connects to SQL Server through jTDS, copies the query rows into Degiskenler and
 * the local database, and opens NavBarActivity. Other text is reduced to letters and digits and
 * matched against a pattern of the prefixes 01, 21, 17, 10, 99 and 97. The captured groups go into
 * Degiskenler, and asyncAsikodu looks up S_SABITLER by group 10 and hands the result to fragobj.
 * Both tasks read the server address from Degiskenler and share the con field, so the setters in
 * handleResult must run before a task is executed.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CameraActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    /**
     * Request code sent with every camera permission request made by checkPermission.
     */
    public static final int CAMERA_PERMISSIONS = 123;
    /**
     * Holds this activity; checkPermission casts it to Activity and AppCompatActivity for the
     * permission calls.
     */
    Context context = this;
    Database database;

    String un = "element";
    String pass = "YOUR_DB_PASSWORD";
    /**
     * Shared by handleResult and both tasks; each call to connectionclass overwrites it.
     */
    Connection con;
    /**
     * Created together with the activity; asyncAsikodu's result and the stripped code are written
     * into this instance.
     */
    AsiFragment fragobj = new AsiFragment();
    @Override
    public void onCreate(Bundle state) {
        // permitAll lifts the default ban on network I/O on the main thread, which handleResult
        // needs because it calls connectionclass on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(state);
        // The return value is ignored and the request is asynchronous, so the scanner view is
        // built whether or not permission is granted yet.
        checkPermission();
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view

        database = new Database(CameraActivity.this, "ElementMobil.db", null, 47);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again on every resume, before the camera starts, so results
        // keep reaching handleResult after a pause.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the back handling; it finishes any activity this one started with request
        // code 0.
        finishActivity(0);
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("", rawResult.getBarcodeFormat().toString());
        if (rawResult.getText().contains(";")) {
            // Called directly to stop the camera while the settings code is processed.
            onPause();
            String input = rawResult.getText();
            String[] out = input.split(";");
            // A string such as "PC;DB;INST;1433;host;x" splits into 6 parts, and out[5] is never
            // read. String.split drops trailing empty strings, so "PC;DB;INST;1433;host;" gives 5
            // parts and the alert branch is taken.
            if (out.length == 6) {
                Degiskenler.setDrPcAdi(out[0]);
                Degiskenler.setDrDbAdi(out[1]);
                Degiskenler.setDrInstanceAdi(out[2]);
                Degiskenler.setDrPortno(out[3]);
                Degiskenler.setDrip(out[4]);
                try {
                    // The result is only printed; getHekimBilgiler opens its own connection again
                    // on a worker thread.
                    con = connectionclass(un, pass, Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                    if (con == null) {
                        System.out.println("Bağlantı var");
                    } else {
                        System.out.println("baglanti yok");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A non-empty manual IP replaces the scanned host before the record is saved. Both
                // branches save the record and start the same task.
                if (!Degiskenler.getManuelIP().equals("")) {
                    Degiskenler.setDrip(Degiskenler.getManuelIP());
                    database.insert(Degiskenler.getDrPcAdi(), Degiskenler.getDrDbAdi(), Degiskenler.getDrInstanceAdi(), Degiskenler.getDrPortno(), Degiskenler.getDrip());
                    new getHekimBilgiler().execute();
                } else {
                    database.insert(Degiskenler.getDrPcAdi(), Degiskenler.getDrDbAdi(), Degiskenler.getDrInstanceAdi(), Degiskenler.getDrPortno(), Degiskenler.getDrip());
                    new getHekimBilgiler().execute();
                }
            } else {
                onPause();
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("Kayıt yapılamadı lütfen tekrar deneyiniz.")
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                // onResume restarts the camera, so scanning continues after the
                                // dialog closes.
                                finishActivity(0);
                                onResume();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        } else {
            // Removes everything that is not an ASCII letter or digit, including parentheses and
            // group separators, so "(01)123..." becomes "01123...".
            String karekod = rawResult.getText().replaceAll("[^A-Za-z0-9]", "");

            // Trace: "01"+"12345678901234"+"21"+"AB"+"17"+"251231"+"10"+"L1"+"99"+"5"+"97"+"3"
            // gives group 2 = 12345678901234, 4 = AB, 6 = 251231, 8 = L1, 10 = 5 and 12 = 3. The
            // \w+ groups are greedy, so each one ends at the last point where the remaining
            // prefixes can still match.
            Pattern mypattern = Pattern.compile("(01)(\\d{14})(21)(\\w+)(17)(\\d{6})(10)(\\w+)(99)(\\d+)(97)(\\d+)");

            System.out.println(karekod);

            // matches() needs the whole string to fit the pattern, so the find loop below runs
            // once.
            if (karekod.matches("(01)(\\d{14})(21)(\\w+)(17)(\\d{6})(10)(\\w+)(99)(\\d+)(97)(\\d+)")) {
                if (karekod.contains("\u001D")) {
                    karekod = karekod.replace("\u001D","");
                }
                System.out.println(karekod);

                // Stores the text as scanned, before the characters are stripped.
                Degiskenler.setAsibutunkarekod(rawResult.getText());

                Matcher mymatch = mypattern.matcher(karekod);
                while (mymatch.find()) {
                    System.out.println(mymatch.group(1) + " - " + mymatch.group(2));
                    Degiskenler.setAsibarkod(mymatch.group(2));
                    System.out.println(mymatch.group(3) + " - " + mymatch.group(4));
                    Degiskenler.setAsiserino(mymatch.group(4));
                    System.out.println(mymatch.group(5) + " - " + mymatch.group(6));
                    Degiskenler.setAsisonkultarih(mymatch.group(6));
                    System.out.println(mymatch.group(7) + " - " + mymatch.group(8));
                    Degiskenler.setAsipartino(mymatch.group(8));
                    System.out.println(mymatch.group(9) + " - " + mymatch.group(10));
                    Degiskenler.setAsiHL7Kodu(mymatch.group(10));
                    System.out.println(mymatch.group(11) + " - " + mymatch.group(12));
                    Degiskenler.setAsikirilimkodu(mymatch.group(12));
                }
                // The lookup runs only when a group-10 value has been stored.
                if (!Degiskenler.getAsiHL7Kodu().equals("")){
                    fragobj.setAsibarkod(karekod);
                    new asyncAsikodu().execute();
                }

            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("Aşı barkodunun doğruluğunu kontrol edip tekrar okutunuz.")
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                finishActivity(0);
                                onResume();
                            }
                        })
                        .create();
                alertDialog.show();
            }

        }

        // Resume scanning
        mScannerView.resumeCameraPreview(this);
    }

    /**
     * Returns true below Android M or when the camera is already granted. Otherwise it shows the
     * rationale dialog or asks directly, and returns false without waiting for the user's answer.
     */
    public boolean checkPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, Manifest.permission.CAMERA)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("İzin Gerekli");
                alertBuilder.setMessage("Kamera kullanmak için izin veriniz.");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS);

                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS);
            }
            return false;
        } else {
            return true;
        }
    }

    public Connection connectionclass(String user, String password, String database, String server) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Connection connection = null;
        String ConnectionURL = null;
        try {
            // Loading the driver class registers it with DriverManager before getConnection is
            // called.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            ConnectionURL = "jdbc:jtds:sqlserver://" + server + ";instance=" + Degiskenler.getDrInstanceAdi() + ";databaseName=" + database + ";user=" + user + ";password=" + password + ";";
            connection = DriverManager.getConnection(ConnectionURL);

        } catch (SQLException se) {
            Log.e("Connection error 1: ", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("Connection error 2: ", e.getMessage());
        } catch (Exception e) {
            Log.e("Connection error 3: ", e.getMessage());
        }

        return connection;
    }
    /**
     * doInBackground fills Degiskenler and the local database, then onPostExecute runs on the UI
     * thread to report the result and navigate.
     */
    private class getHekimBilgiler extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            // Runs before the name checks below read the doctor fields from Degiskenler.
            database.selectHekimAdSoyadBirim();

            // A pairing counts as done only when both the first name and the surname are
            // non-empty. NavBarActivity opens in every case, even after the failure toast.
            if (!(Degiskenler.getDrAdi().equals("")) && !(Degiskenler.getDrSoyadi().equals(""))) {

                WebserviceActivity.sendPost(Degiskenler.getDrKodu(), Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrAdi(), Degiskenler.getDrSoyadi(), Degiskenler.getFcmToken());
                Toast.makeText(CameraActivity.this, "Dr. " + Degiskenler.getDrAdi() + " " + Degiskenler.getDrSoyadi() + " ile eşleştirme sağlandı.", Toast.LENGTH_LONG).show();
            } else if(Degiskenler.getIslemTuru() == islemTuru.KAYITYOK){
                Toast.makeText(CameraActivity.this, "Bir sorun oluştu!\nAyarlar>Uygulamalar>Element Mobil>Kayıt yeri yada Depolama>Verileri sil\n Yukarıdaki işlemleri yaptıktan sonra tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
            }
            startActivity(new Intent(CameraActivity.this, NavBarActivity.class));
            finish();

        }



        @Override
        protected String doInBackground(String... params) {
            try {
                // Opens a new connection on each run, using the host and port that handleResult
                // stored.
                con = connectionclass(un, pass, Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                if (con == null) {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraActivity.this, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // One row per S_PERSONEL entry whose TCKIMLIKNO equals
                    // S_KURUM_BILGILERI.SORUMLUHEKIM. Three scalar subqueries add S_PARAMETRELER
                    // values, and ISNULL makes ADI non-null so birim.replace below cannot meet
                    // null.
                    String query = "SELECT KODU, TCKIMLIKNO, PERSONELADI, PERSONELSOYADI, ISNULL(ADI, '') AS ADI,\n" +
                            "(SELECT TOP 1 DEGER FROM S_PARAMETRELER WHERE PARAMETRE='skrskurum' ) AS SKRSKURUMKODU,\n" +
                            "(SELECT TOP 1 DEGER FROM S_PARAMETRELER WHERE PARAMETRE='sagliknetkullaniciadi' ) AS SAGLIKNETKULLANICIADI,\n" +
                            "(SELECT TOP 1 DEGER FROM S_PARAMETRELER WHERE PARAMETRE='sagliknetsifre' ) AS SAGLIKNETSIFRE\n" +
                            " FROM S_KURUM_BILGILERI join S_PERSONEL on S_PERSONEL.TCKIMLIKNO = S_KURUM_BILGILERI.SORUMLUHEKIM" ;
                    Statement statement = null;
                    try {
                        statement = con.createStatement();
                        ResultSet rs = statement.executeQuery(query);
                        // Every row is inserted into the local database, but Degiskenler keeps
                        // only the last row's values.
                        while (rs.next()) {
                            String birim, drTCKimlikNo, drkodu,drAdi, drSoyadi,drSkrsKodu,drSifre,drKulAdi;
                            drkodu = rs.getString("KODU");
                            drTCKimlikNo = rs.getString("TCKIMLIKNO");
                            drAdi = rs.getString("PERSONELADI");
                            drSoyadi = rs.getString("PERSONELSOYADI");
                            birim = rs.getString("ADI");
                            drSkrsKodu = rs.getString("SKRSKURUMKODU");
                            drSifre = rs.getString("SAGLIKNETSIFRE");
                            drKulAdi = rs.getString("SAGLIKNETKULLANICIADI");
                            // Apostrophes become spaces, so "O'Neil" is stored as "O Neil".
                            String birimAdi = birim.replace("'", " ");
                            Degiskenler.setDrKodu(drkodu);
                            Degiskenler.setDrTcKimlikNo(drTCKimlikNo);
                            Degiskenler.setDrAdi(drAdi);
                            Degiskenler.setDrSoyadi(drSoyadi);
                            Degiskenler.setDrBirimAdi(birimAdi);
                            Degiskenler.setDrSkrsKodu(drSkrsKodu);
                            Degiskenler.setDrSnetSifre(drSifre);
                            Degiskenler.setDrSnetKullaniciadi(drKulAdi);
                            // Built from the raw name parts; "Ali" and "Can" give "DR. Ali Can".
                            Degiskenler.setDrAdSoyad("DR. " + drAdi + " " + drSoyadi);
                            database.insertHekimadsoyadBirim(Degiskenler.getDrAdSoyad(), Degiskenler.getDrKodu(), Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrBirimAdi(),Degiskenler.getDrSkrsKodu(),Degiskenler.getDrSnetSifre(),Degiskenler.getDrSnetKullaniciadi());
                            System.out.println(drkodu + "\t" + drTCKimlikNo + "\t" + drAdi + "\t" + drSoyadi + "\t" + birimAdi);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (statement != null)
                            statement.close();
                    }
                }
            } catch (Exception e) {
                // Also catches errors thrown by statement.close() in the finally block.
                Log.e("getHekimBilgiler", e.getMessage());
            }

            // onPostExecute ignores this value and reads Degiskenler instead.
            return null;
        }

    }
    /**
     * Looks up the group-10 code on a worker thread, then passes the description and sub-code to
     * fragobj and closes the scanner.
     */
    private class asyncAsikodu extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the lookup, so no matching row leaves Asitipi empty
            // instead of holding the previous scan's value.
            Degiskenler.setAsitipi("");
        }

        @Override
        protected void onPostExecute(String r) {
            // Passes whatever the lookup stored, possibly empty, then finishes the activity.
            fragobj.setName(Degiskenler.getAsitipi(),Degiskenler.getAsialtkod());
            finish();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                con = connectionclass(un, pass, Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno());
                if (con == null) {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CameraActivity.this, "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // The ? placeholder is bound to the group-10 value, so the scanned text is
                    // never joined into the SQL.
                    String query = "SELECT * FROM S_SABITLER WHERE ANAKOD = 'cbasilar' AND USVS3KODU = ?";
                    PreparedStatement statement = null;
                    try {
                        statement = con.prepareStatement(query);
                        statement.setString(1, Degiskenler.getAsiHL7Kodu());
                        ResultSet rs = statement.executeQuery();
                        // When several rows match, the last one read is the one stored.
                        while (rs.next()) {
                            String aciklama,altkod;
                            aciklama = rs.getString("ACIKLAMA");
                            altkod = rs.getString("ALTKOD");

                            Degiskenler.setAsitipi(aciklama);
                            Degiskenler.setAsialtkod(altkod);

                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (statement != null)
                            statement.close();
                        // Closes the shared connection after each lookup, whether or not the query
                        // succeeded.
                        con.close();
                    }
                }
            } catch (Exception e) {
                Log.e("asyncAsikodu", e.getMessage());
            }

            return null;
        }

    }


}

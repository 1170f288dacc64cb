/*
 * Lists the document images saved for the date in the date field and shows them as thumbnails. The
 * user can open an image or delete it, and can upload the unsent ones to a remote SQL Server
 * table. resimleriGetir fills five parallel arrays, indexed by list position, from a local
 * database query and from the HastaListesi lists; the click handlers and the upload task all read
 * those arrays by that same index. The dokumanVarmi flag is set only by resimleriGetir, so sending
 * works only after a listing has run. asyncElementeGonder marks each inserted row as sent both
 * locally and in HastaListesi, so a later run skips it.
 */
package com.meltevo.elementmobil;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.entities.HastaListesi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DokumanListesiFragment extends Fragment{

    ListView dokumanListe;
    Button elementeGonder, btndokumanListele;
    EditText tarihSec;
    View myView;
    DokumanListAdapter lAdapter;
    /**
     * Parallel arrays where entry i of each belongs to the same document, all rebuilt together by
     * resimleriGetir; dokumanNameArray holds the raw file names used for paths and database keys,
     * and dokumanNameArrayFormatlanan holds the display text.
     */
    Bitmap[] dokumanImageArray;
    String[] dokumanNameArray, dokumanNameArrayFormatlanan;
    String [] dokumanTcArray;
    String [] dokumanDetailArray;
    Database database;
    Connection con;
    NavBarActivity navBarActivity;
    Context mContext;
    /**
     * Shared calendar holding the selected date; the picker opens at it, and
     * updateTarihSecEdittext writes it into the field, whose text becomes the query key.
     */
    Calendar c = Calendar.getInstance();
    /**
     * dokumanVarmi is true only after a listing returned at least one row; elementeGonderimDurum
     * is written by the upload task and read in its onPostExecute.
     */
    Boolean dokumanVarmi = false, elementeGonderimDurum = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_dokumanlistesi, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext = getActivity();
        navBarActivity = new NavBarActivity();
        dokumanVarmi = false;

        elementeGonder = myView.findViewById(R.id.btnElementeGonder);
        tarihSec = myView.findViewById(R.id.tarihSec);
        dokumanListe = myView.findViewById(R.id.dokumanList);
        btndokumanListele = myView.findViewById(R.id.btndokumanListele);

        btndokumanListele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dokumanVarmi = false;
                resimleriGetir();
            }
        });

        final DatePickerDialog.OnDateSetListener onDateSetListenerTarihAraligi = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                /* calendar'  int year , int month , int dayOfMonth olarak 3 INT  döner*/
                c.set(Calendar.YEAR, year); // calendar class'in set methoduna dönen year degerini atadık.
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // without adjustment.
                c.set(Calendar.MONTH, month);// calendar class'in set methoduna dönen month degerini atadık.
                c.set(Calendar.DAY_OF_MONTH, day);// calendar class'in set methoduna dönen day degerini atadık.
                /*artık elimizdeki Calenadar c tipindeki değer parametre olarak gönderilebilir*/
                updateTarihSecEdittext(); // in class method
            }
        };

        tarihSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(mContext, onDateSetListenerTarihAraligi, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show() ;
                // Writes the current calendar date into the field at once, so the field holds a
                // date even if the dialog is cancelled; a chosen date replaces it later through
                // onDateSet.
                updateTarihSecEdittext();
            }
        });

        elementeGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a prior listing with results, because the upload reads the arrays
                // filled there.
                if (dokumanVarmi){
                    if (navBarActivity.checkInternet(mContext)){
                        new asyncElementeGonder().execute();
                    }else {
                        navBarActivity.makeAlertDialog(mContext,"UYARI!",
                                "Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.",
                                "TAMAM");
                    }
                }else {
                    navBarActivity.makeAlertDialog(mContext,"UYARI!",
                            "Gönderilecek döküman bulunamadı.",
                            "TAMAM");
                }
            }
        });

        dokumanListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the full image rather than the thumbnail, rebuilding the same path that
                // resimleriGetir decoded from; the FileProvider content URI plus the read grant
                // flag let the viewer app read a file under this app's external files folder.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.meltevo.elementmobil.fileprovider",
                        new File(Environment.getExternalStorageDirectory(),
                                "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[position])), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });

        dokumanListe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Copied into a final local because the anonymous dialog listener can only capture
                // final variables.
                final Integer deger = position;
                AlertDialog.Builder dialog;
                dialog = new AlertDialog.Builder(mContext)
                        .setMessage("Seçili görseli silmek istiyor musunuz?")
                        .setTitle("UYARI!")
                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the local record by its raw file name, then reloads so
                                // the arrays and the list no longer contain it; an empty result
                                // shows the no-records alert.
                                database.deleteHDokumanlarRow(dokumanNameArray[deger]);
                                resimleriGetir();
                            }
                        });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
                // Returning true consumes the long press, so the item click handler does not also
                // open the image.
                return true;
            }
        });
        return myView;
    }

    /*İki ayrı yerde kullanılan seçili tarih alma methodu*/
    public void updateTarihSecEdittext() {
        // Same pattern the database query receives, since resimleriGetir passes the field text
        // straight to it.
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        /*Tarihi bu formata göre kaydederiz.*/
        tarihSec.setText(sdf.format(c.getTime()));
        /*calendar c' de olan DATE değerini , calender'in getTime methodu ile alır , Simple Date Format'e göre formatlar ardından string olarak  texteditte yazdırır.*/
    }

    private  void  resimleriGetir(){
        // Each returned name must have a ddMMyyyy date before the first underscore and a time
        // after it, because both parts are split out and reformatted below.
        List<String> resimAdlari = database.selectGonderimDurumHDokumanlarList(tarihSec.getText().toString());
        if (resimAdlari.size() > 0){
            dokumanVarmi = true;
            dokumanImageArray = new Bitmap[resimAdlari.size()];
            dokumanNameArray = new String[resimAdlari.size()];
            dokumanNameArrayFormatlanan = new String[resimAdlari.size()];
            dokumanTcArray = new String[resimAdlari.size()];
            dokumanDetailArray = new String[resimAdlari.size()];
            for (int i = 0; i < resimAdlari.size(); i++) {
                Date date=null;
                String[] dosyaAdiSplit = resimAdlari.get(i).split("_");
                String dosyaTarihi = dosyaAdiSplit[0];
                String dosyaSaati = dosyaAdiSplit[1];

                try {
                    date=new SimpleDateFormat("ddMMyyyy").parse(dosyaTarihi);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat output = new SimpleDateFormat("dd.MM.yyyy");
                String tarihYeni = output.format(date);
                System.out.println(dosyaTarihi + "  ->  " + tarihYeni);

                StringBuilder saatYeni = new StringBuilder(dosyaSaati);
                System.out.println("string = " + saatYeni);
                // Colons go after the second and fourth digits: "143025" becomes "14:30" after the
                // first insert and "14:30:25" after the second, since index 5 already counts the
                // first colon.
                saatYeni.insert(2, ':');
                saatYeni.insert(5, ':');

                dokumanNameArray[i] = resimAdlari.get(i);
                dokumanNameArrayFormatlanan[i] = tarihYeni +" - " + saatYeni;
                dokumanImageArray[i] = decodeImageFile(new File(Environment.getExternalStorageDirectory(),
                        "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[i]), 600, 800);

                // Detail text and TC number come from the HastaListesi lists at the same index, so
                // those lists must hold at least as many entries as resimAdlari, in the same
                // order.
                dokumanDetailArray[i] = HastaListesi.getListGonderimDurum().get(i);
                dokumanTcArray [i] = HastaListesi.getDokumanListTC().get(i);
                lAdapter = new DokumanListAdapter(mContext, dokumanNameArrayFormatlanan  , dokumanDetailArray, dokumanImageArray);
                dokumanListe.setAdapter(lAdapter);
            }
        }else {
            dokumanVarmi = false;
            // Clearing the adapter empties the list, so rows from an earlier date are neither
            // shown nor left in view after a search with no results.
            dokumanListe.setAdapter(null);
            navBarActivity.makeAlertDialog(mContext,"UYARI!",
                    "Belirtilen tarihte kayıt bulunamadı.",
                    "TAMAM");
        }
    }

    /**
     * Decodes an image at reduced size. A first pass with inJustDecodeBounds reads only the width
     * and height. The file is then reopened, because the first stream has been consumed, and
     * decoded with a power-of-two inSampleSize. Example: with minimums 600 and 800, a 2400 by 3200
     * image raises scale to 2, then to 4, then stops because 2400/4/2 is 300, so the bitmap comes
     * back at about 600 by 800. Returns null if reading the file throws.
     */
    public static Bitmap decodeImageFile(File f, int minWidth, int minHeight) {
        Bitmap b = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int scale = 1;
            // Halve the size while both sides stay at or above the requested minimum
            while ((options.outWidth / scale / 2 >= minWidth) &&
                    (options.outHeight / scale / 2 >= minHeight)) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the bytes as Base64 text, which the
     * upload embeds in its INSERT statement.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte [] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Uploads each listed document not yet marked sent: it shows a modal progress dialog, inserts
     * rows in the background, then either clears the list on success or warns and reloads.
     */
    private class asyncElementeGonder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Reset so that a run in which nothing is inserted reports failure in onPostExecute.
            elementeGonderimDurum = false;
            progressDialog = ProgressDialog.show(getActivity(),"Dikkat!","Dökümanlar Element AHBS programına gönderiliyor. \n" +
                    "Bu işlem biraz zaman alabilir.");
        }

        @Override
        protected void onPostExecute(String r) {
            progressDialog.dismiss();
            // On success the list is emptied; on failure the alert's button reloads the list so it
            // shows the current sent state.
            if (elementeGonderimDurum){
                dokumanListe.setAdapter(null);
            }else {
                new AlertDialog.Builder(mContext)
                        .setMessage("Gönderilecek döküman yok yada bir sorun oluştu lütfen yeniden deneyiniz.")
                        .setTitle("UYARI!")
                        .setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                resimleriGetir();
                            }
                        }).create().show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String dosyaTC = "", dosyaAdi = "",  query = "";
            PreparedStatement statement = null;
            publishProgress("Sleeping...");
            // The connection target is built from the stored database name and "ip:port"; a null
            // result is reported by a toast posted to the UI thread, since this method runs off
            // it.
            con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip()+":"+Degiskenler.getDrPortno());
            if (con == null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),"Bir sorun oluştu! İnternet bağlantınızı kont rol edip, tekrar eşleştirme yapınız.",Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                for(int i = 0 ; i < dokumanImageArray.length ; i++ ){
                    // Skips rows already marked GONDERILDI in the shared HastaListesi list, which
                    // this loop also updates on success, so repeating the send does not insert a
                    // row twice.
                    if (HastaListesi.getListGonderimDurum().get(i).equals(Database.GONDERILDI)) continue;
                    try {
                        dosyaTC = dokumanTcArray[i];
                        dosyaAdi = dokumanNameArray[i];
                        query = "INSERT INTO H_KISI_DOKUMAN (TCKIMLIKNO, DOSYATURU, DOSYAADI, TURU, DOSYA, UZANTI) VALUES ( ?, '1', ?, '1', CONVERT (VARBINARY(MAX), '"+BitMapToString(dokumanImageArray[i])+"'), 'JPG' )";
                        try {
                            // Each row prepares a new statement because the image text differs per
                            // row, so the previous statement is closed first; the last one is
                            // closed after the loop.
                            if (statement != null) statement.close();
                            statement = con.prepareStatement(query);
                            statement.setString(1, dosyaTC);
                            statement.setString(2, dosyaAdi);
                            int count = statement.executeUpdate();
                            // elementeGonderimDurum ends up holding the outcome of the last row
                            // whose executeUpdate returned, since each later row overwrites it; a
                            // SQLException leaves it unchanged.
                            if (count > 0) {
                                database.updateGonderimDurum(dokumanNameArray[i]);
                                HastaListesi.getListGonderimDurum().set(i, Database.GONDERILDI);
                                HastaListesi.setGonderimDurum(1);
                                elementeGonderimDurum = true;
                            }else {
                                HastaListesi.setGonderimDurum(0);
                                elementeGonderimDurum = false;
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }catch (Exception e)
                    {
                        Log.e("asyncElementeGonder", e.getMessage());
                    }
                }
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}

/*
 * Looks up a patient by T.C. number and manages camera photos taken as that patient's documents.
 * In yerel mode the patient comes from a remote database over JDBC, opened through
 * navBarActivity.connectionclass inside an AsyncTask; in mobil mode it comes from the phone's own
 * Database, read on the UI thread by mobildenBilgiGetir. Both paths fill the header views and four
 * index-aligned document arrays, which the list's click, long-click and upload code read later. A
 * photo flows from requestTakePhoto and createImageFile to the camera, then to onActivityResult,
 * which stores a local record and reloads the list. Unsent photos go to H_KISI_DOKUMAN through
 * asyncElementeGonder. Listeners, tasks and results share fields such as checkedYerel,
 * checkedMobil and girilenHastaTC, plus the static Degiskenler and HastaListesi holders.
 */
package com.meltevo.elementmobil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltevo.elementmobil.entities.HastaListesi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The fragment keeps its lookup results in fields, not in arguments. The T.C. and the document
 * arrays from the last load therefore stay in use by the list listeners, the upload task and
 * onActivityResult until the next load replaces them.
 */
public class MobilHizmetFragment extends Fragment {
    /**
     * Root view inflated once in onCreateView; every findViewById below searches inside it.
     */
    View myView;

    //Veritabanı
    Database database;

    //Bağlantı ve uyarı yardımcıları
    NavBarActivity navBarActivity;

    //SQL Connection
    Connection con;

    //Context
    Context mContext;

    //Hasta denetim Tc
    String girilenHastaTC = "";

    //Dökümanlar
    EditText gelenHastaTC;
    /**
     * File names of the loaded documents. The same index addresses the three arrays below, and the
     * list click handler, the delete handler and the upload loop all use it.
     */
    String[] dokumanNameArray;
    /**
     * Display text for each document, built as "dd.MM.yyyy - HH:mm:ss" from the date and time that
     * open the file name.
     */
    String[] dokumanNameArrayFormatlanan;
    /**
     * Thumbnails decoded by decodeImageFile; an entry is null when that method returns null.
     */
    Bitmap[] dokumanImageArray;

    //Ekranda gözükücek row
    String[] dokumanDetailArray;

    /**
     * Tapping this icon starts a lookup; nothing loads until it is pressed.
     */
    ImageView imgSearch;

    /**
     * Header views, filled by whichever lookup path ran last; hastabilgi holds them and is shown
     * only after a patient name is found.
     */
    TextView tvadsoyad;
    TextView tvdogumtarihi;
    TextView tvcinsiyet;
    TextView telefon;
    TextView ceptel;
    LinearLayout hastabilgi;

    //Dokümanları göstermek için dialog
    AlertDialog adDokuman;

    //DokumanList Adapter
    DokumanListAdapter lAdapter;

    //Butonlar
    Button fotoYukle;
    /**
     * Upload button; it stays invisible until a list type is picked in the search dialog.
     */
    Button elementeGonder;

    //Radio button
    RadioButton rbYerel,rbMobil;
    /**
     * Mode flags. The radio button listeners keep them opposite each other, except that a rejected
     * mobil click leaves both unchanged.
     */
    boolean checkedYerel=false;
    boolean checkedMobil=false;

    /**
     * Row holding the T.C. field and search icon; it becomes visible once a mode is active.
     */
    LinearLayout tcnoAra;

    //Hasta listesi indirme durumu
    Boolean localConnection = false;
    /**
     * A single task instance that its own onPostExecute refers back to; localConnection records
     * whether its last run opened a connection.
     */
    asyncHastaListesiGetir asyncHastaListesiGetir = new asyncHastaListesiGetir();

    //Dökümanları aşamalar için burdan kontrol ediyoruz
    Integer secilenGonderimDurum = 0;

    //Elemente gönderimin başarılı olup olmadığını kontrol için
    Boolean elementeGonderimDurum = false;

    //Galeriden resim seçme isteği
    public static final int PICK_IMAGE = 0;

    //Radio button alertDialog ekranı için options
    CharSequence[] values= {" Gönderilmeyenler ", " Gönderilenler "};

    //Resim için
    ImageView img;

    /**
     * Document list; its adapter is set to null before every load so old rows never show beside
     * new ones.
     */
    ListView lView;
    ImageView dokumanImage;

    //camera request
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Absolute path of the last file made by createImageFile.
     */
    String mCurrentPhotoPath;

    /**
     * Inflates the layout, opens the local Database, finds the views and wires every listener,
     * then returns the view. No patient data loads here; loading starts only from the search icon.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        myView = inflater.inflate(R.layout.fragment_mobilhizmet, container, false);

        //Veritabanını başlat
        database = new Database(getActivity(), "ElementMobil.db", null, 47);

        //Fragment mContext'le android context aynı şeymiş ikisinidede kullan bir nevi
        mContext = this.getActivity();

        //Aldığım geri dönüş değerine ek işlemler yapmam gerektikçe burda başlatıyorum.
        navBarActivity = new NavBarActivity();

        // Stores sayfaTuru.MOBILHIZMET in the static Degiskenler holder before any listener can
        // run.
        Degiskenler.setSayfaTuru(sayfaTuru.MOBILHIZMET);

        tvadsoyad=myView.findViewById(R.id.txtAdsoyad);
        tvdogumtarihi=myView.findViewById(R.id.txtDogumtarihi);
        tvcinsiyet=myView.findViewById(R.id.txtCinsiyet);
        hastabilgi=myView.findViewById(R.id.LLhastabilgi);
        // Hidden until a lookup finds a name; both lookup paths set it back to GONE when nothing
        // is found.
        hastabilgi.setVisibility(View.GONE);
        fotoYukle = myView.findViewById(R.id.btnfotoyukle);
        elementeGonder = myView.findViewById(R.id.btnElementGonder);
        tcnoAra=myView.findViewById(R.id.LLTcno);
        // INVISIBLE keeps the row's layout space. The yerel check just below makes it visible at
        // once, because rbYerel is checked in code.
        tcnoAra.setVisibility(View.INVISIBLE);
        gelenHastaTC = myView.findViewById(R.id.etHastaTc);
        imgSearch = myView.findViewById(R.id.imgSearch);
        rbMobil=myView.findViewById(R.id.rb_mobil);
        rbYerel=myView.findViewById(R.id.rb_yerel);
        // The screen starts in yerel mode. setChecked does not fire the OnClickListener, so the
        // flag is set by hand in the block below.
        rbYerel.setChecked(true);
        telefon=myView.findViewById(R.id.txtTelefon);
        ceptel=myView.findViewById(R.id.txtCeptel);
        // Both action buttons appear only after the user picks a list type; see the single-choice
        // dialogs in the search listener.
        fotoYukle.setVisibility(View.INVISIBLE);
        elementeGonder.setVisibility(View.INVISIBLE);

        lView=myView.findViewById(R.id.dokumanList);
        dokumanImage=myView.findViewById(R.id.dokumanImage);

//Radio button işlemleri
        //region Yerel seçiliyse T.C. arama alanını göster; mobil seçimi için telefonda kayıtlı hasta listesi gerekir.
        if(rbYerel.isChecked()){
            // Mirrors what the yerel click listener would do, because the programmatic check above
            // fires no click.
            checkedYerel=true;
            tcnoAra.setVisibility(View.VISIBLE);
        }
        // Switching to yerel always succeeds; it needs no local data, and connectivity is checked
        // only when searching.
        rbYerel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedYerel=true;
                checkedMobil=false;
                tcnoAra.setVisibility(View.VISIBLE);             }
        });
        rbMobil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobil mode is accepted only when the local patient table has at least one row.
                // With a count of 0 the flags keep their previous values, and the dialog offers to
                // open the settings screen.
                int dbValue= database.countHastaListesi();
                System.out.println(dbValue);
                if(dbValue>0)
                {
                    checkedYerel=false;
                    checkedMobil=true;
                    tcnoAra.setVisibility(View.VISIBLE);
                }else
                    {
                        final AlertDialog.Builder alertbuilder = new AlertDialog.Builder(mContext);
                        alertbuilder.setMessage("Lütfen önce ayarlar bölümünden nüfusunuzu telefonunuza kayıt ediniz.");
                        alertbuilder.setTitle("UYARI!");
                        alertbuilder.setPositiveButton("AYARLARA GİT!", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Replaces the content of R.id.all_fragment with the settings
                                // fragment, so this screen is left behind.
                                AyarlarFragment ayar = new AyarlarFragment();
                                FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
                                mFragmentTransaction.replace(R.id.all_fragment, ayar);
                                mFragmentTransaction.commit();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertbuilder.create();
                        alertDialog.show();
                    }
            }
        });
        //endregion

        imgSearch.setOnClickListener(new View.OnClickListener() {
            // Both branches need a non-empty T.C.; yerel also needs navBarActivity.checkInternet
            // to pass. Each shows the same single-choice dialog, and the picked index (0 for not
            // sent, 1 for sent, following values) becomes secilenGonderimDurum. With neither flag
            // set, the tap does nothing.
            @Override
            public void onClick(View v) {
                //Yerelde seciliyse aşşağıda ki işlemler yapılacak
                if(checkedYerel)
                {
                    //Kesinlikle internet bağlantısı var mı diye kontrol et
                    if(navBarActivity.checkInternet(mContext)){
                        // Only emptiness is tested here; the server query or the local lookup
                        // decides whether the number exists.
                        if(!gelenHastaTC.getText().toString().equals(""))
                        {
                            //Listeview de eleman varsa tekrar sebeplerinden dolayı başarız olmaması için onu temizliyorum.
                            if(lView.getAdapter() != null){
                                // Empties the list before the dialog, so a cancelled dialog leaves
                                // an empty list, not stale rows.
                                lView.setAdapter(null);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Lütfen listelenecek görsel tipini seçiniz.");
                            // Passing -1 preselects no item, so the listener runs only when the
                            // user actually taps an option.
                            builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    //Gönderilen seçimi al
                                    secilenGonderimDurum=item;
                                    fotoYukle.setVisibility(View.VISIBLE);
                                    elementeGonder.setVisibility(View.VISIBLE);
                                    // The task reads gelenHastaTC in its onPreExecute, which runs
                                    // inside execute, so the text present now is what gets
                                    // searched.
                                    startAsyncHastaBilgileri();
                                    //Dialogu belli etmemek için hemen kapat.
                                    adDokuman.dismiss();
                                }
                            });
                            // Kept in a field because the item listener is created before the
                            // dialog exists and must dismiss it through this reference.
                            adDokuman = builder.create();
                            adDokuman.show();
                        }else
                        {
                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "T.C. Kimlik numarası alanı boş geçilemez.", "TAMAM");
                        }
                    }else{
                        navBarActivity.makeAlertDialog(mContext,"UYARI!", "Lütfen Ana bilgisayar ile aynı wifi ağına bağlı olduğunuzdan emin olunuz.", "TAMAM");
                    }
                }else if(checkedMobil){
                    // No connectivity check in mobil mode, because the data comes from the phone's
                    // own Database.
                    if(!gelenHastaTC.getText().toString().equals(""))
                    {
                        //Listeview de eleman varsa tekrar sebeplerinden dolayı başarız olmaması için onu temizliyorum.
                        if(lView.getAdapter() != null){
                            lView.setAdapter(null);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Lütfen listelenecek görsel tipini seçiniz.");
                        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                //Gönderilen seçimi al
                                secilenGonderimDurum=item;
                                fotoYukle.setVisibility(View.VISIBLE);
                                elementeGonder.setVisibility(View.VISIBLE);
                                // Runs synchronously on the UI thread; there is no progress dialog
                                // on this path.
                                mobildenBilgiGetir();
                                //Dialogu belli etmemek için hemen kapat.
                                adDokuman.dismiss();
                            }
                        });
                        adDokuman = builder.create();
                        adDokuman.show();
                    }
                }
            }
        });

        fotoYukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the sent list; photos are refused while it is shown, because
                // onActivityResult reloads the current list type, so a new unsent photo would not
                // appear there.
                if(secilenGonderimDurum == 1){
                    Toast.makeText(mContext, "Yalnızca gönderilmeyen veriler üzerinde bu işlemleri yapabilirsiniz.", Toast.LENGTH_SHORT).show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Fotoğraf yüklemek için kamera açılacaktır.")
                            .setTitle("UYARI!");
                    builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Kamerayı aç
                            requestTakePhoto();
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

        elementeGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the camera button: uploads work only from the not-sent list, index
                // 0.
                if(secilenGonderimDurum == 1){
                    Toast.makeText(mContext, "Yalnızca gönderilmeyen veriler üzerinde bu işlemleri yapabilirisiniz.", Toast.LENGTH_SHORT).show();
                }else
                    {
                        // Uploading needs yerel mode. Since this is the only caller of
                        // startAsyncElementeGonder, the task's onPreExecute always sees
                        // checkedYerel true here and picks tur "1".
                        if(!checkedYerel){
                            navBarActivity.makeAlertDialog(mContext, "UYARI!", "Mobildeyken Element AHBS ile senkronizasyon yapamazsınız.", "TAMAM");

                        }else
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage("Görselleri Element AHBS'ye göndermek istediğinize emin misiniz?")
                                        .setTitle("DİKKAT");
                                builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.setPositiveButton("DEVAM ET", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The task reads dokumanImageArray and dokumanNameArray
                                        // from the last load, so it sends what the list currently
                                        // shows.
                                        startAsyncElementeGonder();
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                    }
            }
        });

        return myView;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and returns Base64 text. Base64.DEFAULT wraps
     * lines, so the string contains line breaks. The upload inserts the result directly into its
     * SQL text.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes an image file subsampled by a power of two so that it stays at least minWidth x
     * minHeight. Returns null if the file cannot be opened.
     */
    public static Bitmap decodeImageFile(File f,int minWidth,int minHeight){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only outWidth and outHeight, allocating no pixels. The stream is
            // then closed and reopened, because that pass consumed it.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in,null,o);
            in.close();

            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the sample size only while halving both sides again would still meet the
            // requested size. For a 3000x4000 photo with 600x800 the scale goes 1, 2, 4 and stops
            // because 3000/4/2 = 375 < 600, so decoding gives about 750x1000. The result is never
            // smaller than minWidth x minHeight unless the source already is.
            while(o.outWidth/scale/2>=minWidth && o.outHeight/scale/2>=minHeight){
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The loop above only ever doubles scale, so the value is always a power of two, which
            // inSampleSize needs for exact subsampling.
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            // decodeStream returns null when the file is not a decodable image; the null is
            // returned unchanged.
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return b;
        } catch (IOException e) {
            // A missing file arrives here as FileNotFoundException, so for an absent photo the
            // caller stores null in dokumanImageArray.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles two request codes. PICK_IMAGE decodes a chosen content URI into img.
     * REQUEST_TAKE_PHOTO records the photo the camera already wrote to the EXTRA_OUTPUT file.
     * Every other code goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE:
                // A cancelled picker returns a different code, and nothing is done.
                if (resultCode == Activity.RESULT_OK) {
                    //data.getData returns the content URI for the selected Image
                    if (data.getData() != null) {
                        try {
                            Uri selectedImage = data.getData();
                            //contentResolver.openInputStream iel bir InputStream alıyoruz.
                            InputStream imageStream = mContext.getContentResolver().openInputStream(selectedImage);
                            //InputSteram den decodeStream ile Bitmap e dönüştürüyor
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            img.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Shown when the content resolver cannot open the chosen URI.
                            Toast.makeText(getContext(), "Bir sorun oluştu.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            // With EXTRA_OUTPUT set, the camera writes the file itself and data is not read. The
            // file name comes from HastaListesi.getDokumanAdi(), which createImageFile set before
            // launch, so a different createImageFile call in between would change which name gets
            // recorded.
            case REQUEST_TAKE_PHOTO : {
                if (resultCode == Activity.RESULT_OK) {
                    // The record's timestamp is the moment the result arrives, not the moment the
                    // file was created; the file name carries its own ddMMyyyy_HHmmss stamp.
                    String formatter = "dd.MM.yyyy HH:mm:ss";
                    SimpleDateFormat formatTarih = new SimpleDateFormat(formatter);
                    Date tarih = new Date();
                    // The record uses girilenHastaTC from the last lookup, not the field's current
                    // text. The name comes from HastaListesi in mobil mode and from Degiskenler in
                    // yerel mode. The list is then reloaded through the same path as a search, so
                    // the new photo appears under the current list type.
                    String tarihSistem = formatTarih.format(tarih);
                    //Ekle
                    database.insertHDokumanlar(girilenHastaTC, checkedMobil ? HastaListesi.getAdi() : Degiskenler.gelenAD, checkedMobil ? HastaListesi.getSoyadi() : Degiskenler.getGelenSOYAD(), tarihSistem, HastaListesi.getDokumanAdi(),1,1,0);
                    //Hasta bilgilerini güncelle
                    if(checkedMobil) mobildenBilgiGetir(); else startAsyncHastaBilgileri();

                }
                // Ends the camera case so the default branch does not also run.
                break;
            }
            default:
                // Keeps the base Fragment handling for requests this screen did not start.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //region kamera ekranı dosya oluşturan metot
    //Create Image file whover taking photo using camera get appropriate file
    private File createImageFile() throws IOException {

        // nextInt(900) returns 0 to 899, so randomNum ranges over 100 to 999 and always has three
        // digits.
        Random rand = new Random();
        int randomNum = rand.nextInt((999 - 100) + 1) + 100;

        // Yields a prefix like ddMMyyyy_HHmmss_<T.C.>_<nnn>_. The list loaders split on "_" and
        // read part 0 as the date and part 1 as the time, so these two must stay first and neither
        // may contain "_".
        String formatter = "ddMMyyyy_HHmmss";
        SimpleDateFormat formatTarih = new SimpleDateFormat(formatter);
        Date takenDate = new Date();
        String stringDate = formatTarih.format(takenDate);
        String imageFileName = stringDate + "_" + gelenHastaTC.getText().toString()+ "_" + randomNum + "_";
        System.out.println(HastaListesi.getDokumanAdi());
        // App-specific DCIM directory. The loaders rebuild the same place from
        // Environment.getExternalStorageDirectory() plus
        // "Android/data/com.meltevo.elementmobil/files/DCIM/", the usual location of this
        // directory on primary storage.
        File folder = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        // createTempFile appends its own digits after the prefix and creates an empty file, so two
        // photos taken in the same second still get distinct names.
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                folder     /* directory */

        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        // Only the bare name is stored. onActivityResult records it, and the loaders later prepend
        // the directory themselves.
        HastaListesi.setDokumanAdi(image.getName());
        return image;
    }

    //This methot used to call android build in camera app with the help of intent
    public void requestTakePhoto() {
        // Installs a VM policy with no detections, replacing any earlier VM policy for the whole
        // process before the camera intent is built.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app handles ACTION_IMAGE_CAPTURE; the tap then does
        // nothing and shows no message.
        if(cameraIntent.resolveActivity(getActivity().getPackageManager())!=null)
        {
            File photoFile;
            // Create the File where the photo should go
            try {
                // The file must exist, and its name must already be in HastaListesi, before the
                // camera starts, because onActivityResult reads that name afterwards.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Without a target file the camera is not started, so no record can be added.
                Log.e("MobilHizmetFragmnet", "Unable to create photo file",ex);
                return;
            }

            // If file was created ,sent it to camera and start Intent
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(mContext, "com.meltevo.elementmobil.fileprovider", photoFile));
            // Started on the fragment, so the result returns to this fragment's onActivityResult
            // with REQUEST_TAKE_PHOTO. The FileProvider URI above lets the camera app write into
            // app-private storage.
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        }
    }
    //endregion

    public void startAsyncHastaBilgileri(){
        // A new instance on each call, because an AsyncTask instance can run only once.
        new asyncHastaBilgileri().execute();
    }

    public void startAsyncElementeGonder(){
        // Same pattern as startAsyncHastaBilgileri: one fresh task per upload request.
        new asyncElementeGonder().execute();
    }

    /**
     * Uploads each loaded, not yet sent document on a background thread and marks each success
     * both in the local Database and in HastaListesi's status list. onPostExecute then clears the
     * list or offers a reload.
     */
    private class asyncElementeGonder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Value written to the TURU column; onPreExecute sets it from the mode.
         */
        String tur = "1";

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread inside execute, so tur reflects the mode at the
            // moment of the tap.
            if(checkedYerel){
                tur = "1";
            }else {
                tur = "2";
            }
            // Reset so an earlier run's success cannot count for this one; the progress dialog
            // shown next stays up until onPostExecute.
            elementeGonderimDurum = false;
            //Progressbar
            progressDialog = ProgressDialog.show(getActivity(),"Dikkat!", "Dökümanlar Element AHBS programına gönderiliyor. \nBu işlem biraz zaman alabilir.");
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the result dialog below is never covered by it.
            progressDialog.dismiss();
            // The flag holds only the outcome of the last insert that returned a count. For three
            // documents where the third inserts 0 rows, it is false even though two were sent.
            // Rows that throw leave it as it was.
            if(elementeGonderimDurum){
                lView.setAdapter(null);
            }else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Gönderilecek döküman yok yada bir sorun oluştu lütfen yeniden deneyiniz.").setTitle("UYARI!");
                    builder.setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // After acknowledgement the list reloads from the server path, so rows
                            // marked sent during this run drop out of the not-sent list.
                            startAsyncHastaBilgileri();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            //region Database bağlantısını kontrol et
            con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno()); // Connect to database
            // With no connection nothing is sent and elementeGonderimDurum stays false, so
            // onPostExecute follows this toast with the retry dialog.
            if (con == null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kont rol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                PreparedStatement st = null;
                // Sends every document of the last list load not sent yet. With none nothing is sent
                // and elementeGonderimDurum stays false.
                for(int j = 0; j < dokumanImageArray.length; j++) {
                    // Skips entries already marked GONDERILDI. The status list must be
                    // index-aligned with dokumanImageArray from the last load: with statuses
                    // [GONDERILDI, other], only index 1 is sent.
                    if (HastaListesi.getListGonderimDurum().get(j).equals(Database.GONDERILDI)) continue;
                    try {
                        // dosyaTuru is fixed and turu comes from the mode; both are placed into
                        // the SQL text as literals.
                        String dosyaTuru = "1";
                        String hastaTC = girilenHastaTC;
                        String dosyaAdi = dokumanNameArray[j];
                        String turu = tur;
                        //T.C. ve dosya adı kullanıcı girdisinden geldiği için parametre olarak veriliyor
                        String statement = "INSERT INTO H_KISI_DOKUMAN (TCKIMLIKNO, DOSYATURU, DOSYAADI, " +
                                        "TURU, DOSYA, UZANTII) " +
                                "VALUES " +
                                "( ?, '" + dosyaTuru + "', ?, " +
                                "'" + turu + "', CONVERT (VARBINARY(MAX), '" + BitMapToString(dokumanImageArray[j]) + "'), 'jpg' )";
                        //Execute the statement

                        try {
                            // Closes the previous statement before preparing the next, so at most
                            // one is open at a time; the last one is closed after the loop.
                            if(st != null) st.close();
                            st = con.prepareStatement(statement);
                            // Binds the two placeholders, TCKIMLIKNO and DOSYAADI. The image goes
                            // as Base64 text through CONVERT to VARBINARY(MAX), so the column
                            // stores the bytes of that text.
                            st.setString(1, hastaTC);
                            st.setString(2, dosyaAdi);
                            // A positive row count marks the document sent by file name in the
                            // local Database and in memory, so a retry in the same list skips it.
                            if(st.executeUpdate() > 0){
                                database.updateGonderimDurum(dokumanNameArray[j]);
                                HastaListesi.getListGonderimDurum().set(j, Database.GONDERILDI);
                                HastaListesi.setGonderimDurum(1);
                                elementeGonderimDurum = true;
                            }else
                                {
                                    // Zero rows affected: nothing is marked, and the run's flag
                                    // turns false.
                                    HastaListesi.setGonderimDurum(0);
                                    elementeGonderimDurum = false;
                                }
                        } catch (SQLException e) {
                            // One failing document is logged and the loop moves on to the next;
                            // its status stays unsent.
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.e("asyncElementeGonder", e.getMessage());
                    }
                }
                // Closes the last statement the loop prepared; it is null when every document was
                // skipped.
                if(st != null){
                    try {
                        st.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // con is a field shared by all three tasks, so it is reassigned on each run
                    // and closed here after the loop.
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            //endregion
            return null;
        }
    }

    /**
     * Downloads every patient row matched by the join below into the local Database through
     * insertHastaListesi, so mobil mode can later search offline.
     */
    private class asyncHastaListesiGetir  extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Cleared before the run; doInBackground sets it true only when a connection opens.
            localConnection = false;
            //Progressbar
            progressDialog = ProgressDialog.show(getActivity(),"Dikkat!", "Hasta listesi güncelleniyor. \nBu işlem birkaç dakika sürebilir.");
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            database.countHastaListesi();
            // Three outcomes: with no connection a warning whose button calls execute on the field
            // again; with a connection and HastaListesi.getHastaSayisi() equal to 0, execute is
            // called again directly; otherwise the count is only printed.
            if(!localConnection){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Ana bilgisayar ile aynı Wifi ağına bağlı olduğunuzdan emin olun ve internet ayarlarınızı kontrol edin.").setTitle("UYARI!");
                builder.setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        asyncHastaListesiGetir.execute();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }else if(HastaListesi.getHastaSayisi().equals(0)){
                asyncHastaListesiGetir.execute();
            }else {
                System.out.println(HastaListesi.getHastaSayisi());
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            try {
                //region Database bağlantısını kontrol et
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno()); // Connect to database
                if (con == null) {
                    localConnection = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Set as soon as the connection opens, even if the query below then fails.
                    localConnection = true;
                    String query;
                    Statement st = null;

                    try {
                        //region Sorgu 1 KaydıGetir
                        query = "SELECT S_KSF.TCKIMLIKNO, ADI, SOYADI, DOGUMTARIHI, CINSIYETI, TELEFON, CEPTEL" + " FROM S_KSF JOIN H_KSF_ADRES ON S_KSF.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO  " +
                                        "AND H_KSF_ADRES.DURUM = 1 AND H_KSF_ADRES.KSFDURUM = 0";
                        //Executing query on database
                        try {
                            //region ResultSet sonucu alıyoruz
                            st = con.createStatement();
                            // The join keeps only address rows with DURUM = 1 and KSFDURUM = 0. A
                            // patient with several such rows is returned, and inserted, once per
                            // row.
                            ResultSet rs = st.executeQuery(query);
                            //Sorguya göre size kadar alacak
                            while (rs.next()) {
                                String TcNo = rs.getString("TCKIMLIKNO");
                                String ad = rs.getString("ADI");
                                String soyad = rs.getString("SOYADI");
                                String d = rs.getString("DOGUMTARIHI");
                                String c = rs.getString("CINSIYETI");
                                String tel = rs.getString("TELEFON");
                                String cep = rs.getString("CEPTEL");

                                // Overwritten on every row, so after the loop they hold the last
                                // patient read.
                                HastaListesi.setAdi(ad);
                                HastaListesi.setSoyadi(soyad);
                                // One local insert per result row; how duplicates are handled is
                                // left to insertHastaListesi.
                                database.insertHastaListesi(TcNo,ad,soyad,d,c,tel,cep);

                            }
                            //endregion
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.e("asyncHastaListesiGetir", e.getMessage());
                    }finally {
                        // Closing the Statement also closes its ResultSet under JDBC rules.
                        if(st != null){
                            try {
                                st.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //endregion
            } catch (Exception e) {
                // Outer catch for any failure outside the query block; the task still ends
                // normally, and onPostExecute judges by localConnection.
                Log.e("asyncHastaListesiGetir", e.getMessage());
            }

            return null;
        }
    }

    /**
     * Server lookup of one patient. onPreExecute clears the shared state on the UI thread,
     * doInBackground fills Degiskenler and HastaListesi, and onPostExecute renders the header and
     * the document list.
     */
    private class asyncHastaBilgileri  extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
           //Progressbar
            progressDialog = ProgressDialog.show(getActivity(),"Uyarı!", "Hasta bilgileri getiriliyor.");

            //Databasedeki verileri kontrol et
            girilenHastaTC = gelenHastaTC.getText().toString();
            database.select();
            // Cleared before the query, so a failed or empty lookup cannot show the previous
            // patient's rows.
            lView.setAdapter(null);
            //Database geldikten sona diğer ek işlerini başlatıyoruz.
                dokumanImageArray = new Bitmap[0];
                dokumanNameArray = new String[0];
                dokumanNameArrayFormatlanan = new String[0];
                dokumanDetailArray = new String[0];
                Degiskenler.setGelenTC("");
                Degiskenler.setGelenAD("");
                Degiskenler.setGelenSOYAD("");
                Degiskenler.setGelenDOGUMTARIHI("");
                Degiskenler.setGelenCINSIYET("");
                // Phones are cleared too, so the phone block below shows "--" for a patient
                // without them.
                HastaListesi.setTelefon("");
                HastaListesi.setCeptel("");
        }

        @Override
        protected void onPostExecute(String result) {
           // Dismissed before anything renders, including the QR prompt branch.
           progressDialog.dismiss();

            // Rendering happens only when Degiskenler.getIslemTuru() is KAYITVAR; any other value
            // skips the header and the list and shows the QR-code prompt.
            if(Degiskenler.getIslemTuru().equals(islemTuru.KAYITVAR)) {
                // A non-empty name is taken as "patient found"; the phone and document steps below
                // run either way.
                if(!Degiskenler.getGelenAD().equals("")) {
                    hastabilgi.setVisibility(View.VISIBLE);
                    tvadsoyad.setText(Degiskenler.gelenAD + " " + Degiskenler.getGelenSOYAD());
                    //dogum tarihinden yıl,gin vs parcalıyorum gelen dogum tarihi formatı(yyyy-MM-dd HH:mm:ss)
                    String datas = Degiskenler.getGelenDOGUMTARIHI().split(" ")[0];//res yyyy-MM-dd
                    // Expects "yyyy-MM-dd ..." and needs at least 10 characters: year is 0..3,
                    // month 5..6 and day 8..9. The result is shown as dd.MM.yyyy. An empty value,
                    // such as the '' that ISNULL returns, is shown empty.
                    if(!datas.equals("")) {
                        String ay = datas.substring(5, 7);
                        String yil = datas.substring(0, 4);
                        String gun = datas.substring(8, 10);
                        datas = gun + "." + ay + "." + yil;
                    }
                    tvdogumtarihi.setText(datas);
                    // Only "1" shows Erkek; every other value, including the empty string from
                    // ISNULL, shows Kadın.
                    if (Degiskenler.gelenCINSIYET.equals("1")) {
                        tvcinsiyet.setText("Erkek");
                    } else {
                        tvcinsiyet.setText("Kadın");
                    }
                }else
                    {
                        hastabilgi.setVisibility(View.GONE);
                        navBarActivity.makeAlertDialog(mContext, "UYARI!", "Girilen T.C. Kimlik numarasına ait bilgi bulunamadı.", "TAMAM");
                    }

                //region Adres kontrolü
                if(HastaListesi.getTelefon().equals("") && HastaListesi.getCeptel().equals("")){
                    telefon.setText("--");
                    ceptel.setText("--");
                }else if(!HastaListesi.getCeptel().equals("") && !HastaListesi.getTelefon().equals("")){
                    telefon.setText(HastaListesi.getTelefon());
                    ceptel.setText(HastaListesi.getCeptel());
                }else if(HastaListesi.getTelefon().equals("")){
                    ceptel.setText(HastaListesi.getCeptel());
                    telefon.setText("--");
                }else{
                    telefon.setText(HastaListesi.getTelefon());
                    ceptel.setText("--");
                }
                //endregion

                //Döküman için getir
                List<String> dokumanlar = database.selectGonderimDurumHDokumanlar(girilenHastaTC, secilenGonderimDurum);
                // Arrays sized to the documents of the chosen list type, 0 for not sent or 1 for
                // sent. HastaListesi.getListGonderimDurum() is read at the same indexes below, so
                // it needs at least as many entries.
                dokumanImageArray = new Bitmap[dokumanlar.size()];
                dokumanNameArray = new String[dokumanlar.size()];
                dokumanNameArrayFormatlanan = new String[dokumanlar.size()];
                dokumanDetailArray = new String[dokumanlar.size()];

                //Listadeki öğeleri başka bir dizide tut
                for (int j = 0; j < dokumanlar.size(); j++) {
                    //tarihi ve saati ayırması için bölüyorum
                    String[] tarihsaat =  dokumanlar.get(j).split("_");
                    //Tarihi ayırıyorum
                    String tarih = tarihsaat[0];
                    //Saati ayırıyorum
                    String saat = tarihsaat[1];//HHmmss --> HH:mm:ss

                    // Part 0 of the name, "ddMMyyyy", is parsed and shown as dd.MM.yyyy; on a
                    // ParseException date stays null.
                    Date date = null;
                    try {
                        date = new SimpleDateFormat("ddMMyyyy").parse(tarih);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String convertedDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
                    System.out.println(tarih + "  ->  " +  convertedDate);
                    //HH:mm:ss olarak göstermek istiyorum
                    StringBuilder string = new StringBuilder(saat);
                    System.out.println("string = " + string);
                    // Two inserts turn "HHmmss" into "HH:mm:ss": "143005" becomes "14:3005" and
                    // then "14:30:05". The second offset is 5 because the first colon has already
                    // shifted the text.
                    string.insert(2, ':');
                    string.insert(5, ':');
                    //Yeni dizini oluşturuyorum ve listeview da adını göstereceği ilk sütunu bunla yapıyorum
                    dokumanNameArray[j] = dokumanlar.get(j);
                    dokumanNameArrayFormatlanan[j] = convertedDate + " - " + string;
                    // The path is rebuilt from the bare name. The 600 x 800 minimum keeps
                    // thumbnails near that size rather than full camera resolution.
                    Bitmap bitmap = decodeImageFile(new File(Environment.getExternalStorageDirectory(), "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[j]), 600, 800);
                    dokumanImageArray[j] = bitmap;
                    // Status text for the row, taken by index from the shared status list.
                    dokumanDetailArray[j] = HastaListesi.getListGonderimDurum().get(j);
                    //Adapterin içinde listview oluşturuluyor ve konfigre ediliyor.
                    lAdapter = new DokumanListAdapter(mContext, dokumanNameArrayFormatlanan, dokumanDetailArray, dokumanImageArray);
                    //Oluşturulan listview de dökümanı gösteriyoruz
                    lView.setAdapter(lAdapter);
                }
                // Opens the tapped photo in an external viewer. position indexes dokumanNameArray,
                // the same order the adapter was built from.
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[position]);
                        Uri uri = FileProvider.getUriForFile(mContext, "com.meltevo.elementmobil.fileprovider", file);
                        i.setDataAndType(uri, "image/*");
                        // Without this grant the viewer could not read the content URI, which
                        // points into app-private storage.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(i);
                    }
                });

                lView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row index is copied into a local so the SİL listener can use it
                        // after this callback returns.
                        Integer deger = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Seçili görseli silmek istiyor musunuz?")
                                .setTitle("UYARI!");
                        builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the local record by file name, then reruns the server
                                // lookup to rebuild the list.
                                database.deleteHDokumanlarRow(dokumanNameArray[deger]);
                                startAsyncHastaBilgileri();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                });
            }else
                {
                    // Shown when the KAYITVAR check fails; the header and list stay as cleared by
                    // onPreExecute.
                    navBarActivity.makeAlertDialog(mContext, "UYARI!", "Lütfen önce Element AHBS üzerinden karekod okutunuz.", "TAMAM");
                }
        }

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            try {
                //region Database bağlantısını kontrol et
                con = navBarActivity.connectionclass(Degiskenler.getDrDbAdi(), Degiskenler.getDrip() + ":" + Degiskenler.getDrPortno()); // Connect to database
                // A failed connection leaves the fields cleared by onPreExecute, so after the
                // toast onPostExecute shows not-found or the QR prompt.
                if (con == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Bir sorun oluştu! İnternet bağlantınızı kontrol edip, tekrar eşleştirme yapınız.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    String query;
                    PreparedStatement st = null;

                    try {
                        //region Sorgu 1 KaydıGetir
                        query = "SELECT S_KSF.TCKIMLIKNO, ADI, SOYADI, ISNULL(DOGUMTARIHI,'') AS DOGUMTARIHI, ISNULL(CINSIYETI, '') AS CINSIYETI, ISNULL(TELEFON, '')AS TELEFON, ISNULL(CEPTEL,'') AS CEPTEL FROM S_KSF" +
                                " JOIN H_KSF_ADRES ON S_KSF.TCKIMLIKNO = H_KSF_ADRES.TCKIMLIKNO AND DURUM = 1" +
                                " WHERE S_KSF.TCKIMLIKNO = ?";
                        //Executing query on database
                        try {
                            //region ResultSet sonucu alıyoruz
                            st = con.prepareStatement(query);
                            // The T.C. is bound as a parameter. ISNULL in the query turns NULL
                            // columns into "", so the equals("") checks in onPostExecute see empty
                            // strings.
                            st.setString(1, girilenHastaTC);
                            ResultSet rs = st.executeQuery();


                            //Sorguya göre size kadar alacak
                            while (rs.next()) {
                                // With several matching address rows, each row overwrites the
                                // fields, so the last row's values are shown.
                                Degiskenler.setGelenTC(rs.getString("TCKIMLIKNO"));
                                Degiskenler.setGelenAD(rs.getString("ADI"));
                                Degiskenler.setGelenSOYAD(rs.getString("SOYADI"));
                                Degiskenler.setGelenDOGUMTARIHI(rs.getString("DOGUMTARIHI"));
                                Degiskenler.setGelenCINSIYET(rs.getString("CINSIYETI"));
                                HastaListesi.setTelefon(rs.getString("TELEFON"));
                                HastaListesi.setCeptel(rs.getString("CEPTEL"));
                            }
                            //endregion
                        } catch (SQLException e) {
                            e.printStackTrace();
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Hatalı giriş. Lütfen T.C. Numarasını kontrol edip tekrar deneyin.").setTitle("UYARI!");
                            builder.setNeutralButton("TAMAM", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    gelenHastaTC.setText("");
                                    dialog.cancel();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Log.e("asyncHastaBilgileri", e.getMessage());
                    }finally {
                        // The finally block closes the statement and the connection whether the
                        // query succeeded or not.
                        if(st != null){
                            try {
                                st.close();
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
                }
                //endregion
            } catch (Exception e) {
                // Logged only; onPostExecute still runs and renders whatever the fields hold.
                Log.e("asyncHastaBilgileri", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Local counterpart of asyncHastaBilgileri, run synchronously on the UI thread. It clears the
     * shared state, asks selectHastaListesi for the T.C., reads the result back through
     * HastaListesi getters and renders it the same way the server path does, with no KAYITVAR
     * check.
     */
    private void mobildenBilgiGetir(){
        //Mobil listeden hasta getirmek istersek
        girilenHastaTC=gelenHastaTC.getText().toString();
        // Cleared first, so a T.C. unknown to the local table shows no rows from the previous
        // patient.
        lView.setAdapter(null);
        dokumanImageArray = new Bitmap[0];
        dokumanNameArray = new String[0];
        dokumanNameArrayFormatlanan = new String[0];
        dokumanDetailArray = new String[0];
        // The static fields are emptied so that an empty getAdi() after the lookup means not
        // found.
        HastaListesi.setAdi("");
        HastaListesi.setSoyadi("");
        HastaListesi.setDogumTarihi("");
        HastaListesi.setCinsiyeti("");
        HastaListesi.setTelefon("");
        HastaListesi.setCeptel("");
        if(checkedMobil)
        {
            // The result is read back through the HastaListesi getters just below.
            database.selectHastaListesi(girilenHastaTC);
            if(!HastaListesi.getAdi().equals("")) {
                hastabilgi.setVisibility(View.VISIBLE);
                tvadsoyad.setText(HastaListesi.getAdi() + " " + HastaListesi.getSoyadi());
                //dogum tarihinden yıl,gin vs parcalıyorum gelen dogum tarihi formatı(yyyy-MM-dd HH:mm:ss)
                String datas = HastaListesi.getDogumTarihi().split(" ")[0];//res yyyy-MM-dd
                // Same layout as the server lookup: "yyyy-MM-dd ..." with at least 10 characters,
                // turned into dd.MM.yyyy. An empty value is shown empty.
                if(!datas.equals("")) {
                    String ay = datas.substring(5, 7);
                    String yil = datas.substring(0, 4);
                    String gun =  datas.substring(8, 10);
                    datas = gun + "." + ay + "." + yil;
                }
                tvdogumtarihi.setText(datas);
                // Same rule as the server path: only "1" is shown as Erkek.
                if (HastaListesi.getCinsiyeti().equals("1")) {
                    tvcinsiyet.setText("Erkek");
                } else {
                    tvcinsiyet.setText("Kadın");
                }
            }else{
                hastabilgi.setVisibility(View.GONE);
                navBarActivity.makeAlertDialog(mContext, "UYARI!", "Girilen T.C. Kimlik numarasına ait bilgi bulunamadı.", "TAMAM");
            }
        }
        //telefon ve ceptelefonu için
        if( HastaListesi.getTelefon().equals("") && HastaListesi.getCeptel().equals("")){
            // Same four-way phone display as the server path, with "--" for empty numbers.
            telefon.setText("--");
            ceptel.setText("--");
        }else if(!HastaListesi.getCeptel().equals("") && !HastaListesi.getTelefon().equals("")){
            telefon.setText( HastaListesi.getTelefon());
            ceptel.setText( HastaListesi.getCeptel());
        }else if(HastaListesi.getTelefon().equals("")){
            ceptel.setText( HastaListesi.getCeptel());
            telefon.setText("--");
        }else{
            telefon.setText( HastaListesi.getTelefon());
            ceptel.setText("--");
        }
        //Döküman için getir
        List<String> dokumanlar = database.selectGonderimDurumHDokumanlar(girilenHastaTC, secilenGonderimDurum);
        // Same document loading as in asyncHastaBilgileri.onPostExecute; the filter is again
        // secilenGonderimDurum.
        dokumanImageArray = new Bitmap[dokumanlar.size()];
        dokumanNameArray = new String[dokumanlar.size()];
        dokumanNameArrayFormatlanan = new String[dokumanlar.size()];
        dokumanDetailArray = new String[dokumanlar.size()];

        //Listadeki öğeleri başka bir dizide tut
        for (int j = 0; j < dokumanlar.size(); j++) {
            //tarihi ve saati ayırması için bölüyorum
            String[] tarihsaat =  dokumanlar.get(j).split("_");
            //Tarihi ayırıyorum
            String tarih =    tarihsaat[0];
            //Saati ayırıyorum
            String saat =   tarihsaat[1];//HHmmss --> HH:mm:ss

            Date date = null;
            try {
                date = new SimpleDateFormat("ddMMyyyy").parse(tarih);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String convertedDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
            System.out.println(tarih + "  ->  " +  convertedDate);
            //HH:mm:ss olarak göstermek istiyorum
            StringBuilder string = new StringBuilder(saat);
            System.out.println("string = " + string);
            // "HHmmss" becomes "HH:mm:ss", as in the server path: "090512" becomes "09:05:12".
            string.insert(2, ':');
            string.insert(5, ':');
            //Yeni dizini oluşturuyorum ve listeview da adını göstereceği ilk sütunu bunla yapıyorum
            dokumanNameArray[j] = dokumanlar.get(j);
            dokumanNameArrayFormatlanan[j] = convertedDate + " - " + string;

            // Same DCIM path and the same 600 x 800 minimum as the server path.
            Bitmap bitmap = decodeImageFile(new File(Environment.getExternalStorageDirectory(), "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[j]), 600, 800);
            dokumanImageArray[j] = bitmap;
            dokumanDetailArray[j] = HastaListesi.getListGonderimDurum().get(j);
            //Adapterin içinde listview oluşturuluyor ve konfigre ediliyor.
            lAdapter = new DokumanListAdapter(mContext, dokumanNameArrayFormatlanan, dokumanDetailArray, dokumanImageArray);
            //Oluşturulan listview de dökümanı gösteriyoruz
            lView.setAdapter(lAdapter);
        }
        // Opens the tapped photo through the FileProvider, as in the server path.
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.meltevo.elementmobil/files/DCIM/" + dokumanNameArray[position]);
                Uri uri = FileProvider.getUriForFile(mContext, "com.meltevo.elementmobil.fileprovider", file);
                i.setDataAndType(uri, "image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(i);
            }
        });

        lView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Integer deger = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Seçili görseli silmek istiyor musunuz?")
                        .setTitle("UYARI!");
                builder.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes by file name, then reloads through this local path, not the
                        // server task.
                        database.deleteHDokumanlarRow(dokumanNameArray[deger]);
                        mobildenBilgiGetir();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
    }
}

/*
 * Hosts a drawer menu that swaps pages into the single R.id.all_fragment container and reloads the
 * current page from the toolbar refresh action. The current page is identified by a value kept in
 * Degiskenler, which the refresh handler reads. On create and on each resume it reads the doctor
 * record from the local Database and sends the doctor's identity with the Firebase messaging token
 * through WebserviceActivity.sendPost. It also compares a Firebase Remote Config version code with
 * the installed one and asks for a storage permission. When no user record exists, it offers
 * pairing through CameraActivity or manual entry. It also builds jTDS SQL Server connections on
 * request and reports whether the device is on Wi-Fi or cellular data.
 */
package com.meltevo.elementmobil;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.meltevo.elementmobil.kds.DetayFragment;
import com.meltevo.elementmobil.kds.GenelPerformansFragment;
import com.meltevo.elementmobil.kds.LinklerFragment;
import com.meltevo.elementmobil.mhrs.KurumRandevuSorgulamaFragment;
import com.meltevo.elementmobil.ozellikliizlem.AHSorgulaFragment;
import com.meltevo.elementmobil.ozellikliizlem.InfluenzaFragment;
import com.meltevo.elementmobil.ozellikliizlem.OzellikliIzlemFragment;
import com.meltevo.elementmobil.ozellikliizlem.OzellikliizlemListesiFragment;
import com.meltevo.elementmobil.ozellikliizlem.YapilanozellikliizlemFragment;
import com.meltevo.elementmobil.ozellikliizlem.YeniOIFragment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Receives drawer item clicks itself, because onCreate registers this activity as the
 * NavigationView listener. Only one page fragment is shown at a time, in R.id.all_fragment.
 */
public class NavBarActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and read again inside the fetchAndActivate callback, so it must stay a field
     * rather than a local.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Opened in onCreate with schema version 47, and queried again in every onResume.
     */
    Database database;
    /**
     * Every drawer transaction goes through this instance, while onCreate, onOptionsItemSelected
     * and the manual-entry dialog call getSupportFragmentManager() directly.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    String[] adsoyad;
    TextView hekimadsoyad;
    TextView hekimbirim;
    /**
     * Welcome-dialog flag: 0 until the dialog has been shown once, then 1. It lives on this
     * activity instance, so a recreated activity starts again at 0.
     */
    int hosgeldinmesaj = 0;
    /**
     * Filled in onCreate from PackageManager, with "-" when the package lookup fails, and shown in
     * the drawer header as "Versiyon: <name>".
     */
    String versionName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be set before checkInternet(context) below and before the later dialogs and toasts
        // that use this field.
        context=this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Resets the shared page type so a refresh tap before any page is chosen matches none of
        // the refresh branches.
        Degiskenler.setSayfaTuru(sayfaTuru.DEFAULT);
        // "ElementMobil.db" at version 47 is the local store that select() and
        // selectHekimAdSoyadBirim() read from here and on every resume.
        database = new Database(NavBarActivity.this, "ElementMobil.db", null, 47);
        database.insertBildirimDurum("1");
        database.select();
        database.selectHekimAdSoyadBirim();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        // On a recreation after rotation or process restore, the fragment manager brings back the
        // previous page itself. Replacing only on a fresh start keeps the restored page from being
        // overwritten by AcilisFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.all_fragment, new AcilisFragment()).commit();
        }

        // Called after the listener is added so the toolbar's drawer icon matches the drawer's
        // current open or closed state.
        toggle.syncState();
        if (checkInternet(context) ) {
            // The registration post is attempted only when a network is reported and the stored
            // password value is non-empty.
            if(!Degiskenler.getDrSnetSifre().equals("")){
                // Cleared before the asynchronous token request, so the field holds "" until
                // onComplete assigns the new token.
                fcmToken = "";
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token task leaves fcmToken empty and skips the sendPost call.
                        if (!task.isSuccessful()) return;
                        fcmToken = task.getResult();
                        Degiskenler.setFcmToken(fcmToken);
                        WebserviceActivity.sendPost(Degiskenler.getDrKodu(), Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrAdi(), Degiskenler.getDrSoyadi(), fcmToken);
                    }
                });
            }
        }

        // The version name is looked up once here for the drawer header. getVersionCode() does its
        // own lookup each time it is called.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The header then reads "Versiyon: -".
            versionName = "-";
            e.printStackTrace();
        }

        // The default for the remote key is the installed version code. If no remote value is
        // fetched, the comparison below is equal and no update dialog appears. For example,
        // installed 12 with default "12" gives 12 > 12, which is false.
        HashMap<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("new_version_code_android", String.valueOf(getVersionCode()));

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A 10-second minimum interval lets fetchAndActivate contact the server again on almost
        // every launch instead of serving a cached value.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfigMap);

        // Passing this activity as the first argument scopes the listener to the activity, so the
        // callback is dropped when the activity stops. Example: installed code 12 and remote "13"
        // gives 13 > 12, and the blocking update dialog is shown.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            int new_version_code_android = Integer.parseInt(mFirebaseRemoteConfig.getString("new_version_code_android"));
                            if (new_version_code_android > getVersionCode()) {
                                showVersionCheckDialog();
                            }
                        }

                    }
                });

        // Header views are looked up here and kept in fields because onResume fills hekimadsoyad
        // and hekimbirim on every return to this screen.
        View headerView = navigationView.getHeaderView(0);
        hekimadsoyad = headerView.findViewById(R.id.txtHekimAdSoyad);
        hekimbirim = headerView.findViewById(R.id.txtHekimBirim);
        txtAppinfo = headerView.findViewById(R.id.txtAppinfo);
        txtAppinfo.setText("Versiyon: "+versionName);
        // Asks only when WRITE_EXTERNAL_STORAGE is not yet granted. The answer arrives in
        // onRequestPermissionsResult with code 1000.
        if (!checkPermissionFromDevice()){
             requestPermission();
        }
        // Stores the token in Degiskenler regardless of network or password state, but does not
        // send it anywhere.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) Degiskenler.setFcmToken( task.getResult());
                    }
                });
    }
    /**
     * Returns the installed versionCode, or 0 when the package lookup throws and packageInfo stays
     * null.
     */
    public int getVersionCode(){
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(packageInfo != null){
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }
    private void showVersionCheckDialog() {
        // The positive button is given a null listener and wired after show(). With that pattern,
        // a tap runs the custom listener and does not dismiss the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(NavBarActivity.this)
                .setTitle("GÜNCELLEME")
                .setMessage("Uygulamanın yeni güncellemesi mevcut.\nLütfen uygulamanızı güncelleyiniz.")
                .setPositiveButton("GÜNCELLE", null)
                .show();
        // Together with the custom button listener, the dialog cannot be dismissed by back or
        // outside taps and stays open after the store opens.
        alertDialog.setCancelable(false);
        // getButton returns the button only after show() has created the dialog's views, so this
        // has to follow show().
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the app's page through a market: URI in a store app. If no activity
                    // handles that scheme, the catch opens the same page over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.meltevo.elementmobil")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.meltevo.elementmobil")));
                }
            }
        });
    }
    /**
     * Runs after onCreate and again on every return from CameraActivity, settings pages or other
     * apps. The registration state is therefore re-checked each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
         // Re-queried on every resume, not only in onCreate, so the header and the registration
         // checks below follow a fresh read of the local database.
         database.select();
         database.selectHekimAdSoyadBirim();

        // KAYITVAR fills the header and registers the token, KAYITYOK offers pairing options, and
        // any other value does nothing here.
        if (Degiskenler.getIslemTuru() == islemTuru.KAYITVAR) {
            // An empty database name means the stored record is not usable, so the header is not
            // filled and nothing is sent.
            if (!Degiskenler.getDrDbAdi().equals("")) {

                hekimadsoyad.setText(Degiskenler.getDrAdSoyad());
                hekimbirim.setText(Degiskenler.getDrBirimAdi());
                // Splits the full name on single spaces, so "Ali Veli Can" gives three entries.
                adsoyad = Degiskenler.getDrAdSoyad().split(" ");

                // Sends the doctor's code, ID number, name and surname with the token on every
                // resume that gets this far.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (!task.isSuccessful()) {
                                    fcmToken = "";
                                    Log.w("TAG", "getInstanceId failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                fcmToken = task.getResult();
                                Degiskenler.setFcmToken(fcmToken);
                                System.out.println(Degiskenler.getDrAdSoyad());
                                WebserviceActivity.sendPost(Degiskenler.getDrKodu(), Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrAdi(), Degiskenler.getDrSoyadi(), fcmToken);
                            }
                        });


                // The welcome dialog needs a non-empty first name and appears only while
                // hosgeldinmesaj is still 0.
                if (!Degiskenler.getDrAdi().equals("")) {
                    if (hosgeldinmesaj == 0) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            fcmToken = "";
                                            Log.w("TAG", "getInstanceId failed", task.getException());
                                            return;
                                        }
                                        fcmToken = task.getResult();
                                        Degiskenler.setFcmToken(fcmToken);
                                        WebserviceActivity.sendPost(Degiskenler.getDrKodu(), Degiskenler.getDrTcKimlikNo(), Degiskenler.getDrAdi(), Degiskenler.getDrSoyadi(), fcmToken);
                                    }
                                });

                        // Built with create() rather than show() so the OnShowListener can be
                        // attached before the dialog appears.
                        AlertDialog diaBox = new AlertDialog.Builder(this)
                                .setTitle("HOŞGELDİNİZ")
                                .setMessage("Dr. " + Degiskenler.getDrAdi() + " " + Degiskenler.getDrSoyadi() + " ile eşleştirme sağlandı.")
                                .setNegativeButton("TAMAM", null)
                                .create();

                        // The countdown starts in onShow because the negative button exists only
                        // once the dialog is showing.
                        diaBox.setOnShowListener(new DialogInterface.OnShowListener() {

                            // Total time before the dialog closes itself.
                            private static final int AUTO_DISMISS_MILLIS = 3000;
                            @Override
                            public void onShow(final DialogInterface dialog) {
                                final Button defaultButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                                final CharSequence negativeButtonText = defaultButton.getText();
                                // Ticks every 100 ms for 3000 ms, and onFinish closes the dialog.
                                new CountDownTimer(AUTO_DISMISS_MILLIS, 100) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // toSeconds truncates, so 1 is added for a count from 3
                                        // down to 1. Examples: 2950 ms left shows "TAMAM (3)",
                                        // 1999 ms shows "(2)", 950 ms shows "(1)".
                                        defaultButton.setText(String.format(
                                                Locale.getDefault(), "%s (%d)",
                                                negativeButtonText,
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
                                        ));
                                    }
                                    @Override
                                    public void onFinish() {
                                        // If the user already closed the dialog with TAMAM, it is
                                        // not dismissed a second time.
                                        if (((AlertDialog) dialog).isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }
                                }.start();
                            }
                        });

                        diaBox.show();
                        // Set after show() so later resumes of this same activity skip both the
                        // second token post and the welcome dialog.
                        hosgeldinmesaj = 1;
                    }
                }

            }
        } else if (Degiskenler.getIslemTuru() == islemTuru.KAYITYOK) {
            // Pairing needs a network. When checkInternet reports neither Wi-Fi nor cellular, only
            // the warning at the end of this branch is shown.
            if (checkInternet(context)) {

                // Offers three ways out: pairing in CameraActivity, a manual doctor-info page, or
                // a manual IP followed by CameraActivity.
                new AlertDialog.Builder(this)
                        .setMessage("Kullanıcı kaydına erişilemedi veya henüz kullanıcı kaydı oluşturulmadı. Lütfen Ayarlar bölümünden eşleştirme yapınız.")
                        .setTitle("UYARI!")
                        .setPositiveButton("AYARLAR",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.cancel();
                                        Intent intent = new Intent(NavBarActivity.this, CameraActivity.class);
                                        startActivity(intent);
                                    }
                                })
                        .setNeutralButton("BİLGİLERİ MANUEL KAYDET",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.cancel();
                                        // The manual page is added to the back stack, so back
                                        // returns to the previous page and does not trigger the
                                        // exit prompt.
                                        Fragment fragment = new UpdatehekimbilgiFragment();
                                        getSupportFragmentManager().beginTransaction().replace(R.id.all_fragment, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
                                    }
                                })
                        .setNegativeButton("IP MANUEL KAYDET",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // A second dialog with a single text field is built inside
                                        // the button callback, and the outer dialog closes when
                                        // its button is pressed.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(NavBarActivity.this);
                                        builder.setTitle("BİLGİ");
                                        final EditText input = new EditText(NavBarActivity.this);
                                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                                        builder.setView(input);
                                        builder.setPositiveButton("IP KAYDET", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // An empty entry is ignored: nothing is stored and
                                                // CameraActivity is not opened. Any non-empty text
                                                // is stored as entered.
                                                if (!input.getText().toString().equals("")) {
                                                    Degiskenler.setManuelIP(input.getText().toString());
                                                    Intent intent = new Intent(NavBarActivity.this, CameraActivity.class);
                                                    startActivity(intent);
                                                }

                                            }
                                        });
                                        builder.show();
                                    }
                                }).create().show();

            } else {
                // Passes the context field, which onCreate set to this activity.
                makeAlertDialog(context, "UYARI!", "Eşleştirme yapabilmeniz için Ana bilgisayara bağlı olmanız gerekmektedir.", "TAMAM");
            }
        }
    }
    /**
     * The first back press closes an open drawer, and otherwise the user is asked whether to exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            new AlertDialog.Builder(this)
                    .setMessage("Uygulamadan çıkmak istiyor musunuz? ")
                    .setTitle("UYARI!")
                    .setPositiveButton("EVET",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Ends the whole process with status 0 rather than finishing
                                    // only this activity.
                                    System.exit(0);
                                }
                            })
                    .setNegativeButton("HAYIR",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nav_bar, menu);
        return true;
    }

    /**
     * Only the refresh action is handled here. Every other id, including Home/Up, goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // Dispatches on the shared page type. Each branch casts whatever fragment sits in
            // all_fragment to the class that page type names, so the two must match, and a null
            // container is skipped. Page types with no branch here, such as NAVBAR or DEFAULT,
            // make refresh do nothing.
            if (Degiskenler.getSayfaTuru() == sayfaTuru.NUFUS) {
                NufusFragment nufusfragment = (NufusFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (nufusfragment != null ) {
                    nufusfragment.startAsyncNufus();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.KAYIT) {
                KayitAnaliziFragment kayitfragment = (KayitAnaliziFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (kayitfragment != null) {
                    kayitfragment.startasyncKayitAnalizi();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.ENABIZ) {
                eNabizAnaliziFragment enabizfragment = (eNabizAnaliziFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (enabizfragment != null) {
                    enabizfragment.startasyncEnabizAnalizi();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.ASI) {
                AsiFragment asifragment = (AsiFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (asifragment != null) {
                    asifragment.sayfayenile();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.DUYURULAR) {
                DuyurularFragment duyurufragment = (DuyurularFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (duyurufragment != null) {
                    duyurufragment.startAsyncNotification();
                }
            }else if (Degiskenler.getSayfaTuru() == sayfaTuru.MOBILHIZMET) {
                MobilHizmetFragment mobilhizmetfragment = (MobilHizmetFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (mobilhizmetfragment != null) {
                    mobilhizmetfragment.startAsyncHastaBilgileri();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.MUAYENE) {
                MuayeneFragment muayenefragment = (MuayeneFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (muayenefragment != null) {
                    muayenefragment.muayeneEkranYenile();
                }
            } else if (Degiskenler.getSayfaTuru() == sayfaTuru.MUAYENELISTE) {
                MuayeneListesiFragment muayenelistefragment = (MuayeneListesiFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (muayenelistefragment != null) {
                    muayenelistefragment.muayeneListeYenile();
                }
            }else if (Degiskenler.getSayfaTuru() == sayfaTuru.AKTIFGEBELIK) {
                GebeListesiFragment aktifgebelistefragment = (GebeListesiFragment) getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if (aktifgebelistefragment != null) {
                    aktifgebelistefragment.startasyncAktifGebeListesiGetir();
                }
            }
            else if(Degiskenler.getSayfaTuru()==sayfaTuru.YENİDOGAN){
                YenidoganHastalistesiFragment yenidogan=(YenidoganHastalistesiFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(yenidogan!=null){
                    yenidogan.startasyncYenidoganhastalistesi();
                }
            }
            else if(Degiskenler.getSayfaTuru()==sayfaTuru.ILETISIM){
                HastailetisimbilgileriFragment iletisimFragment=(HastailetisimbilgileriFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(iletisimFragment!=null){
                    iletisimFragment.yenile();

                }
            } else if(Degiskenler.getSayfaTuru()==sayfaTuru.KISIYEAITASI){
                KisiyeaitasiFragment kisiyeaitasiFragment=(KisiyeaitasiFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(kisiyeaitasiFragment!=null){
                    kisiyeaitasiFragment.yenile();
                }
            } else if(Degiskenler.getSayfaTuru()==sayfaTuru.ASILISTESI){
                AsiListesiFragment asiListesiFragment=(AsiListesiFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(asiListesiFragment!=null){
                    asiListesiFragment.yenile();
                }
            } else if(Degiskenler.getSayfaTuru()==sayfaTuru.KURUMRANDEVUSORGULAMA){
                KurumRandevuSorgulamaFragment kurumRandevuSorgulamafragment=(KurumRandevuSorgulamaFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(kurumRandevuSorgulamafragment!=null){
                    kurumRandevuSorgulamafragment.yenile();
                }
            }else if(Degiskenler.getSayfaTuru()==sayfaTuru.OZELLIKLIIZLEMLISTE){
                OzellikliizlemListesiFragment ozellikliizlemListesiFragment=(OzellikliizlemListesiFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(ozellikliizlemListesiFragment!=null){
                    ozellikliizlemListesiFragment.yenile();
                }
            }
            else if(Degiskenler.getSayfaTuru()==sayfaTuru.KISIAHSORGULA){
                AHSorgulaFragment AHSorgulaFragment=(AHSorgulaFragment)getSupportFragmentManager().findFragmentById(R.id.all_fragment);
                if(AHSorgulaFragment!=null){
                    AHSorgulaFragment.yenile();
                }
            }
            // The refresh action is reported as consumed even when no branch matched.
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Set before the swap so the refresh button stays inactive until some code sets a
        // different page type for the new page.
        Degiskenler.setSayfaTuru(sayfaTuru.NAVBAR);
        if (id == R.id.nav_nufus) {
            Fragment fragment = new NufusFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_kayit_analizi) {
            Fragment fragment = new KayitAnaliziFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_enabiz_analizi) {
            Fragment fragment = new eNabizAnaliziFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_ayarlar) {
            Fragment fragment = new AyarlarFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_oner) {

           // The three buttons are given null listeners and wired after show(), so only the
           // handlers below decide when the dialog closes.
           final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("BİLGİ")
                    .setIcon(R.drawable.ic_menu_share)
                    .setMessage("Element Mobil uygulamasına yapmak istediğiniz işlemi seçiniz.")
                    .setPositiveButton("BİZİ PAYLAŞ",null)
                    .setNegativeButton("BİZE PUAN VER",null)
                    .setNeutralButton("İPTAL",null)
                    .show();

            // Back and outside taps close this dialog, unlike the update dialog.
            dialog.setCancelable(true);

            // Buttons exist only after show(), which is why they are fetched here and not on the
            // builder.
            Button pozitif = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negatif = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button nötr = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

            // The share button does not call dialog.cancel(), so the dialog stays open after the
            // chooser returns.
            pozitif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.meltevo.elementmobil");
                    sendIntent.setType("text/plain");
                    // A null chooser title leaves the system default title.
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }
            });

            negatif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses this app's own package name. When no store app handles market: URIs, a
                    // toast is shown instead and there is no web fallback.
                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    // Runs after the store opens or the toast appears, so the dialog closes in
                    // both cases.
                    dialog.cancel();
                }
            });

            nötr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

        } else if (id == R.id.nav_asi) {
            Fragment fragment = new AsiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_muayene) {

            Fragment fragment = new MuayeneFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if (id == R.id.nav_muayeneListesi) {
            Fragment fragment = new MuayeneListesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();

        } else if (id == R.id.nav_duyurular) {
            Fragment fragment = new DuyurularFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();

        }else if(id==R.id.nav_yenidokuman){
            Fragment fragment=new MobilHizmetFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }else if(id==R.id.nav_dokumanlistesi){
            Fragment fragment=new DokumanListesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }
        else if(id==R.id.nav_genelperformans){
            Fragment fragment=new GenelPerformansFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        } else if(id==R.id.nav_linkler){
            Fragment fragment=new LinklerFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }
        else if(id==R.id.nav_detay){
            Fragment fragment=new DetayFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }
        else if(id==R.id.nav_aktifgebelistesi){
            Fragment fragment=new GebeListesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }
        else if(id==R.id.nav_birimesoneklenenhastalistesi){
            Fragment fragment = new SonEklenenhastalistesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }
        else if(id==R.id.nav_ilisigikesinlenhastalistesi){
            Fragment fragment = new IlisigikesilenhastalistesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }else if(id==R.id.nav_yenidoganhastalistesi){
            Fragment fragment = new YenidoganHastalistesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        } else if(id==R.id.nav_hastailetisimbilgileri){
            Fragment fragment=new HastailetisimbilgileriFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }else if(id==R.id.nav_hastaasitakvimi){
            Fragment fragment=new KisiyeaitasiFragment();
            fragmentManager .beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }else if(id==R.id.nav_asilitesi){
            Fragment fragment=new AsiListesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }else if(id==R.id.nav_kurumrandevusorgulama){
            Fragment fragment=new KurumRandevuSorgulamaFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }else if (id == R.id.nav_ozellikliizlem) {
            Fragment fragment = new OzellikliIzlemFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }else if (id == R.id.nav_ozellikliizlemlistesi) {
            Fragment fragment = new OzellikliizlemListesiFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }
        else if (id == R.id.nav_yapilanozellikliizlemlistesi) {
            Fragment fragment = new YapilanozellikliizlemFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }
        else if (id == R.id.nav_yenioi) {
            Fragment fragment = new YeniOIFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment, fragment).commit();
        }
        else if(id==R.id.nav_ahsorgulama){
            Fragment fragment=new AHSorgulaFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }
        else if(id==R.id.nav_getInfluenzaBilgisi){
            Fragment fragment=new InfluenzaFragment();
            fragmentManager.beginTransaction().replace(R.id.all_fragment,fragment).commit();
        }





        // Reached for every item, including the share dialog, so the drawer always closes after a
        // selection.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);


        // Returning true marks the tapped item as selected in the NavigationView.
        return true;
    }
    /**
     * Shows a dialog with one neutral button that only cancels it. The context parameter is used,
     * not this activity.
     */
    public void makeAlertDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setMessage(message)

                .setTitle(title)
                .setNeutralButton(button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).create().show();

    }

    /**
     * Returns an open connection, or null on any failure, with the failure message stored through
     * Degiskenler.setGenelConnHata. Callers must check for null and can read the message from
     * there.
     */
    public Connection connectionclass(String database, String serverIP) {
        Connection con = null;
        // permitAll lifts the calling thread's StrictMode checks, so the blocking network connect
        // below is not stopped by StrictMode even when this runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // Loading the jTDS class registers its driver with DriverManager, so getConnection can
            // resolve the jdbc:jtds URL.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String ConnURL = "jdbc:jtds:sqlserver://" + serverIP+ ";instance=" + Degiskenler.getDrInstanceAdi() + ";databaseName=" + database + ";user=element;password=YOUR_DB_PASSWORD;";
            con = DriverManager.getConnection(ConnURL);
        } catch (SQLException se) {

            // SQLException and ClassNotFoundException are caught first and anything else falls to
            // the last catch. All three log the error and record the message the same way.
            Log.e("Connection error 1: ", se.toString());
            Degiskenler.setGenelConnHata(se.getMessage());

        } catch (ClassNotFoundException e) {
            Log.e("Connection error 2: ", e.toString());
            Degiskenler.setGenelConnHata(e.getMessage());
        } catch (Exception e) {
            Log.e("Connection error 3: ", e.toString());
            Degiskenler.setGenelConnHata(e.getMessage());
        }
        // Still null here when any of the catches ran.
        return con;
    }
    /**
     * True only when the active network has Wi-Fi or cellular transport. Wired Ethernet or a
     * network with only other transports returns false. It also records in Degiskenler whether the
     * active link is mobile data.
     */
    public boolean checkInternet(Context base) {
        ConnectivityManager connectivityManager = (ConnectivityManager) base.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 23 and later use NetworkCapabilities of the active network. Older releases fall back
        // to the NetworkInfo type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                // With no active network, getNetworkCapabilities returns null and the method falls
                // through to false.
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null) {
                    //TRANSPORT_CELLULAR, TRANSPORT_WIFI, TRANSPORT_BLUETOOTH, TRANSPORT_ETHERNET, TRANSPORT_VPN, TRANSPORT_WIFI_AWARE, TRANSPORT_LOWPAN
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // Wi-Fi is checked first, so a network reporting both transports counts as
                        // Wi-Fi with the mobile-data flag set to false.
                        Degiskenler.setMobiledatami(false);
                        return true;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Degiskenler.setMobiledatami(true);
                        return true;
                    }
                }
            }
        } else {
            // Same rule on older releases: TYPE_WIFI sets the flag to false, TYPE_MOBILE sets it
            // to true, and anything else returns false.
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Degiskenler.setMobiledatami(false);
                        return true;
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Degiskenler.setMobiledatami(true);
                        return true;
                    }
                }
            }
        }
        // Returned on any non-matching path. The mobile-data flag then keeps its previous value
        // because it is not written.
        return false;
    }
    /**
     * Assigned in onCreate and used by checkInternet, makeAlertDialog and the rating toast as the
     * activity's own context.
     */
    Context context;
    TextView txtAppinfo;
    /**
     * Links the request made in requestPermission to the result handled in
     * onRequestPermissionsResult. The two must use the same value.
     */
    final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Checks only WRITE_EXTERNAL_STORAGE. Any result other than PERMISSION_GRANTED counts as
     * missing.
     */
    private boolean checkPermissionFromDevice(){
        int write_external_storage_reult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return write_external_storage_reult == PackageManager.PERMISSION_GRANTED;

    }
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE );
    }
    /**
     * Any other request code falls through the switch silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSION_CODE :{
                // An empty grantResults array, which arrives when the request is interrupted, is
                // reported with the same "denied" toast as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "İzin verildi.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "İzin reddedildi.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Shared by the token callbacks in onCreate and onResume: cleared to "" on a failed or pending
     * request and set to the token on success.
     */
    String fcmToken = "";
}

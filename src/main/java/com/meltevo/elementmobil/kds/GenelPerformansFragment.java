/*
 * Shows a doctor's general performance figures for a chosen month and year, and can build a
 * detailed per-item table, using data fetched in the background. The button stores the chosen
 * period and service type in the static Veriler holder and starts a Gorev task. That task calls
 * webServiceKds.LogOn off the UI thread, then either fills the summary TextViews or rebuilds the
 * dynamic table from Veriler, depending on the stored service type. If the summary comes back with
 * no patient count, the task is started once more, and the yenidenDenendi flag stops any further
 * retries.
 */
package com.meltevo.elementmobil.kds;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.NavBarActivity;
import com.meltevo.elementmobil.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class GenelPerformansFragment extends Fragment {

    View myView;
    Database database;
    NavBarActivity navBarActivity;
    Context mContext;
    public static org.xmlpull.v1.XmlPullParser xmlGenelPerformans;
    /**
     * Captured when the fragment object is created; onCreateView uses only its month and year to
     * preselect the spinners.
     */
    Date Bugun=new Date();
    TextView txtGHsayisi,txtKKSayisi,txtGebeSayisi,txtCocukSayisi,txtBebekSayisi,txtBebekYapilan,
            txtBebekGereken,txtCocukYapilan,txtCocukGereken,txtGebeYapilan,txtGebeGereken,txtAsiGerDeger,
            txtAsiYapDeger,txtAsiYuzde,
            txtBebekYuzde,txtGenelYuzde,txtGebeYuzde,txtCocukYuzde;
    Button kdsGuncelle;
    Spinner spnAylar,spnYil;
    String gyil,gay="";
    /**
     * Each Gorev creates a new dialog here in onPreExecute and dismisses it in onPostExecute. The
     * retry in genelPerformansDuzenle starts only after that dismiss, so one field is enough.
     */
    ProgressDialog progress;
    boolean yenidenDenendi; // a query without a patient count is run once more, not again and again
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView=inflater.inflate(R.layout.fragment_genel_performans, container, false);
        // Uses the same file name and version number that LinklerFragment passes, so both
        // fragments open the same database.
        database= new Database(getActivity(),"ElementMobil.db",null,47);
        mContext=getActivity();

        navBarActivity= new NavBarActivity();
        xmlGenelPerformans= Xml.newPullParser();

        // Runs before the click listener exists, so it has already run by the time the button
        // reads the Degiskenler values.
        database.selectHekimAdSoyadBirim();
        spnAylar=myView.findViewById(R.id.spinneray);
        spnYil=myView.findViewById(R.id.spinneryil);
        txtKKSayisi=myView.findViewById(R.id.textViewKKDeger);
        txtGHsayisi=myView.findViewById(R.id.textViewGHDeger);
        txtGebeSayisi=myView.findViewById(R.id.textViewGebeSDeger);
        txtCocukSayisi=myView.findViewById(R.id.textViewCocukSDeger);
        txtBebekSayisi=myView.findViewById(R.id.textViewBebekSDeger);
        txtBebekYapilan=myView.findViewById(R.id.textViewBebekYapilan);
        txtBebekGereken=myView.findViewById(R.id.textViewBebekGereken);
        txtCocukYapilan=myView.findViewById(R.id.textViewCocukYapilan);
        txtCocukGereken=myView.findViewById(R.id.textViewCocukGereken);
        txtGebeYapilan=myView.findViewById(R.id.textViewGebeYapilan);
        txtGebeGereken=myView.findViewById(R.id.textViewGebeGereken);
        txtAsiGerDeger=myView.findViewById(R.id.textViewAsiGereken);
        txtAsiYapDeger=myView.findViewById(R.id.textViewAsiYapilan);
        txtAsiYuzde=myView.findViewById(R.id.textViewAsiYuzde);
        txtGebeYuzde=myView.findViewById(R.id.textViewGebeTextDeger);
        txtBebekYuzde=myView.findViewById(R.id.textViewBebekDeger);
        txtCocukYuzde=myView.findViewById(R.id.textViewCocukDeger);
        txtGenelYuzde=myView.findViewById(R.id.textViewGenelDeger);


        // Both spinners take their items from array resources, so selection positions below index
        // into those arrays.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(mContext,
                        R.array.aylar, R.layout.spinner_kds_item);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnAylar.setAdapter(adapter);

        ArrayAdapter<CharSequence>adapterYil = ArrayAdapter
                .createFromResource(mContext,
                        R.array.yillar,R.layout.spinner_kds_item);
        adapterYil.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnYil.setAdapter(adapterYil);

        DateFormat yil=new SimpleDateFormat("yyyy");
        DateFormat ay= new SimpleDateFormat("MM");

         gyil=yil.format(Bugun);
         gay=ay.format(Bugun);
        // Spinner positions are zero-based. Month "03" gives position 2, so the months array must
        // list the months in calendar order.
        spnAylar.setSelection(Integer.parseInt(gay) - 1);
        // The position is the current year minus 2014, so the yillar array is expected to start at
        // that year and contain the current one. Otherwise setSelection gets an out-of-range
        // index.
        spnYil.setSelection(Integer.parseInt(gyil)-2014);

        kdsGuncelle=myView.findViewById(R.id.buttonVeriGuncelle);

        kdsGuncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(Degiskenler.getDrSkrsKodu());

                // Both values must be non-empty before a request is made. If either is empty, only
                // the warning dialog is shown and no task starts.
                if(!Degiskenler.getDrSnetSifre().equals("")&&!Degiskenler.getDrSkrsKodu().equals("")){
                    Veriler.setServisTuru("1");
                    // Builds a two-digit month from the zero-based position. Position 2 becomes
                    // "03" and position 10 becomes "11".
                    String txtay="";
                    if(spnAylar.getSelectedItemPosition()<9){ //tarih ayarlama işlemi
                        txtay="0";
                        txtay+=(spnAylar.getSelectedItemPosition()+1)+"";

                    }else{
                        txtay+=(spnAylar.getSelectedItemPosition()+1)+"";
                    }

                    // The period is the selected year text followed by the two-digit month, a
                    // yyyyMM string.
                    Veriler.setDonemYilAy(spnYil.getSelectedItem().toString()+txtay);
                    // Cleared on every click, so each new request gets one fresh retry.
                    yenidenDenendi=false;
                    new Gorev().execute();
                }else{
                    navBarActivity.makeAlertDialog(mContext,"UYARI!","Lütfen önce karekod ile senkronazisyon yapınız.","TAMAM");

                }


            }
        });


        return myView;
    }

    public  static String tarihduzenle(String tarih){ //yyyy-MM-dd biçimindeki tarihi dd.MM.yyyy biçimine çevirir
        // The input must be at least ten characters. Positions 8-9 become the day, 5-6 the month
        // and 0-3 the year. A shorter non-empty string throws StringIndexOutOfBoundsException, and
        // null throws NullPointerException.
        if (!tarih.equals("") ) {
            tarih= tarih.substring(8,10)+"."+tarih.substring(5,7)+"."+tarih.substring(0,4);
            return tarih;
        }else{
            return "";
        }
    }
    // işlem ilk yapılması gereken tarihten önce veya son yapılması gereken tarihten sonra yapıldıysa true döner
    private static boolean zamansizislem(String tarih,String ilkTarih,String sonTarih) throws ParseException {

        // An empty done-date returns false, so an item that was never done is not marked late. The
        // caller shows that case in grey instead.
        boolean durum=true;
        if (!tarih.equals("") ) {
            // The first and last allowed dates are parsed with the same pattern. An empty bound
            // paired with a non-empty done-date makes parse throw ParseException.
            DateFormat df=new SimpleDateFormat("dd.MM.yyy");
            Date yapTarih = df.parse(tarih);
            Date ilkyapGerTarih= df.parse(ilkTarih);
            Date sonyapGerTarih = df.parse(sonTarih);
            // The second check can only turn the result to true. So the result is true when the
            // date is before the first bound or after the last. A date equal to either bound
            // counts as on time.
            if(yapTarih.getTime()<ilkyapGerTarih.getTime()){
                durum=true;
            }else{
                durum=false;
            }
            if(yapTarih.getTime()>sonyapGerTarih.getTime()){
                durum=true;
            }

        }else{
            durum=false;
        }
        return  durum;
    }
    /**
     * Runs the network call in doInBackground and all UI updates in onPostExecute. It passes no
     * parameters or result: everything travels through webServiceKds and Veriler.
     */
    public class Gorev extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. Its outcome is read back in onPostExecute through
            // webServiceKds.getBaglantiDurum and the Veriler getters.
            webServiceKds.LogOn();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before any branch, so the dialog closes even when the connection check
            // fails.
            progress.dismiss();
            if (webServiceKds.getBaglantiDurum()) {
            // Service type "1" selects the summary view. Any other value rebuilds the detail
            // table.
            if (Veriler.getServisTuru().equals("1")) {
                genelPerformansDuzenle();
            }else {
                try {
                    performansDetayDuzenle();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            }else {
                Toast.makeText(mContext,"KDS Servislerine Ulaşılamıyor.",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz");
            // Not cancelable, so the user cannot back out while LogOn runs.
            progress.setCancelable(false);
            progress.setMessage("Veriler Güncelleniyor...");
            progress.show();
        }
    }
    /**
     * Builds one header row for each group name and one four-column row for each item, from
     * Veriler.getPerformanslist. It throws ParseException when zamansizislem cannot parse a bound.
     */
    public void performansDetayDuzenle() throws ParseException {
        TableLayout tblperformans=myView.findViewById(R.id.TLDinamik);
        // Clears earlier rows so repeated refreshes do not stack tables.
        tblperformans.removeAllViews();
        String oncekiAd="";

        // A header is added only when the name differs from the previous item's. The list must be
        // grouped by name, or the same header appears again for each separate run.
        for (dataPerf deger : Veriler.getPerformanslist()){ //ad gruplarının yazdırılması
            if(!deger.getAd().equals(oncekiAd)){

                final TableRow satir=new TableRow(mContext); //her ad grubu için başlık satırı
                satir.setBackgroundColor(Color.parseColor("#518bbd"));
                final TextView txtad=new TextView(mContext); //grup adını text view a yazıyoruz

                txtad.setText(deger.getAd());
                txtad.setTextColor(Color.BLACK) ;
                txtad.setGravity(Gravity.START);
                txtad.setTextSize(15);
                satir.addView(txtad);
                tblperformans.addView(satir);
                oncekiAd=deger.getAd();

            }
            final TableRow trLab = new TableRow(mContext); //her işlem farklı satırda yazdırılmalı
            trLab.setBackgroundColor(Color.WHITE);

            final TextView textViewIslem= new TextView(mContext);

            textViewIslem.setText(deger.getIslem());
            textViewIslem.setTextSize(12);
            textViewIslem.setTextColor(Color.BLACK) ;
            textViewIslem.setGravity(Gravity.START);
            // Width 0 with weights lets the row split its width 40/20/20/20 across the four
            // columns, whatever the text lengths.
            textViewIslem.setLayoutParams(new TableRow.LayoutParams( //yan yana kısımları paylaştırmaya yarıyoruz.
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.4f
            ));
            textViewIslem.setPadding(2,2,2,2);
            final TextView textViewIlkYapTarih= new TextView(mContext);
            textViewIlkYapTarih.setText(tarihduzenle(deger.getIlkYapGerTarih()));
            textViewIlkYapTarih.setTextSize(10);
            textViewIlkYapTarih.setTextColor(Color.BLACK) ;
            textViewIlkYapTarih.setGravity(Gravity.START);
            textViewIlkYapTarih.setPadding(2,2,2,2);
            textViewIlkYapTarih.setLayoutParams(new TableRow.LayoutParams( //yan yana kısımları paylaştırmaya yarıyoruz.
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.2f
            ));
            // Computed from the same dd.MM.yyyy strings that are displayed, and used below to
            // colour the done-date cell.
            boolean zamansizdeger=zamansizislem(tarihduzenle(deger.getYapTarih()),tarihduzenle(deger.getIlkYapGerTarih()),tarihduzenle(deger.getSonYapGerTarih()));

            final TextView textViewYapTarih= new TextView(mContext);
            textViewYapTarih.setText(tarihduzenle(deger.getYapTarih()));
            textViewYapTarih.setTextSize(10);
            textViewYapTarih.setTextColor(Color.BLACK) ;
            textViewYapTarih.setGravity(Gravity.START);

            // Grey marks a missing done-date and white a present one. The red set afterwards
            // overrides either when the date is outside the allowed window.
            if(tarihduzenle(deger.getYapTarih()).equals("")){
                textViewYapTarih.setBackgroundColor(Color.GRAY);
            }else {
                textViewYapTarih.setBackgroundColor(Color.WHITE);
            }
            if(zamansizdeger){
                textViewYapTarih.setBackgroundColor(Color.RED);
            }
            textViewYapTarih.setPadding(2,2,2,2);
            textViewYapTarih.setLayoutParams(new TableRow.LayoutParams( //yan yana kısımları paylaştırmaya yarıyoruz.
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.2f
            ));
            final TextView textViewSonYapTarih= new TextView(mContext);
            textViewSonYapTarih.setText(tarihduzenle(deger.getSonYapGerTarih()));
            textViewSonYapTarih.setTextSize(10);
            textViewSonYapTarih.setTextColor(Color.BLACK) ;
            textViewSonYapTarih.setGravity(Gravity.START);
            textViewSonYapTarih.setPadding(2, 2, 2, 2);
            textViewSonYapTarih.setLayoutParams(new TableRow.LayoutParams( //yan yana kısımları paylaştırmaya yarıyoruz.
                    0,
                    TableRow.LayoutParams.WRAP_CONTENT,
                    0.2f
            ));


            trLab.addView(textViewIslem);
            trLab.addView(textViewIlkYapTarih);
            trLab.addView(textViewYapTarih);
            trLab.addView(textViewSonYapTarih);
            tblperformans.addView(trLab);

        }
        final TableRow satir=new TableRow(mContext); //tablonun sonuna boş satır
        satir.setBackgroundColor(Color.WHITE);
        final TextView txtad=new TextView(mContext);

        txtad.setText("");
        txtad.setTextColor(Color.BLACK) ;
        txtad.setGravity(Gravity.START);
        txtad.setTextSize(15);
        satir.addView(txtad);
        tblperformans.addView(satir);

    }
    /**
     * Copies the summary values from Veriler into the TextViews, then decides between a success
     * toast and a single retry based on the patient count.
     */
    private void genelPerformansDuzenle(){
        txtKKSayisi.setText( Veriler.getKKHastaSayisi());
        txtGHsayisi.setText(Veriler.getGHHastaSayisi());
        txtGebeSayisi.setText(Veriler.getGSayisi());
        txtCocukSayisi.setText(Veriler.getCSayisi());
        txtBebekSayisi.setText(Veriler.getBSayisi());
        txtBebekYapilan.setText(Veriler.BIYapilan);
        txtBebekGereken.setText(Veriler.BIGereken);
        txtGebeYapilan.setText(Veriler.GIYapilan);
        txtGebeGereken.setText(Veriler.GIGereken);
        txtCocukYapilan.setText(Veriler.CIYapilan);
        txtCocukGereken.setText(Veriler.CIGereken);
        txtAsiGerDeger.setText(Veriler.getAsiGereken());
        txtAsiYapDeger.setText(Veriler.getAsiYapilan());
        txtGebeYuzde.setText(Veriler.getGebeYuzde());
        txtBebekYuzde.setText(Veriler.getBebekYuzde());
        txtCocukYuzde.setText(Veriler.getCocukYuzde());
        txtGenelYuzde.setText(Veriler.getGenelYuzde());
        txtAsiYuzde.setText(Veriler.getAsiYuzde());
        // A non-empty count shows the success toast. A null count starts one more task, only if
        // none has been retried since the last click. An empty string does neither.
        if(Veriler.getKKHastaSayisi()!=null){
            if(!Veriler.getKKHastaSayisi().equals("")) {
                Toast.makeText(mContext, "Veriler Güncellendi.", Toast.LENGTH_LONG).show();
            }
        }else if(!yenidenDenendi){
            yenidenDenendi=true;
            new Gorev().execute(); //servisten veri alma işlemi gerçekleşiyor.
        }
    }
}

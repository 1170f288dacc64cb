/*
 * Shows a table of performance details for a chosen month, year and monitoring type. The month and
 * year spinners default to the current date, and the list button writes the period and a service
 * code into the static Veriler state. It then starts Gorev, which calls webServiceKds.LogOn off
 * the main thread. On completion Gorev either shows a connection toast or rebuilds the table from
 * Veriler.getPerformanslist(). Each group of rows gets a header, and each row's done-date cell is
 * grey when empty and red when it falls outside its first and last dates.
 */
package com.meltevo.elementmobil.kds;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.meltevo.elementmobil.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetayFragment extends Fragment {

    View myView;
    Context mContext;
    ProgressDialog progress;
    Database database;
    Spinner spnAylar,spnYil,spnIzlemler;
    Button detayListele;
    /**
     * Captured when the fragment is created and used only to pick the default spinner positions.
     */
    Date Bugun = new Date();
    String gyil = "";
    String gay="";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_detay, container, false);
        database = new Database(getActivity(), "ElementMobil.db", null, 47);
        mContext=getActivity();

        spnAylar = myView.findViewById(R.id.spinneray);
        spnYil = myView.findViewById(R.id.spinneryil);
        spnIzlemler=myView.findViewById(R.id.spinnerizlemler);



        ArrayAdapter<CharSequence> adapEtiket = ArrayAdapter.createFromResource(mContext,  R.array.aylar  , R.layout.spinner_kds_item);
        adapEtiket.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnAylar.setAdapter(adapEtiket);


        ArrayAdapter<CharSequence> adapEtiket1 = ArrayAdapter.createFromResource(mContext,  R.array.yillar  , R.layout.spinner_kds_item);
        adapEtiket1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnYil.setAdapter(adapEtiket1);



        DateFormat df = new SimpleDateFormat("yyyy"); // Format yı ayarlıyoruz
        DateFormat df1 = new SimpleDateFormat("MM"); // Format yı ayarlıyoruz

        gyil = df.format(Bugun);
        gay = df1.format(Bugun);


        // The two-digit month minus one, so "03" selects position 2; this treats position 0 of the
        // aylar array as January.
        spnAylar.setSelection(Integer.parseInt(gay)-1);

        // A year Y lands at position Y-2014, so the yillar array must start at 2014 and list
        // consecutive years.
        spnYil.setSelection(Integer.parseInt(gyil)-2014);





        detayListele=myView.findViewById(R.id.buttonListele);
        detayListele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TableLayout tblperformans = myView.findViewById(R.id.TLDinamik);
                // The table is cleared on click, so old results disappear even if the later fetch
                // fails.
                tblperformans.removeAllViews();

                String ay = "";
                // Zero-pads the one-based month, so position 2 gives "03" and position 10 gives
                // "11".
                if(spnAylar.getSelectedItemPosition()<9)ay = "0"+(spnAylar.getSelectedItemPosition()+1); else ay= "" + (spnAylar.getSelectedItemPosition()+1);
                // Forms the period as the year item's text followed by the two-digit month, in
                // yyyyMM form.
                String donem =spnYil.getSelectedItem().toString()+ay;
                Veriler.setDonemYilAy(donem);

                // Maps positions 0 to 3 onto the codes "2" to "5"; any other position leaves the
                // previously stored code in place.
                if (spnIzlemler.getSelectedItemPosition()==0) Veriler.setServisTuru("2");
                else if (spnIzlemler.getSelectedItemPosition()==1) Veriler.setServisTuru("3");
                else if (spnIzlemler.getSelectedItemPosition()==2) Veriler.setServisTuru("4");
                else if (spnIzlemler.getSelectedItemPosition()==3) Veriler.setServisTuru("5");

                // A fresh instance is needed on every click because an AsyncTask can run only
                // once.
                new Gorev().execute();



            }
        });





        return myView;

    }


    /**
     * Rearranges characters 0-3 (year), 5-6 (month) and 8-9 (day) into dd.MM.yyyy form. An empty
     * input returns empty, and an input shorter than ten characters throws
     * StringIndexOutOfBoundsException.
     */
    public static  String tarihduzenle (String tarih)
    {


        if(tarih.equals("")) return "";
        else
        {
            String TarihDon = "";
            TarihDon = tarih.substring(8, 10)+ "."+ tarih.substring(5, 7) + "." + tarih.substring(0, 4);
            return  TarihDon;
        }

    }

    // Yapılış tarihi ilk ve son tarih aralığının dışındaysa true döner
    private static boolean zamansizislem( String yapTarih , String ilkTarih, String sonTarih  ) throws  ParseException
    {
        // An empty done date returns false without parsing the other two dates, so a row that has
        // not been done is never flagged. Equality with either bound counts as inside the range.
        // An empty first or last date alongside a non-empty done date makes parse throw
        // ParseException.
        Boolean VarYok=false;
        if(!yapTarih.equals(""))
        {

            SimpleDateFormat tarihFormati = null;
            tarihFormati=new SimpleDateFormat("dd.MM.yyy");
            Date yaptarih = tarihFormati.parse(yapTarih);
            Date ilktarih = tarihFormati.parse(ilkTarih);
            Date sontarih = tarihFormati.parse(sonTarih);

             if(yaptarih.getTime()<ilktarih.getTime()) { VarYok=true;}
            if(yaptarih.getTime()>sontarih.getTime()) { VarYok=true;}

        }


     return VarYok;


    }



    /**
     * A header is inserted whenever the name changes from the previous row, so the list must keep
     * equal names adjacent. A name that reappears later gets a second header.
     */
    public void performansDetayDuzenle() throws ParseException {

        TableLayout tblperformans = myView.findViewById(R.id.TLDinamik);
        tblperformans.removeAllViews();


        // Starting from "" gives the first row a header unless its name is itself empty.
        String oncekiAd="";

        for(dataPerf d: Veriler.getPerformanslist())
        {


            if(!d.getAd().equals(oncekiAd))
            {
                TableRow basliks=new TableRow(mContext);

                basliks.setBackgroundColor(Color.parseColor("#518bbd"));

                TextView tvbasliks=new TextView(mContext);
                tvbasliks.setText(d.getAd());
                tvbasliks.setTextColor(Color.BLACK);
                tvbasliks.setGravity(Gravity.START);
                tvbasliks.setTextSize(15);
                basliks.addView(tvbasliks);

                tblperformans.addView(basliks);

                oncekiAd = d.getAd();

            }



            TableRow dondur=new TableRow(mContext);

            // Renklerini belirliyoruz.


            dondur.setBackgroundColor(Color.WHITE);


            TextView tvislem=new TextView(mContext);
            tvislem.setText(d.getIslem());
            tvislem.setTextSize(12);
            tvislem.setTextColor(Color.BLACK);
            tvislem.setGravity(Gravity.START);
            // A width of 0 with weights 0.4, 0.2, 0.2 and 0.2 splits each row 40/20/20/20 across
            // the four columns.
            tvislem.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
            tvislem.setPadding(2,2,2,2);



            TextView tvilktarih=new TextView(mContext);
            tvilktarih.setText(tarihduzenle(d.getIlkYapGerTarih()));
            tvilktarih.setTextSize(10);
            tvilktarih.setTextColor(Color.BLACK);
            tvilktarih.setGravity(Gravity.START);
            tvilktarih.setPadding(2,2,2,2);
            tvilktarih.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f));



            Boolean zamansiz = false;

             // The dates are compared after tarihduzenle converts them, which matches the
             // dd.MM.yyy pattern used in zamansizislem.
             zamansiz = zamansizislem(tarihduzenle(d.getYapTarih()),tarihduzenle(d.getIlkYapGerTarih()),tarihduzenle(d.getSonYapGerTarih()));


            TextView tvyaptarih=new TextView(mContext);
            tvyaptarih.setText(tarihduzenle(d.getYapTarih()));
            tvyaptarih.setTextSize(10);
            tvyaptarih.setTextColor(Color.BLACK);
            tvyaptarih.setGravity(Gravity.START);
            if (tarihduzenle(d.getYapTarih()).equals("")) tvyaptarih.setBackgroundColor(Color.GRAY); else tvyaptarih.setBackgroundColor(Color.WHITE);
            // Runs after the grey/white choice, so an out-of-range date always shows red.
            if (zamansiz) tvyaptarih.setBackgroundColor(Color.RED);
            tvyaptarih.setPadding(2,2,2,2);
            tvyaptarih.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f));

            TextView tvsontarih=new TextView(mContext);
            tvsontarih.setText(tarihduzenle(d.getSonYapGerTarih()));
            tvsontarih.setTextSize(10);
            tvsontarih.setTextColor(Color.BLACK);
            tvsontarih.setGravity(Gravity.START);
            tvsontarih.setPadding(2,2,2,2);
            tvsontarih.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f));


            dondur.addView(tvislem);
            dondur.addView(tvilktarih);
            dondur.addView(tvyaptarih);
            dondur.addView(tvsontarih);


            tblperformans.addView(dondur);


        }




        // A blank row is appended after all groups, even when the list is empty.
        TableRow dondur1=new TableRow(mContext);

        // Renklerini belirliyoruz.


        dondur1.setBackgroundColor(Color.WHITE);


        TextView tvbos=new TextView(mContext);
        tvbos.setText("");
        tvbos.setTextColor(Color.BLACK);
        tvbos.setGravity(Gravity.START);
        tvbos.setTextSize(15);






        dondur1.addView(tvbos);


        tblperformans.addView(dondur1);



    }





    public class Gorev extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {






            // The outcome is read back through webServiceKds.getBaglantiDurum() rather than
            // through the returned value.
            webServiceKds.LogOn();
            return null;

        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // The dialog was created in onPreExecute, which always runs before this method.
            progress.dismiss();




            // On failure the table stays empty, because the click handler already cleared it.
            if (!webServiceKds.getBaglantiDurum()) Toast.makeText(mContext, "KDS Servislerine Ulaşılamıyor.",Toast.LENGTH_LONG).show();
            else
            {
                try {
                    performansDetayDuzenle();
                } catch (ParseException e) {
                    // Rows added before the parse failure stay on screen, and the rest of the
                    // table is skipped.
                    e.printStackTrace();
                }
            }



        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog from any previous run, so only the latest one is dismissed.
            progress = new ProgressDialog(mContext);
            progress.setTitle("Lütfen Bekleyiniz");
            progress.setCancelable(false);
            progress.setMessage("Veriler Güncelleniyor...");
            progress.show();
        }

    }










}

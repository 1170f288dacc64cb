/*
 * Shows six image links, each opening a dashboard page in an external app that handles browsable
 * views. When the view is created, the TC number and password are copied from Degiskenler into
 * Veriler. Each click builds a URL from those Veriler values plus a fixed page name. All the
 * handlers share one Intent object, resetting its action and data before each start.
 */
package com.meltevo.elementmobil.kds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.meltevo.elementmobil.Database;
import com.meltevo.elementmobil.Degiskenler;
import com.meltevo.elementmobil.R;

public class LinklerFragment extends Fragment {

    /**
     * One Intent serves all six clicks. setData replaces the previous URI each time, and adding
     * the same category again leaves the category set unchanged.
     */
    Intent intent = new Intent();
    View myView;
    Database database;
    Context mContext;
    ImageView imgGenelPerf,imgBebekasi,imgBebekizlem,imgCocukizlem,
            imgGebeizlem,imgLohusaizlem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView= inflater.inflate(R.layout.fragment_linkler, container, false);
        database= new Database(getActivity(),"ElementMobil.db",null,47);
        mContext=getActivity();
        imgGenelPerf=myView.findViewById(R.id.imgGenelPerf);
        imgBebekasi=myView.findViewById(R.id.imgbebekasi);
        imgBebekizlem=myView.findViewById(R.id.imgbebekizlem);
        imgCocukizlem=myView.findViewById(R.id.imgcocukizlem);
        imgGebeizlem=myView.findViewById(R.id.imggebeizlem);
        imgLohusaizlem=myView.findViewById(R.id.imglohusaizlem);
        // Called before Degiskenler is read on the next lines.
        database.selectHekimAdSoyadBirim();
        // Read once here. Later changes to Degiskenler reach the links only when the view is
        // created again.
        Veriler.setGirisTcNo(Degiskenler.getDrTcKimlikNo());
        Veriler.setGirisSaglikNet(Degiskenler.getDrSnetSifre());
        imgGenelPerf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Uri.encode escapes both values, so characters such as & or = in them cannot
                // split the query. Only the Page parameter differs between the six handlers.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser="+Uri.encode(Veriler.getGirisTcNo())+"&NQPassword="+Uri.encode(Veriler.getGirisSaglikNet())+"&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=Genel%20Performans"));
                // startActivity throws ActivityNotFoundException if no installed app can handle a
                // browsable VIEW of this URI.
                startActivity(intent);
            }
        });
        imgBebekasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Same shared Intent and query parameters as the first link. Only the page name
                // changes.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser="+Uri.encode(Veriler.getGirisTcNo())+"&NQPassword="+Uri.encode(Veriler.getGirisSaglikNet())+"&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=Bebek%20A%c5%9f%c4%b1"));
                startActivity(intent);
            }
        });
        imgBebekizlem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Identical construction. Only the percent-encoded page name at the end differs.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser=" + Uri.encode(Veriler.getGirisTcNo()) + "&NQPassword=" + Uri.encode(Veriler.getGirisSaglikNet()) + "&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=Bebek%20%c4%b0zlem"));
                startActivity(intent);
            }
        });
        imgCocukizlem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Same pattern. The page value is already percent-encoded here, so it is not
                // passed through Uri.encode.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser=" + Uri.encode(Veriler.getGirisTcNo()) + "&NQPassword=" + Uri.encode(Veriler.getGirisSaglikNet()) + "&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=%C3%87ocuk%20%c4%b0zlem"));
                startActivity(intent);
            }
        });
        imgGebeizlem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Same pattern, with another fixed page name.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser=" + Uri.encode(Veriler.getGirisTcNo()) + "&NQPassword=" + Uri.encode(Veriler.getGirisSaglikNet()) + "&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=Gebe%20%c4%b0zlem"));
                startActivity(intent);
            }
        });
        imgLohusaizlem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Same pattern, with the last page name. All six URLs share the login parameters
                // copied into Veriler at creation.
                intent.setData(Uri.parse("https://kds.sagliknet.saglik.gov.tr/analytics/saw.dll?Dashboard&NQUser=" + Uri.encode(Veriler.getGirisTcNo()) + "&NQPassword=" + Uri.encode(Veriler.getGirisSaglikNet()) + "&portalPath=/shared/USS AHBS RAPORLARI/_portal/PERFORMANS&Page=Lohusa%20%c4%b0zlem"));
                startActivity(intent);
            }
        });

        return myView;
    }

}

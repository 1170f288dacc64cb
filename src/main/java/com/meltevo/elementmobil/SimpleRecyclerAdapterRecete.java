/*
 * Shows Recete entries as rows with a drug name and a summary line. The summary turns the numeric
 * codes for period unit and usage route into Turkish labels. A click opens a confirmation dialog.
 * A confirmed delete sends the database the examination ID and barcode found at that position in
 * DBReceteListesi's lists, then removes the entry from list_recete and redraws. getFilter builds a
 * CustomFilterRecete once from the list given to the constructor.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.entities.DBReceteListesi;
import com.meltevo.elementmobil.entities.ItemClickListener;

import java.util.List;

public class SimpleRecyclerAdapterRecete extends RecyclerView.Adapter<SimpleRecyclerAdapterRecete.MyHolder> implements Filterable {
    Context c;
    /**
     * Rows, the count and deletes all use this list directly. It is the same object as filterList.
     */
    List<Recete> list_recete;
    Database database;
    CustomFilterRecete filter;
    List<Recete> filterList;
    /**
     * These two labels are fields, not locals, and the switches below have no default. A code
     * outside 1 to 6, or outside 1 to 26, therefore keeps the label of the row bound before it, or
     * "" if no row has matched yet. For example, a row with period code 3 sets "Gün", and the next
     * row bound with code 9 also shows "Gün".
     */
    private String kullanimSekliDeger = "";
    private String pBirim = "";
    /**
     * The parameter order is list first and context second, which is the reverse of
     * SimpleRecyclerAdapter.
     */
    public SimpleRecyclerAdapterRecete(List<Recete> list_recete, Context c) {
        this.filterList = list_recete;
        this.list_recete = list_recete;
        this.c = c;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_recetelist,viewGroup,false);
        // A new Database helper is made for each holder, and the field keeps only the latest one
        // for the click handlers.
        database = new Database(c, "ElementMobil.db", null, 47);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Period unit codes 1 to 6 map in order to minute, hour, day, week, month and year.
        switch (list_recete.get(i).getPeriyotbirim()){
            case 1: pBirim = "Dakika";
                break;
            case 2: pBirim = "Saat";
                break;
            case 3: pBirim = "Gün";
                break;
            case 4: pBirim = "Hafta";
                break;
            case 5: pBirim = "Ay";
                break;
            case 6: pBirim = "Yıl";
                break;
        }

        // Usage-route codes 1 to 26 each map to one fixed label, and any other value keeps the
        // earlier label.
        switch (list_recete.get(i).getKullanimsekli()){
            case 1: kullanimSekliDeger = "Ağızdan(Oral)";
                break;
            case 2: kullanimSekliDeger = "Cilt üzerine (Epidermal)";
                break;
            case 3: kullanimSekliDeger = "Solunum Yolu";
                break;
            case 4: kullanimSekliDeger = "Ağız içi";
                break;
            case 5: kullanimSekliDeger = "Burun içi (İntranazal)";
                break;
            case 6: kullanimSekliDeger = "Dil altı (Sublingual)";
                break;
            case 7: kullanimSekliDeger = "Dış kulak yolu";
                break;
            case 8: kullanimSekliDeger = "Kolon";
                break;
            case 9: kullanimSekliDeger = "İntra müsküler";
                break;
            case 10: kullanimSekliDeger = "Göz üzerine";
                break;
            case 11: kullanimSekliDeger = "Rektal";
                break;
            case 12: kullanimSekliDeger = "İntra vajinal";
                break;
            case 13: kullanimSekliDeger = "İntra dermal";
                break;
            case 14: kullanimSekliDeger = "Subkutan";
                break;
            case 15: kullanimSekliDeger = "İntra venöz";
                break;
            case 16: kullanimSekliDeger = "Kalp içi";
                break;
            case 17: kullanimSekliDeger = "İnhalasyon";
                break;
            case 18: kullanimSekliDeger = "Trans dermal";
                break;
            case 19: kullanimSekliDeger = "İntravezikal";
                break;
            case 20: kullanimSekliDeger = "İntra-artiküler";
                break;
            case 21: kullanimSekliDeger = "İntraperitoneal";
                break;
            case 22: kullanimSekliDeger = "İntravitreal";
                break;
            case 23: kullanimSekliDeger = "İntratekal";
                break;
            case 24: kullanimSekliDeger = "İntraligamenter";
                break;
            case 25: kullanimSekliDeger = "Perinöral";
                break;
            case 26: kullanimSekliDeger = "İntrakaviter";
                break;
        }

        myHolder.recete_ilacadi.setText(list_recete.get(i).getIlacadi());
        // The summary is route, then dose as doz1 "x" doz2, then unit, then box count. With route
        // 1, doses 2 and 1, period 3 and box 1, it reads "Ağızdan(Oral) - 2x1 - Gün - Kutu: 1".
        myHolder.recete_bilgi.setText(kullanimSekliDeger + " - "
                + list_recete.get(i).getDoz1() + "x" + list_recete.get(i).getDoz2()
                + " - " + pBirim + " - Kutu: " + list_recete.get(i).getKutu());

        // The listener is replaced on each bind. pos comes from the tap, not from i, so the title
        // and the delete match the row that was tapped.
        myHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                database.selectMuayeneReceteler();
                new AlertDialog.Builder(c)
                        .setMessage("Seçili ilacı kaldırmak istiyor musunuz?")
                        .setTitle(list_recete.get(pos).getIlacadi())
                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel closes the dialog and leaves the list and the database as
                                // they were.
                                dialogInterface.cancel();
                            }
                        })
                        .setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete key is taken from DBReceteListesi's examination ID
                                // and barcode lists at pos. Those lists must line up with
                                // list_recete by position, and a pos beyond their end throws
                                // IndexOutOfBoundsException.
                                if(database.deleteMuayeneRecete(DBReceteListesi.getDbListMuayeneid().get(pos) ,DBReceteListesi.getDbListBarkod().get(pos))) {
                                    // Only list_recete loses the entry here; the two
                                    // DBReceteListesi lists keep theirs.
                                    list_recete.remove(pos);
                                    // The full redraw moves every row after pos up one place.
                                    notifyDataSetChanged();
                                    Toast.makeText(c, "Seçilen Reçete silindi.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // On failure nothing is removed, and the redraw shows the same
                                    // rows again.
                                    notifyDataSetChanged();
                                    Toast.makeText(c, "Reçete silinemedi. Lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_recete.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null){
            // The filter is built on the first call and reused afterwards, tied to the list object
            // the constructor received.
            filter = new CustomFilterRecete(filterList, this);
        }
        return filter;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView recete_ilacadi;
        public TextView recete_bilgi;
        ItemClickListener itemClickListener;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.recete_ilacadi = itemView.findViewById(R.id.recete_ilacadi);
            this.recete_bilgi = itemView.findViewById(R.id.recete_bilgi);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener set in onBindViewHolder receives the layout position read at tap time.
            this.itemClickListener.onItemClick(v, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener ic){
            this.itemClickListener = ic;
        }
    }


}

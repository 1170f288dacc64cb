/*
 * Shows each appointment as a card with the name, birth date and gender text, start time and first
 * phone number. A tap on a card passes from the holder's click handler to a listener set in
 * onBindViewHolder. That listener asks whether to call the first number and, if confirmed, opens
 * the dialer with a leading 0. The list is held as given and never changed here, and the fragment
 * builds a new adapter for each result.
 */
package com.meltevo.elementmobil.mhrs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.R;
import com.meltevo.elementmobil.entities.ItemClickListener;

import java.util.List;

public class SimpleRecyclerAdapterMhrsRandevulistesi extends RecyclerView.Adapter<SimpleRecyclerAdapterMhrsRandevulistesi.Myholder> {
    /**
     * Held by reference as passed in. It may be null, which getItemCount treats as an empty list.
     */
    private final List<AhbsKurumRandevulariSorgulamaSonuc> randevuListesi;
    /**
     * Context used for the call dialog and the dialer intent. The fragment passes its activity.
     */
    Context c;
    public class Myholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cd_Mhrsrandevulistesi;
        public TextView txtmhrshastaadsoyad,txtmhrshastadogumtarihicinsiyet,txtmhrsrandevutarihsaat,txtmhrsiletisimbilgisi;
        ItemClickListener itemClickListener;

        public Myholder(View itemView) {
            super(itemView);
            txtmhrshastaadsoyad=itemView.findViewById(R.id.txtmhrshastaadsoyad);
            txtmhrshastadogumtarihicinsiyet=itemView.findViewById(R.id.txtmhrshastadogumtarihicinsiyet);
            txtmhrsrandevutarihsaat=itemView.findViewById(R.id.txtmhrsrandevutarihsaat);
            txtmhrsiletisimbilgisi=itemView.findViewById(R.id.txtmhrsiletisimbilgisi);
            cd_Mhrsrandevulistesi=itemView.findViewById(R.id.cd_Mhrsrandevulistesi);

            // The whole card is the tap target. onClick forwards the tap to whatever listener the
            // most recent bind set.
            itemView.setOnClickListener(this);

        }

        public void setItemClickListener(ItemClickListener itemClickListener)
        {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current place in the layout, which the listener
            // uses to index the list.
            itemClickListener.onItemClick(v,getLayoutPosition());
        }
    }

    public SimpleRecyclerAdapterMhrsRandevulistesi(Context context, List<AhbsKurumRandevulariSorgulamaSonuc> listem) {
        this.c = context;
        this.randevuListesi = listem;
    }
    @Override
    public SimpleRecyclerAdapterMhrsRandevulistesi.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutmhrsrandevulistesi = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_mhrsrandevulistesi, parent, false);
        return new SimpleRecyclerAdapterMhrsRandevulistesi.Myholder(layoutmhrsrandevulistesi);
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerAdapterMhrsRandevulistesi.Myholder holder, int position) {
        holder.txtmhrshastaadsoyad.setText(randevuListesi.get(position).getVatandasAdiSoyadi());
        holder.txtmhrshastadogumtarihicinsiyet.setText(randevuListesi.get(position).getVatandasDogumTarihi() +
                "  -  " + randevuListesi.get(position).getVatandasCinsiyet().getValText());
        holder.txtmhrsrandevutarihsaat.setText(randevuListesi.get(position).getBaslangicZamani());
        // Only the first phone number is shown. A null or empty list leaves the field blank.
        holder.txtmhrsiletisimbilgisi.setText(randevuListesi.get(position).getVatandasTelefonList() != null &&
                randevuListesi.get(position).getVatandasTelefonList().size() > 0
                ? randevuListesi.get(position).getVatandasTelefonList().get(0) : "");

        // Set on every bind, so a recycled holder carries a listener for the row it now shows.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                List<String> telList =
                        randevuListesi.get(pos).getVatandasTelefonList();
                // Rows with no phone number ignore the tap, and no dialog opens.
                if (telList != null && telList.size() > 0) {
                    final String tel = telList.get(0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    // A stored number N is shown in the title and dialled as "0N".
                    builder.setTitle("0" + tel);
                    builder.setMessage(randevuListesi.get(pos).getVatandasAdiSoyadi() + " isimli kişiyi aramak istiyor musunuz?")
                            .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("ARA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and the user still places the call.
                                    Intent cagir = new Intent(Intent.ACTION_DIAL,
                                            Uri.fromParts("tel", "0" + tel, null));
                                    c.startActivity(cagir);
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        if (randevuListesi != null){
            return randevuListesi.size();
        }else {
            return 0;
        }
    }
}

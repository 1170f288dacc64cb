/*
 * Fills one card per index from five parallel string lists, putting the i-th entry of each list
 * into its own TextView. The row count comes from list_asiadi alone. Every other list therefore
 * needs at least that many entries, or binding throws IndexOutOfBoundsException. Holders listen
 * for clicks, but their click handler does nothing.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.entities.ItemClickListener;

import java.util.List;

public class SimpleRecyclerAdapterAsilistesi extends RecyclerView.Adapter<SimpleRecyclerAdapterAsilistesi.Myholder> {
    Context c;
    /**
     * These lists are parallel: the same index in each belongs to one row. The adapter keeps the
     * caller's list references and does not copy them.
     */
    private List<String> list_hekimadsoyad;
    private List<String> list_kurumadi;
    private List<String> list_asiadi;
    private List<String> list_gonderimzamani;
    private List<String> list_yapilmatarihi;
    public SimpleRecyclerAdapterAsilistesi(Context c, List<String> list_hekimadsoyad, List<String> list_kurumadi, List<String> list_asiadi, List<String> list_gonderimzamani,
                                           List<String> list_yapilmatarihi)
    {
        this.c=c;
        this.list_hekimadsoyad = list_hekimadsoyad;
        this.list_kurumadi = list_kurumadi;
        this.list_asiadi = list_asiadi;
        this.list_gonderimzamani = list_gonderimzamani;
        this.list_yapilmatarihi = list_yapilmatarihi;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_asilistesi,viewGroup,false);

        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myholder myholder, int i) {
        // list_kurumadi goes to the view held as txthekimbirim, and list_hekimadsoyad goes to
        // txthekimadsoyad.
        myholder.txthekimbirim.setText(list_kurumadi.get(i));
        myholder.txthekimadsoyad.setText(list_hekimadsoyad.get(i));
        myholder.txtasiadi.setText(list_asiadi.get(i));
        // The text reaches the view found under R.id.txtasilistesigonderimzamani, because the
        // holder pairs that id with this field.
        myholder.txtasiyapilmatarihi.setText(list_yapilmatarihi.get(i));
        // The text reaches the view found under R.id.txtAsilistesiyaptar, because of the same
        // crosswise pairing in the holder.
        myholder.txtasigonderimzamani.setText(list_gonderimzamani.get(i));
    }


    @Override
    public int getItemCount() {
        // Only list_asiadi sets the count, so a longer list in any other parameter is never fully
        // shown.
        return list_asiadi.size();
    }

    public class Myholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txthekimbirim;
        public TextView txthekimadsoyad;
        public TextView txtasiadi;
        public TextView txtasigonderimzamani;
        public TextView txtasiyapilmatarihi;

        CardView cd_Asilistesi;

        ItemClickListener itemClickListener;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            this.txthekimbirim = itemView.findViewById(R.id.txtasilistesibirim);
            this.txthekimadsoyad = itemView.findViewById(R.id.txtasilistesiHekimadsoyad);
            this.txtasiadi = itemView.findViewById(R.id.txtAsilistesiiasiadi);
            // Field names and view ids are paired crosswise here. txtasigonderimzamani holds the
            // txtAsilistesiyaptar view, and txtasiyapilmatarihi holds the
            // txtasilistesigonderimzamani view. Changing only one of these pairings, or only the
            // matching setText, moves the text to the other view.
            this.txtasigonderimzamani = itemView.findViewById(R.id.txtAsilistesiyaptar);
            this.txtasiyapilmatarihi = itemView.findViewById(R.id.txtasilistesigonderimzamani);
            this.cd_Asilistesi = itemView.findViewById(R.id.cd_Asilistesi);

            // Registering the holder makes the whole card respond to taps. onClick is empty and
            // itemClickListener is never assigned, so a tap changes nothing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}

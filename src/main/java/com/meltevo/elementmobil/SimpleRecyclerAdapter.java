/*
 * Shows Tani entries as rows of code and name, and lets the user delete one through a confirmation
 * dialog. Each bind gives the row's holder a click listener. A click opens the dialog, and a
 * confirmed delete goes to the database with the ID from HastaListesi.getHastaMuayeneID() and the
 * row's code; the entry is then dropped from list_tani and the rows are redrawn. getFilter hands
 * the constructor's list and this adapter to a CustomFilter that is created once.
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

import com.meltevo.elementmobil.entities.HastaListesi;
import com.meltevo.elementmobil.entities.ItemClickListener;

import java.util.List;

public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.MyHolder> implements Filterable {
    Context c;
    /**
     * Rows, the row count and deletes all use this list directly, so removing an entry here lowers
     * what getItemCount returns.
     */
    List<Tani> list_tani;
    Database database;
    CustomFilter filter;
    /**
     * The constructor sets this to the same list object as list_tani, and the first getFilter call
     * passes it to CustomFilter.
     */
    List<Tani> filterList;
    public SimpleRecyclerAdapter(Context c, List<Tani> list_tani) {
        this.c = c;
        this.list_tani = list_tani;
        this.filterList = list_tani;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_tanilist,viewGroup,false);
        // A new Database helper is made for every holder created, and the field keeps only the
        // latest one. Click handlers read the field, and it is set before any row can be shown or
        // clicked.
        database = new Database(c, "ElementMobil.db", null, 47);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The trailing " - " joins the code to the name shown in the next view, so code K1 and
        // name N read as "K1 - N" on the card.
        myHolder.tani_kodu.setText(list_tani.get(i).getTaniKodu()+" - ");
        myHolder.tani_adi.setText(list_tani.get(i).getTaniAdi());

        // The listener is replaced on every bind, so a recycled holder carries a new one. The
        // position it acts on comes from the click, not from i.
        myHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                database.selectMuayeneTanilar();
                // The title and the later delete both read list_tani at pos, which is the holder's
                // layout position when it was tapped.
                new AlertDialog.Builder(c)
                        .setMessage("Seçili tanıyı kaldırmak istiyor musunuz?")
                        .setTitle(list_tani.get(pos).getTaniKodu() + " - " + list_tani.get(pos).getTaniAdi())
                        .setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel closes the dialog and leaves both the list and the
                                // database as they were.
                                dialogInterface.cancel();
                            }
                        })
                        .setPositiveButton("SİL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(database.deleteMuayeneTani(HastaListesi.getHastaMuayeneID(), list_tani.get(pos).getTaniKodu())) {
                                    // The list entry is removed only after the database call
                                    // returns true, so screen and database stay in step.
                                    list_tani.remove(pos);
                                    // notifyDataSetChanged redraws every row, so the rows after
                                    // pos move up one place.
                                    notifyDataSetChanged();
                                    Toast.makeText(c, "Seçilen Tani silindi.", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // On failure the list is unchanged, so the redraw shows the
                                    // same rows again.
                                    notifyDataSetChanged();
                                    Toast.makeText(c, "Tanı silinemedi. Lütfen tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).create().show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return list_tani.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null){
            // The filter is built on the first call and cached, so later calls return the same
            // one, tied to the list given the first time.
            filter = new CustomFilter(filterList, this);
        }
        return filter;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tani_kodu;
        public TextView tani_adi;
        ItemClickListener itemClickListener;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.tani_kodu = itemView.findViewById(R.id.tani_kodu);
            this.tani_adi = itemView.findViewById(R.id.tani_adi);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // onBindViewHolder sets the listener before the holder is shown, and getLayoutPosition
            // is read at tap time and passed on as pos.
            this.itemClickListener.onItemClick(v, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener ic){
            this.itemClickListener = ic;
        }
    }


}

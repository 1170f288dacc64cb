/*
 * Shows one card per index from five parallel string lists, three of which hold dates, and colours
 * three date panels from those dates. When the row has an actual date from list_yaptar, it is
 * checked against a window bounded by list_ilkyaptar and list_sonyaptar. When it has none, the
 * last planned date is compared with the current time instead. tarih turns each string into a Date
 * or into null, and a null marks an open end of the window. The row count comes from list_asiadi,
 * so the other lists need at least as many entries.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.elementmobil.entities.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpleRecyclerAdapterAsitakvimi extends RecyclerView.Adapter<SimpleRecyclerAdapterAsitakvimi.Myholder> {
    Context c;
    /**
     * These lists are parallel: index i in each belongs to row i. The same index is read from all
     * five in onBindViewHolder.
     */
    private List<String> list_ilkyaptar;
    private List<String> list_sonyaptar;
    private List<String> list_yaptar;
    private List<String> list_asiadi;
    private List<String> list_asidozu;

    public SimpleRecyclerAdapterAsitakvimi(Context c, List<String> list_ilkyaptar, List<String> list_sonyaptar, List<String> list_yaptar, List<String> list_asiadi, List<String> list_asidozu)
    {
        this.c=c;
        this.list_ilkyaptar = list_ilkyaptar;
        this.list_sonyaptar = list_sonyaptar;
        this.list_yaptar = list_yaptar;
        this.list_asiadi = list_asiadi;
        this.list_asidozu = list_asidozu;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_asitakvimi,viewGroup,false);

        Myholder myholder = new Myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Myholder myholder, int i) {
        // The texts are shown exactly as stored, whether or not they parse as dates.
        myholder.txtAsitakvimiplanlanilkyaptar.setText(list_ilkyaptar.get(i));
        myholder.txtAsitakvimiplanlansonyaptar.setText(list_sonyaptar.get(i));
        myholder.txtAsitakvimiyapilmatar.setText(list_yaptar.get(i));
        myholder.txtAsitakvimiasiadi.setText(list_asiadi.get(i));
        myholder.txtAsitakvimiasidozu.setText(list_asidozu.get(i));

        Date dilkyaptar = null;
        Date dsonyaptar = null;
        Date dyaptar = null;

        // The pattern is a two-digit day, a two-digit month and a four-digit year, separated by
        // dots. A new formatter is made on each bind, and each parsed date lands at midnight of
        // that day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        // Each date is parsed on its own; an empty one (no planned or actual date) stays null.
        dilkyaptar = tarih(sdf, list_ilkyaptar.get(i));
        dsonyaptar = tarih(sdf, list_sonyaptar.get(i));
        dyaptar = tarih(sdf, list_yaptar.get(i));
        // The raw string, not the parse result, decides between the done and not-done colours.
        // Every branch sets all three panels, so a recycled holder never keeps the colour of the
        // row it showed before.
        if(!list_yaptar.get(i).equals("")){
            // Green means the actual date falls inside the planned window, with both ends
            // inclusive. For a window of 01.03 to 31.03, a dose given on 31.03 is green and one
            // given on 01.04 is yellow. A missing planned date leaves that end of the window open.
            if((dilkyaptar == null || dyaptar.compareTo(dilkyaptar) >= 0) && (dsonyaptar == null || dyaptar.compareTo(dsonyaptar) <= 0)){
                myholder.llilkyaptar.setBackgroundColor(Color.GREEN);
                myholder.llsonyaptar.setBackgroundColor(Color.GREEN);
                myholder.llyaptar.setBackgroundColor(Color.GREEN);
            }
            else{
                myholder.llilkyaptar.setBackgroundColor(Color.YELLOW);
                myholder.llsonyaptar.setBackgroundColor(Color.YELLOW);
                myholder.llyaptar.setBackgroundColor(Color.YELLOW);
            }
        }
        else{
            // For a dose not yet given, the row is red once the current moment is after midnight
            // of the last planned date, otherwise white. With a last date of 31.03, the row is
            // already red at 10:00 on 31.03. Without a last planned date it is never overdue.
            if(dsonyaptar != null && new Date().after(dsonyaptar)){
                myholder.llilkyaptar.setBackgroundColor(Color.RED);
                myholder.llsonyaptar.setBackgroundColor(Color.RED);
                myholder.llyaptar.setBackgroundColor(Color.RED);
            } else{
                myholder.llilkyaptar.setBackgroundColor(Color.WHITE);
                myholder.llsonyaptar.setBackgroundColor(Color.WHITE);
                myholder.llyaptar.setBackgroundColor(Color.WHITE);
            }
        }
    }


    /**
     * Any ParseException becomes null, which is how empty strings turn into open window ends.
     * DateFormat.parse(String) reads from the start of the text and ignores whatever follows a
     * valid date.
     */
    private Date tarih(SimpleDateFormat sdf, String s) {
        try {
            return sdf.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows list_asiadi only. The date lists are read at the same indices, so they
        // must be at least this long.
        return list_asiadi.size();
    }

    public class Myholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtAsitakvimiplanlanilkyaptar;
        public TextView txtAsitakvimiplanlansonyaptar;
        public TextView txtAsitakvimiyapilmatar;
        public TextView txtAsitakvimiasiadi;
        public TextView txtAsitakvimiasidozu;
        CardView cd_Asitakvimi;
        /**
         * onBindViewHolder always colours these three panels together, so all three show the same
         * state.
         */
        LinearLayout llilkyaptar;
        LinearLayout llyaptar;
        LinearLayout llsonyaptar;
        ItemClickListener itemClickListener;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            this.txtAsitakvimiplanlanilkyaptar = itemView.findViewById(R.id.txtAsitakvimiplanlanilkyaptar);
            this.txtAsitakvimiplanlansonyaptar = itemView.findViewById(R.id.txtAsitakvimisonyaptar);
            // This field holds the view with id txtAsitakvimiplanlanyaptar, and onBindViewHolder
            // puts list_yaptar's text in it.
            this.txtAsitakvimiyapilmatar = itemView.findViewById(R.id.txtAsitakvimiplanlanyaptar);
            this.txtAsitakvimiasiadi = itemView.findViewById(R.id.txtAsitakvimiasiadi);
            this.txtAsitakvimiasidozu = itemView.findViewById(R.id.txtAsitakvimiasidozu);
            this.cd_Asitakvimi = itemView.findViewById(R.id.cd_Asitakvimi);
            this.llilkyaptar = itemView.findViewById(R.id.llilkyaptar);
            this.llyaptar = itemView.findViewById(R.id.llyaptar);
            this.llsonyaptar = itemView.findViewById(R.id.llsonyaptar);
            // The card accepts taps, but onClick below is empty and itemClickListener is never
            // set, so a tap does nothing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}

/*
 * Shows one row per examination, with the text at each index of the first array beside the send
 * status at the same index of the second. It reuses row views through a tag-held holder and
 * colours the status red or green depending on its text.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuayeneListAdapter extends BaseAdapter {

    Context context;
    private final String [] yapilanMuayeneler;
    private final String [] muayeneGonderimdurum;

    public MuayeneListAdapter (Context context, String [] yapilanMuayeneler,String [] muayeneGonderimdurum){
        this.context = context;
        this.yapilanMuayeneler = yapilanMuayeneler;
        this.muayeneGonderimdurum = muayeneGonderimdurum;
    }

    @Override
    public int getCount() {
        // The count comes only from the first array, so the second must have at least as many
        // entries or getView throws ArrayIndexOutOfBoundsException.
        return yapilanMuayeneler.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the position itself, not the string at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the two text views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        TextView txtTC;
        TextView txtGonderimDurum;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if(view==null) {

            viewHolder = new ViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(context);

            view = layoutInflater.inflate(R.layout.muayene_list_item, viewGroup,false);

            viewHolder.txtTC = view.findViewById(R.id.tvTc);
            viewHolder.txtGonderimDurum = view.findViewById(R.id.tvName);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        viewHolder.txtTC.setText(yapilanMuayeneler[position]);
        viewHolder.txtGonderimDurum.setText(muayeneGonderimdurum[position]);

        // The match is exact; any other status text is replaced by the fixed "sent" text. Setting
        // the colour in both branches stops a recycled row from keeping its previous colour.
        if(muayeneGonderimdurum[position].equals("Element AHBS'ye gönderilmedi.")){
            viewHolder.txtGonderimDurum.setTextColor(Color.parseColor("#B85944"));
        }
        else{
            viewHolder.txtGonderimDurum.setText("Element AHBS'ye gönderildi.");
            viewHolder.txtGonderimDurum.setTextColor(Color.parseColor("#4C904B"));

        }



        return view;
    }
}

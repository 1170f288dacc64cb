/*
 * Binds three parallel arrays to list rows: the row at position i shows values[i], numbers[i] in a
 * color chosen from that text, and dokImages[i]. Recycled row views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.elementmobil.entities.HastaListesi;

public class DokumanListAdapter extends BaseAdapter {
    Context context;
    private final String[] values;
    private final String[] numbers;
    private final Bitmap[] dokImages;

    public DokumanListAdapter(Context context, String[] values,String[] numbers,Bitmap[] image) {
        this.context = context;
        this.values = values;
        this.numbers=numbers;
        this.dokImages=image;
    }

    @Override
    public int getCount() {
        // The count comes from values alone, so numbers and dokImages must be at least as long or
        // getView throws ArrayIndexOutOfBoundsException.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView txtName;
        TextView txtVersion;

        ImageView icon;
        TextView txtNodata;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        // A new row is inflated and its child views cached in the tag only when there is nothing
        // to recycle; a recycled view supplies its holder from its tag.
        if (convertView==null) {


                    holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.dokuman_list_item, parent, false);

            holder.txtName = rowView.findViewById(R.id.aNametxt);

            holder.txtVersion = rowView.findViewById(R.id.aVersiontxt);


            holder.icon = rowView.findViewById(R.id.dokumanImage);
            holder.txtNodata = rowView.findViewById(R.id.txtNodata);


            rowView.setTag(holder);
    }
       else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(values[position]);

        holder.txtVersion.setText(numbers[position]);
                // Only an exact match of this message gets the first color; any other text, even
                // one differing by a single space, gets the second.
                if(numbers[position].equals("Element AHBS'ye gönderilmedi."))
                    holder.txtVersion.setTextColor(Color.parseColor("#B85944"));
                else
                    holder.txtVersion.setTextColor(Color.parseColor("#4C904B"));

        holder.icon.setImageBitmap(dokImages[position]);
        // The no-data text is set only when the shared HastaListesi value is non-empty.
        if(!HastaListesi.getDataInformation().equals(""))
        {holder.txtNodata.setText(HastaListesi.getDataInformation());}
        return rowView;
    }
}

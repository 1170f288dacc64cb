/*
 * Feeds a ListView from three parallel string arrays, one row per index, showing the identity
 * number, name and follow-up date at that position. getView inflates the row layout only when it
 * gets no recycled view, and caches the row's three TextViews in a ViewHolder tag so that recycled
 * rows skip the lookups.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.elementmobil.R;

public class YapilanOIAdapter extends BaseAdapter {
    Context context;
    private final String[] tc;
    private final String[] adsoyad;
    private final String[] izlemtarihi;

    public YapilanOIAdapter(Context context, String[] tc, String[] adsoyad, String[] izlemtarihi) {
        this.context = context;
        this.tc = tc;
        this.adsoyad = adsoyad;
        this.izlemtarihi = izlemtarihi;
    }

    @Override
    public int getCount() {
        // The row count comes from tc alone, so adsoyad and izlemtarihi must be at least as long,
        // or getView throws on the last rows.
        return tc.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not row data; callers that need the values must index the
        // arrays themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView tvTc;
        TextView tvAdsoyad;
        TextView tvIzlemtarihi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yapilanoi_list_item, parent, false);
            holder.tvTc = convertView.findViewById(R.id.tvTcOI);
            holder.tvAdsoyad = convertView.findViewById(R.id.tvAdsoyadOI);
            holder.tvIzlemtarihi = convertView.findViewById(R.id.tvIzlemtarihiOI);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTc.setText(tc[position]);
        holder.tvAdsoyad.setText(adsoyad[position]);
        holder.tvIzlemtarihi.setText(izlemtarihi[position]);

        return convertView;
    }
}

/*
 * Backs a list view with two parallel string arrays, one row per index. getCount takes its length
 * from the names array alone, so the dates array must be at least as long or getView throws on the
 * date lookup. getView inflates a row only when no recycled view is passed in, then writes the
 * name and date at that position.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.elementmobil.R;

/**
 * Lists the follow-ups stored on the device: the patient's name and the follow-up's date, one row per index.
 */
public class OzellikliizlemListAdapter extends BaseAdapter {
    Context context;
    private final String[] adsoyad;
    private final String[] izlemtarihi;

    public OzellikliizlemListAdapter(Context context, String[] adsoyad, String[] izlemtarihi) {
        this.context = context;
        this.adsoyad = adsoyad;
        this.izlemtarihi = izlemtarihi;
    }

    @Override
    public int getCount() {
        return adsoyad.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the row's data, so callers index the arrays
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yapilanoi_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvAdsoyadOI)).setText(adsoyad[position]);
        ((TextView) convertView.findViewById(R.id.tvIzlemtarihiOI)).setText(izlemtarihi[position]);
        return convertView;
    }
}

/*
 * Narrows the diagnosis list shown by the adapter to entries whose code or name contains the typed
 * text, ignoring case. performFiltering scans filterList, the list given at construction, on the
 * Filter's worker thread. publishResults then swaps the matches into adapter.list_tani on the main
 * thread and redraws. filterList must therefore stay the full, unfiltered list.
 */
package com.meltevo.elementmobil;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the diagnosis cards of SimpleRecyclerAdapter to those whose code or name contains the typed text.
 */
public class CustomFilter extends Filter {
    SimpleRecyclerAdapter adapter;
    List<Tani> filterList;

    public CustomFilter(List<Tani> filterList, SimpleRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<Tani> filtered = new ArrayList<>();
        // A null constraint becomes "", which every entry contains, so an empty search shows the
        // whole list. Both sides are upper-cased with the same default locale.
        String aranan = constraint == null ? "" : constraint.toString().toUpperCase();
        for (Tani tani : filterList) {
            // Code and name are joined with a space, so text running from the end of the code into
            // the start of the name also matches.
            if ((tani.getTaniKodu() + " " + tani.getTaniAdi()).toUpperCase().contains(aranan)) {
                filtered.add(tani);
            }
        }
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.list_tani = (List<Tani>) results.values;
        adapter.notifyDataSetChanged();
    }
}

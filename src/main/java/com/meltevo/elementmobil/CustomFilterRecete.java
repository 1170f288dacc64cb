/*
 * Narrows the drug list shown by the adapter to entries whose barcode or name contains the typed
 * text, ignoring case. performFiltering scans filterList, the list given at construction, on the
 * Filter's worker thread. publishResults then puts the matches into adapter.list_recete on the
 * main thread and redraws. filterList must remain the complete list, because the adapter's own
 * list is replaced by each result.
 */
package com.meltevo.elementmobil;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the drug cards of SimpleRecyclerAdapterRecete to those whose barcode or name contains the typed text.
 */
public class CustomFilterRecete extends Filter {
    SimpleRecyclerAdapterRecete adapter;
    List<Recete> filterList;

    public CustomFilterRecete(List<Recete> filterList, SimpleRecyclerAdapterRecete adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<Recete> filtered = new ArrayList<>();
        // A null constraint is treated as "", which matches every drug. Both texts are upper-cased
        // with the same default locale, so case does not matter.
        String aranan = constraint == null ? "" : constraint.toString().toUpperCase();
        for (Recete recete : filterList) {
            // Barcode and name are joined with a space, so a match may also span the end of the
            // barcode and the start of the name.
            if ((recete.getBarkod() + " " + recete.getIlacadi()).toUpperCase().contains(aranan)) {
                filtered.add(recete);
            }
        }
        results.count = filtered.size();
        results.values = filtered;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.list_recete = (List<Recete>) results.values;
        adapter.notifyDataSetChanged();
    }
}

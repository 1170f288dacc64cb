// Stands in for the search dialog library's ir.mirrajabi.searchdialog.SimpleSearchDialogCompat (not
// served here). Written from this app's callers: a dialog with the title, a search field with the hint
// and a list of the items' titles. Typing keeps the items whose title contains the text (ignoring case).
// A tap calls onSelected(dialog, item, position in the shown list); the dialog stays open until the
// caller dismisses it. Its views are built in code. The Filter argument (the app passes null) is unused.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {
    private final ArrayList<T> items;
    private final ArrayList<T> shown = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, final SearchResultListener<T> searchResultListener) {
        super(context);
        this.items = items;
        setTitle(title);

        EditText search = new EditText(context);
        search.setHint(searchHint);
        search.setSingleLine(true);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchResultListener.onSelected(SimpleSearchDialogCompat.this, shown.get(position), position);
            }
        });
        show("");
    }

    private void show(String text) {
        String query = text.toLowerCase();
        shown.clear();
        titles.clear();
        for (T item : items) {
            if (item.getTitle().toLowerCase().contains(query)) {
                shown.add(item);
                titles.add(item.getTitle());
            }
        }
        adapter.notifyDataSetChanged();
    }
}

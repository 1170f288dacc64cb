// Stands in for the search dialog library's ir.mirrajabi.searchdialog.core.SearchResultListener (not
// served here). Written from this app's callers: told of the item picked in the dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}

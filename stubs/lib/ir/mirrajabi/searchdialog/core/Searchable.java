// Stands in for the search dialog library's ir.mirrajabi.searchdialog.core.Searchable (not served here).
// Written from this app's callers: an item listed by SimpleSearchDialogCompat under its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}

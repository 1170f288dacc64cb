// Stands in for the search dialog library's ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat (not
// served here). Written from this app's callers, which only dismiss() it: a plain Dialog.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;

public class BaseSearchDialogCompat extends Dialog {
    public BaseSearchDialogCompat(Context context) {
        super(context);
    }
}

/*
 * Stores whether the app is being launched for the first time as one boolean in a private
 * SharedPreferences file; a missing value reads as true, so the first launch is reported until
 * setFirstTimeLaunch(false) is called.
 */
package com.meltevo.elementmobil;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, which keeps the file readable only by this app.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "elementmobil-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so a following isFirstTimeLaunch sees the new value.
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}

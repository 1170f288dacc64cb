/*
 * Holds one searchable entry with a title and two extra strings; all three are set in the
 * constructor and can be changed later through the setters.
 */
package com.meltevo.elementmobil.entities;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SearchModelHasta implements Searchable {
    private String mTitle;
    private String mTc;
    private String mAdSoyad;


    public SearchModelHasta(String title, String Tc,String AdSoyad) {
        mTitle = title;
        mTc=Tc;
        mAdSoyad=AdSoyad;
    }
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * This is the only value the Searchable interface reads, so the other two fields are reachable
     * only through their own getters.
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getmTc() {
        return mTc;
    }

    public void setmTc(String mTc) {
        this.mTc = mTc;
    }

    public String getmAdSoyad() {
        return mAdSoyad;
    }

    public void setmAdSoyad(String mAdSoyad) {
        this.mAdSoyad = mAdSoyad;
    }

}

package com.meltevo.elementmobil;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * Prescription item for the search dialog: getTitle supplies the text the Searchable library works
 * with, and the drug name and barcode ride along unchanged so the code handling the selection can
 * read them back from the chosen item.
 */
public class SearchModelRecete implements Searchable {
    private String mTitle;
    private String mIlacAdi;
    private String mBarkod;

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {this.mTitle = mTitle;}

    public String getmIlacAdi() {
        return mIlacAdi;
    }

    public void setmIlacAdi(String mIlacAdi) {
        this.mIlacAdi = mIlacAdi;
    }

    public String getmBarkod() {
        return mBarkod;
    }

    public void setmBarkod(String mBarkod) {
        this.mBarkod = mBarkod;
    }

    public SearchModelRecete(String title, String ilacAdi, String barkod) {
        mTitle = title;
        mIlacAdi = ilacAdi;
        mBarkod = barkod;
    }

}

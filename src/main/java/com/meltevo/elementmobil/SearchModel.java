/*
 * Search dialog item carrying a title plus two extra strings, kod and ad; getTitle is the
 * Searchable method the dialog library calls on each item, while the other two are read back by
 * the code that handles the chosen item.
 */
package com.meltevo.elementmobil;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SearchModel implements Searchable {
    private String mTitle;
    private String mKod;
    private String mAd;

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {this.mTitle = mTitle;}

    public String getmKod() {
        return mKod;
    }

    public void setmKod(String mKod) {
        this.mKod = mKod;
    }

    public String getmAd() {
        return mAd;
    }

    public void setmAd(String mAd) {
        this.mAd = mAd;
    }

    public SearchModel(String title, String kod, String ad) {
        mTitle = title;
        mKod = kod;
        mAd = ad;
    }

}

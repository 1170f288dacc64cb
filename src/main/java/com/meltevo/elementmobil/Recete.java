/*
 * Holds one prescription line as plain fields, with a constructor that sets all twelve and a
 * getter and setter for each; there is no validation or logic. The numeric fields are boxed
 * Integers, so they can hold null, and unboxing a null into an int at a caller throws a
 * NullPointerException. Strings are kept exactly as given, without trimming or checks for empty
 * values. Since every field has a setter, an instance can be changed after it is built, and anyone
 * sharing the same object sees those changes.
 */
package com.meltevo.elementmobil;

public class Recete {

    private String barkod;
    private String ilacadi;
    private Integer receteturu;
    private String sabitlendi;
    private Integer kullanimsekli;
    private Integer periyot;
    private Integer periyotbirim;
    private Integer kutu;
    private String aciklama;
    private String sikkullanim;
    private String doz1;
    private String doz2;

    /**
     * Arguments are assigned strictly by position, so callers must pass the values in the same
     * order as the parameters; swapping two Integer or two String arguments compiles but stores
     * the values in the wrong fields.
     */
    public Recete(String barkod, String ilacadi, Integer receteturu, String sabitlendi, Integer kullanimsekli, Integer periyot, Integer periyotbirim, Integer kutu, String aciklama, String sikkullanim, String doz1, String doz2) {
        this.barkod = barkod;
        this.ilacadi = ilacadi;
        this.receteturu = receteturu;
        this.sabitlendi = sabitlendi;
        this.kullanimsekli = kullanimsekli;
        this.periyot = periyot;
        this.periyotbirim = periyotbirim;
        this.kutu = kutu;
        this.aciklama = aciklama;
        this.sikkullanim = sikkullanim;
        this.doz1 = doz1;
        this.doz2 = doz2;
    }

    public String getBarkod() {
        return barkod;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public String getIlacadi() {
        return ilacadi;
    }

    public void setIlacadi(String ilacadi) {
        this.ilacadi = ilacadi;
    }

    public Integer getReceteturu() {
        return receteturu;
    }

    public void setReceteturu(Integer receteturu) {
        this.receteturu = receteturu;
    }

    public Integer getKullanimsekli() {
        return kullanimsekli;
    }

    public void setKullanimsekli(Integer kullanimsekli) {
        this.kullanimsekli = kullanimsekli;
    }

    public Integer getPeriyot() {
        return periyot;
    }

    public void setPeriyot(Integer periyot) {
        this.periyot = periyot;
    }

    public Integer getPeriyotbirim() {
        return periyotbirim;
    }

    public void setPeriyotbirim(Integer periyotbirim) {
        this.periyotbirim = periyotbirim;
    }

    public Integer getKutu() {
        return kutu;
    }

    public void setKutu(Integer kutu) {
        this.kutu = kutu;
    }

    public String getSabitlendi() {
        return sabitlendi;
    }

    public void setSabitlendi(String sabitlendi) {
        this.sabitlendi = sabitlendi;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getSikkullanim() {
        return sikkullanim;
    }

    public void setSikkullanim(String sikkullanim) {
        this.sikkullanim = sikkullanim;
    }

    public String getDoz1() {
        return doz1;
    }

    public void setDoz1(String doz1) {
        this.doz1 = doz1;
    }

    public String getDoz2() {
        return doz2;
    }

    public void setDoz2(String doz2) {
        this.doz2 = doz2;
    }
}

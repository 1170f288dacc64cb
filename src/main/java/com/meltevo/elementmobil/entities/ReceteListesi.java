/*
 * Process-wide holder for twelve string lists and one list of Recete objects, all static. The
 * string lists start null and are replaced whole by their setters, which store the caller's
 * reference. receteList starts as an empty ArrayList and has a getter but no setter, so callers
 * add to and remove from the returned list directly, and every reader sees the same contents.
 */
package com.meltevo.elementmobil.entities;

import com.meltevo.elementmobil.Recete;

import java.util.ArrayList;
import java.util.List;

public class ReceteListesi {
    private static List<String> listbarkod;
    private static List<String> listilacadi;
    private static List<String> listreceteturu;
    private static List<String> listsabitlendi;
    private static List<String> listkullanimsekli;
    private static List<String> listperiyot;
    private static List<String> listperiyotbirim;
    private static List<String> listkutu;
    private static List<String> listaciklama;
    private static List<String> listsikkullanim;
    /**
     * Capitalised unlike the other fields; its setter's parameter listDoz1 differs in case, so the
     * assignment needs no class qualifier.
     */
    private static List<String> ListDoz1;
    private static List<String> ListDoz2;

    /**
     * Never replaced by the shown code, so the reference stays the same for the whole process and
     * only its contents change.
     */
    private static List<Recete> receteList = new ArrayList<>();

    public static List<Recete> getReceteList() {
        return receteList;
    }
    public static List<String> getListbarkod() {
        return listbarkod;
    }

    public static void setListbarkod(List<String> listbarkod) {
        ReceteListesi.listbarkod = listbarkod;
    }

    public static List<String> getListilacadi() {
        return listilacadi;
    }

    public static void setListilacadi(List<String> listilacadi) {
        ReceteListesi.listilacadi = listilacadi;
    }

    public static List<String> getListreceteturu() {
        return listreceteturu;
    }

    public static void setListreceteturu(List<String> listreceteturu) {
        ReceteListesi.listreceteturu = listreceteturu;
    }

    public static List<String> getListsabitlendi() {
        return listsabitlendi;
    }

    public static void setListsabitlendi(List<String> listsabitlendi) {
        ReceteListesi.listsabitlendi = listsabitlendi;
    }

    public static List<String> getListkullanimsekli() {
        return listkullanimsekli;
    }

    public static void setListkullanimsekli(List<String> listkullanimsekli) {
        ReceteListesi.listkullanimsekli = listkullanimsekli;
    }

    public static List<String> getListperiyot() {
        return listperiyot;
    }

    public static void setListperiyot(List<String> listperiyot) {
        ReceteListesi.listperiyot = listperiyot;
    }

    public static List<String> getListperiyotbirim() {
        return listperiyotbirim;
    }

    public static void setListperiyotbirim(List<String> listperiyotbirim) {
        ReceteListesi.listperiyotbirim = listperiyotbirim;
    }

    public static List<String> getListkutu() {
        return listkutu;
    }

    public static void setListkutu(List<String> listkutu) {
        ReceteListesi.listkutu = listkutu;
    }

    public static List<String> getListaciklama() {
        return listaciklama;
    }

    public static void setListaciklama(List<String> listaciklama) {
        ReceteListesi.listaciklama = listaciklama;
    }

    public static List<String> getListsikkullanim() {
        return listsikkullanim;
    }

    public static void setListsikkullanim(List<String> listsikkullanim) {
        ReceteListesi.listsikkullanim = listsikkullanim;
    }

    public static List<String> getListDoz1() {
        return ListDoz1;
    }

    public static void setListDoz1(List<String> listDoz1) {
        ListDoz1 = listDoz1;
    }

    public static List<String> getListDoz2() {
        return ListDoz2;
    }

    public static void setListDoz2(List<String> listDoz2) {
        ListDoz2 = listDoz2;
    }
}

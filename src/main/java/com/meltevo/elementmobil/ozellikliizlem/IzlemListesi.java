/*
 * Holds one static list of strings per column of a set of records, plus one boolean flag, so
 * several screens can share them without passing them around. Each column has a plain getter and
 * setter that store and return the list reference as given; nothing is copied or checked. A reader
 * rebuilds one record by taking the same index from every list, so the lists are kept at equal
 * length. Every value is a String, including flags and codes, and any caller that needs numbers or
 * booleans must parse them.
 */
package com.meltevo.elementmobil.ozellikliizlem;

import java.util.List;

/**
 * Static holder, one shared copy of each value. Database.selectOIGonderilecekListe fills the lists,
 * all in the same row order as Database.selectOzellikliIzlemfromDB. The lists are null until set.
 */
public class IzlemListesi {

    /**
     * Set only through setIzlemYapildimi; it is the one field here that is not a list.
     */
    private static boolean izlemYapildimi;
    /**
     * Columns start here; from this field down, each list has one entry per record at the same
     * index as the others.
     */
    private static List<String> listKAYITTARIHI;
    private static List<String> listHASTATC;
    private static List<String> listIZLEMYAPILMAMANEDENI;
    private static List<String> listIZLEMNOTU;
    private static List<String> listSEPTOMACIKLAMASI;
    private static List<String> listIZLEMYAPILDI;
    private static List<String> listIZLEMTARIHI;
    private static List<String> listSEPTOMGELISME;
    private static List<String> listISLEMTURU;
    private static List<String> listKACINCIIZLEM;
    private static List<String> listLISTEYEDAHIL;
    private static List<String> listSYSGUID;
    /**
     * Like every other column, the SYS* lists hold only strings, so codes and times in them have
     * to be parsed by whichever caller needs them as numbers.
     */
    private static List<String> listSYSCEVAPKODU;
    private static List<String> listSYSCEVAP;
    private static List<String> listSYSGONDERIMZAMANI;
    private static List<String> listSYSGONDERECENTCNO;
    private static List<String> listSYSGONDERIM;
    private static List<String> listTELEFONNUMARASI;
    private static List<String> listDOKTORTCNO;
    /**
     * The symptom columns hold their values as strings, the same as every other column here.
     */
    private static List<String> listATESUSTU;
    private static List<String> listOKSURUKVAR;
    private static List<String> listNEFESDARLIGI;
    private static List<String> listVUCUTISISI;
    private static List<String> listNUMUNEALINMAMANEDENI;
    private static List<String> listNUMUNEALINDI;
    private static List<String> listIZLEMYAPILMAMANEDENIKODU;

    /**
     * Replaces the flag for every caller at once, since there is only one shared copy.
     */
    public static void setIzlemYapildimi(boolean izlemYapildimi) {
        IzlemListesi.izlemYapildimi = izlemYapildimi;
    }

    /**
     * Returns null until the setter has run, so a caller that loops over the list must check for
     * null first.
     */
    public static List<String> getListKAYITTARIHI() {
        return listKAYITTARIHI;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show through
     * the getter. Setting one column leaves the others untouched, so replacing only one can break
     * index alignment across the columns.
     */
    public static void setListKAYITTARIHI(List<String> listKAYITTARIHI) {
        IzlemListesi.listKAYITTARIHI = listKAYITTARIHI;
    }

    /**
     * Entry i here belongs with entry i of getListKAYITTARIHI and of every other column; index 2,
     * for example, is the third record in each.
     */
    public static List<String> getListHASTATC() {
        return listHASTATC;
    }

    public static void setListHASTATC(List<String> listHASTATC) {
        IzlemListesi.listHASTATC = listHASTATC;
    }

    public static List<String> getListIZLEMYAPILMAMANEDENI() {
        return listIZLEMYAPILMAMANEDENI;
    }

    public static void setListIZLEMYAPILMAMANEDENI(List<String> listIZLEMYAPILMAMANEDENI) {
        IzlemListesi.listIZLEMYAPILMAMANEDENI = listIZLEMYAPILMAMANEDENI;
    }

    public static List<String> getListIZLEMNOTU() {
        return listIZLEMNOTU;
    }

    public static void setListIZLEMNOTU(List<String> listIZLEMNOTU) {
        IzlemListesi.listIZLEMNOTU = listIZLEMNOTU;
    }

    public static List<String> getListSEPTOMACIKLAMASI() {
        return listSEPTOMACIKLAMASI;
    }

    public static void setListSEPTOMACIKLAMASI(List<String> listSEPTOMACIKLAMASI) {
        IzlemListesi.listSEPTOMACIKLAMASI = listSEPTOMACIKLAMASI;
    }

    public static List<String> getListIZLEMYAPILDI() {
        return listIZLEMYAPILDI;
    }

    public static void setListIZLEMYAPILDI(List<String> listIZLEMYAPILDI) {
        IzlemListesi.listIZLEMYAPILDI = listIZLEMYAPILDI;
    }

    public static List<String> getListIZLEMTARIHI() {
        return listIZLEMTARIHI;
    }

    public static void setListIZLEMTARIHI(List<String> listIZLEMTARIHI) {
        IzlemListesi.listIZLEMTARIHI = listIZLEMTARIHI;
    }

    public static List<String> getListSEPTOMGELISME() {
        return listSEPTOMGELISME;
    }

    public static void setListSEPTOMGELISME(List<String> listSEPTOMGELISME) {
        IzlemListesi.listSEPTOMGELISME = listSEPTOMGELISME;
    }

    public static List<String> getListISLEMTURU() {
        return listISLEMTURU;
    }

    public static void setListISLEMTURU(List<String> listISLEMTURU) {
        IzlemListesi.listISLEMTURU = listISLEMTURU;
    }

    public static List<String> getListKACINCIIZLEM() {
        return listKACINCIIZLEM;
    }

    public static void setListKACINCIIZLEM(List<String> listKACINCIIZLEM) {
        IzlemListesi.listKACINCIIZLEM = listKACINCIIZLEM;
    }

    public static List<String> getListLISTEYEDAHIL() {
        return listLISTEYEDAHIL;
    }

    public static void setListLISTEYEDAHIL(List<String> listLISTEYEDAHIL) {
        IzlemListesi.listLISTEYEDAHIL = listLISTEYEDAHIL;
    }

    /**
     * Returns the same shared reference to every caller, or null before setListSYSGUID has run.
     */
    public static List<String> getListSYSGUID() {
        return listSYSGUID;
    }

    public static void setListSYSGUID(List<String> listSYSGUID) {
        IzlemListesi.listSYSGUID = listSYSGUID;
    }

    public static List<String> getListSYSCEVAPKODU() {
        return listSYSCEVAPKODU;
    }

    public static void setListSYSCEVAPKODU(List<String> listSYSCEVAPKODU) {
        IzlemListesi.listSYSCEVAPKODU = listSYSCEVAPKODU;
    }

    public static List<String> getListSYSCEVAP() {
        return listSYSCEVAP;
    }

    public static void setListSYSCEVAP(List<String> listSYSCEVAP) {
        IzlemListesi.listSYSCEVAP = listSYSCEVAP;
    }

    public static List<String> getListSYSGONDERIMZAMANI() {
        return listSYSGONDERIMZAMANI;
    }

    public static void setListSYSGONDERIMZAMANI(List<String> listSYSGONDERIMZAMANI) {
        IzlemListesi.listSYSGONDERIMZAMANI = listSYSGONDERIMZAMANI;
    }

    public static List<String> getListSYSGONDERECENTCNO() {
        return listSYSGONDERECENTCNO;
    }

    public static void setListSYSGONDERECENTCNO(List<String> listSYSGONDERECENTCNO) {
        IzlemListesi.listSYSGONDERECENTCNO = listSYSGONDERECENTCNO;
    }

    public static List<String> getListSYSGONDERIM() {
        return listSYSGONDERIM;
    }

    public static void setListSYSGONDERIM(List<String> listSYSGONDERIM) {
        IzlemListesi.listSYSGONDERIM = listSYSGONDERIM;
    }

    public static List<String> getListTELEFONNUMARASI() {
        return listTELEFONNUMARASI;
    }

    public static void setListTELEFONNUMARASI(List<String> listTELEFONNUMARASI) {
        IzlemListesi.listTELEFONNUMARASI = listTELEFONNUMARASI;
    }

    public static List<String> getListDOKTORTCNO() {
        return listDOKTORTCNO;
    }

    public static void setListDOKTORTCNO(List<String> listDOKTORTCNO) {
        IzlemListesi.listDOKTORTCNO = listDOKTORTCNO;
    }

    public static List<String> getListATESUSTU() {
        return listATESUSTU;
    }

    public static void setListATESUSTU(List<String> listATESUSTU) {
        IzlemListesi.listATESUSTU = listATESUSTU;
    }

    public static List<String> getListOKSURUKVAR() {
        return listOKSURUKVAR;
    }

    public static void setListOKSURUKVAR(List<String> listOKSURUKVAR) {
        IzlemListesi.listOKSURUKVAR = listOKSURUKVAR;
    }

    public static List<String> getListNEFESDARLIGI() {
        return listNEFESDARLIGI;
    }

    public static void setListNEFESDARLIGI(List<String> listNEFESDARLIGI) {
        IzlemListesi.listNEFESDARLIGI = listNEFESDARLIGI;
    }

    public static List<String> getListVUCUTISISI() {
        return listVUCUTISISI;
    }

    public static void setListVUCUTISISI(List<String> listVUCUTISISI) {
        IzlemListesi.listVUCUTISISI = listVUCUTISISI;
    }

    public static List<String> getListNUMUNEALINMAMANEDENI() {
        return listNUMUNEALINMAMANEDENI;
    }

    public static void setListNUMUNEALINMAMANEDENI(List<String> listNUMUNEALINMAMANEDENI) {
        IzlemListesi.listNUMUNEALINMAMANEDENI = listNUMUNEALINMAMANEDENI;
    }

    public static List<String> getListNUMUNEALINDI() {
        return listNUMUNEALINDI;
    }

    public static void setListNUMUNEALINDI(List<String> listNUMUNEALINDI) {
        IzlemListesi.listNUMUNEALINDI = listNUMUNEALINDI;
    }

    public static List<String> getListIZLEMYAPILMAMANEDENIKODU() {
        return listIZLEMYAPILMAMANEDENIKODU;
    }

    /**
     * Like every setter here, this swaps only this one column; the other lists keep their current
     * contents and length.
     */
    public static void setListIZLEMYAPILMAMANEDENIKODU(List<String> listIZLEMYAPILMAMANEDENIKODU) {
        IzlemListesi.listIZLEMYAPILMAMANEDENIKODU = listIZLEMYAPILMAMANEDENIKODU;
    }
}

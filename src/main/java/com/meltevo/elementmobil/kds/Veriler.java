/*
 * Holds app-wide values in static fields: counts, required and completed figures, percentage
 * strings, login identifiers, a period string, a service type and a list of dataPerf records.
 * Every field is static, so the whole process shares one copy. The public fields can be read or
 * written directly or through the matching static getters and setters, which only read or assign.
 * Every value here is a String or a list, and nothing in this class parses or checks them, so
 * callers must convert and validate.
 */
package com.meltevo.elementmobil.kds;

import java.util.ArrayList;
import java.util.List;

public class Veriler {
	/**
	 * The constructor does nothing, and instances carry no state of their own, so creating one
	 * neither resets nor copies any value.
	 */
	public Veriler() {
		
	}
	/**
	 * Fields given "" read as empty before any set. KKHastaSayisi, CSayisi, CIGereken, GIGereken,
	 * BIGereken and GSayisi have no initializer, so they are null until assigned, and callers that
	 * concatenate or compare them must handle both cases.
	 */
	public static String GuncellemeZamani="";
	public static String KKHastaSayisi;
	public static String GHHastaSayisi = "";
	public static String CSayisi;
	public static String CIGereken;
	public static String CIYapilan = "";
	public static String GIGereken;
	public static String GIYapilan = "";
	public static String BSayisi ="";
	public static String BIGereken;
	public static String BIYapilan = "";	
	public static String GSayisi;
	
	/**
	 * AsiGereken, GirisCkys and GirisTcNo likewise start as null, while the other fields in this
	 * group start as "".
	 */
	public static String AsiYuzde ="";
	public static String AsiGereken;
	public static String AsiYapilan="";
	public static String GebeYuzde="";
	public static String BebekYuzde ="";
	public static String CocukYuzde="";
	public static String GenelYuzde="";
	public static String GirisCkys;
	public static String GirisSaglikNet="";
	public static String GirisTcNo;
	public static String DonemYilAy ="";
	/**
	 * An empty ArrayList is created once when the class loads. getPerformanslist hands out this
	 * same object, so anything added to the returned list goes straight into the shared state.
	 */
	public static List<dataPerf> performanslist = new ArrayList<dataPerf>();
	
	/**
	 * Unlike the other fields this one is private, so only getServisTuru and setServisTuru read or
	 * change it.
	 */
	private static String ServisTuru="";
	
	
	public static String getServisTuru() {
		return ServisTuru;
	}
	public static void setServisTuru(String servisTuru) {
		ServisTuru = servisTuru;
	}
	public static String getDonemYilAy() {
		return DonemYilAy;
	}
	public static void setDonemYilAy(String donemYilAy) {
		DonemYilAy = donemYilAy;
	}
	/**
	 * Returns the live shared reference, not a copy.
	 */
	public static List<dataPerf> getPerformanslist() {
		return performanslist;
	}
	/**
	 * Swaps in the given list object. A list obtained earlier from getPerformanslist is no longer
	 * the shared one after this call, and passing null makes later getPerformanslist calls return
	 * null.
	 */
	public static void setPerformanslist(List<dataPerf> performanslist) {
		Veriler.performanslist = performanslist;
	}
	public static String getGirisTcNo() {
		return GirisTcNo;
	}
	public static void setGirisTcNo(String girisTcNo) {
		GirisTcNo = girisTcNo;
	}
	public static String getGirisCkys() {
		return GirisCkys;
	}
	public static void setGirisCkys(String girisCkys) {
		GirisCkys = girisCkys;
	}
	public static String getGirisSaglikNet() {
		return GirisSaglikNet;
	}
	public static void setGirisSaglikNet(String girisSaglikNet) {
		GirisSaglikNet = girisSaglikNet;
	}
	public static String getGuncellemeZamani() {
		return GuncellemeZamani;
	}
	public static void setGuncellemeZamani(String guncellemeZamani) {
		GuncellemeZamani = guncellemeZamani;
	}
	public static String getAsiYuzde() {
		return AsiYuzde;
	}
	public static void setAsiYuzde(String asiYuzde) {
		AsiYuzde = asiYuzde;
	}
	public static String getAsiGereken() {
		return AsiGereken;
	}
	public static void setAsiGereken(String asiGereken) {
		AsiGereken = asiGereken;
	}
	public static String getAsiYapilan() {
		return AsiYapilan;
	}
	public static void setAsiYapilan(String asiYapilan) {
		AsiYapilan = asiYapilan;
	}
	public static String getGebeYuzde() {
		return GebeYuzde;
	}
	public static void setGebeYuzde(String gebeYuzde) {
		GebeYuzde = gebeYuzde;
	}
	public static String getBebekYuzde() {
		return BebekYuzde;
	}
	public static void setBebekYuzde(String bebekYuzde) {
		BebekYuzde = bebekYuzde;
	}
	public static String getCocukYuzde() {
		return CocukYuzde;
	}
	public static void setCocukYuzde(String cocukYuzde) {
		CocukYuzde = cocukYuzde;
	}
	public static String getGenelYuzde() {
		return GenelYuzde;
	}
	public static void setGenelYuzde(String genelYuzde) {
		GenelYuzde = genelYuzde;
	}
	public static String getKKHastaSayisi() {
		return KKHastaSayisi;
	}
	public static void setKKHastaSayisi(String kKHastaSayisi) {
		KKHastaSayisi = kKHastaSayisi;
	}
	public static String getGHHastaSayisi() {
		return GHHastaSayisi;
	}
	public static void setGHHastaSayisi(String gHHastaSayisi) {
		GHHastaSayisi = gHHastaSayisi;
	}
	public static String getCSayisi() {
		return CSayisi;
	}
	public static void setCSayisi(String cSayisi) {
		CSayisi = cSayisi;
	}
	public static String getBSayisi() {
		return BSayisi;
	}
	public static void setBSayisi(String bSayisi) {
		BSayisi = bSayisi;
	}
	public static String getGSayisi() {
		return GSayisi;
	}
	public static void setGSayisi(String gSayisi) {
		GSayisi = gSayisi;
	}
	public static String getGIGereken() {
		return GIGereken;
	}
	public static void setGIGereken(String gIGereken) {
		GIGereken = gIGereken;
	}
	public static String getGIYapilan() {
		return GIYapilan;
	}
	public static void setGIYapilan(String gIYapilan) {
		GIYapilan = gIYapilan;
	}
	public static String getBIGereken() {
		return BIGereken;
	}
	public static void setBIGereken(String bIGereken) {
		BIGereken = bIGereken;
	}
	public static String getBIYapilan() {
		return BIYapilan;
	}
	public static void setBIYapilan(String bIYapilan) {
		BIYapilan = bIYapilan;
	}
	public static String getCIGereken() {
		return CIGereken;
	}
	public static void setCIGereken(String cIGereken) {
		CIGereken = cIGereken;
	}
	public static String getCIYapilan() {
		return CIYapilan;
	}
	public static void setCIYapilan(String cIYapilan) {
		CIYapilan = cIYapilan;
	}
	
	
	
	
}

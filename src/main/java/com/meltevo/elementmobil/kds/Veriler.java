package com.meltevo.elementmobil.kds;

import java.util.ArrayList;
import java.util.List;

public class Veriler {
	public Veriler() {
		
	}
	public static String GuncellemeZamani="";
	public static String KKHastaSayisi1;
	public static String GHHastaSayisi1 = "";
	public static String CSayisi;
	public static String CIGereken1;
	public static String CIYapilan1 = "";
	public static String GIGereken1;
	public static String GIYapilan1 = "";
	public static String BSayisi ="";
	public static String BIGereken1;
	public static String BIYapilan1 = "";	
	public static String GSayisi;
	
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
	public static List<dataPerf> performanslist = new ArrayList<dataPerf>();
	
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
	public static List<dataPerf> getPerformanslist() {
		return performanslist;
	}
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
	public static String getKKHastaSayisi1() {
		return KKHastaSayisi1;
	}
	public static void setKKHastaSayisi1(String kKHastaSayisi1) {
		KKHastaSayisi1 = kKHastaSayisi1;
	}
	public static String getGHHastaSayisi1() {
		return GHHastaSayisi1;
	}
	public static void setGHHastaSayisi1(String gHHastaSayisi1) {
		GHHastaSayisi1 = gHHastaSayisi1;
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
	public static String getGIGereken1() {
		return GIGereken1;
	}
	public static void setGIGereken1(String gIGereken1) {
		GIGereken1 = gIGereken1;
	}
	public static String getGIYapilan1() {
		return GIYapilan1;
	}
	public static void setGIYapilan1(String gIYapilan1) {
		GIYapilan1 = gIYapilan1;
	}
	public static String getBIGereken1() {
		return BIGereken1;
	}
	public static void setBIGereken1(String bIGereken1) {
		BIGereken1 = bIGereken1;
	}
	public static String getBIYapilan1() {
		return BIYapilan1;
	}
	public static void setBIYapilan1(String bIYapilan1) {
		BIYapilan1 = bIYapilan1;
	}
	public static String getCIGereken1() {
		return CIGereken1;
	}
	public static void setCIGereken1(String cIGereken1) {
		CIGereken1 = cIGereken1;
	}
	public static String getCIYapilan1() {
		return CIYapilan1;
	}
	public static void setCIYapilan1(String cIYapilan1) {
		CIYapilan1 = cIYapilan1;
	}
	
	
	
	
}

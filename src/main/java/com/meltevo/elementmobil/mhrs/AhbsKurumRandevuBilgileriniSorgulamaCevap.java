/*
 * Binds MhrsRestResponse's type parameter to a list of AhbsKurumRandevulariSorgulamaSonuc and adds
 * no members of its own.
 */
package com.meltevo.elementmobil.mhrs;

import java.util.List;

public class AhbsKurumRandevuBilgileriniSorgulamaCevap 
					extends MhrsRestResponse<List<AhbsKurumRandevulariSorgulamaSonuc>>{

    
}

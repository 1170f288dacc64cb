package com.meltevo.elementmobil.mhrs;

/**
 * The payload of the MHRS login reply: the token later requests send as "Bearer".
 */
public class MhrsLoginData {
    private String jwt;

    public String getJwt() {
        return jwt;
    }
}

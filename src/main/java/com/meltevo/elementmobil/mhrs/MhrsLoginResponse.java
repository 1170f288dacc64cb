/*
 * Binds the generic reply wrapper to login data so Gson can read the token.
 */
package com.meltevo.elementmobil.mhrs;

public class MhrsLoginResponse extends MhrsRestResponse<MhrsLoginData> {
}

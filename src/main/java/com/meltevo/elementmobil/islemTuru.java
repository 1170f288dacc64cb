/*
 * Three constants with no fields or methods; DEFAULT is declared first, so its ordinal is 0.
 */
package com.meltevo.elementmobil;

public enum islemTuru {
    DEFAULT,
    KAYITVAR,
    KAYITYOK
}

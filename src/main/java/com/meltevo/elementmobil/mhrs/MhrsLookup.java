/*
 * Generic pair of a value and its display text. The appointment adapter shows only the text for
 * gender.
 */
package com.meltevo.elementmobil.mhrs;

public class MhrsLookup<T> {
    private T val;
    private String valText;

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }

    public String getValText() {
        return valText;
    }

    public void setValText(String valText) {
        this.valText = valText;
    }
}

package com.meltevo.elementmobil.mhrs;

import java.util.List;

/**
 * The envelope of every MHRS reply, filled by Gson: whether it succeeded, its errors, and its payload.
 */
public class MhrsRestResponse<T> {
    private boolean success;
    private List<MhrsMesaj> errors;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public List<MhrsMesaj> getErrors() {
        return errors;
    }

    public T getData() {
        return data;
    }
}

package com.meltevo.elementmobil.entities;

import android.view.View;

public interface ItemClickListener {
    /**
     * Gets the clicked view and its position. The implementation decides what happens.
     */
    void onItemClick(View view, int position);

    //event yapısı için kullanılıyor.
    //tıklandığı zaman yapılacak olayı belirtmek için kullanılıyor.
}

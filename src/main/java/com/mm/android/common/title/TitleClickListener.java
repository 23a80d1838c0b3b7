package com.mm.android.common.title;

import android.view.View;

/**
 * Click on one of CommonTitle's buttons.
 */
public interface TitleClickListener {
    void onClick(View view);
}

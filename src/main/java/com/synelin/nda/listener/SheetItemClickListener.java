/*
 * Single-method callback that receives an Android View from the caller.
 */
package com.synelin.nda.listener;

import android.view.View;

public interface SheetItemClickListener {
    void onItemClicked(View item);
}

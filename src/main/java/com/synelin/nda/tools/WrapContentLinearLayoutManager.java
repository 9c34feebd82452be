package com.synelin.nda.tools;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for lists whose adapter data can change between a notify call and
 * the next layout: the IndexOutOfBoundsException RecyclerView then throws ("Inconsistency
 * detected") is logged instead of crashing the screen.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = WrapContentLinearLayoutManager.class.getSimpleName();

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.e(TAG, "onLayoutChildren", e);
        }
    }
}

/*
 * Wraps a loading row view for a RecyclerView and holds no fields of its own.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class LoadingHolder extends RecyclerView.ViewHolder {

    public LoadingHolder(@NonNull View loadingView) {
        super(loadingView);
        ButterKnife.bind(this, loadingView);
    }
}

/*
 * Shows a list of drawables in a RecyclerView, one ImageView per item, using a row layout resource
 * chosen by the caller. onCreateViewHolder inflates that layout and finds the ImageView with id
 * mask, and onBindViewHolder sets the drawable at the row's position.
 */
package com.synelin.nda.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.synelin.nda.R;

import java.util.List;

public class RecyclerViewMaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Drawable> listMask;
    private int recyclerItemRes;

    public RecyclerViewMaskAdapter(int recyclerItemRes, List<Drawable> listMask) {
        this.recyclerItemRes = recyclerItemRes;
        this.listMask = listMask;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(recyclerItemRes, parent, false);
        return new ViewHolderPastilles(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderPastilles) holder).mask.setImageDrawable(listMask.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return (listMask != null) ? listMask.size() : 0;
    }


    private class ViewHolderPastilles extends RecyclerView.ViewHolder {

        private ImageView mask;

        ViewHolderPastilles(View itemView) {
            super(itemView);
            // The supplied layout must contain a view with id mask, since findViewById returns
            // null when it is absent and binding would then fail.
            mask = itemView.findViewById(R.id.mask);
        }


    }

}

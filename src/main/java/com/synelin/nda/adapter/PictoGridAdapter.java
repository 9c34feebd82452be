/*
 * Feeds a grid of topics. Each cell shows the topic's name in the app's font and, when the topic
 * has a picture URL, that picture loaded through the app's shared Picasso instance. The adapter
 * keeps the caller's list itself rather than a copy.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.user.Topic;

import java.util.ArrayList;

public class PictoGridAdapter extends BaseAdapter {

    String urlImage ="";

    ArrayList<Topic> topics;

    LayoutInflater inflater;

    Context context;

    public PictoGridAdapter(Context context, ArrayList<Topic> topics) {
        this.topics = topics;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views and getView never reaches
        // topics while it is null.
        if(topics == null)return 0;
        return topics.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions beyond the list still throw from ArrayList.get; only a null list yields null.
        if(topics != null)return topics.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Views are inflated only once and filled for the current position on every call,
        // so a recycled view shows the topic at its new position.
        if (view == null){
            view = inflater.inflate(R.layout.interessed_grid_item, viewGroup, false);
        }
            ImageView image = view.findViewById(R.id.item_image);
            TextView name = view.findViewById(R.id.item_text);

            name.setText(topics.get(position).getName());
            name.setTypeface(NdaApplication.app().getFont().getByName(1));

            if (topics.get(position).getPicture_url() != null && !topics.get(position).getPicture_url().isEmpty()){
                NdaApplication.app().getPicasso().load(urlImage + topics.get(position).getPicture_url()).into(image);
            } else {
                // Without a URL, any pending load for this recycled ImageView is cancelled and its
                // drawable is cleared, so the cell cannot keep or later receive another topic's
                // picture.
                NdaApplication.app().getPicasso().cancelRequest(image);
                image.setImageDrawable(null);
            }

        return view;
    }
}

/*
 * Backs a list with a fixed string array. getCount bounds the positions, and getView reuses the
 * given row view or inflates popup_bottom_list_item, then sets the font and the text for that
 * position.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;

/**
 * One text row per entry of the given array, for the bottom sheet's list. A null array shows
 * nothing.
 */
public class PopupBottomAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] items;

    public PopupBottomAdapter(Context context, String[] items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // With a null array the count is 0, so the list does not reach getItem or getView, both of
        // which index the array directly.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is, so the row layout's root must be a TextView.
        TextView textView = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.popup_bottom_list_item, parent, false));
        textView.setTypeface(NdaApplication.app().getFont().getByName(1));
        textView.setText(items[position]);
        return textView;
    }
}

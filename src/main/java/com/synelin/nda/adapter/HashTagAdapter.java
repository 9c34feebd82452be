/*
 * Shows hashtags in a RecyclerView, limited to the first five entries of the list. Each row shows
 * the hashtag's toString text. Tapping a row's container reports that hashtag to the listener
 * given through setHashTagListener, if one is set. setHashTags only swaps the list reference and
 * does not itself notify the RecyclerView.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.R;
import com.synelin.nda.listener.HashTagSelectListener;
import com.synelin.nda.model.story.HashTag;

import java.util.ArrayList;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagHolder> {
  private ArrayList<HashTag> hashTags;
  private HashTagSelectListener hashTagListener;

  private LayoutInflater inflater;

  public HashTagAdapter(Context context, ArrayList<HashTag> hashTags) {
    this.hashTags = hashTags;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public HashTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.hash_tag_item, parent, false);

    return new HashTagHolder(view);
  }

  @Override
  public void onBindViewHolder(HashTagHolder holder, int position) {
    holder.hashTagTxt.setText(hashTags.get(position).toString());
    holder.container.setOnClickListener(view -> {
      // Taps made before any listener is set do nothing.
      if (hashTagListener != null) {
        hashTagListener.onHashTagSelected(hashTags.get(position));
      }
    });
  }

  @Override
  public int getItemCount() {
    // Caps the count, so a list of 8 hashtags shows 5 rows while a list of 3 shows 3.
    if (hashTags.size() > 5) return 5;
    return hashTags.size();
  }

  public ArrayList<HashTag> getHashTags() {
    return hashTags;
  }

  public void setHashTags(ArrayList<HashTag> hashTags) {
    this.hashTags = hashTags;
  }

  public void setHashTagListener(HashTagSelectListener hashTagListener) {
    this.hashTagListener = hashTagListener;
  }

  static class HashTagHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.hash_tag_txt) TextView hashTagTxt;
    @BindView(R.id.hash_tag_container) RelativeLayout container;

    public HashTagHolder(View itemView) {
      super(itemView);
      // Fills the annotated fields through the matching view binding, which must happen before
      // onBindViewHolder uses them.
      ButterKnife.bind(this, itemView);
    }
  }
}

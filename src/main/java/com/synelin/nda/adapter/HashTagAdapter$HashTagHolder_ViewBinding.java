/*
 * Assigns the hashtag row holder's text view and container from views found by id in the row, and
 * clears those references on unbind. Unbinding works only once, since a second call finds no
 * target and throws.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class HashTagAdapter$HashTagHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashTagHolder target;

  public HashTagAdapter$HashTagHolder_ViewBinding(HashTagAdapter.HashTagHolder target, View source) {
    this.target = target;

    // If a view is missing or has another type, the lookup fails with an error naming the field.
    target.hashTagTxt = Utils.findRequiredViewAsType(source, R.id.hash_tag_txt, "field 'hashTagTxt'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.hash_tag_container, "field 'container'", RelativeLayout.class);
  }

  @Override public void unbind() {
    HashTagAdapter.HashTagHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagTxt = null;
    target.container = null;
  }
}

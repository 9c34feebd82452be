/*
 * Binds eleven view fields of StoriesFragment to the views with matching ids in an inflated layout
 * and releases them again. The constructor looks up each id in the source view, casts it to the
 * field's type where a class is given, and writes the result straight into the fragment's fields.
 * unbind nulls the same eleven fields and clears the target, so it can run only once per binding.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.HashTagSelectEditText;

public class StoriesFragment_ViewBinding implements Unbinder {
  private StoriesFragment target;

  @UiThread
  public StoriesFragment_ViewBinding(StoriesFragment target, View source) {
    this.target = target;

    // A missing id makes the lookup throw with the quoted field name in the message, so the layout
    // must contain every id listed here; a view of another class fails the cast.
    target.recycleViewStories = Utils.findRequiredViewAsType(source, R.id.rv_stories, "field 'recycleViewStories'", RecyclerView.class);
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.search_stories, "field 'mEditTextSearch'", HashTagSelectEditText.class);
    target.searchByHashTagRecycleView = Utils.findRequiredViewAsType(source, R.id.search_hash_tags_recycle_view, "field 'searchByHashTagRecycleView'", RecyclerView.class);
    target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.storiesSearch, "field 'imageViewSearch'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // This field and mHeader and mCritria are bound as plain View with no cast, so a view of any
    // type with these ids is accepted.
    target.mSearchContainer = Utils.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.storiesTitle, "field 'mTitle'", TextView.class);
    target.mHeader = Utils.findRequiredView(source, R.id.storiesHeader, "field 'mHeader'");
    target.mCritria = Utils.findRequiredView(source, R.id.storiesTitleCriteria, "field 'mCritria'");
    target.mImageViewTitleClear = Utils.findRequiredViewAsType(source, R.id.storiesTitleClear, "field 'mImageViewTitleClear'", ImageView.class);
    target.mImageViewTitleSearch = Utils.findRequiredViewAsType(source, R.id.storiesTitleSearch, "field 'mImageViewTitleSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoriesFragment target = this.target;
    // A second unbind, after this binding was already cleared, finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewStories = null;
    target.mEditTextSearch = null;
    target.searchByHashTagRecycleView = null;
    target.imageViewSearch = null;
    target.refreshLayout = null;
    target.mSearchContainer = null;
    target.mTitle = null;
    target.mHeader = null;
    target.mCritria = null;
    target.mImageViewTitleClear = null;
    target.mImageViewTitleSearch = null;
  }
}

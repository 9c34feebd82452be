/*
 * Fills the stories loader holder's progress field with the row's progress_stories_list view,
 * failing when that view is absent, and clears the field again on unbind.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyStoriesListAdapter$LoaderHolder_ViewBinding implements Unbinder {
  private MyStoriesListAdapter.LoaderHolder target;

  public MyStoriesListAdapter$LoaderHolder_ViewBinding(MyStoriesListAdapter.LoaderHolder target,
      View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_stories_list, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyStoriesListAdapter.LoaderHolder target = this.target;
    // The target is dropped after the first unbind, so a second call throws instead of clearing
    // the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}

/*
 * Attaches the loader row's progress bar to its holder and detaches it again. The constructor
 * finds the bar under the row view and fails if it is missing or of another type; unbind nulls the
 * field and throws if it is called a second time.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class UsersLikeListAdapter$LoaderHolder_ViewBinding implements Unbinder {
  private UsersLikeListAdapter.LoaderHolder target;

  @UiThread
  public UsersLikeListAdapter$LoaderHolder_ViewBinding(UsersLikeListAdapter.LoaderHolder target,
      View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_stories_list, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersLikeListAdapter.LoaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}

/*
 * Attaches the empty-state holder's text view for the stories adapter and detaches it again. The
 * constructor finds the view under the row root and assigns it to the holder's field, and unbind
 * clears that field along with this binding's own reference.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class UserStoriesAdapter$EmptyUserStoriesHolder_ViewBinding implements Unbinder {
  private UserStoriesAdapter.EmptyUserStoriesHolder target;

  @UiThread
  public UserStoriesAdapter$EmptyUserStoriesHolder_ViewBinding(
      UserStoriesAdapter.EmptyUserStoriesHolder target, View source) {
    this.target = target;

    target.recentlyTxt = Utils.findRequiredViewAsType(source, R.id.tv_empty_user_stories, "field 'recentlyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserStoriesAdapter.EmptyUserStoriesHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing it again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentlyTxt = null;
  }
}

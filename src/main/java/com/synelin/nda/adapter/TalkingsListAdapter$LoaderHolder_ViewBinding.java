/*
 * Copies the loader row's progress bar from the row view into its holder, and nulls that reference
 * on unbind. Unbind works only once: a second call finds the target already cleared and throws.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class TalkingsListAdapter$LoaderHolder_ViewBinding implements Unbinder {
  private TalkingsListAdapter.LoaderHolder target;

  public TalkingsListAdapter$LoaderHolder_ViewBinding(TalkingsListAdapter.LoaderHolder target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_stories_list, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TalkingsListAdapter.LoaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}

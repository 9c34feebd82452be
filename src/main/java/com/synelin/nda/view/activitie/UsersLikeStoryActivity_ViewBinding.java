/*
 * Looks up an ImageButton and a RecyclerView by id and stores them in the activity's fields, after
 * the base binding has set its own. unbind nulls them before calling the base unbind, so a binding
 * can be released only once.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

/**
 * Binds UsersLikeStoryActivity's view fields by id; extends the base binding so inherited fields are bound too.
 */
public class UsersLikeStoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UsersLikeStoryActivity target;

  @UiThread
  public UsersLikeStoryActivity_ViewBinding(UsersLikeStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsersLikeStoryActivity_ViewBinding(UsersLikeStoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted text names the field in the error raised when the layout lacks this id or the
    // view there has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.userLikesRecyclerView = Utils.findRequiredViewAsType(source, R.id.likes_recycler_view, "field 'userLikesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UsersLikeStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.userLikesRecyclerView = null;

    super.unbind();
  }
}

/*
 * Connects PreviewStoryActivity's nine view fields to the views of its layout by id and clears
 * them again. The one-argument constructor uses the window's decor view as the search root. Each
 * required lookup fails, naming the field, if the view is missing or not of the expected class.
 * The base binding is set up first and released last.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;

public class PreviewStoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PreviewStoryActivity target;

  public PreviewStoryActivity_ViewBinding(PreviewStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewStoryActivity_ViewBinding(PreviewStoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.storyPicture = Utils.findRequiredViewAsType(source, R.id.story_picture, "field 'storyPicture'", ImageView.class);
    target.seenTxt = Utils.findRequiredViewAsType(source, R.id.seen_txt, "field 'seenTxt'", TextView.class);
    target.likedTxt = Utils.findRequiredViewAsType(source, R.id.liked_txt, "field 'likedTxt'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    target.openStory = Utils.findRequiredViewAsType(source, R.id.open_story, "field 'openStory'", Button.class);
    target.deleteStory = Utils.findRequiredViewAsType(source, R.id.delete_story, "field 'deleteStory'", Button.class);
    target.deleteStoryPopup = Utils.findRequiredViewAsType(source, R.id.delete_story_popup, "field 'deleteStoryPopup'", TextView.class);
    target.transparentContainer = Utils.findRequiredViewAsType(source, R.id.transparent_container, "field 'transparentContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreviewStoryActivity target = this.target;
    // unbind works once: target is cleared before the fields, so a second call throws instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyPicture = null;
    target.seenTxt = null;
    target.likedTxt = null;
    target.createdAt = null;
    target.openStory = null;
    target.deleteStory = null;
    target.deleteStoryPopup = null;
    target.transparentContainer = null;
    target.container = null;

    // Fields of this class are nulled before the base class releases its own bindings.
    super.unbind();
  }
}

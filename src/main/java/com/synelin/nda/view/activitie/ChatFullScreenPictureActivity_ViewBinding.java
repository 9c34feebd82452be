/*
 * Binds the full-screen picture activity's container and image view after the base binding, and on
 * unbind nulls both before calling the base unbind. A second unbind throws.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.synelin.nda.R;

/**
 * The base binding runs first in the constructor and is released last in unbind.
 */
public class ChatFullScreenPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChatFullScreenPictureActivity target;

  public ChatFullScreenPictureActivity_ViewBinding(ChatFullScreenPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatFullScreenPictureActivity_ViewBinding(ChatFullScreenPictureActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.pictureImageView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'pictureImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatFullScreenPictureActivity target = this.target;
    // The target reference is nulled right after this check, so only the first unbind passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseContainer = null;
    target.pictureImageView = null;

    // This class's fields are cleared before the base bindings are released.
    super.unbind();
  }
}

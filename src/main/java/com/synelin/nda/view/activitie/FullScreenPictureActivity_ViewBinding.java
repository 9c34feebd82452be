/*
 * Binds the pager, container and indicator of a FullScreenPictureActivity by id, from a given view
 * or from the activity's decor view. unbind nulls the three fields and then the superclass
 * bindings.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CircleTabIndicator;
import com.synelin.nda.view.customView.UserPicturesViewPager;

public class FullScreenPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FullScreenPictureActivity target;

  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target, View source) {
    super(target, source);

    this.target = target;

    // These are required lookups: a missing id, or a view that is not a UserPicturesViewPager,
    // RelativeLayout or CircleTabIndicator respectively, fails binding with an exception.
    target.pager = Utils.findRequiredViewAsType(source, R.id.photos_viewpager, "field 'pager'", UserPicturesViewPager.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CircleTabIndicator.class);
  }

  @Override
  public void unbind() {
    FullScreenPictureActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.baseContainer = null;
    target.pagerIndicator = null;

    super.unbind();
  }
}

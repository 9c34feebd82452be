/*
 * Wires the annotated view fields of PublicUserProfileActivity to the views of a layout, and
 * clears them again. The one-argument constructor binds against the window's decor view. The
 * two-argument form lets the base binding run first, then looks up each id and casts it to the
 * field's type, failing with the quoted field name if a view is missing or of another type. unbind
 * may run only once: it drops the target, nulls every field, then lets the base class clear its
 * own.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

public class PublicUserProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null here as the marker that the bindings
   * are already cleared.
   */
  private PublicUserProfileActivity target;

  public PublicUserProfileActivity_ViewBinding(PublicUserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublicUserProfileActivity_ViewBinding(PublicUserProfileActivity target, View source) {
    // The base binding runs first, so inherited fields are set before this class's fields.
    super(target, source);

    this.target = target;

    target.interestedGrid = Utils.findRequiredViewAsType(source, R.id.interessted_by_grid, "field 'interestedGrid'", ExpandableHeightGridView.class);
    target.discoverMeTxt = Utils.findRequiredViewAsType(source, R.id.discover_me_txt, "field 'discoverMeTxt'", TextView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
    target.userAgeTxt = Utils.findRequiredViewAsType(source, R.id.age_city_txt, "field 'userAgeTxt'", TextView.class);
    target.userInterestedByTxt = Utils.findRequiredViewAsType(source, R.id.interested_by_txt, "field 'userInterestedByTxt'", TextView.class);
    target.userDescriptiontxt = Utils.findRequiredViewAsType(source, R.id.user_desc_txt, "field 'userDescriptiontxt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
    target.menuBtn = Utils.findRequiredViewAsType(source, R.id.menu_btn, "field 'menuBtn'", ImageButton.class);
    target.topicsContainer = Utils.findRequiredViewAsType(source, R.id.topics_container, "field 'topicsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PublicUserProfileActivity target = this.target;
    // A second unbind fails here rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interestedGrid = null;
    target.discoverMeTxt = null;
    target.userNameTxt = null;
    target.userAgeTxt = null;
    target.userInterestedByTxt = null;
    target.userDescriptiontxt = null;
    target.back = null;
    target.userPicture = null;
    target.menuBtn = null;
    target.topicsContainer = null;

    // The base class clears its fields last, mirroring the order used in the constructor.
    super.unbind();
  }
}

/*
 * Uses Butterknife to look up the back button, title, pager and tab layout by id under a root view
 * and store them in the activity's fields. Utils.findRequiredViewAsType fails when an id is
 * missing or has the wrong type. unbind clears the fields and then the superclass bindings.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.tools.CustomViewPager;
import com.synelin.nda.view.customView.CustomTabLayout;

public class ProfileManagementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileManagementActivity target;

  public ProfileManagementActivity_ViewBinding(ProfileManagementActivity target) {
    // The window's decor view is used as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileManagementActivity_ViewBinding(ProfileManagementActivity target, View source) {
    super(target, source);

    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpagerProfileManagement, "field 'pager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutProfileManagement, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  public void unbind() {
    ProfileManagementActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.actionBarTitle = null;
    target.pager = null;
    target.tabLayout = null;

    // The superclass is released after this class's own fields.
    super.unbind();
  }
}

/*
 * Looks up the tab bar and search mask views by id and stores them in the activity's fields, after
 * the base binding has set its own. unbind nulls these fields and then calls the base unbind. A
 * second call throws, because target is already null.
 */
package com.synelin.nda.view.activitie;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.synelin.nda.R;

/**
 * Binds ConnectedHomeActivity's view fields by id; extends the base binding so inherited fields are bound too.
 */
public class ConnectedHomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConnectedHomeActivity target;

  @UiThread
  public ConnectedHomeActivity_ViewBinding(ConnectedHomeActivity target) {
    // The decor view is the window's root, so any id in the activity's content can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectedHomeActivity_ViewBinding(ConnectedHomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'tabLayout'", TabLayout.class);
    target.mSearchMask = Utils.findRequiredView(source, R.id.home_search_mask, "field 'mSearchMask'");
  }

  @Override
  public void unbind() {
    ConnectedHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mSearchMask = null;

    super.unbind();
  }
}

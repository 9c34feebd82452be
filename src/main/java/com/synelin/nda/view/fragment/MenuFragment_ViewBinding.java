/*
 * Binds MenuFragment's single RecyclerView field from the inflated layout by id, and clears it on
 * unbind; calling unbind a second time throws an IllegalStateException.
 */
package com.synelin.nda.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.burgerMenuList = Utils.findRequiredViewAsType(source, R.id.burger_menu, "field 'burgerMenuList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.burgerMenuList = null;
  }
}

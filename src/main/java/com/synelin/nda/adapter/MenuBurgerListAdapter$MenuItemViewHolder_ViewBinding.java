/*
 * Looks up the five views of a burger menu row by id and assigns them to the holder's fields. It
 * fails with an error naming the field if any view is missing or of the wrong type. unbind sets
 * all five fields to null, so the holder no longer references the row's views. A second unbind
 * call throws, because the target has already been cleared.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MenuBurgerListAdapter$MenuItemViewHolder_ViewBinding implements Unbinder {
  private MenuBurgerListAdapter.MenuItemViewHolder target;

  public MenuBurgerListAdapter$MenuItemViewHolder_ViewBinding(MenuBurgerListAdapter.MenuItemViewHolder target,
      View source) {
    this.target = target;

    target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_ic, "field 'menuIcon'", ImageView.class);
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'menuTitle'", TextView.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.notifContainer = Utils.findRequiredViewAsType(source, R.id.notif_container, "field 'notifContainer'", RelativeLayout.class);
    target.notifTxt = Utils.findRequiredViewAsType(source, R.id.notif_txt, "field 'notifTxt'", TextView.class);
  }

  @Override public void unbind() {
    MenuBurgerListAdapter.MenuItemViewHolder target = this.target;
    // Because target is cleared just below, any later call to unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuIcon = null;
    target.menuTitle = null;
    target.baseContainer = null;
    target.notifContainer = null;
    target.notifTxt = null;
  }
}

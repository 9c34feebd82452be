/*
 * Binds EmojiDialog's pager and tab layout fields by resource id and clears them on unbind. It
 * attaches no listeners, because the dialog wires its own.
 */
package com.synelin.nda.view.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.synelin.nda.R;

public class EmojiDialog_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second call throws instead of clearing twice.
   */
  private EmojiDialog target;

  public EmojiDialog_ViewBinding(EmojiDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Either lookup throws if its id is missing or the view has a different type.
   */
  public EmojiDialog_ViewBinding(EmojiDialog target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.page_emojis, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_emojis, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    EmojiDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
  }
}

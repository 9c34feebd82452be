/*
 * Binds each view field of ContactDetailsActivity to its view in the layout and later releases
 * those fields. The constructor first lets the base binding do its own lookups, then finds every
 * required id under a root view, casts it to the field's class and stores it on the activity.
 * unbind clears the same fields and then releases the base. The constructor must run after the
 * activity's content view is set, and unbind may run only once per binding.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CircleTabIndicator;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

public class ContactDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and reset to null by unbind. A null value marks this binding as already
   * released.
   */
  private ContactDetailsActivity target;

  @UiThread
  public ContactDetailsActivity_ViewBinding(ContactDetailsActivity target) {
    // Uses the window's decor view as the search root, so any view in the whole window can be
    // found, not only those inside the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailsActivity_ViewBinding(ContactDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // class. A layout change that drops or retypes one of these views therefore fails when the
    // screen binds, not later when the field is used.
    target.topicsContainer = Utils.findRequiredViewAsType(source, R.id.topics_container, "field 'topicsContainer'", RelativeLayout.class);
    target.interestedGrid = Utils.findRequiredViewAsType(source, R.id.interessted_by_grid, "field 'interestedGrid'", ExpandableHeightGridView.class);
    target.discoverMeTxt = Utils.findRequiredViewAsType(source, R.id.discover_me_txt, "field 'discoverMeTxt'", TextView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
    target.userAgeTxt = Utils.findRequiredViewAsType(source, R.id.age_city_txt, "field 'userAgeTxt'", TextView.class);
    target.userInterestedByTxt = Utils.findRequiredViewAsType(source, R.id.interested_by_txt, "field 'userInterestedByTxt'", TextView.class);
    target.userDescriptiontxt = Utils.findRequiredViewAsType(source, R.id.user_desc_txt, "field 'userDescriptiontxt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.picturesPager = Utils.findRequiredViewAsType(source, R.id.pictures_pager, "field 'picturesPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CircleTabIndicator.class);
  }

  @Override
  public void unbind() {
    ContactDetailsActivity target = this.target;
    // A second unbind fails fast instead of silently clearing an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicsContainer = null;
    target.interestedGrid = null;
    target.discoverMeTxt = null;
    target.userNameTxt = null;
    target.userAgeTxt = null;
    target.userInterestedByTxt = null;
    target.userDescriptiontxt = null;
    target.back = null;
    target.picturesPager = null;
    target.pagerIndicator = null;

    // Runs after this class's own fields are cleared, so the base releases its bindings last.
    super.unbind();
  }
}

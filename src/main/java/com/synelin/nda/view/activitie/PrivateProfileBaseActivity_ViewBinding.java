/*
 * Binds the views of the private profile screen to fields of the activity, on top of the bindings
 * its superclass makes, and clears them again. The one-argument constructor searches from the
 * window's decor view. The two-argument constructor lets the superclass bind its own fields first
 * and then assigns each field declared here. unbind nulls every field set here and then delegates
 * to the superclass; calling it a second time throws.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CircleTabIndicator;

public class PrivateProfileBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivateProfileBaseActivity target;

  public PrivateProfileBaseActivity_ViewBinding(PrivateProfileBaseActivity target) {
    // The decor view holds the whole window, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateProfileBaseActivity_ViewBinding(PrivateProfileBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so each of these ids must be present in every layout this activity is bound
    // to.
    target.picturesPager = Utils.findRequiredViewAsType(source, R.id.pictures_pager, "field 'picturesPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", CircleTabIndicator.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
    target.userAgeTxt = Utils.findRequiredViewAsType(source, R.id.age_city_txt, "field 'userAgeTxt'", TextView.class);
    target.userInterestedByTxt = Utils.findRequiredViewAsType(source, R.id.interested_by_txt, "field 'userInterestedByTxt'", TextView.class);
    target.userDescriptiontxt = Utils.findRequiredViewAsType(source, R.id.user_desc_txt, "field 'userDescriptiontxt'", TextView.class);
    // Plain findViewById leaves the field null when the layout lacks the id, so code that uses
    // updateProfileBtn, doNotForgetContainer or sendMsgContainer must allow for null; the same
    // holds for the three findOptionalViewAsType lookups below.
    target.updateProfileBtn = source.findViewById(R.id.update_profile_btn);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.emptyStoriesTxt = Utils.findOptionalViewAsType(source, R.id.no_stories_at_moment, "field 'emptyStoriesTxt'", TextView.class);
    target.emptyStoriesContainer = Utils.findRequiredViewAsType(source, R.id.empty_stories_container, "field 'emptyStoriesContainer'", RelativeLayout.class);
    target.createStoryTxt = Utils.findOptionalViewAsType(source, R.id.create_story_txt, "field 'createStoryTxt'", TextView.class);
    target.createStoryContainer = Utils.findOptionalViewAsType(source, R.id.create_story_container, "field 'createStoryContainer'", LinearLayout.class);
    target.recycleViewStories = Utils.findRequiredViewAsType(source, R.id.rv_stories, "field 'recycleViewStories'", RecyclerView.class);
    target.myStoriesContainer = Utils.findRequiredViewAsType(source, R.id.my_stories_container, "field 'myStoriesContainer'", RelativeLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.doNotForgetContainer = source.findViewById(R.id.do_not_forget_container);
    target.sendMsgContainer = source.findViewById(R.id.send_msg_container);
  }

  @Override
  public void unbind() {
    PrivateProfileBaseActivity target = this.target;
    // target works as the bound flag: clearing it before anything else makes a repeated unbind
    // throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picturesPager = null;
    target.pagerIndicator = null;
    target.userNameTxt = null;
    target.userAgeTxt = null;
    target.userInterestedByTxt = null;
    target.userDescriptiontxt = null;
    target.updateProfileBtn = null;
    target.back = null;
    target.emptyStoriesTxt = null;
    target.emptyStoriesContainer = null;
    target.createStoryTxt = null;
    target.createStoryContainer = null;
    target.recycleViewStories = null;
    target.myStoriesContainer = null;
    target.nestedScrollView = null;
    target.doNotForgetContainer = null;
    target.sendMsgContainer = null;

    // The superclass clears its own fields last, the reverse of the constructor, where it bound
    // them first.
    super.unbind();
  }
}

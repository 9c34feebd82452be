/*
 * Links each bound field of StoryDetailsActivity to its layout view by id and sends block icon
 * clicks to onBlockClick; unbind() undoes both. The one-argument constructor searches the window's
 * decor view, so the content view must already be set when it runs. A missing view or a view of
 * the wrong type fails at construction with the field name given in the message.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomTabIndicator;
import com.synelin.nda.view.customView.StoryDetailsViewPager;

public class StoryDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StoryDetailsActivity target;

  /**
   * Kept so unbind() can still remove the click listener after the activity's fields are cleared.
   */
  private View blockView;

  public StoryDetailsActivity_ViewBinding(StoryDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoryDetailsActivity_ViewBinding(final StoryDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.photos_viewpager, "field 'pager'", StoryDetailsViewPager.class);
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", CustomTabIndicator.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like_btn, "field 'like'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.hashTag = Utils.findRequiredViewAsType(source, R.id.hash_tag_txt, "field 'hashTag'", TextView.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userName'", TextView.class);
    target.groupUserDetails = Utils.findRequiredViewAsType(source, R.id.group_user_details, "field 'groupUserDetails'", Group.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", ConstraintLayout.class);
    target.seenLikeContainer = Utils.findRequiredViewAsType(source, R.id.seen_like_container, "field 'seenLikeContainer'", Group.class);
    target.seenText = Utils.findRequiredViewAsType(source, R.id.seen_txt, "field 'seenText'", TextView.class);
    target.likeTxt = Utils.findRequiredViewAsType(source, R.id.liked_txt, "field 'likeTxt'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_block, "field 'mBlock' and method 'onBlockClick'");
    target.mBlock = view;
    blockView = view;
    // DebouncingOnClickListener drops clicks that come right after one another, so quick taps open
    // the block sheet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoryDetailsActivity target = this.target;
    // A second unbind() throws, because target is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabIndicator = null;
    target.like = null;
    target.progress = null;
    target.hashTag = null;
    target.userPicture = null;
    target.userName = null;
    target.groupUserDetails = null;
    target.baseContainer = null;
    target.seenLikeContainer = null;
    target.seenText = null;
    target.likeTxt = null;
    target.mBlock = null;

    blockView.setOnClickListener(null);
    blockView = null;

    // The parent's bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}

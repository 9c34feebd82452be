/*
 * Binds the public profile screen's views into PublicProfileActivity fields and wires six click
 * targets to its handler methods through Butterknife. Each lookup is required, and the description
 * string names the field or method in the error when the id is missing. The constructor fills
 * fields and attaches listeners. unbind nulls the fields, detaches every listener and then
 * releases the superclass.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

public class PublicProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublicProfileActivity target;

  /**
   * These six view references exist only so unbind can remove the listeners; the activity may not
   * hold refuse and back at all.
   */
  private View directMessageBtnView;

  private View directMsgBtnContainerView;

  private View useBoostersBtnContainerView;

  private View acceptView;

  private View refuseView;

  private View backView;

  public PublicProfileActivity_ViewBinding(PublicProfileActivity target) {
    // The one-argument form searches the whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PublicProfileActivity_ViewBinding(final PublicProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mNAme = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'mNAme'", TextView.class);
    target.mContactAgeAddress = Utils.findRequiredViewAsType(source, R.id.contactAgeAddress, "field 'mContactAgeAddress'", TextView.class);
    target.mContactInterest = Utils.findRequiredViewAsType(source, R.id.contactInterest, "field 'mContactInterest'", TextView.class);
    target.mContactDescription = Utils.findRequiredViewAsType(source, R.id.contactDescription, "field 'mContactDescription'", TextView.class);
    target.mCardsLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardsLayout'", CardsLayout.class);
    target.mRequiredNbrBoosters = Utils.findRequiredViewAsType(source, R.id.tv_required_nbr_boosters, "field 'mRequiredNbrBoosters'", TextView.class);
    target.mRequiredBoostersImage = Utils.findRequiredViewAsType(source, R.id.iv_required_nbr_boosters, "field 'mRequiredBoostersImage'", ImageView.class);
    target.mUseBoosterSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_activate_boosters_subtitle, "field 'mUseBoosterSubTitle'", TextView.class);
    // The button is bound both as a field and as a click target, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.directMessageBtn, "field 'mDirectMessageBtn' and method 'showDirectMessage'");
    target.mDirectMessageBtn = view;
    directMessageBtnView = view;
    // Butterknife's debouncing listener drops repeat taps that arrive together, so a double tap
    // calls showDirectMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDirectMessage();
      }
    });
    target.mDirectMsgSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_direct_message_subtitle, "field 'mDirectMsgSubTitle'", TextView.class);
    target.mDMRequiredNbrBoosters = Utils.findRequiredViewAsType(source, R.id.tv_dm_required_nbr_boosters, "field 'mDMRequiredNbrBoosters'", TextView.class);
    target.mDMRequiredBoostersImage = Utils.findRequiredViewAsType(source, R.id.iv_dm_required_nbr_boosters, "field 'mDMRequiredBoostersImage'", ImageView.class);
    // The container for the direct-message booster prompt is clickable as a whole and routes to
    // directMessageBoostersClick.
    view = Utils.findRequiredView(source, R.id.rl_direct_message_boosters_required, "field 'mDirectMsgBtnContainer' and method 'directMessageBoostersClick'");
    target.mDirectMsgBtnContainer = view;
    directMsgBtnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directMessageBoostersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_boosters_required, "field 'mUseBoostersBtnContainer' and method 'boostersClick'");
    target.mUseBoostersBtnContainer = view;
    useBoostersBtnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boostersClick();
      }
    });
    // These three are bound as plain View because only generic View operations are needed on them.
    target.mBoostersMask = Utils.findRequiredView(source, R.id.boostersContainer, "field 'mBoostersMask'");
    target.mDirectMsgMask = Utils.findRequiredView(source, R.id.ll_direct_message, "field 'mDirectMsgMask'");
    target.mHasBoosters = Utils.findRequiredView(source, R.id.ll_has_nbr_boosters, "field 'mHasBoosters'");
    target.mBoosterCount = Utils.findRequiredViewAsType(source, R.id.booster_count, "field 'mBoosterCount'", TextView.class);
    target.topicsContainer = Utils.findRequiredViewAsType(source, R.id.topics_container, "field 'topicsContainer'", RelativeLayout.class);
    target.interestedGrid = Utils.findRequiredViewAsType(source, R.id.interessted_by_grid, "field 'interestedGrid'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.accept, "field 'accept' and method 'onAcceptClick'");
    // The view is found first as a plain View for the listener, then cast to ImageButton for the
    // field. A wrong type fails here with the field name.
    target.accept = Utils.castView(view, R.id.accept, "field 'accept'", ImageButton.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    // Refuse and back are bound only as click targets; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.refuse, "method 'onRefuseClick'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PublicProfileActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mNAme = null;
    target.mContactAgeAddress = null;
    target.mContactInterest = null;
    target.mContactDescription = null;
    target.mCardsLayout = null;
    target.mRequiredNbrBoosters = null;
    target.mRequiredBoostersImage = null;
    target.mUseBoosterSubTitle = null;
    target.mDirectMessageBtn = null;
    target.mDirectMsgSubTitle = null;
    target.mDMRequiredNbrBoosters = null;
    target.mDMRequiredBoostersImage = null;
    target.mDirectMsgBtnContainer = null;
    target.mUseBoostersBtnContainer = null;
    target.mBoostersMask = null;
    target.mDirectMsgMask = null;
    target.mHasBoosters = null;
    target.mBoosterCount = null;
    target.topicsContainer = null;
    target.interestedGrid = null;
    target.accept = null;

    // Each anonymous listener captured target, so removing it drops the views' reference to the
    // activity.
    directMessageBtnView.setOnClickListener(null);
    directMessageBtnView = null;
    directMsgBtnContainerView.setOnClickListener(null);
    directMsgBtnContainerView = null;
    useBoostersBtnContainerView.setOnClickListener(null);
    useBoostersBtnContainerView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Superclass bindings are released last, after this class's fields and listeners.
    super.unbind();
  }
}

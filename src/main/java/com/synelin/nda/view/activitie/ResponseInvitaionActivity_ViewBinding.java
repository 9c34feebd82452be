/*
 * Connects ResponseInvitaionActivity to its layout: each required view is found by id, cast and
 * stored in the activity's fields. The accept, refuse and back views are routed to onAcceptClick,
 * onRefuseClick and onBack. The superclass binding runs first, so BaseActivity's own views are
 * bound before this class's. unbind reverses the work and then lets the superclass clear its part.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

public class ResponseInvitaionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind. A null value marks the bindings as cleared.
   */
  private ResponseInvitaionActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View acceptView;
  private View refuseView;
  private View backView;

  @UiThread
  public ResponseInvitaionActivity_ViewBinding(ResponseInvitaionActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseInvitaionActivity_ViewBinding(final ResponseInvitaionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or has
    // another type.
    target.mCardsLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardsLayout'", CardsLayout.class);
    target.mNAme = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'mNAme'", TextView.class);
    target.mContactAgeAddress = Utils.findRequiredViewAsType(source, R.id.contactAgeAddress, "field 'mContactAgeAddress'", TextView.class);
    target.mContactInterest = Utils.findRequiredViewAsType(source, R.id.contactInterest, "field 'mContactInterest'", TextView.class);
    target.mContactDescription = Utils.findRequiredViewAsType(source, R.id.contactDescription, "field 'mContactDescription'", TextView.class);
    target.topicsContainer = Utils.findRequiredViewAsType(source, R.id.topics_container, "field 'topicsContainer'", RelativeLayout.class);
    target.interestedGrid = Utils.findRequiredViewAsType(source, R.id.interessted_by_grid, "field 'interestedGrid'", ExpandableHeightGridView.class);
    View view;
    // The description string names the target method for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.accept, "method 'onAcceptClick'");
    acceptView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap does not accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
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
    ResponseInvitaionActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardsLayout = null;
    target.mNAme = null;
    target.mContactAgeAddress = null;
    target.mContactInterest = null;
    target.mContactDescription = null;
    target.topicsContainer = null;
    target.interestedGrid = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The superclass clears BaseActivity's bindings last, after this class's fields.
    super.unbind();
  }
}

/*
 * Connects a ContactsDialog to its layout. The constructor looks up each view by resource id,
 * stores it in the dialog's fields and attaches click listeners that forward taps to the dialog's
 * handler methods. Every view that gets a listener is also kept in a field of this object, so
 * unbind can detach it later. unbind may run only once; it clears every dialog field it set and
 * removes every listener.
 */
package com.synelin.nda.view.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CardsLayout;
import com.synelin.nda.view.customView.ExpandableHeightGridView;

public class ContactsDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ContactsDialog target;

  /**
   * These views are held only so unbind can remove their listeners. Some are also stored in dialog
   * fields; back, close, refuse and directMessageBtn are kept only here.
   */
  private View directMessageBoostersView;
  private View boostersRequiredView;
  private View acceptView;
  private View contactsBackView;
  private View contactsCloseView;
  private View refuseView;
  private View directMessageBtnView;

  /**
   * Uses the window's decor view as the lookup root, so the dialog's content view must already be
   * set or the required lookups fail.
   */
  public ContactsDialog_ViewBinding(ContactsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it. Each findRequired* call
   * throws IllegalStateException, naming the field, when the id is missing or the view has the
   * wrong type.
   */
  public ContactsDialog_ViewBinding(final ContactsDialog target, View source) {
    this.target = target;

    View view;
    // Optional lookup: blockProgress is null when the layout has no block_progress.
    // progressContainer uses plain findViewById, so it may also be null and its type is not
    // checked.
    target.blockProgress = Utils.findOptionalViewAsType(source, R.id.block_progress, "field 'blockProgress'", ProgressBar.class);
    target.progressContainer = source.findViewById(R.id.progress_container);
    target.mNAme = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'mNAme'", TextView.class);
    target.mContactAgeAddress = Utils.findRequiredViewAsType(source, R.id.contactAgeAddress, "field 'mContactAgeAddress'", TextView.class);
    target.mContactInterest = Utils.findRequiredViewAsType(source, R.id.contactInterest, "field 'mContactInterest'", TextView.class);
    target.mCardsLayout = Utils.findRequiredViewAsType(source, R.id.contacts_card_layout, "field 'mCardsLayout'", CardsLayout.class);
    target.mContactDescription = Utils.findRequiredViewAsType(source, R.id.contactDescription, "field 'mContactDescription'", TextView.class);
    target.topicsContainer = Utils.findRequiredViewAsType(source, R.id.topics_container, "field 'topicsContainer'", RelativeLayout.class);
    target.interestedGrid = Utils.findRequiredViewAsType(source, R.id.interessted_by_grid, "field 'interestedGrid'", ExpandableHeightGridView.class);
    target.mBoostersMask = Utils.findRequiredView(source, R.id.boostersContainer, "field 'mBoostersMask'");
    target.mDirectMsgMask = Utils.findRequiredView(source, R.id.ll_direct_message, "field 'mDirectMsgMask'");
    target.mDirectMsgSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_direct_message_subtitle, "field 'mDirectMsgSubTitle'", TextView.class);
    // One view fills the mDirectMsgBtnContainer field and also triggers
    // directMessageBoostersClick. The description names both uses, so an error message points at
    // either one.
    view = Utils.findRequiredView(source, R.id.rl_direct_message_boosters_required, "field 'mDirectMsgBtnContainer' and method 'directMessageBoostersClick'");
    target.mDirectMsgBtnContainer = view;
    directMessageBoostersView = view;
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap is still
    // being dispatched, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directMessageBoostersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_boosters_required, "field 'mUseBoostersBtnContainer' and method 'boostersClick'");
    target.mUseBoostersBtnContainer = view;
    boostersRequiredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boostersClick();
      }
    });
    target.mUseBoosterSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_activate_boosters_subtitle, "field 'mUseBoosterSubTitle'", TextView.class);
    target.mHasBoosters = Utils.findRequiredView(source, R.id.ll_has_nbr_boosters, "field 'mHasBoosters'");
    target.mBoosterCount = Utils.findRequiredViewAsType(source, R.id.booster_count, "field 'mBoosterCount'", TextView.class);
    target.mRequiredNbrBoosters = Utils.findRequiredViewAsType(source, R.id.tv_required_nbr_boosters, "field 'mRequiredNbrBoosters'", TextView.class);
    target.mRequiredBoostersImage = Utils.findRequiredViewAsType(source, R.id.iv_required_nbr_boosters, "field 'mRequiredBoostersImage'", ImageView.class);
    target.mDMRequiredNbrBoosters = Utils.findRequiredViewAsType(source, R.id.tv_dm_required_nbr_boosters, "field 'mDMRequiredNbrBoosters'", TextView.class);
    target.mDMRequiredBoostersImage = Utils.findRequiredViewAsType(source, R.id.iv_dm_required_nbr_boosters, "field 'mDMRequiredBoostersImage'", ImageView.class);
    // The field gets the view cast to ImageButton, and castView throws if the layout uses another
    // type. The listener is attached to the same view object.
    view = Utils.findRequiredView(source, R.id.accept, "field 'accept' and method 'onAccept'");
    target.accept = Utils.castView(view, R.id.accept, "field 'accept'", ImageButton.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccept();
      }
    });
    // No field receives this view; it is found only to attach onBack. The same is true for close,
    // refuse and directMessageBtn below.
    view = Utils.findRequiredView(source, R.id.contactsBack, "method 'onBack'");
    contactsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactsClose, "method 'close'");
    contactsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse, "method 'onRefuse'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.directMessageBtn, "method 'onDirectMsg'");
    directMessageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectMsg();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call fails at the check above.
    this.target = null;

    target.blockProgress = null;
    target.progressContainer = null;
    target.mNAme = null;
    target.mContactAgeAddress = null;
    target.mContactInterest = null;
    target.mCardsLayout = null;
    target.mContactDescription = null;
    target.topicsContainer = null;
    target.interestedGrid = null;
    target.mBoostersMask = null;
    target.mDirectMsgMask = null;
    target.mDirectMsgSubTitle = null;
    target.mDirectMsgBtnContainer = null;
    target.mUseBoostersBtnContainer = null;
    target.mUseBoosterSubTitle = null;
    target.mHasBoosters = null;
    target.mBoosterCount = null;
    target.mRequiredNbrBoosters = null;
    target.mRequiredBoostersImage = null;
    target.mDMRequiredNbrBoosters = null;
    target.mDMRequiredBoostersImage = null;
    target.accept = null;

    // Detaching the listeners stops a view that outlives the binding from calling handlers through
    // the captured target.
    directMessageBoostersView.setOnClickListener(null);
    directMessageBoostersView = null;
    boostersRequiredView.setOnClickListener(null);
    boostersRequiredView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    contactsBackView.setOnClickListener(null);
    contactsBackView = null;
    contactsCloseView.setOnClickListener(null);
    contactsCloseView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    directMessageBtnView.setOnClickListener(null);
    directMessageBtnView = null;
  }
}
